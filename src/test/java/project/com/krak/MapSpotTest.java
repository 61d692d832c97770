/*
 * Drives the map screens under Robolectric against a backend that setUp fills with four spots, and
 * sets a last known GPS fix next to the first two. Each test builds an activity and calls
 * TestSupport.idle() so pending backend calls finish. It then reads markers from the GoogleMap
 * inside MapFragment, rows from list adapters, or the intents the activity started. Screens pass
 * data through intent extras such as "spot", so a test either reads the extra from the next
 * started intent or builds the next activity from that intent. Results between activities are
 * handed back with receiveResult, because Robolectric does not return them on its own.
 */
package project.com.krak;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.etsy.android.grid.StaggeredGridView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.microsoft.windowsazure.mobileservices.MobileServiceBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import project.com.krak.activity.AddCommentActivity;
import project.com.krak.activity.AddSpotActivity;
import project.com.krak.activity.CreateSpotActivity;
import project.com.krak.activity.MainActivity;
import project.com.krak.activity.MapNewSpotActivity;
import project.com.krak.activity.SpotActivity;
import project.com.krak.activity.TipActivity;
import project.com.krak.activity.UserSpotMapActivity;
import project.com.krak.fragment.MapFragment;
import project.com.krak.fragment.SpotListFragment;
import project.com.krak.model.db.Media;
import project.com.krak.model.db.Spot;
import project.com.krak.model.db.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.com.krak.TestSupport.*;

/**
 * The map tab, the spot page, tips, a new spot, picking a spot and a user's spot map.
 */
@RunWith(RobolectricTestRunner.class)
public class MapSpotTest {

    private String userId;
    /**
     * The only spot the signed-in user added, so it is the one the user's spot map must show and
     * the spot every tip is attached to.
     */
    private Spot bercyPark;

    @Before
    public void setUp() {
        // Clears whatever the previous test left before the user and spots are created; signIn
        // returns the new user's id, which later becomes the adder of spots and tips.
        TestSupport.reset();
        userId = TestSupport.signIn("tony");
        // Every spot built by spot() gets city Paris and country France, which is why a list row
        // for the Lyon spot still reads "Paris, France".
        bercyPark = spot("Bercy Park", "park", 48.835, 2.380, userId);
        // The last three spots have no adder, so only bercyPark belongs to the signed-in user; the
        // first two lie close together, while Trocadero and the Lyon spot are reached only by
        // moving the camera or by text search.
        spot("Bercy Ledge", "street", 48.836, 2.383, null);
        spot("Trocadero", "street", 48.862, 2.288, null);
        spot("Lyon Shop", "shop", 45.760, 4.830, null);
        // The device was last seen at Bercy.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.835);
        here.setLongitude(2.381);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Set before any activity is built, so screens that centre on the device start over the
        // first two spots.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /**
     * Inserts the spot and returns the stored copy, which carries the id the backend assigned;
     * addedBy may be null for spots no user owns.
     */
    private static Spot spot(String name, String type, double latitude, double longitude, String addedBy) {
        return TestSupport.insert(Spot.getTable(), new Spot().setName(name).setType(type)
                .setLatitude(latitude).setLongitude(longitude).setAddedByID(addedBy)
                .setCity("Paris").setCountry("France"));
    }

    /**
     * Stores a comment-type activity on bercyPark from the signed-in user; the tip screen lists
     * these and the spot page's tip counter counts them.
     */
    private void tip(String content) {
        TestSupport.insert(project.com.krak.model.db.Activity.getTable(), new project.com.krak.model.db.Activity()
                .setType("comment").setSpotID(bercyPark.getId()).setFromUserID(userId).setContent(content));
    }

    /**
     * Searches the activity's fragments and then one level of their child fragments, returning the
     * first of the given type; a fragment nested deeper is not found, and the test fails with an
     * AssertionError naming the type.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) return type.cast(child);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static GoogleMap map(MapFragment fragment) {
        // The GoogleMap lives in a SupportMapFragment with id R.id.map inside MapFragment's own
        // child manager, not in the activity's manager.
        return ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /** The pins' titles, each with the drawable of its type. */
    private static List<String> pins(GoogleMap map) {
        // Each entry is the marker title and the icon's resource entry name, for example "Lyon
        // Shop:shop_pin", kept in marker order so whole lists can be compared as one string.
        List<String> pins = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            pins.add(marker.getTitle() + ":" + RuntimeEnvironment.getApplication().getResources()
                    .getResourceEntryName(marker.getIcon().resourceId));
        }
        return pins;
    }

    private static Spot openedSpot(Activity from) {
        // Pops the next started intent, so two calls in a row check two separate starts; it fails
        // unless that intent targets SpotActivity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SpotActivity.class.getName(), intent.getComponent().getClassName());
        return (Spot) intent.getSerializableExtra("spot");
    }

