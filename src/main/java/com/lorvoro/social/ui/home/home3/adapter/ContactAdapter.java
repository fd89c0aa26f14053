/*
 * Fills a list of friends grouped by their pinyin field, showing a section header on the first row
 * of each group and a divider between rows of the same group. The mode given to the constructor
 * decides what a row tap does. In none mode the tap forwards the position and friend to the item
 * click listener. In single mode it records one selected position and redraws the list, and in
 * multi mode it flips that position in selectionMap and updates only the tapped row's mark.
 * Selection is stored by list position, so it refers to whichever friend sits at that index.
 */
package com.lorvoro.social.ui.home.home3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvoro.social.R;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.ui.home.home3.bean.FriendBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.torletor.core.tools.TextHelper;

public class ContactAdapter extends BaseAdapter {

    /**
     * Caches a row's child views; one holder is made per inflated row and stored as the row's tag,
     * so recycled rows reuse it.
     */
    static class Holder {
        LinearLayout llUserContainer;

        View itemView;
        View divider;
        TextView tvName;
        ImageView ivAvatar;
        TextView tvPinyin;
        ImageView ivSelectionMark;

        public Holder(View itemView) {
            this.itemView = itemView;
            divider = itemView.findViewById(R.id.divider);
            tvName = itemView.findViewById(R.id.tvName);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            tvPinyin = itemView.findViewById(R.id.tvPinyin);
            ivSelectionMark = itemView.findViewById(R.id.ivSelectionMark);
            llUserContainer = itemView.findViewById(R.id.llUserContainer);
        }

        /**
         * The position the row currently shows, rewritten on every getHolder call so the click
         * listener made at inflation acts on the right item after recycling.
         */
        int adapterPosition;

        public void setSelection(boolean isSelection) {
            ivSelectionMark.setImageResource(isSelection ? R.mipmap.ic_invite_friends_selected : R.mipmap.ic_invite_friends_unselected);
        }
    }

    /**
     * Any value other than SELECTION_MODE_NONE counts as a selection mode in isSelectionMode.
     */
    public static final int SELECTION_MODE_NONE = 1;//无选择模式
    public static final int SELECTION_MODE_SINGLE = 2;//单选模式
    public static final int SELECTION_MODE_MULTI = 3;//多选模式

    /**
     * Selected index in single mode; -1 means nothing is selected.
     */
    private int selectionPosition = -1;
    private final int selectionMode;
    /**
     * Multi-mode selection keyed by position; a key may map to false after a second tap, so a key
     * alone does not mean the row is selected.
     */
    private HashMap<Integer, Boolean> selectionMap;
    private Context context;
    private LayoutInflater inflater;
    private List<FriendBean> friends;

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, FriendBean friend);
    }

    public ContactAdapter(Context context, List<FriendBean> friends, int selectionMode) {
        this.context = context;
        this.friends = friends;
        this.selectionMode = selectionMode;
        this.inflater = LayoutInflater.from(context);
        selectionMap = new HashMap<>();
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = getHolder(position, convertView, parent);
        // The check mark shows in both selection modes and is hidden in none mode.
        holder.ivSelectionMark.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);

        FriendBean friend = friends.get(position);
        holder.tvName.setText(friend.getDisplayName());
        QImageLoader.loadAvatar(holder.ivAvatar, friend.friendAvatar);

        // Worked case: pinyin A, A, B gives headers on rows 0 and 2 and a divider only under row
        // 0, since row 1's next neighbour differs. The divider test trims both values, while the
        // header test compares them exactly.
        FriendBean lastContactBean = position == 0 ? null : friends.get(position - 1);
        boolean showDivider = position + 1 < getCount() && TextHelper.equalsWithTrim(friend.pinyin, friends.get(position + 1).pinyin);
        boolean showHeader = position == 0 || !(lastContactBean.pinyin.equals(friend.pinyin));

        holder.divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        holder.tvPinyin.setVisibility(showHeader ? View.VISIBLE : View.GONE);
        holder.tvPinyin.setText(friend.pinyin);
        holder.setSelection(isSelected(position));
        return holder.itemView;
    }

    /**
     * Inflates a row and attaches its click listener only when no recycled view is given;
     * otherwise it takes the holder from the view's tag.
     */
    private Holder getHolder(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            View listItem = inflater.inflate(R.layout.item_contact, parent, false);
            holder = new Holder(listItem);
            Holder clickHolder = holder;
            holder.llUserContainer.setOnClickListener(v -> {
                if (isSelectionMode()) {
                    toggleSelect(clickHolder);
                } else {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(clickHolder.adapterPosition, friends.get(clickHolder.adapterPosition));
                    }
                }
            });
            listItem.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.adapterPosition = position;
        return holder;
    }

    /**
     * Single mode compares with selectionPosition; the other modes look up selectionMap, where a
     * missing key counts as unselected.
     */
    private boolean isSelected(int position) {
        if (selectionMode == SELECTION_MODE_SINGLE) {
            return position == selectionPosition;
        }
        Boolean isSelect = selectionMap.get(position);
        return isSelect != null && isSelect;
    }

    /**
     * Single mode redraws every row so the old mark clears, and tapping the selected row again
     * keeps it selected; multi mode changes only this row's mark.
     */
    private void toggleSelect(Holder holder) {
        int position = holder.adapterPosition;
        if (selectionMode == SELECTION_MODE_SINGLE) {
            selectionPosition = position;
            ContactAdapter.this.notifyDataSetChanged();
        } else if (selectionMode == SELECTION_MODE_MULTI) {
            boolean select = !isSelected(position);
            selectionMap.put(position, select);
            holder.setSelection(select);
        }
    }

    /**
     * Returns the positions whose value is true, in HashMap iteration order, which is not
     * guaranteed to be ascending; tapping 3, then 1, then 3 again yields only 1.
     */
    public Integer[] getSelectionPositions() {
        Set<Integer> positionSet = selectionMap.keySet();
        List<Integer> positionList = new ArrayList<>();
        for (Integer index : positionSet) {
            Boolean isSelect = selectionMap.get(index);
            if (isSelect != null && isSelect) {
                positionList.add(index);
            }
        }
        return positionList.toArray(new Integer[0]);
    }

    /**
     * Changes only in single mode; it stays -1 until a row is tapped.
     */
    public int getSelectionPosition() {
        return selectionPosition;
    }

    private boolean isSelectionMode() {
        return selectionMode != SELECTION_MODE_NONE;
    }

    /**
     * Throws in none mode. In multi mode it returns true only if some stored value is true, so
     * rows tapped twice do not count.
     */
    public boolean hasSelection() {
        if (selectionMode == SELECTION_MODE_NONE) {
            throw new IllegalStateException("当前为非选择模式");
        } else if (selectionMode == SELECTION_MODE_SINGLE) {
            return selectionPosition > -1;
        } else {
            if (selectionMap.isEmpty()) return false;
            for (Integer key : selectionMap.keySet()) {
                if (selectionMap.get(key)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Throws outside multi mode; maps each position whose value is true back to its friend, in
     * HashMap iteration order.
     */
    public List<FriendBean> getSelectionList() {
        if (selectionMode != SELECTION_MODE_MULTI) {
            throw new IllegalStateException("当前非多选模式！");
        }
        List<FriendBean> hasSelectionData = new ArrayList<>();
        for (Integer key : selectionMap.keySet()) {
            if (selectionMap.get(key)) {
                hasSelectionData.add(friends.get(key));
            }
        }
        return hasSelectionData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
