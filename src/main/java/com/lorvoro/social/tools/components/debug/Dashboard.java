/*
 * Shows a debug list inside a fragment. Row 0 shows the API host and app channel, row 1 the
 * logged-in user, rows 2 to 4 the IM user, IM group and Glide image caches with their file counts,
 * and row 5 clears the current user's preferences. reloadList rebuilds the shared items list and
 * refreshes the adapter, and onItemClick maps a tapped position to an action, most of them behind
 * a confirmation built by alert. onAttach must run first to create items before the adapter
 * receives it, and onCreateView must set user before reloadList reads it.
 */
package com.lorvoro.social.tools.components.debug;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorvoro.social.bean.user.LoggedInUser;
import com.lorvoro.social.kotlin.support.FunctionsKt;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.manager.UserPreference;
import com.lorvoro.social.manager.im.providers.GroupInfoProvider;
import com.lorvoro.social.manager.im.providers.UserInfoProvider;
import com.lorvoro.social.tools.UIHandler;
import com.lorvoro.social.tools.media.GlideApp;
import com.lorvoro.social.tools.media.GlideCacheModule;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.torletor.core.adapter.FastAdapter;
import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.network.ApiFactory;
import org.torletor.core.tools.ClipBoardHelper;
import org.torletor.core.tools.ToastHelper;

public class Dashboard extends Fragment {
    private RecyclerView recyclerView;
    private List<String> items;
    private LoggedInUser user;

    /**
     * Hands the dialog to alert's positive-button action so each action can dismiss it itself.
     */
    private interface Callback { void callback(DialogInterface dialog); }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created here, before onViewCreated gives this same list to the adapter; reloadList then
        // changes it in place so the adapter sees each rebuild.
        items = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(container.getContext());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Captured once per view creation; reloadList and the row-1 dialog both read this snapshot
        // instead of asking UserManager again.
        user = UserManager.instance().getUser();
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new FastAdapter<String>(getContext(), items, android.R.layout.simple_list_item_1) {
            @Override
            protected void onHolderCreated(ViewHolder holder) {
                // The position is read at click time, so it matches the row order that reloadList
                // builds.
                holder.itemView.setOnClickListener(v -> onItemClick(holder.getAdapterPosition()));
            }

            @Override
            protected void onBindHolderData(ViewHolder holder, int index, String item) {
                holder.text(android.R.id.text1, item);
            }

        });
        // Runs after the adapter is attached, because reloadList ends by notifying recyclerView's
        // adapter.
        reloadList();
    }

    private void reloadList() {
        // The order of these adds sets the indexes that onItemClick switches on, so inserting or
        // moving a row shifts every case after it.
        items.clear();
        items.add(String.format("%s(%s)", ApiFactory.HOST_URL, FunctionsKt.getAppChannelName()));
        items.add(String.format("%s (%s)", user.nickname, user.userId));

        File userCacheDir = UserInfoProvider.get().getCacheDirectory();
        // Counts the directory's entries at this moment, so 12 cached files show as 12; the number
        // changes only when reloadList runs again.
        items.add(String.format("清除IM用户缓存 (%s个)", userCacheDir.listFiles().length));


        File groupCacheDir = GroupInfoProvider.get().getCacheDirectory();
        items.add(String.format("清除IM群组缓存 (%s个)", groupCacheDir.listFiles().length));

        items.add(String.format("清除Glide(图片)缓存 (%s个)", GlideCacheModule.cacheDir.listFiles().length));
        items.add("清除当前用户SharedPreference");
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void onItemClick(int index) {
        // Index 0, the host row, has no case, so tapping it does nothing.
        switch (index) {
            case 1:
                // The dialog shows the whole user as Gson JSON, but the positive button copies
                // only userId to the clipboard.
                alert(new Gson().toJson(user), "复制uid", dialog -> {
                    dialog.dismiss();
                    ClipBoardHelper.setContent(user.userId);
                    ToastHelper.show("uid已复制");
                });
                break;
            case 2:
                alert("清除IM用户信息缓存?", null, dialog -> {
                    dialog.dismiss();
                    UserInfoProvider.get().invalidateCaches();
                    // Rebuilds the rows so the shown file count reflects the cleared directory.
                    reloadList();
                });
                break;
            case 3:
                alert("清除IM群组信息缓存?", null, dialog -> {
                    dialog.dismiss();
                    GroupInfoProvider.get().invalidateCaches();
                    reloadList();
                });
                break;
            case 4:
                alert("清除Glide缓存?", null, dialog -> {
                    dialog.dismiss();
                    ToastHelper.show("clearing...");
                    // Glide requires clearMemory on the main thread and clearDiskCache off it, so
                    // only the memory clear happens here and the disk clear goes to a new thread.
                    GlideApp.get(getContext()).clearMemory();
                    new Thread(() -> {
                        GlideApp.get(getContext()).clearDiskCache();
                        // Posts reloadList through UIHandler instead of calling it on this worker
                        // thread, since it updates the RecyclerView adapter.
                        UIHandler.get().postDelayed(this::reloadList, 0);
                    }).start();
                });
            break;
            case 5:
                // Unlike the other rows, this clears at once without a confirmation dialog and
                // does not call reloadList, because this row's text has no count.
                UserPreference.get().clear();
                ToastHelper.show("清除成功");
                break;

        }
    }

    /**
     * The negative button only closes the dialog, and a null positiveText falls back to the
     * default confirm label. The callback runs only for the positive button and must dismiss the
     * dialog itself.
     */
    private void alert(String message, String positiveText, Callback callback) {
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton(positiveText == null ? "确认" : positiveText, (dialog, which) -> callback.callback(dialog))
                .show();
    }
}
