/*
 * Handles the result of a like request for DisplayActivity. On success it stores the returned
 * activity's id as the user's like id on mediaInfo; on failure it shows the error message in a
 * dialog.
 */
package project.com.krak.activity;

import com.google.common.util.concurrent.FutureCallback;

import project.com.krak.c.DialogFactory;
import project.com.krak.model.db.Activity;

class LikeCallback implements FutureCallback<Activity>
{
    final DisplayActivity activity;

    LikeCallback(DisplayActivity activity)
    {
        this.activity = activity;
    }

    public void updateLikeId(Activity result)
    {
        // mediaInfo must already be set, as MediaInfoCallback does, or this throws a
        // NullPointerException.
        activity.mediaInfo.setUserLikeID(result.getId());
    }

    @Override
    public void onFailure(Throwable t)
    {
        DialogFactory.createMessageDialog(activity, "Error", t.getMessage()).show();
    }

    @Override
    public void onSuccess(Activity result)
    {
        updateLikeId(result);
    }
}
