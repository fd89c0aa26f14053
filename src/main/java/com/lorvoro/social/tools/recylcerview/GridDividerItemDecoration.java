/*
 * Draws divider lines over every visible child of a RecyclerView after the children are drawn, all
 * with one Paint that holds the given color and stroke width. Each line is inset by half the
 * stroke width, so a stroke centred on the line stays inside the child's rectangle. Without
 * includeEdge, a child loses its bottom line when it touches the parent's bottom and its right
 * line when it touches the parent's right. With includeEdge, all bottom and right lines are drawn,
 * plus top lines for children at y 0 and left lines for children at x 0.
 */
package com.lorvoro.social.tools.recylcerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Dividers for GridLayoutManager.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;
    private float halfStrokeWidth;
    private boolean includeEdge;

    public GridDividerItemDecoration(@ColorInt int color, float strokeWidth, boolean includeEdge) {
        // Half the stroke is stored because a stroke is centred on its line; for example, a 4px
        // stroke gives a 2px inset on each side.
        halfStrokeWidth = strokeWidth / 2;
        paint = new Paint();
        this.includeEdge = includeEdge;
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int width = child.getWidth();
            int height = child.getHeight();
            float x = child.getX();
            float y = child.getY();
            float beginX = x + halfStrokeWidth;
            float endX = x + width  - halfStrokeWidth;
            float beginY = y + halfStrokeWidth;
            float endY = y + height - halfStrokeWidth;
            // The test compares the child's bottom with the parent's height, so only children
            // flush with the parent's bottom edge skip this line.
            if (includeEdge || y + height != parent.getHeight()) {
                //绘制底边
                c.drawLine(beginX, endY, beginX + width, endY, paint);
            }
            if (includeEdge && y == 0) {
                // 绘制顶边
                c.drawLine(beginX, beginY, beginX + width, beginY, paint);
            }

            if (includeEdge || x + width != parent.getWidth()) {
                //绘制右边
                c.drawLine(endX, y, endX, y + height, paint);
            }
            if (includeEdge && x == 0) {
                //绘制左边
                c.drawLine(beginX, y, beginX, y + height, paint);
            }
        }
    }

}
