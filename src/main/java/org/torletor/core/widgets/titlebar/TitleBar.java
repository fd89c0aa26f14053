/*
 * Builds its whole row in code: a back button, a weighted title that takes the spare width, and a
 * right button that is hidden when app:rightText is absent. Both fixed buttons forward clicks to
 * whatever ButtonHandler is current at click time, so setButtonHandler can replace it at any
 * point. addMenuItem appends further buttons after the right one, each calling its own item's
 * callback.
 */
package org.torletor.core.widgets.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import org.torletor.core.R;

/**
 * Bar with a back button on the left, the title (app:title) in the middle and, on the right, an
 * action button (app:rightText, shown only when given) followed by added menu items. Until a
 * ButtonHandler is set, the back button acts as back in the hosting activity.
 */
public class TitleBar extends LinearLayout {

    private final TextView tvTitle;
    private final TextView tvRight;
    private ButtonHandler buttonHandler;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 48dp converted with the display density, for example 144 pixels at a density of 3.
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        CharSequence title = null;
        CharSequence rightText = null;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
            title = ta.getText(R.styleable.TitleBar_title);
            rightText = ta.getText(R.styleable.TitleBar_rightText);
            ta.recycle();
        }
        // With a context that is not an Activity, no handler is set and both fixed buttons do
        // nothing until setButtonHandler is called.
        if (context instanceof Activity) {
            buttonHandler = new DefaultButtonHandler((Activity) context);
        }
        TextView tvBack = button("返回");
        tvBack.setOnClickListener(v -> {
            if (buttonHandler != null) {
                buttonHandler.onLeftClick(v);
            }
        });
        addView(tvBack);
        tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTextColor(0xFF222222);
        tvTitle.setGravity(Gravity.CENTER);
        // A width of 0 with weight 1 gives the title all the width the buttons leave. Its text is
        // centred within that space, so it sits at the bar's centre only when both sides are
        // equally wide.
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvRight = button(rightText);
        // A null rightText hides the button but leaves it in the row, so later menu items still
        // follow it.
        tvRight.setVisibility(rightText == null ? GONE : VISIBLE);
        tvRight.setOnClickListener(v -> {
            if (buttonHandler != null) {
                buttonHandler.onRightClick(v);
            }
        });
        addView(tvRight);
    }

    private TextView button(CharSequence text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(0xFF222222);
        // 12dp of padding on every side enlarges the touch area well beyond the text.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public void setButtonHandler(ButtonHandler buttonHandler) {
        this.buttonHandler = buttonHandler;
    }

    public void addMenuItem(TitleMenuItem item) {
        TextView button = button(item.title);
        button.setOnClickListener(v -> {
            // The callback is read on each click, so a callback set on the item after it was added
            // still takes effect.
            if (item.clickCallback != null) {
                item.clickCallback.onClick();
            }
        });
        addView(button);
    }
}
