/*
 * Robolectric tests of local favourites and the server's favourite counter. Favourites stored
 * through AnimeDataHandler show up on the favourites screen. Toggling a row changes both local
 * storage and the server count. A server reply that arrives after the list has changed is still
 * logged. favs reads the stub server's counter for one quote. Tests sample it before acting and
 * poll it afterwards, because updates are sent asynchronously.
 */
package com.pribefen.animequotes;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pribefen.animequotes.adapter.QuoteAdapter;
import com.pribefen.animequotes.db.AnimeDataHandler;
import com.pribefen.animequotes.model.Quote;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    private static int favs(String id) {
        return TestServer.counter(id, "favs");
    }

    /**
     * Builds QuoteActivity with the same intent that the main menu's favourites item sends.
     */
    static QuoteActivity openFavourites() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuoteActivity.class)
                .putExtra(QuoteListFragment.STRING_TYPE, QuoteListFragment.TYPE_LOCAL_FAVOURITED);
        return Robolectric.buildActivity(QuoteActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheStoredFavourites() {
        // One toggle on a quote not yet stored adds it, which gives exactly one favourite.
        new AnimeDataHandler(RuntimeEnvironment.getApplication()).toggleQuote(QuoteDetailActivityTest.quote("q1"));
        QuoteActivity activity = openFavourites();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // No wait is needed, because local favourites are listed as soon as setup returns.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("A blade is only as sharp as its resolve.",
                ((TextView) list.getChildAt(0).findViewById(R.id.quote_tv)).getText().toString());
    }

    @Test
    public void saysSoWhenThereAreNone() {
        TextView empty = (TextView) openFavourites().findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("You have no favorites", empty.getText().toString());
    }

    @Test
    public void theStarAndTheFavCountOfARowToggleTheFavourite() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = TestServer.list(activity, QuoteListFragment.STRING_TYPE, QuoteListFragment.TYPE_MAX_VIEWED);
        TestServer.waitFor(() -> list.getChildCount() > 0);
        final String id = ((QuoteAdapter) list.getAdapter()).getList().get(0).getId();
        final int favs = favs(id);
        AnimeDataHandler favourites = new AnimeDataHandler(activity);
        TextView star = (TextView) list.getChildAt(0).findViewById(R.id.fav_icon_fontellotv);
        // The star shows ☆ when the quote is not a favourite and ★ once it is.
        assertEquals("☆", star.getText().toString());

        star.performClick();
        // The local store and the icon change at once, and only the server count has to be polled.
        assertTrue(favourites.isFavourite(id));
        assertEquals("★", star.getText().toString());
        TestServer.waitFor(() -> favs(id) == favs + 1);

        // Tapping the fav count also toggles, so this second tap undoes the first and the count
        // returns to where it started.
        list.getChildAt(0).findViewById(R.id.fav_tv).performClick();
        assertFalse(favourites.isFavourite(id));
        TestServer.waitFor(() -> favs(id) == favs);
    }

    @Test
    public void theServersReplyMayComeAfterTheListHasChanged() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The search for EMBER is replaced by zzz right after the tap, so the list the tap came
        // from is gone before the server replies.
        TestServer.search(activity, "EMBER");
        final RecyclerView list = TestServer.list(activity, QuoteListFragment.STRING_TYPE, QuoteListFragment.TYPE_SEARCH);
        TestServer.waitFor(() -> list.getChildCount() > 0);
        final String id = ((QuoteAdapter) list.getAdapter()).getList().get(0).getId();
        final int favs = favs(id);

        list.getChildAt(0).findViewById(R.id.fav_icon_fontellotv).performClick();
        TestServer.search(activity, "zzz");
        // The QuoteAdapter log entry shows the reply was still handled, and it names the quote id,
        // even though that row may no longer be listed.
        TestServer.waitFor(() -> favs(id) == favs + 1 && !ShadowLog.getLogsForTag("QuoteAdapter").isEmpty());
        assertEquals("favourited " + id, ShadowLog.getLogsForTag("QuoteAdapter").get(0).msg);
    }

    @Test
    public void unfavouritingEveryRowOfTheFavouritesEmptiesIt() throws Exception {
        AnimeDataHandler favourites = new AnimeDataHandler(RuntimeEnvironment.getApplication());
        // Two favourites are stored first. Their counts are read after the toggles, so the later
        // decrements are measured from these values.
        favourites.toggleQuote(QuoteDetailActivityTest.quote("q01"));
        favourites.toggleQuote(QuoteDetailActivityTest.quote("q02"));
        final int favs1 = favs("q01"), favs2 = favs("q02");
        final RecyclerView list = (RecyclerView) openFavourites().findViewById(R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());

        // On the favourites screen, unfavouriting removes the row from the adapter at once. The
        // child count is polled because the layout catches up later.
        list.getChildAt(0).findViewById(R.id.fav_icon_fontellotv).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(favourites.isFavourite("q01"));
        TestServer.waitFor(() -> list.getChildCount() == 1);
        // The remaining favourite is now the row at position 0.
        list.getChildAt(0).findViewById(R.id.fav_icon_fontellotv).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        // Each removal sends one decrement and writes one QuoteAdapter log entry, so the test
        // waits for both counters to drop by one and for two log entries.
        TestServer.waitFor(() -> favs("q01") == favs1 - 1 && favs("q02") == favs2 - 1
                && ShadowLog.getLogsForTag("QuoteAdapter").size() == 2);
    }
}
