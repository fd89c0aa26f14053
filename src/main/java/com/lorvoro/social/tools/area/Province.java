/*
 * Holds a parsed province, with its list of cities, for the area picker. city can be null.
 */
package com.lorvoro.social.tools.area;

import java.util.List;

/**
 * A province of getCityList, with its cities.
 */
public class Province {
    public String name;
    public List<City> city;

    /**
     * The picker's wheel shows this text.
     */
    @Override
    public String toString() {
        return name;
    }
}
