/*
 * Robolectric tests of the detail screen opened from MainActivity. open passes the loaded status
 * list to openDetail, then builds StatusDetailActivity from the intent that call started. The page
 * helper finds the built fragment by its position argument and checks that its item matches the
 * activity's list at that index. The tests check the start page, image loading, and that only the
 * start video plays by itself, once. Pages outside the pager's offscreen range are not built, so
 * the helper returns null for them.
 */
package com.pelvavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.appmaster.statussaver.R;
import com.pelvavex.Utils.AppConstants;
import com.pelvavex.model.StatusItem;
import com.pelvavex.ui.StatusDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class StatusDetailActivityTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Statuses.useThisStorage();
        Statuses.grantStorage();
        // Modification times 400, 300, 200, 100 fix the newest-first order, so positions 0 to 3
        // are b.mp4, a.jpg, c.jpg, d.jpg.
        Statuses.write(AppConstants.whatsAppStatusFolder, "b.mp4", 400);
        Statuses.write(AppConstants.whatsAppStatusFolder, "a.jpg", 300);
        Statuses.write(AppConstants.whatsAppStatusFolder, "c.jpg", 200);
        Statuses.write(AppConstants.whatsAppStatusFolder, "d.jpg", 100);
        main = Statuses.startMain();
    }

    /** Opens the detail screen as a tap on the cell at position does. */
    private StatusDetailActivity open(int position) {
        // openDetail is given the same list the grid shows, so position means the same cell index.
        main.openDetail(position, main.loadStatuses(AppConstants.whatsAppStatusFolder, null, false));
        StatusDetailActivity detail = Robolectric.buildActivity(StatusDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return detail;
    }

    private View page(StatusDetailActivity detail, int position) {
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StatusDetailFragment && fragment.getArguments().getInt("position") == position) {
                // Confirms that the pager's page at this position holds the activity's item at the
                // same index.
                assertEquals(detail.items.get(position).getName(), ((StatusItem) fragment.getArguments().getSerializable("item")).getName());
                return fragment.getView();
            }
        }
        return null;
    }

    private int videoState(StatusDetailActivity detail, int position) {
        // The shadow reports the last call made on this page's VideoView.
        return shadowOf((VideoView) page(detail, position).findViewById(R.id.videoView)).getCurrentVideoState();
    }

    @Test
    public void opensAtThePositionAndShowsThatPicture() throws Exception {
        StatusDetailActivity detail = open(1);

        // The pager must open on the tapped position, not on page 0.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("a.jpg", detail.items.get(1).getName());
        ImageView picture = (ImageView) page(detail, 1).findViewById(R.id.ivStatus);
        // Waits for the image load to finish before checking for a drawable.
        Statuses.awaitThumbnails(page(detail, 1));
        assertNotNull(picture.getDrawable());
        assertEquals(View.GONE, page(detail, 1).findViewById(R.id.videoView).getVisibility());
    }

    @Test
    public void startVideoPlaysByItselfOnceAndAPictureStartDoesNot() {
        StatusDetailActivity detail = open(0);
        // Position 0 is the video b.mp4, and as the start item it starts without a tap.
        assertEquals(ShadowVideoView.START, videoState(detail, 0));

        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        // Jumping to page 2 without animation lets the state pager drop page 0, since one page on
        // each side is kept by default. Returning rebuilds it, and the used flag keeps it from
        // starting again.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        assertNotEquals(ShadowVideoView.START, videoState(detail, 0));

        detail = open(1);
        // Started from the picture at position 1, the neighbouring video page is built but must
        // not start.
        assertNotEquals(ShadowVideoView.START, videoState(detail, 0));
        // A tap on the video starts it regardless of the auto-play rules.
        page(detail, 0).findViewById(R.id.videoView).performClick();
        assertEquals(ShadowVideoView.START, videoState(detail, 0));
    }
}
