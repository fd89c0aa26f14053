/*
 * Fills a RecyclerView with PartyInfo records, one item_party row per record. Each row shows an
 * image, the subject with a status suffix, the address and start date, a horizontal strip of tags
 * and a sign-up label. The adapter keeps the caller's list itself, so the caller must notify the
 * adapter after changing that list. Each Holder owns a nested tag adapter and list, refilled on
 * every bind. A row click goes to the optional listener set through setOnItemClickListener, with
 * the record at the holder's current position.
 */
package com.lorvoro.social.ui.party.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.tools.recylcerview.LinearSpaceItemDecoration;
import com.lorvoro.social.ui.party.PartyFragmentKt;
import com.lorvoro.social.ui.party.bean.PartyInfo;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.adapter.FastAdapter;
import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.tools.ArrayUtils;
import org.torletor.core.tools.DimensionHelper;

public class PartyAdapter extends RecyclerView.Adapter<PartyAdapter.Holder> {
    OnItemClickListener onItemClickListener;
    private Context mContext;
    /**
     * The caller's list is stored as given, not copied, and getItemCount and the click lookup read
     * it live.
     */
    private final List<PartyInfo> records;
    private int type = PartyFragmentKt.TYPE_ACTIVITY_PARTY_ALL;

    public PartyAdapter(Context pContext, List<PartyInfo> pRecords, int type) {
        this.mContext = pContext;
        this.records = pRecords;
        this.type = type;
    }


    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final Holder holder = new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_party, parent, false));
        // The listener is attached once per holder when it is created, not on each bind. It looks
        // up the record when the click happens, so it stays correct after the row is recycled or
        // moved.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener == null) {
                return;
            }
            int position = holder.getAdapterPosition();
            // NO_POSITION occurs when the holder was removed or the data changed and no layout has
            // run since; the click is dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            onItemClickListener.onItemClick(records.get(position));
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PartyInfo bean = records.get(position);
        QImageLoader.loadOriginal(holder.iv, bean.smallImg);
        // For a status outside 1 to 4, partyStatus returns null, so the subject text is set to
        // null.
        holder.tvSubject.setText(partyStatus(bean));
        holder.tvAddressAddTime.setText(String.format("%s 丨 %s", bean.addressIntro, bean.startDate));
        // The tags arrive as one string with "," as the separator, and the resulting list is
        // copied into the holder's own tag list.
        holder.setTags(ArrayUtils.toList(bean.tags, ","));

        // The order of the checks matters. A null report status wins first, then a party owned by
        // the current user, and only after that are the codes 1 to 3 read.
        if(bean.userReportStatus==null){
            holder.tvPartyStatus.setText("未报名");
        }else if(UserManager.instance().isSelf(bean.userId)){
            holder.tvPartyStatus.setText("报名人员");
        }else{
            // 1：审核中 2：已通过 3：已拒绝
            switch (bean.userReportStatus) {
                case "1":
                    holder.tvPartyStatus.setText("已报名");
                    break;
                case "2":
                    holder.tvPartyStatus.setText("已通过");
                    break;
                case "3":
                    holder.tvPartyStatus.setText("已拒绝");
                    break;
            }
        }
    }

    /**
     * Adds a suffix to the subject based on status. With status 1 it shows the invite limit:
     * subject "Hike" with inviteCount 10 gives "Hike（限10人）". Statuses 2, 3 and 4 add fixed notes,
     * and any other status returns null.
     */
    public String partyStatus(PartyInfo rec) {
        switch (rec.status) {
            case 1:
                return String.format("%s（限%s人）", rec.subject,rec.inviteCount);
            case 2:
                return String.format("%s（活动已结束）", rec.subject);
            case 3:
                return String.format("%s（审核不通过/禁用）", rec.subject);
            case 4:
                return String.format("%s（已取消）", rec.subject);
        }
        return null;
    }

    private boolean showDeleteButton(PartyInfo  rec){
        switch (rec.status) {
            case 1:
            case 2:
            case 3:
                return UserManager.instance().isSelf(rec.userId);
            case 4:
                return false;
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }


    /**
     * Built once per row with its own tag list and a FastAdapter over that list, so a bind only
     * swaps the data.
     */
    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.rv_tags)
        RecyclerView rvTags;
        @BindView(R.id.iv)
        ImageView iv;
        @BindView(R.id.tv_subject)
        TextView tvSubject;
        @BindView(R.id.tv_address_add_time)
        TextView tvAddressAddTime;
        @BindView(R.id.tv_apply_join_in)
        TextView tvApplyJoinIn;
        @BindView(R.id.tv_party_status)
        TextView tvPartyStatus;
        FastAdapter<String> adapter;
        private final List<String> list;

        public Holder(View view) {
            super(view);
            // Must run before the rvTags calls below, because it is what fills the @BindView
            // fields.
            ButterKnife.bind(this, view);

            rvTags.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            rvTags.addItemDecoration(new LinearSpaceItemDecoration(0, DimensionHelper.dip2px(8), 0, false));
            list =new ArrayList<>();
            adapter=new FastAdapter<String>(view.getContext(), list, R.layout.item_party_tag) {
                @Override
                protected void onBindHolderData(ViewHolder holder, int position, String data) {
                    // The root view of item_party_tag must be a TextView, or this cast fails.
                    TextView tv= (TextView) holder.itemView;
                    tv.setText(data);
                }
            };
            rvTags.setAdapter(adapter);
        }

        /**
         * Changes the contents in place instead of replacing the list, because the FastAdapter was
         * given this same list instance.
         */
        public void setTags(List<String> tags) {
            list.clear();
            list.addAll(tags);
            adapter.notifyDataSetChanged();
        }
    }



    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(PartyInfo bean);
    }
}
