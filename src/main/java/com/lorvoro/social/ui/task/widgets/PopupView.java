/*
 * Shows a small bubble popup under an anchor view with one line of centered text. When the text is
 * tapped, it hands the PopupWindow to the caller's listener, so the caller decides whether to
 * dismiss it. Each call to show builds a new window and text view, and nothing is kept between
 * calls.
 */
package com.lorvoro.social.ui.task.widgets;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvoro.social.R;

import org.torletor.core.tools.DimensionHelper;

public class PopupView {
    public static void show(CharSequence charSequence, View anchor, OnClickListener listener) {
        final PopupWindow window = new PopupWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setFocusable(true);
        TextView textView = new TextView(anchor.getContext());
        textView.setText(charSequence);
        textView.setTextColor(0xff333333);
        textView.setTextSize(13);
        textView.setBackgroundResource(R.mipmap.bg_popup_bubble);
        // The popup and the text share one fixed width, the value from DimensionHelper.dip2px(50),
        // while the height wraps the text.
        final int width = DimensionHelper.dip2px(50);
        window.setWidth(width);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(textView);
        textView.setOnClickListener(v -> listener.onClick(window));
        window.showAsDropDown(anchor, 0, 0, Gravity.END | Gravity.BOTTOM);
        // Layout params are read only after showAsDropDown has attached the text view, then forced
        // to the popup's width so the centered text spans the whole bubble.
        textView.getLayoutParams().width = width;
        textView.setGravity(Gravity.CENTER);
        textView.requestLayout();
    }

    public interface OnClickListener {
        void onClick(PopupWindow window);
    }
}
