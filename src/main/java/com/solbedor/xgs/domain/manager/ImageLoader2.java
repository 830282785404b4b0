/*
 * Builds Glide image requests for remote URLs and local files and shows them in ImageViews. Each
 * entry point first replaces a finishing or destroyed Activity with the application context, so a
 * load is not tied to a screen that is going away. URLs are cached on disk, while local files skip
 * the disk cache. Of the two flags, compressed adds centerCrop, and overlap picks a cross-fade
 * instead of no animation.
 */
package com.solbedor.xgs.domain.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solbedor.xgs.presentation.base.AppContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoader2 {

    /**
     * A context counts as unusable when it is null, a finishing Activity, or, from API 17 where
     * isDestroyed exists, a destroyed Activity. Any context that is not an Activity counts as
     * alive. For example, a Service gives false, and an unfinished Activity on API 16 gives false
     * without calling isDestroyed.
     */
    private static boolean isDestroyed(Context activity) {
        return activity == null ?
               true :
               !(activity instanceof Activity) ?
               false :
               ((Activity) activity).isFinishing() ?
               true :
               !(Build.VERSION.SDK_INT >= 17) ?
               false :
               ((Activity) activity).isDestroyed();
    }

    /**
     * ALL keeps both the original download and the transformed result on disk.
     */
    public static DrawableRequestBuilder loadImageUrl(Context context, String url) {
        context = isDestroyed(context) ? AppContext.getInstance() : context;
        return Glide.with(context)
                         .load(url)
                         .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * Files are already on the device, so NONE keeps them out of the disk cache.
     */
    public static DrawableRequestBuilder loadImageFile(Context context, File file) {
        context = isDestroyed(context) ? AppContext.getInstance() : context;
        return Glide.with(context)
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /**
     * Four cases: both flags give centerCrop and crossFade, only compressed gives centerCrop with
     * no animation, only overlap gives crossFade, and neither gives a plain load with no
     * animation.
     */
    public static DrawableRequestBuilder loadImageUrlWith(Context context, String url, boolean compressed, boolean overlap) {
        context = isDestroyed(context) ? AppContext.getInstance() : context;
        return compressed && overlap ? loadImageUrl(context, url)
                .centerCrop()
                .crossFade() : compressed ? loadImageUrl(context, url)
                .centerCrop()
                .dontAnimate() : overlap ? loadImageUrl(context, url)
                .crossFade() : loadImageUrl(context, url)
                .dontAnimate();
    }

    public static DrawableRequestBuilder loadImageFileWith(Context context, File file, boolean compressed, boolean overlap) {
        context = isDestroyed(context) ? AppContext.getInstance() : context;
        return compressed && overlap ? loadImageFile(context, file).centerCrop()
                .crossFade() : compressed ? loadImageFile(context, file).centerCrop()
                .dontAnimate() : overlap ? loadImageFile(context, file)
                .crossFade() : loadImageFile(context, file).dontAnimate();
    }

    /**
     * A null path leaves the view untouched. The pattern needs "htt", one or more "p", then
     * anything, so both http and https URLs are loaded as remote (.* takes the "s"), while a path
     * like /sdcard/a.jpg is loaded as a file.
     */
    public static void displayImage(Context context, String path, boolean compressed, boolean overlap, ImageView imageView) {
        if (path != null) {
            boolean isUrl = path.matches("http+.*");
            if (isUrl) {
                loadImageUrlWith(context, path, compressed, overlap).into(imageView);
            } else {
                loadImageFileWith(context, new File(path), compressed, overlap).into(imageView);
            }
        }
    }

    /**
     * Same URL-or-file choice as displayImage but with no null check, and the request is returned
     * unstarted so callers can add options such as override before calling into.
     */
    public static DrawableRequestBuilder buildImageRequest(Context context, String path, boolean compressed, boolean overlap) {
        DrawableRequestBuilder request;
        boolean isUrl = path.matches("http+.*");
        if (isUrl) {
            request = loadImageUrlWith(context, path, compressed, overlap);
        } else {
            request = loadImageFileWith(context, new File(path), compressed, overlap);
        }
        return request;
    }

    // Loader whose fetcher never reads anything; only the source disk cache can serve the image
    public static final com.bumptech.glide.load.model.stream.StreamModelLoader<String> urlModelLoader = new com.bumptech.glide.load.model.stream.StreamModelLoader<String>() {
        @Override
        public com.bumptech.glide.load.data.DataFetcher<InputStream> getResourceFetcher(final String model, int w, int h) {
            return new com.bumptech.glide.load.data.DataFetcher<InputStream>() {
                @Override
                public InputStream loadData(Priority priority) throws IOException {
                    throw new IOException();
                }

                @Override
                public void cleanup() {

                }

                @Override
                public String getId() {
                    // The url string itself serves as the fetcher id for this load.
                    return model;
                }

                @Override
                public void cancel() {

                }
            };
        }
    };

    /**
     * Pairs the reading-free loader with the SOURCE strategy, so the request succeeds only for a
     * url whose original bytes are already cached.
     */
    public static DrawableRequestBuilder loadSourceImage(Context context, String url) {
        context = isDestroyed(context) ? AppContext.getInstance() : context;
        return Glide.with(context)
                .using(urlModelLoader)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE);
    }

    public static void displayUrl(Context context, String url, ImageView imageView) {
        loadImageUrl(context, url).into(imageView);
    }

    public static void displayImageSized(Context activity, String path, ImageView imageView, int width, int height) {
        // Always center-cropped and cross-faded, then resized to width by height pixels.
        buildImageRequest(activity, path, true, true).override(width, height).into(imageView);
    }

    public static void displayThumbnail(Context context, String url, ImageView imageView) {
        loadImageUrlWith(context, url, true, false).into(imageView);
    }
}
