/*
 * Holds the views of one journey row and fills them from a JourneyItem. ButterKnife injects three
 * of the views, and the rest are set by id through the base ViewHolder helpers. Images are drawn
 * by the FeedImageHelper the adapter passes in, tagged with the row position.
 */
package com.lorvoro.social.ui.journey.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.tools.Colors;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.tools.text.span.FixedClickableSpan;
import com.lorvoro.social.ui.home.home3.adapter.image.FeedImageHelper;
import com.lorvoro.social.ui.journey.bean.JourneyItem;

import org.torletor.core.adapter.ViewHolder;

public class JourneyHolder extends ViewHolder {
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.flPhotoContainer)
    FrameLayout flPhotoContainer;
    public JourneyHolder(View itemView) {
        super(itemView);
        // ButterKnife.bind finds the generated JourneyHolder_ViewBinding for this class, and that
        // class fills the three annotated fields.
        ButterKnife.bind(this,itemView);
    }

    public void bindData(int position, JourneyItem journeyItem, FeedImageHelper imageHelper) {
        QImageLoader.loadAvatar(ivAvatar,journeyItem.avatar);
        text(R.id.tvName,journeyItem.nickname);
        text(R.id.tvCityName,journeyItem.cityName);
        text(R.id.tvPraiseNum,""+journeyItem.supportCount);
        text(R.id.tvCommentNum,""+journeyItem.commentCount);
        text(R.id.tvPostTime,journeyItem.targetTime);
        // The delete button shows only on the signed-in user's own posts; other posts hide it with
        // GONE.
        setVisibility(R.id.ivDelete, UserManager.instance().isSelf(journeyItem.userId)?View.VISIBLE:View.GONE);
        // The raised-info line is hidden when supportCount is 0, although its text is still set on
        // the next line.
        setVisibility(R.id.llRaisedInfoContainer,journeyItem.supportCount>0?View.VISIBLE:View.GONE);
        text(R.id.tvRaisedInfo,String.format("已获得%s个赞，收到%s",journeyItem.supportCount,journeyItem.supportGetIntegral));
        // The route prefix is coloured golden. For cityName "A" and targetCityName "B", source is
        // "[A-B]" (length 5), so indices 0 to 4 get the span and the content follows uncoloured.
        String source = String.format("[%s-%s]",journeyItem.cityName,journeyItem.targetCityName);
        String content = String.format("%s",journeyItem.content);
        SpannableStringBuilder builder = new SpannableStringBuilder(source+content);
        builder.setSpan(new FixedClickableSpan(tvContent, Colors.getColor(R.color.textColorGolden)),0,source.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvContent.setText(builder);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // The position is stored by the helper and returned to the adapter's click handler when an
        // image is tapped.
        imageHelper.load(flPhotoContainer,position,journeyItem.getFileThumbnails());
    }
}
