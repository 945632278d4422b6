/*
 * Defines the shade keys that palette maps share, so a caller looks up a shade with the same
 * string whatever palette it holds.
 */
package com.pribefen.animequotes.util.colors;

public abstract class BaseColour implements Colour {


    /**
     * Plain strings rather than resource ids, so they serve as HashMap keys without needing a
     * Context.
     */
    public static final String COLOR_50 = "50";
    public static final String COLOR_100 = "100";
    public static final String COLOR_200 = "200";
    public static final String COLOR_300 = "300";
    public static final String COLOR_400 = "400";
    public static final String COLOR_500 = "500";
    public static final String COLOR_600 = "600";
    public static final String COLOR_700 = "700";
    public static final String COLOR_800 = "800";
    public static final String COLOR_900 = "900";

    /**
     * Some palette maps, such as Grey's, carry no accent keys, and get on those maps returns null
     * for them.
     */
    public static final String COLOR_A100 = "A100";
    public static final String COLOR_A200 = "A200";
    public static final String COLOR_A400 = "A400";
    public static final String COLOR_A700 = "A700";

}
