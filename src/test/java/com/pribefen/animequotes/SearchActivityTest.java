/*
 * Drives the search screen's three tabs (quotes, anime and characters) against the stub server,
 * and checks each tab's list or empty-view message after a query. KEYS and TYPES pair by index, so
 * tabs 0, 1 and 2 find the quote, anime and character fragment through the type stored in its
 * arguments. Queries are typed into the toolbar's search view and submitted through
 * TestServer.search. Results arrive on the main looper, so every check waits through
 * TestServer.waitFor first.
 */
package com.pribefen.animequotes;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pribefen.animequotes.adapter.AnimeAdapter;
import com.pribefen.animequotes.adapter.QuoteAdapter;
import com.pribefen.animequotes.model.Quote;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity mActivity;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        mActivity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((ViewPager) mActivity.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Moving to the last page brings the character tab into being. Setup waits until the
        // fragment manager holds three fragments, so every tab lookup finds a view.
        TestServer.waitFor(() -> mActivity.getSupportFragmentManager().getFragments().size() == 3);
    }

    private void submit(String query) {
        TestServer.search(mActivity, query);
    }

    /**
     * The order of both arrays fixes the tab index used by emptyView and list.
     */
    private static final String[] KEYS = {QuoteListFragment.STRING_TYPE, AnimeListFragment.STRING_TYPE, CharacterListFragment.STRING_TYPE};
    private static final int[] TYPES = {QuoteListFragment.TYPE_SEARCH, AnimeListFragment.TYPE_SEARCH, CharacterListFragment.TYPE_SEARCH};

    private TextView emptyView(int tab) {
        return (TextView) TestServer.fragmentView(mActivity, KEYS[tab], TYPES[tab]).findViewById(R.id.empty_view);
    }

    private RecyclerView list(int tab) {
        return TestServer.list(mActivity, KEYS[tab], TYPES[tab]);
    }

    @Test
    public void aQueryFindsMatchingQuotesAnimeAndCharacters() throws Exception {
        submit("EMBER");
        // Both lists are awaited before counting. The 4 quotes all start with "An ember" although
        // the query is "EMBER", so matching ignores case. The character tab has no match and names
        // the query in its message.
        TestServer.waitFor(() -> list(0).getAdapter().getItemCount() > 0 && list(1).getAdapter().getItemCount() > 0);
        assertEquals(4, list(0).getAdapter().getItemCount());
        for (Quote quote : ((QuoteAdapter) list(0).getAdapter()).getList()) {
            assertTrue(quote.getQuoteText().startsWith("An ember"));
        }
        assertEquals("Ember Harbor", ((AnimeAdapter) list(1).getAdapter()).getList().get(0).getAnimeText());
        TestServer.waitFor(() -> emptyView(2).getVisibility() == View.VISIBLE);
        assertEquals("No Character available for \"EMBER\".", emptyView(2).getText().toString());

        // A second query on the same screen replaces the character results, and one character
        // matches "Rin".
        submit("Rin");
        TestServer.waitFor(() -> list(2).getAdapter().getItemCount() == 1);
    }

    @Test
    public void anEmptyQueryOrOneWithNoMatchSaysSo() throws Exception {
        // Before any query, the tabs show "No search entered." rather than a no-match message.
        assertEquals("No search entered.", emptyView(0).getText().toString());
        assertEquals("No search entered.", emptyView(1).getText().toString());

        submit("zzz");
        TestServer.waitFor(() -> emptyView(0).getText().toString().contains("zzz")
                && emptyView(1).getText().toString().contains("zzz"));
        assertEquals("No Quotes available for \"zzz\".", emptyView(0).getText().toString());
        assertEquals("No Anime available for \"zzz\".", emptyView(1).getText().toString());
        assertEquals(View.VISIBLE, emptyView(0).getVisibility());

        // The fragments differ in type, so setQuery is found by reflection. An empty query must
        // bring all three tabs back to the visible "No search entered." text.
        for (Fragment fragment : mActivity.getSupportFragmentManager().getFragments()) {
            fragment.getClass().getMethod("setQuery", String.class).invoke(fragment, "");
        }
        for (int tab = 0; tab < 3; tab++) {
            assertEquals("No search entered.", emptyView(tab).getText().toString());
            assertEquals(View.VISIBLE, emptyView(tab).getVisibility());
        }
    }

    @Test
    public void aNewQueryShowsOnlyItsOwnResults() throws Exception {
        // Two queries are sent back to back. After gear's results appear, settle lets any EMBER
        // reply still on its way be delivered. The lists must then hold gear's results alone: 4
        // quotes, no anime and one character.
        submit("EMBER");
        submit("gear");
        TestServer.waitFor(() -> list(2).getAdapter().getItemCount() == 1 && list(0).getAdapter().getItemCount() > 0);
        TestServer.settle();
        assertEquals(4, list(0).getAdapter().getItemCount());
        for (Quote quote : ((QuoteAdapter) list(0).getAdapter()).getList()) {
            assertTrue(quote.getQuoteText().contains("gear"));
        }
        assertEquals(0, list(1).getAdapter().getItemCount());
        assertEquals(1, list(2).getAdapter().getItemCount());
    }

    @Test
    public void aQueryTheServerRefusesSaysSomethingWentWrong() throws Exception {
        // The query text goes into the server's regex filter, and a lone parenthesis gets an error
        // reply. Every tab then shows the same error text instead of a no-match message.
        submit("(");
        TestServer.waitFor(() -> emptyView(0).getVisibility() == View.VISIBLE && emptyView(1).getVisibility() == View.VISIBLE
                && emptyView(2).getVisibility() == View.VISIBLE);
        for (int tab = 0; tab < 3; tab++) {
            assertEquals("Oops! Something went wrong.", emptyView(tab).getText().toString());
        }
    }
}
