/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.message;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/** The shared base of the voice and sight messages: where the file is (under the type's key), and its length in seconds. */
public abstract class MediaContent extends JsonContent {
    private final String pathKey;
    private Uri localPath;
    private int duration;

    MediaContent(String pathKey) {
        this.pathKey = pathKey;
    }

    void set(Uri localPath, int duration) {
        this.localPath = localPath;
        this.duration = duration;
    }

    public Uri getLocalPath() {
        return localPath;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    void read(JSONObject json) {
        String path = json.optString(pathKey, null);
        localPath = path == null ? null : Uri.parse(path);
        duration = json.optInt("duration");
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.putOpt(pathKey, localPath == null ? null : localPath.toString());
        json.put("duration", duration);
    }
}
