/*
 * FragmentPagerAdapter backed by two parallel lists. fragments and titles must grow together and
 * be filled before the adapter is set on a pager, because getCount reads only fragments and
 * getPageTitle indexes titles with the same position.
 */
package app.vplayer.base.core.media.library.video.screens.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the video library: the caller adds each page's fragment and title in page order.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * A rebuilt adapter is handed the page fragment the fragment manager already holds, so that
     * one takes the place of the fresh one and getFragment returns the page that is shown.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        // Pages are counted from fragments, so a title without a fragment is never shown, and a
        // fragment without a title makes getPageTitle throw.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
