/*
 * onMeasure and onLayout walk the non-GONE children in the same order and break rows by the same
 * rule. A child starts a new row when adding it, plus columnSpace, would pass the inner width.
 * Measuring adds up the row heights and keeps the widest row; layout places each child at a
 * running x and y. Once maxRow rows are full, every later child is still measured but is not
 * counted, and it is laid out at zero size.
 */
package com.solbedor.xgs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps into new rows, e.g. for tags. Children past
 * maxRow rows (when maxRow > 0) are not shown.
 */
public class FlowLayout extends ViewGroup {

    /**
     * 0 means no row limit; any positive value caps the number of rows shown.
     */
    private int maxRow = 0;
    private int rowSpace = 0;
    private int columnSpace = 0;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxRow(int maxRow) {
        this.maxRow = maxRow;
        requestLayout();
    }

    /**
     * @param rowSpace vertical gap between rows in px
     */
    public void setRowSpace(int rowSpace) {
        this.rowSpace = rowSpace;
        requestLayout();
    }

    /**
     * @param columnSpace horizontal gap between the views of a row in px
     */
    public void setColumnSpace(int columnSpace) {
        this.columnSpace = columnSpace;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every child fits on the first row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int rows = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // Measured even when it will be hidden, because onLayout reads each child's measured
            // width to break rows the same way.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // rows exceeds maxRow only after the limit was hit, so from then on every child is
            // skipped, even a narrow one that would still fit.
            if (maxRow > 0 && rows > maxRow) {
                continue;
            }
            if (rows == 0 || lineWidth + columnSpace + w > maxWidth) {
                // Worked case: maxRow 2 with children for three rows. The first child of the third
                // row raises rows to 3 and is dropped, and the check above then drops all the
                // rest.
                if (maxRow > 0 && rows == maxRow) {
                    // the rest is past the last row
                    rows++;
                    continue;
                }
                // A finished row's height plus the gap is added only when a later row starts; the
                // last row's height is added after the loop.
                if (rows > 0) {
                    usedHeight += lineHeight + rowSpace;
                }
                rows++;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += columnSpace + w;
                lineHeight = Math.max(lineHeight, h);
            }
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // With no visible child lineHeight stays 0, so only the padding is measured.
        usedHeight += lineHeight;
        // EXACTLY keeps the given width. Otherwise the widest row plus padding is used, capped
        // under AT_MOST; for example, rows of 120 and 200 px with 10 px padding on each side under
        // AT_MOST 300 give 220.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        setMeasuredDimension(width, resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge the children may reach, in this view's own coordinates.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rows = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (rows == 0 || x + w > maxRight) {
                if (rows > 0) {
                    y += lineHeight + rowSpace;
                }
                rows++;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            if (maxRow > 0 && rows > maxRow) {
                // past the last row: kept out of sight
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(x, y, x + w, y + h);
            // The gap is added after every child, so x already includes it when the next child is
            // tested. That makes the row-break test above equal to the one in onMeasure, given the
            // measured width.
            x += w + columnSpace;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
