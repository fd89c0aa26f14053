/*
 * Shows a seconds countdown and disables the view while counting. startCountdown schedules a
 * one-second message on a static Handler, and each tick decrements seconds and updates the text.
 * When seconds reaches zero, the view is re-enabled and shows a fixed message. stopCountdown, also
 * run on detach from the window, removes pending ticks.
 */
package com.lorvoro.social.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.lang.ref.WeakReference;

/**
 * Description---- 倒计时
 */
public class CountdownTextView extends AppCompatTextView {

    private CountdownHandler handler = new CountdownHandler(this);
    private int seconds;

    public CountdownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public CountdownTextView(Context context) {
        this(context, null);
    }

    private void updateDisplay() {
        // Zero shows a fixed string, and any other value shows the count with an s, e.g. 42s.
        setText(seconds == 0 ?  "\u518d\u6b21\u53d1\u9001\u9a8c\u8bc1\u7801" : seconds + "s");
    }

    public void startCountdown(int seconds) {
        // Clears a pending tick so that restarting does not run two tick chains at once.
        if(handler.hasMessages(0)) handler.removeMessages(0);

        setEnabled(false);
        this.seconds = seconds;
        // The text is not updated here; the first change comes on the tick one second later, e.g.
        // startCountdown(60) shows 59s after one second.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    public void stopCountdown() {
        handler.removeCallbacksAndMessages(null);
        seconds = 0;
        setEnabled(true);
        updateDisplay();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCountdown();
    }


    /**
     * 做静态Hander
     */
    private final static class CountdownHandler extends Handler {

        /**
         * The weak reference lets the view be garbage-collected while messages are still queued;
         * once it is cleared, a tick does nothing.
         */
        private WeakReference<CountdownTextView> weakReference;

        CountdownHandler(CountdownTextView view) {
            this.weakReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {

            CountdownTextView view = weakReference.get();
            if(view == null) {
                return;
            }

            // Clamps the count at zero and re-enables the view; the next tick is still scheduled
            // below, and each later tick keeps seconds at 0.
            if(--view.seconds <= 0) {
                view.seconds = 0;
                view.setEnabled(true);
            }

            view.updateDisplay();

            sendEmptyMessageDelayed(0, 1000);
        }
    }
}
