/*
 * Holds one anime as Gson reads it from JSON, with its quotes as full Quote objects, and turns its
 * id and text into ContentValues for a database row.
 */
package com.pribefen.animequotes.model;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Anime implements Serializable{
    @SerializedName("_id")
    private String id;
    @SerializedName("anime_text")
    private String animeText;
    @SerializedName("quotes")
    private ArrayList<Quote> quoteIds;
    @SerializedName("__v")
    private String v;

    public String getId() {
        return id;
    }

    public String getAnimeText() {
        return animeText;
    }

    public ArrayList<Quote> getQuotes() {
        return quoteIds;
    }

    public String getV() {
        return v;
    }

    /**
     * Only id and text go into the row, under the keys anime_id and anime_text; quotes and v are
     * left out.
     */
    public ContentValues getContentValues(){
        ContentValues cv = new ContentValues();
        cv.put("anime_id", id);
        cv.put("anime_text", animeText);
        return cv;
    }
}
