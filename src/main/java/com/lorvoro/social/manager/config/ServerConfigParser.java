/*
 * Spreads one server config JSON object across the static holders: cities, image settings, gifts,
 * complaint reasons, VIP services, tags, diamond options, professions, assistant info and the
 * scalar fields of ServerConfigData. parseFromLocal feeds it whatever ServerConfigManager returns,
 * the memory copy first and then the stored one. Each key is read with an opt method and passed on
 * in a fixed order, so a missing key gives a default instead of an error.
 */
package com.lorvoro.social.manager.config;

import com.lorvoro.social.bean.QAssistant;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.tools.profession.ProfessionData;

import org.json.JSONException;
import org.json.JSONObject;
import org.torletor.core.tools.TextHelper;
import org.torletor.core.tools.ToastHelper;

public class ServerConfigParser {

    /**
     * 从本地读取配置的服务端数据
     */
    public static void parseFromLocal() {
        // If nothing was ever saved, getConfigJSON returns null and parse returns at once.
        parse(ServerConfigManager.getConfigJSON());
    }

    public static void parse(String configJSON) {
        // Null or empty input returns without touching any holder, so the previous values remain.
        if (TextHelper.isEmpty(configJSON)) {
            return;
        }
        // Missing keys fall back as follows: optString gives "", optInt gives 0, and optDouble
        // gives NaN unless a default is passed. So a missing worldSendMsgConsume becomes NaN,
        // while supportIntegral becomes 0 and clubHideStar becomes 1. The last three list keys
        // pass null as the fallback, so a missing key reaches the setter as null and yields an
        // empty list rather than one empty entry.
        try {
            // Malformed text throws here before any holder changes. A JSONException thrown by a
            // later step leaves the earlier steps applied. Only JSONException is caught, so other
            // exceptions, such as a Gson syntax error inside a setter, propagate.
            JSONObject object = new JSONObject(configJSON);
            // 城市
            ServerAreaManager.parse(object.optString("citys"));
            // 图片后缀
            QImageLoader.parse(object);
            // 礼物
            ServerGiftManger.parse(object.optString("gifts"));
            // 投诉用户的理由类型
            ServerComplaintReason.setComplaintUserReasons(object.optString("userComplaintTags"));
            // 投诉动态的理由列表
            ServerComplaintReason.setComplaintMomentReasons(object.optString("momentReportCause"));
            // 配置的vip服务
            ServerConfigData.setServiceVips(object.optString("vips"));
            //描述标签
            ServerConfigData.setDescribeTags(object.optString("describeTags"));
            //钻石兑换
            ServerConfigData.setForDiamonds(object.optString("bonusConvertIntegral"));
            // 是否隐藏五星社团的管理员
            ServerConfigData.clubHideStar = object.optInt("clubHideStar", 1);
            // 一个用户所能扶持俱乐部或F4战队的分值
            ServerConfigData.supportIntegral = object.optDouble("supportIntegral", 0);
            // 行业数据
            ProfessionData.parse(object.optString("professions"));
            // 世界聊天的房间id
            ServerConfigData.worldRoomId = object.optString("worldRoomId");
            // 世界聊天消耗的钻石
            ServerConfigData.worldSendMsgConsume = object.optDouble("worldSendMsgConsume");
            // 小助手
            QAssistant.parse(object.optString("lorvoroRongyunSystemInfo"));
            // vip描述
            ServerConfigData.vipRules = object.optString("vipRules");
            // 女性的背景图
            ServerConfigData.setWomenAvatarBgs(object.optString("womenAvatarBgs"));
            // 女性魅力等级图标
            ServerConfigData.setWomanCharmLevelName(object.optString("womanCharmLevelName"));
            // 女性魅力等级分数
            ServerConfigData.setWomanCharmLevelScores(object.optString("womanCharmLevelScores"));
            // 男性魅力等级图标
            ServerConfigData.setManCharmLevelName(object.optString("manCharmLevelName"));
            // 男性魅力等级分数
            ServerConfigData.setManCharmLevelPayMoneyRe(object.optString("manCharmLevelPayMoneyRe"));
            // 账单取消的限制天数
            ServerConfigData.activityCancleAstrictDay = object.optInt("activityCancleAstrictDay");
            // 花费多少钻石,才能创建俱乐部
            ServerConfigData.createClubIntegral = object.optDouble("createClubIntegral");
            // 配置赠送多少礼物 才能够推荐自己的俱乐部
            ServerConfigData.recommendGiftIntegral = object.optInt("recommendGiftIntegral");
            // 消耗的钻石图标
            ServerConfigData.consumeIntegralIcon = object.optString("consumeIntegralIcon");
            //钻石名字
            ServerConfigData.integralName = object.optString("integralName");
            //男性魅力 基础等级名字
            ServerConfigData.manCharmBaseLevelName = object.optString("manCharmBaseLevelName");
            //奖励名字
            ServerConfigData.bonusName = object.optString("bonusName");
            //奖励icon
            ServerConfigData.bonusIcon = object.optString("bonusIcon");
            //接佣金任务（现金奖励）的类活动，发布任务的最低分值
            ServerConfigData.taskMinCount = object.optInt("taskMinCount", 0);
            //接佣金任务（现金奖励）的类活动，最低奖励
            ServerConfigData.taskMinIntegral = object.optInt("taskMinIntegral", 0);
            //VIP等级可领取的专享约会拍摄奖励
            ServerConfigData.inviteBonusScale = object.optDouble("inviteBonusScale", 0);
            //提现需要知道
            ServerConfigData.withdrawTips = object.optString("withdrawTips");
//            话题参赛的奖励最小值
            ServerConfigData.topicBonusMinUnitPrice = object.optInt("topicBonusMinUnitPrice");
//            惩罚标准奖励配置，申请惩罚机制的奖励需要大于该钻石数
            ServerConfigData.penaltyBonusMinBonus = object.optInt("penaltyBonusMinBonus");
//            惩罚时间，单位小时，最低惩罚时间限制
            ServerConfigData.penaltyTime = object.optInt("penaltyTime");
            //已经推荐的钻石多少显示在驻颜馆或乐色馆内（活动里也一起，热门团队页显示的金额）
            ServerConfigData.setMirrorShowIntegrals(object.optString("mirrorShowIntegrals", null));
            //俱乐部每日签到最大值和金额
            ServerConfigData.setClubEverydayIntegrals(object.optString("clubEverydayIntegrals", null));

            // 热门团队页显示的金额
            ServerConfigData.setActivityShowIntegrals(object.optString("activityShowIntegrals", null));
        } catch (JSONException e) {
            e.printStackTrace();
            // Shows only the exception's simple class name as a toast; the details go to the stack
            // trace printed above.
            ToastHelper.show(e.getClass().getSimpleName());
        }
    }

}
