/*
 * Holds an anime with its quotes as plain id strings instead of Quote objects, and gives the same
 * anime_id and anime_text ContentValues as Anime.
 */
package com.pribefen.animequotes.model;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AnimeShort implements Serializable{
    @SerializedName("_id")
    private String id;
    @SerializedName("anime_text")
    private String animeText;
    @SerializedName("quotes")
    private ArrayList<String> quoteIds;
    @SerializedName("__v")
    private String v;

    public AnimeShort(){}
    /**
     * Builds an anime from id and text alone; quoteIds and v stay null, so getQuotes returns null
     * for such objects.
     */
    public AnimeShort(String id, String animeText){
        this.id=id;
        this.animeText=animeText;
    }
    public String getId() {
        return id;
    }

    public String getAnimeText() {
        return animeText;
    }

    public ArrayList<String> getQuotes() {
        return quoteIds;
    }

    public String getV() {
        return v;
    }

    /**
     * Uses the same keys as Anime.getContentValues, so both types yield rows of the same shape.
     */
    public ContentValues getContentValues(){
        ContentValues cv = new ContentValues();
        cv.put("anime_id", id);
        cv.put("anime_text", animeText);
        return cv;
    }
}
