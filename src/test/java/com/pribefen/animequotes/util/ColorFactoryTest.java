/*
 * Tests ColorFactory's mapping from an int code to a palette class and from a row position to a
 * light palette. Each palette's shade map is resolved against the application context.
 */
package com.pribefen.animequotes.util;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ColorFactoryTest {

    private final ColorFactory mFactory = new ColorFactory();

    @Test
    public void eachCodeGivesItsPaletteWithEveryShadeResolved() {
        // The array index is the code, from 0 for Blue to 18 for Yellow. With 19 palettes, 19 and
        // -1 fall outside and give null. Each palette's "50" and "900" shades must resolve to
        // different values.
        Class<?>[] palettes = {Blue.class, BlueGrey.class, Brown.class, Cyan.class, DeepOrange.class,
                DeepPurple.class, Green.class, Grey.class, Indigo.class, LightBlue.class, LightGreen.class,
                LightYellow.class, Lime.class, Orange.class, Pink.class, Purple.class, Red.class, Teal.class, Yellow.class};
        for (int code = 0; code < palettes.length; code++) {
            assertEquals(palettes[code], mFactory.getColour(code).getClass());
            HashMap<String, Integer> shades = mFactory.getColour(code).get(RuntimeEnvironment.getApplication());
            assertNotEquals(shades.get("50"), shades.get("900"));
        }
        assertNull(mFactory.getColour(19));
        assertNull(mFactory.getColour(-1));
        // The light yellow palette resolves 14 shades.
        assertEquals(14, mFactory.getColour(ColorFactory.LIGHT_YELLOW_COLOUR).get(RuntimeEnvironment.getApplication()).size());
    }

    @Test
    public void rowsCycleThroughFiveLightPalettes() {
        // Positions 0 to 4 give Blue, Green, Yellow, DeepOrange and Lime, and position 5 wraps
        // back to Blue, so the cycle is five long. Position -1 gives Brown rather than failing.
        Class<?>[] cycle = {Blue.class, Green.class, Yellow.class, DeepOrange.class, Lime.class, Blue.class};
        for (int position = 0; position < cycle.length; position++) {
            assertEquals(cycle[position], mFactory.getLightRandomColour(position).getClass());
        }
        assertEquals(Brown.class, mFactory.getLightRandomColour(-1).getClass());
    }
}
