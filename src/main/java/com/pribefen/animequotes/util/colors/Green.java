/*
 * Resolves the green palette's fourteen colour resources against a Context and returns a new map
 * from BaseColour shade key to colour int. It covers shades 50 through 900 and accents A100
 * through A700.
 */
package com.pribefen.animequotes.util.colors;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.pribefen.animequotes.R;

import java.util.HashMap;

public class Green extends BaseColour {

    /**
     * ColorFactory returns this palette for code 6 and from getLightRandomColour when position % 5
     * is 1; for example, position 6 gives 1. Each call resolves every resource again rather than
     * reusing an earlier map.
     */
    @Override
    public HashMap<String, Integer> get(Context mContext) {
        HashMap<String, Integer> colorMap = new HashMap<>();
        colorMap.put(COLOR_50, ContextCompat.getColor(mContext, R.color.material_green_50));
        colorMap.put(COLOR_100, ContextCompat.getColor(mContext, R.color.material_green_100));
        colorMap.put(COLOR_200, ContextCompat.getColor(mContext, R.color.material_green_200));
        colorMap.put(COLOR_300, ContextCompat.getColor(mContext, R.color.material_green_300));
        colorMap.put(COLOR_400, ContextCompat.getColor(mContext, R.color.material_green_400));
        colorMap.put(COLOR_500, ContextCompat.getColor(mContext, R.color.material_green_500));
        colorMap.put(COLOR_600, ContextCompat.getColor(mContext, R.color.material_green_600));
        colorMap.put(COLOR_700, ContextCompat.getColor(mContext, R.color.material_green_700));
        colorMap.put(COLOR_800, ContextCompat.getColor(mContext, R.color.material_green_800));
        colorMap.put(COLOR_900, ContextCompat.getColor(mContext, R.color.material_green_900));
        colorMap.put(COLOR_A100, ContextCompat.getColor(mContext, R.color.material_green_A100));
        colorMap.put(COLOR_A200, ContextCompat.getColor(mContext, R.color.material_green_A200));
        colorMap.put(COLOR_A400, ContextCompat.getColor(mContext, R.color.material_green_A400));
        colorMap.put(COLOR_A700, ContextCompat.getColor(mContext, R.color.material_green_A700));
        // The map is new on every call and the caller owns it.
        return colorMap;
    }
}
