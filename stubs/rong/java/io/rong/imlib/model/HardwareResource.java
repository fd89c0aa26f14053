/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.imlib.model;

public class HardwareResource {
    public enum ResourceType {VIDEO, AUDIO}
}
