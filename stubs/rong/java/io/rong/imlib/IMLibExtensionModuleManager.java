/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.imlib;

import io.rong.imlib.model.HardwareResource;

/** No VoIP module runs here, so the camera and microphone are never held by a call. */
public class IMLibExtensionModuleManager {
    private static final IMLibExtensionModuleManager instance = new IMLibExtensionModuleManager();

    public static IMLibExtensionModuleManager getInstance() {
        return instance;
    }

    public boolean onRequestHardwareResource(HardwareResource.ResourceType type) {
        return false;
    }
}
