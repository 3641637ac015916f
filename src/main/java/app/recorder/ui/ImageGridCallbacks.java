/*
 * Connects the screenshot grid's item events to ImageFragment. A selection start switches the
 * fragment's toolbar to the contextual menu and shows the select-all box. An open stores the
 * position, then shows the interstitial ad if one is loaded, or otherwise starts ShowImage
 * directly. The trim, delete, options and share callbacks do nothing here.
 */
package app.recorder.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;

import com.talvelio.screen.recorder.xrecorder.free.R;
import com.talvelio.screen.recorder.xrecorder.free.mysrrecorder.ShowImage;

import java.util.Objects;

public class ImageGridCallbacks implements VideoItemCallback {
    public final ImageFragment fragment;

    public ImageGridCallbacks(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int position) {
        // Runs whatever click listener the clicked view itself carries.
        v.performClick();
    }

    @SuppressLint("UseRequireInsteadOfGet")
    @Override
    public void onSelectionStart(int position) {
        fragment.inSelectionMode = true;
        fragment.toolbar.getMenu().clear();
        fragment.toolbar.inflateMenu(R.menu.contextual_menu);
        fragment.itemCounter.setTextSize(18);
        fragment.itemCounter.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
        fragment.itemCounter.setText("0 " + "Selected");
        fragment.selectAllBox.setVisibility(View.VISIBLE);
        // Clears any check left from an earlier selection so the box matches selectAllChecked.
        fragment.selectAllBox.setChecked(false);
        fragment.selectAllChecked = false;
        // Throws NullPointerException if the fragment has no activity or the activity has no
        // support action bar; ImageFragment.onViewCreated installs the toolbar as that bar.
        Objects.requireNonNull(((androidx.appcompat.app.AppCompatActivity) Objects.requireNonNull(fragment.getActivity())).getSupportActionBar()).setTitle("0" + " Selected");
        fragment.adapter.notifyDataSetChanged();
        fragment.takeShotButton.setVisibility(View.GONE);

    }

    @Override
    public void onOpen(int position) {
        fragment.selectedPosition = position;
        if (fragment.interstitialAd.isLoaded()) {
            fragment.interstitialAd.show();
        } else {
            // If interstitialAd.isLoaded() is false, ShowImage opens at once.
            fragment.interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            Intent intent = new Intent(fragment.getContext(), ShowImage.class);
            intent.putExtra("Iv_Position", fragment.selectedPosition);
            fragment.startActivity(intent);
        }
    }

    @Override
    public void onTrim(int position) {

    }

    @Override
    public void onDelete(int position) {

    }

    @Override
    public void onOptions(int position) {

    }

    @Override
    public void onShare(int position) {

    }
}
