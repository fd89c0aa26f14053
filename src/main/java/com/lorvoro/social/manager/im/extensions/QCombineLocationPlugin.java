/*
 * Opens the combined location picker only when UserManager.isServiceVipWithDialog returns true for
 * the fragment's context.
 */
package com.lorvoro.social.manager.im.extensions;

import androidx.fragment.app.Fragment;

import com.lorvoro.social.manager.UserManager;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.CombineLocationPlugin;

public class QCombineLocationPlugin extends CombineLocationPlugin {
    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        boolean vip = UserManager.instance().isServiceVipWithDialog(currentFragment.getContext());
        // Returning early skips super.onClick, so the picker never opens for this click.
        if (!vip) {
            return;
        }
        super.onClick(currentFragment, extension);
    }
}
