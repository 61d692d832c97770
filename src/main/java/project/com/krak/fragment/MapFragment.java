/*
 * Shows skate spots as markers on a Google map and searches for spots in the visible area.
 * onCreateView takes the map from the nested SupportMapFragment and builds a location
 * GoogleApiClient, which connects in onStart and disconnects in onStop. Once connected, the camera
 * moves to the last known location and a MapCameraListener is attached. searchInVisibleRegion
 * detaches that listener and sends an Algolia query for the visible bounds to searchListener.
 * setSpots replaces the markers and fits the camera to them. Info-window clicks go to
 * spotSelectListener if one is set, and otherwise open SpotActivity.
 */
package project.com.krak.fragment;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.algolia.search.saas.Index;
import com.algolia.search.saas.IndexListener;
import com.algolia.search.saas.Query;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.List;

import project.com.krak.KrakApp;
import project.com.krak.R;
import project.com.krak.adapter.SpotListReceiver;
import project.com.krak.activity.SpotActivity;
import project.com.krak.model.db.Spot;

public class MapFragment extends Fragment implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,
		GoogleMap.OnInfoWindowClickListener,
		SpotListReceiver {


	private GoogleMap map;
	private GoogleApiClient apiClient;
	private Location lastLocation;
	private LatLng lastLatLng;
	private Button refreshButton;
	private IndexListener searchListener;
	private SpotSelectionListener spotSelectListener;
	/**
	 * Maps each marker on the map to its spot so an info-window click can find the spot; it is
	 * rebuilt on every addMarkers call.
	 */
	private HashMap<Marker, Spot> markerSpots;

	public static MapFragment newInstance(IndexListener listener) {
		MapFragment fragment = new MapFragment();
		fragment.setSearchListener(listener);
		return fragment;
	}

	/**
	 * Android recreates fragments through this empty public constructor.
	 */
	public MapFragment() {
	}

	/**
	 * Requires onCreateView to have run, because refreshButton is assigned there.
	 */
	public void hideRefreshButton() {
		this.refreshButton.setVisibility(View.INVISIBLE);
	}

	public void setSearchListener(IndexListener listener) {
		this.searchListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_map, container, false);

		this.refreshButton = (Button) v.findViewById(R.id.buttonRefresh);
		// getMap can return null when the map is not available, which is why setupRefreshButton
		// checks map first.
		this.map = ((SupportMapFragment) getChildFragmentManager().findFragmentById(
				R.id.map)).getMap();
		setupRefreshButton();

		buildApiClient();

		return v;
	}

	private void addMarkers(List<Spot> spots) {
		this.markerSpots = new HashMap<>();
		// Clearing first means each call shows only the newest list of spots.
		map.clear();
		for(Spot spot: spots){
			// Types private, park and street get their own pins, and any other type gets the shop
			// pin; for example, type shop or type indoor both use shop_pin.
			int icon = spot.getType().equals("private") ? R.drawable.private_pin
					: spot.getType().equals("park") ? R.drawable.park_pin
					: spot.getType().equals("street") ? R.drawable.street_pin
					: R.drawable.shop_pin;
			MarkerOptions marker = new MarkerOptions().position(
					new LatLng(spot.getLatitude(), spot.getLongitude())).title(spot.getName()).icon(BitmapDescriptorFactory.fromResource(icon));
			Marker googleMarker = map.addMarker(marker);
			this.markerSpots.put(googleMarker,spot);
			this.map.setOnInfoWindowClickListener(this);
		}
	}

	private void setupRefreshButton(){
		if(map != null){
			refreshButton.setOnClickListener(new RefreshMapClickListener(this));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		apiClient.connect();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Disconnecting only when connected avoids acting on a client that never connected.
		if (apiClient.isConnected()) {
			apiClient.disconnect();
		}
	}

	protected synchronized void buildApiClient() {
		apiClient = new GoogleApiClient.Builder(getActivity())
				.addConnectionCallbacks(this).addOnConnectionFailedListener(this)
				.addApi(LocationServices.API).build();
	}

	private void centerOnLastLocation() {
		this.map.setMyLocationEnabled(true);
		this.map.animateCamera(CameraUpdateFactory.newLatLngZoom(lastLatLng, 14));
	}

	@Override
	public void onConnected(Bundle arg0) {
		// getLastLocation returns null when no fix is available; in that case the camera stays put
		// and no camera listener is attached.
		this.lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);

		if (this.lastLocation != null) {
			this.lastLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
			centerOnLastLocation();
			map.setOnCameraChangeListener(new MapCameraListener(this));
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {

	}

	@Override
	public void onConnectionSuspended(int arg0) {
		// A suspended connection is simply reopened.
		this.apiClient.connect();
	}

	final void searchInVisibleRegion() {
		// Clearing the camera listener first stops later camera moves from reaching it while this
		// search is running.
		this.map.setOnCameraChangeListener(null);
		if(this.searchListener != null) {
			LatLngBounds bounds = this.map.getProjection().getVisibleRegion().latLngBounds;
			Index index = KrakApp.getAlgoliaClient().initIndex("spots");
			// insideBoundingBox takes the northeast latitude and longitude, then the southwest
			// latitude and longitude, narrowed to float.
			Query query = new Query().insideBoundingBox((float)bounds.northeast.latitude,
					(float)bounds.northeast.longitude,
					(float)bounds.southwest.latitude,
					(float)bounds.southwest.longitude)
					.setMaxNumberOfFacets(100);
			// The results go to searchListener, not to this fragment.
			index.searchASync(query, this.searchListener);
		}
	}

	public LatLng getCenter(){
		return this.map.getProjection().getVisibleRegion().latLngBounds.getCenter();
	}


	@Override
	public void onInfoWindowClick(Marker marker) {
		if(this.spotSelectListener != null){
			// get returns null for a marker that is not in markerSpots, and that null is passed
			// on.
			this.spotSelectListener.onSpotSelected(this.markerSpots.get(marker));
		} else {
			Intent intent = new Intent(getActivity(), SpotActivity.class);
			intent.putExtra("spot",this.markerSpots.get(marker));
			startActivity(intent);
		}
	}

	@Override
	public void setSpots(List<Spot> spots) {
		addMarkers(spots);

		// With no spots the camera is left where it is.
		if(markerSpots.keySet().size()!=0){

			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (Marker marker : markerSpots.keySet()) {
				// extend the bounds of the map to include the position
				builder.include(marker.getPosition());
			}
			LatLngBounds bounds = builder.build();

			// The padding of 100 pixels keeps edge markers off the screen border.
			this.map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));

		}
	}

	@Override
	public void setSpotSelectListener(SpotSelectionListener listener) {
		this.spotSelectListener = listener;
	}
}
