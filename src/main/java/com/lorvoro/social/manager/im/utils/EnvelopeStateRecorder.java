/*
 * A process-wide, in-memory map from bonus id to the last EnvelopeState set. Nothing is saved, so
 * all states reset when the process ends. Readers call getEnvelopeState when drawing and listen
 * for the UpdateEnvelopeEvent that each set posts.
 */
package com.lorvoro.social.manager.im.utils;

import com.lorvoro.social.manager.im.beans.EnvelopeState;
import com.lorvoro.social.manager.im.events.UpdateEnvelopeEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * What the user knows of each envelope (all picked, picked by the user, expired), by bonus id, so
 * that its bubble is drawn accordingly. Each change is posted as an UpdateEnvelopeEvent.
 */
public final class EnvelopeStateRecorder {
    private static final EnvelopeStateRecorder instance = new EnvelopeStateRecorder();

    /**
     * Only the latest state per bonus id is kept; a new set replaces the old one.
     */
    private final Map<String, EnvelopeState> states = new HashMap<>();

    private EnvelopeStateRecorder() {
    }

    public static EnvelopeStateRecorder get() {
        return instance;
    }

    /**
     * An envelope not seen yet is open: nothing picked, not expired.
     */
    public EnvelopeState getEnvelopeState(String bonusId) {
        EnvelopeState state = states.get(bonusId);
        // The default isn't stored, so only a call to setEnvelopeState records anything.
        return state != null ? state : new EnvelopeState(bonusId, false, false, false);
    }

    public void setEnvelopeState(String bonusId, boolean allPicked, boolean iPicked, boolean expired) {
        states.put(bonusId, new EnvelopeState(bonusId, allPicked, iPicked, expired));
        // The event carries no id, so listeners must re-read the states they show.
        EventBus.getDefault().post(new UpdateEnvelopeEvent());
    }
}
