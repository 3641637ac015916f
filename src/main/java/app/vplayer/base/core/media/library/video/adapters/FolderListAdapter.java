/*
 * ArrayAdapter that draws FolderItem rows for a ListView with the given layout, which must contain
 * the folder_row views. Rows reuse convertView, so each call sets every field again, and the views
 * are looked up on each bind without a holder. folderVideos is kept alongside, while getView reads
 * only the FolderItem.
 */
package app.vplayer.base.core.media.library.video.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talvelio.screen.recorder.xrecorder.free.R;

import java.util.ArrayList;

import app.recorder.screen.video.player.media.library.model.FolderItem;
import app.recorder.screen.video.player.media.library.model.VideoItem;
import app.recorder.screen.video.player.media.library.util.PopupMenuFactory;

/**
 * Rows of the folder screen. The folders list stays the adapter's own, so removing an entry from
 * it and notifying is enough to update the screen. The row's menu button is hidden: the screen
 * opens its menu on a long press.
 */
public class FolderListAdapter extends ArrayAdapter<FolderItem> {

    public final int resource;
    public final String mediaType;
    public final ArrayList<ArrayList<VideoItem>> folderVideos;

    public FolderListAdapter(Context context, int resource, ArrayList<FolderItem> folders, String mediaType,
                             ArrayList<ArrayList<VideoItem>> folderVideos) {
        super(context, resource, folders);
        this.resource = resource;
        this.mediaType = mediaType;
        this.folderVideos = folderVideos;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row already has this layout, so only its fields change.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        FolderItem folder = getItem(position);
        ((TextView) row.findViewById(R.id.folder_row_name)).setText(folder.name);
        ((TextView) row.findViewById(R.id.folder_row_count)).setText(getContext().getResources()
                .getQuantityString(R.plurals.player_folder_count, folder.count, folder.count, mediaType));
        ((TextView) row.findViewById(R.id.folder_row_size)).setText(PopupMenuFactory.formatSize(folder.totalSize));
        ((TextView) row.findViewById(R.id.folder_row_duration)).setText(PopupMenuFactory.formatDuration(folder.totalDuration));
        // The button is hidden on every bind, recycled rows included, so no row of this adapter
        // shows it.
        row.findViewById(R.id.folder_row_menu).setVisibility(View.GONE);
        return row;
    }
}
