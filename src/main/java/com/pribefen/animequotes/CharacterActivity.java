/*
 * Shows every character in one list fragment, inside the shared list layout that HostActivity
 * links to the toolbar and progress bar.
 */
package com.pribefen.animequotes;

import android.os.Bundle;

/**
 * All characters, a page at a time.
 */
public class CharacterActivity extends HostActivity {

    private static final String TAG = CharacterActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        showFragment(savedInstanceState, CharacterListFragment.newInstance(CharacterListFragment.TYPE_ALL_CHARACTER));
    }
}
