/*
 * Lets a fragment hosted by FragmentContainerActivity supply its menu items and receive each click
 * with its position.
 */
package com.lorvoro.social.tools.components;

import com.lorvoro.social.tools.MenuItem;

import java.util.List;

public interface FragmentContainerMenuOwner {
    List<MenuItem> getMenuItem();
    void onMenuItemClick(int position, MenuItem menuItem);
}
