package com.lorvoro.social.manager

import android.content.Context

import com.lorvoro.social.tools.webview.WebActivity

/**
 * Opens the app's screens by name; each area adds its members under its own section.
 */
object PageGuider {

    // ---- start ----

    // ---- account ----

    @JvmStatic
    fun userAgreement(context: Context) {
        WebActivity.start(context, "用户协议", "file:///android_asset/web/user_agreement.html")
    }

    @JvmStatic
    fun privacyPolicy(context: Context) {
        WebActivity.start(context, "隐私政策", "file:///android_asset/web/privacy_policy.html")
    }

    // ---- user ----

    // ---- im ----

    // ---- home ----

    // ---- circle ----

    // ---- album / topic ----

    // ---- club ----

    // ---- party ----

    // ---- journey / task ----

    // ---- mine ----

    // ---- media ----
}
