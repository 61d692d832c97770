/*
 * Lets the user edit the profile received as a serialized "user" extra, change the profile
 * picture, or log out. onCreate fills the fields from that User and routes the save, picture and
 * logout buttons to onClick. On save, a changed username goes through checkUsername, whose server
 * result goes to UsernameCheckCallback. An unchanged name goes straight to saveSettings, which
 * updates the user table. Each network step shows a progress dialog and hands it, with this
 * activity, to a callback object.
 */
package project.com.krak.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.util.concurrent.Futures;

import java.util.List;

import project.com.krak.KrakApp;
import project.com.krak.R;
import project.com.krak.b.ImageUploadTask;
import project.com.krak.c.DialogFactory;
import project.com.krak.c.FontHelper;
import project.com.krak.model.db.User;
import project.com.krak.model.request.UsernameRequest;

import vn.soltarix.mediapicker.MediaItem;
import vn.soltarix.mediapicker.MediaOptionsBuilder;
import vn.soltarix.mediapicker.activities.MediaPickerActivity;

public class ProfileSettingsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageButton saveButton;
    private EditText usernameField;
    private EditText descriptionField;
    private AutoCompleteTextView cityField;
    private Button editPicButton;
    private Button feedbackButton;
    private Button shareAppButton;
    private Button logoutButton;

    /**
     * User being edited. onCreate sets it from the intent extra, and saveSettings changes it in
     * place before sending the update, so it must be non-null before any button is pressed.
     */
    User user;

    /**
     * Accepts only a non-empty run of ASCII letters and digits after trimming. Anything else,
     * including an empty field, gets a message dialog and no request. For example, "bob_42" fails
     * on the underscore, while " bob42 " is trimmed and passes. A passing name goes to the
     * "UserChangeUsername" API, and the Void result and the open dialog go to
     * UsernameCheckCallback.
     */
    private void checkUsername() {
        String username = usernameField.getText().toString().trim();

        if(!username.matches("^[a-zA-Z0-9]+$")) {
            DialogFactory.createMessageDialog(this, "Error", "This username contains specials characters").show();
        } else {
            MaterialDialog dialog = DialogFactory.createProgressDialog(this, "Check username");
            dialog.show();

            UsernameRequest request = new UsernameRequest(username);

            Futures.addCallback(KrakApp.getMobileService().invokeApi(
                    "UserChangeUsername",
                    request,
                    Void.class),
                    new UsernameCheckCallback(this, dialog));
        }
    }

    /**
     * Copies all three fields onto the user before updating the table. The username is trimmed, as
     * in checkUsername.
     */
    final void saveSettings() {
        // The dialog is shown before the update starts and is passed to ProfileSaveCallback, which
        // gets the outcome.
        MaterialDialog dialog = DialogFactory.createProgressDialog(ProfileSettingsActivity.this, "Save settings");
        dialog.show();

        user.setUsername(usernameField.getText().toString().trim());
        // Description and city are stored untrimmed, and an empty field is stored as an empty
        // string rather than null.
        user.setDescription(descriptionField.getText().toString());
        user.setCity(cityField.getText().toString());

        Futures.addCallback(
                User.getTable().update(user),
                new ProfileSaveCallback(this, dialog));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 999 is the request code passed to MediaPickerActivity.open in onClick, so only that
        // picker's results are handled here. A cancelled pick does nothing.
        if(requestCode == 999 && resultCode == RESULT_OK){
            List<MediaItem> mSelected = MediaPickerActivity.getPickedItems(data);
            // Exactly one picked item is needed; zero or several selections are ignored without
            // feedback.
            if(mSelected.size() == 1){
                MediaItem mediaItem = mSelected.get(0);

                MaterialDialog dialog = DialogFactory.createProgressDialog(ProfileSettingsActivity.this, "Save picture");
                dialog.show();

                // ImageUploadTask does the upload, and PictureUploadListener gets the result
                // together with the dialog shown above.
                ImageUploadTask uploadTask = new ImageUploadTask(this);
                uploadTask.setMediaItem(mediaItem).startUpload(new PictureUploadListener(ProfileSettingsActivity.this, dialog));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButtonSave:
                // Compares the stored username with the raw field text, so an unchanged name skips
                // the server check and saves at once.
                if(!user.getUsername().equals(usernameField.getText().toString()))
                    checkUsername();
                else
                    saveSettings();
                break;
            case R.id.buttonEditPic:
                MediaOptionsBuilder builder = new MediaOptionsBuilder();
                // Limits the picker to photos, scaled to 640 by 640 with the aspect ratio kept.
                builder.pickPhotosOnly().setWidth(640).setHeight(640).setScalePhoto(true).setKeepRatio(true);
                MediaPickerActivity.open(this, 999, builder.build());

                break;
            case R.id.buttonLogout:
                KrakApp.logout();
                Intent logOutIntent = new Intent(ProfileSettingsActivity.this, SignActivity.class);
                // NEW_TASK with CLEAR_TASK makes SignActivity the root of a fresh task, so back
                // cannot reach screens from the logged-out session.
                logOutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(logOutIntent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_settings);

        FontHelper.setDefaultFont(this, "MONOSPACE", "Avenir.ttc");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Must be read before the fields below are filled, since they dereference user.
        user = (User) getIntent().getSerializableExtra("user");

        saveButton = (ImageButton) toolbar.findViewById(R.id.imageButtonSave);
        usernameField = (EditText) findViewById(R.id.editTextUsername);
        descriptionField = (EditText) findViewById(R.id.editTextDescription);
        cityField = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextViewCity);
        editPicButton = (Button) findViewById(R.id.buttonEditPic);
        feedbackButton = (Button) findViewById(R.id.buttonFeedback);
        shareAppButton = (Button) findViewById(R.id.buttonShareApp);
        logoutButton = (Button) findViewById(R.id.buttonLogout);

        // The username is used as is. Description and city are copied only when non-null;
        // otherwise the layout's own text stays.
        usernameField.setText(user.getUsername());

        if(user.getDescription()!=null)
            descriptionField.setText(user.getDescription());

        if(user.getCity()!=null)
            cityField.setText(user.getCity(), TextView.BufferType.EDITABLE);


        cityField.setAdapter(new SuggestionAdapter(this, R.layout.layout_item_list_textview));
        // A threshold of 1 shows city suggestions from the first typed character.
        cityField.setThreshold(1);

        saveButton.setOnClickListener(this);
        editPicButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }
}
