/*
 * Chat extension plugin that supplies the gift icon and title, and hands the tapped conversation's
 * target id to PageGuider.sendGift.
 */
package com.lorvoro.social.manager.im.extensions.gift;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.PageGuider;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class GiftPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context,R.drawable.selector_ext_plugin_gift);
    }

    @Override
    public void onClick(Fragment fragment, RongExtension rongExtension) {
        // The conversation's target id is the only value passed to PageGuider.sendGift.
        PageGuider.sendGift(fragment.getContext(),rongExtension.getTargetId());

    }

    @Override
    public String obtainTitle(Context context) {
        return "礼物";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
