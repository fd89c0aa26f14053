/*
 * Draws a frame-layout container with a rounded-rect background, an optional blurred shadow, an
 * optional border and optional rounded clipping of its children. Attribute values are read once at
 * construction. onSizeChanged calls preDraw, which renders the background and the shadow into two
 * view-sized bitmaps and computes the border rectangle. dispatchDraw then builds each frame in
 * order: shadow bitmap, background bitmap, children inside an offscreen layer (masked by the
 * background bitmap when clipping is on), and last the border stroke. Both methods share one
 * Paint, so each step sets the style, color, alpha or xfermode it relies on.
 */
package org.torletor.core.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import org.torletor.core.R;

public class ShadowLayout extends FrameLayout {

    //背景色
    private int backgroundColor;

    /**
     * Border rectangle, inset by half the stroke width; it stays null until preDraw sees a
     * positive strokeWidth, and dispatchDraw skips the border while it is null.
     */
    private RectF strokeRectF;

    /**
     * 边框颜色/宽
     */
    private int strokeColor;
    private float strokeWidth;

    private float shadowX;
    private float shadowY;

    private float roundCornerSize;

    /**
     * 阴影的颜色和半径
     */
    private int shadowColor;
    private float shadowRadius;
    private float shadowHorizontalPadding;

    /**
     * When true, dispatchDraw masks the children with the background bitmap so they stop at its
     * rounded corners.
     */
    private boolean useClipEffect;

    /**
     * Reused offscreen canvas; preDraw points it at whichever bitmap it is filling.
     */
    private Canvas preDrawCanvas;
    private Paint paint;

    /**
     * 背景Bitmap / 阴影Bitmap
     */
    private Bitmap backgroundBitmap;
    private Bitmap shadowBitmap;

