/*
 * Tests CacheReservoir, the singleton that hands out stored lists. Each list is read once under
 * its key, a key is chosen from a list type code and a fragment tag, and JSON array text is parsed
 * into a typed list.
 */
package com.pribefen.animequotes.cache;

import com.pribefen.animequotes.AnimeListFragment;
import com.pribefen.animequotes.CharacterListFragment;
import com.pribefen.animequotes.QuoteListFragment;
import com.pribefen.animequotes.model.AnimeShort;
import com.pribefen.animequotes.model.Quote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CacheReservoirTest {

    @Test
    public void aCachedListIsReadOnce() {
        CacheReservoir cache = CacheReservoir.getInstance();
        // Stored quotes may have a null anime or character; the first read returns them with their
        // fields as given.
        cache.setQuotes(CacheReservoir.KEY_MAX_VIEWED, new ArrayList<>(Arrays.asList(
                new Quote("q1", null, new AnimeShort("a1", "Skyward Blade"), "One", 1, 2, "x", "y"),
                new Quote("q2", null, null, "Two", 3, 4, "x", "y"))));
        cache.setAnimeShorts(CacheReservoir.KEY_ALL_ANIME, new ArrayList<>(Arrays.asList(new AnimeShort("a1", "Skyward Blade"))));

        ArrayList<Quote> quotes = cache.getQuotes(CacheReservoir.KEY_MAX_VIEWED);
        assertEquals(2, quotes.size());
        assertEquals("Skyward Blade", quotes.get(0).getAnime().getAnimeText());
        assertEquals(4, quotes.get(1).getViews());
        // A second read of the same key is empty, so reading takes the list out of the cache. A
        // key never set also gives an empty list rather than null.
        assertTrue(cache.getQuotes(CacheReservoir.KEY_MAX_VIEWED).isEmpty());

        assertEquals("a1", cache.getAnimeShorts(CacheReservoir.KEY_ALL_ANIME).get(0).getId());
        assertTrue(cache.getAnimeShorts(CacheReservoir.KEY_ALL_ANIME).isEmpty());
        assertTrue(cache.getCharacterShorts(CacheReservoir.KEY_ALL_CHARACTER).isEmpty());
    }

    @Test
    public void aKeyIsFoundFromItsTypeAndFragment() {
        // One type code maps to different keys by fragment: 102 gives the anime search key for the
        // anime fragment and the character search key for the character fragment. 103 with the
        // anime fragment has no key and gives null.
        assertEquals(CacheReservoir.KEY_ANIME_SELECTED, CacheReservoir.getFromKeys(104, QuoteListFragment.TAG));
        assertEquals(CacheReservoir.KEY_LOCAL_FAVOURITED, CacheReservoir.getFromKeys(107, QuoteListFragment.TAG));
        assertEquals(CacheReservoir.KEY_SEARCH_ANIME, CacheReservoir.getFromKeys(102, AnimeListFragment.TAG));
        assertEquals(CacheReservoir.KEY_SEARCH_CHARACTER, CacheReservoir.getFromKeys(102, CharacterListFragment.TAG));
        assertNull(CacheReservoir.getFromKeys(103, AnimeListFragment.TAG));
    }

    @Test
    public void jsonArrayTextBecomesAList() {
        // The second object has only an id, and it still parses with its other fields left empty.
        // The quotes array of ids becomes a list of strings.
        List<AnimeShort> anime = CacheReservoir.stringToArray(
                "[{\"_id\":\"a1\",\"anime_text\":\"Skyward Blade\",\"quotes\":[\"q1\",\"q2\"]},{\"_id\":\"a2\"}]", AnimeShort[].class);
        assertEquals(2, anime.size());
        assertEquals("Skyward Blade", anime.get(0).getAnimeText());
        assertEquals(Arrays.asList("q1", "q2"), anime.get(0).getQuotes());
        assertEquals("a2", anime.get(1).getId());
    }
}
