/*
 * Binds a loaded MediaInfo result to the views of DisplayActivity. It ends the refresh indicator
 * and then fills in the like button, the uploader's name and picture, the spot and the comments.
 * On failure it ends the refresh indicator and shows the error in a dialog.
 */
package project.com.krak.activity;

import android.graphics.Color;
import android.view.View;

import com.google.common.util.concurrent.FutureCallback;
import com.squareup.picasso.Picasso;

import java.util.Arrays;

import project.com.krak.c.DialogFactory;
import project.com.krak.model.result.MediaInfo;

class MediaInfoCallback implements FutureCallback
{
    final DisplayActivity activity;

    MediaInfoCallback(DisplayActivity activity)
    {
        this.activity = activity;
    }

    public void showMediaInfo(MediaInfo result)
    {
        activity.swipeRefresh.setRefreshing(false);

        // Storing the result here is what lets LikeCallback and UnlikeCallback later set or clear
        // its like id.
        activity.mediaInfo = result;

        // Green marks media the user already likes and red marks media the user does not like.
        if (result.isAlreadyLike())
            activity.likeButton.setBackgroundColor(Color.GREEN);
        else
            activity.likeButton.setBackgroundColor(Color.RED);

        activity.likeButton.setText(result.getLikeNumber());
        activity.likeButton.setOnClickListener(activity);

        activity.nameView.setText(result.getAddedBy().getUsername());
        // With no picture URL nothing is loaded, so the image view keeps whatever it showed
        // before.
        if (result.getAddedBy().getProfilePictureURL() != null)
        {
            Picasso
                    .with(activity)
                    .load(result.getAddedBy().getProfilePictureURL())
                    .fit()
                    .centerCrop()
                    .into(activity.userImage);
        }


        activity.userImage.setOnClickListener(activity);

        // The place view is only made visible here and is never hidden, so a result without a spot
        // leaves it as it was.
        if (result.getSpot() != null)
        {
            activity.placeView.setVisibility(View.VISIBLE);
            activity.placeView.setText(result.getSpot().getName());
            activity.placeView.setOnClickListener(activity);
        }

        // Null comments leave the adapter's current list untouched; otherwise the list is replaced
        // and the adapter is told to redraw.
        if (result.getComments() != null)
        {
            activity.commentAdapter.setComments(Arrays.asList(result.getComments()));
            activity.commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Throwable e)
    {
        activity.swipeRefresh.setRefreshing(false);
        DialogFactory.createMessageDialog(activity, "Error", e.getMessage()).show();
    }

    @Override
    public void onSuccess(Object o)
    {
        showMediaInfo((MediaInfo)o);
    }
}
