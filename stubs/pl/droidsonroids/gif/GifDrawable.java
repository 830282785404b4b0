/*
 * Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif). The served library decodes
 * GIFs in a native Android library that a host JVM can't load, so this one shows the first frame,
 * decoded by BitmapFactory, and keeps the running and recycled states that the app asks about.
 */
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Unlike the library's GifDrawable, any format BitmapFactory reads is accepted here, not only GIF.
 * start and stop flip a flag and draw nothing new, and recycle frees the single bitmap.
 */
public class GifDrawable extends BitmapDrawable implements Animatable {

    private boolean running;
    private boolean recycled;

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, decode(res.openRawResource(id)));
    }

    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        super(null, decode(assets.open(assetName)));
    }

    private static Bitmap decode(InputStream in) throws IOException {
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) throw new IOException("not an image");
            return bitmap;
        } finally {
            in.close();
        }
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public void recycle() {
        running = false;
        recycled = true;
        getBitmap().recycle();
    }

    public boolean isRecycled() {
        return recycled;
    }
}
