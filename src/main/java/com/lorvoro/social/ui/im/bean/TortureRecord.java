/*
 * Envelope data with a countdown window that starts when setUpTime is called.
 */
package com.lorvoro.social.ui.im.bean;

import com.lorvoro.social.manager.config.ServerConfigData;

public class TortureRecord extends EnvelopeBundle {
    // 开始时间
    private long startTimeMillis;
    // 结束时间
    private long endTimeMillis;

    public int ex2;

    public void setUpTime() {
        startTimeMillis = System.currentTimeMillis();
        // penaltyTime is multiplied by 60 * 1000, so 5 gives a 300000 ms window; before this runs
        // the end time is 0, so isTimeout reports true.
        endTimeMillis = startTimeMillis + ServerConfigData.penaltyTime * 60 * 1000;
    }

    public boolean isTimeout() {
        return System.currentTimeMillis() > endTimeMillis;
    }

    /**
     * 获得剩余的秒数
     */
    public int getRemainSeconds() {
        // Truncates toward zero and turns negative after the end: 1500 ms left gives 1.
        return (int) ((endTimeMillis - System.currentTimeMillis()) / 1000);
    }
}
