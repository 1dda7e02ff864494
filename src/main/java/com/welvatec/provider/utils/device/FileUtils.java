/*
 * Loads all content behind a content Uri into a byte array, using the app's ContentResolver.
 * Try-with-resources closes the stream on each path. Any IOException is logged and returned as
 * null.
 */
package com.welvatec.provider.utils.device;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Reads the whole content behind uri. Returns null when it cannot be opened or read.
     */
    public static byte[] getFileDataFromUri(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // ContentResolver.openInputStream can return null. That case leads to the same null
            // result as a read failure.
            if (in == null)
                return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Copies the content in chunks of up to 8192 bytes until read returns -1. The whole
            // file ends up in memory at once.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // The failure is only printed. Callers learn of it solely from the null return.
            e.printStackTrace();
            return null;
        }
    }
}
