/*
 * Asks for confirmation before deleting the saved file at path from the result dialog. It reloads
 * holder.screenshotEntries from the video store, then shows a dialog. Its Delete button runs
 * DeleteConfirmListener with that store and path, and its Cancel button runs
 * DismissAndFinishListener.
 */
package app.recorder.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.talvelio.screen.recorder.xrecorder.free.R;
import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.PermissionHolder;

public class DeleteVideoClickListener implements View.OnClickListener {

    public final PermissionHolder holder;

    public final String path;

    public DeleteVideoClickListener(PermissionHolder holder, String path) {

        this.holder = holder;
        this.path = path;
    }

    @Override
    public void onClick(View view) {

        holder.screenshotEntries = holder.videoStore.loadGridItems();
        VideoStore store = holder.videoStore;
        // ask for confirmation before deleting
        AlertDialog.Builder builder = new AlertDialog.Builder(store.context, R.style.AlertDialogeTheme);
        builder.setMessage("Warning Message");
        // Because it is cancelable, back or an outside touch closes it without either listener
        // running.
        builder.setCancelable(true);
        DeleteConfirmListener confirmListener = new DeleteConfirmListener(store, 0, path);
        builder.setPositiveButton("Delete", confirmListener);
        DismissAndFinishListener cancelListener = new DismissAndFinishListener(store);
        builder.setNegativeButton("Cancel", cancelListener);
        // Nothing is deleted here. Deletion runs only from DeleteConfirmListener, which receives
        // this path.
        builder.create().show();
    }
}
