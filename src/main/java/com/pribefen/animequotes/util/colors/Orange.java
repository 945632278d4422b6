package com.pribefen.animequotes.util.colors;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.pribefen.animequotes.R;

import java.util.HashMap;

/**
 * Orange palette, with the same fourteen keys as the other colour classes here.
 */
public class Orange extends BaseColour {

    /**
     * Colours are resolved once per call through c; the returned ints do not follow a later theme
     * or configuration change.
     */
    @Override
    public HashMap<String, Integer> get(Context c) {
        HashMap<String, Integer> colors = new HashMap<>();

        // Tonal shades "50" to "900" as strings; lookups with any other key return null.
        colors.put("50", ContextCompat.getColor(c, R.color.material_orange_50));
        colors.put("100", ContextCompat.getColor(c, R.color.material_orange_100));
        colors.put("200", ContextCompat.getColor(c, R.color.material_orange_200));
        colors.put("300", ContextCompat.getColor(c, R.color.material_orange_300));
        colors.put("400", ContextCompat.getColor(c, R.color.material_orange_400));
        colors.put("500", ContextCompat.getColor(c, R.color.material_orange_500));
        colors.put("600", ContextCompat.getColor(c, R.color.material_orange_600));
        colors.put("700", ContextCompat.getColor(c, R.color.material_orange_700));
        colors.put("800", ContextCompat.getColor(c, R.color.material_orange_800));
        colors.put("900", ContextCompat.getColor(c, R.color.material_orange_900));

        colors.put("A100", ContextCompat.getColor(c, R.color.material_orange_A100));
        colors.put("A200", ContextCompat.getColor(c, R.color.material_orange_A200));
        colors.put("A400", ContextCompat.getColor(c, R.color.material_orange_A400));
        colors.put("A700", ContextCompat.getColor(c, R.color.material_orange_A700));

        return colors;
    }

}
