/*
 * Robolectric tests of the all-anime and all-character screens against the stub server. They check
 * the first row's name and quote count, the QuoteActivity intent that tapping it starts, and that
 * the opened list holds that many quotes naming it. tapFirstRow holds these shared steps. It takes
 * the fragment type key, the expected quote type and id, and a function that reads the name from a
 * Quote. A last test checks that fragments built with no arguments list everything.
 */
package com.pribefen.animequotes;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pribefen.animequotes.adapter.QuoteAdapter;
import com.pribefen.animequotes.model.Quote;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnimeAndCharacterListTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /**
     * Checks the first row's name and count, taps it, and checks that the QuoteActivity that opens
     * lists that many quotes, each with the name.
     */
    private static void tapFirstRow(FragmentActivity activity, String key, int type, String name, int count,
                                    int quoteType, String id, Function<Quote, String> nameOf) throws Exception {
        final RecyclerView list = TestServer.list(activity, key, type);
        TestServer.waitFor(() -> list.getChildCount() > 0);
        assertEquals(name, ((TextView) list.getChildAt(0).findViewById(R.id.anime_tv)).getText().toString());
        // The count is compared as text, so 12 must show as "12".
        assertEquals(count + "", ((TextView) list.getChildAt(0).findViewById(R.id.count_tv)).getText().toString());

        list.getChildAt(0).performClick();
        // Robolectric does not launch the next activity itself, so the intent is read from the
        // shadow and a QuoteActivity is built from it by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuoteActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(quoteType, intent.getIntExtra(QuoteListFragment.STRING_TYPE, 0));
        assertEquals(id, intent.getStringExtra(QuoteListFragment.STRING_ID));

        QuoteActivity quotes = Robolectric.buildActivity(QuoteActivity.class, intent).setup().get();
        final RecyclerView quoteList = TestServer.list(quotes, QuoteListFragment.STRING_TYPE, quoteType);
        // Quotes load asynchronously. Once any are in, the total must already equal the row's
        // count, so all of them are expected in the first page.
        TestServer.waitFor(() -> quoteList.getAdapter().getItemCount() > 0);
        assertEquals(count, quoteList.getAdapter().getItemCount());
        for (Quote quote : ((QuoteAdapter) quoteList.getAdapter()).getList()) {
            assertEquals(name, nameOf.apply(quote));
        }
    }

    @Test
    public void allAnimeListsNamesAndCountsAndOpensAnAnimesQuotes() throws Exception {
        AnimeActivity activity = Robolectric.buildActivity(AnimeActivity.class).setup().get();
        // Skyward Blade has 12 quotes and opens by id a1 as an anime selection. The whole list
        // holds 4 anime.
        tapFirstRow(activity, AnimeListFragment.STRING_TYPE, AnimeListFragment.TYPE_ALL_ANIME,
                "Skyward Blade", 12, QuoteListFragment.TYPE_ANIME_SELECTED, "a1", quote -> quote.getAnime().getAnimeText());
        assertEquals(4, TestServer.list(activity, AnimeListFragment.STRING_TYPE, AnimeListFragment.TYPE_ALL_ANIME).getAdapter().getItemCount());
    }

    @Test
    public void allCharactersListsNamesAndCountsAndOpensACharactersQuotes() throws Exception {
        CharacterActivity activity = Robolectric.buildActivity(CharacterActivity.class).setup().get();
        // Rin Aoba has 6 quotes and opens by id c1 as a character selection. The whole list holds
        // 8 characters.
        tapFirstRow(activity, CharacterListFragment.STRING_TYPE, CharacterListFragment.TYPE_ALL_CHARACTER,
                "Rin Aoba", 6, QuoteListFragment.TYPE_CHARACTER_SELECTED, "c1", quote -> quote.getCharacter().getCharacterText());
        assertEquals(8, TestServer.list(activity, CharacterListFragment.STRING_TYPE, CharacterListFragment.TYPE_ALL_CHARACTER).getAdapter().getItemCount());
    }

    @Test
    public void listsMadeWithoutArgumentsShowEveryAnimeOrCharacter() throws Exception {
        CharacterActivity activity = Robolectric.buildActivity(CharacterActivity.class).setup().get();
        // The screen's fragment is replaced with one from the plain constructor to test the
        // default type. executePendingTransactions applies the commit at once, so the new
        // RecyclerView can be found straight away.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, new CharacterListFragment()).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        final RecyclerView characters = (RecyclerView) activity.findViewById(R.id.recyclerview);
        TestServer.waitFor(() -> characters.getAdapter().getItemCount() == 8);

        // The same container now switches to an anime list, and 4 rows are expected, the same as
        // the all-anime count.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, new AnimeListFragment()).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        final RecyclerView anime = (RecyclerView) activity.findViewById(R.id.recyclerview);
        TestServer.waitFor(() -> anime.getAdapter().getItemCount() == 4);
    }
}
