/*
 * Detail screen that pages through the status items passed in the starting Intent, opening at the
 * given position.
 */
package com.pelvavex;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.appmaster.statussaver.R;
import com.pelvavex.Utils.AppConstants;
import com.pelvavex.adapter.StatusDetailPagerAdapter;
import com.pelvavex.model.StatusItem;

import java.util.ArrayList;

public class StatusDetailActivity extends StatusListActivity {
    private static final String TAG = StatusDetailActivity.class.getName();

    public int position;
    public ArrayList<StatusItem> items;
    public StatusDetailPagerAdapter adapter;
    public ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_detail);
        // Needs the extras "position" and "itemList", and position must be a valid index, because
        // items.get(position) below depends on it.
        position = getIntent().getExtras().getInt("position");
        items= (ArrayList<StatusItem>) getIntent().getSerializableExtra("itemList");
        viewPager = (ViewPager) findViewById(R.id.pager);
        adapter=new StatusDetailPagerAdapter(getSupportFragmentManager(),items);
        viewPager.setAdapter(adapter);
        // Copies the start item's selected flag and type into static AppConstants fields before
        // the pager shows that item.
        AppConstants.videoAutoPlayed = items.get(position).isSelected();
        AppConstants.startItemType=items.get(position).getType();
        viewPager.setCurrentItem(position);
    }

}