    @Test
    public void mapTabSearchesTextAndVisibleAreaAndOpensSpots() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the map tab creates MapFragment; idle() then lets its first search of the
        // visible area reach the backend and place markers.
        main.findViewById(R.id.layoutMap).performClick();
        TestSupport.idle();
        MapFragment mapFragment = fragment(main, MapFragment.class);
        GoogleMap map = map(mapFragment);
        // Centred on the device, the map searched the area it shows.
        assertEquals("[Bercy Park:park_pin, Bercy Ledge:street_pin]", pins(map).toString());

        EditText search = (EditText) main.findViewById(R.id.editTextSearch);
        search.setText("lyon");
        // Firing the IME search action runs a text search that replaces the pins rather than
        // adding to them; only the Lyon spot's name contains "lyon", since its city is Paris like
        // the others.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.idle();
        assertEquals("[Lyon Shop:shop_pin]", pins(map).toString());
        // The same search fills the list in SpotListFragment, so map and list show one result set.
        ListView list = (ListView) fragment(main, SpotListFragment.class).getView().findViewById(R.id.listViewSpots);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Lyon Shop", text(row, R.id.textViewName));
        assertEquals("shop", text(row, R.id.textViewType));
        assertEquals("Paris, France", text(row, R.id.textViewPlace));

