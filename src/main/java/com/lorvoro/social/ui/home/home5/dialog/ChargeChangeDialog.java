/*
 * Builds a bottom-anchored dialog that spans the screen width and shows a three-column grid of
 * selectable items, an account balance, an optional title and an icon. Builder collects the
 * caller's objects of type T, converts them into ChargeDialogItemBean title and description pairs,
 * and also collects a type, title, balance, optional format patterns and a callback. build() picks
 * the dialog and item layouts from the type, inflates them and binds views with ButterKnife. It
 * fills the views and returns a new dialog. Tapping a grid cell hands the original T at that index
 * back through CallBack, so the converted list and the source list must stay index-aligned.
 */
package com.lorvoro.social.ui.home.home5.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.tools.recylcerview.GridSpacingItemDecoration;

import java.util.List;

import org.torletor.core.adapter.FastAdapter;
import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.base.NoScrollGridLayoutManager;
import org.torletor.core.tools.ArrayUtils;
import org.torletor.core.tools.DimensionHelper;
import org.torletor.core.tools.ScreenHelper;
import org.torletor.core.tools.TextHelper;
import org.torletor.core.tools.interfaces.ContentConverter;

public class ChargeChangeDialog extends Dialog {

    /**
     * These values select the layouts in build; any other type leaves both layout ids at 0.
     */
    public static final int TYPE_CHARGE = 1;
    public static final int TYPE_FOR_DIAMOND = 2;

    public ChargeChangeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the window exists. It sets the width to the full screen
        // width in pixels, and Gravity.BOTTOM pins the dialog to the lower edge.
        getWindow().getAttributes().width = ScreenHelper.getScreenWidth(getContext());
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
    }

    /**
     * T is the caller's own item type; the grid shows converted beans, but the callback receives
     * the T objects.
     */
    public static class Builder<T> {

        private ChargeChangeDialog dialog;
        private FastAdapter<ChargeDialogItemBean> adapter;
        public Context context;
        private String title;
        /**
         * The view fields stay null until ButterKnife.bind runs inside build against the inflated
         * layout.
         */
        @BindView(R.id.rvCharge)
        RecyclerView recyclerview;
        @BindView(R.id.tvBalance)
        TextView tvBalance;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.ivClose)
        ImageView ivClose;

        private CallBack<T> callBack;

        private int type;
        CharSequence accountBalance;
        private View view;
        /**
         * mItems holds the display beans. dataList holds the caller's objects at matching indexes:
         * element i of one describes element i of the other.
         */
        private List<ChargeDialogItemBean> mItems;

        private String itemTitlePattern;
        private String itemDescPattern;
        private List<T> dataList;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The converter maps each object to a bean for display. dataList keeps the passed list
         * reference itself, and the click handler reads from it.
         */
        public Builder<T> setItems(List<T> objects, ContentConverter<ChargeDialogItemBean, T> converter) {
            this.mItems = ArrayUtils.listToList(objects, converter);
            this.dataList=objects;
            return this;
        }

        public Builder<T> setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder<T> setType(int type) {
            this.type = type;
            return this;
        }

        public Builder<T> setCallBack(CallBack<T> callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder<T> setBalance(CharSequence balance) {
            this.accountBalance = balance;
            return this;
        }

        /**
         * A String.format pattern with one %s slot, filled with the bean's title. For example, "%s
         * pts" with title "100" shows "100 pts". If the pattern is left null, the title is shown
         * unchanged.
         */
        public Builder<T> setItemTitlePattern(String itemTitlePattern) {
            this.itemTitlePattern = itemTitlePattern;
            return this;
        }

        public Builder<T> setItemDescPattern(String itemDescPattern) {
            this.itemDescPattern = itemDescPattern;
            return this;
        }

        /**
         * Each call creates a new dialog and reinflates the layout, so the fields below always
         * refer to the latest dialog.
         */
        public ChargeChangeDialog build() {
            dialog = new ChargeChangeDialog(context, R.style.CustomDialog_BottomIn);
            int dialogLayoutId = 0, itemLayoutId = 0;
            switch (type) {
                case TYPE_CHARGE:
                    dialogLayoutId = R.layout.dialog_charge_view;
                    itemLayoutId = R.layout.item_charge_select;
                    break;
                case TYPE_FOR_DIAMOND:
                    dialogLayoutId = R.layout.dialog_for_diamond_view;
                    itemLayoutId = R.layout.item_for_diamond;
                    break;
                default:
                    break;
            }
            view = LayoutInflater.from(context).inflate(dialogLayoutId, null);
            // Binding must come after inflation and before the view fields are used below, because
            // it fills recyclerview, tvBalance, tvTitle, ivIcon and ivClose.
            ButterKnife.bind(this, view);
            adapter = new FastAdapter<ChargeDialogItemBean>(context, mItems, itemLayoutId) {
                @Override
                protected void onBindHolderData(ViewHolder holder, int position, ChargeDialogItemBean bean) {
                    // A null pattern shows the raw text. Otherwise the text is formatted in, e.g.
                    // desc pattern "¥%s" with desc "6" gives "¥6".
                    String title = itemTitlePattern == null ? bean.title : String.format(itemTitlePattern, bean.title);
                    String desc = itemDescPattern == null ? bean.desc : String.format(itemDescPattern, bean.desc);
                    holder.text(R.id.tvIntegral, title);
                    holder.text(R.id.tvPrice, desc);
                    // Every cell gets the same icon, taken from the server-configured consume
                    // icon.
                    holder.image(R.id.ivIcon, QImageLoader.getOriginalUrl(ServerConfigData.consumeIntegralIcon));
                }

                @Override
                protected void onHolderCreated(ViewHolder holder) {
                    // The listener is attached once per holder. The position is read when the
                    // click happens, so a recycled holder reports the item it currently shows.
                    holder.itemView.setOnClickListener(view -> {
                        if (callBack == null) return;
                        int position = holder.getAdapterPosition();
                        // The dialog is passed along so the callback can dismiss it; nothing here
                        // dismisses it after a selection.
                        callBack.callBack(dialog, dataList.get(position), position);
                    });
                }
            };
            // The title is applied only when non-empty; otherwise the layout's own title text
            // remains.
            if (!TextHelper.isEmpty(title) && tvTitle != null) {
                tvTitle.setText(title);
            }
            tvBalance.setText(accountBalance);
            // The header icon uses the server-configured bonus icon, not the per-item icon.
            QImageLoader.loadOriginal(ivIcon, ServerConfigData.bonusIcon);
            ivClose.setOnClickListener(view -> dialog.dismiss());
            recyclerview.setAdapter(adapter);
            // Three columns, matching the span count given to the spacing decoration below; the
            // spacing is 18dp converted to pixels.
            recyclerview.setLayoutManager(new NoScrollGridLayoutManager(context, 3));
            recyclerview.addItemDecoration(new GridSpacingItemDecoration(3, DimensionHelper.dip2px(18), false));
            dialog.setContentView(view);
            return dialog;
        }

        /**
         * Builds a new dialog on every call and shows it immediately.
         */
        public void show() {
            build().show();
        }

    }

    /**
     * Receives the dialog, the caller's original object and its grid position.
     */
    public interface CallBack<T> {

        void callBack(Dialog dialog, T data, int position);

    }

}
