/*
 * Feeds chat records to a RecyclerView as an endless loop. The item count is huge and each
 * position wraps onto the list, so scrolling never reaches an end.
 */
package com.lorvoro.social.ui.chatroom;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.im.ConversationManager;
import com.lorvoro.social.tools.FastClickDetector;
import com.lorvoro.social.tools.QImageLoader;

import java.util.List;

import org.torletor.core.adapter.ViewHolder;

public class ChatRecordAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final List<ChatRoomRecord> records;
    /**
     * Light mode draws the text black, otherwise white. A change shows on the next bind.
     */
    private boolean isLightMode;

    public ChatRecordAdapter(List<ChatRoomRecord> records) {
        this.records = records;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_record, parent, false)
        );
        // Every row opens the chat room when clicked, with the call wrapped by FastClickDetector.
        holder.itemView.setOnClickListener(view ->
                FastClickDetector.detect(() -> ConversationManager.get().openChatRoom(view.getContext())));
        return holder;
    }

    public void setLightMode(boolean isLightMode) {
        this.isLightMode = isLightMode;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        updateHolderStyle(holder);
        // Wrapping maps the virtual position onto the list, e.g. position 7 with 3 records binds
        // record 1.
        position %= records.size();
        ChatRoomRecord record = records.get(position);
        holder.image(R.id.civ_icon, QImageLoader.getAvatarUrl(record.avatar));
        holder.text(R.id.tv_info, record.content);
    }

    public void updateHolderStyle(ViewHolder holder) {
        int color = isLightMode ? Color.BLACK : Color.WHITE;
        holder.textColor(R.id.tv_info, color);
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows; any other list gives Integer.MAX_VALUE rows.
        return records.isEmpty() ? 0 : Integer.MAX_VALUE;
    }
}
