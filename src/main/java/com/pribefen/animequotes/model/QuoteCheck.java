/*
 * Holds the reply to saving a submitted quote, with quote, anime and character as plain strings.
 */
package com.pribefen.animequotes.model;

import com.google.gson.annotations.SerializedName;

public class QuoteCheck {
    private String anime;
    private String character;
    @SerializedName("_id")
    private String id;
    private String quote;
    /**
     * Read here as an int, while the other models keep __v as a String.
     */
    @SerializedName("__v")
    private int v;

    public int getV() {
        return v;
    }

    public String getId() {
        return id;
    }

    public String getQuote() {
        return quote;
    }

    public String getAnime() {
        return anime;
    }

    public String getCharacter() {
        return character;
    }
}
