/*
 * Replaces the SDK's stock input-extension module with QExtensionModule in RongExtensionManager.
 */
package com.lorvoro.social.manager.im;

import com.lorvoro.social.manager.im.extensions.QExtensionModule;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;

public class QExtensionModuleManager {
    private static final QExtensionModuleManager instance = new QExtensionModuleManager();

    public static QExtensionModuleManager get() {
        return instance;
    }

    private QExtensionModuleManager() {
    }


    public void registerModules() {
        RongExtensionManager mRongExtensionManager = RongExtensionManager.getInstance();

        // The loop stops at the first DefaultExtensionModule, so at most one is removed; the
        // custom module is registered whether or not one was found.
        for (IExtensionModule module : mRongExtensionManager.getExtensionModules()) {
            if(module instanceof DefaultExtensionModule) {
                mRongExtensionManager.unregisterExtensionModule(module);
                break;
            }
        }

        mRongExtensionManager.registerExtensionModule(new QExtensionModule());
    }
}
