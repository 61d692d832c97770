/*
 * Shows the spots of one User, passed in the "user" extra, on an embedded MapFragment. It titles
 * the toolbar with the username after an "@", hides the fragment's refresh button, and requests
 * the spots from the "UserMap" API with the user's id. UserSpotMapCallback places the result on
 * mapFragment through its package-private field.
 */
package project.com.krak.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import project.com.krak.KrakApp;
import project.com.krak.R;
import project.com.krak.fragment.MapFragment;
import project.com.krak.model.db.Spot;
import project.com.krak.model.db.User;
import project.com.krak.model.request.IdRequest;
import project.com.krak.c.FontHelper;

public class UserSpotMapActivity extends AppCompatActivity {

    private TextView titleView;
    private User user;

    MapFragment mapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_spot_map);
        FontHelper.setDefaultFont(this, "MONOSPACE", "Avenir.ttc");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        titleView = (TextView) toolbar.findViewById(R.id.textViewTitle);

        mapFragment = (MapFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentMap);
        // The fragment is found after setContentView has inflated the layout. Its refresh button
        // is hidden because the spots here come from the request below.
        mapFragment.hideRefreshButton();

        user = (User) getIntent().getSerializableExtra("user");

        // For a username "abc" the title reads "@abc".
        titleView.setText("@" + user.getUsername());

        IdRequest request = new IdRequest(user.getId());
        ListenableFuture<Spot[]> future = KrakApp.getMobileService().invokeApi("UserMap", request, Spot[].class);
        Futures.addCallback(future, new UserSpotMapCallback(this));
    }
}
