/*
 * Lists withdrawal records below a single filter row in a RecyclerView. Position 0 is always the
 * filter item, and its taps go to an optional listener. Every later position maps to the record
 * one index earlier, so the filter row stays even when the record list is empty.
 */
package com.lorvoro.social.ui.home.home5.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.ui.home.home5.components.beans.WithDrawRecord;

import java.util.List;

import org.torletor.core.adapter.ViewHolder;

public class WithDrawalRecordAdapter extends RecyclerView.Adapter<ViewHolder>{

    List<WithDrawRecord> records;
    String content;
    OnFilterItemClickListener filterItemClickListener;
    /**
     * getItemViewType returns only these two types, and chooses between them purely by position.
     */
    private static final int TYPE_FILTER_ITEM = 1;
    private static final int TYPE_WITHDRAW_ITEM = 2;

    public WithDrawalRecordAdapter(List<WithDrawRecord> records) {
        this.records = records;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FILTER_ITEM) {
            FilterHolder holder = new FilterHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_withdraw_filter,parent,false)
            );
            // Taps are ignored while no filter listener is set; the field is read on each tap, so
            // setFilterItemClickListener can be called at any time.
            holder.itemView.setOnClickListener(
                    (view)->{
                        if (null==filterItemClickListener) return;
                        filterItemClickListener.onFilterItemClick();
                    }
            );
            return holder;
        }else if (viewType == TYPE_WITHDRAW_ITEM) {
            return new RecordHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_withdraw_record,parent,false)
            );
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Filter holders need no binding; only record rows are filled in.
        if (holder instanceof RecordHolder){
            // The filter row takes position 0, so position 3 shows records.get(2).
            WithDrawRecord record = records.get(position-1);
            holder.text(R.id.tvWithDrawType,"提现到工商银行（4436）");//todo 提现账号
            // Money is shown with a plus sign, and points with a minus sign followed by the
            // configured bonus name.
            holder.text(R.id.tvMoney,String.format("+%s", record.money));
            holder.text(R.id.tvIntegral,String.format("-%s%s", record.integral, ServerConfigData.bonusName));
            holder.text(R.id.tvEnterAccountTime,record.createTime);//todo 到账时间
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the filter row: 5 records give 6 items.
        return records.size() + 1;
    }

    public void setFilterItemClickListener(OnFilterItemClickListener filterItemClickListener) {
        this.filterItemClickListener = filterItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_FILTER_ITEM : TYPE_WITHDRAW_ITEM;
    }

    public static class FilterHolder extends ViewHolder {
        public FilterHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class RecordHolder extends ViewHolder {
        public RecordHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnFilterItemClickListener {
        void onFilterItemClick();
    }

}
