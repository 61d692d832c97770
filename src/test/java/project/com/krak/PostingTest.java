/*
 * Tests posting media and changing a profile picture: the app opens the media picker, the picker
 * reads the device's media through FakeMediaStore, and uploads go to UploadServer before rows
 * reach the backend. FakeMediaStore is registered for the MediaStore authority and serves entries
 * from two static collections. setUp clears them, so each test starts with a 1000x750 photo and a
 * 10-second, 1000-byte video. pick() plays the user's part inside the picker, then delivers its
 * result to the caller by hand. Final state is read from the backend's raw rows.
 */
package project.com.krak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.MobileServiceBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import project.com.krak.activity.AddMediaActivity;
import project.com.krak.activity.AddSpotActivity;
import project.com.krak.activity.ProfileSettingsActivity;
import project.com.krak.model.db.Spot;
import project.com.krak.model.db.User;
import standin.cloudinary.UploadServer;
import vn.soltarix.mediapicker.MediaItem;
import vn.soltarix.mediapicker.MediaOptionsBuilder;
import vn.soltarix.mediapicker.activities.MediaPickerActivity;
import vn.soltarix.mediapicker.media.MediaUtils;

@RunWith(RobolectricTestRunner.class)
public class PostingTest {

    /** The device's media: item Uri to file; lists and single items are queried, files opened. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Maps each item Uri to its file in insertion order, so the picker lists items in the
         * order tests add them; static because Robolectric creates the provider instance, which
         * must still see what tests add.
         */
        static final Map<Uri, File> FILES = new LinkedHashMap<>();
        /**
         * Every cursor handed out, kept so a test can check that all of them were closed.
         */
        static final List<Cursor> CURSORS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row has the item's id and its file path under _data, the only two columns this
            // provider offers.
            MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "_data" });
            for (Map.Entry<Uri, File> entry : FILES.entrySet()) {
                String item = entry.getKey().toString();
                // A query matches one item by its exact Uri, or a whole collection when the query
                // Uri equals the item Uri minus its last segment; for example, the video
                // collection's Uri returns videos 2 and 3 but never the photo.
                if (item.equals(uri.toString()) || item.substring(0, item.lastIndexOf('/')).equals(uri.toString())) {
                    cursor.addRow(new Object[] { entry.getKey().getLastPathSegment(), entry.getValue().getPath() });
                }
            }
            CURSORS.add(cursor);
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                // Opens the file registered for that exact item Uri, read only.
                return ParcelFileDescriptor.open(FILES.get(uri), ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public String getType(Uri uri) {
            // Only query and openFile serve data; the remaining operations return nothing and
            // change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private Uri photo;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Started with the app's configured upload URL, so upload requests made during the test
        // are answered.
        UploadServer.start(context.getString(R.string.cloudinary_url));
        // The collections are static, so without clearing, items and cursors from an earlier test
        // would leak into this one.
        FakeMediaStore.FILES.clear();
        FakeMediaStore.CURSORS.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        File photoFile = new File(context.getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(photoFile);
        // A 1000x750 JPEG; the picker test below scales it and checks the result.
        Bitmap.createBitmap(1000, 750, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        photo = addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photoFile);
        addVideo(10, 1000);
    }

    private Uri addMedia(Uri base, File file) {
        // Ids count up across photos and videos together: the photo gets 1, setUp's video 2, the
        // next video 3, and so on.
        Uri uri = Uri.withAppendedPath(base, String.valueOf(FakeMediaStore.FILES.size() + 1));
        FakeMediaStore.FILES.put(uri, file);
        return uri;
    }

    /** A video of that many seconds and bytes. */
    private Uri addVideo(int seconds, long bytes) throws Exception {
        File file = File.createTempFile("video", ".mp4", context.getCacheDir());
        RandomAccessFile data = new RandomAccessFile(file, "rw");
        // setLength yields a file of exactly that many bytes, which is what a size check reads.
        data.setLength(bytes);
        data.close();
        Uri uri = addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file);
        // The duration is registered with ShadowMediaPlayer in milliseconds, seconds times 1000,
        // so 10 seconds becomes 10000.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri),
                new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return uri;
    }

    /** Runs the picker the activity opened and taps the item (none: goes back); the picker. */
    private MediaPickerActivity pick(Activity caller, Uri item) {
        // Builds the picker from the intent the caller started for a result, so its request and
        // options match.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, request).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.picker_grid);
        // A null item matches no grid entry, so nothing is tapped and back is pressed instead.
        for (int i = 0; i < grid.getCount(); i++) {
            if (((MediaItem) grid.getItemAtPosition(i)).getOriginalUri().equals(item)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        if (item == null) {
            picker.onBackPressed();
        }
        TestSupport.idle();
        // Only a finishing picker has a result to return; one that stays open, as after a refused
        // video, hands nothing back.
        if (picker.isFinishing()) {
            shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            TestSupport.idle();
        }
        return picker;
    }

    @Test
    public void postingAPhotoSavesTheMediaWithItsSpot() {
        String userId = TestSupport.signIn("rider");
        Spot spot = TestSupport.insert(Spot.getTable(), new Spot().setName("Bowl").setCity("Lyon").setCountry("France"));
        AddMediaActivity activity = Robolectric.buildActivity(AddMediaActivity.class).setup().get();
        pick(activity, photo);

        ((EditText) activity.findViewById(R.id.editTextDescription)).setText("Kickflip #bowl");
        // After this choice the saved row is expected to have isSpotPic true.
        activity.findViewById(R.id.radioButtonBurrito).performClick();
        activity.findViewById(R.id.buttonMap).performClick();
        Intent spotRequest = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddSpotActivity.class.getName(), spotRequest.getComponent().getClassName());
        // The chosen spot comes back in "spot_result", and the form shows its city and country.
        shadowOf(activity).receiveResult(spotRequest, Activity.RESULT_OK, new Intent().putExtra("spot_result", spot));
        assertEquals("Lyon, France", ((TextView) activity.findViewById(R.id.place)).getText().toString());
        activity.findViewById(R.id.buttonUpload).performClick();
        TestSupport.idle();

        List<JsonObject> media = MobileServiceBackend.rows("Media");
        assertEquals(1, media.size());
        JsonObject row = media.get(0);
        // The stored URL must start with the asserted server prefix, so the photo was uploaded
        // before its row was written.
        assertTrue(row.get("photoURL").getAsString().startsWith("http://127.0.0.1:18095/"));
        assertEquals("Kickflip #bowl", row.get("caption").getAsString());
        assertEquals(spot.getId(), row.get("spotID").getAsString());
        assertEquals(userId, row.get("addedByID").getAsString());
        assertEquals("photo", row.get("type").getAsString());
        assertTrue(row.get("isSpotPic").getAsBoolean());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTooLargeVideoIsRefusedAndCancellingCloses() throws Exception {
        TestSupport.signIn("rider");
        // 11 × 1024 × 1024 = 11534336 bytes; the refusal shows a dialog, and the form stays open
        // until its positive button is tapped.
        Uri large = addVideo(10, 11 * 1024 * 1024);
        AddMediaActivity activity = Robolectric.buildActivity(AddMediaActivity.class).setup().get();
        pick(activity, large);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());

        AddMediaActivity cancelled = Robolectric.buildActivity(AddMediaActivity.class).setup().get();
        // Backing out of the picker with nothing chosen makes the form close itself.
        pick(cancelled, null);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void pickerListsWhatIsAskedScalesPhotosAndRefusesLongVideos() throws Exception {
        // A 20-second video, added before the picker opens so it appears in the grid.
        Uri tooLong = addVideo(20, 1000);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 1 asks for photos only, scaled to fit 640x640 with the ratio kept.
        MediaPickerActivity.open(caller, 1, new MediaOptionsBuilder().pickPhotosOnly().setWidth(640).setHeight(640).setScalePhoto(true).setKeepRatio(true).build());
        MediaPickerActivity photos = pick(caller, photo);
        assertEquals(1, ((GridView) photos.findViewById(R.id.picker_grid)).getCount());
        MediaItem picked = MediaPickerActivity.getPickedItems(shadowOf(photos).getResultIntent()).get(0);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picked.getCopyOrOriginalUri().getPath(), bounds);
        assertEquals(640, bounds.outWidth);
        // Scaling 1000x750 to width 640 with the ratio kept gives 750 × 640 / 1000 = 480 in
        // height.
        assertEquals(480, bounds.outHeight);
        // resolveFilePath returns the _data path FakeMediaStore reports for the photo.
        assertEquals(FakeMediaStore.FILES.get(photo).getPath(), MediaUtils.resolveFilePath(context.getContentResolver(), photo));
        // Every cursor opened while picking and resolving the path must have been closed.
        for (Cursor cursor : FakeMediaStore.CURSORS) {
            assertTrue(cursor.isClosed());
        }

        MediaPickerActivity.open(caller, 2, new MediaOptionsBuilder().pickPhotosAndVideos().setMaxVideoDuration(15).build());
        MediaPickerActivity all = pick(caller, tooLong);
        // Photos and videos together: the photo, setUp's video and the 20-second one.
        assertEquals(3, ((GridView) all.findViewById(R.id.picker_grid)).getCount());
        // 20 seconds exceeds the 15-second maximum, so the picker shows a toast and stays open,
        // and pick() delivers no result.
        assertEquals("Choose a video of 15 seconds at most", ShadowToast.getTextOfLatestToast());
        assertFalse(all.isFinishing());
    }

    @Test
    public void settingsEditPictureUploadsTheNewProfilePicture() {
        String userId = TestSupport.signIn("rider");
        User user = TestSupport.await(User.getTable().lookUp(userId));
        ProfileSettingsActivity activity = Robolectric.buildActivity(ProfileSettingsActivity.class,
                new Intent(context, ProfileSettingsActivity.class).putExtra("user", user)).setup().get();
        // Edit picture opens the picker; saving afterwards uploads the picked photo and writes its
        // URL into the user's row.
        activity.findViewById(R.id.buttonEditPic).performClick();
        pick(activity, photo);
        activity.findViewById(R.id.imageButtonSave).performClick();
        TestSupport.idle();

        String url = MobileServiceBackend.lookUp("User", userId).get("profilePictureURL").getAsString();
        assertTrue(url.startsWith("http://127.0.0.1:18095/"));
        assertTrue(activity.isFinishing());
    }
}
