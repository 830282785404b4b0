// Stand-in for xUtils 2 (com.lidroid.xutils): what one BitmapUtils.display call uses: the pictures shown while
// loading and on failure, the largest decoded size and the pixel format.
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lidroid.xutils.bitmap.core.BitmapSize;

public class BitmapDisplayConfig {

    private final Drawable loadingDrawable;
    private final Drawable loadFailedDrawable;
    private final BitmapSize bitmapMaxSize;
    private final Bitmap.Config bitmapConfig;

    /**
     * This stub fixes every value in the constructor; xUtils's BitmapDisplayConfig starts empty,
     * is filled through setters and also holds an animation.
     */
    public BitmapDisplayConfig(Drawable loadingDrawable, Drawable loadFailedDrawable, BitmapSize bitmapMaxSize,
                               Bitmap.Config bitmapConfig) {
        this.loadingDrawable = loadingDrawable;
        this.loadFailedDrawable = loadFailedDrawable;
        this.bitmapMaxSize = bitmapMaxSize;
        this.bitmapConfig = bitmapConfig;
    }

    public Drawable getLoadingDrawable() {
        return loadingDrawable;
    }

    public Drawable getLoadFailedDrawable() {
        return loadFailedDrawable;
    }

    public BitmapSize getBitmapMaxSize() {
        return bitmapMaxSize;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }
}
