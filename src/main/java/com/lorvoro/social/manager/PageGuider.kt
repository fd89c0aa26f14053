package com.lorvoro.social.manager

/**
 * Opens the app's screens by name; each area adds its members under its own section.
 */
object PageGuider {

    // ---- start ----

    // ---- account ----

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
