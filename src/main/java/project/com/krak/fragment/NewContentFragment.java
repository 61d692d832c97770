/*
 * Offers two choices, adding a photo or adding a new spot. Each click pops the top entry from the
 * fragment manager's back stack and then opens the matching activity.
 */
package project.com.krak.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import project.com.krak.R;
import project.com.krak.activity.AddMediaActivity;
import project.com.krak.activity.MapNewSpotActivity;

public class NewContentFragment extends Fragment implements View.OnClickListener {

    private ImageButton photoButton;
    private ImageButton spotButton;

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id, since both buttons share this listener.
        switch (v.getId()) {
            case R.id.imageButtonPhoto:
                // popBackStack only queues the pop, so the fragment is still attached and
                // getActivity() still returns the host for the Intent built next.
                getFragmentManager().popBackStack();
                Intent photoIntent = new Intent(getActivity(), AddMediaActivity.class);
                startActivity(photoIntent);
                break;
            case R.id.imageButtonSpot:
                getFragmentManager().popBackStack();
                Intent spotIntent = new Intent(getActivity(), MapNewSpotActivity.class);
                startActivity(spotIntent);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_content, container, false);

        photoButton = (ImageButton) rootView.findViewById(R.id.imageButtonPhoto);
        spotButton = (ImageButton) rootView.findViewById(R.id.imageButtonSpot);

        photoButton.setOnClickListener(this);
        spotButton.setOnClickListener(this);

        return rootView;
    }
}
