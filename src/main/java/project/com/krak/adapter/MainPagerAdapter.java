/*
 * Supplies the two pages of the skater finder and their tab titles.
 */
package project.com.krak.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import project.com.krak.fragment.FacebookFriendsFragment;
import project.com.krak.fragment.FindSkaterFragment;

/**
 * The two pages of FindSkaterActivity: the skater search, then the Facebook friends.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives the friends page, so the count must stay at 2.
        return position == 0 ? new FindSkaterFragment() : new FacebookFriendsFragment();
    }

    @Override
    public int getCount() {
        // Fixed at 2 to match the two branches of getItem and getPageTitle.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "Skaters" : "Facebook";
    }
}
