/*
 * Text view that drops into place to show a short tip, grows a yellow circle behind the text, then
 * slides away. setTipsText resets the translation and starts a 0-to-1 transition over 200; each
 * value scales the circle and redraws, and reaching 1 schedules the slide-out one second later.
 * The view starts hidden by being shifted up by its own height.
 */
package com.lorvoro.social.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import org.torletor.core.tools.animation.ValueTransitionEngine;

public class RefreshTipsTextView extends AppCompatTextView {

    private Paint paint;
    float currentAnimValue;
    private ValueTransitionEngine transitionEngine;
    private float cx, cy;
    private float radius;

    public RefreshTipsTextView(Context context) {
        this(context, null);
    }

    public RefreshTipsTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Hides the view above its laid-out spot until setTipsText brings it back.
        setTranslationY(-getHeight());
        cx = w / 2f;
        cy = h / 2f;
        // Slightly more than half the width, so at full size the circle reaches past both side
        // edges.
        radius = w / 1.9f;
    }

    public RefreshTipsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffffcc00);
        transitionEngine = new ValueTransitionEngine();
        transitionEngine.setTransitionValueUpdateListener(currentAnimValue -> {
            this.currentAnimValue = currentAnimValue;
            invalidate();
            // Only the exact final value 1 triggers the slide-out.
            if (currentAnimValue == 1) {
                fadeOut();
            }
        });
    }

    private void fadeOut() {
        postDelayed(() -> {
            RefreshTipsTextView.this
                    .animate()
                    .translationY(-getHeight())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Clears the circle once the view is hidden, so the next tip grows it
                            // again from nothing.
                            RefreshTipsTextView.this.currentAnimValue = 0;
                            invalidate();
                        }
                    })
                    .start();
        }, 1000);
    }

    public void setTipsText(CharSequence text) {
        setText(text);
        setTranslationY(0);
        transitionEngine.start(0, 1, 200);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before the text so the text stays on top of the circle.
        canvas.drawCircle(cx, cy, radius * currentAnimValue, paint);
        super.onDraw(canvas);
        transitionEngine.computeTransitionValue();
    }
}
