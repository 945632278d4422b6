/*
 * Tests AnimeDataHandler, the local favourite store, under Robolectric with the application
 * context. The tests cover inserting, toggling, lookups by id and reading back many large rows. As
 * the asserts show, toggleQuote returns 1 when it stores a quote, 0 when it removes one and -1
 * when the quote cannot be stored.
 */
package com.pribefen.animequotes.db;

import com.pribefen.animequotes.model.AnimeShort;
import com.pribefen.animequotes.model.CharacterShort;
import com.pribefen.animequotes.model.Quote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnimeDataHandlerTest {

    private final AnimeDataHandler mDataHandler = new AnimeDataHandler(RuntimeEnvironment.getApplication());

    /**
     * Texts are built from the ids, so quote("q2", "c2", "a1", ...) carries "Quote q2", "Character
     * c2" and "Anime a1", and what is read back can be checked against the ids.
     */
    private static Quote quote(String id, String characterId, String animeId, String createdAt) {
        return new Quote(id, new CharacterShort(characterId, "Character " + characterId),
                new AnimeShort(animeId, "Anime " + animeId), "Quote " + id, 1, 2, createdAt, "2016-03-01");
    }

    @Test
    public void aQuoteIsStoredOnceAndTogglesOutAndIn() {
        Quote quote = quote("q1", "c1", "a1", "2016-02-01");
        // Inserting the same quote twice returns the same row id and keeps a single row.
        long row = mDataHandler.insertQuote(quote);
        assertTrue(row > 0);
        assertEquals(row, mDataHandler.insertQuote(quote));
        assertEquals(1, mDataHandler.getAllQuotes().size());

        // Toggling a stored quote removes it and returns 0; toggling it again stores it and
        // returns 1.
        assertEquals(0, mDataHandler.toggleQuote(quote));
        assertFalse(mDataHandler.isFavourite("q1"));
        assertEquals(1, mDataHandler.toggleQuote(quote));
        assertTrue(mDataHandler.isFavourite("q1"));
    }

    @Test
    public void aQuoteMissingAFieldIsNotStored() {
        // A null created-at date, a null character or a null quote each give -1, and nothing is
        // stored.
        assertEquals(-1, mDataHandler.insertQuote(quote("q1", "c1", "a1", null)));
        assertEquals(-1, mDataHandler.toggleQuote(new Quote("q2", null, new AnimeShort("a1", "Anime"), "Quote", 0, 0, "x", "y")));
        assertEquals(-1, mDataHandler.toggleQuote(null));
        assertTrue(mDataHandler.getAllQuotes().isEmpty());
    }

    @Test
    public void everyFavouriteComesBackWithItsAnimeAndCharacter() {
        mDataHandler.toggleQuote(quote("q1", "c1", "a1", "2016-02-01"));
        mDataHandler.toggleQuote(quote("q2", "c2", "a1", "2016-02-02"));
        mDataHandler.toggleQuote(quote("q3", "c3", "a2", "2016-02-03"));

        // Each quote must come back joined to its anime and character text. The indexed checks
        // expect the order of insertion, which here is also created-at order: index 1 is q2 with
        // c2 and index 2 is q3 with a2.
        ArrayList<Quote> quotes = mDataHandler.getAllQuotes();
        assertEquals(3, quotes.size());
        for (Quote quote : quotes) {
            Quote stored = mDataHandler.getQuote(quote.getId());
            assertEquals("Quote " + quote.getId(), quote.getQuoteText());
            assertEquals(stored.getCharacter().getCharacterText(), quote.getCharacter().getCharacterText());
            assertEquals(stored.getAnime().getAnimeText(), quote.getAnime().getAnimeText());
        }
        assertEquals("Anime a2", quotes.get(2).getAnime().getAnimeText());
        assertEquals("Character c2", quotes.get(1).getCharacter().getCharacterText());
    }

    @Test
    public void favouritesLargerThanOneCursorWindowAllComeBack() {
        // 100 quotes of 25000 'x' characters each add up to about 2.5 million characters, more
        // than one cursor window holds. getAllQuotes must still return all 100.
        String text = new String(new char[25000]).replace('\0', 'x');
        for (int i = 0; i < 100; i++) {
            mDataHandler.toggleQuote(new Quote("q" + i, new CharacterShort("c1", "Character c1"),
                    new AnimeShort("a1", "Anime a1"), text, 1, 2, "2016-02-01", "2016-03-01"));
        }
        assertEquals(100, mDataHandler.getAllQuotes().size());
    }
}
