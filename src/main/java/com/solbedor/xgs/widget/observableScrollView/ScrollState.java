/*
 * Three scroll states, passed to ScrollCallbacks.onScrollStateChanged as a single value.
 */
package com.solbedor.xgs.widget.observableScrollView;

/**
 * Scroll State.
 */
public enum ScrollState {
    STOP,
    UP,
    DOWN,
    ;
}
