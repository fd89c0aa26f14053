/*
 * Event carrying a page index int in a public, mutable field.
 */
package com.lorvoro.social.events.navigation;

public class HomeIndexEvent {
    // 导航主界面页面索引事件

    public int index;

    public HomeIndexEvent(int index) {
        this.index = index;
    }
}
