/*
 * Gson reads items as a JSON array of objects, each becoming an Item with id, action and title
 * strings. A missing items key leaves the list null, which MenuFragment checks before listing
 * titles. TabService parses a bare JSON array straight into Item objects, bypassing this wrapper.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * An event's menu: its items, each an action with the title to show.
 */
public class Menu {
    @SerializedName("items")
    ArrayList<Item> items;

    public ArrayList<Item> getItems() {
        return items;
    }

    /**
     * A menu item, or an additional tab (tabs carry their id).
     */
    public static class Item {
        @SerializedName("id")
        String id;
        @SerializedName("action")
        String action;
        @SerializedName("title")
        String title;

        public String getId() {
            return id;
        }

        public String getAction() {
            return action;
        }

        public String getTitle() {
            return title;
        }
    }
}
