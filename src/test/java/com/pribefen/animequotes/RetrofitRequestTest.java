package com.pribefen.animequotes;

import com.pribefen.animequotes.model.Anime;
import com.pribefen.animequotes.model.Character;
import com.pribefen.animequotes.model.Quote;
import com.pribefen.animequotes.retrofit.RetrofitRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RetrofitRequestTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void anAnimeOrCharacterByIdComesWithItsQuotes() throws Exception {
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
