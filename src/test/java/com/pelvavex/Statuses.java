package com.pelvavex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.appmaster.statussaver.R;
import com.pelvavex.Utils.AppConstants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/** Test helpers: status folders on this test's storage, status files, and the started app. */
public final class Statuses {
    private Statuses() {
    }

    /**
     * Points AppConstants' folders at this test's external storage, as on a device, and drops the
     * FileProvider roots that an earlier test's storage left in its static cache.
     */
    public static void useThisStorage() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        File storage = Environment.getExternalStorageDirectory();
        AppConstants.whatsAppStatusFolder = new File(storage, "WhatsApp/Media/.Statuses").getPath();
        AppConstants.whatsAppBusinessStatusFolder = new File(storage, "WhatsApp Business/Media/.Statuses").getPath();
        AppConstants.statusSaveFolder = new File(storage, "StatusSaver").getPath();
    }

    /** Writes a status file modified at the given second. */
    public static File write(String folder, String name, long second) throws IOException {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        file.setLastModified(second * 1000L);
        return file;
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The page fragment of exactly this class. */
    public static <T extends Fragment> T page(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == type) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type);
    }

    public static RecyclerView grid(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.rcvStatus);
    }

    /** Taps the toolbar's filter item, then the popup's item at index (All, Images, Videos). */
    public static void filter(MainActivity activity, int index) {
        activity.findViewById(R.id.action_filter).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        list.performItemClick(list.getChildAt(index), index, list.getItemIdAtPosition(index));
        ShadowLooper.idleMainLooper();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            ListView list = findList(group.getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** The posted notification that says this text, or null. */
    public static Notification notified(String text) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (text.equals(String.valueOf(notification.extras.get(Notification.EXTRA_TEXT)))) {
                return notification;
            }
        }
        return null;
    }

    /** Idles the main looper until Glide has hidden every progress bar under root, 10 s at most. */
    public static void awaitThumbnails(View root) throws InterruptedException {
        for (int i = 0; i < 1000 && loading(root); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private static boolean loading(View view) {
        if (view.getId() == R.id.progressBar) {
            return view.getVisibility() == View.VISIBLE;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (loading(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the view with this id in the grid's cell at position (the cell itself for View.NO_ID). */
    public static void tap(RecyclerView grid, int position, int id) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        View cell = grid.findViewHolderForAdapterPosition(position).itemView;
        (id == View.NO_ID ? cell : cell.findViewById(id)).performClick();
        ShadowLooper.idleMainLooper();
    }
}
