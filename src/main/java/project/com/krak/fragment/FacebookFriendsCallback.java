/*
 * Receives the result of the friends request started by FacebookFriendsFragment and fills that
 * fragment's user adapter when it succeeds. When it fails, it shows an error dialog in the
 * fragment's activity carrying the exception's message.
 */
package project.com.krak.fragment;

import com.google.common.util.concurrent.FutureCallback;

import java.util.Arrays;

import project.com.krak.c.DialogFactory;
import project.com.krak.model.db.User;

class FacebookFriendsCallback implements FutureCallback<User[]> {

    final FacebookFriendsFragment fragment;

    FacebookFriendsCallback(FacebookFriendsFragment fragment) {
        this.fragment = fragment;
    }

    public void showUsers(User[] users) {
        // A null array leaves the list exactly as it was, and the adapter is not notified.
        if (users != null) {
            fragment.adapter.setUsers(Arrays.asList(users));
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        DialogFactory.createMessageDialog(fragment.getActivity(), "Error", throwable.getMessage()).show();
    }

    @Override
    public void onSuccess(User[] users) {
        showUsers(users);
    }
}
