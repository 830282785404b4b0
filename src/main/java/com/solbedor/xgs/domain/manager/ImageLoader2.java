package com.solbedor.xgs.domain.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.c_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solbedor.xgs.presentation.base.AppContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoader2 {

    private static boolean isDestroyed2(Context activity) {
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

    public static c_2 loadImageUrl(Context context, String url) {
        context = isDestroyed2(context) ? AppContext.getInstance() : context;
        return g_2.b(context)
                         .a(url)
                         .a(DiskCacheStrategy.ALL);
    }

    public static c_2 loadImageFile(Context context, File file) {
        context = isDestroyed2(context) ? AppContext.getInstance() : context;
        return g_2.b(context)
                .a(file)
                .a(DiskCacheStrategy.NONE);
    }

    public static c_2 loadImageUrlWith(Context context, String url, boolean compressed, boolean overlap) {
        context = isDestroyed2(context) ? AppContext.getInstance() : context;
        return compressed && overlap ? loadImageUrl(context, url)
                .a()
                .c() : compressed ? loadImageUrl(context, url)
                .a()
                .d() : overlap ? loadImageUrl(context, url)
                .c() : loadImageUrl(context, url)
                .d();
    }

    public static c_2 loadImageFileWith(Context context, File file, boolean compressed, boolean overlap) {
        context = isDestroyed2(context) ? AppContext.getInstance() : context;
        return compressed && overlap ? loadImageFile(context, file).a()
                .c() : compressed ? loadImageFile(context, file).a()
                .d() : overlap ? loadImageFile(context, file)
                .c() : loadImageFile(context, file).d();
    }

    public static void displayImage(Context context, String path, boolean compressed, boolean overlap, ImageView imageView) {
        if (path != null) {
            boolean isUrl = path.matches("http+.*");
            if (isUrl) {
                loadImageUrlWith(context, path, compressed, overlap).a(imageView);
            } else {
                loadImageFileWith(context, new File(path), compressed, overlap).a(imageView);
            }
        }
    }

    public static c_2 buildImageRequest(Context context, String path, boolean compressed, boolean overlap) {
        c_2 request;
        boolean isUrl = path.matches("http+.*");
        if (isUrl) {
            request = loadImageUrlWith(context, path, compressed, overlap);
        } else {
            request = loadImageFileWith(context, new File(path), compressed, overlap);
        }
        return request;
    }

    // Loader whose fetcher never reads anything; only the source disk cache can serve the image
    public static final com.bumptech.glide.load.b.b.g<String> urlModelLoader = new com.bumptech.glide.load.b.b.g<String>() {
        @Override
        public com.bumptech.glide.load.a.c<InputStream> a(final String model, int w, int h) {
            return new com.bumptech.glide.load.a.c<InputStream>() {
                @Override
                public InputStream a(Priority priority) throws IOException {
                    throw new IOException();
                }

                @Override
                public void a() {

                }

                @Override
                public String b() {
                    return model;
                }

                @Override
                public void c() {

                }
            };
        }
    };

    public static c_2 loadSourceImage(Context context, String url) {
        context = isDestroyed2(context) ? AppContext.getInstance() : context;
        return g_2.b(context)
                .a(urlModelLoader)
                .a(url)
                .a(DiskCacheStrategy.SOURCE);
    }

    public static void displayUrl(Context context, String url, ImageView imageView) {
        loadImageUrl(context, url).a(imageView);
    }

    public static void displayImageSized(Context activity, String path, ImageView imageView, int width, int height) {
        buildImageRequest(activity, path, true, true).a(width, height).a(imageView);
    }

    public static void displayThumbnail(Context context, String url, ImageView imageView) {
        loadImageUrlWith(context, url, true, false).a(imageView);
    }
}
