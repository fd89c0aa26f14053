/*
 * Event object pairing a TestEnvelopeBundle with a plugin tag string.
 */
package com.lorvoro.social.manager.im.events;

import com.lorvoro.social.ui.im.bean.TestEnvelopeBundle;

public class SendTestEnvelopeEvent {
    public TestEnvelopeBundle bundle;
    public String pluginTag;

    /**
     * The tag argument is stored as pluginTag.
     */
    public SendTestEnvelopeEvent(TestEnvelopeBundle bundle, String tag) {
        this.bundle = bundle;
        this.pluginTag = tag;
    }
}
