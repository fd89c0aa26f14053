/*
 * Builds at class load a list of heights from 140 to 200 as strings, 61 entries in all.
 */
package com.lorvoro.social.bean.constants.user;

import java.util.ArrayList;
import java.util.List;

public class Height {
    public static final List<String> heightList = new ArrayList<>();
    static {
        for (int i = 0; i <= 60; i++) {
            heightList.add(String.valueOf(140 + i));
        }
    }
}
