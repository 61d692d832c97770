/*
 * Receives the result of an asynchronous notification request. On success, the returned array
 * replaces the adapter's notifications and the list is redrawn. On failure, nothing is done, so
 * the list shown before stays in place.
 */
package project.com.krak.fragment;

import com.google.common.util.concurrent.FutureCallback;

import java.util.Arrays;

import project.com.krak.adapter.NotificationAdapter;
import project.com.krak.model.result.NotificationHolder;

class NotificationCallback implements FutureCallback<NotificationHolder[]> {
    final NotificationFragment fragment;
    final NotificationAdapter adapter;

    NotificationCallback(NotificationFragment fragment, NotificationAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    void showNotifications(NotificationHolder[] result) {
        // Arrays.asList gives a fixed-size list backed by the result array.
        adapter.setNotifications(Arrays.asList(result));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Throwable throwable) {
        //ignore errors
    }

    @Override
    public void onSuccess(NotificationHolder[] result) {
        showNotifications(result);
    }
}
