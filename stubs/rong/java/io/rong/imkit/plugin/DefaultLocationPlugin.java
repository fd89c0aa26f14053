/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

/** Stock location plugin: the app's location provider picks a place, which is then sent. */
public class DefaultLocationPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return new ColorDrawable(0xFF2196F3);
    }

    @Override
    public String obtainTitle(Context context) {
        return "位置";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // The kit checks the location permissions first and asks for any that are missing; here
        // the provider starts at once.
        startLocation(currentFragment, extension);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Asks the app's location provider for a place and sends it into the extension's conversation. */
    static void startLocation(Fragment fragment, RongExtension extension) {
        RongIM.LocationProvider provider = RongContext.getInstance().getLocationProvider();
        if (provider == null) {
            return;
        }
        provider.onStartLocation(fragment.getContext(), new RongIM.LocationProvider.LocationCallback() {
            @Override
            public void onSuccess(LocationMessage message) {
                RongIM.getInstance().sendMessage(Message.obtain(extension.getTargetId(), extension.getConversationType(), message), null, null, null);
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }
}
