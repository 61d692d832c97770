/*
 * Shows the user's notifications in a list. The view installs its toolbar as the host's action
 * bar, then calls the Notifications API with a request built from the current time and hands the
 * result to NotificationCallback.
 */
package project.com.krak.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.common.util.concurrent.Futures;

import java.util.Calendar;

import project.com.krak.KrakApp;
import project.com.krak.R;
import project.com.krak.adapter.NotificationAdapter;
import project.com.krak.activity.MainActivity;
import project.com.krak.model.request.NotificationRequest;
import project.com.krak.model.result.NotificationHolder;

public class NotificationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notification, container, false);
        // The host must be a MainActivity, or the cast on the next line fails.
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);

        ListView notifList = (ListView) rootView.findViewById(R.id.listViewNotifs);
        // No field keeps the adapter, so NotificationCallback receives it directly along with the
        // fragment.
        NotificationAdapter adapter = new NotificationAdapter(getActivity());
        notifList.setAdapter(adapter);

        Futures.addCallback(KrakApp.getMobileService().invokeApi("Notifications", new NotificationRequest(1000, Calendar.getInstance().getTime(), false), NotificationHolder[].class), new NotificationCallback(this, adapter));
        return rootView;
    }
}
