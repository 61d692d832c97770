/*
 * Hosts the map and list tabs under a toolbar that holds a spot search field. Pressing the
 * keyboard search action hides the keyboard and runs an Algolia text query on the spots index,
 * with this fragment as the IndexListener. Among the listener callbacks only searchResult does
 * anything: it parses the hits into Spot objects and posts a MapTabUpdater to the UI thread.
 * setSpotSelectListener forwards to the pager adapter, so it may only be called after onCreateView
 * has created that adapter.
 */
package project.com.krak.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.algolia.search.saas.AlgoliaException;
import com.algolia.search.saas.Index;
import com.algolia.search.saas.IndexListener;
import com.algolia.search.saas.Query;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import project.com.krak.KrakApp;
import project.com.krak.R;
import project.com.krak.adapter.MapListPagerAdapter;
import project.com.krak.model.db.Spot;

public class MapTabFragment extends Fragment implements TextView.OnEditorActionListener, IndexListener {

    /**
     * Stays null until onCreateView runs; any earlier setSpotSelectListener call throws
     * NullPointerException.
     */
    MapListPagerAdapter pagerAdapter;

    public void setSpotSelectListener(SpotSelectionListener listener){
        pagerAdapter.setSpotSelectListener(listener);
        // Notifying the adapter makes the pager refresh its pages after the listener changes.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_tab_map, container, false);

        Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        ViewPager viewPager = (ViewPager) v.findViewById(R.id.viewpager_map);
        // The adapter uses the child fragment manager because the tab pages are nested in this
        // fragment.
        pagerAdapter = new MapListPagerAdapter(getChildFragmentManager(),this);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabs = (TabLayout) v.findViewById(R.id.sliding_tabs_map);
        tabs.setupWithViewPager(viewPager);
        tabs.setTabMode(TabLayout.MODE_FIXED);

        // The search field is looked up inside the toolbar, so the layout must place it there.
        EditText searchText = (EditText) toolbar.findViewById(R.id.editTextSearch);
        searchText.setOnEditorActionListener(this);

        return v;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the search action is consumed; for any other action this returns false, so the
        // TextView applies its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden using the window token of the field that raised the action.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            String searchText = v.getText().toString();
            Index index = KrakApp.getAlgoliaClient().initIndex("spots");
            // The raw field text becomes the query string, including an empty string if the field
            // is blank.
            Query query = new Query(searchText);
            index.searchASync(query,this);
            handled = true;
        }
        return handled;
    }

    /**
     * This and the other add, delete, get, save, settings and wait-task callbacks are required by
     * IndexListener and do nothing here.
     */
    @Override
    public void addObjectError(Index index, JSONObject jsonObject, AlgoliaException e) {

    }

    @Override
    public void addObjectResult(Index index, JSONObject jsonObject, JSONObject jsonObject1) {

    }

    @Override
    public void addObjectsError(Index index, List<JSONObject> list, AlgoliaException e) {

    }

    @Override
    public void addObjectsError(Index index, JSONArray jsonArray, AlgoliaException e) {

    }

    @Override
    public void addObjectsResult(Index index, List<JSONObject> list, JSONObject jsonObject) {

    }

    @Override
    public void addObjectsResult(Index index, JSONArray jsonArray, JSONObject jsonObject) {

    }

    @Override
    public void deleteByQueryError(Index index, Query query, AlgoliaException e) {

    }

    @Override
    public void deleteByQueryResult(Index index) {

    }

    @Override
    public void deleteObjectError(Index index, String s, AlgoliaException e) {

    }

    @Override
    public void deleteObjectResult(Index index, String s, JSONObject jsonObject) {

    }

    @Override
    public void deleteObjectsError(Index index, List<JSONObject> list, AlgoliaException e) {

    }

    @Override
    public void deleteObjectsResult(Index index, JSONArray jsonArray, JSONObject jsonObject) {

    }

    @Override
    public void getObjectError(Index index, String s, AlgoliaException e) {

    }

    @Override
    public void getObjectResult(Index index, String s, JSONObject jsonObject) {

    }

    @Override
    public void getObjectsError(Index index, List<String> list, AlgoliaException e) {

    }

    @Override
    public void getObjectsResult(Index index, List<String> list, JSONObject jsonObject) {

    }

    @Override
    public void getSettingsError(Index index, AlgoliaException e) {

    }

    @Override
    public void getSettingsResult(Index index, JSONObject jsonObject) {

    }

    @Override
    public void partialUpdateError(Index index, JSONObject jsonObject, String s, AlgoliaException e) {

    }

    @Override
    public void partialUpdateObjectsError(Index index, List<JSONObject> list, AlgoliaException e) {

    }

    @Override
    public void partialUpdateObjectsError(Index index, JSONArray jsonArray, AlgoliaException e) {

    }

    @Override
    public void partialUpdateObjectsResult(Index index, List<JSONObject> list, JSONObject jsonObject) {

    }

    @Override
    public void partialUpdateObjectsResult(Index index, JSONArray jsonArray, JSONObject jsonObject) {

    }

    @Override
    public void partialUpdateResult(Index index, JSONObject jsonObject, String s, JSONObject jsonObject1) {

    }

    @Override
    public void saveObjectError(Index index, JSONObject jsonObject, String s, AlgoliaException e) {

    }

    @Override
    public void saveObjectResult(Index index, JSONObject jsonObject, String s, JSONObject jsonObject1) {

    }

    @Override
    public void saveObjectsError(Index index, List<JSONObject> list, AlgoliaException e) {

    }

    @Override
    public void saveObjectsError(Index index, JSONArray jsonArray, AlgoliaException e) {

    }

    @Override
    public void saveObjectsResult(Index index, List<JSONObject> list, JSONObject jsonObject) {

    }

    @Override
    public void saveObjectsResult(Index index, JSONArray jsonArray, JSONObject jsonObject) {

    }

    /**
     * Search failures are dropped, so the tabs receive no update for a failed query.
     */
    @Override
    public void searchError(Index index, Query query, AlgoliaException e) {

    }

    @Override
    public void searchResult(Index index, Query query, JSONObject jsonObject) {

        List<Spot> spots = new ArrayList<>();

        try {
            // hits holds one JSON object per matching record, and each one is turned into a Spot.
            JSONArray jsonSpots = jsonObject.getJSONArray("hits");
            for (int i=0;i<jsonSpots.length();i++) {
                spots.add(new Spot(jsonSpots.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // Spots parsed before a failure stay in the list and are still posted; for example, if
            // reading hit 2 fails, hits 0 and 1 are delivered.
            e.printStackTrace();
        }
        // The callback may not run on the UI thread, so the tab update is posted to it, unless the
        // fragment has left its activity meanwhile.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new MapTabUpdater(this,spots));
        }
    }

    /**
     * Settings and wait-task results are ignored as well.
     */
    @Override
    public void setSettingsError(Index index, JSONObject jsonObject, AlgoliaException e) {

    }

    @Override
    public void setSettingsResult(Index index, JSONObject jsonObject, JSONObject jsonObject1) {

    }

    @Override
    public void waitTaskError(Index index, String s, AlgoliaException e) {

    }

    /**
     * Like the other non-search callbacks, this one is empty.
     */
    @Override
    public void waitTaskResult(Index index, String s) {

    }
}
