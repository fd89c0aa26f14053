/*
 * Draws a row of page markers (bars or circles) for a ViewPager or ViewPager2, with one focused
 * marker that slides with the scroll. Setup reads the adapter's page count, and onMeasure sizes
 * the view from it. Scroll callbacks from either pager turn the page index plus fraction into a
 * pixel offset. onDraw applies that offset when painting the focused marker over the dimmed row.
 * ViewPager2 callbacks go through an inner class kept in the pager's tag, so a later setup can
 * unregister it.
 */
package com.lorvoro.social.ui.home.components.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.lorvoro.social.R;

import org.torletor.core.tools.DimensionHelper;

public class PagerIndicator extends View implements ViewPager.OnPageChangeListener {
    /**
     * Shape values come from the shape XML attribute; with any other value onDraw draws nothing.
     */
    private static final int SHAPE_RECT = 1;
    private static final int SHAPE_CIRCLE = 2;

    private ViewPager viewPager;
    private ViewPager2 viewPager2;

    private float indicatorWidth = DimensionHelper.dip2px(10);
    private float indicatorHeight = DimensionHelper.dip2px(3);
    private float distance = DimensionHelper.dip2px(6);

    private int shape = SHAPE_RECT;

    private int indicatorColorFocused;
    private int indicatorColorBlurred;

    private Paint paint;

    /**
     * Page count from the adapter; with 0 or 1 pages onDraw draws nothing.
     */
    private int count;

    private int position;
    /**
     * Horizontal shift of the focused marker in pixels, set by onPageScrolled.
     */
    private float offset;
    private float radius;


    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        indicatorColorFocused = ContextCompat.getColor(context,R.color.textColorGolden);
        indicatorColorBlurred = 0x66aaaaaa;

        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.PagerIndicator);

            // Indices follow the PagerIndicator styleable; each attribute falls back to the
            // default above when unset.
            indicatorWidth = typedArray.getDimension(5,indicatorWidth);
            indicatorHeight = typedArray.getDimension(3,indicatorHeight);
            distance = typedArray.getDimension(2,distance);

            shape = typedArray.getInt(4,shape);

            indicatorColorFocused = typedArray.getColor(1,indicatorColorFocused);
            indicatorColorBlurred = typedArray.getColor(0,indicatorColorBlurred);

            typedArray.recycle();
        }

        // Circles are forced square: height takes the width and the radius is half of it, so a
        // 10px width gives a 5px radius.
        if (SHAPE_CIRCLE == shape) {
            indicatorHeight = indicatorWidth;
            radius = indicatorHeight / 2.0f;
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        float indicatorWaveWidth = 0;
        float indicatorWaveHeight = 0;

        if (count > 0) {
            // Width spans count markers and count-1 gaps, e.g. 3 markers of 10px with 6px gaps
            // give 30 + 12 = 42px.
            indicatorWaveWidth = count * indicatorWidth + ((count - 1) * distance);
            indicatorWaveHeight = indicatorHeight;
        }

        // The extra pixel keeps the size at least 1x1 even with no pages and partly offsets the
        // truncating int cast below.
        indicatorWaveWidth += 1;
        indicatorWaveHeight += 1;

        // Both specs are EXACTLY, so super.onMeasure takes exactly the computed size whatever the
        // parent offers.
        int widthMode = MeasureSpec.EXACTLY;
        int heightMode = MeasureSpec.EXACTLY;

        int width = MeasureSpec.makeMeasureSpec((int) (indicatorWaveWidth), widthMode);
        int height = MeasureSpec.makeMeasureSpec((int) (indicatorWaveHeight), heightMode);

        super.onMeasure(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (count <= 1) {
            return;
        }

        if (SHAPE_RECT == shape) {

            // save/restore undoes the per-marker translations, so the focused marker is drawn from
            // the left edge again.
            canvas.save();

            paint.setColor(indicatorColorBlurred);
            for (int i = 0; i < count; i++) {
                canvas.drawRect(0, 0, indicatorWidth, indicatorHeight, paint);
                canvas.translate(indicatorWidth + distance, 0);
            }

            canvas.restore();

            // The offset is left applied, so the focused marker lands at the current scroll
            // position over the row.
            canvas.translate(offset, 0);
            paint.setColor(indicatorColorFocused);
            canvas.drawRect(0, 0, indicatorWidth, indicatorHeight, paint);

        } else if (SHAPE_CIRCLE == shape) {
            canvas.save();

            paint.setColor(indicatorColorBlurred);
            for (int i = 0; i < count; i++) {
                canvas.drawCircle(radius, radius, radius, paint);
                canvas.translate(indicatorWidth + distance, 0);
            }

            canvas.restore();

            canvas.translate(offset, 0);
            paint.setColor(indicatorColorFocused);
            canvas.drawCircle(radius, radius, radius, paint);
        }
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // Switching pagers removes this listener from the old one so it no longer drives this
        // view.
        if (this.viewPager != viewPager) {
            if (null != this.viewPager) {
                this.viewPager.removeOnPageChangeListener(this);
            }
            this.viewPager = viewPager;
            this.viewPager.addOnPageChangeListener(this);
        }

        PagerAdapter pagerAdapter = this.viewPager.getAdapter();

        if (null == pagerAdapter) {
            // The count is read only here, so the pager needs its adapter before this call, and
            // later count changes need another setup call.
            throw new IllegalStateException("adapter mustn't be null.");
        }

        count = pagerAdapter.getCount();
        position = 0;
        offset = 0;

        requestLayout();
        invalidate();
    }

    public void setupWithViewPager2(ViewPager2 viewPager2) {
        if (this.viewPager2 != viewPager2) {
            if (null != this.viewPager2) {
                // The tag holds the callback from an earlier setup, cast back so it can be
                // unregistered; storing it there replaces any other tag on that pager.
                Object tag = this.viewPager2.getTag();
                if (null != tag) {
                    this.viewPager2.unregisterOnPageChangeCallback((ViewPager2.OnPageChangeCallback) tag);
                }
            }

            this.viewPager2 = viewPager2;

            OnPageChangeCallbackImpl callback = new OnPageChangeCallbackImpl();

            this.viewPager2.setTag(callback);
            this.viewPager2.registerOnPageChangeCallback(callback);
        }

        RecyclerView.Adapter adapter = this.viewPager2.getAdapter();

        if (null == adapter) {
            throw new IllegalStateException("adapter mustn't be null.");
        }

        count = adapter.getItemCount();
        position = 0;
        offset = 0;

        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Offset is the scroll position in marker steps: page 1 scrolled 0.5 with 10px markers and
        // 6px gaps gives 1.5 * 16 = 24px.
        offset = (position + positionOffset) * (distance + indicatorWidth);
        this.invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        this.invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Forwards ViewPager2 callbacks to the same handlers ViewPager uses.
     */
    private class OnPageChangeCallbackImpl extends ViewPager2.OnPageChangeCallback{

        @Override
        public void onPageSelected(int position) {
            PagerIndicator.this.onPageSelected(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            PagerIndicator.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            PagerIndicator.this.onPageScrollStateChanged(state);
        }
    }
}
