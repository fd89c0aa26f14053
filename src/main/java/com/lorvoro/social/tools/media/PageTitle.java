/*
 * Draws a row of three tab titles that follow a ViewPager's scroll. As the page offset moves from
 * 0 to 1, the current page's title shrinks from the large size and fades from the highlight color,
 * while the next title grows and takes on the highlight. onPageScrolled stores the page index and
 * fraction and requests a redraw. onDraw lays the titles out left to right, records each x in
 * titlePositions, then draws a rounded underline whose start and width blend between the current
 * and next titles.
 */
package com.lorvoro.social.tools.media;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PageTitle extends View implements ViewPager.OnPageChangeListener {

    private String[] titles = { "附近", "活跃", "新人" };
    /**
     * titlePositions needs one entry per title, because onDraw writes and reads it by the same
     * index.
     */
    private float[] titlePositions = { 0, 0, 0 }; // 标题位置
    /**
     * Index of the first page the pager currently shows; it must stay below titles.length, or
     * onDraw reads past titlePositions.
     */
    private int position;
    /**
     * Fraction from 0 to 1 of the way from page position to position + 1.
     */
    private float positionOffset;

    private int normalColor = 0x88ffffff;
    private int currentColor = 0xff00ffaa;
    /**
     * Blends the two colors by positionOffset; currentColor also paints the underline.
     */
    private ArgbEvaluator evaluator = new ArgbEvaluator();

    private float maxTextSize;
    private float minTextSize;
    /**
     * delta is the size a title gains between minTextSize and maxTextSize; distance is the
     * horizontal gap between titles.
     */
    private float delta;
    private float distance;

    private float indicatorHeight;
    private float indicatorGap;
    private float indicatorCorner;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageTitle(Context context) {
        this(context, null);
    }

    public PageTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sizes are given in dp and converted to pixels with the screen density; at density 2 the text
     * runs from 32 to 68 px, delta is 36 px and titles sit 32 px apart.
     */
    public PageTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(Color.WHITE);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;

        maxTextSize = 34 * density;
        minTextSize = 16 * density;
        delta = maxTextSize - minTextSize;

        distance = 16 * density;

        indicatorGap = 5 * density;
        indicatorHeight = 1.2f * density;
        // A corner radius of half the height gives the underline fully rounded ends.
        indicatorCorner = indicatorHeight / 2;
    }

    /**
     * At density 2, with position 0 and positionOffset 0.25, title 0 gets 32 + 36 × 0.75 = 59 px,
     * a color a quarter of the way from currentColor to normalColor, and bold text. Title 1 gets
     * 32 + 9 = 41 px and is not bold, and title 2 stays at 32 px in normalColor.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float indicatorPositionStart = 0;
        float indicatorPositionStop = 0;
        float currentX = 0;

        for (int i = 0; i < titles.length; i++) {
            boolean bold = false;
            String title = titles[i];
            float textSize = minTextSize;
            int color = normalColor;

            if (i == position) {
                textSize += delta * (1 - positionOffset);
                color = (Integer) evaluator.evaluate(positionOffset, currentColor, normalColor);
                bold = positionOffset < 0.5f;
            } else if (i == position + 1) {
                textSize += delta * positionOffset;
                color = (Integer) evaluator.evaluate(positionOffset, normalColor, currentColor);
                bold = positionOffset > 0.5f;
            }

            paint.setColor(color);
            // The size is truncated to whole pixels, so measured widths and the underline change
            // in small steps.
            paint.setTextSize((int) textSize);
            paint.setFakeBoldText(bold);
            float measureText = paint.measureText(title); /* 计算标题宽度 */

            // These are the widths of the two titles the underline blends between; if position is
            // the last title, no index matches position + 1 and the stop width stays 0.
            if (i == position) {
                indicatorPositionStart = measureText;
            } else if (i == position + 1) {
                indicatorPositionStop = measureText;
            }

            // The baseline leaves room below the text for the gap and the underline at the bottom
            // of the view.
            float baseline = getHeight() - paint.descent() / 2 - indicatorHeight - indicatorGap;
            titlePositions[i] = currentX;
            canvas.drawText(title, currentX, baseline, paint);

            // The next title starts after this title's width plus the fixed gap, so every position
            // depends on the sizes computed in this pass.
            currentX += measureText + distance;
        }

        // At offset 0 the underline spans the current title exactly, and at 1 the next one.
        // Math.min keeps the index inside the array when position is the last title.
        float indicatorWidth = indicatorPositionStart + (indicatorPositionStop - indicatorPositionStart) * positionOffset;
        float startX = titlePositions[position] + (titlePositions[Math.min(position + 1, titles.length - 1)] - titlePositions[position]) * positionOffset;
        float top = getHeight() - indicatorHeight;

        paint.setColor(currentColor);
        canvas.drawRoundRect(startX,
                top,
                startX + indicatorWidth,
                top + indicatorHeight, indicatorCorner, indicatorCorner, paint);
    }

    /**
     * Runs at each scroll step; invalidate schedules onDraw with the new values.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    /**
     * Only scroll offsets drive the drawing, so state changes and selections are ignored.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}
