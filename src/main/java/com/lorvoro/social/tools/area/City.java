/*
 * Holds a parsed city, with its list of areas, for the area picker. area can be null.
 */
package com.lorvoro.social.tools.area;

import java.util.List;

/**
 * A city of a province, with its areas.
 */
public class City {
    public String name;
    public List<Area> area;

    /**
     * The picker's wheel shows this text.
     */
    @Override
    public String toString() {
        return name;
    }
}
