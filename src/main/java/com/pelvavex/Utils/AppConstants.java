package com.pelvavex.Utils;

import android.os.Environment;

import java.io.File;

public class AppConstants {
    private static final File storage = Environment.getExternalStorageDirectory();
    public static String whatsAppStatusFolder = new File(storage, "WhatsApp/Media/.Statuses").getPath();
    public static String whatsAppBusinessStatusFolder = new File(storage, "WhatsApp Business/Media/.Statuses").getPath();
    /** Where downloadStatus copies saved statuses; the Download tab lists it. */
    public static String statusSaveFolder = new File(storage, "StatusSaver").getPath();
    /** Downloads since the last interstitial request. */
    public static int statusCount = 0;
    public static String playStoreLinkPrefix = "\nhttps://play.google.com/store/apps/details?id=";
    public static String marketLinkPrefix = "market://details?id=";
    public static String supportEmail = "support@appmaker.example";
    /** Set by StatusDetailActivity from the start item; a start video plays by itself once. */
    public static Boolean videoAutoPlayed = false;
    /** The type of the detail screen's start item (3 is a video). */
    public static int startItemType = 0;
}
