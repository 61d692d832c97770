/*
 * On a click, shows a long toast and then asks the MapFragment to search its visible region again.
 */
package project.com.krak.fragment;

import android.view.View;
import android.widget.Toast;

class RefreshMapClickListener implements View.OnClickListener {

    final MapFragment fragment;

    RefreshMapClickListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(fragment.getActivity(), "Refreshing Map..", Toast.LENGTH_LONG).show();
        fragment.searchInVisibleRegion();
    }
}
