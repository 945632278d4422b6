package com.pribefen.animequotes;

import android.os.Bundle;

/**
 * Quotes of one anime (104) or one character (105) by "_id", or the local favourites (107), as the
 * intent's "fragment_quotes_types" says.
 */
public class QuoteActivity extends HostActivity {

    private static final String TAG = QuoteActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        int type = getIntent().getIntExtra(QuoteListFragment.STRING_TYPE, QuoteListFragment.TYPE_LOCAL_FAVOURITED);
        if (type == QuoteListFragment.TYPE_LOCAL_FAVOURITED) {
            showFragment(savedInstanceState, QuoteListFragment.newFavouriteInstance());
        } else {
            showFragment(savedInstanceState, QuoteListFragment.newIdInstance(type,
                    getIntent().getStringExtra(QuoteListFragment.STRING_ID)));
        }
    }
}
