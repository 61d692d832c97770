package project.com.krak.activity;

import com.google.common.util.concurrent.FutureCallback;

import project.com.krak.c.DialogFactory;

/**
 * Handles the result of an unfollow request for ProfileActivity. On success it clears the follow
 * id in userInfo, and on failure it shows the error in a dialog.
 */
class UnfollowCallback implements FutureCallback<Void>
{
    final ProfileActivity activity;

    UnfollowCallback(ProfileActivity activity)
    {
        this.activity = activity;
    }

    public void clearFollowId(Void result)
    {
        // A null follow id marks the profile as not followed; the Void result is ignored.
        activity.userInfo.setFollowActivityID(null);
    }

    @Override
    public void onFailure(Throwable t)
    {
        DialogFactory.createMessageDialog(activity, "Error", t.getMessage()).show();
    }

    @Override
    public void onSuccess(Void result)
    {
        clearFollowId(result);
    }
}
