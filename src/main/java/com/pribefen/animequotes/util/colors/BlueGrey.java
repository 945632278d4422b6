/*
 * Resolves the blue-grey palette's ten colour resources, shades 50 through 900, against a Context.
 * It returns a new map from BaseColour shade key to colour int. No accent entries are put, so
 * looking up A100, A200, A400 or A700 returns null, and unboxing that into an int throws
 * NullPointerException.
 */
package com.pribefen.animequotes.util.colors;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.pribefen.animequotes.R;

import java.util.HashMap;

public class BlueGrey extends BaseColour {

    /**
     * Reached from ColorFactory through code 1 or a random draw of 1.
     */
    @Override
    public HashMap<String, Integer> get(Context mContext) {
        HashMap<String, Integer> colorMap = new HashMap<>();
        colorMap.put(COLOR_50, ContextCompat.getColor(mContext, R.color.material_blue_grey_50));
        colorMap.put(COLOR_100, ContextCompat.getColor(mContext, R.color.material_blue_grey_100));
        colorMap.put(COLOR_200, ContextCompat.getColor(mContext, R.color.material_blue_grey_200));
        colorMap.put(COLOR_300, ContextCompat.getColor(mContext, R.color.material_blue_grey_300));
        colorMap.put(COLOR_400, ContextCompat.getColor(mContext, R.color.material_blue_grey_400));
        colorMap.put(COLOR_500, ContextCompat.getColor(mContext, R.color.material_blue_grey_500));
        colorMap.put(COLOR_600, ContextCompat.getColor(mContext, R.color.material_blue_grey_600));
        colorMap.put(COLOR_700, ContextCompat.getColor(mContext, R.color.material_blue_grey_700));
        colorMap.put(COLOR_800, ContextCompat.getColor(mContext, R.color.material_blue_grey_800));
        colorMap.put(COLOR_900, ContextCompat.getColor(mContext, R.color.material_blue_grey_900));
        return colorMap;
    }
}
