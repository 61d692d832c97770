/*
 * Lists the contests fetched by a GET call to the Contests API, whose result ContestListCallback
 * receives. Tapping a contest opens ContestActivity for it.
 */
package project.com.krak.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import project.com.krak.KrakApp;
import project.com.krak.R;
import project.com.krak.adapter.ContestAdapter;
import project.com.krak.c.FontHelper;
import project.com.krak.model.result.ContestInfo;

public class ContestListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ListView contestList;
    ContestAdapter contestAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_list);
        FontHelper.setDefaultFont(this, "MONOSPACE", "Avenir.ttc");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        this.contestList = (ListView) findViewById(R.id.listViewContests);
        this.contestAdapter = new ContestAdapter(this);
        this.contestList.setAdapter(this.contestAdapter);
        this.contestList.setOnItemClickListener(this);
        // No request body is sent with this GET call, and the response is parsed into a
        // ContestInfo array.
        ListenableFuture<ContestInfo[]> future = KrakApp.getMobileService().invokeApi("Contests", "GET", null, ContestInfo[].class);
        Futures.addCallback(
                future,
                new ContestListCallback(this)
        );
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header, so the position indexes the adapter directly. The contest goes
        // out under "contest_info", the key that ContestActivity reads.
        Intent intent = new Intent(this, ContestActivity.class);
        intent.putExtra("contest_info", this.contestAdapter.getContest(position));
        startActivity(intent);
    }
}
