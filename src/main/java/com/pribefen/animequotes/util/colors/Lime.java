/*
 * Turns the lime colour resources into a HashMap of ARGB ints keyed by the shared shade constants,
 * letting code that takes a BaseColour read lime shades without knowing which palette it holds.
 */
package com.pribefen.animequotes.util.colors;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.pribefen.animequotes.R;

import java.util.HashMap;

public class Lime extends BaseColour {

    @Override
    public HashMap<String, Integer> get(Context c) {
        // Each call builds a fresh map and resolves every colour again, so a caller that needs the
        // palette often may want to keep the result.
        HashMap<String, Integer> colors = new HashMap<>();

        // ContextCompat.getColor resolves each id against the Context's resources, using its theme
        // where the platform supports that, and returns the colour as an int.
        colors.put(COLOR_50, ContextCompat.getColor(c, R.color.material_lime_50));
        colors.put(COLOR_100, ContextCompat.getColor(c, R.color.material_lime_100));
        colors.put(COLOR_200, ContextCompat.getColor(c, R.color.material_lime_200));
        colors.put(COLOR_300, ContextCompat.getColor(c, R.color.material_lime_300));
        colors.put(COLOR_400, ContextCompat.getColor(c, R.color.material_lime_400));
        colors.put(COLOR_500, ContextCompat.getColor(c, R.color.material_lime_500));
        colors.put(COLOR_600, ContextCompat.getColor(c, R.color.material_lime_600));
        colors.put(COLOR_700, ContextCompat.getColor(c, R.color.material_lime_700));
        colors.put(COLOR_800, ContextCompat.getColor(c, R.color.material_lime_800));
        colors.put(COLOR_900, ContextCompat.getColor(c, R.color.material_lime_900));

        // Accent entries stop at four; no other accent key gets a value.
        colors.put(COLOR_A100, ContextCompat.getColor(c, R.color.material_lime_A100));
        colors.put(COLOR_A200, ContextCompat.getColor(c, R.color.material_lime_A200));
        colors.put(COLOR_A400, ContextCompat.getColor(c, R.color.material_lime_A400));
        colors.put(COLOR_A700, ContextCompat.getColor(c, R.color.material_lime_A700));

        return colors;
    }
}
