/*
 * Shows the home screen: it inflates the layout, makes the toolbar the activity's action bar and
 * fills a tabbed ViewPager from HomePagerAdapter. Two image buttons in the toolbar use this
 * fragment as their click listener. onClick branches on the view id to open either the contest
 * list or the skater search activity.
 */
package project.com.krak.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import project.com.krak.R;
import project.com.krak.adapter.HomePagerAdapter;
import project.com.krak.activity.ContestListActivity;
import project.com.krak.activity.FindSkaterActivity;
import project.com.krak.activity.MainActivity;

public class HomeFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Any view id other than the two buttons is ignored.
        switch (v.getId()) {
            case R.id.imageButtonContest:
                Intent contestIntent = new Intent(getActivity(), ContestListActivity.class);
                startActivity(contestIntent);
                break;
            case R.id.imageButtonFind:
                Intent findIntent = new Intent(getActivity(), FindSkaterActivity.class);
                startActivity(findIntent);
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);

        Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        MainActivity activity = (MainActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        // The buttons and the tabs are looked up inside the toolbar view, so the layout must place
        // them in the toolbar.
        ImageButton contestButton = (ImageButton) toolbar.findViewById(R.id.imageButtonContest);
        ImageButton findButton = (ImageButton) toolbar.findViewById(R.id.imageButtonFind);



        contestButton.setOnClickListener(this);
        findButton.setOnClickListener(this);

        ViewPager viewPager = (ViewPager) v.findViewById(R.id.viewpager_home);
        // The pages are nested in this fragment, so its child fragment manager holds them.
        viewPager.setAdapter(new HomePagerAdapter(getChildFragmentManager()));
        TabLayout tabs = (TabLayout) toolbar.findViewById(R.id.sliding_tabs_home);
        // setupWithViewPager builds one tab per adapter page, using the adapter's page titles, and
        // keeps the tabs and pages in sync.
        tabs.setupWithViewPager(viewPager);
        // Fixed mode shows all tabs at once, with no scrolling.
        tabs.setTabMode(TabLayout.MODE_FIXED);

        return v;
    }



}
