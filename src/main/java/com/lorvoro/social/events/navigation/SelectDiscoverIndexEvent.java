/*
 * Event carrying one page index int in a public, mutable field.
 */
package com.lorvoro.social.events.navigation;

public class SelectDiscoverIndexEvent {
    //所选中的发现栏目的页面索引
    public int index;

    public SelectDiscoverIndexEvent(int index) {
        this.index = index;
    }
}
