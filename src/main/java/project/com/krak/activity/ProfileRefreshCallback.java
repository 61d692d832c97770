package project.com.krak.activity;

import com.google.common.util.concurrent.FutureCallback;

import project.com.krak.c.DialogFactory;
import project.com.krak.model.result.UserInfo;

/**
 * Applies a refreshed UserInfo to ProfileActivity. It replaces userInfo and rebinds only the
 * follow state, leaving the user and header as they were. A failure shows the error in a dialog.
 */
class ProfileRefreshCallback implements FutureCallback<UserInfo>
{
    final ProfileActivity activity;

    ProfileRefreshCallback(ProfileActivity activity)
    {
        this.activity = activity;
    }

    public void applyUserInfo(UserInfo result)
    {
        activity.userInfo = result;
        activity.bindFollowState();
    }

    @Override
    public void onFailure(Throwable t)
    {
        DialogFactory.createMessageDialog(activity, "Error", t.getMessage()).show();
    }

    @Override
    public void onSuccess(UserInfo result)
    {
        applyUserInfo(result);
    }
}
