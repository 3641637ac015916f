/*
 * Shows recorded videos in a RecyclerView list and forwards row actions to a VideoItemCallback,
 * reading and writing the selection state kept on a VideosFragment. Binding loads a bitmap
 * thumbnail through Glide with an ImageLoadListener, strips .mp4 from the name, and gives each row
 * either a popup menu button or a checkbox depending on fragment.selectionMode. The menu maps
 * rename, trim, share and delete to callback methods, row taps open or toggle an item, and long
 * presses start selection. addVideoItem builds a new entry from a file on disk, measuring its size
 * and reading its duration with MediaPlayer, then inserts it and notifies the list.
 */
package app.recorder.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvelio.screen.recorder.xrecorder.free.R;
import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.VideosFragment;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import androidx.appcompat.widget.PopupMenu;
import app.common.AppHelpers;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class VideoListAdapter extends RecyclerView.Adapter {

    public ArrayList<VideoItem> videos;
    /**
     * Null until assigned; each view holder captures the value at creation time, so it must be set
     * before the first rows are created.
     */
    public VideoItemCallback itemListener;
    public Context context;
    /**
     * Overwritten by each addVideoItem call; rows show the duration stored in their own VideoItem,
     * not this field.
     */
    public String durationText;
    /**
     * Source of selectionMode, selectedItems, videoItems, selectedCount and selectAllBox, which
     * both binding and the holder listeners use.
     */
    public VideosFragment fragment;

    public VideoListAdapter(Context context, ArrayList<VideoItem> videos, VideosFragment fragment) {
        this.videos = videos;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exampleitemr, parent, false);
        VideoViewHolder viewHolder = new VideoViewHolder(view, itemListener, fragment);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder viewHolder = (VideoViewHolder) holder;

        final VideoItem item = videos.get(position);

        RequestBuilder<Bitmap> bitmapRequest = Glide.with(context).asBitmap();
        bitmapRequest.load(Uri.fromFile(new File(item.path)));
        ImageLoadListener loadListener = new ImageLoadListener(this, viewHolder);
        // Replace any request listeners with the thumbnail listener
        bitmapRequest.listener(loadListener);
        // skipMemoryCache makes each bind decode the file again, so a file changed on disk is not
        // served from memory; the disk cache setting is left as it is.
        bitmapRequest.skipMemoryCache(true).into(viewHolder.thumbnail);

        // replace removes every ".mp4" in the name, not just a trailing one; for example
        // "a.mp4b.mp4" becomes "ab".
        String name = item.name.replace(".mp4", "");

        viewHolder.pathText.setText(name);
        // size may be null when addVideoItem saw no regular file, and String.valueOf then shows
        // the text "null".
        viewHolder.sizeText.setText(String.valueOf(item.size));
        viewHolder.durationText.setText(item.duration);

        Long timestamp = item.timestamp;
        // The boxed timestamp goes to AppHelpers.timeAgo as it is, so a row's label reflects its
        // stored time at bind time.
        String timeAgo = AppHelpers.timeAgo(timestamp);
        viewHolder.timeAgoText.setText(timeAgo);

        // Rows are recycled, so visibility and the checkbox are set on every pass; in selection
        // mode the box follows the selection.
        if (!fragment.selectionMode) {
            viewHolder.selectBox.setVisibility(View.GONE);
            viewHolder.menuButton.setVisibility(View.VISIBLE);

        } else {
            viewHolder.menuButton.setVisibility(View.GONE);
            viewHolder.selectBox.setVisibility(View.VISIBLE);
            viewHolder.selectBox.setChecked(false);
        }

        if (fragment.selectionMode)
            if (fragment.selectedItems.contains(item))
                viewHolder.selectBox.setChecked(true);
            else
                viewHolder.selectBox.setChecked(false);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Inserts a new row at pos for videoFile, with path being the string handed to MediaPlayer;
     * pos must be between 0 and the current size, or ArrayList.add throws.
     */
    public void addVideoItem(int pos, String path, File videoFile) {
        String name = videoFile.getName();

        // Stays null when videoFile is not a regular file, for example when it is missing or is a
        // directory.
        String sizeStr = null;
        if (videoFile.isFile()) {
            // The units step by 1024, and the KB and MB values are rounded to two decimals by
            // multiplying by 100, rounding, then dividing.
            double bytes = videoFile.length();
            double kilobytes = (bytes / 1024);
            double megabytes = (kilobytes / 1024);


            // Worked values: 500 bytes gives "500.0B" because bytes is a double, 1536 gives
            // "1.5KB", and 5,000,000 gives "4.77MB".
            if (bytes < 1024) {
                sizeStr = String.valueOf(bytes) + "B";
            } else if (bytes >= 1024 && bytes < 1024 * 1024) {
                kilobytes = Math.round(kilobytes * 100);
                sizeStr = String.valueOf((kilobytes / 100)) + "KB";
            } else {
                megabytes = Math.round(megabytes * 100);
                sizeStr = String.valueOf((megabytes / 100)) + "MB";
            }
        }

        // prepare is synchronous, so this call blocks until the file is read; an IOException is
        // only printed, and the duration then stays 0.
        MediaPlayer mp = new MediaPlayer();
        mp.reset();
        int duration = 0;
        try {
            mp.setDataSource(path);
            mp.prepare();
            duration = mp.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The player is released as soon as the duration is read, since only that number is
        // needed.
        mp.release();

        // Splits milliseconds into parts: 3,725,000 ms gives h=1, m=2, s=5 and the text "1:2:05",
        // while 65,000 ms gives "1:05" and 0 ms gives "0:00". Only seconds are zero-padded, and
        // the hour part is left out when it is zero.
        int h = duration / 3600000;
        int m = (duration % 3600000) / 60000;
        int s = ((duration % 3600000) % 60000) / 1000;
        String sh = (h > 0 ? h + ":" : "");
        String sm = m + ":";
        String ss = (s < 10 ? "0" : "") + s;
        String res = "0*0";

        durationText = sh + sm + ss;

        // The timestamp is the insertion time, not the file's own time, and notifyItemInserted
        // updates just this row instead of rebinding the whole list.
        videos.add(pos, new VideoItem(path, name, sizeStr, res, durationText, System.currentTimeMillis()));
        notifyItemInserted(pos);
    }

    /**
     * Caches one list row's text fields, menu button, checkbox and thumbnail, and installs that
     * row's listeners.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView pathText, sizeText, durationText, timeAgoText;
        public ImageView menuButton;
        public CheckBox selectBox;
        public RoundedImageView thumbnail;

        public VideoViewHolder(View itemView, final VideoItemCallback callback, final VideosFragment fragment) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.videView);
            pathText = itemView.findViewById(R.id.video_address);
            sizeText = itemView.findViewById(R.id.video_size);
            durationText = itemView.findViewById(R.id.video_duration);
            timeAgoText = itemView.findViewById(R.id.time_ago);
            menuButton = itemView.findViewById(R.id.menu_btn);
            selectBox = itemView.findViewById(R.id.select_btn);

            menuButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("RtlHardcoded")
                @Override
                public void onClick(View menuBtn) {
                    // The popup anchors to the whole row, and Gravity.RIGHT keeps it at the right
                    // edge even in right-to-left layouts, which is why the RtlHardcoded lint check
                    // is suppressed.
                    final PopupMenu popupMenu = new PopupMenu(menuButton.getContext(), itemView);
                    MenuInflater menuInflater = popupMenu.getMenuInflater();
                    menuInflater.inflate(R.menu.more_options_menu, popupMenu.getMenu());
                    popupMenu.setGravity(Gravity.RIGHT);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(android.view.MenuItem item) {
                            // Each item passes the adapter position at the moment of the tap;
                            // returning true marks it handled, and any other id returns false.
                            switch (item.getItemId()) {
                                case R.id.more_rename:
                                    callback.onOptions(getAdapterPosition());
                                    return true;
                                case R.id.more_trim:
                                    callback.onTrim(getAdapterPosition());
                                    return true;
                                case R.id.more_share:
                                    callback.onShare(getAdapterPosition());
                                    return true;
                                case R.id.more_delete:
                                    callback.onDelete(getAdapterPosition());
                                    return true;
                            }
                            return false;
                        }
                    });
                    popupMenu.show();
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!fragment.selectionMode) {
                        if (callback != null) {
                            int position = getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION) {
                                // Outside selection mode a tap opens the item; in selection mode
                                // the row's checkbox goes to onItemClick with the position.
                                callback.onOpen(position);
                            }
                        }
                    } else {
                        if (callback != null) {
                            int position = getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION) {
                                callback.onItemClick(selectBox, position);
                            }
                        }
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = getAdapterPosition();
                    if (callback != null) {
                        if (position != RecyclerView.NO_POSITION) {
                            callback.onSelectionStart(position);
                        }
                    }
                    // Returning true consumes the long press, so the normal click handler does not
                    // fire after it.
                    return true;
                }
            });

            selectBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View selBox) {
                    // The position indexes fragment.videoItems rather than this adapter's videos,
                    // so the two lists must keep the same order.
                    int position = getAdapterPosition();
                    int count;
                    if (((CheckBox) selBox).isChecked()) {
                        fragment.selectedItems.add(fragment.videoItems.get(position));
                        // The new count comes from selectedCount rather than selectedItems.size(),
                        // so the two stay equal only while every check is matched by an uncheck.
                        count = fragment.selectedCount + 1;
                    } else {
                        fragment.selectedItems.remove(fragment.videoItems.get(position));
                        count = fragment.selectedCount - 1;
                    }
                    fragment.selectedCount = count;
                    fragment.updateSelectedCount();
                    // Select-all is checked only when every video is selected; for example 4 of 4
                    // checks it and 3 of 4 clears it.
                    if (fragment.selectedItems.size() == fragment.videoItems.size()) {
                        fragment.selectAllBox.setChecked(true);
                    } else {
                        fragment.selectAllBox.setChecked(false);
                    }
                }
            });

        }
    }
}
