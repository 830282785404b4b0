/*
 * Process-wide holder that connects an EmojiView to a listener and to the emoji types loaded by
 * EmojiLoader. It also has a static helper that turns a drawable into an ImageSpan sized to a
 * Paint's line height. attach must run before the panel is used; release clears both the singleton
 * and the panel reference.
 */
package com.solbedor.xgs.widget.emoji;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.style.ImageSpan;

import com.solbedor.xgs.util.DensityUtil;

public class EmojiHelper {
    static EmojiHelper instance;

    public static EmojiHelper getInstance() {
        if (instance == null) {
            instance = new EmojiHelper();
        }

        return instance;
    }

    EmojiView emojiView;

    public void attach(Activity activity, EmojiView panelView, boolean simple, EmojiClickListener listener) {
        emojiView = panelView;
        // The listener is set before showTypes, because showTypes selects and builds the first
        // group right away.
        emojiView.setListener(listener);
        panelView.showTypes(EmojiLoader.loadEmojiTypes(activity, simple));
    }

    /**
     * 构造一个 Emoji ImageSpan
     *
     * @param context            上下文
     * @param emoji              表情资源 ID
     * @param paint              绘制的 Paint
     * @param verticalAlignement 垂直的对齐方式
     */
    public static ImageSpan createEmojiSpan(Context context, int emoji, Paint paint, int verticalAlignement) {
        // Used only when the paint returns no font metrics.
        int defaultEmojiSize = DensityUtil.dpToPx(context, 25);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), emoji);

        Paint.FontMetrics fm = paint.getFontMetrics();
        if (fm != null) {
            // Font height from top to bottom, rounded up; e.g. top -20.3 and bottom 5.1 give a 26
            // px square bitmap.
            int botoom = (int) Math.ceil(fm.bottom - fm.top);
            bitmap = Bitmap.createScaledBitmap(bitmap, botoom, botoom, true);
        } else {
            bitmap = Bitmap.createScaledBitmap(bitmap, defaultEmojiSize, defaultEmojiSize, true);
        }

        return new ImageSpan(context, bitmap, verticalAlignement);
    }

    /**
     * After release, getInstance returns a fresh helper with no panel until attach is called
     * again.
     */
    public void release() {
        instance = null;
        emojiView = null;
    }
}
