/*
 * Shows a list of menu rows in a dialog pinned to the bottom of the screen. The dialog can only be
 * made through the nested Builder, because the constructor is private. The builder turns caller
 * data into MenuBean rows with a converter, puts a DropdownMenuAdapter with a cancel row into the
 * layout's RecyclerView, and maps a row click back to the caller's item and position. Call the
 * setters first, then create or show.
 */
package org.torletor.core.widgets.bottomdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.torletor.core.R;
import org.torletor.core.tools.ArrayUtils;
import org.torletor.core.tools.interfaces.ContentConverter;

public class BottomMenuDialog extends Dialog{

    private BottomMenuDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs when the dialog is first shown. It pins the dialog to the bottom edge at full
        // width, with the height set by the menu content; a null window is skipped.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }



    public static class Builder<T>{
        public interface OnItemClickListener<T>{
            void onItemClick(T bean, int position);
        }
        private Context mContext;

        private List<T> mDataList;
        private List<MenuBean> mMenuBeanList;
        private DialogInterface.OnDismissListener mOnDismissListener;
        private OnItemClickListener<T> mOnItemClickListener;
        private BottomMenuDialog mDialog;

        public Builder(Context context){
            mContext = context;
        }

        /**
         * Keeps the raw list for click callbacks and converts it here into the rows the adapter
         * draws, so this must be called before create.
         */
        public Builder<T> setDataList(List<T> dataList, ContentConverter<MenuBean, T> converter){
            mDataList = dataList;
            mMenuBeanList = ArrayUtils.listToList(mDataList, converter);
            return this;
        }

        public Builder<T> setOnItemClickListener(OnItemClickListener<T> onItemClickListener){
            mOnItemClickListener = onItemClickListener;
            return this;
        }

        public Builder<T> setOnDismissListener(DialogInterface.OnDismissListener onDismissListener){
            mOnDismissListener = onDismissListener;
            return this;
        }

        public BottomMenuDialog create(){
            // Each create builds a fresh dialog and adapter from the current fields and overwrites
            // mDialog, which show then reuses.
            mDialog = new BottomMenuDialog(mContext, R.style.CustomDialog_BottomIn);
            mDialog.setContentView(R.layout.dialog_bottom_menu);
            RecyclerView recyclerView = mDialog.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            DropdownMenuAdapter adapter = new DropdownMenuAdapter(mContext, mMenuBeanList);
            adapter.setNeedCancelButton(true);
            adapter.setOnItemClickListener(new DropdownMenuAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The dialog is dismissed before the caller is told. The adapter position
                    // indexes mDataList directly: with three items, positions 0 to 2 map to them,
                    // while position 3 is the cancel row and comes through onCancelButton instead.
                    mDialog.dismiss();
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(mDataList.get(position), position);
                    }
                }

                @Override
                public void onCancelButton() {
                    mDialog.dismiss();
                }
            });
            recyclerView.setAdapter(adapter);
            if(mOnDismissListener != null){
                mDialog.setOnDismissListener(mOnDismissListener);
            }
            return mDialog;
        }

        public void show(){
            // Creates the dialog only on the first call. Setters called after that do not reach
            // the dialog already built unless create is called again.
            if(mDialog == null){
                create();
            }
            mDialog.show();
        }
    }
}
