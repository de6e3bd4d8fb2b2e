/*
 * Keeps each event's menu as one record and its additional tabs as separate records, and looks up
 * titles from them. getItemTitle reads the menu through getMenu, and getItemTabTitle reads a
 * single tab by its id. Both return "" until insertMenu or insertTabs has run for the event.
 */
package com.jalnono.eccore.database;

import android.content.Context;

import com.jalnono.eccore.model.Menu;
import com.jalnono.eccore.model.User;

import java.util.List;

/**
 * Each event's menu and additional tabs.
 */
public class ORMMenu {

    private final DatabaseHandler mDatabase;

    private ORMMenu(Context context) {
        mDatabase = new DatabaseHandler(context);
    }

    public static ORMMenu getInstance(Context context) {
        return new ORMMenu(context);
    }

    public void insertMenu(Menu menu, String eventId, User user) {
        // Stored under the fixed key "menu" within the event's scope, the key getMenu reads back.
        mDatabase.insertRecord("menu", eventId, "menu", menu, "0");
    }

    /**
     * null when no menu is stored for the event.
     */
    public Menu getMenu(String eventId) {
        return mDatabase.getRecord("menu", eventId, "menu", Menu.class);
    }

    public void insertTabs(List<Menu.Item> tabs, String eventId) {
        mDatabase.insertRecords("tab", eventId, tabs, true, "0");
    }

    /**
     * The title of the event's menu item for the action, or "".
     */
    public String getItemTitle(String eventId, String action) {
        Menu menu = getMenu(eventId);
        if (menu != null && menu.getItems() != null) {
            for (Menu.Item item : menu.getItems()) {
                // A null item action simply does not match, and the first matching item wins.
                if (action.equals(item.getAction())) {
                    return item.getTitle();
                }
            }
        }
        return "";
    }

    /**
     * The title of the event's additional tab with the id, or "".
     */
    public String getItemTabTitle(String eventId, String action, String tabId) {
        // tabId is the record key among the tabs that insertTabs stored for the event.
        Menu.Item tab = mDatabase.getRecord("tab", eventId, String.valueOf(tabId), Menu.Item.class);
        return tab == null ? "" : tab.getTitle();
    }
}
