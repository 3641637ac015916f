/*
 * Click listener on the holder's result dialog: it dismisses the dialog, opens ShowImage at page 0
 * through the Iv_Position extra, and then finishes the holder activity, which serves as the
 * Intent's context.
 */
package app.recorder.ui;

import android.content.Intent;
import android.view.View;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.PermissionHolder;
import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.ShowImage;

public class ImageViewerOpenListener implements View.OnClickListener {

    public final PermissionHolder holder;

    public ImageViewerOpenListener(PermissionHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.resultDialog.dismiss();
        Intent intent = new Intent(holder, ShowImage.class);
        intent.putExtra("Iv_Position", 0);
        holder.startActivity(intent);
        holder.finish();
    }
}
