package com.pelvavex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.appmaster.statussaver.R;
import com.pelvavex.Utils.AppConstants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Test helpers: status folders on this test's storage, status files, and the started app. */
final class Statuses {
    private Statuses() {
    }

    /** Points AppConstants' folders at this test's external storage, as on a device. */
    static void useThisStorage() {
        File storage = Environment.getExternalStorageDirectory();
        AppConstants.whatsAppStatusFolder = new File(storage, "WhatsApp/Media/.Statuses").getPath();
        AppConstants.whatsAppBusinessStatusFolder = new File(storage, "WhatsApp Business/Media/.Statuses").getPath();
        AppConstants.statusSaveFolder = new File(storage, "StatusSaver").getPath();
    }

    /** Writes a status file modified at the given second. */
    static File write(String folder, String name, long second) throws IOException {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        file.setLastModified(second * 1000L);
        return file;
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The page fragment of exactly this class. */
    static <T extends Fragment> T page(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == type) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type);
    }

    static RecyclerView grid(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.rcvStatus);
    }

    /** Idles the main looper until Glide has shown each visible cell's thumbnail, 10 s at most. */
    static void awaitThumbnails(RecyclerView grid) throws InterruptedException {
        for (int i = 0; i < 1000 && !thumbnailsShown(grid); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    static boolean thumbnailsShown(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.progressBar).getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** Taps the view with this id in the grid's cell at position (the cell itself for View.NO_ID). */
    static void tap(RecyclerView grid, int position, int id) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        View cell = grid.findViewHolderForAdapterPosition(position).itemView;
        (id == View.NO_ID ? cell : cell.findViewById(id)).performClick();
        ShadowLooper.idleMainLooper();
    }
}
