package app.recorder.ui;

import android.view.View;

import androidx.appcompat.app.AlertController;

import com.talvelio.screen.recorder.xrecorder.free.R;
import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.PermissionHolder;

/**
 * Click handler for the result dialog's delete button. Nothing is removed unless the user confirms
 * in a second dialog.
 */
public class DeleteVideoClickListener implements View.OnClickListener {

    public final PermissionHolder holder;

    public final String path;

    public DeleteVideoClickListener(PermissionHolder holder, String path) {

        this.holder = holder;
        this.path = path;
    }

    @Override
    public void onClick(View view) {

        // The stored entries are reloaded on every click, before the confirmation dialog is built.
        holder.entriesG = holder.navBarHelper.loadItems();
        VideoStore store = holder.navBarHelper;
        // ask for confirmation before deleting
        b.b.k.i.a_2 builder = new b.b.k.i.a_2(store.context, R.style.AlertDialogeTheme);
        AlertController.b_2 params = builder.a;
        params.h = "Warning Message";
        params.m = true;
        ConfirmDeleteListener confirmListener = new ConfirmDeleteListener(store, 0, path);
        AlertController.b_2 positiveParams = builder.a;
        positiveParams.i = "Delete";
        positiveParams.j = confirmListener;
        CancelDeleteListener cancelListener = new CancelDeleteListener(store);
        AlertController.b_2 negativeParams = builder.a;
        negativeParams.k = "Cancel";
        negativeParams.l = cancelListener;
        // Nothing is deleted here. Deletion runs only from ConfirmDeleteListener, which receives
        // this path.
        builder.a().show();
    }
}
