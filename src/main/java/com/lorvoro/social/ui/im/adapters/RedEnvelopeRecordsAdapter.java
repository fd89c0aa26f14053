/*
 * Shows an envelope's claims in a RecyclerView, with position 0 as a summary header and claim i at
 * position i+1. setData copies the claims into the adapter's own list, works out the best-fortune
 * receiver and the envelope's state, then redraws every row. Binding reads only what setData
 * stored. The state worked out there is also passed to EnvelopeStateRecorder, keyed by the
 * envelope id.
 */
package com.lorvoro.social.ui.im.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.manager.im.utils.EnvelopeStateRecorder;
import com.lorvoro.social.tools.Colors;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.ui.im.bean.EnvelopeBundle;
import com.lorvoro.social.ui.im.bean.EnvelopeDetails;
import com.lorvoro.social.ui.im.bean.PickedRecord;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.torletor.core.adapter.ViewHolder;

public class RedEnvelopeRecordsAdapter extends RecyclerView.Adapter<ViewHolder> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;

    /**
     * Adapter-owned list of the claims, cleared and refilled on each setData; it starts empty, so
     * the list shows only the header.
     */
    private List<PickedRecord> records = new ArrayList<>();
    private EnvelopeDetails details;
    /**
     * Set only when every share has been claimed; a claim row shows its badge when its receiver id
     * equals this.
     */
    private String bestFortuneReceiverId;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.item_red_envelope_header, parent, false));
        } else {
            return new ItemHolder(inflater.inflate(R.layout.item_red_envelope_records, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            // The header can bind before setData supplies details; it then keeps its layout text.
            if (details == null) {
                return;
            }
            EnvelopeBundle d = details.bonusDetail;
            if (d == null) {
                return;
            }
            // Claimed amount is bonus minus residueBonus, worked out in BigDecimal from the
            // floats' decimal strings: bonus 10.0 with residue 3.5 gives 6.5, shown next to 10.0
            // and the configured bonus name.
            holder.text(R.id.tvBonusTitle, String.format("已领取%s/%s个，共%s%s/%s%s"
                ,d.getCount
                ,d.bonusCount
                ,new BigDecimal(String.valueOf(d.bonus)).subtract(new BigDecimal(String.valueOf(d.residueBonus)))
                , ServerConfigData.bonusName
                ,d.bonus
                , ServerConfigData.bonusName
                ));

        } else if (holder instanceof ItemHolder) {
            // Minus one skips the header row.
            PickedRecord data = records.get(position - 1);
            holder.image(R.id.ivAvatar, QImageLoader.getAvatarUrl(data.receiveAvatar));
            holder.text(R.id.tvTitle, data.receiveNickname);

            holder.text(R.id.tvMoney, data.receiveBonus + ServerConfigData.bonusName);
            holder.text(R.id.tvTime, data.createTime);
            holder.setVisibility(R.id.tvBestFortune, data.receiveUserId.equals(bestFortuneReceiverId) ? View.VISIBLE : View.GONE);
            // With 3 claims the count is 4, so position 3 is last: its divider is hidden and it
            // gets the drawable background instead of the gray color.
            boolean last = getItemCount() - 1 == position;
            holder.setVisibility(R.id.line, last ? View.GONE : View.VISIBLE);
            if (last) {
                holder.itemView.setBackgroundResource(R.drawable.bg_red_envelope_records_item);
            } else {
                holder.itemView.setBackgroundColor(Colors.getColor(R.color.colorGrayBackground));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Plus one for the header, so an empty claim list still has one row.
        return records.size() + 1;
    }

    public void setData(EnvelopeDetails details) {
        // A null argument leaves the previous data on screen.
        if (details == null) {
            return;
        }
        this.details = details;
        records.clear();
        records.addAll(details.getPickedRecords());
        getValuableInfo(details);
        notifyDataSetChanged();
    }

    private void getValuableInfo(EnvelopeDetails details) {
        EnvelopeBundle d = details.bonusDetail;
        int sendNum = d.bonusCount;
        // Finished when the claimed count equals the total count; only then is a best receiver
        // chosen.
        boolean finished = sendNum == d.getCount;
        float max = 0;
        boolean received = false;
        for (PickedRecord r : details.getPickedRecords()) {
            if (finished) {
                // Strict comparison keeps the first of several equal top amounts, and because max
                // starts at 0, a finished envelope whose claims are all zero gets no best
                // receiver.
                if (r.receiveBonus > max) {
                    max = r.receiveBonus;
                    bestFortuneReceiverId = r.receiveUserId;
                }
            }
            // Received becomes true when any claim belongs to the current user.
            if (UserManager.instance().isSelf(r.receiveUserId)) {
                received = true;
            }
        }
        EnvelopeStateRecorder.get().setEnvelopeState(d.bonusId, finished, received, d.isExpired());
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    private static class HeaderHolder extends ViewHolder {

        public HeaderHolder(View view) {
            super(view);
        }
    }
    private static class ItemHolder extends ViewHolder {

        public ItemHolder(View view) {
            super(view);
        }
    }
}
