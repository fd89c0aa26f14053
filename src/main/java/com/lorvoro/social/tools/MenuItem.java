/*
 * Holds a title and a drawable resource id. Both are final, so an entry cannot change after it is
 * built.
 */
package com.lorvoro.social.tools;

import androidx.annotation.DrawableRes;

/**
 * An entry of a screen's icon menu.
 */
public class MenuItem {

    public final String title;
    @DrawableRes
    public final int icon;

    public MenuItem(String title, @DrawableRes int icon) {
        this.title = title;
        this.icon = icon;
    }
}
