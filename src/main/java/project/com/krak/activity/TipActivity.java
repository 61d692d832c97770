/*
 * Lists the tips of one Spot, passed in the "spot" extra, with pull-to-refresh and a toolbar
 * button to add a tip. Each load calls the "Tips" API with the spot id and hands the Comment array
 * to TipsCallback. TipsCallback fills tipsAdapter and stops the refresh spinner, reaching both
 * through their package-private fields. Adding a tip opens AddCommentActivity under request code
 * 100, and a RESULT_OK coming back triggers another load.
 */
package project.com.krak.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import project.com.krak.KrakApp;
import project.com.krak.R;
import project.com.krak.adapter.CommentAdapter;
import project.com.krak.model.db.Spot;
import project.com.krak.model.request.IdRequest;
import project.com.krak.model.result.MediaInfo.Comment;
import project.com.krak.c.FontHelper;

public class TipActivity
        extends AppCompatActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private ListView tipsListView;
    private ImageButton addTipButton;
    private Spot spot;

    /**
     * These are package-private so TipsCallback can stop the spinner and fill the list.
     */
    SwipeRefreshLayout swipeRefreshLayout;
    CommentAdapter tipsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip);
        FontHelper.setDefaultFont(this, "MONOSPACE", "Avenir.ttc");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The extra must hold a Spot, because loadTips reads its id on every load.
        spot = (Spot) getIntent().getSerializableExtra("spot");

        addTipButton = (ImageButton) toolbar.findViewById(R.id.imageButtonAddTip);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);

        addTipButton.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);

        tipsListView = (ListView) findViewById(R.id.listView);
        tipsAdapter = new CommentAdapter(this);
        tipsListView.setAdapter(tipsAdapter);

        // Called directly so the first load also shows the spinner, which TipsCallback clears on
        // success or failure.
        onRefresh();
    }

    private void loadTips() {

        IdRequest request = new IdRequest(spot.getId());
        ListenableFuture<Comment[]> future = KrakApp.getMobileService().invokeApi("Tips", request, Comment[].class);
        Futures.addCallback(future, new TipsCallback(this));
    }

    // Pull-to-refresh callback
    @Override
    public void onRefresh() {

        swipeRefreshLayout.setRefreshing(true);
        loadTips();
    }

    /**
     * The 100 here matches the request code used in onClick. A cancelled add returns another
     * result code and skips the reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Reload once a new tip has been added
        if(requestCode == 100 && resultCode == RESULT_OK)
            loadTips();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imageButtonAddTip:
                Intent intent = new Intent(this, AddCommentActivity.class);
                intent.putExtra("spot", spot);
                startActivityForResult(intent, 100);
                break;
        }
    }
}
