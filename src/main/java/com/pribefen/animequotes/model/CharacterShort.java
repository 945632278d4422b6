/*
 * Holds a character with its quotes as plain id strings, buildable from id and text alone, and
 * gives the same ContentValues keys as Character.
 */
package com.pribefen.animequotes.model;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CharacterShort implements Serializable{
    @SerializedName("_id")
    private String id;
    @SerializedName("character_text")
    private String characterText;
    private ArrayList<String> quotes;
    @SerializedName("__v")
    private String v;

    public CharacterShort(){}

    /**
     * Sets only id and text; quotes and v stay null, so callers of getQuotes must handle null.
     */
    public CharacterShort(String id, String characterText){
        this.id=id;
        this.characterText=characterText;
    }
    public String getId() {
        return id;
    }

    public String getCharacterText() {
        return characterText;
    }

    public ArrayList<String> getQuotes() {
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
