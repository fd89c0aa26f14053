/*
 * Supplies spacing around each item of a linear RecyclerView through getItemOffsets, and swaps
 * which edges count as leading and trailing by orientation. In a vertical list every item gets
 * left, right and bottom spacing. Top spacing goes only to the first item, and only with
 * includeEdge. The last item's bottom spacing is zeroed unless includeEdge is set. A horizontal
 * list applies the same rule to left and right, while top and bottom always apply.
 */
package com.lorvoro.social.tools.recylcerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分割条
 */
public class LinearSpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Current orientation. Either {@link OrientationHelper#HORIZONTAL} or
     * {@link OrientationHelper#VERTICAL}.
     */
    private int orientation;

    private int left, top, right, bottom;

    /**
     * 是否对顶层和最底层Item创建外部的边距
     */
    private boolean includeEdge;

    /**
     * Uses horizontal for both left and right, and vertical for both top and bottom.
     */
    public LinearSpaceItemDecoration(int orientation, int horizontal, int vertical, boolean includeEdge) {
        this(orientation, horizontal, vertical, horizontal, vertical, includeEdge);
    }

    public LinearSpaceItemDecoration(int orientation, int left, int top, int right, int bottom, boolean includeEdge) {
        this.orientation = orientation;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int itemPosition = parent.getChildAdapterPosition(view);
        // getAdapter() is used without a null check, so the RecyclerView must have an adapter when
        // offsets are computed.
        final int itemCount = parent.getAdapter().getItemCount();

        // Example: with 5 items, position 0 is the start and position 4 the end. With one item it
        // is both, so in a vertical list without includeEdge its bottom is zeroed and its top is
        // not assigned.
        final boolean isStart = itemPosition == 0;
        final boolean isEnd = itemPosition == itemCount - 1;
        if (orientation == OrientationHelper.VERTICAL) {
            outRect.left = left;
            outRect.right = right;
            outRect.bottom = bottom;

            // 最顶部和最底端位置的item仅在includeEdge时创建外部间距
            if (isStart && includeEdge) {
                outRect.top = top;
            }
            if (isEnd && !includeEdge) {
                outRect.bottom = 0;
            }
        } else if (orientation == OrientationHelper.HORIZONTAL) {

            // 若是水平方向，则上下左右空间上的设置和垂直相反
            outRect.top = top;
            outRect.bottom = bottom;
            outRect.right = right;

            if (isStart && includeEdge) {
                outRect.left = left;
            }
            if (isEnd && !includeEdge) {
                outRect.right = 0;
            }
        }
    }
}
