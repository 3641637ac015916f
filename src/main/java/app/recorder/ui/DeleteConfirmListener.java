/*
 * Positive-button handler for deleting a grid screenshot entry: removes it from the store's
 * gridVideos, saves the list, broadcasts a refresh, deletes the file and finishes the activity.
 */
package app.recorder.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final String path;
    public final VideoStore store;
    public final int position;

    public DeleteConfirmListener(VideoStore store, int position, String path) {
        this.store = store;
        this.position = position;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // position must be a valid index into gridVideos, which must already be loaded.
        store.gridVideos.remove(position);
        store.saveGridItems();
        Intent intent_onBackPressed = new Intent("SHOTS_BORADCASTER");
        intent_onBackPressed.putExtra("UPDATE_VIDEOS", "FROM_SERVICE");
        LocalBroadcastManager.getInstance(store.context).sendBroadcast(intent_onBackPressed);
        // deleteFile blocks until the rm process ends; store.context must be an Activity for the
        // finish cast.
        store.deleteFile(path);
        ((Activity) store.context).finish();

    }
}
