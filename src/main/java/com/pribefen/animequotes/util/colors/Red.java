/*
 * Gathers the red palette into a HashMap of resolved ARGB colours: ten tonal entries and four
 * accents, each keyed by a shade constant the BaseColour subclasses share and each read through
 * the Context passed in.
 */
package com.pribefen.animequotes.util.colors;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.pribefen.animequotes.R;

import java.util.HashMap;

public class Red extends BaseColour {

    @Override
    public HashMap<String, Integer> get(Context c) {
        // A new map every call, so callers can change or keep it without affecting other callers.
        HashMap<String, Integer> colors = new HashMap<>();

        // Each id is resolved when this line runs, so the int that comes back reflects the
        // resources of the Context passed in.
        colors.put(COLOR_50, ContextCompat.getColor(c,R.color.material_red_50));
        colors.put(COLOR_100, ContextCompat.getColor(c,R.color.material_red_100));
        colors.put(COLOR_200, ContextCompat.getColor(c,R.color.material_red_200));
        colors.put(COLOR_300, ContextCompat.getColor(c,R.color.material_red_300));
        colors.put(COLOR_400, ContextCompat.getColor(c,R.color.material_red_400));
        colors.put(COLOR_500, ContextCompat.getColor(c,R.color.material_red_500));
        colors.put(COLOR_600, ContextCompat.getColor(c,R.color.material_red_600));
        colors.put(COLOR_700, ContextCompat.getColor(c,R.color.material_red_700));
        colors.put(COLOR_800, ContextCompat.getColor(c,R.color.material_red_800));
        colors.put(COLOR_900, ContextCompat.getColor(c,R.color.material_red_900));

        // Only A100, A200, A400 and A700 are filled among the accents.
        colors.put(COLOR_A100, ContextCompat.getColor(c,R.color.material_red_A100));
        colors.put(COLOR_A200, ContextCompat.getColor(c,R.color.material_red_A200));
        colors.put(COLOR_A400, ContextCompat.getColor(c,R.color.material_red_A400));
        colors.put(COLOR_A700, ContextCompat.getColor(c,R.color.material_red_A700));

        return colors;
    }

}
