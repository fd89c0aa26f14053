/*
 * Bottom-anchored single-wheel picker dialog with a close icon instead of a cancel button, and
 * with fixed wheel colors plus the primary color for the centered item. Its Builder collects a
 * data list, display text converted from it, a title, a starting index and listeners. build
 * inflates the layout, wires the close and action controls, styles the wheel and caches the
 * dialog, so later build or show calls return the same instance. The action button reports the
 * wheel's current index and the data-list element at that index.
 */
package com.lorvoro.social.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.lorvoro.social.R;

import java.util.List;

import org.torletor.core.tools.ArrayUtils;
import org.torletor.core.tools.interfaces.ContentConverter;

public class WheelDialog2 extends Dialog {
    /**
     * Private, so instances come only from Builder.build.
     */
    private WheelDialog2(Context context, int themeId) {
        super(context, themeId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the window full width (-1) with a content-sized height (-2) and anchors it to the
        // bottom of the screen.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = -1;
        layoutParams.height = -2;
        layoutParams.gravity = Gravity.BOTTOM;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(Dialog dialog, int index, T data);
    }

    public static class Builder<T> {
        private Context context;
        private List<T> dataList;
        private List<String> displayList;
        /**
         * Passed to the wheel whenever the list has items; no check for negative values is made
         * here.
         */
        private int currentItem;
        private String title;
        private OnItemClickListener<T> onItemClickListener;
        /**
         * Cached by the first build; later setter calls do not change a dialog that has already
         * been built.
         */
        private WheelDialog2 dialog;
        private DialogInterface.OnShowListener onShowListener;
        private DialogInterface.OnDismissListener onDismissListener;

        /**
         * Must be called before build, which reads both lists; the wheel's index into the display
         * list is used directly on the data list.
         */
        public Builder<T> setDataList(List<T> dataList, ContentConverter<String, T> converter) {
            this.dataList = dataList;
            this.displayList = ArrayUtils.listToList(dataList, converter);
            return this;
        }

        public Builder<T> setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder<T> setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        public Builder<T> setCurrentItem(int currentItem) {
            this.currentItem = currentItem;
            return this;
        }

        public Builder<T> setOnShowListener(DialogInterface.OnShowListener onShowListener) {
            this.onShowListener = onShowListener;
            return this;
        }

        public Builder<T> setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public WheelDialog2 build() {
            if (dialog != null) return dialog;

            dialog = new WheelDialog2(context, R.style.CustomDialog_BottomIn);
            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_wheel_dialog2, null);

            WheelView wheelView = contentView.findViewById(R.id.wheelView);
            TextView tvTitle = contentView.findViewById(R.id.tvTitle);
            ImageView ivClose = contentView.findViewById(R.id.ivClose);
            TextView tvActionButton = contentView.findViewById(R.id.tvActionButton);

            tvTitle.setText(title);
            // The close icon dismisses the dialog, but the action button does not; its listener
            // receives the dialog and can dismiss it.
            ivClose.setOnClickListener(view -> dialog.dismiss());

            tvActionButton.setOnClickListener(view -> {
                // With no listener or an empty list, pressing the action button does nothing.
                if (onItemClickListener != null && !dataList.isEmpty()) {
                    int pos = wheelView.getCurrentItem();
                    onItemClickListener.onItemClick(dialog, pos, dataList.get(pos));
                }
            });

            wheelView.setCyclic(false);
            wheelView.setItemsVisibleCount(5);
            wheelView.setAlphaGradient(true);
            wheelView.setDividerColor(0xFFDDDDDD);
            wheelView.setTextSize(15);
            wheelView.setDividerType(WheelView.DividerType.FILL);
            wheelView.setLineSpacingMultiplier(2.6f);
            wheelView.setTextColorOut(0xFF888888);
            // The centered item uses the app's primary color, resolved through the builder's
            // context.
            wheelView.setTextColorCenter(ContextCompat.getColor(context, R.color.colorPrimary));
            wheelView.isCenterLabel(true);

            ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(displayList);
            wheelView.setAdapter(adapter);
            wheelView.requestLayout();
            // Applies the starting index whenever the list has items, whatever that index is.
            if (displayList.size() > 0) {
                wheelView.setCurrentItem(currentItem);
            }

            // Listeners are set even when null, which leaves the dialog without show or dismiss
            // callbacks.
            dialog.setOnShowListener(onShowListener);
            dialog.setOnDismissListener(onDismissListener);
            dialog.setContentView(contentView);
            return dialog;
        }

        /**
         * Builds on the first call only, then shows the cached dialog.
         */
        public void show() {
            build().show();
        }
    }
}
