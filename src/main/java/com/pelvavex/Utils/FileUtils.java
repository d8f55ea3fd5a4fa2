/*
 * Two small helpers: a short toast, and a stream copy of one file into another that first makes
 * sure the target's folder exists.
 */
package com.pelvavex.Utils;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Copies source to target, creating the target's folder; false when nothing could be copied. */
    public static boolean copyFile(File source, File target) throws IOException {
        File folder = target.getParentFile();
        // Returns false before any stream opens when the source is not a regular file, or when the
        // target folder is missing and mkdirs cannot create it.
        if (!source.isFile() || (!folder.isDirectory() && !folder.mkdirs())) {
            return false;
        }
        // try-with-resources closes both streams even when a read or write throws. The IOException
        // still reaches the caller, and the target may then be left partly written.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 only at end of stream. Only the first read bytes are written because
            // the last chunk is usually shorter than 8192.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return true;
    }
}
