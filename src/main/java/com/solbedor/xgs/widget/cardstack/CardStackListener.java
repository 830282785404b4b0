/*
 * Abstract listener whose swipe decisions have defaults: onSwiping always keeps following, and
 * onSwipeConfirm compares the drag distance with threshold. Subclasses must handle taps and card
 * changes.
 */
package com.solbedor.xgs.widget.cardstack;

/**
 * Events of a CardStack. A swipe is confirmed when the card was dragged farther than threshold px.
 */
public abstract class CardStackListener {
    protected final int threshold;

    public CardStackListener(int threshold) {
        this.threshold = threshold;
    }

    /**
     * Called while the top card is dragged.
     *
     * @param direction SwipeDirection.LEFT or RIGHT
     * @param ratio     horizontal drag distance in px
     * @param degree    the card's rotation
     * @return false to stop following the drag, the card then goes back
     */
    public boolean onSwiping(int direction, float ratio, float degree) {
        return true;
    }

    /**
     * Called when the dragged card is let go.
     *
     * @return true to swipe the card away, false to put it back
     */
    public boolean onSwipeConfirm(int direction, float ratio) {
        // The comparison is strict: with threshold 300, a 301 px drag swipes the card away, while
        // exactly 300 puts it back.
        return ratio > threshold;
    }

    /**
     * The top card was tapped.
     */
    public abstract void onCardClick();

    /**
     * A card was swiped away; index is the position of the new top card.
     */
    public abstract void onCardChanged(int index, int direction);
}
