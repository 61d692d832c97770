/*
 * Fills FindSkaterFragment's list with the users returned by its initial FindSkatersAndroid
 * request. If the request fails, it shows an error dialog with the exception message.
 */
package project.com.krak.fragment;

import com.google.common.util.concurrent.FutureCallback;

import java.util.Arrays;

import project.com.krak.c.DialogFactory;
import project.com.krak.model.db.User;

class SkatersCallback implements FutureCallback<User[]> {

    final FindSkaterFragment fragment;

    SkatersCallback(FindSkaterFragment fragment) {
        this.fragment = fragment;
    }

    public void showUsers(User[] users) {
        // A null result keeps whatever the list shows, including search results that may have
        // arrived first.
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
