/*
 * Event wrapping the TortureRecord passed to its constructor, held in a public mutable field.
 */
package com.lorvoro.social.events;

import com.lorvoro.social.ui.im.bean.TortureRecord;

/**
 * 收到对方远程的惩罚消息
 */
public class ReceivedTortureEvent {

    public TortureRecord record;

    public ReceivedTortureEvent(TortureRecord record) {
        this.record = record;
    }


}
