/*
 * Builds the light yellow palette: it resolves fourteen colour resources through the given Context
 * into packed ARGB ints, keyed by the same shade constants every BaseColour subclass here uses, so
 * one palette can replace another behind the same keys.
 */
package com.pribefen.animequotes.util.colors;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.pribefen.animequotes.R;

import java.util.HashMap;

/**
 * Keeps no state, so a single instance can serve any number of calls.
 */
public class LightYellow extends BaseColour {

    @Override
    public HashMap<String, Integer> get(Context c) {
        // A new map is built on every call and nothing is cached, so a caller may edit the result
        // freely.
        HashMap<String, Integer> colors = new HashMap<>();

        colors.put(COLOR_50, ContextCompat.getColor(c, R.color.material_light_yellow_50));
        colors.put(COLOR_100, ContextCompat.getColor(c, R.color.material_light_yellow_100));
        colors.put(COLOR_200, ContextCompat.getColor(c, R.color.material_light_yellow_200));
        colors.put(COLOR_300, ContextCompat.getColor(c, R.color.material_light_yellow_300));
        colors.put(COLOR_400, ContextCompat.getColor(c, R.color.material_light_yellow_400));
        colors.put(COLOR_500, ContextCompat.getColor(c, R.color.material_light_yellow_500));
        colors.put(COLOR_600, ContextCompat.getColor(c, R.color.material_light_yellow_600));
        colors.put(COLOR_700, ContextCompat.getColor(c, R.color.material_light_yellow_700));
        colors.put(COLOR_800, ContextCompat.getColor(c, R.color.material_light_yellow_800));
        colors.put(COLOR_900, ContextCompat.getColor(c, R.color.material_light_yellow_900));

        // Only four accent keys are filled, so a lookup for an accent such as A500 returns null.
        colors.put(COLOR_A100, ContextCompat.getColor(c, R.color.material_light_yellow_A100));
        colors.put(COLOR_A200, ContextCompat.getColor(c, R.color.material_light_yellow_A200));
        colors.put(COLOR_A400, ContextCompat.getColor(c, R.color.material_light_yellow_A400));
        colors.put(COLOR_A700, ContextCompat.getColor(c, R.color.material_light_yellow_A700));

        return colors;
    }
}
