/*
 * Shows a two-entry filter row in which one entry is highlighted. A tap first asks the optional
 * detector whether switching is allowed. It then moves the selection, redraws all rows, and
 * reports the new choice to the callback as a Type. The selection index is the only shared state,
 * and it drives both the styling in onBindViewHolder and the Type that is reported.
 */
package com.lorvoro.social.ui.circle.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvoro.social.R;

import java.util.Arrays;
import java.util.List;

public class CircleCategoryAdapter extends RecyclerView.Adapter<CircleCategoryAdapter.Holder> {

    public enum Type {
        None,
        OnlyPic,
        OnlyMood
    }

    static class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }

    }

    public interface Callback {
        void callback(Type type);
    }

    private Callback callback;

    public interface BehaviorDetector {
        boolean canSwitch();
    }
    private BehaviorDetector detector;

    /**
     * Starts at 0, so the first entry is highlighted before any tap, and no callback fires for
     * that initial state.
     */
    private int selection = 0;

    private final List<String> titles = Arrays.asList("只看心情", "只看想法");

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Holder holder = new Holder(inflater.inflate(R.layout.item_friend_circle_filter, parent, false));
        holder.itemView.setOnClickListener(v -> {
            // A detector that returns false blocks the tap entirely, so neither the highlight nor
            // the callback changes.
            if (detector != null && !detector.canSwitch()) {
                return;
            }

            // Taken at click time; tapping the entry that is already selected is ignored, so the
            // callback fires only on a real change.
            int position = holder.getAdapterPosition();
            if (selection == position) {
                return;
            }

            selection = position;
            // A full refresh is used because both the old and the new row must be restyled.
            notifyDataSetChanged();

            if (callback != null) {
                // The mapping is 0 to OnlyPic and 1 to OnlyMood; a position of -1
                // (RecyclerView.NO_POSITION, for a row being removed) maps to None.
                callback.callback(selection < 0 ? Type.None : selection == 0 ? Type.OnlyPic : Type.OnlyMood);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        boolean selected = selection == position;

        textView.setText(titles.get(position));
        textView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // Selected text is bold and dark grey (0xFF222222), and unselected text is regular and
        // lighter grey (0xFF888888).
        textView.setTextColor(selected ? 0xFF222222 : 0xFF888888);
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setBehaviorDetector(BehaviorDetector detector) {
        this.detector = detector;
    }
}
