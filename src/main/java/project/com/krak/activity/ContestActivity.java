/*
 * Shows one contest: a header with its logo, title, reward and post count, above a staggered grid
 * of media tagged with the contest's title. The ContestInfo arrives as the "contest_info" extra
 * from ContestListActivity. The media list is fetched through the Tags API and handed to
 * ContestMediaCallback. Tapping a media opens DisplayActivity for it.
 */
package project.com.krak.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.etsy.android.grid.StaggeredGridView;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Calendar;

import project.com.krak.KrakApp;
import project.com.krak.R;
import project.com.krak.adapter.MediaGridAdapter;
import project.com.krak.c.FontHelper;
import project.com.krak.model.db.Media;
import project.com.krak.model.request.TagsRequest;
import project.com.krak.model.result.ContestInfo;

public class ContestActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private StaggeredGridView gridView;
    MediaGridAdapter mediaAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest);
        FontHelper.setDefaultFont(this, "MONOSPACE", "Avenir.ttc");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // The header is inflated with no parent and added as the grid's header view, so it takes
        // position 0.
        View header = getLayoutInflater().inflate(R.layout.layout_item_contest, null);
        ImageView logoView = (ImageView) header.findViewById(R.id.imageViewLogo);
        TextView titleView = (TextView) header.findViewById(R.id.textViewTitle);
        TextView rewardView = (TextView) header.findViewById(R.id.textViewReward);
        TextView postsView = (TextView) header.findViewById(R.id.textViewNbPosts);
        this.gridView = (StaggeredGridView) findViewById(R.id.gridViewMedias);

        gridView.addHeaderView(header);
        this.mediaAdapter = new MediaGridAdapter(this);
        gridView.setAdapter(mediaAdapter);
        gridView.setOnItemClickListener(this);

        // This extra is required, since every header field below is read from it.
        ContestInfo contestInfo = (ContestInfo) getIntent().getSerializableExtra("contest_info");
        Picasso.with(this).load(contestInfo.getContest().getLogoURL()).fit().centerInside().into(logoView);
        titleView.setText(contestInfo.getContest().getTitle());
        rewardView.setText(contestInfo.getContest().getReward());
        postsView.setText(contestInfo.getPostsNumber());

        // The request passes "hashtags", the contest title, false, the current time and 100, and
        // the response is parsed into a Media array.
        TagsRequest request = new TagsRequest("hashtags", contestInfo.getContest().getTitle(), false, Calendar.getInstance().getTime(), 100);
        ListenableFuture<Media[]> future = KrakApp.getMobileService().invokeApi("Tags", request, Media[].class);
        Futures.addCallback(
                future,
                new ContestMediaCallback(this)
        );
    }

    /**Starting the DisplayActivity which contains the information
     * about the media we clicked on it.
     * @param parent the StaggeredGridView where are the media
     * @param view the specific view which contains the image
     * @param position the position of this media in the list
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, so only later positions open a media. The media is passed
        // under "MEDIA", the key that DisplayActivity reads.
        if (position != 0) {
            Intent intent = new Intent(this, DisplayActivity.class);
            intent.putExtra("MEDIA", (Media) parent.getItemAtPosition(position));
            startActivity(intent);
        }
    }
}