    private Path preDrawPath;
    /**
     * DST_IN keeps destination pixels only where the source is opaque, which turns the background
     * bitmap into a mask.
     */
    private PorterDuffXfermode porterDuffXfermode;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        // Without attributes every field keeps its Java default: colors 0 (fully transparent),
        // sizes 0 and clipping off, so no shadow bitmap and no border are made.
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout);
            // 背景色
            backgroundColor = typedArray.getColor(R.styleable.ShadowLayout_backgroundColor, Color.WHITE);
            // 边框的颜色/宽度
            strokeColor = typedArray.getColor(R.styleable.ShadowLayout_strokeColor, Color.BLACK);
            strokeWidth = typedArray.getDimension(R.styleable.ShadowLayout_strokeWidth, 0);
            //阴影X轴坐标
            shadowX = typedArray.getDimension(R.styleable.ShadowLayout_shadowX, 0);
            //阴影Y轴坐标
            shadowY = typedArray.getDimension(R.styleable.ShadowLayout_shadowY, 0);
            //阴影颜色
            shadowColor = typedArray.getColor(R.styleable.ShadowLayout_shadowColor, Color.BLACK);
            //阴影半径
            shadowRadius = typedArray.getDimension(R.styleable.ShadowLayout_shadowRadius, 0);
            //阴影水平偏移
            shadowHorizontalPadding = typedArray.getDimension(R.styleable.ShadowLayout_shadowHorizontalPadding, 0);
            //圆角大小
            roundCornerSize = typedArray.getDimension(R.styleable.ShadowLayout_roundCornerSize, 0);
            //是否启用自定义剪裁效果
            useClipEffect = typedArray.getBoolean(R.styleable.ShadowLayout_useClipEffect, false);

            // Returns the TypedArray to the pool; no attribute may be read from it after this.
            typedArray.recycle();
        }

        // Created once here so onSizeChanged and dispatchDraw share them instead of allocating per
        // draw.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        preDrawPath = new Path();
        preDrawCanvas = new Canvas();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 外层布局发生变化时的宽高会传递到preDraw方法中
        preDraw(w, h);
    }

    private void preDraw(int w, int h) {
        // A zero dimension would make Bitmap.createBitmap throw, so nothing is rendered and the
        // previous bitmaps stay until a nonzero size arrives.
        if (w == 0 || h == 0) {
            return;
        }
        //绘制矩形
        final float left = getPaddingLeft();
        final float top = getPaddingTop();
        final float right = w - getPaddingRight();
        final float bottom = h - getPaddingBottom();
        //设置画笔颜色
        paint.setColor(backgroundColor);
        //设置绘制风格
        paint.setStyle(Paint.Style.FILL);
        //如果背景图像不为空, 并且没有被回收, 则回收掉背景
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            // The old bitmap is freed before it is replaced, since each size change allocates a
            // new full-size ARGB bitmap.
            backgroundBitmap.recycle();
        }
        //无论如何都会绘制背景
        backgroundBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        preDrawCanvas.setBitmap(backgroundBitmap);
        //重置预绘制路径
        preDrawPath.reset();
        preDrawPath.addRoundRect(new RectF(left, top, right, bottom), this.roundCornerSize, this.roundCornerSize, Path.Direction.CCW);
        //绘制路径
        preDrawCanvas.drawPath(preDrawPath, paint);
        //若阴影范围大于0
        if (shadowRadius > 0) {
            //如果阴影的位图没有被回收, 则回收掉阴影
            if (shadowBitmap != null && !shadowBitmap.isRecycled()) {
                shadowBitmap.recycle();
            }
            //创建4通道的位图
            shadowBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            preDrawCanvas.setBitmap(shadowBitmap);
            //重置预绘制路径
            preDrawPath.reset();
            //设置图层类型
            setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
            //设置阴影层
            paint.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
            // The shadow shape is narrowed by shadowHorizontalPadding on both sides, so 8 on the
            // 10..190 rect gives 18..182 and less blur shows at the sides than above and below.
            preDrawPath.addRoundRect(
                new RectF(left + shadowHorizontalPadding, top, right - shadowHorizontalPadding,
                    bottom), this.roundCornerSize, this.roundCornerSize, Path.Direction.CCW);
            preDrawCanvas.drawPath(preDrawPath, paint);
            //清除阴影层
            paint.clearShadowLayer();
            //设置图层类型
            setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }

        //如果描边宽度大于0
        if (strokeWidth > 0) {
            // Each edge moves inward by half the stroke width because a stroke is centred on its
            // path; width 4 on (10,10)-(190,90) gives (12,12)-(188,88), keeping the whole line
            // inside the background.
            final float strokeLeft = left + strokeWidth / 2f;
            final float strokeTop = top + strokeWidth / 2f;
            final float strokeRight = right - strokeWidth / 2f;
            final float strokeBottom = bottom - strokeWidth / 2f;
            this.strokeRectF = new RectF(strokeLeft, strokeTop, strokeRight, strokeBottom);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Alpha is reset to opaque because drawBitmap applies the paint's alpha, and the paint's
        // color was last set from backgroundColor or strokeColor, either of which may be
        // translucent.
        paint.setAlpha(255);
        //如果阴影的范围大于0, 且阴影的位图不为空, 则绘制阴影的位图
        if (shadowRadius > 0 && shadowBitmap != null) {
            // The shadow goes first so the background bitmap covers the shape and only the blur
            // around it stays visible.
            canvas.drawBitmap(shadowBitmap, 0, 0, paint);
        }

        //如果预绘制背景不为空则绘制预背景
        if (backgroundBitmap != null) {
            canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
        }

        //创建裁剪层
        final int saveCount = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        //绘制子View
        super.dispatchDraw(canvas);
        //启用自定义视图裁剪, 通过预绘制背景位图到画布上实现. 并且通过PorterDuff这个模式实现裁剪的目的
        if (backgroundBitmap != null && useClipEffect) {
            // The xfermode is removed right after so the border below and the next frame's bitmaps
            // draw normally.
            paint.setXfermode(porterDuffXfermode);
            canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
            paint.setXfermode(null);
        }
        //恢复画布
        canvas.restoreToCount(saveCount);

        // Drawn after restoreToCount, on top of the children and outside the masked layer, so the
        // mask never trims the border.
        if (strokeWidth > 0 && strokeRectF != null) {
            // Switches the shared paint to STROKE; preDraw sets FILL again before it fills
            // anything.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(strokeRectF, roundCornerSize, roundCornerSize, paint);
        }
    }
}
