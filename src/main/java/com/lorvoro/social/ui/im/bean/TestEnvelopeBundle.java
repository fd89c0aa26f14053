/*
 * Envelope data with an extra average bonus kept as a string.
 */
package com.lorvoro.social.ui.im.bean;

public class TestEnvelopeBundle extends EnvelopeBundle {
    public String averageBonus;
}
