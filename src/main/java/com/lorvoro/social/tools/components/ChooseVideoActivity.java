/*
 * Lists local MP4 videos of at most 16 seconds in a three-column grid and passes the chosen file
 * or files to a callback. start stores that callback in a static field before it launches the
 * screen, and initView throws if the field is empty. The adapter allows several selections when
 * the callback is a MultiVideoCallback and one otherwise. initData needs the lists created by init
 * and the adapter built by initView, because it fills the first and then refreshes the second.
 */
package com.lorvoro.social.tools.components;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvoro.social.R;
import com.lorvoro.social.tools.media.VideoChooser;
import com.lorvoro.social.tools.recylcerview.GridSpacingItemDecoration;
import com.lorvoro.social.widgets.SelectionAnimationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.torletor.core.adapter.SelectionAdapter;
import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.base.BaseActivity;
import org.torletor.core.tools.DimensionHelper;
import org.torletor.core.tools.ToastHelper;

public class ChooseVideoActivity extends BaseActivity {
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    /**
     * Parallel to durations: index i of durations is the label for videos[i], and onBindData reads
     * both by the same position.
     */
    private List<File> videos;
    private List<String> durations;
    private SelectionAdapter<File> adapter;
    /**
     * Static, so it must be set by start before the activity is created; it is cleared in onPause
     * once the activity is finishing.
     */
    private static VideoChooser.VideoCallback videoCallback;
    /**
     * Compared against the media store DURATION column, which is in milliseconds, so this is 16
     * seconds.
     */
    private static final int MAX_DURATION=16000;

    public static void start(Context context,VideoChooser.VideoCallback callback){
        videoCallback=callback;
        context.startActivity(new Intent(context,ChooseVideoActivity.class));
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_choose_video;
    }

    @Override
    protected void init() {
        videos=new ArrayList<>();
        durations=new ArrayList<>();
    }

    @OnClick(R.id.ivConfirm)
    void confirm() {
        // With nothing selected the screen stays open, and only a toast asks the user to pick a
        // video.
        if(adapter.hasSelected()==false){
            ToastHelper.show("请选择视频");
            return;
        }
        // Without a callback confirm does nothing and the activity is not finished.
        if(videoCallback!=null){
            if(videoCallback instanceof VideoChooser.MultiVideoCallback){
                ((VideoChooser.MultiVideoCallback)videoCallback).onGetVideo(adapter.getSelectedDataList());
            }
            else {
                // Single mode gets one index from the adapter, and that index is looked up in the
                // same videos list the adapter was built on.
                videoCallback.onGetVideo(videos.get(adapter.getSelectionPosition()));
            }
            finish();
        }
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DimensionHelper.dip2px(4),false));
        if(videoCallback==null) {
            throw new IllegalStateException("video callback is null!");
        }
        // The adapter wraps the videos list itself, so videos added later in initData show up
        // after notifyDataSetChanged.
        adapter=new SelectionAdapter<File>(this,R.layout.item_choose_local_video,videos,videoCallback instanceof VideoChooser.MultiVideoCallback ? SelectionAdapter.MODE_MULTIPLE : SelectionAdapter.MODE_SINGLE) {
            @Override
            protected void onBindData(ViewHolder holder, int position, File item, boolean isSelected, boolean canCallOnSelected) {
                holder.image(R.id.image,item);
                holder.image(R.id.ivMark,isSelected ? R.drawable.ic_video_selected_mark : R.drawable.ic_video_unselect_mark);
                if(canCallOnSelected) {
                    SelectionAnimationUtils.classicPressedEffect(holder.findViewById(R.id.ivMark), 160);
                }
                // For example, a stored label of "9.5" is shown as "9.5s".
                holder.text(R.id.tvDuration,durations.get(position)+"s");
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Only rows whose mime_type is exactly video/mp4 are returned.
        Cursor cursor = getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                "mime_type=?", new String[] { "video/mp4" },
                MediaStore.Video.Media.DEFAULT_SORT_ORDER);
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Video.Media.DATA));
            int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            // A clip of exactly 16000 ms is kept; 16001 ms and above are skipped.
            if(duration>MAX_DURATION){
                continue;
            }
            videos.add(new File(path));
            // For example, 9500 ms becomes 9500 * 1.0f / 1000 = 9.5, which is formatted with one
            // decimal as "9.5".
            durations.add(String.format(Locale.CHINA,"%.1f",duration*1.0f/1000));
        }
        cursor.close();
        // Needed because the adapter was created over the lists while they were still empty.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause that is not a finish keeps the callback, so confirm still works after the user
        // returns.
        if(isFinishing()) {
            videoCallback=null;
        }
    }
}
