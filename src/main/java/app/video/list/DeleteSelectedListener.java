/*
 * Deletes the videos marked in the contextual action mode. Each marked item is first tried through
 * deleteVideoFile and flagged with the result. The fragment's lists then drop the flagged entries,
 * the action mode is closed and the adapter is refreshed.
 */
package app.video.list;

import android.content.DialogInterface;
import android.widget.Toast;

import com.talvelio.screen.recorder.xrecorder.free.vplayers.activities.MainActivity;

import java.util.ArrayList;

import app.recorder.screen.video.player.media.library.model.VideoItem;

public class DeleteSelectedListener implements DialogInterface.OnClickListener {
    public final ArrayList items;
    public final VideoListFragment fragment;

    public DeleteSelectedListener(VideoListFragment videoListFragment, ArrayList markedItems) {
        fragment = videoListFragment;
        items = markedItems;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // An item whose row could not be deleted gets toDelete false and so stays in the lists.
        for (int k = 0; k < items.size(); k++) {
            ((VideoItem) items.get(k)).toDelete =
                    VideoListFragment.deleteVideoFile(fragment, (VideoItem) items.get(k));
        }

        // Walk backwards so removals do not shift the entries still to be checked.
        for (int k = fragment.videos.size() - 1; k >= 0; k--) {
            if (fragment.videos.get(k) instanceof VideoItem) {
                if (((VideoItem) fragment.videos.get(k)).toDelete) {
                    // videoItems loses the same object by equality, while videos is cut at index
                    // k.
                    fragment.videoItems.remove(fragment.videos.get(k));
                    fragment.videos.remove(k);

                }
            }

        }

        ((MainActivity) fragment.getActivity()).actionMode.finish(); // Action picked, so close the CAB
        fragment.videoAdapter.notifyDataSetChanged();
        Toast
                .makeText(fragment.getActivity(), "Deleted selected videos ", Toast.LENGTH_SHORT).show();
        dialog.dismiss();

    }
}
