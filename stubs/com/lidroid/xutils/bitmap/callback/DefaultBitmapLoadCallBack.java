// Stand-in for xUtils 2 (com.lidroid.xutils): shows the loading picture, then the loaded bitmap or the failure
// picture, in an ImageView (or as the background of any other view).
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class DefaultBitmapLoadCallBack<T extends View> extends BitmapLoadCallBack<T> {

    public DefaultBitmapLoadCallBack() {
    }

    @Override
    public void onLoadStarted(T container, String uri, BitmapDisplayConfig config) {
        if (config != null && config.getLoadingDrawable() != null) {
            show(container, config.getLoadingDrawable());
        }
    }

    @Override
    public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                BitmapLoadFrom from) {
        // The bitmap is set at once; xUtils's default callback also plays the config's animation,
        // which this stub's config lacks.
        if (container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
        } else {
            show(container, new BitmapDrawable(container.getResources(), bitmap));
        }
    }

    @Override
    public void onLoadFailed(T container, String uri, Drawable drawable) {
        if (drawable != null) {
            show(container, drawable);
        }
    }

    @SuppressWarnings("deprecation")
    private void show(T container, Drawable drawable) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(drawable);
        } else {
            container.setBackgroundDrawable(drawable);
        }
    }
}
