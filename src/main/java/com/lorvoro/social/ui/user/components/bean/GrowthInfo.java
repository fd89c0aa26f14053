/*
 * Holds a user's growth figures, weekly charm entries and profile fields, and formats the rate
 * values as percentage-style strings with BigDecimal.
 */
package com.lorvoro.social.ui.user.components.bean;

import com.lorvoro.social.bean.constants.Users;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的成长，成长数值信息
 */
public class GrowthInfo {
    public float loginRate;
    public float chatRage;
    public List<WeekData> weekCharms;

    public float charm;
    public int activeCount;
    public int homeCheckCount;

    public int charmLevel;
    //魅力值升级标准
    public float upgradeCharm;

    public int friendCount;
    public String avatar;
    public String nickname;
    public String userId;
    public int sex;
    public String levelImgUrl;
    public String payMoney;
    public int vipLevel;

    public String getCharmName() {
        return Users.getCharmName(charmLevel, sex);
    }

    /**
     * Creates an empty list when none was set, so callers never get null.
     */
    public List<WeekData> getWeekCharms() {
        if (weekCharms == null) {
            weekCharms = new ArrayList<>();
        }
        return weekCharms;
    }

    public String getLoginRate() {
        // Shifts the rate down by one half and scales it by 100; String.valueOf keeps the float's
        // short decimal form, so 0.75 gives 25.00.
        return new BigDecimal(String.valueOf(loginRate)).subtract(new BigDecimal("0.5")).multiply(new BigDecimal("100")).toPlainString();
    }

    public String getChatRate() {
        return new BigDecimal(String.valueOf(chatRage)).subtract(new BigDecimal("0.5")).multiply(new BigDecimal("100")).toPlainString();
    }

    public static class WeekData {
        public String createTime;
        public String userId;
        public float charm;
        public float charmScore;
        public float rate;

        public String getDate() {
            try {
                // Takes characters 5 through 9, for example MM-dd from a yyyy-MM-dd prefix; a null
                // or short string falls into the catch and yields empty text.
                return createTime.substring(5, 10);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        public float getRate() {
            if (rate == 0) {
                // A zero rate is derived as charm over 120, rounded up (mode 2 is ceiling) at
                // charm's own scale, and cached in rate; for example, 100.0 gives 0.9.
                rate = new BigDecimal(String.valueOf(charm)).divide(new BigDecimal("120"), 2).floatValue();
            }
            return rate;
        }
    }
}
