/*
 * Holds one character as Gson reads it, with full Quote objects, and turns its id and text into
 * ContentValues under character_id and character_text.
 */
package com.pribefen.animequotes.model;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Character implements Serializable{
    @SerializedName("_id")
    private String id;
    @SerializedName("character_text")
    private String characterText;
    /**
     * This field has no SerializedName, so Gson reads it from the JSON key matching the field
     * name, quotes.
     */
    private ArrayList<Quote> quotes;
    @SerializedName("__v")
    private String v;

    public String getId() {
        return id;
    }

    public String getCharacterText() {
        return characterText;
    }

    public ArrayList<Quote> getQuotes() {
        return quotes;
    }

    public String getV() {
        return v;
    }

    public ContentValues getContentValues(){
        ContentValues cv = new ContentValues();
        cv.put("character_id", id);
        cv.put("character_text", characterText);
        return cv;
    }
}
