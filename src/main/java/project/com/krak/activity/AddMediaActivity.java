/*
 * Lets the user pick one photo or video, optionally choose a spot, then upload the file and store
 * a Media record for it. onCreate opens the media picker at once. onActivityResult keeps the
 * single picked item in mediaItem, checks a video's size, and fills spot from AddSpotActivity's
 * reply. The upload button starts ImageUploadTask with AddMediaUploadCallback. saveMedia inserts
 * the record with a photo URL and a video URL, so mediaItem must be set before either of them
 * runs.
 */
package project.com.krak.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.IOException;
import java.util.List;

import project.com.krak.KrakApp;
import project.com.krak.R;
import project.com.krak.b.ImageUploadTask;
import project.com.krak.c.DialogFactory;
import project.com.krak.model.db.Media;
import project.com.krak.model.db.Spot;

import vn.soltarix.mediapicker.MediaItem;
import vn.soltarix.mediapicker.MediaOptionsBuilder;
import vn.soltarix.mediapicker.activities.MediaPickerActivity;

public class AddMediaActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The two request codes tell the picker's reply apart from the spot chooser's reply in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_CAPTURE_AND_EDIT_MEDIA = 100;
    private static final int REQUEST_CODE_SPOT = 200;
    private EditText descriptionEdit;
    private RadioButton burritoRadio;
    private TextView nameView;
    private TextView placeView;
    private Button uploadButton;
    private Button mapButton;
    private Spot spot;
    /**
     * The single item returned by the picker. It stays null until onActivityResult accepts a
     * result, and the upload, save, type and size helpers all read it.
     */
    MediaItem mediaItem;

    /**
     * call the AsyncTask to make the upload.
     */
    private void uploadMedia() {
        // The progress dialog is handed to AddMediaUploadCallback together with the upload, so the
        // callback holds the dialog shown for it.
        MaterialDialog dialog = DialogFactory.createProgressDialog(this, "Upload File");
        dialog.show();
        ImageUploadTask task = new ImageUploadTask(this);
        task.setMediaItem(mediaItem).startUpload(new AddMediaUploadCallback(this, dialog));
    }

    /**
     * saving the information about the media in the DB.
     * @param photoUrl the photo we have to save
     * @param videoUrl the videos that we have to save
     */
     final void saveMedia(String photoUrl, String videoUrl) {
        // Package-private rather than private, so it can be called from outside this class within
        // the package. The record is built from the current form state: the caption text, the
        // signed-in user's id, the burrito radio button and the picked item's type.
        MaterialDialog dialog = DialogFactory.createProgressDialog(this, "Save Media");
        dialog.show();

        Media media = new Media()
                .setCaption(descriptionEdit.getText().toString())
                .setAddedByID(KrakApp.getCurrentUserId())
                .setIsSpotPic(isSpotPic())
                .setType(getMediaType())
                .setIsStaffPic(false);

        // If no spot was chosen, the media is saved without a spot id.
        if (spot != null) {
            media.setSpotID(spot.getId());
        }

        // The video URL is stored only for a video. The photo URL is always stored.
        if (mediaItem.isVideo()) {
            media.setVideoURL(videoUrl);
        }

        media.setPhotoURL(photoUrl);

        // The insert runs asynchronously, and AddMediaSaveCallback receives its result along with
        // the progress dialog.
        ListenableFuture<Media> futureMedia = Media.getTable().insert(media);
        Futures.addCallback(
                futureMedia,
                new AddMediaSaveCallback(this, dialog)
        );
    }

    /**
     * get the type of the picked media.
     * @return the MediaType
     */
    private String getMediaType() {
        // Anything that is not a photo is typed "Video", with a capital V. DisplayActivity
        // switches on exactly "photo" and "Video", so these spellings must stay in step.
        return this.mediaItem.isPhoto() ? "photo":"Video";
    }

    /**
     * getting if the media is a spot or not.
     */
    private boolean isSpotPic() {
        // A checked burrito radio button marks the media as a spot picture.
        return this.burritoRadio.isChecked();
    }

    /**
     * Check if the size of the video is over the upload limit.
     */
    private boolean isVideoTooLarge() {
        // Starts as true, so a failed read of the file counts as too large and the error dialog is
        // shown.
        boolean isTooLarge = true;
        try {
            // The limit is in bytes and is compared against the length reported by the asset file
            // descriptor.
            long maxSize = 10983040L;
            AssetFileDescriptor fd = getContentResolver()
                    .openAssetFileDescriptor(mediaItem.getOriginalUri(), "r");
            long fileSize = fd.getLength();
            fd.close();
            isTooLarge = (fileSize > maxSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isTooLarge;
    }

    /**
     * show the error "Video too large" at the user.
     */
    private void showSizeError() {
        MaterialDialog msgDialog = DialogFactory.createMessageDialogWithCallback(this, "Error", "This video is too large to be upload, please retry with a lower quality video." , new AddMediaDialogCallback(this));
        msgDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAPTURE_AND_EDIT_MEDIA) {
            if (resultCode == RESULT_OK) {
                List<MediaItem> mediaList = MediaPickerActivity.getPickedItems(data);
                // Anything other than exactly one picked item closes the screen, and so does a
                // cancelled picker in the else branch below.
                if (mediaList.size() != 1) {
                    finish();
                    return;
                }
                mediaItem = mediaList.get(0);

                // The size check runs only for a video. The item is still kept, and what
                // follows the error is left to AddMediaDialogCallback.
                if (mediaItem.isVideo() && isVideoTooLarge()) {
                    showSizeError();
                }
            } else {
                finish();
            }
        }
        // This check runs independently of the picker branch. The chosen spot arrives under
        // "spot_result", the key that AddSpotActivity writes.
        if (requestCode == REQUEST_CODE_SPOT && resultCode == RESULT_OK) {
            Spot spot = (Spot) data.getSerializableExtra("spot_result");
            if (spot != null) {
                this.spot = spot;
                this.nameView.setText(spot.getName());
                // When the spot has no place, the place line keeps its previous text.
                if (spot.getPlace() != null) {
                    this.placeView.setText(spot.getPlace());
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonUpload:
                uploadMedia();
                break;
            case R.id.buttonMap:
                // AddSpotActivity returns the chosen spot, which the REQUEST_CODE_SPOT branch of
                // onActivityResult handles.
                startActivityForResult(new Intent(this, AddSpotActivity.class), REQUEST_CODE_SPOT);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_media);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        this.descriptionEdit = (EditText) findViewById(R.id.editTextDescription);
        this.burritoRadio = (RadioButton) findViewById(R.id.radioButtonBurrito);
        this.nameView = (TextView) findViewById(R.id.name);
        this.placeView = (TextView) findViewById(R.id.place);

        this.uploadButton = (Button) findViewById(R.id.buttonUpload);
        this.mapButton = (Button) findViewById(R.id.buttonMap);
        mapButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);

        MediaOptionsBuilder builder = new MediaOptionsBuilder();

        // Photos are scaled to 640 by 640 with their aspect ratio kept. Video length is capped at
        // 15 in the picker's own units.
        builder.pickPhotosAndVideos()
                .setScalePhoto(true)
                .setWidth(640)
                .setHeight(640)
                .setMaxVideoDuration(15)
                .setKeepRatio(true);

        // Open the media picker
        MediaPickerActivity.open(this, REQUEST_CODE_CAPTURE_AND_EDIT_MEDIA,
                builder.build());
    }
}
