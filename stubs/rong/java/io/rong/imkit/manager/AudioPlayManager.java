/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.imkit.manager;

/** Plays voice messages; no voice message is played here, so nothing is ever playing. */
public class AudioPlayManager {
    private static final AudioPlayManager instance = new AudioPlayManager();

    public static AudioPlayManager getInstance() {
        return instance;
    }

    public boolean isPlaying() {
        return false;
    }

    public void stopPlay() {
    }
}
