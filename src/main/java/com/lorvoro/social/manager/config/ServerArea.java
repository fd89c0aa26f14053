/*
 * Holds one area entry from server JSON; a top-level entry lists its cities in citys, and
 * ServerAreaManager fills pinyin for each city.
 */
package com.lorvoro.social.manager.config;

import java.util.List;

/**
 * 城市数据
 */
public class ServerArea {

    public String id, cityName;
    public int hotCity;
    public List<ServerArea> citys;

    /**
     * 拼音字母,客户端使用
     */
    public String pinyin;

    public ServerArea() {
    }

    public ServerArea(String id, String cityName) {
        this.id = id;
        this.cityName = cityName;
    }

    /**
     * 是否是热门城市
     *
     * @return true 是
     */
    public boolean isHotCity() {
        // Only the value 1 counts as hot; 0 or any other number reads as not hot.
        return hotCity == 1;
    }

    @Override
    public String toString() {
        return "ServerArea{" +
                "id='" + id + '\'' +
                ", cityName='" + cityName + '\'' +
                '}';
    }
}
