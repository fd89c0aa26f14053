/*
 * Groups a user's clubs, moment images and tasks. Each getter creates an empty list on first use
 * when the field is null, so callers always get a list to read or fill. momentImgsCount is a
 * separate field and is not derived from the list.
 */
package com.lorvoro.social.ui.user.components.bean;

import com.lorvoro.social.ui.club.beans.ClubItem;
import com.lorvoro.social.ui.task.bean.TaskItemBean;

import java.util.ArrayList;
import java.util.List;

public class UserExtraInfo {

    public int momentImgsCount;
    private List<ClubItem> clubs;
    private List<CircleItem> momentImgs;
    private List<TaskItemBean> tasks;

    public List<ClubItem> getClubs() {
        if (clubs == null) {
            clubs = new ArrayList<>();
        }
        return clubs;
    }

    public List<CircleItem> getCircleItems() {
        if (momentImgs == null) {
            momentImgs = new ArrayList<>();
        }
        return momentImgs;
    }

    public List<TaskItemBean> getTasks() {
        if (tasks == null) {
            tasks = new ArrayList<>();
        }
        return tasks;
    }

    public static class CircleItem {
        public String img;
        public String momentId;
    }
}
