/*
 * Feeds the detail screen's pager one StatusDetailFragment per status, built on demand from the
 * list it was given. Each page also receives its own position, which the page compares with the
 * activity's start position.
 */
package com.pelvavex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelvavex.model.StatusItem;
import com.pelvavex.ui.StatusDetailFragment;

import java.util.ArrayList;

/** A detail page for each status of the list. */
public class StatusDetailPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The reference is kept as given, so getCount follows later changes made to the same list.
     */
    private final ArrayList<StatusItem> items;

    public StatusDetailPagerAdapter(FragmentManager fragmentManager, ArrayList<StatusItem> items) {
        super(fragmentManager);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        return StatusDetailFragment.newInstance(items.get(position), position);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
