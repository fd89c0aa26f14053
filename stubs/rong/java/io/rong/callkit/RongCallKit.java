/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.callkit;

import android.content.Context;

import java.util.ArrayList;

/** The call kit. Calls need the cloud's VoIP service and the device's camera and microphone, so none starts here. */
public class RongCallKit {
    public enum CallMediaType {CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO}

    private static GroupMembersProvider groupMembersProvider;

    public static void startSingleCall(Context context, String targetId, CallMediaType mediaType) {
    }

    /**
     * Kept but never asked here; RongCloud's call kit asks it for a group call's members.
     */
    public static void setGroupMemberProvider(GroupMembersProvider provider) {
        groupMembersProvider = provider;
    }

    public interface GroupMembersProvider {
        ArrayList<String> getMemberList(String groupId, OnGroupMembersResult result);
    }

    public interface OnGroupMembersResult {
        void onGotMemberList(ArrayList<String> members);
    }
}
