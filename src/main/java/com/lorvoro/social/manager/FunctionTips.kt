/*
 * Shows the daily recommendation tip once, guarded by a per-version sign kept in UserPreference.
 */
package com.lorvoro.social.manager

import android.content.Context
import org.torletor.core.widgets.AlertDialog2

/**
 * One-time tips about a function, shown the first time a user meets it in this version.
 */
object FunctionTips {

    fun showDailyRecommendTips(context: Context?) {
        val key = UserPreference.Keys.SHOW_DAILY_RECOMMEND_TIPS
        if (context == null || !UserPreference.get().getSignWithVersion(key)) return
        // The sign is cleared before the dialog shows, so a later call returns early however this
        // dialog is closed.
        UserPreference.get().setSignWithVersion(key, false)
        AlertDialog2.Builder(context)
                .setMessage("每日推荐：每天为你精选一批优质用户，次日更新")
                .setPositiveButton("知道了", AlertDialog2.OnClickListener { it.dismiss() })
                .show()
    }
}
