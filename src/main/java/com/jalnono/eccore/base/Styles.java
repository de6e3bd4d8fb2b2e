/*
 * Colours the bars' drawables from the branding colours through one shared instance.
 * getBarTintColor gives the foreground colour, and the two drawable methods tint a drawable with
 * the foreground or the background colour.
 */
package com.jalnono.eccore.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.jalnono.ecstaticresources.BrandingResources;

/**
 * The colours of the bars: COLOR_DEFAULT behind, SECOND_COLOR_DEFAULT on top.
 */
public class Styles {

    private static final Styles ourInstance = new Styles();

    public static Styles getInstance() {
        return ourInstance;
    }

    private Styles() {
    }

    public int getBarTintColor(String eventId) {
        // parseColor throws IllegalArgumentException when the branding value is not a colour it
        // can read.
        return Color.parseColor(BrandingResources.SECOND_COLOR_DEFAULT);
    }

    public Drawable getDrawableBarTintColorEvent(Drawable drawable, String eventId, Context context) {
        return tint(drawable, getBarTintColor(eventId));
    }

    public Drawable getDrawableBarColorEvent(Drawable drawable, String eventId, Context context) {
        return tint(drawable, Color.parseColor(BrandingResources.COLOR_DEFAULT));
    }

    private static Drawable tint(Drawable drawable, int color) {
        // mutate gives this drawable its own state, so the filter does not recolour other
        // drawables loaded from the same resource.
        Drawable tinted = drawable.mutate();
        // SRC_IN keeps the drawable's shape and alpha and paints it wholly in the colour.
        tinted.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return tinted;
    }
}
