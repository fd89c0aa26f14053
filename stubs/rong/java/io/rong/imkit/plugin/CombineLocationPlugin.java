/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;

/** Stock location plugin (with live location in the SDK, which is not here): sends a picked place. */
public class CombineLocationPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return new ColorDrawable(0xFF03A9F4);
    }

    @Override
    public String obtainTitle(Context context) {
        return "位置";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // Here a click only picks a place; the kit first offers live location sharing too.
        DefaultLocationPlugin.startLocation(currentFragment, extension);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
