/*
 * Event carrying one page index int, stored in a public field.
 */
package com.lorvoro.social.events.navigation;

public class SelectMessageIndexEvent {
    //所选中的消息栏目的页面索引
    public int index;

    public SelectMessageIndexEvent(int index) {
        this.index = index;
    }
}
