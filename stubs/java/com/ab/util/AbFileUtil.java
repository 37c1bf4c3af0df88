/*
 * Replacement for AndBase's AbFileUtil, written from this app's calls.
 */
package com.ab.util;

import android.os.Environment;

import java.io.File;

public class AbFileUtil {

    /**
     * The image download folder on external storage ("download/image", created when missing), or
     * null when external storage is not mounted.
     */
    public static String getFullImageDownPathDir() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "download/image");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
