/*
 * Main screen with two tabs, backed by one StatusListingFragment and one StatusListFragment that
 * are created together with the activity. onCreate binds the views, hands the toolbar to the base
 * class and builds the tabs, the adapter and the pager, and from then on every page selection
 * reloads that page's fragment. The toolbar's filter popup sends the chosen item id to the
 * fragment of the current page. Leaving with Back takes two presses within two seconds.
 */
package com.pelvavex;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.appmaster.statussaver.R;
import com.pelvavex.adapter.StatusTabAdapter;
import com.pelvavex.ui.BaseStatusFragment;
import com.pelvavex.ui.StatusListFragment;
import com.pelvavex.ui.StatusListingFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends StatusListActivity {
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private StatusTabAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Created eagerly so that createFragments and the filter popup refer to the same instances.
     */
    private StatusListingFragment statusFragment = new StatusListingFragment();
    private StatusListFragment downloadFragment = new StatusListFragment();
    /**
     * Set by the first Back press and cleared by a delayed task, so only a second press inside
     * that window exits.
     */
    Boolean backPressedOnce = false;

    private void showFilterMenu(View toolbar) {
        PopupMenu popup = new PopupMenu(MainActivity.this, toolbar);
        //Inflating the Popup using xml file
        popup.getMenuInflater().inflate(R.menu.toolbar_menu_filter, popup.getMenu());
        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Page 0 maps to statusFragment and page 1 to downloadFragment, the same order
                // createFragments uses; any other position is ignored.
                if (viewPager.getCurrentItem() == 0) {
                    if (statusFragment != null) {
                        // A filter picked before the fragment reports ready is dropped, not
                        // queued.
                        if (statusFragment.isReady()) {
                            statusFragment.filterByType(item.getItemId());
                        }
                    }
                } else if (viewPager.getCurrentItem() == 1) {
                    if (downloadFragment != null) {
                        if (downloadFragment.isReady()) {
                            downloadFragment.filterByType(item.getItemId());
                        }
                    }
                }
                // Returns true whichever branch ran, so the click always counts as handled.
                return true;
            }
        });
        popup.show();//showing popup menu
    }

    private void refreshPage(int pos) {
        if (pagerAdapter != null) {
            // Asks the adapter for the fragment at pos; the cast assumes every page is a
            // BaseStatusFragment.
            BaseStatusFragment baseStatusFragment = (BaseStatusFragment) pagerAdapter.instantiateItem(viewPager, pos);
            if (baseStatusFragment != null) baseStatusFragment.reload();
        }

    }


    private void setupTabs() {
        tabLayout.addTab(tabLayout.newTab().setText(R.string.text_status));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.text_download_Status));
        pagerAdapter = new StatusTabAdapter(createFragments(), getSupportFragmentManager(), MainActivity.this);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Runs when a page becomes selected, so switching tabs reloads the content of the page
            // now shown.
            @Override
            public void onPageSelected(int position) {
                refreshPage(position);
            }
        });
    }

    private List<Fragment> createFragments() {
        List<Fragment> tabsPageLists = new ArrayList<Fragment>();
        tabsPageLists.add(statusFragment);
        tabsPageLists.add(downloadFragment);
        return tabsPageLists;
    }

    @Override
    public void onBackPressed() {
        if (backPressedOnce) super.onBackPressed();
        else {
            this.backPressedOnce = true;
            Toast.makeText(MainActivity.this, "Press Back again to Exit.", Toast.LENGTH_SHORT).show();
            // The Handler is created on the calling main thread, so the reset runs there 2000 ms
            // later; after that a single Back shows the toast again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        /*Init Toolbar*/
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        /*Tab Layout*/
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        setSupportActionBar(toolbar);
        setupTabs();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_filter:
                // Anchors the popup to the view of the toolbar's filter item.
                showFilterMenu(findViewById(R.id.action_filter));
                break;
            case R.id.action_feedback:
                sendFeedback();
                break;
            case R.id.action_rate:
                rateApp();
                break;
            case R.id.action_share:
                shareApp();
                break;
            case R.id.action_privacy_policy:
                openPrivacyPolicy();
                break;


        }
        // Returns true for every id, including ones no case above handles.
        return true;
    }
}
