/*
 * Lets the user look up skaters. On creation it fills the list from the backend FindSkatersAndroid
 * API through SkatersCallback. A search key press in the text field replaces the list with matches
 * from the Algolia users index. Search hits come back to searchResult as JSON, are turned into
 * User objects and posted to the UI thread through ResultsRunnable, which swaps them into the
 * adapter. Tapping a row opens ProfileActivity for that user's id. Of the many IndexListener
 * callbacks, only searchResult does any work.
 */
package project.com.krak.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.algolia.search.saas.AlgoliaException;
import com.algolia.search.saas.Index;
import com.algolia.search.saas.IndexListener;
import com.algolia.search.saas.Query;
import com.google.common.util.concurrent.Futures;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import project.com.krak.KrakApp;
import project.com.krak.R;
import project.com.krak.adapter.UserAdapter;
import project.com.krak.activity.ProfileActivity;
import project.com.krak.model.db.User;

public class FindSkaterFragment extends Fragment implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener, IndexListener {

    private EditText searchField;
    private ListView resultList;

    /**
     * Package-private so SkatersCallback and ResultsRunnable can call setUsers on it.
     */
    UserAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_find_skater, container, false);
        searchField = (EditText) rootView.findViewById(R.id.editTextSearch);
        resultList = (ListView) rootView.findViewById(R.id.listViewFindResult);
        adapter = new UserAdapter(getActivity());
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(this);
        searchField.setOnEditorActionListener(this);
        // The initial GET sends no body. Both this load and later searches write through setUsers,
        // so whichever completes last decides what the list shows.
        Futures.addCallback(KrakApp.getMobileService().invokeApi("FindSkatersAndroid", "GET", null, User[].class), new SkatersCallback(this));
        return rootView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the search action is consumed. Returning false for any other action leaves it to
        // the field's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imeManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before the query is read, so it goes away whether or not a
            // search runs.
            imeManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            String query = searchField.getText().toString();
            // An empty query clears the list locally instead of searching. A query made only of
            // spaces is not empty and is sent as typed.
            if (query.equals("")) {
                adapter.setUsers(new ArrayList<User>());
                adapter.notifyDataSetChanged();
            } else {
                Index index = KrakApp.getAlgoliaClient().initIndex("users");
                // The search runs asynchronously and reports back to this fragment's searchResult
                // or searchError.
                index.searchASync(new Query(query), this);
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        intent.putExtra("user_id", adapter.getUserId(position));
        startActivity(intent);
    }

    /**
     * This and the other empty methods satisfy IndexListener. The fragment starts only searches,
     * and a search error leaves the list as it was.
     */
    @Override
    public void addObjectError(Index index, JSONObject jsonObject, AlgoliaException e) {

    }

    @Override
    public void addObjectResult(Index index, JSONObject jsonObject, JSONObject jsonObject2) {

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
    public void partialUpdateResult(Index index, JSONObject jsonObject, String s, JSONObject jsonObject2) {

    }

    @Override
    public void saveObjectError(Index index, JSONObject jsonObject, String s, AlgoliaException e) {

    }

    @Override
    public void saveObjectResult(Index index, JSONObject jsonObject, String s, JSONObject jsonObject2) {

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

    @Override
    public void searchError(Index index, Query query, AlgoliaException e) {

    }

    @Override
    public void searchResult(Index index, Query query, JSONObject jsonObject) {
        // Every hit becomes a User. If a JSON read throws, the stack trace is printed and the
        // users parsed before that point are still shown. For example, with three hits where
        // reading the second throws JSONException, only the first is posted. A response with no
        // hits array posts an empty list, which clears the results.
        final List<User> results = new ArrayList<>();

        try {
            JSONArray hits = jsonObject.getJSONArray("hits");
            for (int i = 0; i < hits.length(); i++) {
                JSONObject hit = hits.getJSONObject(i);
                User user = new User(hit);
                results.add(user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Search results arrive off the UI thread, and are dropped once the fragment has left its
        // activity.
        Activity activity = getActivity();
        if (activity != null) {
            // ResultsRunnable holds this fragment and the parsed list, and applies them when the
            // UI thread runs it.
            activity.runOnUiThread(new ResultsRunnable(this, results));
        }

    }

    @Override
    public void setSettingsError(Index index, JSONObject jsonObject, AlgoliaException e) {

    }

    @Override
    public void setSettingsResult(Index index, JSONObject jsonObject, JSONObject jsonObject2) {

    }

    @Override
    public void waitTaskError(Index index, String s, AlgoliaException e) {

    }

    @Override
    public void waitTaskResult(Index index, String s) {

    }

}
