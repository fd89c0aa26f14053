/*
 * Adds one extra integer field to the common envelope fields.
 */
package com.lorvoro.social.ui.im.bean;

public class AdventureEnvelopeBundle extends EnvelopeBundle {

    public int ex;

}
