/*
 * Handles the result of a follow request for ProfileActivity. On success it stores the returned
 * activity's id as the follow id in the profile's userInfo; on failure it shows the error message
 * in a dialog.
 */
package project.com.krak.activity;

import com.google.common.util.concurrent.FutureCallback;

import project.com.krak.c.DialogFactory;
import project.com.krak.model.db.Activity;

class FollowCallback implements FutureCallback<Activity>
{
    final ProfileActivity activity;

    FollowCallback(ProfileActivity activity)
    {
        this.activity = activity;
    }

    public void updateFollowId(Activity result)
    {
        // userInfo must already be set, as ProfileLoadCallback does, or this throws a
        // NullPointerException.
        activity.userInfo.setFollowActivityID(result.getId());
    }

    @Override
    public void onFailure(Throwable t)
    {
        DialogFactory.createMessageDialog(activity, "Error", t.getMessage()).show();
    }

    @Override
    public void onSuccess(Activity result)
    {
        updateFollowId(result);
    }
}
