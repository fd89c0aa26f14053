/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.sight;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

/** Stock short-video plugin; its recorder answers with request code 104. */
public class SightPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        // A plain pink colour stands in here for the SDK plugin's own video icon drawable.
        return new ColorDrawable(0xFFE91E63);
    }

    @Override
    public String obtainTitle(Context context) {
        return "小视频";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // Recording needs the camera, a device that is not here: nothing opens.
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
