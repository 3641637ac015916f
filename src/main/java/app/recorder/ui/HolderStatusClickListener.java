/*
 * Click listener that refreshes the holder's video entries and then shows the delete dialog for
 * holder.videoUri through holder.videoStore.
 */
package app.recorder.ui;

import android.view.View;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.PermissionHolder;

public class HolderStatusClickListener implements View.OnClickListener {

    public final PermissionHolder holder;

    public HolderStatusClickListener(PermissionHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Entries are reloaded into holder.videoEntries before the action runs on entry 0.
        holder.videoEntries = holder.videoStore.loadItems();
        holder.videoStore.showDeleteDialog(holder.videoUri, 0);
    }
}
