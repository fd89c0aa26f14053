/*
 * Backs a ViewPager2 with one ShortVideoFragment per user in the caller's list, passing each user
 * and its page index. Page identity comes from the user's id, not the index, so the pager can keep
 * or drop saved fragment state as the list changes. The adapter keeps the caller's list reference,
 * so edits to that list must be followed by a notify call.
 */
package com.lorvoro.social.ui.home.home1.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lorvoro.social.bean.user.UserBean;
import com.lorvoro.social.ui.home.home1.ShortVideoFragment;

import java.util.List;

public class ShortVideoPagerAdapter extends FragmentStateAdapter {
    private List<UserBean> userList;

    public ShortVideoPagerAdapter(List<UserBean> userList, @NonNull Fragment fragment) {
        super(fragment);
        this.userList = userList;
    }
    public ShortVideoPagerAdapter(List<UserBean> userList, @NonNull FragmentActivity activity) {
        super(activity);
        this.userList = userList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Each page gets its own position along with the user, so a fragment knows where it sits
        // in the list.
        return ShortVideoFragment.newInstance(
                userList.get(position),
                position
        );
    }

    @Override
    public long getItemId(int position) {
        UserBean userBean = userList.get(position);
        try {
            // The id is the user id read as a long, so the same user keeps the same page when
            // others are added or removed. For example, "1024" gives 1024.
            return Long.parseLong(userBean.userId);
        }catch (Exception e){
            e.printStackTrace();
        }
        // If the id cannot be parsed, the page's position is used as its id instead.
        return position;
    }

    /**
     * Matches getItemId, so that the pager keeps the page of a user still in the list.
     */
    @Override
    public boolean containsItem(long itemId) {
        for (int i = 0; i < userList.size(); i++) {
            if (getItemId(i) == itemId) return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }


}
