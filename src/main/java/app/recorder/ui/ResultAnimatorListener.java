/*
 * Drives the capture flash shown after an image is saved and what follows it. At animation start
 * it tints the status bar, clears the root background and shows the saved image from path in
 * shotEffectView. 480 ms after the end it restores transparency, hides that view and reads the
 * shot-preview preference. When that preference is false, it builds and shows the result dialog
 * with thumbnail, share and delete actions bound to the same path; when it is true, it finishes
 * the holder instead.
 */
package app.recorder.ui;

import android.animation.Animator;
import android.app.Dialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvelio.screen.recorder.xrecorder.free.R;
import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.PermissionHolder;

public class ResultAnimatorListener implements Animator.AnimatorListener {

    public final PermissionHolder holder;

    public final String path;

    public ResultAnimatorListener(PermissionHolder holder, String entries) {

        this.holder = holder;
        this.path = entries;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        holder.getWindow().setStatusBarColor(holder.getResources().getColor(R.color.twentytransperant));
        holder.rootLayout.setBackgroundColor(holder.getResources().getColor(R.color.Fulltransparent));
        // path is parsed as a URI, so it must be in a form Uri.parse accepts, such as a file path
        // or a content URI.
        holder.shotEffectView.setImageURI(Uri.parse(path));
        holder.shotEffectView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The end steps wait 480 ms so the flash stays on screen briefly before the reset.
        int animationDelay = 480;

        holder.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // set transparent status bar color
                holder.getWindow().setStatusBarColor(Color.TRANSPARENT);
                holder.rootLayout.setBackgroundColor(Color.TRANSPARENT);
                holder.shotEffectView.setVisibility(View.GONE);
                // The preference is read at this moment, so a change made while the animation ran
                // still applies; the default false means the dialog is shown.
                holder.shotPreviewEnabled = holder.prefs.getBoolean(holder.getString(R.string.shotPreview_key), false);
                // configure result dialog
                if (!holder.shotPreviewEnabled) {
                    // make a dialog with resultant details
                    holder.resultDialog = new Dialog(holder);
                    // hide to default title for Dialog
                    holder.resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // inflate the layout of dialog
                    holder.resultDialog.setContentView(R.layout.resultant_video_show_dialoge);
                    // disable dismiss by screen touch
                    holder.resultDialog.setCancelable(false);
                    // set ui of dialog
                    WindowManager.LayoutParams layoutParams = holder.resultDialog.getWindow().getAttributes();
                    // The size is set after setContentView and before show(), so the window wraps
                    // the inflated layout.
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.resultDialog.getWindow().setAttributes(layoutParams);
                    // display dialog
                    holder.resultDialog.show();
                    // find views by ids
                    final ImageView thumbnailView = holder.resultDialog.findViewById(R.id.resultant_thumnail);
                    // Views are looked up after show(); Dialog.findViewById searches the content
                    // set above, and closeDialog gets the holder itself as its click listener.
                    ImageView closeDialog = holder.resultDialog.findViewById(R.id.crosDialoge);
                    TextView labelView = holder.resultDialog.findViewById(R.id.dialoge_tv);
                    // set label to resultant dialog
                    labelView.setText("Image Saved");
                    // add cancel listener dialog
                    closeDialog.setOnClickListener(holder);
                    // find and hide play button
                    ImageButton playButton = holder.resultDialog.findViewById(R.id.dialoge_play);
                    // Play does not apply to an image, so it is removed from the layout.
                    // ThumbnailLoader is then posted to a new Handler on this thread's looper, so
                    // the image loads after this Runnable has finished.
                    playButton.setVisibility(View.GONE);
                    // load image to imageView as thumbnail
                    new Handler().post(new ThumbnailLoader(holder,path,thumbnailView));
                    // find views buttons by ids and handle click listeners
                    ImageView buttonShare = holder.resultDialog.findViewById(R.id.dialoge_share);
                    ImageView buttonTrim = holder.resultDialog.findViewById(R.id.dialoge_trim);
                    ImageView buttonDelete = holder.resultDialog.findViewById(R.id.dialoge_delete);
                    // INVISIBLE rather than GONE keeps the trim button's space, so the share and
                    // delete buttons keep their places; a listener is still attached to it below.
                    buttonTrim.setVisibility(View.INVISIBLE);
                    thumbnailView.setOnClickListener(new ImageViewerOpenListener(holder));
                    // handle click listeners of buttons
                    buttonShare.setOnClickListener(new ShareClickListener(holder, path));
                    buttonTrim.setOnClickListener(new HolderClickListener(holder));
                    buttonDelete.setOnClickListener(new DeleteVideoClickListener(holder, path));

                }else {
                    // With preview enabled, no dialog is built and the holder activity simply
                    // ends.
                    holder.finish();
                }
            }
        }, animationDelay);
    }

    /**
     * Cancel does nothing itself; Animator.cancel() also calls onAnimationEnd, so the delayed
     * reset still runs.
     */
    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

}
