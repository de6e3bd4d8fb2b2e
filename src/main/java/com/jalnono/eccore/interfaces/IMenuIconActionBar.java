/*
 * Callback interface with one method, onMenuClicked, that takes nothing and returns nothing.
 */
package com.jalnono.eccore.interfaces;

public interface IMenuIconActionBar {
    void onMenuClicked();
}
