/*
 * Creates a spot at a map position passed in by the calling screen, from a name, a description and
 * one of four types. The type buttons act as a radio group. addTypeButton registers each button in
 * typeButtons, selectType keeps exactly one selected, and getSelectedType turns the selection into
 * a type string. The create button checks the name, then inserts the spot asynchronously and hands
 * the dialog and the spot to CreateSpotCallback.
 */
package project.com.krak.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.model.LatLng;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.HashMap;

import project.com.krak.KrakApp;
import project.com.krak.R;
import project.com.krak.c.DialogFactory;
import project.com.krak.c.FontHelper;
import project.com.krak.model.db.Spot;

public class CreateSpotActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText nameEdit;
    private EditText descriptionEdit;
    private Button createButton;
    /**
     * Maps each type button's view id to the button, and holds the four ids registered in
     * onCreate.
     */
    private HashMap<Integer, ImageButton> typeButtons;
    /**
     * Coordinates read from the "spot_position" extra. createSpot reads its latitude and
     * longitude.
     */
    private LatLng position;

    /**
     * Creating a new spot in the database.
     */
    private void createSpot() {
        // Only an empty name is refused, so a name made only of spaces passes this check.
        if (this.nameEdit.getText().toString().equals("")) {
            DialogFactory.createMessageDialog(this, "Error", "Please set a name for this spot")
                    .show();
        } else {
            Spot spot = new Spot();
            spot.setLatitude(this.position.latitude)
                    .setLongitude(this.position.longitude)
                    .setName(this.nameEdit.getText().toString())
                    .setType(getSelectedType())
                    .setDescription(this.descriptionEdit.getText().toString())
                    .setAddedByID(KrakApp.getCurrentUserId());

            // The dialog is shown before the insert starts and is given to CreateSpotCallback
            // along with the spot.
            MaterialDialog dialog = DialogFactory.createProgressDialog(this, "Save spot");
            dialog.show();
            ListenableFuture<Spot> futureSpot = Spot.getTable().insert(spot);
            Futures.addCallback(
                    futureSpot,
                    new CreateSpotCallback(this, dialog, spot)
            );
        }
    }

    /**
     * add every type of spot we can create in a Map.
     *
     * @param buttonID the id of the Type Button
     */
    private void addTypeButton(int buttonID) {
        ImageButton button = (ImageButton) findViewById(buttonID);
        button.setOnClickListener(this);
        this.typeButtons.put(buttonID, button);
    }

    /**
     * selecting the unique type of spot we made.
     *
     * @param buttonID the id of the selected type
     */
    private void selectType(int buttonID) {
        // Clearing every button first keeps at most one selected. The id must be one that
        // addTypeButton registered, or get returns null.
        for (ImageButton b : this.typeButtons.values()) {
            b.setSelected(false);
        }
        this.typeButtons.get(buttonID).setSelected(true);
    }

    /**
     * get the Type we slect for the Spot we made.
     *
     * @return the string field for that spot
     */
    private String getSelectedType() {
        String type = null;
        // The buttons are checked in a fixed order, and null is returned when none is selected.
        // onCreate selects street and selectType always selects one, so in practice a type string
        // comes back.
        if (this.typeButtons.get(R.id.imageButtonStreet).isSelected()) {
            type = "street";
        } else if (this.typeButtons.get(R.id.imageButtonPark).isSelected()) {
            type = "park";
        } else if (this.typeButtons.get(R.id.imageButtonShop).isSelected()) {
            type = "shop";
        } else if (this.typeButtons.get(R.id.imageButtonPrivate).isSelected()) {
            type = "private";
        }
        return type;
    }

    /**
     * onclick event for the Type button and Crate button.
     *
     * @param v View has been clicked
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButtonStreet:
            case R.id.imageButtonPark:
            case R.id.imageButtonShop:
            case R.id.imageButtonPrivate:
                // All four type buttons share one case, so the clicked view's own id chooses the
                // type.
                selectType(v.getId());
                break;
            case R.id.buttonCreate:
                createSpot();
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_spot);
        FontHelper.setDefaultFont(this, "MONOSPACE", "Avenir.ttc");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        this.nameEdit = (EditText) findViewById(R.id.editTextName);
        this.descriptionEdit = (EditText) findViewById(R.id.editTextDescription);

        this.createButton = (Button) findViewById(R.id.buttonCreate);
        this.createButton.setOnClickListener(this);


        this.typeButtons = new HashMap<>();
        addTypeButton(R.id.imageButtonStreet);
        addTypeButton(R.id.imageButtonPark);
        addTypeButton(R.id.imageButtonShop);
        addTypeButton(R.id.imageButtonPrivate);

        // Street is the default, so a type is selected before the user taps any button.
        selectType(R.id.imageButtonStreet);


        this.position = getIntent().getParcelableExtra("spot_position");
    }
}
