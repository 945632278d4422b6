/*
 * Calls RetrofitRequest directly against the stub server and checks both the exact request line
 * the server logged and the size or content of the parsed body. lastRequest reads the newest entry
 * of the server's log, so each check must come right after the call it describes. The counts
 * asserted, such as 44 quotes in all, 12 for a2 and 5 for c8, are what the stub's data returns.
 */
package com.pribefen.animequotes;

import com.pribefen.animequotes.model.Anime;
import com.pribefen.animequotes.model.Character;
import com.pribefen.animequotes.model.Quote;
import com.pribefen.animequotes.retrofit.RetrofitRequest;

import com.pribefen.animequotes.model.AnimeShort;
import com.pribefen.animequotes.model.CharacterShort;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import quoteserver.QuoteServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RetrofitRequestTest {

    private QuoteServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TestServer.start();
    }

    /**
     * Indexing with size - 1 throws when no request has been logged yet.
     */
    private String lastRequest() {
        List<String> requests = mServer.getRequests();
        return requests.get(requests.size() - 1);
    }

    @Test
    public void eachOptionCodeAsksForItsOrderAndOnlyTextSearchFilters() throws Exception {
        // The two arrays pair by index: code 101 asks for -_id, 102 for -views, 103 for -favs, 106
        // for _id and 0 for character. Only 106 appends the text regex; the other codes ignore
        // "EMBER".
        String[] sorts = {"sort=-_id", "sort=-views", "sort=-favs", "sort=_id", "sort=character"};
        int[] codes = {101, 102, 103, 106, 0};
        for (int i = 0; i < codes.length; i++) {
            List<Quote> quotes = RetrofitRequest.getInstance().requestQuotes(10, 5, "EMBER", codes[i]).execute().body();
            assertTrue(lastRequest(), lastRequest().startsWith("GET /api/quotes?limit=10&skip=5&" + sorts[i] + "&populate=anime%20character&"));
            assertEquals(codes[i] == 106, lastRequest().endsWith("&quote_text__regex=/EMBER/i"));
            // With limit 10 and skip 5, each unfiltered order returns a full page of 10. The EMBER
            // search skipping 5 finds nothing, because only 4 quotes match, as the next line
            // shows.
            assertEquals(codes[i] == 106 ? 0 : 10, quotes.size());
        }
        assertEquals(4, RetrofitRequest.getInstance().requestQuotes(10, 0, "EMBER", 106).execute().body().size());
        // An empty text with code 106 returns the same 44 quotes as a random request with limit
        // 50, so 44 is the whole set.
        assertEquals(44, RetrofitRequest.getInstance().requestQuotes(50, 0, "", 106).execute().body().size());
        assertEquals(44, RetrofitRequest.getInstance().requestRandomQuotes(50).execute().body().size());
        assertEquals("GET /api/custom/quote/random?limit=50", lastRequest());
    }

    @Test
    public void suggestionsAndShortListsMatchTheirText() throws Exception {
        // Option lookups are fixed at limit 5, sort _id and an empty populate. An empty text sends
        // the regex //, which matches every character, so five come back.
        List<AnimeShort> anime = RetrofitRequest.getInstance().requestAnimeShortOptions("o").execute().body();
        assertEquals("GET /api/animes?limit=5&sort=_id&populate=&anime_text__regex=/o/i", lastRequest());
        assertEquals(3, anime.size());
        assertEquals(5, RetrofitRequest.getInstance().requestCharacterShortOptions("").execute().body().size());
        assertEquals("GET /api/characters?limit=5&sort=_id&populate=&character_text__regex=//i", lastRequest());

        // Paged short lists take limit and skip but no populate. With skip 1, "Kaito Senna" is the
        // second match for "a" in _id order.
        List<CharacterShort> characters = RetrofitRequest.getInstance().requestCharacterShorts(2, 1, "a").execute().body();
        assertEquals("GET /api/characters?limit=2&skip=1&sort=_id&character_text__regex=/a/i", lastRequest());
        assertEquals("Kaito Senna", characters.get(0).getCharacterText());
        assertTrue(RetrofitRequest.getInstance().requestAnimeShorts(10, 0, null).execute().body().isEmpty());

        // A lookup by quote uses only the quotes__in filter, with no paging or sort.
        List<AnimeShort> fromQuote = RetrofitRequest.getInstance().requestAnimeShortFromQuote("q07").execute().body();
        assertEquals("GET /api/animes?quotes__in=q07", lastRequest());
        assertEquals("Clockwork Garden", fromQuote.get(0).getAnimeText());
    }

    @Test
    public void anAnimeOrCharacterByIdComesWithItsQuotes() throws Exception {
        // Lookups by id come back with quotes populated: all 12 quotes of a2 carry anime id a2,
        // and each quote of c8 carries its full character.
        Anime anime = RetrofitRequest.getInstance().requestQuotesFromAnime("a2").execute().body();
        assertEquals("Moonlit Academy", anime.getAnimeText());
        assertEquals(12, anime.getQuotes().size());
        for (Quote quote : anime.getQuotes()) {
            assertEquals("a2", quote.getAnime().getId());
        }

        Character character = RetrofitRequest.getInstance().requestQuotesFromCharacter("c8").execute().body();
        assertEquals("Yuzu Hanazono", character.getCharacterText());
        assertEquals(5, character.getQuotes().size());
        assertEquals("Yuzu Hanazono", character.getQuotes().get(0).getCharacter().getCharacterText());
    }
}
