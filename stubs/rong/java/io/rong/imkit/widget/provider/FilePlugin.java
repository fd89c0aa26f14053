/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

/** Stock file plugin. */
public class FilePlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        // A plain colour stands in for the icon here, where the kit's plugin shows a file icon
        // image.
        return new ColorDrawable(0xFF795548);
    }

    @Override
    public String obtainTitle(Context context) {
        return "文件";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // Picking a file needs the kit's file browser, a host app that is not here: nothing opens.
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
