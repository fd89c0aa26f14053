/*
 * Maps plain club ids to chat group target ids by adding the "club-" prefix, and back by removing
 * it; null passes through as null, and input already in the target form comes back unchanged.
 */
package com.lorvoro.social.ui.club.utils;

public final class Clubs {

    /**
     * 融云对应的群组 id 中俱乐部 id 的统一前缀。
     */
    public static final String TARGET_ID_PREFIX = "club-";

    public static String generateRongCouldId(String id) {
        if (id == null) {
            return null;
        }
        if (id.startsWith(TARGET_ID_PREFIX)) {
            return id;
        }
        return TARGET_ID_PREFIX + id;
    }

    public static String getClubId(String targetId) {
        if (targetId == null) {
            return null;
        }
        if (targetId.startsWith(TARGET_ID_PREFIX)) {
            // The first hyphen is the prefix's own, so "club-42" yields "42" and "club-a-b" yields
            // "a-b".
            return targetId.substring(targetId.indexOf("-") + 1, targetId.length());
        }
        return targetId;
    }
}
