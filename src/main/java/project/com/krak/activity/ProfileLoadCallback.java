package project.com.krak.activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.util.concurrent.FutureCallback;

import java.util.Calendar;

import project.com.krak.c.DialogFactory;
import project.com.krak.model.result.UserInfo;

/**
 * Fills ProfileActivity from a loaded UserInfo. It sets the user and info, binds the header and
 * follow state, and then starts the first loads of the media and spot grids. A missing user or a
 * failed request shows an error dialog instead.
 */
class ProfileLoadCallback implements FutureCallback<UserInfo>
{
    final ProfileActivity activity;

    ProfileLoadCallback(ProfileActivity activity)
    {
        this.activity = activity;
    }

    public void showProfile(UserInfo result)
    {
        // A response with no user binds nothing and starts no media loads.
        if (result.getUser() == null)
        {
            new MaterialDialog.Builder(activity)
                    .title("Error")
                    .content("User you request does not exist")
                    .positiveText("Ok")
                    .show();
        }
        else
        {
            // Both fields are assigned before the bind calls, so those calls see the new user.
            activity.user = result.getUser();
            activity.userInfo = result;
            activity.bindHeader();
            activity.bindFollowState();

            // Both grids begin paging from the current time, and false makes them append rather
            // than prepend.
            activity.loadMedia(Calendar.getInstance().getTime(), false, activity.mediaAdapter);
            activity.loadMedia(Calendar.getInstance().getTime(), false, activity.spotAdapter);
        }
    }

    @Override
    public void onFailure(Throwable t)
    {
        DialogFactory.createMessageDialog(activity, "Error", t.getMessage()).show();
    }

    @Override
    public void onSuccess(UserInfo result)
    {
        showProfile(result);
    }
}
