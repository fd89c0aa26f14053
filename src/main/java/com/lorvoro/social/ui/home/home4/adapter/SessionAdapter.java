package com.lorvoro.social.ui.home.home4.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.im.utils.UIConversationUtils;
import com.lorvoro.social.tools.FastClickDetector;
import com.lorvoro.social.tools.UIHandler;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

import java.util.List;

import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.tools.RelativeDateFormat;

/**
 * Shows conversations with swipe menus for pinning and deleting. Click handlers read the shared
 * list at click time, not at bind time.
 */
public class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.Holder> {
    private List<Conversation> conversations;
    private SetTopCallback setTopCallback;
    private DeleteCallback deleteCallback;
    private ConversationClickCallback conversationClickCallback;

    public SessionAdapter(List<Conversation> conversations) {
        this.conversations = conversations;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Holder holder = new Holder(
                inflater.inflate(R.layout.item_session, parent,false)
        );
        // The cast assumes item_session's root view is a SwipeHorizontalMenuLayout.
        holder.findViewById(R.id.tvSetTop).setOnClickListener(
                (view)->{
                    ((SwipeHorizontalMenuLayout)holder.itemView).smoothCloseMenu();
                    //关闭菜单后延时150毫秒执行
                    UIHandler.get().postDelayed(()->{
                        if (null != setTopCallback){
                            // The position is read after the delay, so it reflects any reordering
                            // in the meantime.
                            Conversation conversation = conversations.get(holder.getAdapterPosition());
                            setTopCallback.onSetTop(conversation);
                        }
                    },150);
                }
        );
        holder.findViewById(R.id.tvDelete).setOnClickListener(
                (view)->{
                    ((SwipeHorizontalMenuLayout)holder.itemView).smoothCloseMenu();
                    //关闭菜单后延时150毫秒执行
                    UIHandler.get().postDelayed(()->{
                        if (null != deleteCallback){
                            Conversation conversation = conversations.get(holder.getAdapterPosition());
                            deleteCallback.onDelete(conversation);
                        }
                    },150);
                }
        );

        holder.itemView.setOnClickListener(
                (view)->{
                    // Without a callback the click is ignored and the fast-click check is skipped.
                    if (null==conversationClickCallback) return;
                    // FastClickDetector decides whether the action runs, to filter rapid repeat
                    // taps.
                    FastClickDetector.detect(()->{
                        Conversation conversation = conversations.get(holder.getAdapterPosition());
                        conversationClickCallback.onConversationClick(conversation);
                    });
                }
        );
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Conversation conversation = conversations.get(position);
        UIConversation uc = UIConversationUtils.obtain(holder.itemView.getContext(),conversation);
        // Pinned rows get a faint translucent black tint. Others get a fully transparent
        // background, which also clears the tint on recycled views.
        holder.itemView.setBackgroundColor(uc.isTop()?0x0E000000:0x00000000);
        holder.image(R.id.ivAvatar,0,uc.getIconUrl());
        holder.text(R.id.tvName,uc.getUIConversationTitle());
        holder.text(R.id.tvSetTop,uc.isTop()?"取消置顶":"置顶聊天");
        holder.text(R.id.tvTime, RelativeDateFormat.format(uc.getUIConversationTime()));
        // When the user was mentioned, the digest starts with a coloured HTML prefix. The content
        // is inserted into the HTML as is.
        holder.text(R.id.tvDigest,
                uc.getMentionedFlag() ?
                        Html.fromHtml(
                                String.format("<font color='#ee7777'>[有人@我]</font> %s",
                                        uc.getConversationContent())) :
                        uc.getConversationContent()
                );
        int unReadCnt = uc.getUnReadMessageCount();
        holder.text(R.id.tvMessageCount, ""+unReadCnt);
        // The count text is always set, but the badge is hidden when there are no unread messages.
        holder.setVisibility(R.id.tvMessageCount,
                unReadCnt <= 0 ? View.GONE:View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    public void setSetTopCallback(SetTopCallback setTopCallback) {
        this.setTopCallback = setTopCallback;
    }

    public void setDeleteCallback(DeleteCallback deleteCallback) {
        this.deleteCallback = deleteCallback;
    }

    public void setConversationClickCallback(ConversationClickCallback conversationClickCallback) {
        this.conversationClickCallback = conversationClickCallback;
    }

    public interface SetTopCallback {
        void onSetTop(Conversation item);
    }

    public interface DeleteCallback {
        void onDelete(Conversation item);
    }
    public interface ConversationClickCallback {
        void onConversationClick(Conversation item);
    }

    /**
     * Needed so the listeners can reach the helper methods of the ViewHolder base class.
     */
    static class Holder extends ViewHolder {
        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
