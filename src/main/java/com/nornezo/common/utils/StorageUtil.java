/*
 * Reports whether the external storage state is MEDIA_MOUNTED, the only state counted as
 * available.
 */
package com.nornezo.common.utils;

import android.os.Environment;

public class StorageUtil {
    /** Whether external storage is mounted. */
    public static boolean externalMemoryAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
