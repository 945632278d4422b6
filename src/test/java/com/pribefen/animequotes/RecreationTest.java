/*
 * Checks that four list screens, once loaded, refill from the cache after the activity is
 * recreated instead of asking the server again. assertRecreatedFromCache first records the visible
 * rows and waits until the stub server's request log stops growing. It then recreates through the
 * controller and compares the new rows and the requests made since then. The search screen needs a
 * query before its list exists, so one is submitted before its check.
 */
package com.pribefen.animequotes;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import quoteserver.QuoteServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class RecreationTest {

    private QuoteServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TestServer.start();
    }

    /**
     * Collects the anime_tv text of each child currently laid out, not of the whole adapter, so
     * the comparison covers the rows on screen.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.anime_tv)).getText().toString());
        }
        return rows;
    }

    /**
     * Waits for the list to load, recreates the screen and finds the same rows, not fetched again.
     */
    private void assertRecreatedFromCache(ActivityController<? extends FragmentActivity> controller,
                                          final String key, final int type) throws Exception {
        final FragmentActivity activity = controller.get();
        TestServer.waitFor(() -> TestServer.list(activity, key, type).getChildCount() > 0);
        List<String> rows = rows(TestServer.list(activity, key, type));
        // Starting at -1 makes the loop run at least once. It keeps sampling the request count
        // until it stays the same across a 300 ms pause and one looper pass, so that late page
        // loads are counted before the recreate.
        int requests = -1;
        while (requests != mServer.getRequests().size()) {
            requests = mServer.getRequests().size();
            Thread.sleep(300);
            TestServer.waitFor(() -> true);
        }

        // recreate builds a new activity instance, so controller.get() must be read again; the old
        // reference would still show the old views.
        controller.recreate();
        final FragmentActivity recreated = controller.get();
        TestServer.waitFor(() -> TestServer.list(recreated, key, type).getChildCount() > 0);
        assertEquals(rows, rows(TestServer.list(recreated, key, type)));
        // A short list may ask for its next page at once; its first page is not asked for again.
        String asked = mServer.getRequests().subList(requests, mServer.getRequests().size()).toString();
        // The list of requests is the failure message. A first page carries skip=0 and the random
        // list's path contains "random", so either one means the list was fetched again.
        assertFalse(asked, asked.contains("skip=0") || asked.contains("random"));
    }

    @Test
    public void loadedListsComeBackFromTheCacheWithoutANewRequest() throws Exception {
        assertRecreatedFromCache(Robolectric.buildActivity(MainActivity.class).setup(),
                QuoteListFragment.STRING_TYPE, QuoteListFragment.TYPE_RANDOM_QUOTES);
        assertRecreatedFromCache(Robolectric.buildActivity(AnimeActivity.class).setup(),
                AnimeListFragment.STRING_TYPE, AnimeListFragment.TYPE_ALL_ANIME);
        assertRecreatedFromCache(Robolectric.buildActivity(CharacterActivity.class).setup(),
                CharacterListFragment.STRING_TYPE, CharacterListFragment.TYPE_ALL_CHARACTER);

        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        TestServer.search(search.get(), "ember");
        assertRecreatedFromCache(search, QuoteListFragment.STRING_TYPE, QuoteListFragment.TYPE_SEARCH);
    }
}
