/*
 * Holds an area name parsed from the city data. toString returns null when the name is missing.
 */
package com.lorvoro.social.tools.area;

/**
 * An area (district) of a city.
 */
public class Area {
    public String name;

    /**
     * The picker's wheel shows this text.
     */
    @Override
    public String toString() {
        return name;
    }
}
