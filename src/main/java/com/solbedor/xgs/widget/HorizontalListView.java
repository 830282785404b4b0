/*
 * Whenever the data is marked changed, creates one child per adapter item, with no view recycling,
 * and places the children side by side, shifted left by offsetX. Scrolling never moves the view
 * itself. Gestures and the Scroller only change offsetX, clamped to the range 0 to maxOffsetX, and
 * then request a new layout. dataChanged ties the adapter observer, setAdapter, measuring and
 * layout together, so children are rebuilt once per change. Touches reach the children first and
 * are then fed to the GestureDetector for scrolling, flinging and tapping.
 */
package com.solbedor.xgs.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * List laid out left to right, e.g. a row of photos. It scrolls and flings sideways, and a tap
 * on an item goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Pixels scrolled from the start; 0 shows the first item at the left padding.
     */
    private int offsetX = 0;
    /**
     * The largest offset at which the last item's right edge still meets the inner right edge; it
     * is set in onLayout.
     */
    private int maxOffsetX = 0;
    /**
     * Starts true so that the first measure builds the children from the adapter.
     */
    private boolean dataChanged = true;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling, so the content stops under the finger.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Keeps the parent from intercepting the rest of this gesture, whichever way it
                // scrolls.
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is the old x minus the new x, so dragging left (a positive value)
                // raises the offset and moves the items left.
                scrollToOffset(offsetX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward fling, which has negative velocity,
                // must increase offsetX. The fling is bounded by 0 and maxOffsetX, and
                // computeScroll applies each step.
                scroller.fling(offsetX, 0, (int) -velocityX, 0, 0, maxOffsetX, 0, 0);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        // The child index is used as the item position. This holds because
                        // fillChildren adds exactly one child per item, in order.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts scrolled to the beginning.
        offsetX = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls so that the item at position is the first one shown.
     */
    @Override
    public void setSelection(int position) {
        // Positions are child indices; an out-of-range position scrolls back to the start.
        if (position >= 0 && position < getChildCount()) {
            // getLeft is already shifted by -offsetX, so adding offsetX and removing the padding
            // gives the item's unscrolled offset. For example, padding 10, offset 100 and a child
            // at left 210 give a target of 300.
            scrollToOffset(getChildAt(position).getLeft() + offsetX - getPaddingLeft());
        } else {
            scrollToOffset(0);
        }
    }

    private void scrollToOffset(int offset) {
        // Clamps the offset; with maxOffsetX 500, a request of 650 becomes 500 and a request of
        // -30 becomes 0.
        offsetX = Math.max(0, Math.min(offset, maxOffsetX));
        requestLayout();
    }

    private int childHeightSpec(int heightMeasureSpec) {
        // Children get the inner height as an AT_MOST limit, never less than 0.
        int size = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        return MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, size), MeasureSpec.AT_MOST);
    }

    private void fillChildren() {
        if (!dataChanged) {
            return;
        }
        dataChanged = false;
        // Every child is discarded and rebuilt, so getView is always called with a null
        // convertView.
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                // The height here is negative, so onMeasure gives such a child the AT_MOST height
                // spec and not an exact one.
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, lp, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        fillChildren();
        int heightSpec = childHeightSpec(heightMeasureSpec);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // A fixed width from the layout params is measured exactly; any other child takes its
            // natural width, because the row can scroll.
            int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : heightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        // The width always takes the size from the spec, whatever its mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // If the children were marked stale after the last measure, they are rebuilt and measured
        // at the current size before being placed.
        if (dataChanged) {
            fillChildren();
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        }
        int totalWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            totalWidth += getChildAt(i).getMeasuredWidth();
        }
        // For example, items totalling 900 px in a 400 px inner width give a maxOffsetX of 500;
        // content narrower than the view gives 0.
        maxOffsetX = Math.max(0, totalWidth - (right - left - getPaddingLeft() - getPaddingRight()));
        // Shrinks the offset when the data or the width got smaller, so no empty space shows past
        // the last item.
        offsetX = Math.min(offsetX, maxOffsetX);
        int x = getPaddingLeft() - offsetX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public void computeScroll() {
        // While a fling runs, each frame moves offsetX to the Scroller's current position and
        // schedules another frame.
        if (scroller.computeScrollOffset()) {
            scrollToOffset(scroller.getCurrX());
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see each event first, and the detector still gets every event; if either one
        // handles it, the gesture stays with this view.
        boolean handled = super.dispatchTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev) || handled;
    }
}
