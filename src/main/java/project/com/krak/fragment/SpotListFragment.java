/*
 * Shows spots in a ListView and handles taps on them. Spots arrive through setSpots, which
 * replaces the adapter's data and redraws the list. A tap is passed to a registered selection
 * listener when there is one; otherwise it opens SpotActivity with the tapped Spot as an extra.
 */
package project.com.krak.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import project.com.krak.R;
import project.com.krak.adapter.SpotAdapter;
import project.com.krak.adapter.SpotListReceiver;
import project.com.krak.activity.SpotActivity;
import project.com.krak.model.db.Spot;

public class SpotListFragment extends Fragment implements AdapterView.OnItemClickListener, SpotListReceiver {

    private SpotAdapter adapter;
    private ListView listView;

    /**
     * Optional. While it is null, taps open SpotActivity instead.
     */
    private SpotSelectionListener listener;

    public static SpotListFragment newInstance() {
        return new SpotListFragment();
    }

    @Override
    public void setSpots(List<Spot> spots) {
        // The adapter is created in onCreateView, so setSpots must not be called before the view
        // exists.
        adapter.setSpots(spots);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setSpotSelectListener(SpotSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_spotlist, container, false);

        listView = (ListView) view.findViewById(R.id.listViewSpots);

        adapter = new SpotAdapter(getActivity());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Spot spot = adapter.getSpot(position);
        if (listener != null) {
            listener.onSpotSelected(spot);
        } else {
            Intent intent = new Intent(getActivity(), SpotActivity.class);
            // Spot is Serializable, which lets the whole object travel in the intent under the key
            // "spot".
            intent.putExtra("spot", spot);
            startActivity(intent);
        }
    }
}
