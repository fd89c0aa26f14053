/*
 * Chat extension plugin that collapses the extension panel, then opens the relationship flow
 * through RelationshipExecutor for the conversation's target id.
 */
package com.lorvoro.social.manager.im.extensions.relationship;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lorvoro.social.R;
import com.lorvoro.social.ui.im.plugins.relationship.RelationshipExecutor;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class RelationshipPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context,R.drawable.selector_ext_plugin_relationship);
    }

    @Override
    public void onClick(Fragment fragment, RongExtension rongExtension){
        // Closes the extension panel first, so it is already collapsed when the relationship flow
        // opens.
        rongExtension.collapseExtension();
        RelationshipExecutor.get().open(fragment.getContext(),rongExtension.getTargetId());

    }

    @Override
    public String obtainTitle(Context context) {
        return "师生招募";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
