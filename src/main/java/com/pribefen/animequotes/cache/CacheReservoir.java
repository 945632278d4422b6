/*
 * Turns lists of quotes, anime and characters into arrays and stores them in the Reservoir cache
 * through Quotes, AnimeShorts and CharacterShorts, using the keys declared below. Each getter
 * consumes the stored entry, because those classes delete it on read, and returns an empty list
 * instead of failing. Errors in either direction are only logged.
 */
package com.pribefen.animequotes.cache;

import android.util.Log;

import com.pribefen.animequotes.AnimeListFragment;
import com.pribefen.animequotes.CharacterListFragment;
import com.pribefen.animequotes.QuoteListFragment;
import com.pribefen.animequotes.model.AnimeShort;
import com.pribefen.animequotes.model.CharacterShort;
import com.pribefen.animequotes.model.Quote;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CacheReservoir {

    private static CacheReservoir cache;

    /**
     * Each key is a numeric prefix joined to a fragment's TAG, so keys that share a prefix stay
     * distinct only while those TAGs differ.
     */
    public static final String KEY_ALL_QUOTES = "101" + QuoteListFragment.TAG;
    public static final String KEY_MAX_VIEWED = "102" + QuoteListFragment.TAG;
    public static final String KEY_MAX_FAVOURITED = "103" + QuoteListFragment.TAG;
    public static final String KEY_ANIME_SELECTED = "104" + QuoteListFragment.TAG;
    public static final String KEY_CHARACTER_SELECTED = "105" + QuoteListFragment.TAG;
    public static final String KEY_SEARCH = "106" + QuoteListFragment.TAG;
    public static final String KEY_LOCAL_FAVOURITED = "107" + QuoteListFragment.TAG;

    public static final String KEY_ALL_ANIME = "101" + AnimeListFragment.TAG;
    public static final String KEY_SEARCH_ANIME = "102" + AnimeListFragment.TAG;

    public static final String KEY_ALL_CHARACTER = "101" + CharacterListFragment.TAG;
    public static final String KEY_SEARCH_CHARACTER = "102" + CharacterListFragment.TAG;

    /**
     * Lookup table for getFromKeys; a key left out of this array can never be returned there.
     */
    public static final String[] KEYS = new String[]{
            KEY_ALL_QUOTES,
            KEY_MAX_VIEWED,
            KEY_MAX_FAVOURITED,
            KEY_ANIME_SELECTED,
            KEY_CHARACTER_SELECTED,
            KEY_SEARCH,
            KEY_ALL_ANIME,
            KEY_SEARCH_ANIME,
            KEY_ALL_CHARACTER,
            KEY_SEARCH_CHARACTER,
            KEY_LOCAL_FAVOURITED
    };

    private static final String TAG = CacheReservoir.class.getSimpleName();

    private CacheReservoir() {
    }

    /**
     * Creates the one instance lazily on the first call.
     */
    public static CacheReservoir getInstance() {
        if (cache == null)
            cache = new CacheReservoir();
        return cache;
    }


    /**
     * Any exception, including the NullPointerException from a null list, is logged and dropped,
     * so the caller cannot tell whether the write happened.
     */
    public void setQuotes(String key, ArrayList<Quote> array) {
        try {
            Log.e(TAG, "Enter key: " + key);
            new Quotes(key).putIntoCache(array.toArray(new Quote[array.size()]));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Reading removes the entry, so a second call with the same key may come back empty; a missing
     * entry, whether Reservoir returns null (Arrays.asList then throws) or throws itself, also
     * yields an empty list.
     */
    public ArrayList<Quote> getQuotes(String key) {
        ArrayList<Quote> data;
        try {
            Log.e(TAG, "Exit key: " + key);
            data = new ArrayList<>();
            data.addAll(Arrays.asList(new Quotes(key).getFromCache()));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            data = new ArrayList<>();
        }
        return data;
    }

    public void setAnimeShorts(String key, ArrayList<AnimeShort> array) {
        try {
            Log.e(TAG, "Enter key: " + key);
            new AnimeShorts(key).putIntoCache(array.toArray(new AnimeShort[array.size()]));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public ArrayList<AnimeShort> getAnimeShorts(String key) {
        ArrayList<AnimeShort> data;
        try {
            Log.e(TAG, "Exit key: " + key);
            data = new ArrayList<>();
            data.addAll(Arrays.asList(new AnimeShorts(key).getFromCache()));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            data = new ArrayList<>();
        }
        return data;
    }

    public void setCharacterShorts(String key, ArrayList<CharacterShort> array) {
        try {
            Log.e(TAG, "Enter key: " + key);
            new CharacterShorts(key).putIntoCache(array.toArray(new CharacterShort[array.size()]));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public ArrayList<CharacterShort> getCharacterShorts(String key) {
        ArrayList<CharacterShort> data;
        try {
            Log.e(TAG, "Exit key: " + key);
            data = new ArrayList<>();
            data.addAll(Arrays.asList(new CharacterShorts(key).getFromCache()));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * Gson parses s as a JSON array of the element type; the result is a fixed-size list backed by
     * that array, so add and remove throw UnsupportedOperationException, and a null s makes Gson
     * return null and Arrays.asList throw.
     */
    public static <T> List<T> stringToArray(String s, Class<T[]> clazz) {
        T[] arr = new Gson().fromJson(s, clazz);
        return Arrays.asList(arr);
    }

    /**
     * Example: type 102 with AnimeListFragment.TAG builds the same string as KEY_SEARCH_ANIME and
     * returns that constant; a pair matching no entry in KEYS returns null.
     */
    public static String getFromKeys(int type, String tag) {
        String localKey = type + tag;
        for (int i = 0; i < KEYS.length; i++) {
            if (localKey.equals(KEYS[i])) {
                return KEYS[i];
            }
        }
        return null;
    }
}
