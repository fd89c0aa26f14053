/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import io.rong.imkit.widget.provider.IContainerItemProvider;

/** Holds the content view of a message row, made by the provider of the message's type. */
public class ProviderContainerView extends FrameLayout {
    private IContainerItemProvider.MessageProvider<?> provider;

    public ProviderContainerView(Context context) {
        super(context);
    }

    public ProviderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The provider's view, made anew when the row last showed another type. */
    public View inflate(IContainerItemProvider.MessageProvider<?> provider) {
        if (this.provider != provider || getChildCount() == 0) {
            removeAllViews();
            addView(provider.newView(getContext(), this));
            this.provider = provider;
        }
        return getChildAt(0);
    }
}
