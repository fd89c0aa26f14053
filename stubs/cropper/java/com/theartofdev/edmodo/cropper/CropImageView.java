/*
 * Stand-in for the edmodo image cropper's CropImageView (the library is not served). It loads the
 * picture of a Uri off the main thread, shows it fitted in the view with a crop frame over it,
 * and crops the bitmap for real: the frame is the largest one of the aspect ratio (or the whole
 * picture when no ratio is set), centred, and the user drags it about. getCroppedImageAsync cuts
 * that part out off the main thread, shrinks it to fit inside the asked size if one is given,
 * and hands it to the OnCropImageCompleteListener on the main thread.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CropImageView extends View {

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The cropped bitmap; null when the crop failed. */
    public static class CropResult {
        private final Bitmap bitmap;

        CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private static final int MAX_SIDE = 2048;
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "crop-image");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Matrix matrix = new Matrix();
    private OnCropImageCompleteListener listener;
    private Bitmap bitmap;
    /** The crop frame, in the bitmap's pixels. */
    private final RectF frame = new RectF();
    private int ratioX, ratioY;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x99000000);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    public void setImageUriAsync(Uri uri) {
        Context context = getContext();
        WORKER.execute(() -> {
            Bitmap decoded = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                options.inSampleSize = 1;
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    // The picture's EXIF orientation is not applied here, while the library
                    // rotates the loaded picture to match it.
                    decoded = BitmapFactory.decodeStream(in, null, options);
                }
            } catch (Exception ignored) {
                // An unreadable picture leaves the view empty; a crop then reports the error.
            }
            Bitmap result = decoded;
            mainHandler.post(() -> {
                bitmap = result;
                resetFrame();
            });
        });
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        ratioX = aspectRatioX;
        ratioY = aspectRatioY;
        resetFrame();
    }

    private void resetFrame() {
        if (bitmap != null) {
            float w = bitmap.getWidth(), h = bitmap.getHeight();
            if (ratioX > 0 && ratioY > 0) {
                if (w * ratioY > h * ratioX) w = h * ratioX / ratioY;
                else h = w * ratioY / ratioX;
            }
            float left = (bitmap.getWidth() - w) / 2, top = (bitmap.getHeight() - h) / 2;
            frame.set(left, top, left + w, top + h);
        }
        invalidate();
    }

    public void getCroppedImageAsync() {
        getCroppedImageAsync(0, 0);
    }

    public void getCroppedImageAsync(int reqWidth, int reqHeight) {
        Bitmap source = bitmap;
        RectF area = new RectF(frame);
        WORKER.execute(() -> {
            CropResult result;
            try {
                if (source == null) throw new IllegalStateException("no picture loaded");
                int left = Math.round(area.left), top = Math.round(area.top);
                int width = Math.min(Math.round(area.width()), source.getWidth() - left);
                int height = Math.min(Math.round(area.height()), source.getHeight() - top);
                Bitmap cropped = Bitmap.createBitmap(source, left, top, width, height);
                if (reqWidth > 0 && reqHeight > 0 && (width > reqWidth || height > reqHeight)) {
                    float scale = Math.min((float) reqWidth / width, (float) reqHeight / height);
                    cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)),
                            Math.max(1, Math.round(height * scale)), true);
                }
                result = new CropResult(cropped);
            } catch (Exception e) {
                // No picture, or a frame outside it: the caller reports a crop error.
                result = new CropResult(null);
            }
            // The exception is dropped: the library's CropResult hands it back through getError,
            // but this one only carries a null bitmap.
            CropResult done = result;
            mainHandler.post(() -> {
                if (listener != null) listener.onCropImageComplete(this, done);
            });
        });
    }

    /** Maps the bitmap's pixels onto the view, fitted and centred. */
    private boolean updateMatrix() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return false;
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!updateMatrix()) return;
        canvas.drawBitmap(bitmap, matrix, null);
        RectF shown = new RectF();
        matrix.mapRect(shown, frame);
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        shade.addRect(image, Path.Direction.CW);
        shade.addRect(shown, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(shown, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!updateMatrix()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            // The frame can only be moved; the library's view also lets the user resize it by
            // dragging its edges and corners.
            case MotionEvent.ACTION_MOVE:
                float scale = matrix.mapRadius(1f);
                float dx = (event.getX() - lastX) / scale, dy = (event.getY() - lastY) / scale;
                dx = Math.max(-frame.left, Math.min(dx, bitmap.getWidth() - frame.right));
                dy = Math.max(-frame.top, Math.min(dy, bitmap.getHeight() - frame.bottom));
                frame.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
