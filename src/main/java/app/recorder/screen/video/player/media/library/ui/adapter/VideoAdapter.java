/*
 * RecyclerView adapter for videos with a multiple selection kept in memory. The selected list
 * holds the VideoItem objects themselves, so a selection follows its item when rows move, and
 * getSelectedItems returns the items in list order. A long press adds the row and calls
 * startSelection. While anything is selected, plain taps toggle rows, and they call openItem only
 * when the selection is empty. clearSelection empties the selection and redraws every row.
 */
package app.recorder.screen.video.player.media.library.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvelio.screen.recorder.xrecorder.free.R;

import java.util.ArrayList;

import app.recorder.screen.video.player.media.library.callback.ListItemCallbacks;
import app.recorder.screen.video.player.media.library.model.VideoItem;
import app.recorder.screen.video.player.media.library.util.PopupMenuFactory;

/**
 * One row per video of the given list, which stays the adapter's own. A long press selects a row
 * and starts the selection; while any row is selected a tap toggles its row instead of opening it.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {

    public final Context context;
    public final ArrayList<Object> videos;
    public final ListItemCallbacks callbacks;
    /**
     * contains and remove compare with equals, and VideoItem declares no equals, so matching is by
     * object identity.
     */
    public final ArrayList<VideoItem> selected = new ArrayList<>();

    public VideoAdapter(Context context, ArrayList<Object> videos, ListItemCallbacks callbacks) {
        this.context = context;
        this.videos = videos;
        this.callbacks = callbacks;
    }

    /**
     * The selected videos in list order; videos no longer in the list are left out.
     */
    public ArrayList<VideoItem> getSelectedItems() {
        ArrayList<VideoItem> items = new ArrayList<>();
        // The loop walks videos rather than selected so the result follows list order; for
        // example, selecting row 3 and then row 1 returns row 1 first. Each contains is a linear
        // scan, so the cost grows with list size times selection size.
        for (Object video : videos) {
            if (selected.contains(video)) {
                items.add((VideoItem) video);
            }
        }
        return items;
    }

    public void clearSelection() {
        selected.clear();
        // Every row's background depends on the selection, so all rows are bound again.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.player_video_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        VideoItem item = (VideoItem) videos.get(position);
        holder.title.setText(item.fileName);
        holder.duration.setText(PopupMenuFactory.formatTime(item.duration));
        holder.size.setText(PopupMenuFactory.formatSize(item.size));
        // The background is set in both cases, because a recycled holder may still show the colour
        // of the row it held before.
        holder.itemView.setBackgroundResource(selected.contains(item)
                ? R.color.player_row_selected : R.color.player_row_normal);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        public final TextView title;
        public final TextView duration;
        public final TextView size;
        public final View menu;

        public VideoHolder(View row) {
            super(row);
            title = row.findViewById(R.id.video_row_title);
            duration = row.findViewById(R.id.video_row_duration);
            size = row.findViewById(R.id.video_row_size);
            menu = row.findViewById(R.id.video_row_menu);
            row.setOnClickListener(this);
            row.setOnLongClickListener(this);
            menu.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (v == menu) {
                callbacks.showItemOptions(position, v);
            } else if (selected.isEmpty()) {
                callbacks.openItem(position, v);
            } else {
                Object item = videos.get(position);
                // remove returns false when the item was not selected, so one call both unselects
                // the item and tells whether to add it.
                if (!selected.remove(item)) {
                    selected.add((VideoItem) item);
                }
                notifyItemChanged(position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return false;
            }
            VideoItem item = (VideoItem) videos.get(position);
            // The contains check stops a second long press on a selected row from adding a
            // duplicate that a single remove would not clear.
            if (!selected.contains(item)) {
                selected.add(item);
            }
            notifyItemChanged(position);
            callbacks.startSelection(position, v);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }
}
