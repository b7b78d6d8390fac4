/*
 * Builds paths under the app's external files directory; only the download directory is created on
 * demand, and the other methods just return paths.
 */
package com.evdaza.xitie;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its files: named directories under the app's external files directory.
 */
public class StoragePaths {

    public static String getAlbumDirPath(Context context, String name) {
        return new File(context.getExternalFilesDir(null), name).getPath();
    }

    public static String getImageDirPath(Context context) {
        return getAlbumDirPath(context, "images");
    }

    /** Ends with a separator, so a file name can be appended. */
    public static String getDownloadDir(Context context) {
        File dir = new File(getAlbumDirPath(context, "download"));
        // The result of mkdirs is ignored; it also returns false when the directory already
        // exists.
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }
}
