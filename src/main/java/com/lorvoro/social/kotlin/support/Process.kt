/*
 * Runs tasks on a fresh background thread, or posts them to the main thread now or later.
 */
package com.lorvoro.social.kotlin.support

import android.os.Handler
import android.os.Looper

/**
 * Bound to the main looper, so every posted task runs on the main thread.
 */
private val uiHandler = Handler(Looper.getMainLooper())

fun doAsync(task:()->Unit) {
    Thread(Runnable {
        task()
    }).start()
}

fun uiThread(task:()->Unit) {
    uiHandler.post { task() }
}

/**
 * The delay is in milliseconds.
 */
fun postDelayed(delay:Long,task:()->Unit) {
    uiHandler.postDelayed({ task() },delay)
}
