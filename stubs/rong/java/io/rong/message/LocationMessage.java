/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/** A place: latitude, longitude, its name (poi) and a map thumbnail. */
@MessageTag(value = "RC:LBSMsg", flag = MessageTag.ISCOUNTED)
public class LocationMessage extends JsonContent {
    private double lat;
    private double lng;
    private String poi;
    /**
     * Unlike RongCloud's LocationMessage, this stub offers no getter for the thumbnail URI; it is
     * only carried through the JSON body.
     */
    private Uri imgUri;

    private LocationMessage() {
    }

    public LocationMessage(byte[] data) {
        decode(data);
    }

    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
        LocationMessage message = new LocationMessage();
        message.lat = lat;
        message.lng = lng;
        message.poi = poi;
        message.imgUri = imgUri;
        return message;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPoi() {
        return poi;
    }

    @Override
    void read(JSONObject json) {
        lat = json.optDouble("latitude");
        lng = json.optDouble("longitude");
        poi = json.optString("poi", null);
        String img = json.optString("imgUri", null);
        imgUri = img == null ? null : Uri.parse(img);
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("latitude", lat);
        json.put("longitude", lng);
        json.putOpt("poi", poi);
        json.putOpt("imgUri", imgUri == null ? null : imgUri.toString());
    }

    public static final Creator<LocationMessage> CREATOR = creator(LocationMessage::new, new LocationMessage[0]);
}