        // Both the marker's info window and the list row open SpotActivity with the tapped spot.
        map.clickInfoWindow(map.getMarkers().get(0));
        assertEquals("Lyon Shop", openedSpot(main).getName());
        shadowOf(list).performItemClick(0);
        assertEquals("Lyon Shop", openedSpot(main).getName());

        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(48.862, 2.288), 14));
        // The refresh button searches the area the camera now shows, which at zoom 14 over
        // Trocadero holds only that spot, and it toasts while doing so.
        mapFragment.getView().findViewById(R.id.buttonRefresh).performClick();
        TestSupport.idle();
        assertEquals("Refreshing Map..", ShadowToast.getTextOfLatestToast());
        assertEquals("[Trocadero:street_pin]", pins(map).toString());
    }

    @Test
    public void aMapTabSearchAnsweredAfterTheScreenIsLeftIsDropped() {
        // Delegates to the shared helper with this screen and a query that matched a single spot
        // above.
        searchThenLeave(MainActivity.class, "lyon");
    }

    @Test
    public void spotPageShowsInfoAndBothGrids() {
        // The link in this description should become the only ClickableSpan in the caption,
        // checked below.
        bercyPark.setDescription("Smooth ground, see http://example.org/bercy");
        TestSupport.await(Spot.getTable().update(bercyPark));
        // One spot picture and one ordinary post: the post counter shows 2 for both, while the
        // page's two grid modes each hold a different one at position 1.
        TestSupport.insert(Media.getTable(), new Media().setSpotID(bercyPark.getId()).setIsSpotPic(true)
                .setCaption("the park").setPhotoURL("http://127.0.0.1:1/park.jpg"));
        TestSupport.insert(Media.getTable(), new Media().setSpotID(bercyPark.getId())
                .setCaption("kickflip").setPhotoURL("http://127.0.0.1:1/trick.jpg"));
        tip("Wax it");

        SpotActivity page = Robolectric.buildActivity(SpotActivity.class,
                new Intent().putExtra("spot", bercyPark)).setup().get();
        TestSupport.idle();
        assertEquals("Bercy Park", text(page.getWindow().getDecorView(), R.id.textViewSpotName));
        TextView place = (TextView) page.findViewById(R.id.place);
        assertEquals(View.VISIBLE, place.getVisibility());
        assertEquals("Paris, France", place.getText().toString());
        TextView caption = (TextView) page.findViewById(R.id.caption);
        assertEquals("Smooth ground, see http://example.org/bercy", caption.getText().toString());
        Spanned spanned = (Spanned) caption.getText();
        assertEquals(1, spanned.getSpans(0, spanned.length(), ClickableSpan.class).length);
        // Counters come from the stored rows: one tip from tip() and two media rows for this spot.
        assertEquals("1", text(page.getWindow().getDecorView(), R.id.tip));
        assertEquals("2", text(page.getWindow().getDecorView(), R.id.post));

        StaggeredGridView grid = (StaggeredGridView) page.findViewById(R.id.spotgrid);
        assertEquals("kickflip", ((Media) grid.getItemAtPosition(1)).getCaption());
        // Selecting the spot button swaps the grid's data in place, so the same grid now returns
        // the spot picture at position 1, and the burger button is deselected.
        page.findViewById(R.id.imageButtonSpot).performClick();
        assertTrue(page.findViewById(R.id.imageButtonSpot).isSelected());
        assertFalse(page.findViewById(R.id.imageButtonBurger).isSelected());
        assertEquals("the park", ((Media) grid.getItemAtPosition(1)).getCaption());

        // The tip counter also acts as a link that opens TipActivity.
        page.findViewById(R.id.tip).performClick();
        Intent tips = shadowOf(page).getNextStartedActivity();
        assertEquals(TipActivity.class.getName(), tips.getComponent().getClassName());
    }

    @Test
    public void tipsListAndAddedTipReloads() {
        // A single tip exists before the screen opens, so the first load shows one row.
        tip("Wax it");
        TipActivity tips = Robolectric.buildActivity(TipActivity.class,
                new Intent().putExtra("spot", bercyPark)).setup().get();
        TestSupport.idle();
        ListView list = (ListView) tips.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());

        tips.findViewById(R.id.imageButtonAddTip).performClick();
        // The add button starts AddCommentActivity for a result; building it from that exact
        // intent keeps the extras the tip screen passed.
        Intent add = shadowOf(tips).getNextStartedActivityForResult().intent;
        AddCommentActivity adding = Robolectric.buildActivity(AddCommentActivity.class, add).setup().get();
        ((TextView) adding.findViewById(R.id.comment)).setText("Watch the crack");
        adding.findViewById(R.id.imageButtonSend).performClick();
        TestSupport.idle();
        assertTrue(adding.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(adding).getResultCode());
        // Robolectric never returns a result by itself, so the OK result is handed to TipActivity
        // here; the reload it triggers must include the new tip, giving two rows.
        shadowOf(tips).receiveResult(add, Activity.RESULT_OK, null);
        TestSupport.idle();
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void newSpotTakesMapCentreNeedsNameAndOpensItsPage() {
        MapNewSpotActivity picker = Robolectric.buildActivity(MapNewSpotActivity.class).setup().get();
        TestSupport.idle();
        // The map button opens CreateSpotActivity with the map's current centre in
        // "spot_position".
        picker.findViewById(R.id.buttonMap).performClick();
        Intent create = shadowOf(picker).getNextStartedActivity();
        LatLng centre = fragment(picker, MapFragment.class).getCenter();
        assertEquals(centre, create.getParcelableExtra("spot_position"));

        CreateSpotActivity form = Robolectric.buildActivity(CreateSpotActivity.class, create).setup().get();
        // Creating with an empty name shows a MaterialDialog and saves nothing, so the Spot table
        // still holds only the four rows from setUp.
        form.findViewById(R.id.buttonCreate).performClick();
        assertEquals("Please set a name for this spot",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertEquals(4, MobileServiceBackend.rows("Spot").size());

        // Street is preselected, and the type buttons act as a single choice: tapping park
        // deselects street.
        assertTrue(form.findViewById(R.id.imageButtonStreet).isSelected());
        form.findViewById(R.id.imageButtonPark).performClick();
        assertTrue(form.findViewById(R.id.imageButtonPark).isSelected());
        assertFalse(form.findViewById(R.id.imageButtonStreet).isSelected());
        ((TextView) form.findViewById(R.id.editTextName)).setText("Quai");
        ((TextView) form.findViewById(R.id.editTextDescription)).setText("Long ledge");
        form.findViewById(R.id.buttonCreate).performClick();
        TestSupport.idle();
        Spot opened = openedSpot(form);
        Spot saved = TestSupport.await(Spot.getTable().lookUp(opened.getId()));
        // Fields are joined with slashes so one assertion checks name, description, chosen type,
        // the signed-in user as adder and the picker's centre as position.
        assertEquals("Quai/Long ledge/park/" + userId + "/" + centre.latitude + "/" + centre.longitude,
                saved.getName() + "/" + saved.getDescription() + "/" + saved.getType() + "/" + saved.getAddedByID() + "/"
                + saved.getLatitude() + "/" + saved.getLongitude());
    }

    @Test
    public void addSpotReturnsTappedSpotAndUserMapShowsUserSpots() {
        AddSpotActivity adding = Robolectric.buildActivity(AddSpotActivity.class).setup().get();
        TestSupport.idle();
        GoogleMap map = map(fragment(adding, MapFragment.class));
        // AddSpotActivity finishes with the spot whose info window was tapped, in the
        // "spot_result" extra; the first marker here is bercyPark, matching the map tab's marker
        // order.
        map.clickInfoWindow(map.getMarkers().get(0));
        assertTrue(adding.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(adding).getResultCode());
        assertEquals("Bercy Park",
                ((Spot) shadowOf(adding).getResultIntent().getSerializableExtra("spot_result")).getName());

        // The User row is loaded so it can be sent in the "user" extra.
        User tony = TestSupport.await(User.getTable().lookUp(userId));
        UserSpotMapActivity userMap = Robolectric.buildActivity(UserSpotMapActivity.class,
                new Intent().putExtra("user", tony)).setup().get();
        TestSupport.idle();
        MapFragment mapFragment = fragment(userMap, MapFragment.class);
        // The title is the username with an @ prefix, and refresh is hidden on this map; its only
        // pin is bercyPark, since the other spots have no adder.
        assertEquals("@tony", text(userMap.getWindow().getDecorView(), R.id.textViewTitle));
        assertEquals(View.INVISIBLE, mapFragment.getView().findViewById(R.id.buttonRefresh).getVisibility());
        assertEquals("[Bercy Park:park_pin]", pins(map(mapFragment)).toString());
    }
}
