/*
 * Plain stand-in for Umeng share's UMShareAPI (the SDK is not served): the share target app
 * would answer through onActivityResult; none is started here, so no result is waited for.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** A sign-in on the platform's app: none is on this machine, so it fails at once. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // Both callbacks run on the caller's thread before getPlatformInfo returns, while the SDK
        // answers later, once the platform app reports back.
        listener.onStart(platform);
        listener.onError(platform, 0, new IllegalStateException("no " + platform + " app"));
    }
}
