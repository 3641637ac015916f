/*
 * Builds and shows a details dialog for a folder from its name, path, video count, total size and
 * total duration. The size and duration go through the PopupMenuFactory formatters first.
 */
package app.recorder.screen.video.player.media.library.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.talvelio.screen.recorder.xrecorder.free.R;

import app.recorder.screen.video.player.media.library.model.FolderItem;
import app.recorder.screen.video.player.media.library.util.PopupMenuFactory;

/**
 * Shows the details of one folder as soon as it is made; OK closes it.
 */
public class FolderDetailsDialog {

    public final AlertDialog dialog;

    public FolderDetailsDialog(Context context, FolderItem folder) {
        // The arguments fill the resource's placeholders in this order: name, path, count, size,
        // duration. A change to the resource must keep that order.
        String message = context.getString(R.string.player_details_folder, folder.name, folder.path,
                folder.count, PopupMenuFactory.formatSize(folder.totalSize),
                PopupMenuFactory.formatDuration(folder.totalDuration));
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.player_details_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
    }
}
