/*
 * Keeps one process-wide, in-memory cache of profile users keyed by user id and reached through
 * get(). store adds or replaces an entry, and obtain returns null when the id is absent or has
 * been evicted.
 */
package com.lorvoro.social.ui.user.components.utils;

import androidx.collection.LruCache;

import com.lorvoro.social.bean.user.ProfileUser;

/**
 * Description---- 缓存
 */
public final class ProfileUserCache {

    private final static ProfileUserCache instance = new ProfileUserCache();

    /**
     * Holds at most 30 entries, since LruCache counts each entry as size 1 by default, so storing
     * a 31st evicts the least recently used one.
     */
    private LruCache<String, ProfileUser> lruCache = new LruCache<>(30);

    private ProfileUserCache() {

    }

    public static ProfileUserCache get() {
        return instance;
    }

    // 缓存值
    public void store(ProfileUser profileUser) {

        if (profileUser == null) {
            return;
        }
        lruCache.put(profileUser.userId, profileUser);
    }

    // 获取值
    public ProfileUser obtain(String userId) {
        return lruCache.get(userId);
    }
}
