/*
 * Turns integer colour codes into new palette objects. A caller can name the code, draw one at
 * random, or pick from a fixed five-palette cycle by list position. The public codes run without
 * gaps from 0 to 18, and getRandomColour relies on that: it draws from exactly that range and
 * passes the result to getColour. Every call builds a new palette instance and nothing is cached,
 * so the class keeps no state between calls.
 */
package com.pribefen.animequotes.util;

import com.pribefen.animequotes.util.colors.BaseColour;
import com.pribefen.animequotes.util.colors.Blue;
import com.pribefen.animequotes.util.colors.BlueGrey;
import com.pribefen.animequotes.util.colors.Brown;
import com.pribefen.animequotes.util.colors.Cyan;
import com.pribefen.animequotes.util.colors.DeepOrange;
import com.pribefen.animequotes.util.colors.DeepPurple;
import com.pribefen.animequotes.util.colors.Green;
import com.pribefen.animequotes.util.colors.Grey;
import com.pribefen.animequotes.util.colors.Indigo;
import com.pribefen.animequotes.util.colors.LightBlue;
import com.pribefen.animequotes.util.colors.LightGreen;
import com.pribefen.animequotes.util.colors.LightYellow;
import com.pribefen.animequotes.util.colors.Lime;
import com.pribefen.animequotes.util.colors.Orange;
import com.pribefen.animequotes.util.colors.Pink;
import com.pribefen.animequotes.util.colors.Purple;
import com.pribefen.animequotes.util.colors.Red;
import com.pribefen.animequotes.util.colors.Teal;
import com.pribefen.animequotes.util.colors.Yellow;

import java.util.Random;

public class ColorFactory {
    /**
     * Codes are contiguous from 0 to 18, so the bound of 19 in getRandomColour reaches each one
     * exactly once; any code added above 18 would never be drawn at random.
     */
    public static final int BLUE_COLOUR = 0;
    public static final int BLUE_GREY_COLOUR = 1;
    public static final int BROWN_COLOUR = 2;
    public static final int CYAN_COLOUR = 3;
    public static final int DEEP_ORANGE_COLOUR = 4;
    public static final int DEEP_PURPLE_COLOUR = 5;
    public static final int GREEN_COLOUR = 6;
    public static final int GREY_COLOUR = 7;
    public static final int INDIGO_COLOUR = 8;
    public static final int LIGHT_BLUE_COLOUR = 9;
    public static final int LIGHT_GREEN_COLOUR = 10;
    public static final int LIGHT_YELLOW_COLOUR = 11;
    public static final int LIME_COLOUR = 12;
    public static final int ORANGE_COLOUR = 13;
    public static final int PINK_COLOUR = 14;
    public static final int PURPLE_COLOUR = 15;
    public static final int RED_COLOUR = 16;
    public static final int TEAL_COLOUR = 17;
    public static final int YELLOW_COLOUR = 18;

    /**
     * Returns null for any code outside 0..18, because no case matches and baseColour keeps its
     * initial value. Callers passing unchecked input must handle null.
     */
    public BaseColour getColour(int colour) {
        BaseColour baseColour = null;
        switch (colour) {
            case BLUE_COLOUR:
                baseColour = new Blue();
                break;
            case BLUE_GREY_COLOUR:
                baseColour = new BlueGrey();
                break;
            case BROWN_COLOUR:
                baseColour = new Brown();
                break;
            case CYAN_COLOUR:
                baseColour = new Cyan();
                break;
            case DEEP_ORANGE_COLOUR:
                baseColour = new DeepOrange();
                break;
            case DEEP_PURPLE_COLOUR:
                baseColour = new DeepPurple();
                break;
            case GREEN_COLOUR:
                baseColour = new Green();
                break;
            case GREY_COLOUR:
                baseColour = new Grey();
                break;
            case INDIGO_COLOUR:
                baseColour = new Indigo();
                break;
            case LIGHT_BLUE_COLOUR:
                baseColour = new LightBlue();
                break;
            case LIGHT_GREEN_COLOUR:
                baseColour = new LightGreen();
                break;
            case LIGHT_YELLOW_COLOUR:
                baseColour = new LightYellow();
                break;
            case LIME_COLOUR:
                baseColour = new Lime();
                break;
            case ORANGE_COLOUR:
                baseColour = new Orange();
                break;
            case PINK_COLOUR:
                baseColour = new Pink();
                break;
            case PURPLE_COLOUR:
                baseColour = new Purple();
                break;
            case RED_COLOUR:
                baseColour = new Red();
                break;
            case TEAL_COLOUR:
                baseColour = new Teal();
                break;
            case YELLOW_COLOUR:
                baseColour = new Yellow();
                break;
        }
        return baseColour;
    }

    /**
     * Draws a code uniformly from 0 to 18 and resolves it through getColour. Every value in that
     * range has a case, so the result is never null; for example, a draw of 16 yields a new Red. A
     * new Random is created on each call.
     */
    public BaseColour getRandomColour() {
        Random random = new Random();
        return getColour(random.nextInt(19));
    }

    /**
     * The choice is deterministic, so the same position always gives the same palette.
     * Non-negative positions cycle Blue, Green, Yellow, DeepOrange, Lime and then repeat; position
     * 7 gives 7 % 5 = 2, hence Yellow, and position 10 gives 0, hence Blue.
     */
    public BaseColour getLightRandomColour(int position) {
        BaseColour baseColour;
        switch (position % 5) {
            case 0:
                baseColour = new Blue();
                break;
            case 1:
                baseColour = new Green();
                break;
            case 2:
                baseColour = new Yellow();
                break;
            case 3:
                baseColour = new DeepOrange();
                break;
            case 4:
                baseColour = new Lime();
                break;
            // Reached only for negative positions, because Java's remainder keeps the sign of the
            // dividend: position -3 gives -3 % 5 = -3, which matches no case and so returns Brown.
            default:
                baseColour = new Brown();
                break;
        }
        return baseColour;
    }
}
