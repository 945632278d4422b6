/*
 * Shows every anime in one list fragment, inside the shared list layout that HostActivity links to
 * the toolbar and progress bar.
 */
package com.pribefen.animequotes;

import android.os.Bundle;

/**
 * All anime, a page at a time.
 */
public class AnimeActivity extends HostActivity {

    private static final String TAG = AnimeActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        showFragment(savedInstanceState, AnimeListFragment.newInstance(AnimeListFragment.TYPE_ALL_ANIME));
    }
}
