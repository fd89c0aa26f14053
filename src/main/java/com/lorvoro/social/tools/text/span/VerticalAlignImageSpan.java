/*
 * An ImageSpan that centres its drawable vertically in the text line. getSize reports the
 * drawable's right bound as the width. When font metrics are supplied, it rewrites ascent,
 * descent, top and bottom so the line spans the drawable's full height around a point a quarter of
 * the font height above the baseline. draw then moves the canvas so the drawable sits midway
 * between the line's top and bottom.
 */
package com.lorvoro.social.tools.text.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 竖直居中
 */
public class VerticalAlignImageSpan extends ImageSpan {

    public VerticalAlignImageSpan(Context context, @DrawableRes int resource) {
        super(context, resource);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;        //这里可以直接用 fm 如果发现效果不对可以使用这个计算
            // Example: a 40px-high drawable and a fontHeight of 20 give drHeight 20 and centerY 5.
            // So descent is 15 and ascent is -25, a 40px span raised 5px above the baseline.
            int drHeight = (rect.bottom - rect.top) / 2;       //drawable高度的一半
            int centerY = fontHeight / 4;
            //对图片进行拉伸适配文本
            fm.descent = drHeight - centerY;                  //descent指的是字母g、y这种有尾巴的
            fm.ascent = -(drHeight + centerY);                //ascent指的是类似于这种h、i、j有突出的地方，有了ascent和descent，行距就被拉大
            fm.bottom = fm.descent;
            fm.top = fm.ascent; //如果设置了这个则上边距才有变化
        }

        return rect.right;

    }


    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        // save and restore keep the translation from affecting anything drawn after this span.
        canvas.save();

        // Example: top 0, bottom 60 and a drawable bottom of 40 give centerY 10, so the drawable
        // covers 10 to 50.
        int centerY = (bottom - top - b.getBounds().bottom) / 2;
        canvas.translate(x, top + centerY); //平移
        b.draw(canvas);
        canvas.restore();
    }
}
