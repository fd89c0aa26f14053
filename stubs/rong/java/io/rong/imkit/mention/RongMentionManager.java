/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.imkit.mention;

import io.rong.imkit.RongIM;

/** Keeps the provider of group members that "@" mentions pick from. */
public class RongMentionManager {
    private static final RongMentionManager instance = new RongMentionManager();
    private RongIM.IGroupMembersProvider groupMembersProvider;

    public static RongMentionManager getInstance() {
        return instance;
    }

    public void setGroupMembersProvider(RongIM.IGroupMembersProvider provider) {
        groupMembersProvider = provider;
    }

}
