/*
 * Applies the text from a rename dialog to one video entry and saves the list. The new name is
 * taken as typed, without trimming, and the adapter is refreshed before saving.
 */
package app.recorder.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.VideosFragment;

public class VideoRenameListener implements DialogInterface.OnClickListener {

    public final VideosFragment videosFragment;

    public final VideoItem info;

    public final EditText nameInput;

    public VideoRenameListener(VideosFragment videosFragment, VideoItem info, EditText editText) {

        this.videosFragment = videosFragment;
        this.info = info;
        this.nameInput = editText;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        info.name = nameInput.getText().toString();
        videosFragment.adapter.notifyDataSetChanged();
        // A new VideoStore replaces the fragment's own, and its videos list is pointed at
        // videoItems, so saveItems writes the fragment's list. info's new name is saved only if
        // info is one of the objects in that list.
        videosFragment.videoStore = new VideoStore(videosFragment.getContext());
        videosFragment.videoStore.videos = videosFragment.videoItems;
        videosFragment.videoStore.saveItems();
    }
}
