/*
 * Searches quotes, anime and characters at once. A SearchView added to the toolbar sets mQuery.
 * The three tab fragments read it through getQuery when they are created, and receive it through
 * setQuery on each submit. The query is kept in the saved instance state and read back before the
 * superclass restores the fragments.
 */
package com.pribefen.animequotes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

/**
 * A search field over tabs of matching quotes, anime and characters. The fragments read the query
 * through Queryable when they are created, and a submitted query is handed to each of them.
 */
public class SearchActivity extends HostActivity implements Queryable {

    private static final String TAG = SearchActivity.class.getSimpleName();
    private static final String STRING_QUERY = "query";

    private String mQuery = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, so fragments restored by that call can already read the
        // saved query.
        if (savedInstanceState != null) {
            mQuery = savedInstanceState.getString(STRING_QUERY, "");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);

        // The action bar's themed context gives the SearchView the toolbar's styling.
        final SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        // Not iconified means the field opens ready for typing, instead of showing only an icon.
        searchView.setIconified(false);
        // Passing false puts the restored text back without submitting it, because fragments read
        // the query when they are created.
        searchView.setQuery(mQuery, false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Clearing focus closes the soft keyboard once a query is submitted.
                searchView.clearFocus();
                setQuery(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does not search: only a submit hands the query on.
                return false;
            }
        });
        ((Toolbar) findViewById(R.id.toolbar)).addView(searchView);

        // The titles use entry 5 of the quote type names and entry 1 of the anime and character
        // names, so those indexes must keep naming the search lists.
        showTabs(new Fragment[]{
                QuoteListFragment.newSearchInstance(),
                AnimeListFragment.newInstance(AnimeListFragment.TYPE_SEARCH),
                CharacterListFragment.newInstance(CharacterListFragment.TYPE_SEARCH)
        }, new String[]{
                QuoteListFragment.TYPES_STRING[5],
                AnimeListFragment.TYPES_STRING[1],
                CharacterListFragment.TYPES_STRING[1]
        });
    }

    @Override
    public String getQuery() {
        return mQuery;
    }

    /**
     * Hands the query to every search list that has been created; the others read it when they
     * are.
     */
    private void setQuery(String query) {
        mQuery = query;
        // The instanceof chain passes over any fragment that is not one of the three list types.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof QuoteListFragment) {
                ((QuoteListFragment) fragment).setQuery(query);
            } else if (fragment instanceof AnimeListFragment) {
                ((AnimeListFragment) fragment).setQuery(query);
            } else if (fragment instanceof CharacterListFragment) {
                ((CharacterListFragment) fragment).setQuery(query);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the last submitted query for onCreate to read back.
        outState.putString(STRING_QUERY, mQuery);
        super.onSaveInstanceState(outState);
    }
}
