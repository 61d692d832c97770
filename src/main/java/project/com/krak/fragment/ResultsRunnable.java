/*
 * Applies search results on the thread that runs it, which FindSkaterFragment.searchResult
 * arranges to be the UI thread, by handing the list to the fragment's adapter.
 */
package project.com.krak.fragment;

import java.util.List;

class ResultsRunnable implements Runnable {

    final FindSkaterFragment fragment;
    final List results;

    ResultsRunnable(FindSkaterFragment fragment, List results) {
        this.fragment = fragment;
        this.results = results;
    }

    @Override
    public void run() {
        fragment.adapter.setUsers(results);
        fragment.adapter.notifyDataSetChanged();
    }
}
