/*
 * Describes a service VIP tier with its price, goods id and images, plus a list of Feature entries
 * for its privileges.
 */
package com.lorvoro.social.bean;

import java.util.ArrayList;
import java.util.List;

public class ServiceVip {

    public String vipId;
    public String vipName;
    public String money;
    public String goodsId;
    public String vipTagImg;
    public String vipRuleImg;

    public List<Feature> vipPrivilege;

    /**
     * Replaces a null list with an empty one stored in the field, so callers can iterate without a
     * null check.
     */
    public List<Feature> getVipPrivilege() {
        if (vipPrivilege == null) {
            vipPrivilege = new ArrayList<>();
        }
        return vipPrivilege;
    }

    public static class Feature {
        public String id;
        public String vipId;
        public String name;
        public String icon;
        public String title;
    }

}
