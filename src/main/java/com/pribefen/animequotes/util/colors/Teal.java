/*
 * Maps the teal shade constants shared by BaseColour subclasses to ARGB ints read from teal colour
 * resources, so any code that accepts a BaseColour can pull teal shades by the same keys it uses
 * for other palettes.
 */
package com.pribefen.animequotes.util.colors;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.pribefen.animequotes.R;

import java.util.HashMap;

public class Teal extends BaseColour {

    @Override
    public HashMap<String, Integer> get(Context c) {
        // Nothing is memoised; each call allocates this map and resolves all fourteen colours
        // again.
        HashMap<String, Integer> colors = new HashMap<>();

        // Suffixes match keys one to one, so COLOR_300 holds the value of material_teal_300 as
        // resolved by ContextCompat.getColor.
        colors.put(COLOR_50, ContextCompat.getColor(c, R.color.material_teal_50));
        colors.put(COLOR_100, ContextCompat.getColor(c, R.color.material_teal_100));
        colors.put(COLOR_200, ContextCompat.getColor(c, R.color.material_teal_200));
        colors.put(COLOR_300, ContextCompat.getColor(c, R.color.material_teal_300));
        colors.put(COLOR_400, ContextCompat.getColor(c, R.color.material_teal_400));
        colors.put(COLOR_500, ContextCompat.getColor(c, R.color.material_teal_500));
        colors.put(COLOR_600, ContextCompat.getColor(c, R.color.material_teal_600));
        colors.put(COLOR_700, ContextCompat.getColor(c, R.color.material_teal_700));
        colors.put(COLOR_800, ContextCompat.getColor(c, R.color.material_teal_800));
        colors.put(COLOR_900, ContextCompat.getColor(c, R.color.material_teal_900));

        // The accent range stops at four entries, so a lookup for a missing accent gives null.
        colors.put(COLOR_A100, ContextCompat.getColor(c, R.color.material_teal_A100));
        colors.put(COLOR_A200, ContextCompat.getColor(c, R.color.material_teal_A200));
        colors.put(COLOR_A400, ContextCompat.getColor(c, R.color.material_teal_A400));
        colors.put(COLOR_A700, ContextCompat.getColor(c, R.color.material_teal_A700));

        return colors;
    }

}
