/*
 * Pages through random topics and lets the user agree or disagree with each one until ten answers
 * are collected, then hands the answers to a completion listener. Answers live in userRecords,
 * keyed by topic id. Every bound page shows the current count against the limit and restyles its
 * buttons from the stored answer. Each answer below the limit rebinds the page and calls the skip
 * listener, which the optional skip button also calls.
 */
package com.lorvoro.social.ui.topic.adapter;

import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;
import com.lorvoro.social.tools.FastClickDetector;
import com.lorvoro.social.ui.topic.bean.TopicRandom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.torletor.core.adapter.ViewHolder;

public class TopicPagerAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * This is the answer limit: reaching it fires onComplete and blocks further answers until
     * clearUserRecords empties the map.
     */
    public final int MAX_SELECTION_COUNT_OF_TOPIC = 10;
    private final boolean showNext;
    private final List<TopicRandom> topics;
    /**
     * Keyed by topicId, so answering the same topic again replaces its entry and does not raise
     * the count.
     */
    private final Map<String, TopicRandom> userRecords;
    private OnCompleteListener onCompleteListener;
    private OnSkipTopicListener onSkipTopicListener;

    public TopicPagerAdapter(List<TopicRandom> topics, boolean showNext) {
        this.topics = topics;
        this.showNext = showNext;
        this.userRecords = new HashMap<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_topic, viewGroup, false));
        holder.itemView.findViewById(R.id.tvSkip).setOnClickListener(v -> {
            if (onSkipTopicListener == null) return;
            FastClickDetector.detect(() -> {
                int position = holder.getAdapterPosition();
                onSkipTopicListener.onSkipTopic(position, topics.get(position));
            });
        });
        // The skip button's visibility is fixed for the whole adapter by showNext.
        holder.findViewById(R.id.tvSkip).setVisibility(showNext ? View.VISIBLE : View.GONE);

        holder.findViewById(R.id.tvAgree).setOnClickListener(v -> {
            onSupportPointChange(holder, true);
        });

        holder.findViewById(R.id.tvDisagree).setOnClickListener(v -> {
            onSupportPointChange(holder, false);
        });

        return holder;
    }

    private void onSupportPointChange(ViewHolder holder, boolean isSupport) {
        if (onCompleteListener == null) return;
        // Answers are ignored once the limit is reached, for example after onComplete has fired at
        // 10.
        if (userRecords.size() == MAX_SELECTION_COUNT_OF_TOPIC) return;
        int position = holder.getAdapterPosition();
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has no current
        // position, such as during removal.
        if (position < 0) return;

        TopicRandom topicRandom = topics.get(position);
        // The answer is written onto the list's own TopicRandom, so the object in topics and the
        // map entry are the same instance.
        topicRandom.isAgree = isSupport;
        userRecords.put(topicRandom.topicId, topicRandom);
        if (userRecords.size() == MAX_SELECTION_COUNT_OF_TOPIC) {
            // Passes a new list copied from the map values, in HashMap order rather than the order
            // the topics were answered.
            onCompleteListener.onComplete(new ArrayList<>(userRecords.values()));
            return;
        }
        // Rebinding shows the new count and the chosen button before the skip listener moves on.
        onBindViewHolder(holder, position);
        onSkipTopicListener.onSkipTopic(position, topicRandom);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        TopicRandom item = topics.get(position);
        viewHolder.text(R.id.tvTopic, String.format("#%s#", item.topic));
        // Renders as, for example, "3/10", with the answered count in dark grey.
        viewHolder.text(R.id.tvProcess,
                Html.fromHtml(String.format("<font color='#333333'>%s</font>/%s", userRecords.size(), MAX_SELECTION_COUNT_OF_TOPIC)));

        // Both buttons are reset first because a reused holder may still show another topic's
        // choice. After that, only a stored answer highlights one button.
        setButtonStyle(viewHolder.findViewById(R.id.tvAgree), false);
        setButtonStyle(viewHolder.findViewById(R.id.tvDisagree), false);
        TopicRandom existedRecord = userRecords.get(item.topicId);
        if (existedRecord != null) {
            setButtonStyle(viewHolder.findViewById(R.id.tvAgree), existedRecord.isAgree);
            setButtonStyle(viewHolder.findViewById(R.id.tvDisagree), !existedRecord.isAgree);
        }
    }

    private void setButtonStyle(TextView button, boolean agree) {
        button.setTextColor(agree ? 0xFFFFDE03 : 0xFF555555);
        button.setBackgroundResource(agree ? R.mipmap.ic_expressideas_selected : R.drawable.selector_test_button);
        button.setTextSize(agree ? 16 : 13);
        button.setTypeface(agree ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    public void clearUserRecords() {
        userRecords.clear();
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    public void setOnSkipTopicListener(OnSkipTopicListener onSkipTopicListener) {
        this.onSkipTopicListener = onSkipTopicListener;
    }

    public interface OnCompleteListener {
        void onComplete(List<TopicRandom> choosedTopics);
    }

    public interface OnSkipTopicListener {
        void onSkipTopic(int index, TopicRandom topic);
    }
}
