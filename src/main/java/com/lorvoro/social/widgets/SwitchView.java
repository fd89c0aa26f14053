/*
 * Toggle switch drawn on a canvas as a rounded track and a thumb. The thumb's position, width and
 * both colors are interpolated from animProgress, which runs from 0 (unchecked) to 1 (checked). A
 * click calls toggle, which calls setChecked. setChecked lets the optional
 * BeforeCheckedChangeListener veto the change, stores the new state, starts a 300 ms animation and
 * notifies the OnCheckedChangeListener. The animator writes animProgress and redraws on each
 * frame, and isAnimating blocks further changes until the animation ends. onSizeChanged computes
 * the geometry that onDraw reads.
 */
package com.lorvoro.social.widgets;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Checkable;

import com.lorvoro.social.R;

public class SwitchView extends View implements Checkable, ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener, View.OnClickListener {

    private static final int DEFAULT_TRACK_COLOR_NORMAL = 0x33FFFFFF;
    private static final int DEFAULT_TRACK_COLOR_CHECKED = 0xFFFFB400;
    private static final int DEFAULT_THUMB_COLOR_NORMAL = 0xAAFFFFFF;
    private static final int DEFAULT_THUMB_COLOR_CHECKED = 0xFFFFFFFF;
    private static final int DEFAULT_HEIGHT_DP = 46;
    private static final int DEFAULT_THUMB_MARGIN_DP = 4;

    private boolean isChecked;
    /**
     * Interpolation factor from 0 to 1 that onDraw uses for the colors and the thumb position; the
     * animator updates it on each frame.
     */
    private float animProgress;

    /**
     * Set in beginTransition and cleared in onAnimationEnd; while it is true, setChecked and
     * toggle ignore calls.
     */
    private boolean isAnimating;
    /**
     * Keeps broadcast from nesting if the change listener triggers another broadcast.
     */
    private boolean isBroadcasting;

    private int trackColorNormal;
    private int trackColorChecked;
    private int thumbColorNormal;
    private int thumbColorChecked;
    private float thumbMargin;

    private float trackRadius;
    private float thumbRadius;
    private float thumbDiameter;
    private float thumbInitialLeft;
    private float thumbTop;
    private float thumbBottom;
    /**
     * Distance the thumb's left edge travels between the unchecked and checked positions.
     */
    private float thumbMaximumLeft;

    private Paint paint;
    private ArgbEvaluator evaluator;

    private OnCheckedChangeListener onCheckedChangeListener;
    private BeforeCheckedChangeListener beforeCheckedChangeListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        resolveAttributes(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        evaluator = new ArgbEvaluator();
        setOnClickListener(this);
    }

