package project.com.krak.fragment;

import com.google.common.util.concurrent.FutureCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceList;

import project.com.krak.adapter.MediaGridAdapter;
import project.com.krak.c.DialogFactory;
import project.com.krak.model.db.Media;

/**
 * Delivers one page of profile media to the grid, either prepended or appended, as chosen by
 * refresh.
 */
class MediaLoadCallback implements FutureCallback<MobileServiceList<Media>> {

    final MyProfileFragment profileFragment;

    /**
     * True, if new data should be prepended, false if appended.
     */
    final boolean refresh;
    final MediaGridAdapter adapter;

    MediaLoadCallback(MyProfileFragment myProfileFragment, boolean refresh, MediaGridAdapter adapter) {
        profileFragment = myProfileFragment;
        this.refresh = refresh;
        this.adapter = adapter;
    }

    /**
     * Appends or prepends media list to current one
     * @see #refresh
     *
     * @param result loaded media
     */
    void showMedia(MobileServiceList<Media> result) {
        // stop refreshing icon
        profileFragment.swipeRefresh.setRefreshing(false);

        if (refresh)
            adapter.prependMedia(result);
        else
            adapter.appendMedia(result);
        // Notify after either merge so the grid redraws; an empty page still stops the spinner.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Throwable throwable) {
        // stop refreshing icon, when some error occurred
        profileFragment.swipeRefresh.setRefreshing(false);

        // Nothing is merged on failure, so the grid keeps its current items.
        DialogFactory.createMessageDialog(profileFragment.getActivity(),
                "Error", throwable.getMessage()).show();
    }

    @Override
    public void onSuccess(MobileServiceList<Media> result) {
        showMedia(result);
    }
}
