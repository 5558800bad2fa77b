package com.nornezo.common.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Caches text on disk, one file per key in the app's cache folder.
 */
public class DiskCacheHelper {
    private static final String CACHE_DIR = "data_cache";

    private final File mDir;

    private DiskCacheHelper(Context context) {
        mDir = new File(context.getCacheDir(), CACHE_DIR);
    }

    /** The folder follows the context given, so each call takes it anew. */
    public static DiskCacheHelper getInstance(Context context) {
        return new DiskCacheHelper(context);
    }

    public void saveDataToCache(String key, String data) {
        mDir.mkdirs();
        try (OutputStream out = new FileOutputStream(fileOf(key))) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Null when nothing is cached under key, or it cannot be read. */
    public String getDataFromCache(String key) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private File fileOf(String key) {
        return new File(mDir, Uri.encode(key));
    }
}
