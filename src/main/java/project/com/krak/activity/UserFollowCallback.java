/*
 * Loads the users from UserFollowActivity's "UsersList" call into usersAdapter and redraws the
 * list.
 */
package project.com.krak.activity;

import com.google.common.util.concurrent.FutureCallback;

import java.util.Arrays;

import project.com.krak.model.db.User;

class UserFollowCallback implements FutureCallback<User[]> {

    final UserFollowActivity activity;

    UserFollowCallback(UserFollowActivity activity) {
        this.activity = activity;
    }

    public void onUsersLoaded(User[] users) {

        activity.usersAdapter.setUsers(Arrays.asList(users));
        activity.usersAdapter.notifyDataSetChanged();
    }

    /**
     * Failures are dropped without a message, so the list keeps what it showed before.
     */
    @Override
    public void onFailure(Throwable t) {}

    @Override
    public void onSuccess(User[] result) {
        onUsersLoaded(result);
    }
}
