/*
 * Callback through which an EnvelopeBundle is handed back to the caller.
 */
package com.lorvoro.social.ui.im.interfaces;

import com.lorvoro.social.ui.im.bean.EnvelopeBundle;

public interface EnvelopeCallback {

    void callback(EnvelopeBundle envelopeBundle);
}
