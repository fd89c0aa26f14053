/*
 * Static helpers that turn user data into display text and images: distances, income, placeholder
 * strings, charm names and colours, charm bars, avatar masks and VIP level icons. Charm lookups
 * read lists from ServerConfigData by one-based level and fall back or return null when the lookup
 * fails. getVipLevelIcons breaks a level into icon resources, and inflateLevelIcon lays those out
 * as a row of ImageViews inside a given LinearLayout.
 */
package com.lorvoro.social.bean.constants;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvoro.social.R;
import com.lorvoro.social.bean.constants.user.Genders;
import com.lorvoro.social.bean.constants.user.Units;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.tools.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Users {

    /**
     * Delegates to Genders, so values other than male or female come back unchanged.
     */
    public static int reverseGender(int gender) {
        return Genders.reverseGender(gender);
    }

    /**
     * Null gives an empty string, so the prefix never shows on its own; otherwise the prefix is
     * joined directly to the value.
     */
    public static String avoidNullValue(String prefix, String value) {
        if (value == null) {
            return "";
        } else {
            return prefix + value;
        }
    }

    /**
     * Below 1000 shows whole metres, e.g. 850 gives 850m, and negative values also land here; from
     * 1000 up it shows kilometres to one decimal, e.g. 2345 gives 2.3Km. Locale.CHINA keeps the
     * decimal separator a dot.
     */
    public static String convertDistance(long distance) {
        if (distance < 1000) {
            return String.format("%s%s", distance, Units.METER);
        } else {
            return String.format(Locale.CHINA, "%.1f%s", (double) distance / 1000, Units.KILO_METER);
        }
    }

    /**
     * VIP等级图标：每16级一个皇冠，余下每4级一个钻石，再余下每级一颗星，60级为钻石皇冠
     */
    public static List<Integer> getVipLevelIcons(int level) {
        List<Integer> list = new ArrayList<>();
        // Levels outside 1 to 60 return an empty list, so no icons are shown.
        if (level < 1 || level > 60) {
            return list;
        }
        // Level 60 is one special icon instead of the three crowns and three diamonds the
        // arithmetic below would give.
        if (level == 60) {
            list.add(R.mipmap.ic_vip_level_diamond_crown);
            return list;
        }
        // Example, level 37: 37 / 16 gives 2 crowns, remainder 5 gives 1 diamond and 1 star, so
        // the list is crown, crown, diamond, star.
        int crowns = level / 16;
        int remainder = level % 16;
        int diamonds = remainder / 4;
        int stars = remainder % 4;
        for (int i = 0; i < crowns; i++) {
            list.add(R.mipmap.ic_vip_level_crown);
        }
        for (int i = 0; i < diamonds; i++) {
            list.add(R.mipmap.ic_vip_level_diamond);
        }
        for (int i = 0; i < stars; i++) {
            list.add(R.mipmap.ic_vip_level_star);
        }
        return list;
    }

    /**
     * 获取用户魅力名称
     */
    public static String getCharmName(int charmLevel, int gender) {
        // Level is one-based, so level 1 reads index 0, and every gender other than male uses the
        // woman list. Any exception from the lookup falls back to manCharmBaseLevelName, even for
        // women.
        try {
            if (Genders.MALE == gender) {
                return ServerConfigData.manCharmLevelName.get(charmLevel - 1);
            } else {
                return ServerConfigData.womanCharmLevelName.get(charmLevel - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ServerConfigData.manCharmBaseLevelName;
        }
    }

    /**
     * 获取用户魅力修饰
     */
    public static Pair<Integer, String> getCharmDecoration(int charmLevel) {
        // Only levels 1 to 3 have a colour; for other levels either the background lookup or the
        // colour array throws and the method returns null, so callers must handle null.
        Pair<Integer, String> pair;
        try {
            int[] charmColors = {0xFFB58A43, 0xFF870F7A, 0xFFF0DFFF};
            String bgURL = ServerConfigData.womenAvatarBgs.get(charmLevel - 1);
            pair = new Pair<>(charmColors[charmLevel - 1], bgURL);
        } catch (Exception e) {
            e.printStackTrace();
            pair = null;
        }
        return pair;
    }

    /**
     * Here the level indexes the array zero-based: 0 to 3 map to the four bars, and any other
     * level falls back to bar 0 through the caught out-of-bounds exception.
     */
    public static int getCharmBarBgRes(int level) {
        int[] res = {
                R.mipmap.bg_male_charm_bar_0, R.mipmap.bg_male_charm_bar_1,
                R.mipmap.bg_male_charm_bar_2, R.mipmap.bg_male_charm_bar_3
        };
        try {
            return res[level];
        } catch (Exception e) {
            e.printStackTrace();
            return res[0];
        }
    }

    /**
     * Clears body before adding, so repeated calls replace icons rather than append them. Each
     * icon is maxWidth wide with wrapped height, and adjustViewBounds keeps its aspect ratio;
     * levels outside 1 to 60 leave body empty.
     */
    public static void inflateLevelIcon(int level, int maxWidth, LinearLayout body) {
        List<Integer> list = getVipLevelIcons(level);
        body.setOrientation(LinearLayout.HORIZONTAL);
        body.setGravity(Gravity.CENTER_VERTICAL);
        Context context = body.getContext();
        body.removeAllViews();
        for (Integer aList : list) {
            ImageView imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            body.addView(imageView, params);
            imageView.setImageResource(aList);
        }
    }

    /**
     * Below 1000 returns the bare number without the 年收入 prefix; larger values are truncated by
     * integer division, e.g. 8500 gives 年收入8K and 123456 gives 年收入12W.
     */
    public static String convertIncome(long income) {
        if (income < 1000) {
            return String.valueOf(income);
        } else if (income < 10000) {
            return String.format("年收入%sK", income / 1000);
        } else {
            return String.format("年收入%sW", income / 10000);
        }
    }

    /**
     * Unlike the two-argument overload, null becomes the 未设置 placeholder rather than an empty
     * string, and an empty string is returned as it is.
     */
    public static String avoidNullValue(String value) {
        if (value == null) {
            return "未设置";
        } else {
            return value;
        }
    }

    /**
     * Only levels 1 to 3 have a mask, and any other level returns 0 as no resource. Every gender
     * other than male, including unset, uses the female masks.
     */
    public static int getAvatarDecoration(int gender, int level) {
        boolean isMale = (gender == Genders.MALE);
        if (isMale) {
            if (level == 1)
                return R.mipmap.ic_avatar_mask_male1;
            else if (level == 2)
                return R.mipmap.ic_avatar_mask_male2;
            else if (level == 3)
                return R.mipmap.ic_avatar_mask_male3;
        } else {
            if (level == 1)
                return R.mipmap.ic_avatar_mask_female1;
            else if (level == 2)
                return R.mipmap.ic_avatar_mask_female2;
            else if (level == 3)
                return R.mipmap.ic_avatar_mask_female3;
        }
        return 0;
    }
}
