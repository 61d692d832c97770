/*
 * Shows a screen with a toolbar above a row of fixed tabs, where each tab is bound to a page of a
 * swipeable pager whose pages come from MainPagerAdapter.
 */
package project.com.krak.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import project.com.krak.R;
import project.com.krak.adapter.MainPagerAdapter;
import project.com.krak.c.FontHelper;

public class FindSkaterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_skater);
        FontHelper.setDefaultFont(this, "MONOSPACE", "Avenir.ttc");

        // setup toolbar
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setup viewpager
        ViewPager viewPager = (ViewPager)findViewById(R.id.viewpager);
        // The adapter is set before the tabs are bound, so setupWithViewPager can build one tab
        // per adapter page right away.
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));

        // setup tabs
        TabLayout tabLayout = (TabLayout)findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Fixed mode splits the strip's width evenly among the tabs instead of letting the strip
        // scroll sideways.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }
}
