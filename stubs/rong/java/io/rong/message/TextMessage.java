/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.message;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISCOUNTED)
public class TextMessage extends JsonContent {
    private String content;

    public TextMessage(String content) {
        this.content = content;
    }

    public TextMessage(byte[] data) {
        decode(data);
    }

    public String getContent() {
        return content;
    }

    @Override
    void read(JSONObject json) {
        content = json.optString("content", null);
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.putOpt("content", content);
    }

    public static final Creator<TextMessage> CREATOR = creator(TextMessage::new, new TextMessage[0]);
}
