/*
 * Unwraps an anime reply whose payload sits under the "anime" key and maps that inner object onto
 * Anime.
 */
package com.pribefen.animequotes.deserializers;

import com.pribefen.animequotes.model.Anime;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class AnimeDeserializer implements JsonDeserializer<Anime> {
    @Override
    public Anime deserialize(JsonElement je, Type type, JsonDeserializationContext jdc) throws JsonParseException {
        JsonElement content = je.getAsJsonObject().get("anime");
        content.getAsJsonObject().get("quotes").getAsJsonArray();
        // A plain Gson without this adapter registered does the mapping, so deserializing Anime
        // here does not call this method again.
        return new Gson().fromJson(content, Anime.class);
    }
}
