package com.pribefen.animequotes;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

/**
 * A screen that hosts the list fragments: its Toolbar is the action bar, with Up where the manifest
 * names a parent, and its progress bar is what the fragments show and hide while a page loads.
 */
public abstract class HostActivity extends AppCompatActivity implements OnProgress {

    private ProgressBar mProgressBar;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(NavUtils.getParentActivityName(this) != null);
        mProgressBar = (ProgressBar) findViewById(R.id.host_progress);
    }

    /**
     * Adds the fragment on the first creation only; a recreated screen gets its fragment back from
     * the FragmentManager.
     */
    protected void showFragment(Bundle savedInstanceState, Fragment fragment) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    /**
     * One tab a fragment. A recreated screen gets its fragments back from the FragmentManager, so
     * the new ones given here are then left unused.
     */
    protected void showTabs(final Fragment[] fragments, final String[] titles) {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public void show() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        mProgressBar.setVisibility(View.GONE);
    }
}
