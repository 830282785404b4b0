/*
 * Draws a filled circle behind the normal text. onDraw paints the circle, centred and sized to the
 * smaller side, and then lets TextView draw the centred text on top. The circle starts grey, and
 * setColor replaces its colour from a resource and redraws.
 */
package com.solbedor.xgs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView drawn on a filled circle, e.g. the first letter of a name in place of a missing image.
 */
public class CircleTextView extends TextView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleTextView(Context context) {
        super(context);
        init();
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        circlePaint.setColor(Color.GRAY);
        setGravity(Gravity.CENTER);
    }

    /**
     * @param colorRes colour resource of the circle
     */
    public void setColor(int colorRes) {
        circlePaint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so a 40x30 view gets a radius of 15 and the circle
        // never passes the edges.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
        super.onDraw(canvas);
    }
}
