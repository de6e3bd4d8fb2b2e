/*
 * Holds what a detail screen needs to draw one button. Title and id are fixed, while the icon can
 * be swapped after creation through setButtonResource.
 */
package com.jalnono.eccore.customviews;

/**
 * A button of a detail screen: its label, icon and view id.
 */
public class DetailItem {
    private final String title;
    /**
     * Not final, since setButtonResource replaces it.
     */
    private int drawable;
    private final int id;

    public DetailItem(String title, int drawable, int id) {
        this.title = title;
        this.drawable = drawable;
        this.id = id;
    }

    public void setButtonResource(int drawable) {
        this.drawable = drawable;
    }

    public String getTitle() {
        return title;
    }

    public int getDrawable() {
        return drawable;
    }

    public int getId() {
        return id;
    }
}
