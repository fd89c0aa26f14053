/*
 * Field-less marker event; subscribers react to the type alone.
 */
package com.lorvoro.social.events;

public class JouneyReleaseEvent {
    //发布了朋友圈
}
