/*
 * Pages through suggested users in a ViewPager, building each page's view on demand from a
 * UserBean. instantiateItem inflates the card and fills in the nickname, the online status text,
 * and an online-dependent colour for that text and its icon. It also loads the avatar and writes a
 * line with age, constellation and city. It then adds the view to the container and returns the
 * view itself as the page key, which isViewFromObject and destroyItem rely on.
 */
package com.lorvoro.social.ui.user.adapters;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.lorvoro.social.R;
import com.lorvoro.social.bean.constants.Users;
import com.lorvoro.social.bean.user.UserBean;
import com.lorvoro.social.tools.QImageLoader;

import java.util.List;

import org.torletor.core.adapter.ViewHolder;

public class SuggestFollowAdapter extends PagerAdapter {

    /**
     * The caller's list is held directly; getCount reads its size at call time.
     */
    List<UserBean> userBeans;

    public SuggestFollowAdapter(List<UserBean> userBeans) {
        this.userBeans = userBeans;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_suggest_follow, container, false);
        ViewHolder holder = new ViewHolder(view);
        UserBean userBean = userBeans.get(position);
        holder.text(R.id.tvNickname, userBean.nickname);
        holder.text(R.id.tvOnlineStatus, userBean.getOnlineStatusText());
        holder.textColor(R.id.tvOnlineStatus, userBean.isOnline()? 0xFF00A700: 0xFF444444);
        TextView tvOnlineStatus = holder.findViewById(R.id.tvOnlineStatus);
        // The icon tint uses the same colour as the status text above, so the two always match.
        TextViewCompat.setCompoundDrawableTintList(tvOnlineStatus, ColorStateList.valueOf(userBean.isOnline()? 0xFF00A700: 0xFF444444));
        QImageLoader.loadOriginal(holder.findViewById(R.id.iv), userBean.avatar);
        // Each value passes through Users.avoidNullValue before being placed into the
        // age-suffixed, space-separated line.
        holder.text(R.id.tvOtherDescription, String.format("%s岁 %s %s",
                Users.avoidNullValue(userBean.age + ""),
                Users.avoidNullValue(userBean.constellation),
                Users.avoidNullValue(userBean.cityName)));
        // A PagerAdapter must add its page to the container itself; the returned view is what the
        // pager later hands back to destroyItem.
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return userBeans.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Works because instantiateItem returns the page view itself as its key.
        return view == o;
    }
}
