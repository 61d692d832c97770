/*
 * Shows one spot, received as a serialized "spot" extra, with a header holding its name, caption
 * and place above a staggered grid of its media. onCreate builds the header, attaches it to the
 * grid, then runs bindSpotInfo and loadMedia. Those fill the header and start three server calls,
 * whose results go to SpotInfoCallback, SpotMediaListCallback and SpotPicturesCallback. Two
 * adapters back the grid, and the header's two image buttons swap which one is shown. Tapping a
 * media item opens DisplayActivity.
 */
package project.com.krak.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.google.common.util.concurrent.Futures;
import com.microsoft.windowsazure.mobileservices.table.query.ExecutableQuery;
import com.microsoft.windowsazure.mobileservices.table.query.QueryOrder;

import project.com.krak.KrakApp;
import project.com.krak.R;
import project.com.krak.adapter.MediaGridAdapter;
import project.com.krak.c.CaptionFormatter;
import project.com.krak.c.FontHelper;
import project.com.krak.model.db.Media;
import project.com.krak.model.db.Spot;
import project.com.krak.model.request.IdRequest;
import project.com.krak.model.result.SpotInfo;

/**
 * Spot activity
 */
public class SpotActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Set from the intent before bindSpotInfo and loadMedia, which both read it, so that order in
     * onCreate must hold.
     */
    private Spot spot;

    private View headerView;

    private TextView nameView;
    private TextView captionView;
    private TextView placeView;

    ImageView spotImageView;

    Button tipButton;
    Button postButton;

    private ImageButton burgerButton;
    private ImageButton spotButton;

    private StaggeredGridView gridView;

    /**
     * Adapter shown while the burger button is selected; it is the grid's first adapter.
     */
    MediaGridAdapter burgerAdapter;
    /**
     * Adapter shown after the spot button is pressed.
     */
    MediaGridAdapter spotAdapter;

    /**
     * With no description, the caption view keeps its layout text. Otherwise the text goes through
     * hashtag, mention and link formatting before apply. The place view is made visible only when
     * a place exists. More spot details are fetched from the "SpotInfo" API by spot id and handed
     * to SpotInfoCallback.
     */
    private void bindSpotInfo() {
        nameView.setText(spot.getName());
        if (spot.getDescription() != null) {
            new CaptionFormatter(this, captionView, spot.getDescription())
                    .formatHashtags().formatMentions().formatLinks().apply();
        }

        String place = spot.getPlace();
        if (place != null) {
            placeView.setVisibility(View.VISIBLE);
            placeView.setText(place);
        }

        Futures.addCallback(
            KrakApp.getMobileService().invokeApi("SpotInfo",
                new IdRequest(spot.getId()),
                SpotInfo.class),
            new SpotInfoCallback(this)
        );
    }

    private void loadMedia() {
        // The two queries match the same spot id and differ only in isSpotPic. Each returns at
        // most the 100 newest items, ordered by server creation time.
        ExecutableQuery<Media> burgersQuery = Media.getTable().where().field("spotID").eq(spot.getId()).and().field("isSpotPic").eq(false).orderBy("__createdAt", QueryOrder.Descending).top(100);
        ExecutableQuery<Media> spotsQuery = Media.getTable().where().field("spotID").eq(spot.getId()).and().field("isSpotPic").eq(true).orderBy("__createdAt", QueryOrder.Descending).top(100);
        // Both queries run at once, and their callbacks may finish in either order.
        Futures.addCallback(burgersQuery.execute(), new SpotMediaListCallback(this));
        Futures.addCallback(spotsQuery.execute(), new SpotPicturesCallback(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageButtonSpot:
                // Swapping the adapter switches the grid's content, and the selected states keep
                // exactly one tab button highlighted.
                burgerButton.setSelected(false);
                spotButton.setSelected(true);
                gridView.setAdapter(spotAdapter);
                break;
            case R.id.imageButtonBurger:
                burgerButton.setSelected(true);
                spotButton.setSelected(false);
                gridView.setAdapter(burgerAdapter);
                break;
            case R.id.tip:
                Intent intent = new Intent(this, TipActivity.class);
                // Passes the spot on as a serializable extra, so TipActivity gets the same data
                // this screen received.
                intent.putExtra("spot", spot);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_spot);
        FontHelper.setDefaultFont(this, "MONOSPACE", "Avenir.ttc");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Inflated without a parent because addHeaderView attaches it to the grid below.
        headerView = getLayoutInflater().inflate(R.layout.layout_header_spot, null);
        spotImageView = (ImageView) headerView.findViewById(R.id.imageViewSpotPic);
        nameView = (TextView) headerView.findViewById(R.id.textViewSpotName);
        placeView = (TextView) headerView.findViewById(R.id.place);
        captionView = (TextView) headerView.findViewById(R.id.caption);
        tipButton = (Button) headerView.findViewById(R.id.tip);
        postButton = (Button) headerView.findViewById(R.id.post);
        burgerButton = (ImageButton) headerView.findViewById(R.id.imageButtonBurger);
        spotButton = (ImageButton) headerView.findViewById(R.id.imageButtonSpot);

        burgerButton.setOnClickListener(this);
        spotButton.setOnClickListener(this);
        // The burger tab starts selected to match burgerAdapter, which is set on the grid below.
        burgerButton.setSelected(true);

        gridView = (StaggeredGridView) findViewById(R.id.spotgrid);

        burgerAdapter = new MediaGridAdapter(this);
        spotAdapter = new MediaGridAdapter(this);

        // Adding the header makes it position 0 in the grid's list, which onItemClick skips.
        gridView.addHeaderView(headerView);
        gridView.setAdapter(burgerAdapter);
        gridView.setOnItemClickListener(this);

        spot = (Spot) getIntent().getSerializableExtra("spot");

        bindSpotInfo();
        loadMedia();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is the header view, not a Media item; later positions are the adapter's
        // media.
        if (position != 0) {
            Media media = (Media) adapterView.getItemAtPosition(position);
            Intent intent = new Intent(this, DisplayActivity.class);
            intent.putExtra("MEDIA", media);
            startActivity(intent);
        }
    }
}
