/*
 * Callback contract that a SimpleSeekBar reports to: each value change, plus the start and end of
 * a drag.
 */
package com.solbedor.xgs.widget;

/**
 * Callbacks of SimpleSeekBar: the current value and the start and end of a drag.
 */
public interface SeekBarListener {
    void onProgressChanged(SimpleSeekBar seekBar, int progress);

    void onStartTrackingTouch();

    void onStopTrackingTouch();
}
