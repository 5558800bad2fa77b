/*
 * Builds Fresco's pipeline config: a disk cache named by IMAGE_PIPELINE_CACHE_DIR under the app's
 * cache folder, capped at MAX_DISK_CACHE_SIZE, and set as the main disk cache of an otherwise
 * default pipeline.
 */
package com.nornezo.common.configs;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Fresco's image pipeline settings: pictures are cached on disk in the app's cache folder.
 */
public class ImageConfigConstants {
    public static final String IMAGE_PIPELINE_CACHE_DIR = "imagepipeline_cache";
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes (50 MiB); the int product fits before it widens to long.
     */
    public static final long MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getCacheDir())
                .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .build();
        return ImagePipelineConfig.newBuilder(context)
                .setMainDiskCacheConfig(diskCacheConfig)
                .build();
    }
}
