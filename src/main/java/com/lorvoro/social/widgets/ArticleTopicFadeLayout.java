/*
 * Draws its children into an offscreen layer and then masks the rightmost gradientWidth pixels
 * with a gradient, so content fades from opaque to transparent toward the right edge.
 * onSizeChanged builds the mask bitmap for the current height. dispatchDraw draws the children and
 * applies the mask with DST_IN, which keeps the destination only as far as the mask has alpha.
 */
package com.lorvoro.social.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.torletor.core.tools.DimensionHelper;

/**
 * Description---- 右侧边缘渐隐的布局
 */
public class ArticleTopicFadeLayout extends FrameLayout {

    private Paint paint = new Paint();
    private Bitmap bitmap;
    private int gradientWidth;
    private PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    public ArticleTopicFadeLayout(@NonNull Context context) {
        this(context, null);
    }

    public ArticleTopicFadeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleTopicFadeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The previous mask is recycled before a new one is created for the new height.
        if(bitmap != null) {
            bitmap.recycle();
        }

        gradientWidth = DimensionHelper.dip2px(16);
        bitmap = Bitmap.createBitmap(gradientWidth, h, Bitmap.Config.ARGB_8888);

        // The gradient runs from opaque black at x 0 to transparent at gradientWidth; under DST_IN
        // only its alpha matters.
        paint.setShader(new LinearGradient(0, 0, gradientWidth, 0, new int[]{0xff000000, Color.TRANSPARENT}, new float[]{0 , 1.0f}, Shader.TileMode.CLAMP));

        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, gradientWidth, h, paint);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // The separate layer confines the DST_IN cut to the children, leaving whatever was drawn
        // beneath this layout untouched.
        int saveToBuffer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);

        // The shader from onSizeChanged is cleared so it does not affect the bitmap draw, and the
        // xfermode is removed afterwards so the shared paint is plain again for the next
        // onSizeChanged.
        paint.setShader(null);
        paint.setXfermode(porterDuffXfermode);

        // The mask sits flush with the right edge; e.g. a 300 px wide view with a 48 px gradient
        // places it at x 252.
        canvas.drawBitmap(bitmap, (getWidth() - gradientWidth), 0, paint);

        paint.setXfermode(null);
        // Restoring the layer composites the masked children onto the real canvas.
        canvas.restoreToCount(saveToBuffer);
    }
}
