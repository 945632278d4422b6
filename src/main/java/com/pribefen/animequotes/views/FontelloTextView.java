/*
 * A TextView that always draws in one icon typeface. The typeface is loaded from the app's assets
 * on first construction, and every later instance shares it through a static field.
 */
package com.pribefen.animequotes.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn in the icon font kept in assets/fonts/fontello.ttf.
 */
public class FontelloTextView extends TextView {

    private static final String FONT = "fonts/fontello.ttf";
    private static Typeface sTypeface;

    public FontelloTextView(Context context) {
        this(context, null);
    }

    public FontelloTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The asset is read on the first construction only, and later views reuse the same
        // Typeface object.
        if (sTypeface == null) {
            sTypeface = Typeface.createFromAsset(context.getAssets(), FONT);
        }
        setTypeface(sTypeface);
    }
}
