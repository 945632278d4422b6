/*
 * Builds the start screen as three quote-list tabs in a ViewPager. The tabs are titled by the
 * first three QuoteListFragment type names. An options menu opens the search, anime, character,
 * favourites and add-quote screens. Each menu choice becomes an Intent that is started here, and
 * any item not matched goes to the superclass.
 */
package com.pribefen.animequotes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The start: tabs of random, top viewed and top favourited quotes, and a menu to the other screens.
 */
public class MainActivity extends HostActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        // Titles are matched to fragments by index, so the two arrays must stay in the same order,
        // or tabs get the wrong labels.
        showTabs(new Fragment[]{
                QuoteListFragment.newQuotesInstance(QuoteListFragment.TYPE_RANDOM_QUOTES, this),
                QuoteListFragment.newQuotesInstance(QuoteListFragment.TYPE_MAX_VIEWED, this),
                QuoteListFragment.newQuotesInstance(QuoteListFragment.TYPE_MAX_FAVOURITED, this)
        }, new String[]{
                QuoteListFragment.TYPES_STRING[0],
                QuoteListFragment.TYPES_STRING[1],
                QuoteListFragment.TYPES_STRING[2]
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.action_search:
                intent = new Intent(this, SearchActivity.class);
                break;
            case R.id.action_anime:
                intent = new Intent(this, AnimeActivity.class);
                break;
            case R.id.action_character:
                intent = new Intent(this, CharacterActivity.class);
                break;
            case R.id.action_favourites:
                // Favourites reuse QuoteActivity. The type extra alone selects the local list, so
                // no id extra is sent.
                intent = new Intent(this, QuoteActivity.class)
                        .putExtra(QuoteListFragment.STRING_TYPE, QuoteListFragment.TYPE_LOCAL_FAVOURITED);
                break;
            case R.id.action_add:
                intent = new Intent(this, AddQuoteActivity.class);
                break;
            default:
                // Any other item, the Up button included, is left to the superclass.
                return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }
}
