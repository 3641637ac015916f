/*
 * Exercises the recorder's videos fragment inside Home against four saved entries, d, c, b and a
 * in that order, each backed by a real empty file. The tests cover opening a row, the per-row
 * menu, multi-selection with share and delete, rebinding a checked row, reading a new recording's
 * length, and the start toggle's permission request. Each test starts from showHome, which builds
 * Home and waits for the fragment. row lays the RecyclerView out so view holders exist, while
 * rowMenu and confirm drive the popup menu and the dialogs. Results are read back through a new
 * VideoStore, so they check what was persisted.
 */
package com.talvelio.screen.recorder.xrecorder.free.mysrrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.example.trimmer.TrimmerActivity;
import com.talvelio.screen.recorder.xrecorder.free.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import app.recorder.ui.VideoItem;
import app.recorder.ui.VideoListAdapter;
import app.recorder.ui.VideoStore;

@RunWith(RobolectricTestRunner.class)
public class VideosFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ArrayList<VideoItem> saved;
    private VideosFragment fragment;
    private Home home;

    /** Each test has its own data folder, but FileProvider keeps the folders it first saw in a static cache. */
    @Before
    @After
    public void forgetSharingRoots() throws Exception {
        // sCache is a private static field, so it is read with get(null) and then cleared. Running
        // both before and after each test keeps roots from another test's data folder out in
        // either direction, and the content Uris checked by the multi-share depend on that.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void showHome() throws Exception {
        // The saved order is d, c, b, a, so in the tests below row 0 is d.mp4, row 1 is c.mp4 and
        // row 2 is b.mp4.
        saved = ShowVideoTest.saveVideos("d.mp4", "c.mp4", "b.mp4", "a.mp4");
        for (VideoItem item : saved) {
            // Real files are created so the rows point at existing paths; the delete test later
            // checks that b.mp4's file is gone while a.mp4's remains.
            new File(item.path).createNewFile();
        }
        home = Robolectric.buildActivity(Home.class).setup().get();
        // Runs pending main-looper work so the fragment has loaded the list before its adapter is
        // counted.
        ShadowLooper.idleMainLooper();
        fragment = (VideosFragment) home.getSupportFragmentManager().getFragments().get(0);
        assertEquals(4, fragment.adapter.getItemCount());
    }

    private VideoListAdapter.VideoViewHolder row(int position) {
        RecyclerView list = fragment.recyclerView;
        // Measuring and laying out at 480 by 1600 px gives the list room to bind all four rows.
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, and
        // callers dereference its result directly.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return (VideoListAdapter.VideoViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** Opens a row's menu and picks one of its items (0 rename, 1 trim, 2 share, 3 delete). */
    private void rowMenu(int position, int item) {
        row(position).menuButton.performClick();
        // The popup opened by the menu button is the newest window, so the last window view is the
        // one searched for its ListView.
        ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView list = findList(windows.get(windows.size() - 1));
        // A null view is passed, so the click is identified only by position and the adapter's
        // item id.
        list.performItemClick(null, item, list.getAdapter().getItemId(item));
        // Lets posted work from the choice run, such as showing a dialog or starting an activity,
        // before the caller looks for it.
        ShadowLooper.idleMainLooper();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static AlertDialog confirm() {
        // Presses the positive button of the newest dialog and idles so its action has finished.
        // The dialog is returned for further checks.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private ArrayList<String> savedNames() {
        ArrayList<String> names = new ArrayList<>();
        // Names come from a new VideoStore, so they reflect what was saved, not the adapter's
        // in-memory list.
        for (VideoItem item : new VideoStore(app).loadItems()) names.add(item.name);
        return names;
    }

    @Test
    public void rowOpensInShowVideoAndItsMenuRenamesTrimsSharesAndDeletes() {
        // Clicking row 1 (c.mp4) opens ShowVideo with that row's position as VIDEO_POSITION.
        row(1).itemView.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowVideo.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("VIDEO_POSITION", -1));

        rowMenu(0, 0);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.dialogEditText)).setText("clip");
        confirm();
        assertEquals("clip", savedNames().get(0));

        // Registers a 7000 ms length for c.mp4's path so the trim intent can carry it as
        // TrimVideoDuration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(saved.get(1).path)),
                new ShadowMediaPlayer.MediaInfo(7000, 0));
        rowMenu(1, 1);
        Intent trim = shadowOf(app).getNextStartedActivity();
        assertEquals(TrimmerActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(saved.get(1).path, trim.getStringExtra("TrimVideoUri"));
        assertEquals(7000, trim.getIntExtra("TrimVideoDuration", 0));

        rowMenu(2, 2);
        // The started activity is a chooser wrapping an ACTION_SEND intent. This single-row share
        // carries Uri.parse of the plain path as its stream.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.parse(saved.get(2).path), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // After the rename the list is [clip, c.mp4, b.mp4, a.mp4], so deleting row 2 removes
        // b.mp4 and leaves [clip, c.mp4, a.mp4].
        rowMenu(2, 3);
        confirm();
        assertEquals(3, fragment.adapter.getItemCount());
        assertEquals("[clip, c.mp4, a.mp4]", savedNames().toString());
        assertFalse(new File(saved.get(2).path).exists());       // b.mp4's file leaves with its row
        assertTrue(new File(saved.get(3).path).exists());
    }

    @Test
    public void selectedRowsAreSharedAndDeletedTheOthersStayInOrder() {
        // A long click only enters selection mode without checking a row. Rows 0 and 1 (d and c)
        // are then checked through their boxes, giving a count of 2.
        row(0).itemView.performLongClick();
        row(0).selectBox.performClick();
        row(1).selectBox.performClick();
        assertEquals("2 Selected", fragment.itemCounter.getText().toString());

        fragment.toolbar.getMenu().performIdentifierAction(R.id.context_share, 0);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // The multi-share uses content Uris, such as FileProvider gives, rather than plain paths.
        assertEquals("content", share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0).getScheme());

        fragment.toolbar.getMenu().performIdentifierAction(R.id.context_delete, 0);
        confirm();
        // Deleting d and c leaves [b.mp4, a.mp4] in saved order and ends selection mode.
        assertEquals("[b.mp4, a.mp4]", savedNames().toString());
        assertTrue(!fragment.selectionMode);

        row(0).itemView.performLongClick();       // a second round acts on the list as it is now
        // Row 1 is now a.mp4, so only it is deleted and b.mp4 remains.
        row(1).selectBox.performClick();
        fragment.toolbar.getMenu().performIdentifierAction(R.id.context_delete, 0);
        confirm();
        assertEquals("[b.mp4]", savedNames().toString());
        assertEquals(1, fragment.adapter.getItemCount());
    }

    /** A checked row scrolled away and back (bound again) is still shown checked. */
    @Test
    public void checkedRowStaysCheckedWhenBoundAgain() {
        row(0).itemView.performLongClick();
        VideoListAdapter.VideoViewHolder row = row(0);
        row.selectBox.performClick();
        // Binding position 0 again onto the same holder acts as a scroll away and back. The box
        // must come out checked from what the adapter keeps, not from the view's leftover state.
        fragment.adapter.onBindViewHolder(row, 0);
        assertTrue(row.selectBox.isChecked());
    }

    /** The player that reads a new recording's length is released. */
    @Test
    public void playerReadingANewRecordingIsReleased() {
        ArrayList<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer created from here on, so the one that addVideoItem opens can
        // be inspected afterwards.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        String path = app.getFilesDir() + "/e.mp4";
        // The file itself is never created; the shadow answers for the path with a 7000 ms length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(7000, 0));
        fragment.adapter.addVideoItem(0, path, new File(path));
        // 7000 ms is 7 seconds, which in minutes:seconds form is 0:07.
        assertEquals("0:07", fragment.adapter.videos.get(0).duration);
        // END is the shadow state after release(), so the player was released once the length was
        // read.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void withoutPermissionsTheToggleAsksAndStartsRecordingOnceGranted() {
        // No permissions are granted in this test, so the storage prompt layout is visible.
        assertEquals(View.VISIBLE, fragment.storageRootLayout.getVisibility());
        fragment.startButton.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // The request holds at least two permissions, with RECORD_AUDIO second.
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[1]);
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A result of 0 is PERMISSION_GRANTED, given here for both requested permissions.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        assertTrue(fragment.startButton.isChecked());
        // Once access is granted the toggle turns on, and an activity is started with the
        // MYSERVICE.START action.
        assertEquals("MYSERVICE.START", shadowOf(app).getNextStartedActivity().getAction());
    }
}
