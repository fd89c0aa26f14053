/*
 * Adds top padding for the status bar through StatusBarHelper.setPaddingTop the first time the
 * layout is attached to a window.
 */
package com.lorvoro.social.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.torletor.core.tools.StatusBarHelper;

public class AutoFitFrameLayout extends FrameLayout {

    private boolean hasFitStatusBar;

    public AutoFitFrameLayout(@NonNull Context context) {
        super(context);
    }

    public AutoFitFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFitFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The flag stops the padding from being applied again when the view is detached and
        // reattached; without it, every attach would apply it once more.
        if(!hasFitStatusBar) {
            hasFitStatusBar = true;

            StatusBarHelper.setPaddingTop(AutoFitFrameLayout.this);
        }
    }
}
