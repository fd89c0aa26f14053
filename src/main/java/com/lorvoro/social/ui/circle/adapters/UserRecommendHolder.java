/*
 * Shows a horizontal strip of recommended users inside a feed row. Instances come only from
 * create, which inflates the row layout. The private constructor gives the inner list a horizontal
 * linear layout. setData installs the adapter and reveals the container with an animation on the
 * first non-empty list. Later calls are ignored, so a rebound holder keeps its first users.
 */
package com.lorvoro.social.ui.circle.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.bean.user.UserBean;
import com.lorvoro.social.ui.topic.adapter.RecommendUserAdapter;

import java.util.List;

import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.tools.ArrayUtils;

public class UserRecommendHolder extends ViewHolder {
    private final RecyclerView recyclerView;

    private UserRecommendHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.rvUser);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(),  RecyclerView.HORIZONTAL, false));
    }

    public static UserRecommendHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_friend_circle_recommend_user, parent, false);
        return new UserRecommendHolder(view);
    }

    /**
     * Ensures the adapter and the reveal animation are applied at most once per holder.
     */
    private boolean hasSetData = false;

    public void setData(List<UserBean> users) {
        // A null or empty list returns before the flag is set, so a later non-empty list can still
        // fill the row.
        if (ArrayUtils.isNullOrEmpty(users) || hasSetData) return;
        hasSetData = true;
        this.recyclerView.setAdapter(new RecommendUserAdapter(users));
        View userContainer = findViewById(R.id.userContainer);
        // The animation is attached before the view becomes visible so it plays as the container
        // appears.
        userContainer.setAnimation(AnimationUtils.loadAnimation(userContainer.getContext(), R.anim.anim_circle_recommend_user));
        userContainer.setVisibility(View.VISIBLE);

    }
}
