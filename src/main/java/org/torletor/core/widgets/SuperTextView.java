/*
 * Extends the AppCompat text view with a drawn rounded background (solid color or two-color linear
 * gradient), a rounded and optionally dashed border, and a gradient on the text itself. The
 * constructor reads attributes once and reconciles the two corner radii. onSizeChanged turns these
 * values into paths and shaders sized to the view. onDraw paints fill, then text, then border with
 * one shared Paint. Because paths and shaders are built only on a size change, the drawn shapes
 * follow the values held when the view last changed size.
 */
package org.torletor.core.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import org.torletor.core.R;

public class SuperTextView extends AppCompatTextView {

    /**
     * Direction codes compared with the integer attributes; 0 means no gradient, and any value
     * outside 1-4 builds no shader either.
     */
    private static final int DIRECTION_NONE = 0;
    private static final int DIRECTION_TOP_TO_BOTTOM = 1;
    private static final int DIRECTION_LEFT_TO_RIGHT = 2;
    private static final int DIRECTION_TOP_LEFT_TO_BOTTOM_RIGHT = 3;
    private static final int DIRECTION_BOTTOM_LEFT_TO_TOP_RIGHT = 4;

    private int fillColor;
    private int fillEndColor;
    private float fillRoundCorner;
    private int fillDirection;

    private int strokeColor;
    private float strokeWidth;
    private float strokeRoundCorner;

    private int textShaderDirection;
    private int textShaderStartColor;
    private int textShaderEndColor;

    private float strokeDashWidth;
    private float strokeDashGap;
    /**
     * Null when no dash width is given, which leaves the border a solid line.
     */
    private DashPathEffect dashPathEffect;

    /**
     * Gradient for the background; while null the fill uses fillColor alone.
     */
    private Shader fillShader;

