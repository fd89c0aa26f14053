/*
 * Chat extension plugin that opens the adventure game's question picker for the current
 * conversation's club. The conversation toolbar asks it for an icon and a title, and calls onClick
 * when tapped; nothing comes back through onActivityResult.
 */
package com.lorvoro.social.manager.im.extensions.adventure;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lorvoro.social.R;
import com.lorvoro.social.tools.FastClickDetector;
import com.lorvoro.social.ui.club.utils.Clubs;
import com.lorvoro.social.ui.im.plugins.adventure.AdventureQuestionSelectActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class AdventurePlugin implements IPluginModule {

    public AdventurePlugin() {

    }


    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.selector_ext_adventure);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // The club id comes from Clubs.getClubId applied to the conversation's target id. The
        // launch is wrapped in FastClickDetector.detect, so whether it fires on a given tap
        // depends on that helper.
        FastClickDetector.detect(() -> AdventureQuestionSelectActivity.start(currentFragment.getContext(), Clubs.getClubId(extension.getTargetId())));
    }

    @Override
    public String obtainTitle(Context context) {
        return "冒险游戏";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
