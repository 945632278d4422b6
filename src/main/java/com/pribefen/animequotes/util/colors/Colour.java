/*
 * Contract for turning a Context into a shade-to-colour-int map.
 */
package com.pribefen.animequotes.util.colors;

import android.content.Context;

import java.util.HashMap;

public interface Colour {

    public HashMap<String, Integer> get(Context mContext);
}
