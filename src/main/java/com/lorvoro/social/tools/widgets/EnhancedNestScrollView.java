/*
 * A NestedScrollView that, after the base class has handled a scroll change, passes the new and
 * old horizontal and vertical offsets to one optional listener. The setter takes this class's own
 * interface type, so it adds an overload next to NestedScrollView's own setOnScrollChangeListener
 * rather than replacing it.
 */
package com.lorvoro.social.tools.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class EnhancedNestScrollView extends NestedScrollView {
    public interface OnScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangeListener onScrollChangeListener;

    public EnhancedNestScrollView(@NonNull Context context) {
        super(context);
    }

    public EnhancedNestScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhancedNestScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first so its own scroll handling is done before the listener sees
        // the offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != onScrollChangeListener) {
            onScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }
}
