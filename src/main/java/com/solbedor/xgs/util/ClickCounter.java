package com.solbedor.xgs.util;

import android.view.View;

/**
 * Counts quick successive taps on a view (each within 500 ms of the one before). Every tap is
 * reported with the running count to an OnClickCountListener; a MultiClickListener hears when the
 * count reaches the set number, after which counting starts again.
 */
public class ClickCounter {

    /**
     * Told of every tap with the number of quick taps so far.
     */
    public interface OnClickCountListener {
        void onClickCount(int count);
    }

    private static final long INTERVAL = 500;

    private final int clicks;
    private int count;
    private long lastClick;
    private MultiClickListener multiClickListener;
    private OnClickCountListener countListener;

    public ClickCounter(View view, int clicks) {
        this.clicks = clicks;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTap();
            }
        });
    }

    public void setListener(MultiClickListener listener) {
        this.multiClickListener = listener;
    }

    public void setListener(OnClickCountListener listener) {
        this.countListener = listener;
    }

    private void onTap() {
        long now = System.currentTimeMillis();
        count = now - lastClick <= INTERVAL ? count + 1 : 1;
        lastClick = now;
        if (countListener != null) {
            countListener.onClickCount(count);
        }
        if (count >= clicks) {
            if (multiClickListener != null) {
                multiClickListener.onMultiClick();
            }
            count = 0;
        }
    }
}
