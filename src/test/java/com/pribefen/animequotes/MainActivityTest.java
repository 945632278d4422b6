/*
 * Robolectric tests of the three start tabs against the stub server. The random tab is checked for
 * row contents, label colour, ad rows placed among the quotes, and paging. The top-viewed and
 * top-favourited tabs are checked for the server's order and for paging. rowAt scrolls to a
 * position and waits until its view exists.
 */
package com.pribefen.animequotes;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.pribefen.animequotes.adapter.QuoteAdapter;
import com.pribefen.animequotes.model.Quote;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import quoteserver.QuoteServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private QuoteServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TestServer.start();
    }

    @Test
    public void theRandomTabShowsQuotesInPaletteColoursWithAdRowsAndAppendsMore() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = TestServer.list(activity, QuoteListFragment.STRING_TYPE, QuoteListFragment.TYPE_RANDOM_QUOTES);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);

        final List<Quote> quotes = ((QuoteAdapter) list.getAdapter()).getList();
        // The first page holds 44 quotes, but the adapter reports 47 items, so 3 of its rows are
        // ads.
        assertEquals(44, quotes.size());
        assertEquals(47, list.getAdapter().getItemCount());
        Quote first = quotes.get(0);
        TextView anime = (TextView) list.getChildAt(0).findViewById(R.id.anime_tv);
        assertEquals(first.getAnime().getAnimeText(), anime.getText().toString());
        assertEquals(first.getQuoteText(), ((TextView) list.getChildAt(0).findViewById(R.id.quote_tv)).getText().toString());
        assertEquals(first.getCharacter().getCharacterText(), ((TextView) list.getChildAt(0).findViewById(R.id.character_tv)).getText().toString());
        assertEquals(first.getFavs() + "", ((TextView) list.getChildAt(0).findViewById(R.id.fav_tv)).getText().toString());
        assertEquals(first.getViews() + "", ((TextView) list.getChildAt(0).findViewById(R.id.view_tv)).getText().toString());
        // The first row's anime label is painted material_blue_400.
        assertEquals(activity.getResources().getColor(R.color.material_blue_400),
                ((ColorDrawable) anime.getBackground()).getColor());

        // Row 15 is an ad and row 16 shows quote 15, so the ad pushes later quotes down one
        // position.
        View ad = rowAt(list, 15);
        assertTrue(ad instanceof AdView);
        assertEquals("Ad", ((AdView) ad).getText().toString());
        assertEquals(quotes.get(15).getQuoteText(),
                ((TextView) rowAt(list, 16).findViewById(R.id.quote_tv)).getText().toString());

        list.scrollToPosition(45);
        // Scrolling near the end loads the next page into the same list, which grows from 44 to
        // 88.
        TestServer.waitFor(() -> quotes.size() == 88);
    }

    @Test
    public void topViewedAndTopFavouritedComeInTheServersOrderAndPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        for (String counter : new String[]{"views", "favs"}) {
            int type = counter.equals("views") ? QuoteListFragment.TYPE_MAX_VIEWED : QuoteListFragment.TYPE_MAX_FAVOURITED;
            final RecyclerView list = TestServer.list(activity, QuoteListFragment.STRING_TYPE, type);
            final List<Quote> quotes = ((QuoteAdapter) list.getAdapter()).getList();
            // Both top lists start with 35 quotes and grow to 44 after scrolling to the last row.
            TestServer.waitFor(() -> quotes.size() == 35);
            for (int i = 1; i < quotes.size(); i++) {
                // Each quote's counter is read from the server's own record, and it must never
                // rise from one row to the next.
                int before = mServer.getQuote(quotes.get(i - 1).getId()).get(counter).getAsInt();
                assertTrue(before >= mServer.getQuote(quotes.get(i).getId()).get(counter).getAsInt());
            }

            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            TestServer.waitFor(() -> quotes.size() == 44);
            // The last adapter row holds quote 43, the last of 44, so the list ends on a quote
            // rather than an ad.
            assertEquals(quotes.get(43).getQuoteText(),
                    ((TextView) rowAt(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.quote_tv)).getText().toString());
        }
    }

    /**
     * Scrolls the list to the row and returns its view once it is laid out.
     */
    private static View rowAt(final RecyclerView list, final int position) throws Exception {
        list.scrollToPosition(position);
        // findViewHolderForAdapterPosition stays null until the scroll has laid out the row, so it
        // is polled.
        TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
