/*
 * A Button that paints itself in the branding colours once setColor is called; until then it looks
 * as its layout sets it.
 */
package com.jalnono.eccore.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.jalnono.eccore.base.Styles;

/**
 * A button in the event's colours.
 */
public class CustomButtom extends Button {

    public CustomButtom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The event's bar colour behind, and the given text colour (#RRGGBB) or the bar's tint.
     */
    public void setColor(String eventId, String textColor) {
        // A white ColorDrawable tinted through Styles gives a plain background in the bar colour.
        setBackground(Styles.getInstance().getDrawableBarColorEvent(new ColorDrawable(Color.WHITE), eventId, getContext()));
        // parseColor throws IllegalArgumentException on text it cannot read as a colour.
        setTextColor(textColor != null ? Color.parseColor(textColor) : Styles.getInstance().getBarTintColor(eventId));
    }
}
