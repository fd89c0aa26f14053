/*
 * Adapts MenuBean rows for a RecyclerView and can add one cancel row after them. A row's kind
 * comes from its position alone: getItemCount adds one slot when the cancel flag is on, and
 * getItemViewType marks that last slot as the cancel type. onCreateViewHolder attaches click
 * handlers that report either a row position or a cancel tap to a single listener.
 */
package org.torletor.core.widgets.bottomdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.torletor.core.R;

public class DropdownMenuAdapter extends RecyclerView.Adapter {
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_CANCEL = 2;

    private Context mContext;
    private List<MenuBean> mMenuBeans;
    private OnItemClickListener mOnItemClickListener;
    private boolean showCancelButton;


    public DropdownMenuAdapter(Context context, List<MenuBean> menuBeans){
        mContext = context;
        mMenuBeans = menuBeans;
    }

    /**
     * 设置是否显示取消按钮
     */
    public void setNeedCancelButton(boolean isNeed){
        // The refresh is needed because changing the flag changes the item count by one.
        showCancelButton = isNeed;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_NORMAL){
            NormalHolder holder = new NormalHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dropdown_menu, parent, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mOnItemClickListener != null){
                        // The position is read at click time rather than captured at creation,
                        // because a holder is recycled across positions.
                        mOnItemClickListener.onItemClick(holder.getAdapterPosition());
                    }
                }
            });
            return holder;
        }else{
            CancelHolder holder = new CancelHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dropdown_menu_cancel, parent, false));
            // Only the title view of the cancel row reacts to taps, not the whole row.
            holder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onCancelButton();
                    }
                }
            });
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Cancel holders need no binding, since their label is set once in their constructor.
        if(holder instanceof NormalHolder){
            MenuBean bean = mMenuBeans.get(position);
            NormalHolder normalHolder = (NormalHolder) holder;
            normalHolder.tvTitle.setText(bean.text);
            normalHolder.ivIcon.setVisibility(bean.hasIcon() ? View.VISIBLE : View.GONE);
            if(bean.hasIcon()){
                normalHolder.ivIcon.setImageResource(bean.icon);
            }else{
                normalHolder.ivIcon.setImageDrawable(null);
            }
            // The divider under the last menu row is hidden: with three beans, row 2 shows no line
            // while rows 0 and 1 do, whether or not a cancel row follows.
            normalHolder.line.setVisibility(position == mMenuBeans.size() - 1 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The cancel slot sits at index size, one past the last bean. With three beans and the
        // flag on, the count is 4 and only position 3 is TYPE_CANCEL.
        if(showCancelButton && position == mMenuBeans.size()){
            return TYPE_CANCEL;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return showCancelButton ? mMenuBeans.size() + 1 : mMenuBeans.size();
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
        void onCancelButton();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }
}
