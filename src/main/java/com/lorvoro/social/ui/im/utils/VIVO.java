/*
 * Gates sending by the logged-in user's gender and charm level, reading the user from UserManager
 * on each call.
 */
package com.lorvoro.social.ui.im.utils;

import android.content.Context;

import com.lorvoro.social.bean.constants.user.Genders;
import com.lorvoro.social.bean.user.LoggedInUser;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.manager.UserPreference;
import com.lorvoro.social.ui.home.home3.dialog.QAlertDialog;

import org.torletor.core.base.utils.Block;

public class VIVO {

    private static final boolean isVivoPackage = true;
    /**
     * Trial count used when no count has been stored yet.
     */
    private static final int MAX_COUNT_OF_SENDING_MESSAGE = 5;

    /**
     * Returns true when sex is Genders.FEMALE or charmLevel is 0 or below; it returns false only
     * when the user is not female and charmLevel is above 0.
     */
    public static boolean isIsVivoPackage() {
        LoggedInUser user = UserManager.instance().getUser();
        if (user.sex == Genders.FEMALE) {
            return true;
        }
        if (user.charmLevel > 0) {
            return false;
        }
        return true;
    }

    public static void sendText(final Context context, final Block block) {
        final LoggedInUser user = UserManager.instance().getUser();
        if (user.charmLevel > 0) {
            block.perform();
        } else {
            // Users with charmLevel 0 or below spend from a stored counter that starts at 5. Each
            // send stores one less (5 becomes 4, ..., 1 becomes 0), so five sends run block and
            // the sixth reads 0 and shows the alert instead.
            int max = UserPreference.get().getInt("MAX_COUNT_OF_SENDING_MESSAGE", MAX_COUNT_OF_SENDING_MESSAGE);
            if (max <= 0) {
                new QAlertDialog.Builder(context)
                        .setContent("试用次数以达到上限制, 如需继续使用，请开通会员")
                        .setPositiveButton(null, dv -> {
                            // Only dismisses the alert; block does not run on this path.
                            dv.dismiss();
                            return null;
                        })
                        .show();
                return;
            }
            max--;
            UserPreference.get().putInt("MAX_COUNT_OF_SENDING_MESSAGE", max);
            block.perform();
        }
    }

}
