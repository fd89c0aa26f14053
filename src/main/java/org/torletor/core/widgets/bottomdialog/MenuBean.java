/*
 * Menu row data: text plus an optional drawable resource id, where NO_ICON, the default for
 * text-only rows, means no icon.
 */
package org.torletor.core.widgets.bottomdialog;

public class MenuBean {
    public static int NO_ICON = -110;
    public int icon = NO_ICON;
    public CharSequence text;

    public MenuBean(int icon, CharSequence text){
        this.icon = icon;
        this.text = text;
    }

    public MenuBean(CharSequence text){
        this.text = text;
    }

    public boolean hasIcon(){
        return icon != NO_ICON;
    }

}
