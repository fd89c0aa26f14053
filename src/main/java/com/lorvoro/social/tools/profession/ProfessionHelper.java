/*
 * Shows the current professions on a wheel dialog and hands the chosen one to the callback; when
 * none are loaded it only shows a toast.
 */
package com.lorvoro.social.tools.profession;

import android.app.Activity;

import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.widgets.WheelDialog;

import java.util.List;

import org.torletor.core.tools.ToastHelper;

/**
 * Picks a profession of the server settings on a wheel.
 */
public final class ProfessionHelper {

    private ProfessionHelper() {
    }

    public static void showPicker(Activity activity, Callback1<Profession> callback) {
        List<Profession> professions = ProfessionData.getProfessions();
        // The list stays empty until ProfessionData.parse has loaded one.
        if (professions.isEmpty()) {
            ToastHelper.show("暂无职业可选");
            return;
        }
        new WheelDialog.Builder<Profession>(activity)
                .setTitle("选择职业")
                .setDataList(professions, profession -> profession.name)
                .setOnItemClickListener((dialog, index, profession) -> {
                    // Dismissed before the callback runs, so the callback may open another dialog.
                    dialog.dismiss();
                    callback.callback(profession);
                })
                .show();
    }
}
