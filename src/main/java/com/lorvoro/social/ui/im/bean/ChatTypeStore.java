/*
 * Static fields hold one shared chat mode, target id, publisher flag and plugin tag.
 */
package com.lorvoro.social.ui.im.bean;

public class ChatTypeStore {
    public static int mode;
    public static String targetId;
    public static boolean isPublisher;
    public static String pluginTag;
}
