/*
 * Carries out a video list row's actions on a VideosFragment by reading and changing its public
 * fields directly: videoItems, adapter, videoStore, toolbar and the selection views. Delete asks
 * first and then updates the list, the adapter and the stored JSON before removing the file. Trim,
 * share and open work from the row's path or position. Starting selection switches the toolbar to
 * the contextual menu with a zero count.
 */
package app.recorder.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.talvelio.screen.recorder.xrecorder.free.R;
import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.ShowVideo;
import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.VideosFragment;
import com.google.android.gms.ads.AdRequest;

import java.util.Objects;

public class VideosFragmentActions implements VideoItemCallback {

    public final VideosFragment fragment;

    public VideosFragmentActions(VideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOptions(int position) {
        // Renaming is handled by the fragment's static dialog helper.
        VideosFragment.showRenameDialog(fragment, position);
    }

    @Override
    public void onDelete(final int position) {


        AlertDialog.Builder alertDialog_builder = new AlertDialog.Builder(fragment.getContext(),R.style.AlertDialogeTheme);
        alertDialog_builder.setTitle("Want to Delete?");
        alertDialog_builder.setMessage("File will be deleted permanently from device.");
        alertDialog_builder.setCancelable(true);
        DialogInterface.OnClickListener deletePositiveButton = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The path is read before removal because the row is gone afterwards;
                // notifyItemRemoved follows the removal at once so the adapter matches the list.
                String path = fragment.videoItems.get(position).path;
                fragment.videoItems.remove(position);
                fragment.adapter.notifyItemRemoved(position);
                // A new VideoStore replaces videoStore. Its videos is the fragment's own
                // list, so saveItems writes the list after removal.
                fragment.videoStore = new VideoStore(fragment.getContext());
                // The store now shares the fragment's list instance, so saving it writes the list
                // after removal.
                fragment.videoStore.videos = fragment.videoItems;
                fragment.videoStore.saveItems();
                fragment.videoStore.deleteFile(path);
                // After the file is gone, the list is reloaded and the recycler set up again from
                // the saved data.
                VideosFragment.loadVideoItems(fragment);
                VideosFragment.setUpRecyclerView(fragment);
            }
        };
        alertDialog_builder.setPositiveButton("Delete", deletePositiveButton);

        DialogInterface.OnClickListener deleteNegativeButton = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        };
        alertDialog_builder.setNegativeButton("Cancel", deleteNegativeButton);
        AlertDialog deleteDialogue = alertDialog_builder.create();
        deleteDialogue.show();

    }

    @Override
    public void onTrim(int position) {
        // videoStore must already be non-null when a trim is requested.
        fragment.videoStore.openTrimmer(fragment.videoItems.get(position).path);
    }

    @Override
    public void onShare(int position) {
        // The chosen position is kept on the fragment, and the row's path is parsed as a URI for
        // the share chooser.
        fragment.videoPosition = position;
        Uri uri_ = Uri.parse(fragment.videoItems.get(position).path);
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_STREAM, uri_);
        fragment.startActivity(Intent.createChooser(share, "Share Via"));
    }

    @Override
    @SuppressLint("UseRequireInsteadOfGet")
    public void onSelectionStart(int position) {
        // Selection starts empty: the counter, the select-all box and allSelected are reset, and
        // the toolbar menu is replaced by the contextual one.
        fragment.selectionMode = true;

        fragment.toolbar.getMenu().clear();
        fragment.toolbar.inflateMenu(R.menu.contextual_menu);
        fragment.itemCounter.setTextSize(18);
        fragment.itemCounter.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
        fragment.itemCounter.setText("0 Selected");
        fragment.selectAllBox.setVisibility(View.VISIBLE);
        fragment.selectAllBox.setChecked(false);
        fragment.allSelected = false;
        // The fragment's activity must be an AppCompatActivity with a support action bar, or
        // requireNonNull throws.
        Objects.requireNonNull(((AppCompatActivity) Objects.requireNonNull(fragment.getActivity())).getSupportActionBar()).setTitle("0 Selected");
        // A full rebind lets every row redraw for selection mode.
        fragment.adapter.notifyDataSetChanged();
        fragment.startButtonLayout.setVisibility(View.GONE);
    }

    @Override
    public void onOpen(int position) {
        fragment.videoPosition = position;
        // If an ad is loaded, only the ad is shown and no activity starts here; videoPosition
        // stays on the fragment.
        if (fragment.interstitialAd.isLoaded()) {
            fragment.interstitialAd.show();
        } else {
            // Otherwise a new ad is requested and ShowVideo opens at once with the row position as
            // an extra.
            fragment.interstitialAd.loadAd(new AdRequest.Builder().build());
            Intent intent = new Intent(fragment.getContext(), ShowVideo.class);
            intent.putExtra("VIDEO_POSITION", fragment.videoPosition);
            fragment.startActivity(intent);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // The event is passed on to the view's own click listener.
        v.performClick();
    }
}
