/* Stand-in for com.astuetz:pagerslidingtabstrip (served only for the old support library's ViewPager): Material's
 * TabLayout, with the tab strip's setViewPager handed on to setupWithViewPager. */
package com.astuetz;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * A TabLayout here, unlike the library's strip, which extends HorizontalScrollView.
 */
public class PagerSlidingTabStrip extends TabLayout {
    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows one tab per page of the pager's adapter, titled by its page titles, and keeps both in step. */
    public void setViewPager(ViewPager pager) {
        setupWithViewPager(pager);
    }
}
