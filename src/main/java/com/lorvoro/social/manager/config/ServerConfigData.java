/*
 * Holds server-provided configuration in static fields that ServerConfigParser fills and the rest
 * of the app reads. Scalar fields are assigned directly. List fields are refilled by setters that
 * clear the list first and then either split a comma-separated string or read a JSON array with
 * Gson. Getters return the stored lists themselves, so a later setter call changes what earlier
 * callers hold. The setters treat edge cases differently: some keep blank pieces, some drop them,
 * and the integer lists are emptied whole on any bad number.
 */
package com.lorvoro.social.manager.config;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.bean.DiamondBean;
import com.lorvoro.social.bean.ServiceVip;
import com.lorvoro.social.ui.album.bean.PhotoAlbumTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServerConfigData {

    /**
     * vip描述
     */
    public static String vipRules;

    /**
     * 提现需要知道的
     */
    public static String withdrawTips;

    /**
     * 世界聊天
     */
    public static String worldRoomId;
    public static double worldSendMsgConsume;

    /**
     * 客户端不显示五星队社
     */
    @Deprecated
    public static int clubHideStar;

    /**
     * 一个用户所能扶持俱乐部或F4战队的分值
     */
    public static double supportIntegral;

    /**
     * 接佣金任务（现金奖励）的类活动, 发布任务的最低分值
     */
    public static int taskMinCount;

    /**
     * 接佣金任务（现金奖励）的类活动, 最低奖励
     */
    public static int taskMinIntegral;

    /**
     * VIP等级可领取的专享约会拍摄奖励
     */
    public static double inviteBonusScale;

    /**
     * 话题参赛的奖励最小值
     */
    public static int topicBonusMinUnitPrice;

    /**
     * 惩罚标准奖励配置，申请惩罚机制的奖励需要大于该钻石数
     */
    public static int penaltyBonusMinBonus;

    /**
     * 惩罚时间，单位小时，最低惩罚时间限制
     */
    public static int penaltyTime;

    /**
     * 账单取消的限制天数
     */
    public static int activityCancleAstrictDay;

    /**
     * 花费多少钻石,才能创建俱乐部
     */
    public static double createClubIntegral;

    /**
     * 配置赠送多少礼物 才能够推荐自己的俱乐部（暂行）
     */
    public static int recommendGiftIntegral;

    /**
     * 钻石ico
     */
    public static String consumeIntegralIcon;

    /**
     * 钻石名字
     */
    public static String integralName;

    /**
     * 男性魅力 基础等级名字
     */
    public static String manCharmBaseLevelName;

    /**
     * 奖励名字
     */
    public static String bonusName;

    /**
     * 奖励ico
     */
    public static String bonusIcon;

    /**
     * 已经推荐的钻石多少显示在驻颜馆或乐色馆内（活动里也一起...）
     */
    public static List<String> mirrorShowIntegrals = new ArrayList<>();

    /**
     * 俱乐部每日签到最大值和金额
     */
    public static List<String> clubEverydayIntegrals = new ArrayList<>();

    /**
     * 热门团队页显示的金额
     */
    private static List<String> activityShowIntegrals = new ArrayList<>();

    /**
     * 女性魅力等级图标
     */
    public static List<String> womanCharmLevelName = new ArrayList<>();
    /**
     * Filled by setWomanCharmLevelScores and emptied entirely if any piece fails to parse as an
     * integer.
     */
    public static List<Integer> womanCharmLevelScores = new ArrayList<>();
    /**
     * 男性魅力等级图标
     */
    public static List<String> manCharmLevelName = new ArrayList<>();
    /**
     * Filled the same way as womanCharmLevelScores, from setManCharmLevelPayMoneyRe.
     */
    public static List<Integer> manCharmLevelPayMoneyRe = new ArrayList<>();

    /**
     * 女性的背景
     */
    public static List<String> womenAvatarBgs = new ArrayList<>();

    public static void setWomenAvatarBgs(String content) {
        // The list is cleared first, so a null content, whose split throws inside the try, leaves
        // it empty; the exception is printed, not rethrown.
        womenAvatarBgs.clear();
        try {
            String[] array = content.split(",");
            for (String string : array) {
                // Blank pieces are skipped, but kept pieces are not trimmed, so "a, ,b " yields
                // "a" and "b ".
                if (string != null && !string.trim().isEmpty()) {
                    womenAvatarBgs.add(string);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setWomanCharmLevelName(String content) {
        womanCharmLevelName.clear();
        // splitToStrings returns an empty list for null or blank input, so the old names are
        // simply removed.
        womanCharmLevelName.addAll(Utils.splitToStrings(content));
    }

    public static void setWomanCharmLevelScores(String content) {
        womanCharmLevelScores.clear();
        womanCharmLevelScores.addAll(Utils.splitToIntegers(content));
    }

    public static void setManCharmLevelName(String content) {
        manCharmLevelName.clear();
        manCharmLevelName.addAll(Utils.splitToStrings(content));
    }

    public static void setManCharmLevelPayMoneyRe(String levelNeedMoney) {
        manCharmLevelPayMoneyRe.clear();
        manCharmLevelPayMoneyRe.addAll(Utils.splitToIntegers(levelNeedMoney));
    }

    /**
     * 提供的服务
     */
    private final static List<ServiceVip> serviceVips = new ArrayList<>();

    /**
     * 钻石充值的金额
     */
    private final static List<DiamondBean> diamondBeans = new ArrayList<>();

    /**
     * 描述标签
     */
    private final static List<PhotoAlbumTag> describeTags = new ArrayList<>();

    public static int getActivityCancleAstrictDay() {
        return activityCancleAstrictDay;
    }

    /**
     * @param tagSet 标签集合
     */
    public static void setDescribeTags(String tagSet) {
        describeTags.clear();
        // Gson returns null for a null or empty string, which leaves the tags empty; a Gson syntax
        // error from malformed JSON is not caught here.
        List<PhotoAlbumTag> list = new Gson().fromJson(tagSet, new TypeToken<List<PhotoAlbumTag>>() {
        }.getType());
        if (list != null) {
            describeTags.addAll(list);
        }
    }


    /**
     * 描叙标签
     *
     * @return ...
     */
    public static List<PhotoAlbumTag> getDescribeTags() {
        return describeTags;
    }

    /**
     * @param vipStr 服务列表
     */
    public static void setServiceVips(String vipStr) {
        serviceVips.clear();
        // Same handling as setDescribeTags: null or empty input leaves the list empty.
        List<ServiceVip> list = new Gson().fromJson(vipStr, new TypeToken<List<ServiceVip>>() {
        }.getType());
        if (list != null) {
            serviceVips.addAll(list);
        }
    }

    public static void setForDiamonds(String diamonds) {
        diamondBeans.clear();
        // Same handling as setDescribeTags, for the diamond recharge options.
        List<DiamondBean> list = new Gson().fromJson(diamonds, new TypeToken<List<DiamondBean>>() {
        }.getType());

        if (list != null) {
            diamondBeans.addAll(list);
        }
    }

    public static List<ServiceVip> getServiceVips() {
        return serviceVips;
    }

    public static List<DiamondBean> getDiamondBeans() {
        return diamondBeans;
    }

    /**
     * 设置已经推荐的钻石多少显示在驻颜馆或乐色馆内（活动里也一起...）
     */
    public static void setMirrorShowIntegrals(String integralsStr) {
        mirrorShowIntegrals.clear();
        // A null string gives an empty list, but an empty string gives one empty entry, because
        // "".split(",") returns [""]. Example: "10,20" gives the text entries "10" and "20".
        String[] integrals = integralsStr == null ? null : integralsStr.split(",");
        if (integrals != null) {
            Collections.addAll(mirrorShowIntegrals, integrals);
        }
    }

    /**
     * 设置俱乐部每日签到最大值和金额
     */
    public static void setClubEverydayIntegrals(String integralsStr) {
        clubEverydayIntegrals.clear();
        // Same split handling as setMirrorShowIntegrals.
        String[] integrals = integralsStr == null ? null : integralsStr.split(",");
        if (integrals != null) {
            Collections.addAll(clubEverydayIntegrals, integrals);
        }
    }

    public static void setActivityShowIntegrals(String integralsStr) {
        activityShowIntegrals.clear();
        String[] integrals = integralsStr == null ? null : integralsStr.split(",");
        if (integrals != null) {
            Collections.addAll(activityShowIntegrals, integrals);
        }
    }

    /**
     * activityShowIntegrals is private, so this getter is the only way to reach it from outside;
     * it returns the live list.
     */
    public static List<String> getActivityShowIntegrals() {
        return activityShowIntegrals;
    }

    /**
     * Shared splitting helpers for the charm-level setters; each returns a new list, which the
     * caller copies into its field.
     */
    private static final class Utils {
        static List<String> splitToStrings(String text) {
            List<String> strings = new ArrayList<>();
            // Trim is used only for the blank check; the returned pieces keep their spaces.
            if (text == null || text.trim().isEmpty()) {
                return strings;
            }
            String[] array = text.split(",");
            Collections.addAll(strings, array);
            return strings;
        }

        static List<Integer> splitToIntegers(String text) {
            List<Integer> strings = new ArrayList<>();
            if (text == null || text.trim().isEmpty()) {
                return strings;
            }
            String[] array = text.split(",");
            // Integer.parseInt does not trim, so " 5" fails. Any failure clears the partly built
            // list, so "10,20,x" yields an empty list rather than [10, 20].
            try {
                for (String s : array) {
                    strings.add(Integer.parseInt(s));
                }
            } catch (Exception e) {
                e.printStackTrace();
                strings.clear();
            }
            return strings;

        }
    }
}