    /**
     * Each path is null unless its feature is enabled, and onDraw treats null as the signal to
     * skip that layer.
     */
    private Path fillPath;
    private Path strokePath;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SuperTextView(Context context) {
        this(context,null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Without attributes all values stay 0, so nothing extra is drawn and the view draws like
        // a plain text view.
        if (attrs != null) {
            //获取用户自定义属性
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView);

            // The border defaults to the current text color, which is already resolved because the
            // superclass constructor has run.
            this.strokeColor = ta.getColor(R.styleable.SuperTextView_stvStrokeColor, getCurrentTextColor());
            this.strokeWidth = ta.getDimension(R.styleable.SuperTextView_stvStrokeWidth, 0);

            this.strokeDashWidth = ta.getDimension(R.styleable.SuperTextView_stvStrokeDashWidth, 0);
            // The gap defaults to the dash width, giving equal dashes and gaps; a width of 6 alone
            // yields 6 on, 6 off.
            this.strokeDashGap = ta.getDimension(R.styleable.SuperTextView_stvStrokeDashGap, strokeDashWidth);
            if (strokeDashWidth > 0) {
                dashPathEffect = new DashPathEffect(new float[]{strokeDashWidth, strokeDashGap}, 0);
            }

            this.strokeRoundCorner = ta.getDimension(R.styleable.SuperTextView_stvStrokeRoundCorner, 0);

            this.fillColor = ta.getColor(R.styleable.SuperTextView_stvFillColor, 0);
            this.fillEndColor = ta.getColor(R.styleable.SuperTextView_stvFillEndColor, 0);
            this.fillDirection = ta.getInt(R.styleable.SuperTextView_stvFillDirection, DIRECTION_NONE);
            this.fillRoundCorner = ta.getDimension(R.styleable.SuperTextView_stvFillRoundCorner, 0f);

            // Each radius falls back to the other when it is not positive, so setting one radius
            // rounds both: stroke 0 with fill 8 gives 8 for both. Negative values end as 0. Stroke
            // is resolved first, so by the second check it already holds any positive value.
            if (strokeRoundCorner <= 0f) {
                strokeRoundCorner = Math.max(strokeRoundCorner, fillRoundCorner);
                if (strokeRoundCorner <= 0f) {
                    strokeRoundCorner = 0;
                }
            }

            if (fillRoundCorner <= 0f) {
                fillRoundCorner = Math.max(strokeRoundCorner, fillRoundCorner);
                if (fillRoundCorner <= 0f) {
                    fillRoundCorner = 0;
                }
            }

            // Text gradient colors default to 0, which is fully transparent.
            textShaderDirection = ta.getInt(R.styleable.SuperTextView_stvTextShaderDirection, DIRECTION_NONE);
            textShaderStartColor = ta.getColor(R.styleable.SuperTextView_stvTextShaderStartColor, 0);
            textShaderEndColor = ta.getColor(R.styleable.SuperTextView_stvTextShaderEndColor, 0);

            ta.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //边框
        strokePath = null;
        if (strokeWidth > 0) {
            strokePath = new Path();
            // The border path is inset by half the stroke width since a stroke straddles its path;
            // width 4 on a 100x40 view gives (2,2)-(98,38), keeping the line fully visible.
            float padding = strokeWidth / 2f;
            strokePath.addRoundRect(padding, padding, w - padding, h - padding, strokeRoundCorner, strokeRoundCorner, Path.Direction.CW);
        }

        //填充
        fillPath = null;
        fillShader = null;
        // A fill path exists when either a gradient direction or a nonzero fill color is set;
        // fillColor 0 with no direction draws no background.
        if (fillDirection != DIRECTION_NONE || fillColor != 0) {
            fillPath = new Path();
            fillPath.addRoundRect(0, 0, w, h, fillRoundCorner, fillRoundCorner, Path.Direction.CW);

            // The gradient runs from fillColor to fillEndColor, and CLAMP extends the end colors
            // past the endpoints; bottom-left to top-right runs from (0,h) to (w,0).
            if (fillDirection != DIRECTION_NONE) {
                switch (fillDirection) {
                    case DIRECTION_LEFT_TO_RIGHT:
                        fillShader = new LinearGradient(0, 0, w, 0, fillColor, fillEndColor, Shader.TileMode.CLAMP);
                        break;
                    case DIRECTION_TOP_TO_BOTTOM:
                        fillShader = new LinearGradient(0, 0, 0, h, fillColor, fillEndColor, Shader.TileMode.CLAMP);
                        break;
                    case DIRECTION_TOP_LEFT_TO_BOTTOM_RIGHT:
                        fillShader = new LinearGradient(0, 0, w, h, fillColor, fillEndColor, Shader.TileMode.CLAMP);
                        break;
                    case DIRECTION_BOTTOM_LEFT_TO_TOP_RIGHT:
                        fillShader = new LinearGradient(0, h, w, 0, fillColor, fillEndColor, Shader.TileMode.CLAMP);
                        break;
                }
            }
        }

        //文字渐变
        getPaint().setShader(null);
        if (textShaderDirection != DIRECTION_NONE) {
            Shader shader = null;
            switch (textShaderDirection) {
                case DIRECTION_LEFT_TO_RIGHT:
                    shader = new LinearGradient(0, 0, w, 0, textShaderStartColor, textShaderEndColor, Shader.TileMode.CLAMP);
                    break;
                case DIRECTION_TOP_TO_BOTTOM:
                    shader = new LinearGradient(0, 0, 0, h, textShaderStartColor, textShaderEndColor, Shader.TileMode.CLAMP);
                    break;
                case DIRECTION_TOP_LEFT_TO_BOTTOM_RIGHT:
                    shader = new LinearGradient(0, 0, w, h, textShaderStartColor, textShaderEndColor, Shader.TileMode.CLAMP);
                    break;
                case DIRECTION_BOTTOM_LEFT_TO_TOP_RIGHT:
                    shader = new LinearGradient(0, h, w, 0, textShaderStartColor, textShaderEndColor, Shader.TileMode.CLAMP);
                    break;
            }
            // For an unknown direction the shader is still null here, so the text keeps its normal
            // color.
            getPaint().setShader(shader);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //填充背景
        if (fillPath != null) {
            // The fill comes first so the text drawn by super.onDraw sits on top of it.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            // A non-null shader replaces the color; with a null shader the solid fillColor is
            // drawn.
            paint.setShader(fillShader);
            canvas.drawPath(fillPath, paint);
            // The shader is cleared so the border drawn with the same paint takes a plain color.
            paint.setShader(null);
        }

        //绘制文字
        super.onDraw(canvas);

        //描边
        if (strokePath != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            // A null effect draws a solid line; the effect is removed afterwards so later drawing
            // with this paint gets no dashes.
            paint.setPathEffect(dashPathEffect);
            canvas.drawPath(strokePath, paint);
            paint.setPathEffect(null);
        }
    }

    /**
     * Only requests a redraw: paths and shaders are rebuilt in onSizeChanged. The new color shows
     * at once only when a fill path exists and no gradient shader is set, and a gradient keeps the
     * colors it was built with until the next size change.
     */
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }
}
