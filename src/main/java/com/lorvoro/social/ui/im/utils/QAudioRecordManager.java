/*
 * A singleton state machine records voice messages for the talk button. Each public call wraps a
 * constant in an AudioStateMessage and hands it to the current state, which alone decides whether
 * to act. Idle reacts only to START, and it moves to recording only when the MediaRecorder really
 * started. Recording moves to cancel on WILL_CANCEL, cancel moves back on CONTINUE, and STOP from
 * either state finishes and returns to idle. The recorder, the file, the start time, the context
 * and the conversation are shared fields: startRecord and startRecorder set them, and finish reads
 * them.
 */
package com.lorvoro.social.ui.im.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lorvoro.social.ui.im.events.SendChatRoomVoiceEvent;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.AudioStateMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.torletor.core.tools.LogHelper;

/**
 * Records a voice message while the talk button is held: idle, recording, or about to be cancelled
 * (the finger slid up). Releasing sends the recording, unless it is to be cancelled or shorter
 * than a second; in a chat room the message goes through SendChatRoomVoiceEvent, whose sender
 * charges for it.
 */
public final class QAudioRecordManager {
    private static final QAudioRecordManager instance = new QAudioRecordManager();
    private static final int START = 1;
    private static final int WILL_CANCEL = 2;
    private static final int CONTINUE = 3;
    private static final int STOP = 4;

    private final IAudioState idleState = new IdleState();
    private final IAudioState recordState = new RecordState();
    private final IAudioState cancelState = new CancelState();
    /**
     * Starts idle, and a state ignores any message it does not expect, so a STOP while idle does
     * nothing.
     */
    private IAudioState currentState = idleState;

    private Context context;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private MediaRecorder recorder;
    private File file;
    private long startMillis;

    private QAudioRecordManager() {
    }

    public static QAudioRecordManager getInstance() {
        return instance;
    }

    /**
     * fire and destructSecs are for burning messages, which the recorded voice does not carry.
     */
    public void startRecord(View root, Conversation.ConversationType conversationType, String targetId, boolean fire, int destructSecs) {
        // Only the application context is kept, so the singleton holds no activity; it is used for
        // the cache directory and the toast.
        this.context = root.getContext().getApplicationContext();
        this.conversationType = conversationType;
        this.targetId = targetId;
        // The conversation fields are set before START is handled and are read only when finish
        // sends the recording.
        send(START);
    }

    public void willCancelRecord() {
        send(WILL_CANCEL);
    }

    public void continueRecord() {
        send(CONTINUE);
    }

    public void stopRecord() {
        send(STOP);
    }

    private void send(int what) {
        AudioStateMessage message = AudioStateMessage.obtain();
        message.what = what;
        currentState.handleMessage(message);
    }

    /**
     * The field is switched before enter() runs, so enter already sees the new state as current.
     */
    private void setState(IAudioState state) {
        currentState = state;
        state.enter();
    }

    /**
     * Returns false and leaves recorder null when the microphone cannot be prepared or started;
     * IdleState then stays idle. The current time in milliseconds in the name gives each recording
     * its own cache file.
     */
    private boolean startRecorder() {
        file = new File(context.getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs the source, then the format, then the encoder, then the output
            // file before prepare(). A call out of this order throws IllegalStateException, which
            // the catch turns into a failed start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            LogHelper.e("QAudioRecordManager", e.toString());
            recorder.release();
            recorder = null;
            return false;
        }
        // The clock starts only after start() succeeds, so setup time does not count toward the
        // duration.
        startMillis = System.currentTimeMillis();
        return true;
    }

    /**
     * Stops recording; the file is sent when send is true and it lasted a second or more.
     */
    private void finish(boolean send) {
        // The duration is truncated to whole seconds: 1999 ms gives 1 and is sent, while 999 ms
        // gives 0 and is dropped below.
        int seconds = (int) ((System.currentTimeMillis() - startMillis) / 1000);
        try {
            // stop() throws when no valid audio was captured; the file is then deleted instead of
            // sent.
            recorder.stop();
        } catch (RuntimeException e) {
            send = false;
        }
        // Released on every path, so the microphone is freed even when the recording is dropped.
        recorder.release();
        recorder = null;
        // The too-short toast appears only for a release meant to send; a cancelled recording is
        // deleted without a message.
        if (send && seconds < 1) {
            Toast.makeText(context, "录音时间太短", Toast.LENGTH_SHORT).show();
            send = false;
        }
        if (!send) {
            file.delete();
            return;
        }
        // The message carries the local file URI and the truncated seconds.
        Message message = Message.obtain(targetId, conversationType, VoiceMessage.obtain(Uri.fromFile(file), seconds));
        // Chat-room voice goes out as an event on the bus instead of through RongIM directly.
        if (conversationType == Conversation.ConversationType.CHATROOM) {
            EventBus.getDefault().post(new SendChatRoomVoiceEvent(message, "[语音]"));
        } else {
            RongIM.getInstance().sendMediaMessage(message, "[语音]", null, null);
        }
    }

    private class IdleState extends IAudioState {
        @Override
        void handleMessage(AudioStateMessage message) {
            if (message.what == START && startRecorder()) {
                setState(recordState);
            }
        }
    }

    private class RecordState extends IAudioState {
        @Override
        void handleMessage(AudioStateMessage message) {
            if (message.what == WILL_CANCEL) {
                setState(cancelState);
            } else if (message.what == STOP) {
                // finish runs before the state changes, so the recorder fields are cleared while
                // the state is still RecordState.
                finish(true);
                setState(idleState);
            }
        }
    }

    private class CancelState extends IAudioState {
        @Override
        void handleMessage(AudioStateMessage message) {
            if (message.what == CONTINUE) {
                setState(recordState);
            } else if (message.what == STOP) {
                finish(false);
                setState(idleState);
            }
        }
    }
}
