/*
 * Loads the saved screenshots from a VideoStore and pages through them in a ViewPager, starting at
 * the index passed in the intent. The pager adapter, its tap listener and the page-change listener
 * all receive this activity, so its public fields are the state they share. The share and delete
 * buttons both act on currentPosition. Because of that, they first check it still falls inside the
 * list. Delete only opens a confirmation dialog; the ImageDeleteListener is handed the position
 * that was current when the dialog opened.
 */
package com.talvelio.screen.recorder.xrecorder.free.mysrrecorder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.recorder.ui.DialogDismissListener;
import app.recorder.ui.ImageDeleteListener;
import app.recorder.ui.ImagePageChangeListener;
import app.recorder.ui.ImagePagerAdapter;
import app.recorder.ui.ScreenshotItem;
import app.recorder.ui.ShowImageTapListener;
import app.recorder.ui.VideoStore;

import com.talvelio.screen.recorder.xrecorder.free.R;

import java.util.ArrayList;

/**
 * Full-screen viewer of the saved screenshots, opened at Iv_Position: swipe between them, tap to
 * hide or show the bars, share or delete the one shown.
 */
public class ShowImage extends AppCompatActivity {
    public ViewPager viewPager;
    public ArrayList<ScreenshotItem> images;
    /**
     * imageStore and barAnimator hold the same VideoStore instance (see onCreate), so either name
     * reaches one object.
     */
    public VideoStore imageStore;
    public VideoStore barAnimator;
    public ImagePagerAdapter imagePagerAdapter;
    public String imagePath;
    public TextView titleText;
    /**
     * Index the share and delete buttons act on. It starts from the intent extra, and the
     * listeners holding this activity can reach it. It may equal images.size() once the list
     * shrinks, which is why each button compares it with the size first.
     */
    public int currentPosition;
    public boolean barsShown = true;
    public View topBar, bottomBar, decorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        decorView = getWindow().getDecorView();
        topBar = findViewById(R.id.show_image_top_bar);
        bottomBar = findViewById(R.id.show_image_bottom_bar);
        titleText = findViewById(R.id.show_image_title);
        viewPager = findViewById(R.id.show_image_pager);
        imageStore = new VideoStore(this);
        barAnimator = imageStore;
        images = imageStore.loadGridItems();
        // Falls back to 0 when the extra is missing, i.e. the first screenshot.
        currentPosition = getIntent().getIntExtra("Iv_Position", 0);
        imagePagerAdapter = new ImagePagerAdapter(this, images);
        // The tap listener is set before the adapter is attached to the pager, so the pages it
        // creates can use it.
        imagePagerAdapter.tapListener = new ShowImageTapListener(this);
        viewPager.setAdapter(imagePagerAdapter);
        viewPager.addOnPageChangeListener(new ImagePageChangeListener(this));
        viewPager.setCurrentItem(currentPosition);
        // The title is set only for an index inside the list. For example, index 3 with three
        // screenshots leaves the title as the layout defines it.
        if (currentPosition < images.size()) {
            titleText.setText(images.get(currentPosition).name);
        }
        findViewById(R.id.show_image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.show_image_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPosition >= images.size()) {
                    return;
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse(images.get(currentPosition).path));
                startActivity(Intent.createChooser(share, "Share Via"));
            }
        });
        findViewById(R.id.show_image_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the last image is deleted the pager is empty.
                if (currentPosition >= images.size()) {
                    return;
                }
                // The path is stored in a field before the dialog opens, and the position is fixed
                // into the listener. Both therefore name the screenshot shown when Delete was
                // tapped, even if the page changes while the dialog is up.
                imagePath = images.get(currentPosition).path;
                new AlertDialog.Builder(ShowImage.this, R.style.AlertDialogeTheme)
                        .setTitle("Want to Delete?")
                        .setMessage("File will be deleted permanently from device.")
                        .setPositiveButton("Delete", new ImageDeleteListener(ShowImage.this, currentPosition))
                        .setNegativeButton("Cancel", new DialogDismissListener(ShowImage.this))
                        .show();
            }
        });
    }
}
