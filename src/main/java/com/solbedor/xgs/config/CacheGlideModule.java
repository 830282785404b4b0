/*
 * Configures Glide's disk cache and registers no components. applyOptions picks the size from
 * ImageSaver.isSdCardMounted, resolves the folder through ImageSaver.getFolderPath, and hands both
 * to a DiskLruCacheFactory on the builder.
 */
package com.solbedor.xgs.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.solbedor.xgs.util.ImageSaver;

public class CacheGlideModule implements com.bumptech.glide.module.GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Default diskCacheSize
        int diskCacheSize;

        diskCacheSize = getDiskCacheSize();

        String diskCacheDir = getDiskCacheDir(context);

        builder.setDiskCache(new DiskLruCacheFactory(diskCacheDir, diskCacheSize));

    }

    @Override
    public void registerComponents(Context context, Glide registry) {
    }

    // 有SD卡50M，无SD卡20M
    private static int getDiskCacheSize() {
        // 50 * 1024 * 1024 is 52,428,800 bytes and 20 * 1024 * 1024 is 20,971,520, both well
        // within int range.
        return ImageSaver.isSdCardMounted() ? 50 * 1024 * 1024: 20 * 1024 * 1024;
    }

    private static String getDiskCacheDir(Context context) {
        return ImageSaver.getFolderPath(context, "/com.solbedor/glideimage");
    }
}
