/*
 * Base for audio states: enter does nothing by default, handleMessage must be implemented.
 */
package com.lorvoro.social.ui.im.utils;

import io.rong.imkit.manager.AudioStateMessage;

abstract class IAudioState {

    void enter() {

    }

    abstract void handleMessage(AudioStateMessage message);

}
