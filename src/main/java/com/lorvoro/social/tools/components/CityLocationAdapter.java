/*
 * Feeds a ListView of server areas grouped by pinyin, showing a header letter above the first city
 * of each group and a divider between cities of the same group. It relies on the list being
 * ordered so that equal pinyin values sit next to each other. Search mode hides every header and
 * draws a divider under every row except the last.
 */
package com.lorvoro.social.tools.components;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.config.ServerArea;

import java.util.List;

public class CityLocationAdapter extends BaseAdapter{
    private boolean isSearchMode;
    private List<ServerArea> cityList;

    public CityLocationAdapter(List<ServerArea> cityList) {
        this.cityList=cityList;
    }

    @Override
    public int getCount() {
        return cityList.size();
    }

    @Override
    public Object getItem(int i) {
        return cityList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // New rows keep their Holder in the view tag; recycled rows take it back from there.
        if(view==null){
            view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_city_location,viewGroup,false);
            holder=new Holder(view);
            view.setTag(holder);
        }
        else{
            holder=(Holder)view.getTag();
        }
        ServerArea cityLocation=cityList.get(i);
        //显示第一级的分类信息
        boolean showAlphabet = i == 0 || !cityLocation.pinyin.equals(cityList.get(i - 1).pinyin);
        if (isSearchMode) {
            showAlphabet = false;
        }
        holder.tvAlphabet.setVisibility(showAlphabet ? View.VISIBLE : View.GONE);
        // The text is set even when the header is hidden, so a recycled row never keeps another
        // city's letter.
        holder.tvAlphabet.setText(cityLocation.pinyin);
        holder.tvCity.setText(cityLocation.cityName);

        // For A, A, B: row 0 gets a line (next is A), row 1 does not (next is B), and row 2 is
        // last. The last-row check also keeps i + 1 inside the list.
        boolean showLine = i != getCount() - 1 && (isSearchMode || cityLocation.pinyin.equals(cityList.get(i + 1).pinyin));
        holder.line.setVisibility(showLine ? View.VISIBLE : View.GONE);
        return view;
    }

    static class Holder{
        View itemView;
        @BindView(R.id.tvAlphabet)
        TextView tvAlphabet;
        @BindView(R.id.line)
        View line;
        @BindView(R.id.tvCity)
        TextView tvCity;

        public Holder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Applies only to rows bound after the change, so the caller has to refresh the list.
     */
    public void setSearchMode(boolean searchMode) {
        isSearchMode = searchMode;
    }
}
