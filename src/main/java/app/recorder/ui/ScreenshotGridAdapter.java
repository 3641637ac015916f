/*
 * Binds screenshot items into a RecyclerView grid and routes taps both to a VideoItemCallback and
 * to the selection state held by the owning ImageFragment. Each bind loads the file through Glide,
 * shows a relative time, and shows either the time label or a checkbox depending on
 * owner.inSelectionMode. In normal mode a tap opens the item; in selection mode it goes to
 * onItemClick; a long press calls onSelectionStart in either mode. Checkbox taps change
 * owner.selectedImages and selectedCount directly and keep the select-all box in step.
 */
package app.recorder.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvelio.screen.recorder.xrecorder.free.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;

import app.common.AppHelpers;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public class ScreenshotGridAdapter extends RecyclerView.Adapter {
    public ArrayList<ScreenshotItem> items;
    /**
     * Null until assigned; it is passed into each view holder when the holder is created, so
     * assigning it later leaves existing holders with the old value.
     */
    public VideoItemCallback itemListener;
    public Context context;
    /**
     * Holds the shared selection state this adapter reads and writes: inSelectionMode,
     * selectedImages, allImages, selectedCount and selectAllBox.
     */
    public ImageFragment owner;

    public ScreenshotGridAdapter(Context context, ArrayList<ScreenshotItem> items, ImageFragment owner) {
        this.items = items;
        this.context = context;
        this.owner = owner;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_grid_item, parent, false);
        return new ScreenshotViewHolder(view, itemListener, owner);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScreenshotViewHolder viewHolder = (ScreenshotViewHolder) holder;
        ScreenshotItem item = items.get(position);

        // The primitive timestamp is boxed before it reaches AppHelpers.timeAgo.
        viewHolder.timeAgoText.setText(AppHelpers.timeAgo(Long.valueOf(item.timestamp)));
        // Glide.with(context) ties the request to that context's lifecycle, and loading into an
        // ImageView clears that view's earlier request, so a recycled cell does not keep loading
        // an old image.
        RequestManager requestManager = Glide.with(context);
        // Uri.fromFile turns the raw path into a file URI for Glide.
        Uri uri = Uri.fromFile(new File(item.path));
        RequestBuilder<Drawable> request = requestManager.asDrawable();
        request.load(uri);
        request.into(viewHolder.thumbnail);
        // Both views are set on every bind because holders are recycled between rows and between
        // modes.
        if (!owner.inSelectionMode) {
            viewHolder.selectBox.setVisibility(View.GONE);
            viewHolder.timeAgoText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectBox.setVisibility(View.VISIBLE);
            viewHolder.timeAgoText.setVisibility(View.GONE);
        }

        // The checkbox follows the selection, so a recycled row never keeps an old check.
        if (owner.inSelectionMode)
            if (owner.selectedImages.contains(item))
                viewHolder.selectBox.setChecked(true);
            else
                viewHolder.selectBox.setChecked(false);
    }

    /**
     * Caches one grid cell's thumbnail, time label and selection checkbox.
     */
    public static class ScreenshotViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView thumbnail;
        public TextView timeAgoText;
        public CheckBox selectBox;

        /**
         * The listeners are installed once per holder and read getAdapterPosition on each event,
         * so they follow the row after items move.
         */
        public ScreenshotViewHolder(View itemView, final VideoItemCallback callback, final ImageFragment owner) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.gridImageView);
            timeAgoText = itemView.findViewById(R.id.shot_time_ago);
            selectBox = itemView.findViewById(R.id.shot_selection_box);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!owner.inSelectionMode) {
                        if (callback != null) {
                            // NO_POSITION shows up while the row is being removed or its data is
                            // waiting for layout; the tap is dropped in that case.
                            int position = getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION) {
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
                    // Returning true consumes the long press, so no normal click follows it, even
                    // when no callback is set.
                    int position = getAdapterPosition();
                    if (callback != null) {
                        if (position != RecyclerView.NO_POSITION) {
                            callback.onSelectionStart(position);
                        }
                    }
                    return true;
                }
            });

            selectBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View selBox) {
                    // The position indexes owner.allImages rather than this adapter's items, so
                    // both lists must keep the same order for the right image to be toggled.
                    int position = getAdapterPosition();
                    if (((CheckBox) selBox).isChecked()) {
                        owner.selectedImages.add(owner.allImages.get(position));
                        owner.selectedCount++;
                        // updateSelectedCount runs after each change so the shown count matches
                        // selectedCount.
                        owner.updateSelectedCount();
                    } else {
                        owner.selectedImages.remove(owner.allImages.get(position));
                        owner.selectedCount--;
                        owner.updateSelectedCount();
                    }
                    // Select-all is checked only when the selection size equals the total; for
                    // example 3 of 3 checks it and 2 of 3 clears it.
                    if (owner.selectedImages.size() == owner.allImages.size()) {
                        owner.selectAllBox.setChecked(true);
                    } else {
                        owner.selectAllBox.setChecked(false);
                    }
                }
            });
        }
    }
}
