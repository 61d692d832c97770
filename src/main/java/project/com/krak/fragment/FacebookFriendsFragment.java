/*
 * Shows a list of users returned by the backend FacebookFriendsAndroid API, queried with the
 * current Facebook access token, and opens a profile screen for a tapped row. onCreateView sets up
 * the list and the adapter before it fires the request, so FacebookFriendsCallback finds the
 * adapter already in place when it fills it.
 */
package project.com.krak.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.AccessToken;
import com.google.common.util.concurrent.Futures;

import project.com.krak.KrakApp;
import project.com.krak.R;
import project.com.krak.adapter.UserAdapter;
import project.com.krak.activity.ProfileActivity;
import project.com.krak.model.db.User;
import project.com.krak.model.request.FBFriendsRequest;

public class FacebookFriendsFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ListView listView;

    /**
     * Package-private so FacebookFriendsCallback can write the returned users into it.
     */
    UserAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_find_skater_facebook, container, false);
        listView = (ListView) rootView.findViewById(R.id.listViewFindResult);
        adapter = new UserAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Without a current token no request is sent, and the list stays empty for the life of
        // this view.
        if (AccessToken.getCurrentAccessToken() != null) {
            String token = AccessToken.getCurrentAccessToken().getToken();
            Futures.addCallback(KrakApp.getMobileService().invokeApi("FacebookFriendsAndroid", new FBFriendsRequest(token), User[].class), new FacebookFriendsCallback(this));
        }
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        intent.putExtra("user_id", adapter.getUserId(position));
        startActivity(intent);
    }
}
