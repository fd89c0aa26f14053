/*
 * Keeps two complaint-reason lists from server config, one for users and one for moments, each
 * split from a comma-separated string. The getters hand out the live lists.
 */
package com.lorvoro.social.manager.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.torletor.core.tools.TextHelper;

/**
 * 后台管理的投诉理由数据
 */
public class ServerComplaintReason {

    /**
     * 投诉的理由数据(用户)
     */
    private final static List<String> complaintUserReasons = new ArrayList<>();
    /**
     * 投诉的理由数据(动态)
     */
    private final static List<String> complaintMomentReasons = new ArrayList<>();

    public static void setComplaintUserReasons(String reasons) {
        // Blank input returns before the clear, so the previous reasons stay.
        if (TextHelper.isEmptyAfterTrim(reasons)) {
            return;
        }
        // split drops trailing empty pieces but keeps inner ones and surrounding spaces, so "a,,b
        // " gives "a", "" and "b ".
        String[] array = reasons.split(",");

        complaintUserReasons.clear();
        Collections.addAll(complaintUserReasons, array);
    }

    public static void setComplaintMomentReasons(String reasons) {
        if (TextHelper.isEmptyAfterTrim(reasons)) {
            return;
        }
        String[] array = reasons.split(",");

        complaintMomentReasons.clear();
        Collections.addAll(complaintMomentReasons, array);
    }

    /**
     * The stored list itself is returned, so every later reader sees changes a caller makes.
     */
    public static List<String> getComplaintUserReasons() {
        return complaintUserReasons;
    }

    public static List<String> getComplaintMomentReasons() {
        return complaintMomentReasons;
    }

}
