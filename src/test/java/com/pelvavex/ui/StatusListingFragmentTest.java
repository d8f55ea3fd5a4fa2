package com.pelvavex.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.appmaster.statussaver.R;
import com.pelvavex.MainActivity;
import com.pelvavex.StatusDetailActivity;
import com.pelvavex.Statuses;
import com.pelvavex.Utils.AppConstants;
import com.pelvavex.model.StatusItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StatusListingFragmentTest {
    /**
     * Kept so tests can delete a source after it is listed, compare saved bytes with it, or point
     * a folder setting at a plain file.
     */
    private File jpg, gif, mp4;

    @Before
    public void setUp() throws Exception {
        Statuses.useThisStorage();
        jpg = Statuses.write(AppConstants.whatsAppStatusFolder, "a.jpg", 300);
        gif = Statuses.write(AppConstants.whatsAppBusinessStatusFolder, "b.gif", 200);
        mp4 = Statuses.write(AppConstants.whatsAppStatusFolder, "c.mp4", 100);
    }

    private StatusListingFragment page(MainActivity activity) {
        return Statuses.page(activity, StatusListingFragment.class);
    }

    private int shown(MainActivity activity) {
        return Statuses.grid(page(activity)).getAdapter().getItemCount();
    }

    @Test
    public void asksForStorageAndLoadsOnlyOnceGranted() {
        // setup() creates, starts and resumes the activity while storage is not granted, so the
        // fragment has to ask for it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The support library puts the fragment's index in the upper bits of a request made
        // through a fragment, so only the low 16 bits hold the code the fragment asked with, the
        // same code fed back below.
        assertEquals(1, request.requestCode & 0xffff);
        String[] permissions = request.requestedPermissions;

        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            tab.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        }
        // The request on record after the denial is the baseline that the resume check compares
        // against.
        request = shadowOf(activity).getLastRequestedPermission();
        controller.pause().resume(); // the dialog closes: it is not asked for again at once
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertEquals(0, shown(activity));

        Statuses.grantStorage();
        // Only the status page receives the grant, and that alone must start its load: all three
        // files from both folders appear and the empty view hides.
        page(activity).onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(3, shown(activity));
        assertEquals(View.GONE, page(activity).getView().findViewById(R.id.llEmpty).getVisibility());
    }

    @Test
    public void foldersThatCannotBeListedLeaveTheTabEmpty() {
        Statuses.grantStorage();
        // Pointing both folder settings at regular files gives paths that exist but cannot be
        // listed as directories.
        AppConstants.whatsAppStatusFolder = jpg.getPath();
        AppConstants.whatsAppBusinessStatusFolder = gif.getPath();

        MainActivity activity = Statuses.startMain();

        assertEquals(0, shown(activity));
        assertEquals(View.VISIBLE, page(activity).getView().findViewById(R.id.llEmpty).getVisibility());
    }

    @Test
    public void filterNarrowsByTypeAndRefreshGoesBackToAll() throws Exception {
        Statuses.grantStorage();
        MainActivity activity = Statuses.startMain();

        Statuses.filter(activity, 1);
        assertEquals(1, shown(activity)); // images are type 1 only: the GIF is left out
        Statuses.filter(activity, 2);
        assertEquals(1, shown(activity));
        // The files change after listing, with c.mp4 gone and d.jpg added, so the counts below
        // show whether refresh reads the folders again.
        mp4.delete();
        Statuses.write(AppConstants.whatsAppStatusFolder, "d.jpg", 400);

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) page(activity).getView().findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout has no getter for its listener, so the listener the fragment
        // registered is read from the private field and fired the way a swipe would fire it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // With no filter the three items are a.jpg, b.gif and d.jpg, so refresh both reloaded the
        // folders and cleared type 2.
        assertEquals(3, shown(activity));
        Statuses.filter(activity, 2);
        // With c.mp4 gone, type 2 matches nothing and the empty view comes back.
        assertEquals(0, shown(activity));
        assertEquals(View.VISIBLE, page(activity).getView().findViewById(R.id.llEmpty).getVisibility());
    }

    @Test
    public void tapOpensDetailWithTheVisibleList() {
        Statuses.grantStorage();
        MainActivity activity = Statuses.startMain();
        Statuses.filter(activity, 2);

        Statuses.tap(Statuses.grid(page(activity)), 0, View.NO_ID);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatusDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Both the position and the list come from the filtered list: the single video sits at 0,
        // not at its unfiltered index 2.
        assertEquals(0, intent.getIntExtra("position", -1));
        ArrayList<StatusItem> items = (ArrayList<StatusItem>) intent.getSerializableExtra("itemList");
        assertEquals(1, items.size());
        assertEquals("c.mp4", items.get(0).getName());
    }

    @Test
    public void saveCopiesOnceAndNotifies() throws Exception {
        Statuses.grantStorage();
        MainActivity activity = Statuses.startMain();
        RecyclerView grid = Statuses.grid(page(activity));
        File saved = new File(AppConstants.statusSaveFolder, "a.jpg");

        Statuses.tap(grid, 0, R.id.btnSave);
        assertArrayEquals(Files.readAllBytes(jpg.toPath()), Files.readAllBytes(saved.toPath()));
        Notification downloaded = Statuses.notified("Status downloaded");
        Intent open = shadowOf(downloaded.contentIntent).getSavedIntents()[0];
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("image/*", open.getType());
        assertTrue(open.getData().getPath().endsWith("StatusSaver/a.jpg"));
        // The saved path went to the media scanner, and an interstitial load was requested, since
        // only loadAd writes under that tag.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        assertFalse(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());

        Thread.sleep(2); // a notification's id is the time in ms
        // Saving the same cell again finds the copy already in place and posts a different
        // notification.
        Statuses.tap(grid, 0, R.id.btnSave);
        Notification again = Statuses.notified("Status already downloaded");
        downloaded.contentIntent.send(); // tapping one notification leaves the other's tap working
        again.contentIntent.send();

        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        Statuses.tap(grid, 1, R.id.btnSave);
        assertEquals("image/gif", shadowOf(Statuses.notified("Status downloaded").contentIntent).getSavedIntents()[0].getType());

        // The grid still lists c.mp4 after its file is deleted, so the save reads a missing
        // source, reports the failure and leaves no copy behind.
        mp4.delete();
        Statuses.tap(grid, 2, R.id.btnSave);
        assertNotNull(Statuses.notified("Status download failed"));
        assertFalse(new File(AppConstants.statusSaveFolder, "c.mp4").exists());
    }

    @Test
    public void shareSendsTheContentUriWithTheItemsType() {
        Statuses.grantStorage();
        MainActivity activity = Statuses.startMain();
        String[] types = {"image/*", "image/gif", "video/*"};
        for (int i = 0; i < 3; i++) {
            Statuses.tap(Statuses.grid(page(activity)), i, R.id.btnShare);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(types[i], send.getType());
            // The read grant lets the chosen app open the content URI, and the authority must
            // match the app's provider.
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", uri.getScheme());
            assertEquals("com.appmaster.statussaver.provider", uri.getAuthority());
        }
    }

    @Test
    public void deleteRemovesTheFileAndTheItemForGood() {
        Statuses.grantStorage();
        MainActivity activity = Statuses.startMain();

        Statuses.tap(Statuses.grid(page(activity)), 0, R.id.btnDelete);

        assertFalse(jpg.exists());
        assertNotNull(Statuses.notified("Status deleted"));
        assertEquals(2, shown(activity));
        // Filter 0 still shows two items, so the deleted one is gone from the list that filters
        // draw on, not only from the list on screen.
        Statuses.filter(activity, 0);
        assertEquals(2, shown(activity));
    }

    @Test
    public void bannerLoadsAndFollowsTheFragment() {
        Statuses.grantStorage();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View adView = page(controller.get()).getView().findViewById(R.id.adView);
        assertEquals(View.VISIBLE, adView.getVisibility());

        // Taking the activity through its lifecycle lets each tab's fragment pass pause and
        // destroy on to its banner.
        controller.pause().stop().destroy();

        ArrayList<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdView")) {
            calls.add(item.msg);
        }
        // one banner on each tab
        for (String call : new String[]{"loadAd", "resume", "pause", "destroy"}) {
            // The call name is the assertion message, so a failure names the call that was missed
            // or repeated.
            assertEquals(call, 2, Collections.frequency(calls, call));
        }
    }
}
