/*
 * Shows tasks in a RecyclerView with their title and award, plus an edit button that can be
 * hidden. Tapping edit goes to onItemEditListener, which by default opens TaskReleaseActivity for
 * the tapped task's clubId and bean; tapping the row goes to onItemClickListener if one is set.
 * setData replaces the contents of the held list in place and redraws every row.
 */
package com.lorvoro.social.ui.task.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.ui.home.home3.adapter.callbacks.OnItemEditListener;
import com.lorvoro.social.ui.task.TaskReleaseActivity;
import com.lorvoro.social.ui.task.bean.TaskItemBean;

import java.util.List;

import org.torletor.core.adapter.OnItemClickListener;
import org.torletor.core.adapter.ViewHolder;

public class TaskListAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Fixed at construction; read only when holders are created.
     */
    private boolean hideEditBtn;
    private List<TaskItemBean> tasks;
    private OnItemEditListener<TaskItemBean> onItemEditListener;
    private OnItemClickListener<TaskItemBean> onItemClickListener;

    public TaskListAdapter(List<TaskItemBean> tasks) {
        this(false, tasks);
    }

    public TaskListAdapter(boolean hideEditBtn, List<TaskItemBean> tasks) {
        this.hideEditBtn = hideEditBtn;
        this.tasks = tasks;
        // Default edit action; setOnItemEditListener replaces it, and setting null makes edit taps
        // do nothing.
        onItemEditListener = (pos, bean, holder) -> TaskReleaseActivity.start(holder.itemView.getContext(), bean.clubId, bean);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_task_mine, parent, false));
        holder.findViewById(R.id.ivEditTask).setOnClickListener(v -> {
            if (onItemEditListener == null) return;
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            TaskItemBean bean = tasks.get(pos);
            onItemEditListener.onItemEdit(pos, bean, holder);
        });
        holder.findViewById(R.id.ivEditTask).setVisibility(hideEditBtn ? View.GONE : View.VISIBLE);
        // The award icon is the same for every row, so it is loaded once per holder from the
        // config value current at creation; holders made before that value changes keep the old
        // icon.
        QImageLoader.loadOriginal(holder.findViewById(R.id.ivAward),
                ServerConfigData.consumeIntegralIcon);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // NO_POSITION while the list refreshes or the row is removed: the tap is ignored.
            if (pos == RecyclerView.NO_POSITION) return;
            TaskItemBean bean = tasks.get(pos);
            if (onItemClickListener == null) return;
            onItemClickListener.onItemClick(pos, holder, bean);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TaskItemBean bean = tasks.get(position);
        holder.text(R.id.tvTaskTitle, bean.content);
        // Renders the award in bold after a doubly shrunk "X", so an award of 50 shows as a small
        // X followed by 50.
        holder.text(R.id.tvAward, Html.fromHtml(String.format("<b><small><small>X</small></small>%s</b>", bean.award)));
    }

    /**
     * Empties the list given to the constructor, so the caller's list changes too; null leaves the
     * adapter empty, and passing the adapter's own list also leaves it empty because clear() runs
     * before addAll.
     */
    public void setData(List<TaskItemBean> data) {
        tasks.clear();
        if (data != null) {
            tasks.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<TaskItemBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemEditListener(OnItemEditListener<TaskItemBean> o) {
        onItemEditListener = o;
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }
}
