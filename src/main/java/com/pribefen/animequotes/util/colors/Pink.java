/*
 * Supplies the pink palette by reading fourteen colour resources into a HashMap under the shared
 * BaseColour shade keys, so a caller can choose a shade by key and receive a ready ARGB int for
 * views or drawables.
 */
package com.pribefen.animequotes.util.colors;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.pribefen.animequotes.R;

import java.util.HashMap;

public class Pink extends BaseColour {

    @Override
    public HashMap<String, Integer> get(Context c) {
        // A fresh map per call; the class caches nothing, so changes a caller makes to the map
        // stay local to that copy.
        HashMap<String, Integer> colors = new HashMap<>();

        // getColor needs a live Context, because the ids are looked up in its resources when the
        // call runs rather than stored here.
        colors.put(COLOR_50, ContextCompat.getColor(c, R.color.material_pink_50));
        colors.put(COLOR_100, ContextCompat.getColor(c, R.color.material_pink_100));
        colors.put(COLOR_200, ContextCompat.getColor(c, R.color.material_pink_200));
        colors.put(COLOR_300, ContextCompat.getColor(c, R.color.material_pink_300));
        colors.put(COLOR_400, ContextCompat.getColor(c, R.color.material_pink_400));
        colors.put(COLOR_500, ContextCompat.getColor(c, R.color.material_pink_500));
        colors.put(COLOR_600, ContextCompat.getColor(c, R.color.material_pink_600));
        colors.put(COLOR_700, ContextCompat.getColor(c, R.color.material_pink_700));
        colors.put(COLOR_800, ContextCompat.getColor(c, R.color.material_pink_800));
        colors.put(COLOR_900, ContextCompat.getColor(c, R.color.material_pink_900));

        // Accent keys cover just A100, A200, A400 and A700.
        colors.put(COLOR_A100, ContextCompat.getColor(c, R.color.material_pink_A100));
        colors.put(COLOR_A200, ContextCompat.getColor(c, R.color.material_pink_A200));
        colors.put(COLOR_A400, ContextCompat.getColor(c, R.color.material_pink_A400));
        colors.put(COLOR_A700, ContextCompat.getColor(c, R.color.material_pink_A700));

        return colors;
    }

}
