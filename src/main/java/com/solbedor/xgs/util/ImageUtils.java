package com.solbedor.xgs.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image helpers of the older screens; those BitmapUtil also has are handed on to it.
 */
public class ImageUtils {

    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        return BitmapUtil.scaleBitmap(bitmap, maxSize);
    }

    public static String bitmapToBase64(Bitmap bitmap, int quality) {
        return BitmapUtil.bitmapToBase64(bitmap, quality);
    }

    public static Bitmap getBitmapByPath(String path, BitmapFactory.Options options) {
        return BitmapUtil.decodeFileSafely(path, options);
    }

    public static String getAbsolutePathFromNoStandardUri(Uri uri) {
        return BitmapUtil.resolveSdcardUri(uri);
    }

    public static String getAbsoluteImagePath(Context context, Uri uri) {
        return BitmapUtil.queryDataColumn(context, uri);
    }

    public static String getImageAbsolutePath(Context context, Uri uri) {
        return BitmapUtil.getRealPath(context, uri);
    }

    /**
     * Writes the bitmap as JPEG to path.
     */
    public static void saveImageToSD(String path, Bitmap bitmap, int quality) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The bitmap cut to a circle (for avatars).
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        return getRoundedCornerBitmap(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2);
    }

    /**
     * The bitmap with its corners rounded to radius pixels.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
