/*
 * Resolves the purple colour resources into a key-to-ARGB map using the shade constants shared by
 * all BaseColour subclasses, so purple can stand in wherever another palette is used and be read
 * with the same keys.
 */
package com.pribefen.animequotes.util.colors;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.pribefen.animequotes.R;

import java.util.HashMap;

public class Purple extends BaseColour {

    @Override
    public HashMap<String, Integer> get(Context c) {
        // Built anew on each call, so every caller gets its own map and no state is kept between
        // calls.
        HashMap<String, Integer> colors = new HashMap<>();

        // Tonal steps 50 to 900 each map to the purple resource with the same suffix, such as
        // COLOR_500 to material_purple_500.
        colors.put(COLOR_50, ContextCompat.getColor(c, R.color.material_purple_50));
        colors.put(COLOR_100, ContextCompat.getColor(c, R.color.material_purple_100));
        colors.put(COLOR_200, ContextCompat.getColor(c, R.color.material_purple_200));
        colors.put(COLOR_300, ContextCompat.getColor(c, R.color.material_purple_300));
        colors.put(COLOR_400, ContextCompat.getColor(c, R.color.material_purple_400));
        colors.put(COLOR_500, ContextCompat.getColor(c, R.color.material_purple_500));
        colors.put(COLOR_600, ContextCompat.getColor(c, R.color.material_purple_600));
        colors.put(COLOR_700, ContextCompat.getColor(c, R.color.material_purple_700));
        colors.put(COLOR_800, ContextCompat.getColor(c, R.color.material_purple_800));
        colors.put(COLOR_900, ContextCompat.getColor(c, R.color.material_purple_900));

        // Four accent shades follow; any accent key not listed here returns null.
        colors.put(COLOR_A100, ContextCompat.getColor(c, R.color.material_purple_A100));
        colors.put(COLOR_A200, ContextCompat.getColor(c, R.color.material_purple_A200));
        colors.put(COLOR_A400, ContextCompat.getColor(c, R.color.material_purple_A400));
        colors.put(COLOR_A700, ContextCompat.getColor(c, R.color.material_purple_A700));

        return colors;
    }
}
