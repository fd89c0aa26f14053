/*
 * Stand-in for Android-PickerView's WheelView (the library is not served): a vertical wheel of
 * items that the user drags or flings and that settles on one item; getCurrentItem() is the item
 * in the middle band. Drawn with plain text, divider lines and an optional label.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {

    public enum DividerType { FILL, WRAP }

    private static final int IDLE = 0, DRAG = 1, FLING = 2, SNAP = 3;

    private ArrayWheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private final Paint paintOut = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int touchSlop;
    private VelocityTracker velocityTracker;

    private int itemsVisible = 5;
    private float lineSpacingMultiplier = 1.6f;
    private boolean cyclic;
    private boolean alphaGradient;
    private boolean centerLabel = true;
    private String label;
    private int gravity = Gravity.CENTER;
    private DividerType dividerType = DividerType.FILL;

    /** Position of the wheel in items (2.5 = half way between items 2 and 3). */
    private float position;
    private int currentItem;
    private int state = IDLE;
    private float downY, lastY;
    private boolean moved;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paintOut.setColor(0xFFA8A8A8);
        paintCenter.setColor(0xFF2A2A2A);
        paintDivider.setColor(0xFFD5D5D5);
        paintDivider.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        setTextSize(18);
    }

    /**
     * Only an ArrayWheelAdapter is taken here; the library's WheelView.setAdapter accepts any
     * WheelAdapter.
     */
    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
        requestLayout();
    }

    public ArrayWheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        scroller.forceFinished(true);
        state = IDLE;
        int count = count();
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(item, count - 1));
        position = currentItem;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setItemsVisibleCount(int count) {
        // An even count is kept as given here; the library's WheelView rounds an even count up to
        // odd and adds two extra rows for the ends.
        itemsVisible = Math.max(1, count);
        requestLayout();
    }

    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        invalidate();
    }

    public void setDividerColor(int color) {
        paintDivider.setColor(color);
        invalidate();
    }

    public void setDividerType(DividerType type) {
        dividerType = type;
        invalidate();
    }

    /** Text size in dp. */
    public void setTextSize(float size) {
        float px = size * getResources().getDisplayMetrics().density;
        paintOut.setTextSize(px);
        paintCenter.setTextSize(px);
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = Math.max(1f, multiplier);
        requestLayout();
    }

    public void setTextColorOut(int color) {
        paintOut.setColor(color);
        invalidate();
    }

    public void setTextColorCenter(int color) {
        paintCenter.setColor(color);
        invalidate();
    }

    /** true: the label is drawn once beside the middle item; false: after every item. */
    public void isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        if (textHeight <= 0) textHeight = paintCenter.getTextSize();
        return Math.max(1f, textHeight * lineSpacingMultiplier);
    }

    private String text(int index) {
        Object item = adapter.getItem(index);
        // Every item is shown with String.valueOf here; the library's WheelView shows
        // getPickerViewText() for IPickerViewData items and pads integers below 10 to two digits.
        String text = String.valueOf(item);
        if (!centerLabel && label != null) text += label;
        return text;
    }

    private float maxTextWidth() {
        float max = 0;
        for (int i = 0; i < count(); i++) max = Math.max(max, paintCenter.measureText(text(i)));
        if (centerLabel && label != null) max += paintCenter.measureText(label);
        return max;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(maxTextWidth() + paintCenter.getTextSize()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(itemHeight() * itemsVisible) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float top = centerY - h / 2, bottom = centerY + h / 2;
        float lineLeft = 0, lineRight = getWidth();
        if (dividerType == DividerType.WRAP) {
            float w = maxTextWidth() + paintCenter.getTextSize();
            lineLeft = (getWidth() - w) / 2;
            lineRight = lineLeft + w;
        }
        canvas.drawLine(lineLeft, top, lineRight, top, paintDivider);
        canvas.drawLine(lineLeft, bottom, lineRight, bottom, paintDivider);

        int count = count();
        if (count == 0) return;
        int half = itemsVisible / 2 + 1;
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2;
        for (int k = (int) Math.floor(position) - half; k <= (int) Math.ceil(position) + half; k++) {
            int index = k;
            if (cyclic) index = ((k % count) + count) % count;
            else if (k < 0 || k >= count) continue;
            float distance = Math.abs(k - position);
            // Rows sit evenly on a flat strip here; the library's WheelView draws them on a
            // curved, cylinder-like surface that narrows toward the top and bottom.
            float y = centerY + (k - position) * h;
            Paint paint = distance < 0.5f ? paintCenter : paintOut;
            int alpha = paint.getAlpha();
            if (alphaGradient) paint.setAlpha((int) (alpha * Math.max(0f, 1f - distance / half)));
            String text = text(index);
            float width = paint.measureText(text);
            float x;
            int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.LEFT || horizontal == Gravity.START) x = getPaddingLeft();
            else if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) x = getWidth() - getPaddingRight() - width;
            else x = (getWidth() - width) / 2;
            canvas.drawText(text, x, y + baseline, paint);
            paint.setAlpha(alpha);
        }
        if (centerLabel && label != null) {
            float x = (getWidth() + paintCenter.measureText(text(currentItem))) / 2 + paintCenter.getTextSize() / 4;
            canvas.drawText(label, x, centerY + baseline, paintCenter);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        float h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                state = DRAG;
                moved = false;
                downY = lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) moved = true;
                position = clamp(position - (event.getY() - lastY) / h);
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (!moved) {
                    // A tap on an item above or below the middle turns the wheel to it.
                    float centerY = getHeight() / 2f;
                    snapTo(Math.round(position + (event.getY() - centerY) / h));
                } else if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                    int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                    int max = cyclic ? Integer.MAX_VALUE / 2 : (int) ((count() - 1) * h);
                    scroller.fling(0, (int) (position * h), 0, (int) -velocity, 0, 0, min, max);
                    state = FLING;
                    postInvalidateOnAnimation();
                } else {
                    snapTo(Math.round(position));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private float clamp(float p) {
        if (cyclic) return p;
        return Math.max(0, Math.min(p, count() - 1));
    }

    private void snapTo(int target) {
        target = (int) clamp(target);
        float h = itemHeight();
        int from = (int) (position * h);
        scroller.startScroll(0, from, 0, (int) (target * h) - from, 250);
        state = SNAP;
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (state != FLING && state != SNAP) return;
        float h = itemHeight();
        if (scroller.computeScrollOffset()) {
            position = clamp(scroller.getCurrY() / h);
            postInvalidateOnAnimation();
            return;
        }
        if (state == FLING) {
            snapTo(Math.round(position));
            return;
        }
        state = IDLE;
        int count = count();
        int settled = Math.round(position);
        settled = cyclic ? ((settled % count) + count) % count : Math.max(0, Math.min(settled, count - 1));
        position = settled;
        invalidate();
        if (settled != currentItem) {
            currentItem = settled;
            if (onItemSelectedListener != null) onItemSelectedListener.onItemSelected(settled);
        }
    }
}
