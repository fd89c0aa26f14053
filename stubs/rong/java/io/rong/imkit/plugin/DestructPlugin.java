/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;

/** Stock burn-after-reading plugin. */
public class DestructPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return new ColorDrawable(0xFF607D8B);
    }

    @Override
    public String obtainTitle(Context context) {
        // Fixed text here, whatever the locale; the kit takes the title from its string resources.
        return "阅后即焚";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // Burn-after-reading needs the cloud's destruct service, which is not here.
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
