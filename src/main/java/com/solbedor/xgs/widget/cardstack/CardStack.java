/*
 * Builds up to three card views from the adapter, starting at the current index, with each lower
 * card shifted down and shrunk. The intercept pass records the down point and takes over the
 * gesture once a horizontal move passes the touch slop; the top card then moves and rotates while
 * the listener decides whether to keep following and whether to swipe on release. A confirmed
 * swipe animates the card off-screen, then advances the index, rebuilds the stack and reports the
 * change; data set changes rebuild the stack too.
 */
package com.solbedor.xgs.widget.cardstack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Stack of cards from an adapter, the current one on top and the next ones peeking out below it.
 * The top card follows the finger; let go past the listener's threshold it flies off to that side
 * and the next card comes up, otherwise it goes back. A tap on it is reported as a card click.
 */
public class CardStack extends FrameLayout {
    private static final int STACK_SIZE = 3;
    /**
     * Duration in ms of the settle-back, fly-off and reset fade animations.
     */
    private static final int ANIM_DURATION = 250;
    /**
     * Rotation in degrees reached when the drag equals the view's width.
     */
    private static final float MAX_ROTATION = 15f;

    private Adapter adapter;
    private CardStackListener listener;
    /**
     * Adapter position of the top card, from 0 to getCount(); a value equal to the count means
     * every card is gone and the stack is empty.
     */
    private int currIndex = 0;
    private int stackMargin = 0;
    private boolean swipeEnable = true;
    /**
     * True while a card flies off; it blocks new drags until the stack is rebuilt.
     */
    private boolean animating = false;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging = false;
    /**
     * Set to false once onSwiping declines; for the rest of that gesture the card stops tracking
     * the finger and release does nothing.
     */
    private boolean following = true;
    private View topCard;

    /**
     * Any adapter change rebuilds the stack at the same currIndex.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            loadCards();
        }

        @Override
        public void onInvalidated() {
            loadCards();
        }
    };

    public CardStack(Context context) {
        this(context, null);
    }

    public CardStack(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        currIndex = 0;
        loadCards();
    }

    /**
     * @param stackMargin px by which each card below the top one peeks out
     */
    public void setStackMargin(int stackMargin) {
        this.stackMargin = stackMargin;
        loadCards();
    }

    public void setListener(CardStackListener listener) {
        this.listener = listener;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    public int getCurrIndex() {
        return currIndex;
    }

    /**
     * Goes back to the first card.
     */
    public void reset(boolean animate) {
        currIndex = 0;
        loadCards();
        if (animate && topCard != null) {
            topCard.setAlpha(0f);
            topCard.animate().alpha(1f).setDuration(ANIM_DURATION).start();
        }
    }

    private void loadCards() {
        removeAllViews();
        topCard = null;
        if (adapter == null) {
            return;
        }
        // Clamps an index left beyond the data after the adapter shrank; when it equals the count,
        // no cards are built.
        if (currIndex > adapter.getCount()) {
            currIndex = adapter.getCount();
        }
        // E.g. 10 items at currIndex 8: last = min(10, 11) - 1 = 9, so card 9 is added and then
        // card 8.
        int last = Math.min(adapter.getCount(), currIndex + STACK_SIZE) - 1;
        // the deepest card first, so that the current one is drawn on top
        for (int i = last; i >= currIndex; i--) {
            View card = adapter.getView(i, null, this);
            int depth = i - currIndex;
            addView(card, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Each level down moves stackMargin px lower and shrinks by 5%, e.g. depth 2 shifts 2
            // × stackMargin and scales to 0.9.
            card.setTranslationY(depth * stackMargin);
            card.setScaleX(1f - depth * 0.05f);
            card.setScaleY(1f - depth * 0.05f);
            if (depth == 0) {
                topCard = card;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is saved here because a child may consume ACTION_DOWN, in which
                // case onTouchEvent never sees it.
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                following = true;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal movement beyond the touch slop takes the gesture from the
                // children; vertical moves leave it with them.
                if (swipeEnable && !animating && topCard != null
                        && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no top card, or while a card flies off, the gesture is refused, so nothing reaches
        // the listener.
        if (topCard == null || animating) {
            return false;
        }
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                following = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && swipeEnable && Math.abs(dx) > touchSlop) {
                    dragging = true;
                }
                if (dragging && following) {
                    // Rotation scales with the drag, e.g. dx 200 on a 1000 px wide view gives 15 ×
                    // 200 / 1000 = 3°; max(1, …) avoids dividing by zero before layout.
                    float degree = MAX_ROTATION * dx / Math.max(1, getWidth());
                    topCard.setTranslationX(dx);
                    topCard.setTranslationY(dy);
                    topCard.setRotation(degree);
                    if (listener != null) {
                        // A false return stops following, and the card is sent back at once.
                        following = listener.onSwiping(direction(dx), Math.abs(dx), degree);
                        if (!following) {
                            settleBack();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (following) {
                        // With no listener, a drag over a third of the width confirms, e.g. more
                        // than 300 px on a 900 px view.
                        boolean confirm = listener == null ? Math.abs(dx) > getWidth() / 3f
                                : listener.onSwipeConfirm(direction(dx), Math.abs(dx));
                        if (confirm) {
                            swipeAway(direction(dx));
                        } else {
                            settleBack();
                        }
                    }
                } else if (listener != null) {
                    // A release with no drag since the down point counts as a tap.
                    listener.onCardClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settleBack();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private static int direction(float dx) {
        return dx < 0 ? SwipeDirection.LEFT : SwipeDirection.RIGHT;
    }

    private void settleBack() {
        if (topCard != null) {
            // Clears any listener left on this view's animator, since animate() reuses one
            // animator per view and an old end callback would otherwise fire again.
            topCard.animate().translationX(0).translationY(0).rotation(0).setDuration(ANIM_DURATION).setListener(null).start();
        }
    }

    private void swipeAway(final int direction) {
        animating = true;
        // Flies 1.5 widths off to the side, e.g. to -1500 px on a 1000 px view when swiped left,
        // so the card ends fully out of view.
        float toX = (direction == SwipeDirection.LEFT ? -1.5f : 1.5f) * getWidth();
        topCard.animate().translationX(toX).setDuration(ANIM_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The index is advanced and the stack rebuilt only after the animation ends, so
                // the reported index is the new top card; it may equal the count when the last
                // card went.
                animating = false;
                currIndex++;
                loadCards();
                if (listener != null) {
                    listener.onCardChanged(currIndex, direction);
                }
            }
        }).start();
    }
}