    private void resolveAttributes(Context context, AttributeSet attrs) {
        trackColorNormal = DEFAULT_TRACK_COLOR_NORMAL;
        trackColorChecked = DEFAULT_TRACK_COLOR_CHECKED;
        thumbColorNormal = DEFAULT_THUMB_COLOR_NORMAL;
        thumbColorChecked = DEFAULT_THUMB_COLOR_CHECKED;
        // dp2px truncates, so 4 dp at density 2.75 gives 11 px, not 11.
        thumbMargin = dp2px(DEFAULT_THUMB_MARGIN_DP);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchView);
            trackColorNormal = typedArray.getColor(5, trackColorNormal);
            trackColorChecked = typedArray.getColor(4, trackColorChecked);
            thumbColorNormal = typedArray.getColor(2, thumbColorNormal);
            thumbColorChecked = typedArray.getColor(1, thumbColorChecked);
            thumbMargin = typedArray.getDimension(3, thumbMargin);
            isChecked = typedArray.getBoolean(0, false);
            // Makes the first draw show the thumb at rest in the initial state instead of sliding
            // there.
            animProgress = isChecked ? 1f : 0f;
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // draw track
        paint.setColor((int) evaluator.evaluate(animProgress, trackColorNormal, trackColorChecked));
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), trackRadius, trackRadius, paint);

        // draw thumb
        paint.setColor((int) evaluator.evaluate(animProgress, thumbColorNormal, thumbColorChecked));
        // At progress 1 the left edge is margin + (w - 2·margin - diameter), so the right edge
        // lands at w - margin.
        float thumbLeft = thumbInitialLeft + animProgress * thumbMaximumLeft;
        // The width factor is 1 at both ends and peaks at 1.5 halfway, so the thumb stretches
        // mid-move; a 38 px thumb at progress 0.5 is 57 px wide.
        float thumbRight = thumbLeft + thumbDiameter * (0.5f - Math.abs(0.5f - animProgress) + 1f);
        canvas.drawRoundRect(thumbLeft, thumbTop, thumbRight, thumbBottom, thumbRadius, thumbRadius, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A radius of half the height gives the track fully rounded ends.
        trackRadius = h / 2f;
        // With h = 46 and a margin of 4, the thumb is 38 px across, and thumbMaximumLeft is w - 8
        // - 38.
        thumbDiameter = h - thumbMargin * 2f;
        thumbRadius = thumbDiameter / 2f;
        thumbInitialLeft = thumbMargin;
        thumbTop = thumbMargin;
        thumbBottom = h - thumbMargin;
        thumbMaximumLeft = w - thumbMargin * 2f - thumbDiameter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // Only when both dimensions are exact does the view keep the requested size. Otherwise the
        // width is the exact width or 46 dp, and the height is half of it; at density 2 that is 92
        // by 46 px.
        if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int height;
            if (widthSpecMode == MeasureSpec.EXACTLY) {
                height = MeasureSpec.getSize(widthMeasureSpec);
            } else {
                height = dp2px(DEFAULT_HEIGHT_DP);
            }
            setMeasuredDimension(height, height / 2);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    /**
     * Ignored while an animation runs or when the state would not change. If the before-listener
     * returns true, the change is cancelled and no animation or broadcast happens. byUser is
     * passed to both listeners unchanged.
     */
    public void setChecked(boolean checked, boolean byUser) {
        if (!isAnimating) {
            if (isChecked != checked) {
                if (beforeCheckedChangeListener == null || !beforeCheckedChangeListener.onBeforeCheckedChange(isChecked, checked, byUser)) {
                    isChecked = checked;
                    beginTransition();
                    broadcast(byUser);
                }
            }
        }
    }

    private void broadcast(boolean byUser) {
        // A broadcast that is already in progress returns early instead of notifying the listener
        // again.
        if (isBroadcasting) return;
        isBroadcasting = true;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, isChecked, byUser);
        }
        isBroadcasting = false;
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        toggle(false);
    }

    /**
     * Does nothing while an animation runs; otherwise it asks setChecked for the opposite state.
     */
    private void toggle(boolean byUser) {
        if (isAnimating) return;
        setChecked(!isChecked, byUser);
        beginTransition();
    }

    private void beginTransition() {
        isAnimating = true;
        // Animates from the old state's end of the range to the new one; checking, for example,
        // runs 0 to 1.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(isChecked ? 0f : 1f, isChecked ? 1f : 0f);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(this);
        valueAnimator.addListener(this);
        valueAnimator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator was created with ofFloat, so the animated value is a Float.
        animProgress = (float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Releases the lock so the next click or setChecked call can change the state.
        isAnimating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Clicks are reported to listeners with byUser true; calls made in code through
     * setChecked(boolean) or toggle() report false.
     */
    public void onClick(View v) {
        toggle(true);
    }

    /**
     * Converts dp to pixels with the screen density, dropping any fraction by the int cast.
     */
    private int dp2px(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchView view, boolean isChecked, boolean byUser);
    }

    public interface BeforeCheckedChangeListener {
        /**
         * Returning true cancels the change that was requested.
         */
        boolean onBeforeCheckedChange(boolean oldChecked, boolean newChecked, boolean byUser);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public void setBeforeCheckedChangeListener(BeforeCheckedChangeListener beforeCheckedChangeListener) {
        this.beforeCheckedChangeListener = beforeCheckedChangeListener;
    }
}
