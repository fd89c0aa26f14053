/*
 * Part of the backend stand-in (see BackendServer): a user as the server keeps it. The field
 * names are the ones the app's beans read (BaseUser, ProfileUser, LoggedInUser), so Gson turns a
 * User into the JSON those beans take. Areas add the fields they need.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class User {

    public String userId;
    public String mobile;
    public String nickname;
    public String avatar;
    /** 1 male, 2 female, 0 unset. */
    public int sex;
    public int age;
    public String birthday;
    public String coverPic;
    public String coverVideo;
    /** 0 none, 1 waiting for review, 2 uploaded. */
    public int coverVideoStatus;
    public String signature;
    public String constellation;
    public int height;
    public int weight;
    public int isHideLocation;
    public String cityId;
    public String cityName;
    public String jobId;
    public String job;
    public long income;
    public int isHideSchool;
    public String schoolName;
    public String tags;
    public List<JsonObject> photos = new ArrayList<>();
    /** AccountStatus: 0 banned, 1 valid, 2 under review, 3 review not submitted, 4 refused. */
    public int status;
    public String remark;
    /** 3 = customer service. */
    public int role;
    public int serviceVipId;
    public int vipLevel;
    public String charm = "0";
    public int charmLevel;
    public int star;
    /** 2 online. */
    public int online;
    public String onlineTime;
    public String aliOpenId;
    public String openid;
    /** Diamonds. */
    public long integral;
    /** Diamonds spent, in all. */
    public long consumeIntegral;
    /** The money of the user's paid orders, in all. */
    public double payMoney;
    public long giftIntegral;
    public long bonusIntegral;
    public long subscibeIntegral;
    public String bonus = "0.00";
    public String balance = "0.00";
    public int giftCount;
    public int supportCount;
    public String homeCheckCount = "0";
    public String friendCount = "0";
    public double latitude;
    public double longitude;
}
