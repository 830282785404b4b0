package com.solbedor.xgs.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solbedor.xgs.R;
import com.yancy.imageselector.ImageLoader;

import java.io.File;

class GlideLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, int ws, ImageView imageView) {
        g_2.b(context)
                .a(new File(path))
                .j()
                .a(R.mipmap.imageselector_photo)
                .a(DiskCacheStrategy.NONE)
                .a(ws, ws)
                .a()
                .a(imageView);
    }
}
