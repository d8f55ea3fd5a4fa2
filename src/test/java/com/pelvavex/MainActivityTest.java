/*
 * Starts MainActivity on test storage with granted storage permissions and checks its two tabs and
 * the Status page's grid. The status list is expected to merge both status folders, keep only the
 * media files, and order them newest first. setUp must point AppConstants' folders at the test
 * storage before any activity starts, because the activity reads those static paths.
 */
package com.pelvavex;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.appmaster.statussaver.R;
import com.pelvavex.Utils.AppConstants;
import com.pelvavex.model.StatusItem;
import com.pelvavex.ui.StatusListingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        Statuses.useThisStorage();
        Statuses.grantStorage();
    }

    @Test
    public void startsWithTwoTabsAndListsTheStatusesNewestFirst() throws Exception {
        // The seconds set each file's modification time. The expected order new (300), mid (200),
        // old (100) shows the merge across both folders, newest first. notes.txt and UPPER.JPG are
        // expected to be left out although they are the newest.
        Statuses.write(AppConstants.whatsAppStatusFolder, "old.jpg", 100);
        Statuses.write(AppConstants.whatsAppBusinessStatusFolder, "new.mp4", 300);
        Statuses.write(AppConstants.whatsAppStatusFolder, "mid.gif", 200);
        Statuses.write(AppConstants.whatsAppStatusFolder, "notes.txt", 400);
        Statuses.write(AppConstants.whatsAppStatusFolder, "UPPER.JPG", 500);

        MainActivity activity = Statuses.startMain();

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Status", tabs.getTabAt(0).getText().toString());
        assertEquals("Download Status", tabs.getTabAt(1).getText().toString());
        StatusListingFragment page = Statuses.page(activity, StatusListingFragment.class);
        RecyclerView grid = Statuses.grid(page);
        // Three cells: only the three files that the name check below accepts.
        assertEquals(3, grid.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        for (StatusItem item : activity.loadStatuses(AppConstants.whatsAppStatusFolder, AppConstants.whatsAppBusinessStatusFolder, false)) {
            names.add(item.getName());
        }
        assertEquals(List.of("new.mp4", "mid.gif", "old.jpg"), names);
        // With a non-empty list, the page hides its empty-state view.
        assertEquals(View.GONE, page.getView().findViewById(R.id.llEmpty).getVisibility());
    }
}
