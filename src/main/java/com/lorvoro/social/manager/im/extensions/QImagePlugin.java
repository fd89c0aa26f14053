/*
 * Puts every image-plugin click through UserPermissionChecker.sendMediaMessageCheck and opens the
 * picker only from its callback.
 */
package com.lorvoro.social.manager.im.extensions;

import androidx.fragment.app.Fragment;

import com.lorvoro.social.manager.permission.UserPermissionChecker;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.ImagePlugin;

public class QImagePlugin extends ImagePlugin {
    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // Applies to every conversation type, unlike the audio and video plugins.
        UserPermissionChecker.get().sendMediaMessageCheck(
                currentFragment.getContext(),
                () -> {
                    super.onClick(currentFragment, extension);
                }
        );
    }
}
