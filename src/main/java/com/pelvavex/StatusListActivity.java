/*
 * Base activity that collects status media files from one or two folders, then saves, shares,
 * deletes or opens them and reports each outcome through toasts and notifications. loadStatuses
 * builds a newest-first list of StatusItem entries, and each item's type code (1 image, 2 gif, 3
 * video) then selects the MIME type in sharing, viewing and media scanning. downloadStatus copies
 * a file into AppConstants.statusSaveFolder, notifies the user, rescans the target and triggers an
 * interstitial ad through the shared AppConstants.statusCount counter. onCreate must run before
 * showAd, because it builds the adRequest that showAd loads.
 */
package com.pelvavex;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.appmaster.statussaver.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pelvavex.Utils.AppConstants;
import com.pelvavex.Utils.EventLogger;
import com.pelvavex.Utils.FileUtils;
import com.pelvavex.model.StatusItem;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class StatusListActivity extends AppCompatActivity {
    /**
     * Built once in onCreate and reused by every showAd call; it is null until onCreate has run.
     */
    public AdRequest adRequest;
    /**
     * Replaced by a new instance each time loadInterstitialAd reaches its threshold; the ad
     * listener reads this field when the ad finishes loading.
     */
    public InterstitialAd interstitialAd;

    static {
        // Lets AppCompat inflate vector drawables from resources on older platform versions; it
        // runs once, when the class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Asks the media scanner to index or re-index the file so galleries see added or removed
     * media; type 3 is video, 2 gif and 1 image, and any other type scans nothing.
     */
    private void scanFile(File file, int type) {
        if (type == 3) {
            MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, new String[]{"video/"}, null);
        } else if (type == 2) {
            MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, new String[]{"gif/"}, null);
        } else if (type == 1) {
            MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, new String[]{"image/"}, null);
        }
    }


    /**
     * Lists the files in pathFirst and, if given, pathSecond, keeping only names ending in .gif,
     * .mp4 or .jpg; the match is case-sensitive, so "a.JPG" is skipped. Every item gets the same
     * hidden flag, and the combined list is sorted newest first.
     */
    public ArrayList<StatusItem> loadStatuses(String pathFirst,String pathSecond, Boolean hidden) {
        File root = null;
        ArrayList<StatusItem> itemList = new ArrayList<>();
        EventLogger.logEvent("Files","Path First: "+pathFirst);
        EventLogger.logEvent("Files","Path Second: "+pathSecond);
        root = new File(pathFirst);

        // listFiles returns null when the path exists but cannot be listed, for example when it is
        // not a directory or read access is denied; such a folder adds nothing.
        File[] files = root.listFiles();
        // A missing first folder adds nothing, but the second folder is still read.
        if (root.exists() && files != null) {
            for (File f : files) {
                EventLogger.logEvent("Files","File Info: "+f);
                StatusItem item = new StatusItem();
                item.setName(f.getName());
                item.setFile(f);
                item.setPath(f.getAbsolutePath());
                item.setHidden(hidden);
                // The size field holds the file's last-modified time in milliseconds; the
                // comparator below sorts on this value.
                item.setSize(f.lastModified());

                // Gif and jpg items start selected and mp4 items do not; the type code set here
                // drives sharing, viewing and scanning later.
                Boolean isValidFile = false;
                if (f.getName().endsWith(".gif")) {
                    isValidFile = true;
                    item.setMimeType(f.getName());
                    item.setSelected(true);
                    item.setType(2);

                } else if (f.getName().endsWith(".mp4")) {
                    isValidFile = true;
                    item.setMimeType(f.getName());
                    item.setSelected(false);
                    item.setType(3);

                } else if (f.getName().endsWith(".jpg")) {
                    isValidFile = true;
                    item.setMimeType(f.getName());
                    item.setSelected(true);
                    item.setType(1);
                }
                if (isValidFile) {
                    itemList.add(item);
                }
            }
        }
        // A null or empty second path skips the second folder, so a single-folder call returns
        // only pathFirst's files.
        if (pathSecond != null && !TextUtils.isEmpty(pathSecond)) {
            root = new File(pathSecond);
            files = root.listFiles();
            if (root.exists() && files != null) {
                for (File f : files) {
                    EventLogger.logEvent("Files","File Info: "+f);
                    StatusItem item = new StatusItem();
                    item.setName(f.getName());
                    item.setFile(f);
                    item.setPath(f.getAbsolutePath());
                    item.setHidden(hidden);
                    item.setSize(f.lastModified());
                    Boolean isValidFile = false;
                    if (f.getName().endsWith(".gif")) {
                        isValidFile = true;
                        item.setMimeType(f.getName());
                        item.setSelected(true);
                        item.setType(2);

                    } else if (f.getName().endsWith(".mp4")) {
                        isValidFile = true;
                        item.setMimeType(f.getName());
                        item.setSelected(false);
                        item.setType(3);

                    } else if (f.getName().endsWith(".jpg")) {
                        isValidFile = true;
                        item.setMimeType(f.getName());
                        item.setSelected(true);
                        item.setType(1);
                    }
                    if (isValidFile) {
                        itemList.add(item);
                    }
                }
            }
        }

        // sort by date, newest first
        Collections.sort(itemList, new Comparator() {

            // Converting through Calendar and Date keeps the same millisecond value, so the order
            // matches comparing the raw times. Example: item1 at 2000 ms and item2 at 1000 ms
            // gives date2.compareTo(date1) < 0, so item1 comes first.
            public int compareByDate(StatusItem item1, StatusItem item2) {
                Calendar cal1 = Calendar.getInstance();
                cal1.setTimeInMillis(item1.getSize());
                Calendar cal2 = Calendar.getInstance();
                cal2.setTimeInMillis(item2.getSize());
                Date date1 = cal1.getTime();
                Date date2 = cal2.getTime();
                return date2.compareTo(date1);
            }

            @Override
            public int compare(Object lhs, Object rhs) {
                return this.compareByDate((StatusItem) lhs, (StatusItem) rhs);
            }
        });

        return itemList;
    }

    /**
     * Starts the detail screen on the tapped item, passing the whole list so that screen can move
     * between items.
     */
    public void openDetail(int position, ArrayList<StatusItem> itemList) {
        Intent intent = new Intent(this, StatusDetailActivity.class);
        intent.putExtra("position", position);
        // ArrayList goes through the Serializable overload of putExtra, so the full list is
        // written into the intent.
        intent.putExtra("itemList", itemList);
        startActivity(intent);
    }

    /**
     * Makes the banner visible before loading it with the shared request built in onCreate.
     */
    public void showAd(AdView adView) {
        adView.setVisibility(View.VISIBLE);
        adView.loadAd(this.adRequest);
    }


    /**
     * Shares the file through a FileProvider content uri; the authority packageName + ".provider"
     * must match a provider declared for this app, or getUriForFile throws.
     */
    public void shareStatus(StatusItem item) {
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", item.getFile());
        Intent intent = new Intent("android.intent.action.SEND");
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read
        // the shared uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("android.intent.extra.TEXT", "\nDownload " + getString(R.string.app_name) + AppConstants.playStoreLinkPrefix + getApplicationContext().getPackageName());
        intent.putExtra("android.intent.extra.STREAM", uri);
        // The type picks the MIME type for the chooser; an item with any other type builds the
        // intent but starts nothing.
        if (item.getType() == 1) {
            intent.setType("image/*");
            startActivity(Intent.createChooser(intent, "Share Status via..."));


        } else if (item.getType() == 2) {
            intent.setType("image/gif");
            startActivity(Intent.createChooser(intent, "Share Status via..."));


        } else if (item.getType() == 3) {
            intent.setType("video/*");
            startActivity(Intent.createChooser(intent, "Share Status via..."));
        }
    }

    /**
     * Sets up the shared ad request, the VM policy and, from Lollipop on, the status and
     * navigation bar colours.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.adRequest = new AdRequest.Builder().build();

        // Installs a VM policy built with no detections enabled, replacing any policy set before.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAccent));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        }
    }

    /**
     * Loads the image at url into imageView with Glide, center-cropped and with a half-size
     * thumbnail first, and uses the listener only to drive the progress bar.
     */
    public void loadThumbnail(String url, final ProgressBar progressBar, ImageView imageView) {
        Glide.with(this).load(url).centerCrop().thumbnail(0.5F).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // An unknown-host failure leaves the spinner showing, while any other failure
                // hides it; returning false in both cases lets Glide continue its normal failure
                // handling.
                if ((e instanceof UnknownHostException)) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    return false;
                }

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                return false;
            }
        }).into(imageView);
    }

    /**
     * Shows status as a toast and then as a notification. When file is non-null, tapping the
     * notification opens the file in a viewer; otherwise it opens MainActivity.
     */
    public void showDownloadNotification(String status, File file, int type) {
        try {
            FileUtils.showToast(this, status);
            Calendar cal = Calendar.getInstance();
            // The millisecond time cast to int keeps only its low 32 bits; it serves as both
            // notification id and request code, so each call posts a separate notification.
            int notificationId = (int) cal.getTimeInMillis();
            Intent intent;
            int priority = NotificationCompat.PRIORITY_MAX;

            if (file != null) {
                intent = new Intent("android.intent.action.VIEW");
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                if (type == 1) {
                    intent.setDataAndType(uri, "image/*");
                }
                else if (type == 2) {
                    intent.setDataAndType(uri, "image/gif");
                }
                else {
                    intent.setDataAndType(uri, "video/*");
                }
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                // A null file means there is nothing to view, so the tap opens the main screen
                // instead.
                intent = new Intent(this, MainActivity.class);
            }

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntent(intent);
            // FLAG_ONE_SHOT means the pending intent can be used only once; the notification id as
            // request code gives each notification its own.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_ONE_SHOT);

            // The channel id given here is replaced by "channel_02" on Android O and later below.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "notify_001")
                    .setPriority(priority)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(status).setBigContentTitle(getResources().getString(R.string.app_name)))
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(status)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);

            notificationBuilder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                notificationBuilder.setLargeIcon(bitmap);
                notificationBuilder.setSmallIcon(R.drawable.w_transperant_icon);


            } else {

                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                notificationBuilder.setLargeIcon(bitmap);
                notificationBuilder.setSmallIcon(R.drawable.w_transperant_icon);
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // From Android O a notification needs a channel; creating one that already exists is
            // allowed, so repeating this on every call is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "channel_02";
                String channelDescription = getString(R.string.app_name);
                NotificationChannel channel = new NotificationChannel(channelId,channelDescription,NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
                notificationBuilder.setChannelId(channelId);
            }

            // Any exception up to here, such as a FileProvider path error, is caught below and
            // only printed, so the toast may appear without a notification.
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
        catch (Exception e) {
            // Failures are logged and not rethrown, so callers never see an error from this
            // method.
            e.printStackTrace();
        }
    }

    /**
     * Posts a plain message notification that opens MainActivity; only title is shown, as both
     * toast and body, and message is not used.
     */
    public void showNotification(String title, String message) {
        try {
            FileUtils.showToast(this, title);
            Calendar cal = Calendar.getInstance();
            int notificationId = (int) cal.getTimeInMillis();
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // Adds MainActivity's declared parent activities beneath it so Back from the
            // notification leads through them.
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(intent);
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(title).setBigContentTitle(getResources().getString(R.string.app_name)))
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(title)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                notificationBuilder.setLargeIcon(bitmap);
                notificationBuilder.setSmallIcon(R.drawable.w_transperant_icon);


            } else {

                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                notificationBuilder.setLargeIcon(bitmap);
                notificationBuilder.setSmallIcon(R.drawable.w_transperant_icon);
            }

            // Unlike showDownloadNotification, this one also plays the default sound.
            notificationBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "channel_02";
                String channelDescription = getString(R.string.app_name);
                NotificationChannel channel = new NotificationChannel(channelId,channelDescription,NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
                notificationBuilder.setChannelId(channelId);
            }

            notificationManager.notify(notificationId, notificationBuilder.build());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the item into the save folder and reports the result. Without storage permission it
     * only requests it (request code 1) and copies nothing, so the user has to try again after
     * granting.
     */
    public void downloadStatus(StatusItem item) {
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        } else {
            // Setting the counter to 4 makes loadInterstitialAd raise it to 5, which passes its >=
            // 4 check, so every successful permission path shows an ad.
            AppConstants.statusCount = 4;
            loadInterstitialAd();
            File sourceFile = item.getFile();
            File targetFile = new File(AppConstants.statusSaveFolder, item.getName());

            try {
                // An existing file with the same name counts as already saved and is not
                // overwritten.
                if (targetFile.exists()) {
                    showDownloadNotification(getString(R.string.text_already_download), targetFile, item.getType());
                } else if (FileUtils.copyFile(sourceFile, targetFile)) {
                    showDownloadNotification(getString(R.string.text_download_success), targetFile, item.getType());
                } else {
                    showNotification(getString(R.string.text_download_fail), getString(R.string.text_download_fail));
                }
            }
            catch (IOException e) {
                showNotification(getString(R.string.text_download_fail), getString(R.string.text_download_fail));
                e.printStackTrace();
            }
            // Runs after success and failure alike, so the media index reflects whatever is now at
            // the target path.
            scanFile(targetFile, item.getType());
        }
    }

    /**
     * Returns true only when the file existed and was deleted; a missing file returns false with
     * no notification.
     */
    public Boolean deleteStatus(StatusItem item) {
        Boolean flag = false;
        if (item.getFile().exists()) {
            if (item.getFile().delete()) {
                flag = true;
                // Scanning the now-missing path lets the media index drop its entry.
                scanFile(item.getFile(), item.getType());
                showNotification(getString(R.string.text_delete_success), getString(R.string.text_delete_success));
            } else {
                showNotification(getString(R.string.text_delete_fail), getString(R.string.text_delete_fail));
            }
        }
        return flag;
    }

    /**
     * Tries the store app's market link first and falls back to the web listing in a browser.
     */
    public void rateApp() {
        try {
            Uri uri = Uri.parse(AppConstants.marketLinkPrefix + getPackageName());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // Only reached when no app handles the market link.
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Shares a fixed promotional text; if no app can receive it, the failure is ignored with no
     * message.
     */
    public void shareApp() {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Download WhatsApp image/video status of your contact.\n" + getString(R.string.app_name) + "\n https://goo.gl/BnsgQ8");
        shareIntent.setType("text/plain");
        try {
            startActivity(Intent.createChooser(shareIntent, "Share App via..."));
        }
        catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Opens an email app addressed to AppConstants.supportEmail with a prefilled subject, or shows
     * a toast when none is installed.
     */
    public void sendFeedback() {
        Uri uri = Uri.parse("mailto:" + AppConstants.supportEmail);
        // ACTION_SENDTO with a mailto uri limits the handlers to email apps.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for  " + getString(R.string.app_name));
        try {
            startActivity(emailIntent);
        }
        catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "There are no email app installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the privacy policy page in a browser; any failure to start it is only logged.
     */
    public void openPrivacyPolicy() {
        Uri uri = Uri.parse("http://www.appmaker.example/privacy-policy");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Increments the shared counter and, once it reaches 4, loads a new interstitial that shows as
     * soon as it has loaded.
     */
    public void loadInterstitialAd() {
        AppConstants.statusCount++;
        // Called directly from a count of 0, the fourth call is the first to reach 4 and load an
        // ad.
        if (AppConstants.statusCount >= 4) {
            this.interstitialAd = new InterstitialAd(this);
            this.interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            this.interstitialAd.loadAd(adRequest);
            this.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            });
            // Reset right after the load request, so the next ad needs another round of increments
            // unless downloadStatus sets the counter again.
            AppConstants.statusCount = 0;
        }
    }
}
