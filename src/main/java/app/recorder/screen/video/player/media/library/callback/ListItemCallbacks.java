/*
 * Contract between list adapters and their screen: each call gets the row's adapter position and
 * the view that was touched, which can serve as a popup anchor.
 */
package app.recorder.screen.video.player.media.library.callback;

import android.view.View;

/**
 * What a list row asks its screen to do: a tap opens the item, the row's menu button shows its
 * options and a long press starts a multiple selection.
 */
public interface ListItemCallbacks {

    void showItemOptions(int position, View v);

    void openItem(int position, View v);

    void startSelection(int position, View v);
}
