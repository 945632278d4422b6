/*
 * Unwraps a character reply whose payload sits under the "character" key and maps that inner
 * object onto Character.
 */
package com.pribefen.animequotes.deserializers;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class CharacterDeserializer implements JsonDeserializer<com.pribefen.animequotes.model.Character> {
    @Override
    public com.pribefen.animequotes.model.Character deserialize(JsonElement je, Type type, JsonDeserializationContext jdc) throws JsonParseException {
        JsonElement content = je.getAsJsonObject().get("character");
        // A fresh Gson without registered adapters does the mapping, so deserializing Character
        // here does not call this method again.
        return new Gson().fromJson(content, com.pribefen.animequotes.model.Character.class);
    }
}
