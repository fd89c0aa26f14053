/*
 * Holds one preset avatar choice: its id and picture URL.
 */
package com.lorvoro.social.ui.club.beans;

public class PresetAvatar {
    public String id ;
    public String picUrl ;
}
