/*
 * Renders one row per UserRankBean in a ranking list and opens that user's detail page when a row
 * is tapped. FastAdapter inflates item_user_rank for each row. onHolderCreated runs once per
 * holder: it sets the avatar frame by ranking type and attaches the click listener.
 * onBindHolderData then fills text and images for each position. The click handler looks up the
 * holder's current position in the same list given to the constructor, so that list must match
 * what the adapter shows.
 */
package com.lorvoro.social.ui.rank.adapters

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lorvoro.social.R
import com.lorvoro.social.manager.PageGuider
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.ui.rank.TYPE_USER_RANK_BEAUTY
import com.lorvoro.social.ui.rank.bean.UserRankBean

import org.torletor.core.adapter.FastAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.widgets.RatioImageView
import org.torletor.core.widgets.RoundCornerImageView

class UserRankAdapter(val context: Context,val type: Int,val list: List<UserRankBean>) :
    FastAdapter<UserRankBean>(context,
        list,
        R.layout.item_user_rank) {
    override fun onHolderCreated(holder: ViewHolder) {
        val avatarFrame = holder.itemView.findViewById<View>(R.id.avatarFrame)
        avatarFrame.setBackgroundResource(
            if (isBeautyRankMode()) R.mipmap.ic_beauty_rank_avatar_decoration else R.mipmap.ic_fortune_rank_avatar_decoration
        )
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val position = holder.adapterPosition
                // adapterPosition is negative when the holder is detached or its position is
                // pending a layout pass, so returning here avoids calling list.get(-1).
                if (position < 0) return
                val userRank = list.get(position)
                PageGuider.userDetails(context, userRank.userId)
            }
        })
    }

    override fun onBindHolderData(holder: ViewHolder, position: Int, userRank: UserRankBean) {
        // Only position 0 uses the top layout: it hides tvRank and llUserContainer and shows
        // llTopUserContainer. Position 3 shows "#4" in the normal layout.
        val topThree = position == 0
        val tvRank = holder.itemView.findViewById<TextView>(R.id.tvRank)
        tvRank.text = "#${position + 1}"
        tvRank.visibility = if (topThree) View.GONE else View.VISIBLE
        val llUserContainer = holder.itemView.findViewById<LinearLayout>(R.id.llUserContainer)
        llUserContainer.visibility = if (topThree) View.GONE else View.VISIBLE

        val llTopUserContainer = holder.itemView.findViewById<LinearLayout>(R.id.llTopUserContainer)
        llTopUserContainer.visibility = if (topThree) View.VISIBLE else View.GONE

        // Both layouts' nickname and score views are filled whichever one is visible, so a
        // recycled row that switches layout still shows current data.
        holder.itemView.findViewById<TextView>(R.id.tvNickname).text = userRank.nickname
        holder.itemView.findViewById<TextView>(R.id.tvNickname1).text = userRank.nickname
        holder.itemView.findViewById<TextView>(R.id.tvScore).text = userRank.score
        holder.itemView.findViewById<TextView>(R.id.tvScore1).text = userRank.score
        holder.itemView.findViewById<ImageView>(R.id.ivAvatarHiddenMask).visibility =
            if (userRank.isHide()) View.VISIBLE else View.GONE
        val llSecretMask = holder.itemView.findViewById<LinearLayout>(R.id.llSecretMask)
        // Each branch sets the mask visibility and both images, so a recycled row never keeps the
        // previous user's blur, mask or photo.
        if (userRank.isHide()){
            llSecretMask.visibility = View.VISIBLE
            val avatarUrl = QImageLoader.getThumbnailUrl(userRank.avatar)
            QImageLoader.loadBlurred(holder.itemView.findViewById<RatioImageView>(R.id.ivPoster), avatarUrl, 25, 4)
            QImageLoader.loadBlurred(holder.itemView.findViewById<RoundCornerImageView>(R.id.ivAvatar), avatarUrl, 25, 4)
        } else {
            llSecretMask.visibility = View.GONE
            QImageLoader.loadOriginal(holder.itemView.findViewById<RatioImageView>(R.id.ivPoster), userRank.avatar)
            QImageLoader.loadAvatar(holder.itemView.findViewById<RoundCornerImageView>(R.id.ivAvatar), userRank.avatar)
        }
    }

    // TYPE_USER_RANK_BEAUTY selects the beauty ranking decoration; any other type uses the fortune one.
    private fun isBeautyRankMode(): Boolean {
        return type == TYPE_USER_RANK_BEAUTY
    }


}
