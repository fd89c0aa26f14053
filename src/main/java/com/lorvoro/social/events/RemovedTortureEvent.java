/*
 * Event wrapping one TortureRecord, stored as given in a public field.
 */
package com.lorvoro.social.events;

import com.lorvoro.social.ui.im.bean.TortureRecord;

/**
 * 移除惩罚后通知到本方
 */
public class RemovedTortureEvent {

    public TortureRecord record;

    public RemovedTortureEvent(TortureRecord record) {
        this.record = record;
    }


}
