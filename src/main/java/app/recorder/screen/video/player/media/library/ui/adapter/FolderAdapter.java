/*
 * RecyclerView adapter that draws one row per FolderItem and passes taps back through
 * ListItemCallbacks. The list is typed as Object, so every entry must be a FolderItem or binding
 * throws ClassCastException. Sizes and durations are formatted with PopupMenuFactory, and the
 * media type word is put into the plural count text.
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
import app.recorder.screen.video.player.media.library.model.FolderItem;
import app.recorder.screen.video.player.media.library.util.PopupMenuFactory;

/**
 * One row per folder of the given list: name, number of videos, total size and length. A tap
 * opens the folder and the menu button shows its options.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {

    public final Context context;
    public final String mediaType;
    /**
     * The list is the caller's own reference, not a copy; after changing it, the caller must
     * notify the adapter.
     */
    public final ArrayList<Object> folders;
    public final ListItemCallbacks callbacks;

    public FolderAdapter(Context context, String mediaType, ArrayList<Object> folders, ListItemCallbacks callbacks) {
        this.context = context;
        this.mediaType = mediaType;
        this.folders = folders;
        this.callbacks = callbacks;
    }

    @NonNull
    @Override
    public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params and leaves attaching it to the RecyclerView.
        return new FolderHolder(LayoutInflater.from(context).inflate(R.layout.folder_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FolderHolder holder, int position) {
        FolderItem folder = (FolderItem) folders.get(position);
        holder.name.setText(folder.name);
        // The first folder.count picks the plural form; the second, with mediaType, fills the
        // placeholders. For example, a count of 1 picks the "one" form in English.
        holder.count.setText(context.getResources().getQuantityString(R.plurals.player_folder_count,
                folder.count, folder.count, mediaType));
        holder.size.setText(PopupMenuFactory.formatSize(folder.totalSize));
        holder.duration.setText(PopupMenuFactory.formatDuration(folder.totalDuration));
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public class FolderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView name;
        public final TextView count;
        public final TextView size;
        public final TextView duration;
        public final View menu;

        public FolderHolder(View row) {
            super(row);
            name = row.findViewById(R.id.folder_row_name);
            count = row.findViewById(R.id.folder_row_count);
            size = row.findViewById(R.id.folder_row_size);
            duration = row.findViewById(R.id.folder_row_duration);
            menu = row.findViewById(R.id.folder_row_menu);
            // The row and its menu button share this holder as their listener; onClick tells them
            // apart by the view it receives.
            row.setOnClickListener(this);
            menu.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the row is being removed or the data changed before the next
            // layout. The click is dropped rather than acting on a stale index.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (v == menu) {
                callbacks.showItemOptions(position, v);
            } else {
                callbacks.openItem(position, v);
            }
        }
    }
}
