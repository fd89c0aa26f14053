/*
 * Builds at class load a list of weights from 40 to 100 in steps of ten as strings, seven entries
 * in all.
 */
package com.lorvoro.social.bean.constants.user;

import java.util.ArrayList;
import java.util.List;

public class Weight {
    public static final List<String> weightList = new ArrayList<>();
    static {
        for (int i = 0; i <= 6; i++) {
            weightList.add(String.valueOf(40 + i * 10));
        }
    }
}
