/*
 * Callback contract that a RangeSeekBar reports to: each change as a low/high pair, plus the start
 * and end of a drag.
 */
package com.solbedor.xgs.widget;

/**
 * Callbacks of RangeSeekBar: the current low/high values and the start and end of a drag.
 */
public interface RangeSeekBarListener {
    void onProgressChanged(RangeSeekBar seekBar, int low, int high);

    void onStartTrackingTouch();

    void onStopTrackingTouch();
}
