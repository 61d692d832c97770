/*
 * Shows a map fragment and returns the spot the user selects to the calling screen. onCreate
 * registers this activity as the fragment's selection listener. onSpotSelected puts the spot under
 * "spot_result", sets RESULT_OK and finishes.
 */
package project.com.krak.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import project.com.krak.R;
import project.com.krak.c.FontHelper;
import project.com.krak.fragment.MapTabFragment;
import project.com.krak.fragment.SpotSelectionListener;
import project.com.krak.model.db.Spot;

public class AddSpotActivity extends AppCompatActivity implements SpotSelectionListener {
    @Override
    public void onSpotSelected(Spot spot) {
        Intent intent = new Intent();
        intent.putExtra("spot_result", spot);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_spot);
        FontHelper.setDefaultFont(this, "MONOSPACE", "Avenir.ttc");
        // The fragment comes from the layout, so it must exist once setContentView has run.
        MapTabFragment mapTabFragment = (MapTabFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentTabMap);
        mapTabFragment.setSpotSelectListener(this);
    }
}
