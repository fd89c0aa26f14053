/*
 * Unit suffixes appended to height, weight and distance values for display.
 */
package com.lorvoro.social.bean.constants.user;

public final class Units {

    public static final String HEIGHT = "cm";
    public static final String WEIGHT = "kg";

    public static final String METER = "m";
    public static final String KILO_METER = "Km";
}
