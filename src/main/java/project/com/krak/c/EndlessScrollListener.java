package project.com.krak.c;

import android.widget.AbsListView;

/**
 * Asks for the next page once the user scrolls within visibleThreshold items of the end of the
 * list.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener{

    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starts true, so the first batch of items moves currentPage from 0 to 1, and the first
     * request asks for page 2.
     */
    private  boolean loading = true;
    private int startingPageIndex = 0;

    public abstract void onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // If the total item count is less than the previous one, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < this.previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            // After a reset to an empty list, the next non-empty count is treated as page
            // startingPageIndex + 1.
            if (totalItemCount == 0) { this.loading = true; }
        }
        // If it's still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the current page
        // number and total item count.
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }

        // If it isn't currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && (totalItemCount - visibleItemCount)<=(firstVisibleItem + visibleThreshold)) {
            // Example: total 40, visible 10, first 25 gives 30 <= 30, so page currentPage + 1 is
            // requested. loading stays true until the count grows past the count at this request.
            previousTotalItemCount = totalItemCount;
            onLoadMore(currentPage + 1, totalItemCount);
            loading = true;
        }
    }
}
