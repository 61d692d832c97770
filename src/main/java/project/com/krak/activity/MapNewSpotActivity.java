/*
 * Lets the user pick a position for a new spot on a map. MapFragment receives this activity as
 * both its search listener and its spot-select listener. Pressing the map button passes the map's
 * center to CreateSpotActivity and closes this screen. Of the Algolia IndexListener callbacks,
 * only searchResult does work: it turns the response's "hits" into Spot objects and posts a
 * SpotListUpdater to the main thread. All the others, including searchError, have empty bodies.
 */
package project.com.krak.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.algolia.search.saas.AlgoliaException;
import com.algolia.search.saas.Index;
import com.algolia.search.saas.IndexListener;
import com.algolia.search.saas.Query;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import project.com.krak.R;
import project.com.krak.c.FontHelper;
import project.com.krak.fragment.MapFragment;
import project.com.krak.fragment.SpotSelectionListener;
import project.com.krak.model.db.Spot;

public class MapNewSpotActivity extends AppCompatActivity
        implements View.OnClickListener, IndexListener, SpotSelectionListener {

    private Button mapButton;
    MapFragment mapFragment;

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.buttonMap :
                Intent createSpot = new Intent(this, CreateSpotActivity.class);
                // getCenter() is read at the moment of the tap, so the position sent under
                // "spot_position" is whatever the map is centered on then.
                createSpot.putExtra("spot_position", mapFragment.getCenter());
                startActivity(createSpot);
                // Finishing here means Back from CreateSpotActivity skips this map screen.
                this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_new_spot);
        FontHelper.setDefaultFont(this, "MONOSPACE", "Avenir.ttc");

        // setup toolbar
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mapButton = (Button)findViewById(R.id.buttonMap);
        mapButton.setOnClickListener(this);
        mapFragment = (MapFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentMap);
        mapFragment.setSearchListener(this);
        mapFragment.setSpotSelectListener(this);
    }

    @Override
    public void onSpotSelected(Spot spot) {
        //Nothing to do
    }

    @Override
    public void addObjectError(Index index, JSONObject jsonObject, AlgoliaException e) {

    }

    @Override
    public void addObjectResult(Index index, JSONObject jsonObject, JSONObject jsonObject1) {

    }

    @Override
    public void addObjectsError(Index index, List<JSONObject> jsonObjects, AlgoliaException e) {

    }

    @Override
    public void addObjectsError(Index index, JSONArray jsonArray, AlgoliaException e) {

    }

    @Override
    public void addObjectsResult(Index index, List<JSONObject> jsonObjects, JSONObject jsonObject) {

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
    public void deleteObjectsError(Index index, List<JSONObject> jsonObjects, AlgoliaException e) {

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
    public void getObjectsError(Index index, List<String> strings, AlgoliaException e) {

    }

    @Override
    public void getObjectsResult(Index index, List<String> strings, JSONObject jsonObject) {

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
    public void partialUpdateObjectsError(Index index, List<JSONObject> jsonObjects, AlgoliaException e) {

    }

    @Override
    public void partialUpdateObjectsError(Index index, JSONArray jsonArray, AlgoliaException e) {

    }

    @Override
    public void partialUpdateObjectsResult(Index index, List<JSONObject> jsonObjects, JSONObject jsonObject) {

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
    public void saveObjectsError(Index index, List<JSONObject> jsonObjects, AlgoliaException e) {

    }

    @Override
    public void saveObjectsError(Index index, JSONArray jsonArray, AlgoliaException e) {

    }

    @Override
    public void saveObjectsResult(Index index, List<JSONObject> jsonObjects, JSONObject jsonObject) {

    }

    @Override
    public void saveObjectsResult(Index index, JSONArray jsonArray, JSONObject jsonObject) {

    }

    /**
     * A failed search posts nothing, so whatever spot list is already shown stays as it is.
     */
    @Override
    public void searchError(Index index, Query query, AlgoliaException e) {

    }

    @Override
    public void searchResult(Index index, Query query, JSONObject jsonObject) {
        // A list is always posted, even an empty one. If "hits" is missing, an empty list goes
        // out; if a later hit fails to parse, the loop stops and the spots parsed before it are
        // still posted.
        List<Spot> spots = new ArrayList<Spot>();
        try {
            JSONArray results = jsonObject.getJSONArray("hits");
            for(int i = 0; i < results.length(); i++ ){
                Spot spot = new Spot(results.getJSONObject(i));
                spots.add(spot);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // runOnUiThread moves the update to the main thread, where views may be changed; if the
        // result already arrives on the main thread, the updater runs at once.
        runOnUiThread(new SpotListUpdater(this, spots));
    }

    @Override
    public void setSettingsError(Index index, JSONObject jsonObject, AlgoliaException e) {

    }

    @Override
    public void setSettingsResult(Index index, JSONObject jsonObject, JSONObject jsonObject1) {

    }

    @Override
    public void waitTaskError(Index index, String taskId, AlgoliaException e) {

    }

    @Override
    public void waitTaskResult(Index index, String taskId) {

    }
}
