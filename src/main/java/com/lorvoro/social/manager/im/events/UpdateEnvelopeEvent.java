/*
 * An empty event class with only a no-argument constructor, so only its type carries meaning.
 */
package com.lorvoro.social.manager.im.events;

public class UpdateEnvelopeEvent {
    public UpdateEnvelopeEvent() {
    }
}
