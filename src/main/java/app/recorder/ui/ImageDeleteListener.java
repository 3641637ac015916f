/*
 * Confirm handler for deleting one image shown in ShowImage. It removes the entry at position,
 * saves and reloads the list through imageStore, and rebuilds the pager adapter. It then
 * broadcasts SHOTS_BORADCASTER so receivers such as ImageFragment reload their grids, and removes
 * the file at the activity's imagePath.
 */
package app.recorder.ui;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.ShowImage;

import java.io.File;
import java.io.IOException;

public class ImageDeleteListener implements DialogInterface.OnClickListener {
    public final ShowImage imageActivity;
    public final int position;

    public ImageDeleteListener(ShowImage imageActivity, int position) {
        this.imageActivity = imageActivity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The pager is detached before its list is edited and replaced, so it draws nothing from
        // the list during the change.
        imageActivity.viewPager.setAdapter(null);
        imageActivity.images.remove(position);
        imageActivity.imageStore.saveGridItems();
        imageActivity.images = imageActivity.imageStore.loadGridItems();

        if(imageActivity.images == null) {
            imageActivity.finish();
        }

        imageActivity.imagePagerAdapter = new ImagePagerAdapter(imageActivity, imageActivity.images);
        imageActivity.viewPager.setAdapter(imageActivity.imagePagerAdapter);
        imageActivity.imagePagerAdapter.notifyDataSetChanged();
        // ViewPager clamps an index past the end. For example, deleting the last of 3 images asks
        // for item 2 of a 2-item adapter and shows item 1.
        imageActivity.viewPager.setCurrentItem(position);
        Intent intent = new Intent("SHOTS_BORADCASTER");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(imageActivity).sendBroadcast(intent);
        String imagePath = imageActivity.imagePath;
        File file = new File(imagePath);
        if(file.exists()) {
            // The path is passed as one element of an argument array rather than as a shell
            // string, so spaces in it stay a single argument. An IOException from exec is ignored.
            String[] command = {"rm", "-r", imagePath};
            Runtime runtime = Runtime.getRuntime();
            try {
                runtime.exec(command);
            } catch(IOException e) {

            }
        }

    }
}
