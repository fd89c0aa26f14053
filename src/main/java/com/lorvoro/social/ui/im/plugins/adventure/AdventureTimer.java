/*
 * Counts down a number of seconds and reports the remaining seconds to optional listeners. Each
 * tick recomputes the remainder from the wall-clock start instead of decrementing it, so late
 * ticks do not make it drift. Ticks run on a static handler that holds the timer only weakly, and
 * the timer observes the given lifecycle so that pending ticks are dropped on ON_DESTROY. Call
 * setDuration before start.
 */
package com.lorvoro.social.ui.im.plugins.adventure;

import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.ref.WeakReference;

import org.torletor.core.tools.LogHelper;

/**
 * 倒计时工具
 */
public final class AdventureTimer implements LifecycleObserver {

    private long startMillis;//启动倒计时的时间
    private int duration;//倒计时的时长
    private int remainSecs;
    private CountdownCallback countdownCallback;
    private CountdownFinishCallback countdownFinishCallback;
    private CountdownHandler handler;


    public AdventureTimer(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(this);
        // The handler gets no explicit Looper, so ticks and callbacks run on the thread that
        // constructs the timer.
        handler = new CountdownHandler(this);
    }

    public AdventureTimer setDuration(int seconds) {
        this.duration = seconds;
        // Resetting remainSecs is what allows a new run; after a finished countdown it stays at or
        // below zero and countdownInternal returns at once.
        this.remainSecs = seconds;
        return this;
    }


    public void start() {
        // Clearing queued ticks first keeps a restart from running two tick loops at once.
        stop();
        startMillis = System.currentTimeMillis();
        handler.sendEmptyMessage(0);
    }


    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    private void countdownInternal() {
        if (remainSecs <= 0) return;
        // Elapsed whole seconds, rounded down: with a duration of 10 and 3,700 ms elapsed, secs is
        // 3 and remainSecs becomes 7.
        int secs = (int) ((System.currentTimeMillis() - startMillis) / 1000L);
        remainSecs = duration - secs;
        if (remainSecs <= 0) {
            notifyTimeChanged();
            notifyCountdownFinished();
            return;
        }
        notifyTimeChanged();
        // Polling every 500 ms keeps the value within about half a second of real time, so
        // countdown is usually called twice with each number.
        handler.sendEmptyMessageDelayed(0, 500L);
    }

    private void notifyTimeChanged() {
        if (countdownCallback != null) {
            countdownCallback.countdown(remainSecs);
        }
    }

    private void notifyCountdownFinished() {
        if (countdownFinishCallback != null) {
            countdownFinishCallback.countdownFinished();
        }
    }


    //设置计时监听
    public AdventureTimer setCountdownCallback(CountdownCallback countdownCallback) {
        this.countdownCallback = countdownCallback;
        return this;
    }

    //设置计时结束监听
    public AdventureTimer setCountdownFinishCallback(CountdownFinishCallback finishCallback) {
        this.countdownFinishCallback = finishCallback;
        return this;
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void release() {
        LogHelper.e("AdventureTimer释放");
        stop();
    }


    private static final class CountdownHandler extends Handler {
        private final WeakReference<AdventureTimer> reference;

        public CountdownHandler(AdventureTimer t) {
            reference = new WeakReference<>(t);
        }

        @Override
        public void handleMessage(Message msg) {
            AdventureTimer t = reference.get();
            // The timer has been garbage collected, so the queued ticks are discarded.
            if (t == null) {
                removeCallbacksAndMessages(null);
                return;
            }
            t.countdownInternal();
        }
    }

    public interface CountdownCallback {

        void countdown(int remainSeconds);
    }

    public interface CountdownFinishCallback {

        void countdownFinished();
    }
}
