/*
 * Drives the @ suggestions from a search index instead of local filtering. A text view using this
 * adapter gets the filter from getFilter. That filter's publishResults, on the main thread, starts
 * an asynchronous search of the "users" index with the typed token, with this adapter as the
 * listener. searchResult then turns each hit into a User and replaces the adapter's items, which
 * redraws the drop-down. Search errors leave the earlier suggestions in place, and every other
 * IndexListener callback is an empty body that the interface requires.
 */
package project.com.krak.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.algolia.search.saas.AlgoliaException;
import com.algolia.search.saas.Index;
import com.algolia.search.saas.IndexListener;
import com.algolia.search.saas.Query;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import project.com.krak.KrakApp;
import project.com.krak.model.db.User;

/**
 * The @ suggestions of a comment: the users the "users" search index finds for the text typed
 * after the '@', shown (and written back) by their username. The list changes when the index
 * answers, and the text view then updates its drop-down.
 */
public class UserSearchAdapter extends ArrayAdapter<User> implements IndexListener {
    /**
     * Built together with the adapter, so KrakApp.onCreate must already have made the search
     * client.
     */
    private final Index index = KrakApp.getAlgoliaClient().initIndex("users");
    /**
     * One filter serves every query; getFilter returns this same object each time.
     */
    private final Filter filter = new UserSearchFilter();

    public UserSearchAdapter(Context context) {
        // Each drop-down row uses this single-line layout, which shows one text per item.
        super(context, android.R.layout.simple_dropdown_item_1line);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public void searchResult(Index index, Query query, JSONObject result) {
        // Hits are gathered in a fresh list first, so the adapter changes only after parsing
        // stops.
        List<User> users = new ArrayList<>();
        // Users parsed before a malformed hit are still offered.
        try {
            // A result with no "hits" array throws here and leaves users empty, so the suggestions
            // are cleared.
            JSONArray hits = result.getJSONArray("hits");
            for (int i = 0; i < hits.length(); i++) {
                // getJSONObject throws on a hit that is not an object: for hits [object, 5,
                // object] the loop stops at index 1 with one user.
                users.add(new User(hits.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // ArrayAdapter notifies its observers on clear and on addAll by default, and that is what
        // refreshes the drop-down.
        clear();
        addAll(users);
    }

    /**
     * Nothing is done here, so the list keeps the suggestions of the last successful search.
     */
    @Override
    public void searchError(Index index, Query query, AlgoliaException e) {
    }

    // The index calls only searchResult and searchError here.

    @Override
    public void addObjectError(Index index, JSONObject content, AlgoliaException e) {
    }

    /**
     * This adapter starts only searches, so none of these add, save, delete, get or settings
     * callbacks touch its list.
     */
    @Override
    public void addObjectResult(Index index, JSONObject content, JSONObject result) {
    }

    @Override
    public void addObjectsError(Index index, JSONArray objects, AlgoliaException e) {
    }

    @Override
    public void addObjectsError(Index index, List<JSONObject> objects, AlgoliaException e) {
    }

    @Override
    public void addObjectsResult(Index index, JSONArray objects, JSONObject result) {
    }

    @Override
    public void addObjectsResult(Index index, List<JSONObject> objects, JSONObject result) {
    }

    @Override
    public void deleteByQueryError(Index index, Query query, AlgoliaException e) {
    }

    @Override
    public void deleteByQueryResult(Index index) {
    }

    @Override
    public void deleteObjectError(Index index, String objectID, AlgoliaException e) {
    }

    @Override
    public void deleteObjectResult(Index index, String objectID, JSONObject result) {
    }

    @Override
    public void deleteObjectsError(Index index, List<JSONObject> objects, AlgoliaException e) {
    }

    @Override
    public void deleteObjectsResult(Index index, JSONArray objects, JSONObject result) {
    }

    @Override
    public void getObjectError(Index index, String objectID, AlgoliaException e) {
    }

    @Override
    public void getObjectResult(Index index, String objectID, JSONObject result) {
    }

    @Override
    public void getObjectsError(Index index, List<String> objectIDs, AlgoliaException e) {
    }

    @Override
    public void getObjectsResult(Index index, List<String> objectIDs, JSONObject result) {
    }

    @Override
    public void getSettingsError(Index index, AlgoliaException e) {
    }

    @Override
    public void getSettingsResult(Index index, JSONObject settings) {
    }

    @Override
    public void partialUpdateError(Index index, JSONObject content, String objectID, AlgoliaException e) {
    }

    @Override
    public void partialUpdateObjectsError(Index index, JSONArray objects, AlgoliaException e) {
    }

    @Override
    public void partialUpdateObjectsError(Index index, List<JSONObject> objects, AlgoliaException e) {
    }

    @Override
    public void partialUpdateObjectsResult(Index index, JSONArray objects, JSONObject result) {
    }

    @Override
    public void partialUpdateObjectsResult(Index index, List<JSONObject> objects, JSONObject result) {
    }

    @Override
    public void partialUpdateResult(Index index, JSONObject content, String objectID, JSONObject result) {
    }

    @Override
    public void saveObjectError(Index index, JSONObject content, String objectID, AlgoliaException e) {
    }

    @Override
    public void saveObjectResult(Index index, JSONObject content, String objectID, JSONObject result) {
    }

    @Override
    public void saveObjectsError(Index index, JSONArray objects, AlgoliaException e) {
    }

    @Override
    public void saveObjectsError(Index index, List<JSONObject> objects, AlgoliaException e) {
    }

    @Override
    public void saveObjectsResult(Index index, JSONArray objects, JSONObject result) {
    }

    @Override
    public void saveObjectsResult(Index index, List<JSONObject> objects, JSONObject result) {
    }

    @Override
    public void setSettingsError(Index index, JSONObject settings, AlgoliaException e) {
    }

    @Override
    public void setSettingsResult(Index index, JSONObject settings, JSONObject result) {
    }

    @Override
    public void waitTaskError(Index index, String taskID, AlgoliaException e) {
    }

    @Override
    public void waitTaskResult(Index index, String taskID) {
    }

    /**
     * The index searches on its own and answers on the main thread, so the token only passes
     * the filter thread: the search starts in publishResults, on the main thread.
     */
    private class UserSearchFilter extends Filter {
        /**
         * Runs on the filter thread and does no work there; the empty results carry a count of 0.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            return new FilterResults();
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // No constraint comes when too little is typed; the drop-down closes then.
            if (constraint != null) {
                // Each call starts a new search with the whole constraint as the query text, and
                // this adapter receives the answer in searchResult.
                index.searchASync(new Query(constraint.toString()), UserSearchAdapter.this);
            }
        }
    }
}
