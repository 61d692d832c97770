/*
 * Runs the main screen: a bottom bar with four sections (home, map, notifications, profile) and an
 * add button, over fragments that are declared in the layout. onCreate builds the bar map, finds
 * the four section fragments and shows home. Tapping a section hides all four fragments, shows the
 * chosen one and highlights its bar entry. The add button slides a new-content fragment in on top
 * and records a back-stack entry, so Back hides it again; with an empty back stack, Back sends the
 * task to the background. At start, if neither the network nor the GPS location provider is
 * enabled, a dialog asks the user to turn location on, and the settings result comes back through
 * onActivityResult.
 */
package project.com.krak.activity;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;

import project.com.krak.R;
import project.com.krak.c.FontHelper;
import project.com.krak.fragment.HomeFragment;
import project.com.krak.fragment.MapTabFragment;
import project.com.krak.fragment.MyProfileFragment;
import project.com.krak.fragment.NewContentFragment;
import project.com.krak.fragment.NotificationFragment;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageButton addButton;
    /**
     * Keyed by each section's LinearLayout id, which is the id onClick receives; each value holds
     * that section's icon and label.
     */
    private HashMap<Integer, ActionViewHolder> barItems;

    private HomeFragment homeFragment;
    private MapTabFragment mapFragment;
    private NotificationFragment notificationFragment;
    private MyProfileFragment profileFragment;

    private NewContentFragment newContentFragment;

    /**
     * Must run before any call to highlightBar, which reads barItems.
     */
    private void initBars(){
        barItems = new HashMap<Integer, ActionViewHolder>();

        addButton = (ImageButton)findViewById(R.id.imageButtonBarAdd);
        addButton.setOnClickListener(this);

        LinearLayout homeLayout = (LinearLayout)findViewById(R.id.layoutHome);
        ImageButton homeButton = (ImageButton) findViewById(R.id.imageButtonBarHome);
        TextView homeLabel = (TextView) findViewById(R.id.textViewBarHome);
        // The click listener is set on the whole layout, not on the inner button, so view.getId()
        // in onClick matches the barItems key.
        homeLayout.setOnClickListener(this);
        barItems.put(R.id.layoutHome, new ActionViewHolder(homeButton, homeLabel));

        LinearLayout mapLayout = (LinearLayout)findViewById(R.id.layoutMap);
        ImageButton mapButton = (ImageButton) findViewById(R.id.imageButtonBarMap);
        TextView mapLabel = (TextView) findViewById(R.id.textViewBarMap);
        mapLayout.setOnClickListener(this);
        barItems.put(R.id.layoutMap, new ActionViewHolder(mapButton, mapLabel));

        LinearLayout notifLayout = (LinearLayout)findViewById(R.id.layoutNotif);
        ImageButton notifButton = (ImageButton) findViewById(R.id.imageButtonBarNotif);
        TextView notifLabel = (TextView) findViewById(R.id.textViewBarNotif);
        notifLayout.setOnClickListener(this);
        barItems.put(R.id.layoutNotif, new ActionViewHolder(notifButton, notifLabel));

        LinearLayout profilLayout = (LinearLayout)findViewById(R.id.layoutProfil);
        ImageButton profilButton = (ImageButton) findViewById(R.id.imageButtonBarProfil);
        TextView profilLabel = (TextView) findViewById(R.id.textViewBarProfil);
        profilLayout.setOnClickListener(this);
        barItems.put(R.id.layoutProfil, new ActionViewHolder(profilButton, profilLabel));
    }

    /**
     * Clears the selected state on all entries, then selects one, so at most one section looks
     * active. barId must be one of the four layout ids put in by initBars.
     */
    private void highlightBar(int barId){
        for(ActionViewHolder barItem: barItems.values()){
            barItem.button.setSelected(false);
            barItem.label.setSelected(false);
        }

        ActionViewHolder item = barItems.get(barId);
        item.button.setSelected(true);
        item.label.setSelected(true);
    }

    /**
     * Each call commits two transactions, a hide and then a show. Because they are queued in that
     * order, the chosen fragment ends up visible even though it was also hidden.
     */
    private void showFragment(Fragment fragment){
        hideFragments();
        getSupportFragmentManager().beginTransaction().show(fragment).commit();
    }

    /**
     * Hides only the four section fragments and leaves newContentFragment alone. The fields are
     * filled in onCreate, so this must not run before those lookups.
     */
    private void hideFragments(){
        getSupportFragmentManager().beginTransaction()
                .hide(homeFragment)
                .hide(mapFragment)
                .hide(notificationFragment)
                .hide(profileFragment)
                .commit();
    }

    /**
     * Because the dialog is not cancelable, the user has to answer Yes or No before continuing.
     */
    private void showLocationDialog(){
        new MaterialDialog.Builder(this)
                .title("Location needed")
                .content("Enable Location ?")
                .cancelable(false)
                .positiveText("Yes")
                .negativeText("No")
                .callback(new LocationSettingsCallback(this))
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The location check runs again whatever resultCode the settings screen returns, because
        // the user may have changed the setting before leaving.
        if (requestCode == LocationSettingsCallback.REQUEST_LOCATION_SETTINGS)
            LocationSettingsCallback.checkLocationEnabled(this);
    }

    @Override
    public void onBackPressed() {

        // With no entries, moveTaskToBack keeps this activity alive in the background instead of
        // finishing it.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            moveTaskToBack(true);
        } else {
            // The only back-stack entries added here come from the add button, so popping one
            // reverses that show and hides newContentFragment.
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.layoutHome :
                showFragment(homeFragment);
                highlightBar(view.getId());
                break;
            case R.id.layoutMap :
                showFragment(mapFragment);
                highlightBar(view.getId());
                break;
            case R.id.imageButtonBarAdd :
                // setCustomAnimations has to come before show() in the builder for the animation
                // to apply to it. The two-argument form sets no pop animations, so Back hides the
                // fragment without an animation.
                getSupportFragmentManager().beginTransaction()
                        .addToBackStack(null)
                        .setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_from_bottom)
                        .show(newContentFragment).commit();
                break;
            case R.id.layoutNotif :
                showFragment(notificationFragment);
                highlightBar(view.getId());
                break;
            case R.id.layoutProfil :
                showFragment(profileFragment);
                highlightBar(view.getId());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FontHelper.setDefaultFont(this, "MONOSPACE", "Avenir.ttc");

        initBars();

        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentHome);
        mapFragment = (MapTabFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentMap);
        notificationFragment = (NotificationFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentNotif);
        profileFragment = (MyProfileFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentMyProfil);

        // Opens on the home section, with bar and fragment set the same way a tap on home would
        // set them.
        highlightBar(R.id.layoutHome);
        showFragment(homeFragment);

        newContentFragment = (NewContentFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentNewContent);
        // The new-content fragment is declared in the layout, so it starts visible until this hide
        // commits.
        getSupportFragmentManager().beginTransaction().hide(newContentFragment).commit();

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The dialog appears only when both providers are off. For example, GPS off with network
        // on shows no dialog.
        if(!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                &&!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            showLocationDialog();
        }
    }
}
