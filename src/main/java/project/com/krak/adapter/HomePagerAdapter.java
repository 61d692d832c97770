/*
 * Supplies the home screen's two pages, each a FeedFragment, with titles from TITLES.
 */
package project.com.krak.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import project.com.krak.fragment.FeedFragment;

/**
 * The two home feeds: the regular feed (type 1) and the spot feed (type 2).
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"Feed", "Spots"};

    public HomePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // The feed type is the position plus one: position 0 gives type 1 and position 1 gives
        // type 2.
        return FeedFragment.newInstance(position + 1);
    }

    @Override
    public int getCount() {
        // The page count follows TITLES, so a new page also needs a title there.
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
