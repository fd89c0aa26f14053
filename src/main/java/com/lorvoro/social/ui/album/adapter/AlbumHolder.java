/*
 * Fills one album row of a list with an avatar, three preview images, counters, a praise summary,
 * a delete button and a wrapping row of tags. The constructor binds the views through ButterKnife
 * and wires a small inner adapter to the tags list. After that, bindData copies one PhotoAlbum
 * into the views each time the row is reused. Tags go in through setTags, which refills the list
 * the inner adapter reads rather than replacing it, so the adapter's reference stays valid.
 * Blurring and the subscribe button both depend on whether the album belongs to someone else and
 * is not subscribed.
 */
package com.lorvoro.social.ui.album.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.lorvoro.social.R;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.tools.recylcerview.LinearSpaceItemDecoration;
import com.lorvoro.social.ui.album.bean.PhotoAlbum;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.adapter.FastAdapter;
import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.tools.ArrayUtils;
import org.torletor.core.tools.DimensionHelper;
import org.torletor.core.tools.RelativeDateFormat;

public class AlbumHolder extends ViewHolder {
    @BindView(R.id.rvTags)
    RecyclerView rvTags;

    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;

    @BindView(R.id.tvNickName)
    TextView tvNickName;

    @BindView(R.id.tvContent)
    TextView tvContent;

    @BindView(R.id.tvSubscribe)
    TextView tvSubscribe;

    @BindView(R.id.tvPraiseNum)
    TextView tvPraiseNum;

    @BindView(R.id.tvSubscribeNum)
    TextView tvSubscribeNum;

    @BindView(R.id.tvPostTime)
    TextView tvPostTime;

    @BindView(R.id.tvClickPraiseNum)
    TextView tvClickPraiseNum;

    @BindView(R.id.tvRaisedInfo)
    TextView tvRaisedInfo;

    @BindView(R.id.tvCommentCount)
    TextView tvCommentCount;

    @BindView(R.id.ivAlbumFirst)
    ImageView ivAlbumFirst;

    @BindView(R.id.ivAlbumSecond)
    ImageView ivAlbumSecond;

    @BindView(R.id.ivAlbumThird)
    ImageView ivAlbumThird;

    @BindView(R.id.tvAlbumNum)
    TextView tvAlbumNum;

    @BindView(R.id.ivDelete)
    ImageView ivDelete;

    /**
     * This list is shared by reference with the inner adapter. Change it only in place and never
     * reassign it, or the adapter would keep showing the old list.
     */
    private List<String> tags = new ArrayList<>();

    private final FastAdapter<String> adapter;

    public AlbumHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The root view of each tag row is itself a TextView, so the tag text is set directly on
        // itemView.
        adapter = new FastAdapter<String>(itemView.getContext(), tags, R.layout.item_album_tag) {
            @Override
            protected void onBindHolderData(org.torletor.core.adapter.ViewHolder holder, int position, String data) {
                ((TextView)holder.itemView).setText(data);
            }
        };
        // Spacings are given in dp and converted with dip2px so the gaps keep the same physical
        // size across screen densities. The flexbox manager wraps tags onto a new line when a row
        // fills.
        rvTags.addItemDecoration(new LinearSpaceItemDecoration(0, DimensionHelper.dip2px(8), DimensionHelper.dip2px(4), false));
        rvTags.setLayoutManager(new FlexboxLayoutManager(itemView.getContext()));
        rvTags.setAdapter(adapter);
    }

    /**
     * Every view is set on each call, including images and visibilities, because a recycled holder
     * still shows the previous album's state.
     */
    public void bindData(PhotoAlbum album) {
        QImageLoader.loadAvatar(ivAvatar, album.avatar);
        List<String> fileThumbnails = album.getFileThumbnails();
        // another user's album that is not subscribed: later pictures are blurred
        boolean complicated = !UserManager.instance().isSelf(album.userId) && !album.isSubscribed();
        // With no thumbnails, all three image views are cleared so a recycled row does not show
        // another album's pictures. Otherwise the first picture always loads clearly.
        if(!fileThumbnails.isEmpty()) {
            QImageLoader.loadOriginal(ivAlbumFirst, fileThumbnails.get(0));
            if(complicated) {
                QImageLoader.loadBlurred(ivAlbumSecond, fileThumbnails.get(1), 25, 2);
                QImageLoader.loadBlurred(ivAlbumThird, fileThumbnails.get(2), 25, 2);
            }else {
                QImageLoader.loadOriginal(ivAlbumSecond, fileThumbnails.get(1));
                QImageLoader.loadOriginal(ivAlbumThird, fileThumbnails.get(2));
            }
        }else {
            ivAlbumFirst.setImageBitmap(null);
            ivAlbumSecond.setImageBitmap(null);
            ivAlbumThird.setImageBitmap(null);
        }
        tvNickName.setText(album.nickname);
        tvContent.setText(album.content);
        tvPostTime.setText(RelativeDateFormat.from(album.createTime));
        // The count shown is the number of thumbnails, not how many image views were filled.
        tvAlbumNum.setText("" + fileThumbnails.size());
        tvPraiseNum.setText(String.format("%s赞", album.supportCount));
        tvCommentCount.setText("" + album.commentCount);
        tvSubscribeNum.setText(String.format("%s订阅", album.subscibeCount));

        tvClickPraiseNum.setText("" + album.supportCount);
        // The praise summary row is hidden when nobody has praised the album: a supportCount of 0
        // gives GONE and 3 gives VISIBLE.
        itemView.findViewById(R.id.llRaisedInfoContainer).setVisibility(album.supportCount > 0 ? View.VISIBLE : View.GONE);

        tvRaisedInfo.setText(String.format("已获得%s个赞，收到%s%s", album.supportCount, album.supportGetIntegral, ServerConfigData.integralName));

        // Delete is offered only on the current user's own albums. Subscribe is offered only when
        // complicated is true, meaning someone else's unsubscribed album.
        ivDelete.setVisibility(UserManager.instance().isSelf(album.userId) ? View.VISIBLE : View.GONE);
        tvSubscribe.setVisibility(complicated ? View.VISIBLE : View.GONE);

        // ArrayUtils.toList with the "," separator turns the album's tags field into the list of
        // chips.
        setTags(ArrayUtils.toList(album.tags, ","));

        QImageLoader.loadOriginal(findViewById(R.id.ivSlogan), ServerConfigData.consumeIntegralIcon);
    }


    /**
     * Clears and refills the shared list in place, then refreshes the whole inner adapter. The
     * caller's elements are copied in, so later changes to the caller's list are not reflected
     * here.
     */
    public void setTags(List<String> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
        adapter.notifyDataSetChanged();
    }
}
