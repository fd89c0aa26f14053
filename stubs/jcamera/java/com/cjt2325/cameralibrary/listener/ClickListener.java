/*
 * Stand-in for the cjt2325 camera library's ClickListener (the library is not served): the left
 * and right buttons of JCameraView.
 */
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}
