/*
 * Confirms a single-video delete. When the dialog's button is pressed, it asks
 * VideoListFragment.deleteVideoFile to remove the item's MediaStore row. Only if a row was removed
 * does it drop the item from the fragment's lists, refresh the adapter and show a toast.
 */
package app.video.list;

import android.content.DialogInterface;
import android.widget.Toast;

import app.recorder.screen.video.player.media.library.model.VideoItem;

public class DeleteItemListener implements DialogInterface.OnClickListener {
    public final VideoListFragment fragment;
    public final VideoItem item;
    public final int position;

    public DeleteItemListener(VideoListFragment videoListFragment, VideoItem item, int position) {
        fragment = videoListFragment;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (VideoListFragment.deleteVideoFile(fragment, item)) {
            // Both lists lose the item itself, whatever its index is now.
            fragment.videoItems.remove(item);
            fragment.videos.remove(item);
            fragment.videoAdapter.notifyDataSetChanged();
            Toast.makeText(fragment.getActivity(), "Deleted: " + item.displayName, Toast.LENGTH_SHORT).show();
        }
        // Runs whether or not the delete succeeded, so a failure just closes the dialog without a
        // message.
        dialog.dismiss();
    }
}
