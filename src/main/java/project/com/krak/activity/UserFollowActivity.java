/*
 * Shows the users in one follow list of a given User and opens a user's profile on tap. The "type"
 * extra names the list: it becomes the toolbar title and goes into the FollowListRequest along
 * with the user's id. The "UsersList" API result goes to UserFollowCallback, which fills
 * usersAdapter through its package-private field.
 */
package project.com.krak.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import project.com.krak.KrakApp;
import project.com.krak.R;
import project.com.krak.adapter.UserAdapter;
import project.com.krak.model.db.User;
import project.com.krak.model.request.FollowListRequest;
import project.com.krak.c.FontHelper;

public class UserFollowActivity
        extends AppCompatActivity
        implements AdapterView.OnItemClickListener {

    private TextView titleView;
    private ListView usersListView;

    /**
     * This field is package-private so UserFollowCallback can set its users and redraw.
     */
    UserAdapter usersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_follow);
        FontHelper.setDefaultFont(this, "MONOSPACE", "Avenir.ttc");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        titleView = (TextView) toolbar.findViewById(R.id.textViewTitle);
        usersListView = (ListView) findViewById(R.id.listViewUsers);

        usersAdapter = new UserAdapter(this);
        usersListView.setAdapter(usersAdapter);
        usersListView.setOnItemClickListener(this);

        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        // Both extras are read once here. The User must be present, since its id is needed for the
        // request.
        User user = (User) intent.getSerializableExtra("user");

        titleView.setText(type);

        FollowListRequest request = new FollowListRequest(user.getId(), type, 1000, 0);
        ListenableFuture<User[]> future = KrakApp.getMobileService().invokeApi("UsersList", request, User[].class);
        Futures.addCallback(future, new UserFollowCallback(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(this, ProfileActivity.class);
        // Positions map straight to adapter rows. The chosen User is passed to ProfileActivity
        // under the same "user" key this screen reads.
        intent.putExtra("user", usersAdapter.getUser(position));
        startActivity(intent);
    }
}
