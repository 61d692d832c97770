/*
 * Delivers a page of media to a profile grid adapter. A refresh puts the results before the
 * existing items, and any other load puts them after. Both outcomes stop the refresh indicator,
 * and a failure also shows the error in a dialog.
 */
package project.com.krak.activity;

import com.google.common.util.concurrent.FutureCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceList;

import project.com.krak.adapter.MediaGridAdapter;
import project.com.krak.c.DialogFactory;
import project.com.krak.model.db.Media;

class MediaListCallback implements FutureCallback<MobileServiceList<Media>>
{
    final ProfileActivity activity;
    /**
     * When true, the loaded items are newer ones to show at the top. When false, they are the next
     * older page to add at the bottom.
     */
    final boolean refreshing;
    final MediaGridAdapter adapter;

    MediaListCallback(ProfileActivity activity, boolean refreshing, MediaGridAdapter adapter)
    {
        this.activity = activity;
        this.refreshing = refreshing;
        this.adapter = adapter;
    }

    public void setMediaList(MobileServiceList<Media> result)
    {
        activity.refreshLayout.setRefreshing(false);

        if (refreshing)
            adapter.prependMedia(result);
        else
            adapter.appendMedia(result);

        // The adapter redraws only after prepending or appending has finished.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Throwable t)
    {
        activity.refreshLayout.setRefreshing(false);
        DialogFactory.createMessageDialog(activity, "Error", t.getMessage()).show();
    }

    @Override
    public void onSuccess(MobileServiceList<Media> result)
    {
        setMediaList(result);
    }
}
