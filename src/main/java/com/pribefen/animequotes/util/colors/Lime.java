package com.pribefen.animequotes.util.colors;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.pribefen.animequotes.R;

import java.util.HashMap;

/**
 * Lime palette: fourteen colour ints keyed by shade name.
 */
public class Lime extends BaseColour {

    /**
     * Each call builds a new map from c's resources; a missing colour resource throws
     * Resources.NotFoundException.
     */
    @Override
    public HashMap<String, Integer> get(Context c) {
        // HashMap keeps no shade order; iterate over a fixed key list if order matters.
        HashMap<String, Integer> colors = new HashMap<>();

        colors.put("50", ContextCompat.getColor(c, R.color.material_lime_50));
        colors.put("100", ContextCompat.getColor(c, R.color.material_lime_100));
        colors.put("200", ContextCompat.getColor(c, R.color.material_lime_200));
        colors.put("300", ContextCompat.getColor(c, R.color.material_lime_300));
        colors.put("400", ContextCompat.getColor(c, R.color.material_lime_400));
        colors.put("500", ContextCompat.getColor(c, R.color.material_lime_500));
        colors.put("600", ContextCompat.getColor(c, R.color.material_lime_600));
        colors.put("700", ContextCompat.getColor(c, R.color.material_lime_700));
        colors.put("800", ContextCompat.getColor(c, R.color.material_lime_800));
        colors.put("900", ContextCompat.getColor(c, R.color.material_lime_900));

        // Accent shades use "A"-prefixed keys.
        colors.put("A100", ContextCompat.getColor(c, R.color.material_lime_A100));
        colors.put("A200", ContextCompat.getColor(c, R.color.material_lime_A200));
        colors.put("A400", ContextCompat.getColor(c, R.color.material_lime_A400));
        colors.put("A700", ContextCompat.getColor(c, R.color.material_lime_A700));

        return colors;
    }
}
