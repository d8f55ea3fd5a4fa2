/*
 * Checks that the downloads tab (StatusListFragment) shows statuses saved from the status tab
 * (StatusListingFragment) only once it is selected, and that a filter set there changes only its
 * own list. Every test starts with storage granted and two files, a.jpg and b.mp4, written into
 * the WhatsApp status folder before MainActivity starts.
 */
package com.pelvavex.ui;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.appmaster.statussaver.R;
import com.pelvavex.MainActivity;
import com.pelvavex.Statuses;
import com.pelvavex.Utils.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StatusListFragmentTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Statuses.useThisStorage();
        Statuses.grantStorage();
        Statuses.write(AppConstants.whatsAppStatusFolder, "a.jpg", 200);
        Statuses.write(AppConstants.whatsAppStatusFolder, "b.mp4", 100);
        activity = Statuses.startMain();
    }

    private RecyclerView downloads() {
        return Statuses.grid(Statuses.page(activity, StatusListFragment.class));
    }

    private void selectTab(int index) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(index).select();
        // Runs the work that the tab change posts to the main looper, so the downloads list has
        // reloaded before the next count is read.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void statusSavedOnTheFirstTabShowsWhenTheSecondIsSelected() {
        assertEquals(0, downloads().getAdapter().getItemCount());
        Statuses.tap(Statuses.grid(Statuses.page(activity, StatusListingFragment.class)), 0, R.id.btnSave);
        // Saving alone leaves the downloads list as it was; it only reloads when its tab is
        // selected.
        assertEquals(0, downloads().getAdapter().getItemCount());

        selectTab(1);

        assertEquals(1, downloads().getAdapter().getItemCount());
    }

    @Test
    public void filterOnTheSecondTabNarrowsItsList() {
        RecyclerView statuses = Statuses.grid(Statuses.page(activity, StatusListingFragment.class));
        Statuses.tap(statuses, 0, R.id.btnSave);
        Statuses.tap(statuses, 1, R.id.btnSave);
        selectTab(1);
        assertEquals(2, downloads().getAdapter().getItemCount());

        Statuses.filter(activity, 2);

        assertEquals(1, downloads().getAdapter().getItemCount());
        // The status tab still shows both files, so the filter narrowed only the tab that is
        // showing.
        assertEquals(2, statuses.getAdapter().getItemCount());
    }
}
