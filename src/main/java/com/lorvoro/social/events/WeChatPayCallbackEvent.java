/*
 * Immutable event pairing a payment outcome from the nested Status enum (succeed, canceled or
 * failed) with a pay tag string.
 */
package com.lorvoro.social.events;

public class WeChatPayCallbackEvent {

    public final Status status;

    public final String payTag;

    public WeChatPayCallbackEvent(Status status, String payTag) {
        this.status = status;
        this.payTag = payTag;
    }

    public enum Status {
        succeed,
        canceled,
        failed
    }

}
