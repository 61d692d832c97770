package project.com.krak.activity;

import com.google.common.util.concurrent.FutureCallback;

import project.com.krak.c.DialogFactory;

/**
 * Handles the result of an unlike request for DisplayActivity. On success it clears the user's
 * like id on mediaInfo, and on failure it shows the error in a dialog.
 */
class UnlikeCallback implements FutureCallback<Void>
{
    final DisplayActivity activity;

    UnlikeCallback(DisplayActivity activity)
    {
        this.activity = activity;
    }

    public void clearLikeId(Void result)
    {
        // A null like id marks the media as not liked; the Void result is ignored.
        activity.mediaInfo.setUserLikeID(null);
    }

    @Override
    public void onFailure(Throwable t)
    {
        DialogFactory.createMessageDialog(activity, "Error", t.getMessage()).show();
    }

    @Override
    public void onSuccess(Void result)
    {
        clearLikeId(result);
    }
}
