/*
 * Drives the quote detail screen under Robolectric against the shared stub quote server, and
 * checks five things: the shown text, the clipboard copy, the logged screen and event lines, the
 * share intent and the favourite toggle. Server counters for quote q01 are read before each
 * action. TestServer.waitFor then runs the main looper, where the replies are delivered, until the
 * counter has moved. The favourite state is read back through AnimeDataHandler, the local store
 * that the toggle writes to.
 */
package com.pribefen.animequotes;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.pribefen.animequotes.adapter.QuoteAdapter;
import com.pribefen.animequotes.db.AnimeDataHandler;
import com.pribefen.animequotes.model.AnimeShort;
import com.pribefen.animequotes.model.CharacterShort;
import com.pribefen.animequotes.model.Quote;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuoteDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /**
     * Returns the counter as the server holds it at this moment, so the test compares values
     * before and after an action. It does not rely on fixed totals, which earlier tests in the
     * same run could have changed.
     */
    private static int count(String counter) {
        return TestServer.counter("q01", counter);
    }

    /**
     * By position in the constructor, this quote carries 4 favourites and 9 views, which the
     * screen must show as "4" and "9".
     */
    static Quote quote(String id) {
        return new Quote(id, new CharacterShort("c1", "Rin Aoba"), new AnimeShort("a1", "Skyward Blade"),
                "A blade is only as sharp as its resolve.", 4, 9, "2016-01-01", "2016-01-02");
    }

    /**
     * Looks only at log lines under the tag named after MasterApplication and needs an exact
     * message match; it returns false when nothing was logged.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MasterApplication.class.getSimpleName())) {
            if (item.msg.equals(message)) return true;
        }
        return false;
    }

    /**
     * The share provider keeps its intent in the support library's package-private chooser model.
     */
    private static Intent shareIntent(Context context) throws Exception {
        // Reflection reaches the package-private ActivityChooserModel. get is static, so it is
        // invoked on null. Passing the provider's default history file name returns the model that
        // the share provider filled.
        Method get = Class.forName("android.support.v7.widget.ActivityChooserModel").getMethod("get", Context.class, String.class);
        get.setAccessible(true);
        Object model = get.invoke(null, context, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
        Method getIntent = model.getClass().getMethod("getIntent");
        getIntent.setAccessible(true);
        return (Intent) getIntent.invoke(model);
    }

    @Test
    public void showsTheQuoteCountsAViewCopiesItAndTogglesTheFavourite() throws Exception {
        // Both baselines are taken before the activity is built, because setup itself sends the
        // view to the server.
        final int views = count("views");
        final int favs = count("favs");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuoteDetailActivity.class)
                .putExtra(QuoteAdapter.EXTRA_QUOTE, quote("q01"));
        QuoteDetailActivity activity = Robolectric.buildActivity(QuoteDetailActivity.class, intent).setup().get();
        // Opening the screen must raise the server's view count by exactly one; the "9" shown
        // comes from the quote in the intent, not from the server.
        TestServer.waitFor(() -> count("views") == views + 1);

        assertEquals("Skyward Blade", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("A blade is only as sharp as its resolve.", ((TextView) activity.findViewById(R.id.quote_tv)).getText().toString());
        assertEquals("~ Rin Aoba", ((TextView) activity.findViewById(R.id.character_tv)).getText().toString());
        assertEquals("4", ((TextView) activity.findViewById(R.id.f_tv)).getText().toString());
        assertEquals("9", ((TextView) activity.findViewById(R.id.v_tv)).getText().toString());

        // The fab copies the quote, the character and the anime as one text, while the share text
        // below uses "~Rin Aoba" without a space and ends with a store link instead of the anime.
        activity.findViewById(R.id.fab).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("A blade is only as sharp as its resolve.\n~ Rin Aoba (Skyward Blade)",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard!", ShadowToast.getTextOfLatestToast());

        assertTrue(logged("screen: Quote Detail Activity"));
        assertTrue(logged("event: copied / quote / q01"));

        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        Intent share = shareIntent(activity);
        assertEquals("text/plain", share.getType());
        assertEquals("A blade is only as sharp as its resolve.\n~Rin Aoba\nhttps://play.google.com/store/apps/details?id=com.pribefen.animequotes",
                share.getStringExtra(Intent.EXTRA_TEXT));

        MenuItem fav = menu.findItem(R.id.action_fav);
        // The first selection stores q01 locally, swaps the icon to the select drawable and adds
        // one favourite on the server. The second selection reverses all three, so the server
        // count returns to its baseline.
        activity.onOptionsItemSelected(fav);
        assertTrue(new AnimeDataHandler(activity).isFavourite("q01"));
        assertEquals(R.drawable.select, shadowOf(fav.getIcon()).getCreatedFromResId());
        TestServer.waitFor(() -> count("favs") == favs + 1);
        activity.onOptionsItemSelected(fav);
        assertFalse(new AnimeDataHandler(activity).isFavourite("q01"));
        assertEquals(R.drawable.unselect, shadowOf(fav.getIcon()).getCreatedFromResId());
        TestServer.waitFor(() -> count("favs") == favs);
    }
}
