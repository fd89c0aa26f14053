/*
 * A single static method, so every avatar url goes through the same empty check before Uri.parse.
 */
package com.lorvoro.social.manager.im.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Turns the avatar urls of the app's beans into the Uri the IM kit takes.
 */
public final class UriHelper {

    private UriHelper() {
    }

    /**
     * A null or empty url gives null rather than an empty Uri.
     */
    public static Uri parseToUri(String url) {
        // Non-empty text is parsed as it is, without checking that it forms a valid url.
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }
}
