/*
 * Event carrying a page index int in a public, mutable field.
 */
package com.lorvoro.social.events.navigation;

public class SelectClubIndexEvent {
    //所选中的俱乐部栏目的页面索引
    public int index;

    public SelectClubIndexEvent(int index) {
        this.index = index;
    }
}
