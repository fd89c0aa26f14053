/*
 * Applies the top padding from StatusBarHelper the first time the toolbar is attached to a window;
 * the three constructors only pass through to MaterialToolbar.
 */
package com.lorvoro.social.widgets.material;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.MaterialToolbar;

import org.torletor.core.tools.StatusBarHelper;

/**
 * A MaterialToolbar that moves its content below the status bar, like AutoFitFrameLayout.
 */
public class AutoFitMaterialToolbar extends MaterialToolbar {

    /**
     * Set on the first attach and never cleared, so each instance is padded at most once.
     */
    private boolean hasFitStatusBar;

    public AutoFitMaterialToolbar(@NonNull Context context) {
        super(context);
    }

    public AutoFitMaterialToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFitMaterialToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Once only, so a re-attach adds no second padding.
        if (!hasFitStatusBar) {
            hasFitStatusBar = true;
            StatusBarHelper.setPaddingTop(this);
        }
    }
}
