/*
 * Holds the title and description texts that one charge grid cell displays.
 */
package com.lorvoro.social.ui.home.home5.dialog;

public class ChargeDialogItemBean {
    public String title;
    public String desc;

    public ChargeDialogItemBean(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }
}
