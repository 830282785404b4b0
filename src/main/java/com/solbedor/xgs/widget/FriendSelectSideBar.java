/*
 * Splits its height into equal cells, one per entry in letters, and draws each letter centred in
 * its cell. Touch y is mapped back to a cell index the same way. dispatchTouchEvent handles every
 * touch itself. While the finger is down it tints the background and reports each new letter once,
 * to the listener and to the overlay. On up or cancel it clears the choice and hides the overlay.
 */
package com.solbedor.xgs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Vertical A-Z index bar. Touching or dragging over it reports the letter under the finger and
 * shows it in the overlay TextView while the finger is down.
 */
public class FriendSelectSideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * A mutable list so that addLetter can insert at the front; the list order is the
     * top-to-bottom order of the bar.
     */
    private final List<String> letters = new ArrayList<String>(Arrays.asList(
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"));
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView overlayView;
    /**
     * Index of the highlighted letter, or -1 while no finger is down. It also stops repeated
     * callbacks while the finger stays in one cell.
     */
    private int choose = -1;

    public FriendSelectSideBar(Context context) {
        super(context);
        init();
    }

    public FriendSelectSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FriendSelectSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setTextView(TextView overlayView) {
        this.overlayView = overlayView;
    }

    /**
     * Adds a letter at the top of the bar, for a group listed before the A-Z ones.
     */
    public void addLetter(String letter) {
        // Duplicates are ignored, so calling this on every data refresh adds the letter only once.
        // Inserting at the front shifts every other letter down by one cell.
        if (!letters.contains(letter)) {
            letters.add(0, letter);
            invalidate();
        }
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        // With 27 letters on a bar 540 px tall, each cell is 20 px tall.
        float cellHeight = (float) getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            // Subtracting the mean of descent and ascent puts the text's vertical centre, rather
            // than its baseline, at the centre of the cell.
            float y = cellHeight * i + cellHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters.get(i), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Uses the same cell mapping as onDraw. y 250 on the 540 px, 27-letter bar gives 250 / 540
        // * 27 = 12.5, truncated to 12, which is M. Dragging above or below the bar gives an index
        // out of range, which the check below ignores.
        int index = (int) (event.getY() / getHeight() * letters.size());
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                setBackgroundColor(Color.TRANSPARENT);
                if (overlayView != null) {
                    overlayView.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                setBackgroundColor(Color.parseColor("#22000000"));
                if (index != choose && index >= 0 && index < letters.size()) {
                    choose = index;
                    String letter = letters.get(index);
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letter);
                    }
                    if (overlayView != null) {
                        overlayView.setText(letter);
                        overlayView.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Returning true keeps the whole gesture in this view, so move and up events keep
        // arriving.
        return true;
    }
}
