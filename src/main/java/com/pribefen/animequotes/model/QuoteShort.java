/*
 * Holds a quote whose character and anime are plain strings rather than nested objects, with the
 * same counters and timestamps as Quote but no ContentValues conversion.
 */
package com.pribefen.animequotes.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuoteShort implements Serializable{

    @SerializedName ("_id")
    private String id;
    /**
     * Gson reads these as strings, so they match only JSON where character and anime hold string
     * values, not objects.
     */
    private String character;
    private String anime;
    @SerializedName("quote_text")
    private String quoteText;
    /**
     * Primitive counters default to 0 when the JSON omits them.
     */
    private int favs;
    private int views;

    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("__v")
    private String v;

    public QuoteShort(){}

    public String getId() {
        return id;
    }

    public String getCharacter() {
        return character;
    }

    public String getAnime() {
        return anime;
    }

    public String getQuoteText() {
        return quoteText;
    }

    public String getV() {
        return v;
    }

    public int getFavs() {
        return favs;
    }

    public int getViews() {
        return views;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

}
