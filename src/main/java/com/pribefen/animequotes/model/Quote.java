/*
 * Holds one quote with its character and anime nested as short objects, plus counters and
 * timestamps. Gson reads it from JSON, or the constructor builds it by hand. It flattens into
 * ContentValues that store only the ids of the nested character and anime.
 */
package com.pribefen.animequotes.model;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Quote implements Serializable{
@SerializedName ("_id")
private String id;
    private CharacterShort character;
    private AnimeShort anime;

    @SerializedName("quote_text")
    private String quoteText;
    /**
     * Counts are primitive ints, so a reply without favs or views leaves them at 0.
     */
    private int favs;
    private int views;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("__v")
    private String v;

    public Quote (){}

    /**
     * v is not among the arguments and stays null.
     */
    public Quote(String id, CharacterShort character, AnimeShort anime, String quoteText,
                 int favs, int views, String createdAt, String updatedAt){
        this.id=id;
        this.character = character;
        this.anime = anime;
        this.quoteText = quoteText;
        this.favs = favs;
        this.views = views;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getId() {
        return id;
    }

    public CharacterShort getCharacter() {
        return character;
    }

    public AnimeShort getAnime() {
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

    /**
     * Reads ids through getCharacter and getAnime, so both must be non-null or this throws
     * NullPointerException; e.g. a quote with character id c1 and anime id a1 yields
     * character_id=c1 and anime_id=a1 beside its own fields.
     */
    public ContentValues getContentValues(){
        ContentValues cv = new ContentValues();
        cv.put("quote_id", getId());
        cv.put("character_id", getCharacter().getId());
        cv.put("anime_id", getAnime().getId());
        cv.put("quote_text", getQuoteText());
        cv.put("favs", getFavs());
        cv.put("views", getViews());
        cv.put("created_at", getCreatedAt());
        cv.put("updated_at", getUpdatedAt());
        return cv;
    }

}
