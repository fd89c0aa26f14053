/*
 * Plain stand-in for Umeng share's ShareAction (the SDK is not served). Sharing hands the media
 * to another app (WeChat) on a device; there is no such app here, so share() sends nothing. The
 * caller has already checked that WeChat is usable.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    public ShareAction(Activity activity) {
    }

    /**
     * setPlatform and withMedia keep nothing in this stub, while the SDK's ShareAction stores the
     * platform and media for share() to use.
     */
    public ShareAction setPlatform(SHARE_MEDIA platform) {
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        return this;
    }

    public void share() {
    }
}
