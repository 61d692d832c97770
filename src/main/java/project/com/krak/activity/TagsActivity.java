/*
 * Shows a grid of media for one hashtag or user tag passed in the intent. onCreate reads
 * "hashtags" first and uses "usertags" only when that is absent. It then sets the toolbar title
 * and calls the "Tags" API. The activity is itself the future callback, so onSuccess fills the
 * grid adapter and onFailure shows an error dialog. Tapping an item opens DisplayActivity with
 * that media.
 */
package project.com.krak.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Arrays;
import java.util.Calendar;

import project.com.krak.KrakApp;
import project.com.krak.R;
import project.com.krak.adapter.MediaGridAdapter;
import project.com.krak.c.DialogFactory;
import project.com.krak.c.FontHelper;
import project.com.krak.model.db.Media;
import project.com.krak.model.request.TagsRequest;

/**
 * Tags activity
 */
public class TagsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, FutureCallback<Media[]> {

    private TextView titleView;

    private StaggeredGridView gridView;

    private MediaGridAdapter mediaAdapter;

    /**
     * An empty array returns without touching the adapter. A non-empty one replaces the adapter's
     * list, and notifyDataSetChanged redraws the grid.
     */
    public void showMedia(Media[] medias) {
        if (medias.length >= 1) {
            mediaAdapter.setMedia(Arrays.asList(medias));
            mediaAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tags);
        FontHelper.setDefaultFont(this, "MONOSPACE", "Avenir.ttc");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        titleView = (TextView) toolbar.findViewById(R.id.textViewTitle);
        gridView = (StaggeredGridView) findViewById(R.id.mediagrid);
        mediaAdapter = new MediaGridAdapter(this);

        gridView.setAdapter(mediaAdapter);
        gridView.setOnItemClickListener(this);

        String hashtags = getIntent().getStringExtra("hashtags");
        String usertags = getIntent().getStringExtra("usertags");

        TagsRequest request;

        // If both extras are present, hashtags wins. If neither is, no request is sent and the
        // grid stays empty.
        if (hashtags != null) {
            titleView.setText(hashtags);
            // The request carries the tag type, the tag text, false, the current time and 20. The
            // two branches differ only in the type string and the value.
            request = new TagsRequest("hashtags", hashtags, false, Calendar.getInstance().getTime(), 20);
            ListenableFuture<Media[]> medias = KrakApp.getMobileService().invokeApi(
                    "Tags",
                    request,
                    Media[].class
            );

            // With this activity registered as the callback, results come back through onSuccess
            // and onFailure.
            Futures.addCallback(medias, this);
        } else if (usertags != null) {
            titleView.setText(usertags);
            request = new TagsRequest("usertags", usertags, false, Calendar.getInstance().getTime(), 20);
            ListenableFuture<Media[]> medias = KrakApp.getMobileService().invokeApi(
                    "Tags",
                    request,
                    Media[].class
            );

            Futures.addCallback(medias, this);
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        DialogFactory.createMessageDialog(this, "Error", throwable.getMessage()).show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // This grid has no header, so every position, including 0, is a Media item.
        Intent intent = new Intent(this, DisplayActivity.class);
        intent.putExtra("MEDIA", (Media) adapterView.getItemAtPosition(position));
        startActivity(intent);
    }

    @Override
    public void onSuccess(Media[] medias) {
        showMedia(medias);
    }
}
