/*
 * Copies the given status files into the test storage's status folder, keeping their modification
 * times so the newest-first order matches the source. It then drives MainActivity through its
 * permission request and replays the grant, and pause and resume let the activity run its resume
 * path with storage readable. Tab titles, the grid's item count and the listed names are printed.
 * The test waits for thumbnails, then draws the decor view into an ARGB bitmap and writes it as
 * PNG.
 */
package com.pelvavex;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.appmaster.statussaver.R;
import com.pelvavex.Utils.AppConstants;
import com.pelvavex.model.StatusItem;
import com.pelvavex.ui.StatusListingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The start (see README): the files of the folder given as -Dstatuses go into the WhatsApp status
 * folder, MainActivity opens and asks for storage, the user grants it, and the screen is printed
 * and written to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Statuses.useThisStorage();
        File folder = new File(AppConstants.whatsAppStatusFolder);
        folder.mkdirs();
        // listFiles returns null when the path does not exist or is not a folder, and then nothing
        // is copied. Without the property, the current directory is used.
        File[] files = new File(System.getProperty("statuses", ".")).listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isFile()) {
                File copy = new File(folder, file.getName());
                // Files.copy throws FileAlreadyExistsException if a file with that name is already
                // in the status folder.
                Files.copy(file.toPath(), copy.toPath());
                // The listing sorts by modification time, so the copy keeps the source's time.
                copy.setLastModified(file.lastModified());
            }
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The permission request the activity made while starting up, recorded by the shadow.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        System.out.println("Asked for: " + String.join(", ", request.requestedPermissions));
        // Granting in the shadow comes first, so any permission check the activity makes while
        // handling the result already sees the grant.
        Statuses.grantStorage();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // pause then resume drives onPause and onResume again, now with storage granted. Idling
        // then runs whatever work they posted.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        }
        int shown = Statuses.grid(Statuses.page(activity, StatusListingFragment.class)).getAdapter().getItemCount();
        System.out.println("Statuses listed: " + shown);
        for (StatusItem item : activity.loadStatuses(AppConstants.whatsAppStatusFolder, AppConstants.whatsAppBusinessStatusFolder, false)) {
            System.out.println("  " + item.getName());
        }
        // Waiting until no progress bar is visible makes the screenshot show loaded thumbnails
        // rather than spinners.
        Statuses.awaitThumbnails(Statuses.grid(Statuses.page(activity, StatusListingFragment.class)));
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
