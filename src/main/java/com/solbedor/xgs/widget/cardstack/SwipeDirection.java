/*
 * Int constants for the two swipe sides; isLeft tests for LEFT, so every other value reads as not
 * left.
 */
package com.solbedor.xgs.widget.cardstack;

/**
 * Directions a card is swiped in, as passed to CardStackListener.
 */
public class SwipeDirection {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    public static boolean isLeft(int direction) {
        return direction == LEFT;
    }
}
