/*
 * Supplies the main screen's tab pager with fragments from a fixed list, titled from string
 * resources by position. Titles and fragments are paired only by index, so the list order must
 * match TITLES: the Status page first, the Download page second.
 */
package com.pelvavex.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.appmaster.statussaver.R;

import java.util.List;

/** The main screen's two pages: the Status tab, then the Download tab. */
public class StatusTabAdapter extends FragmentPagerAdapter {
    /**
     * getPageTitle indexes this array directly, so every fragment position needs an entry here. A
     * third fragment would throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] TITLES = {R.string.text_status, R.string.text_download_Status};
    private final List<Fragment> fragments;
    private final Context context;

    public StatusTabAdapter(List<Fragment> fragments, FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.fragments = fragments;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment for the position yet, and
        // it then reuses that same instance from the list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(TITLES[position]);
    }
}
