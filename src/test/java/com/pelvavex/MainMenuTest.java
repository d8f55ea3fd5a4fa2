/*
 * Robolectric tests of MainActivity's toolbar menu, its double-back exit, and the messaging
 * service's notifications. choose fires a menu item and returns the intent it started. It returns
 * null once checkActivities(true) makes unresolvable intents fail, and that failure drives the
 * toast and web fallback checks. The messaging test builds the service once per message, so each
 * notification is posted by a fresh service instance.
 */
package com.pelvavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.Toolbar;

import com.appmaster.statussaver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        Statuses.useThisStorage();
        Statuses.grantStorage();
        activity = Statuses.startMain();
    }

    /**
     * Runs the item's action, idles the main looper so posted work completes, and takes the next
     * started activity's intent, or null when nothing started.
     */
    private Intent choose(int itemId) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void toolbarMenuItemsStartTheirIntents() {
        Intent mail = choose(R.id.action_feedback);
        // Feedback must build a SENDTO mailto intent for the support address with a fixed subject.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@appmaker.example", mail.getDataString());
        assertEquals("Feedback for  Status Saver", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        assertEquals("market://details?id=com.appmaster.statussaver", choose(R.id.action_rate).getDataString());

        // Share goes through a chooser, so the actual ACTION_SEND intent sits inside EXTRA_INTENT.
        Intent share = choose(R.id.action_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Status Saver"));

        assertEquals("http://www.appmaker.example/privacy-policy", choose(R.id.action_privacy_policy).getDataString());

        // No mail or store app: the toast tells, and Rate falls back to the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=com.appmaster.statussaver";
        // The browser is registered only for the web VIEW intent. The market intent therefore has
        // no handler, and Rate has to fall back to the web page.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // null because no app resolves the mail intent once activity checks are on.
        assertEquals(null, choose(R.id.action_feedback));
        assertEquals("There are no email app installed.", ShadowToast.getTextOfLatestToast());
        assertEquals(web, choose(R.id.action_rate).getDataString());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        // The first press only shows a warning and leaves the activity running.
        activity.onBackPressed();
        assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // After two seconds the earlier press no longer counts, so the next press warns again
        // instead of exiting.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A second press right after the first finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushedMessageBecomesANotificationThatOpensMain() throws Exception {
        // A message with only a sender and no notification body is data-only.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "sender");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty()); // data only: nothing shown

        // Adding a notification body turns the same intent into a message that must be shown.
        message.putExtra("gcm.notification.body", "New statuses");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        // Two distinct ids keep the second notification from replacing the first, so notified
        // finds both.
        Thread.sleep(2); // a notification's id is the time in ms
        message.putExtra("gcm.notification.body", "More statuses");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 2);
        // Sending the first notification's content intent must not cancel the second's.
        Statuses.notified("New statuses").contentIntent.send();
        Statuses.notified("More statuses").contentIntent.send(); // still opens after the first was tapped

        Notification notification = Statuses.notified("New statuses");
        assertNotNull(notification);
        assertEquals("Status Saver", notification.extras.getString(Notification.EXTRA_TITLE));
        // Notifications must be posted on this channel id.
        assertEquals("channel_02", notification.getChannelId());
        // The last intent saved for the tap must target MainActivity.
        Intent[] taps = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), taps[taps.length - 1].getComponent().getClassName());
    }
}
