/*
 * Gives the orange palette as a map from shade constant to resolved ARGB colour: ten tonal steps
 * from 50 to 900 and four accents, each read once per call through the supplied Context.
 */
package com.pribefen.animequotes.util.colors;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.pribefen.animequotes.R;

import java.util.HashMap;

public class Orange extends BaseColour {

    @Override
    public HashMap<String, Integer> get(Context c) {
        // The map is local and new each time, so results from separate calls never share entries.
        HashMap<String, Integer> colors = new HashMap<>();

        // Keys run from the lightest step, 50, to the darkest, 900; the insertion order is lost
        // because HashMap keeps no order.
        colors.put(COLOR_50, ContextCompat.getColor(c, R.color.material_orange_50));
        colors.put(COLOR_100, ContextCompat.getColor(c, R.color.material_orange_100));
        colors.put(COLOR_200, ContextCompat.getColor(c, R.color.material_orange_200));
        colors.put(COLOR_300, ContextCompat.getColor(c, R.color.material_orange_300));
        colors.put(COLOR_400, ContextCompat.getColor(c, R.color.material_orange_400));
        colors.put(COLOR_500, ContextCompat.getColor(c, R.color.material_orange_500));
        colors.put(COLOR_600, ContextCompat.getColor(c, R.color.material_orange_600));
        colors.put(COLOR_700, ContextCompat.getColor(c, R.color.material_orange_700));
        colors.put(COLOR_800, ContextCompat.getColor(c, R.color.material_orange_800));
        colors.put(COLOR_900, ContextCompat.getColor(c, R.color.material_orange_900));

        // Accents are A100, A200, A400 and A700 only; a get for any other key yields null.
        colors.put(COLOR_A100, ContextCompat.getColor(c, R.color.material_orange_A100));
        colors.put(COLOR_A200, ContextCompat.getColor(c, R.color.material_orange_A200));
        colors.put(COLOR_A400, ContextCompat.getColor(c, R.color.material_orange_A400));
        colors.put(COLOR_A700, ContextCompat.getColor(c, R.color.material_orange_A700));

        return colors;
    }

}
