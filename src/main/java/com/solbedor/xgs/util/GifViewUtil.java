package com.solbedor.xgs.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Sets view properties used by animations (alpha, scale, translation, pivot) and images, among
 * them animated GIFs.
 */
public class GifViewUtil {

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void setViewAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static float getAlpha(View view) {
        return view.getAlpha();
    }

    public static void setScaleX(View view, float scale) {
        view.setScaleX(scale);
    }

    public static void setScaleY(View view, float scale) {
        view.setScaleY(scale);
    }

    public static void setTranslationX(View view, float translation) {
        view.setTranslationX(translation);
    }

    public static void setTranslationY(View view, float translation) {
        view.setTranslationY(translation);
    }

    public static void setPivotY(View view, float pivot) {
        view.setPivotY(pivot);
    }

    public static void setImage(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    /**
     * Shows an animated GIF in the view and starts it.
     */
    public static void setGif(ImageView view, GifDrawable gif) {
        view.setImageDrawable(gif);
        gif.start();
    }

    public static void setGifDrawable(ImageView view, GifDrawable gif) {
        setGif(view, gif);
    }
}
