/*
 * Shows a dialog anchored to the bottom of the screen that lists items as text rows, with an
 * optional cancel row, and is built through a generic Builder. setItems keeps the item list and
 * converts it into display strings. build inflates the sheet layout, binds the RecyclerView and
 * sets up a SheetAdapter, whose row clicks are mapped back to the original item by position. The
 * Builder keeps the dialog after the first build, so settings changed after the first build or
 * show do not reach it.
 */
package com.lorvoro.social.ui.home.home3.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvoro.social.R;

import java.util.List;

import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.tools.ArrayUtils;
import org.torletor.core.tools.ScreenHelper;
import org.torletor.core.tools.interfaces.ContentConverter;

public class ActionSheetDialog extends Dialog {


    /**
     * Private, so instances are only made inside this class, through Builder.build.
     */
    private ActionSheetDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the window at the bottom edge and sets its width to the full screen width.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = ScreenHelper.getScreenWidth(getContext());
    }


    public static class Builder<T> {
        private Dialog dialog;
        private Context context;

        private String cancelText;
        private boolean showCancel;
        private int backgroundColor;
        private OnItemClickListener<T> onItemClickListener;
        private List<String> itemTexts;
        private List<T> items;

        public Builder(Context context) {
            this.context = context;
            backgroundColor = ContextCompat.getColor(context, R.color.colorWindowBackground);

        }

        /**
         * Must be called before build, because the adapter reads the converted text list and a
         * null list fails in getItemCount. Texts and items share positions, so a click at pos maps
         * to items.get(pos).
         */
        public Builder<T> setItems(List<T> items, ContentConverter<String, T> converter) {
            this.items = items;
            this.itemTexts = ArrayUtils.listToList(items, converter);
            return this;
        }


        public Builder<T> setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder<T> setShowCancel(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

        public Builder<T> setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }


        public Builder<T> setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        /**
         * Creates the dialog only on the first call and returns the same instance afterward.
         */
        public Dialog build() {
            if (dialog == null) {
                dialog = new ActionSheetDialog(context, R.style.CustomDialog_BottomIn);
                View view = LayoutInflater.from(context).inflate(R.layout.view_bottom_dialog, null);
                view.setBackgroundColor(backgroundColor);
                dialog.setContentView(view);
                // Binding runs once the content view is inflated, so rvDialog is set before the
                // adapter is attached below.
                ButterKnife.bind(this, view);
                SheetAdapter sheetAdapter = new SheetAdapter(itemTexts, cancelText, showCancel);
                sheetAdapter.setOnAdapterItemClickListener(new OnAdapterItemClickListener() {
                    @Override
                    public void onCancelItemClicked() {
                        // Cancel closes the dialog without calling the item listener.
                        dialog.dismiss();
                    }

                    @Override
                    public void onItemClicked(Dialog dialog, int pos, String item) {
                        if (onItemClickListener != null) {
                            // The adapter passes a null dialog and the row text, so the Builder's
                            // dialog and the original item at that position are passed on instead.
                            onItemClickListener.onItemClicked(Builder.this.dialog, pos, items.get(pos));
                        }
                    }
                });
                rvDialog.setAdapter(sheetAdapter);
                rvDialog.setLayoutManager(new LinearLayoutManager(context));
            }
            return dialog;
        }

        public void show() {
            build().show();
        }

        @BindView(R.id.rvDialog)
        RecyclerView rvDialog;

        /**
         * Lists the text rows and, when showCancel is on, one extra cancel row after them.
         */
        private static class SheetAdapter extends RecyclerView.Adapter<SheetAdapter.Holder> {
            private List<String> texts;
            private String cancelText;
            private boolean showCancel;
            static final int type_normal_item = 10001;
            static final int type_cancel_item = 10002;
            private OnAdapterItemClickListener onAdapterItemClickListener;

            public SheetAdapter(List<String> texts, String cancelText, boolean showCancel) {
                this.texts = texts;
                // A null cancel text falls back to a default label.
                this.cancelText = cancelText == null ? "取消" : cancelText;
                this.showCancel = showCancel;
            }

            @NonNull
            @Override
            public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if (viewType == type_normal_item) {
                    Holder holder =
                            new Holder(inflater.inflate(R.layout.item_action_sheet_dialog, parent, false));
                    holder.itemView.setOnClickListener(v ->

                    {
                        if (onAdapterItemClickListener != null) {
                            // Reads the position at click time, because the holder may have been
                            // bound to a different row since it was created.
                            int pos = holder.getAdapterPosition();
                            onAdapterItemClickListener.onItemClicked(null, pos, texts.get(pos));
                        }
                    });
                    return holder;
                } else {
                    Holder holder =
                            new Holder(
                                    inflater.inflate(R.layout.item_action_sheet_dialog_cancel, parent, false));
                    holder.itemView.setOnClickListener(v -> {
                        if (onAdapterItemClickListener != null) {
                            onAdapterItemClickListener.onCancelItemClicked();
                        }
                    });
                    return holder;
                }

            }

            @Override
            public void onBindViewHolder(@NonNull Holder holder, int position) {
                if (getItemViewType(position) == type_normal_item) {
                    holder.text(R.id.tv, texts.get(position));
                } else {
                    holder.text(R.id.tvCancel, cancelText);
                }
            }

            @Override
            public int getItemCount() {
                // For example, three texts with showCancel give four rows, and the fourth is the
                // cancel row.
                return showCancel ? texts.size() + 1 : texts.size();
            }

            @Override
            public int getItemViewType(int position) {
                // Only the position just past the last text is the cancel row. Without showCancel
                // that position is never reached, so every row is a normal row.
                return position == texts.size() ? type_cancel_item : type_normal_item;
            }

            static class Holder extends ViewHolder {

                public Holder(@NonNull View itemView) {
                    super(itemView);
                }
            }

            public void setOnAdapterItemClickListener(OnAdapterItemClickListener onAdapterItemClickListener) {
                this.onAdapterItemClickListener = onAdapterItemClickListener;
            }
        }
    }

    /**
     * Receives the dialog, the clicked position and the original item from setItems.
     */
    public interface OnItemClickListener<T> {
        void onItemClicked(Dialog dialog, int pos, T item);
    }

    /**
     * Adds the cancel callback for SheetAdapter's own use; its item clicks carry the row text
     * rather than the typed item.
     */
    private interface OnAdapterItemClickListener extends OnItemClickListener<String> {
        void onCancelItemClicked();
    }
}
