package com.solbedor.xgs.presentation.ui;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.solbedor.xgs.util.ImageSaver;

/**
 * Glide target that saves the downloaded source image once it is ready.
 */
class ViewPhotoPagerActivity$3 extends SimpleTarget<GlideDrawable> {
    final ViewPhotoPagerActivity activity;

    ViewPhotoPagerActivity$3(ViewPhotoPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(GlideDrawable resource,
                                GlideAnimation glideAnimation) {
        // getCurrent() gives the drawable to save, which is passed to ImageSaver.saveBitmap.
        ImageSaver.saveBitmap(activity.activity, resource.getCurrent());
    }
}
