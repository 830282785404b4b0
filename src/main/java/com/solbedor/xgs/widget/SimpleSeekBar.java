/*
 * Draws a single-thumb bar and reports the thumb position as an integer between minProgress and
 * maxProgress. The thumb centre is kept in pixels (thumbPos) and also as a 0–100 percentage of the
 * track, which onMeasure uses to place the thumb again after a width change. A touch on the thumb
 * row moves the thumb at once when it lands off the thumb, and drags it when the down lands on the
 * thumb. Each change invalidates the view, and onDraw paints and notifies the listener.
 */
package com.solbedor.xgs.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solbedor.xgs.R;

import java.math.BigDecimal;

public class SimpleSeekBar extends View{
	private Drawable bgNormal, bgProgress, thumb;
	private int bgWidth, bgHeight, thumbWidth, thumbHeight;
	/**
	 * Pixel x of the thumb centre, kept between thumbWidth / 2 and trackWidth + thumbWidth / 2.
	 */
	private double thumbPos = 0.0;
	private int trackWidth = 0;
	private SeekBarListener listener;
	private int thumbTop = 0;
	/**
	 * Area code from the last ACTION_DOWN, reset to 0 on ACTION_UP; only code 1 lets moves drag
	 * the thumb.
	 */
	private int touchedThumb = 0;
	private double percent = 0;
	public int minProgress = 0;
	public int maxProgress = 100;

	public SimpleSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final Resources res = getResources();
		bgNormal = res.getDrawable(R.drawable.seekbarpressure_bg_normal);
		bgProgress = res.getDrawable(R.drawable.seekbarpressure_bg_progress);
		thumb = res.getDrawable(R.drawable.seekbarpressure_thumb);
		bgWidth = bgNormal.getIntrinsicWidth();
		bgHeight = bgNormal.getIntrinsicHeight();
		thumbWidth = thumb.getIntrinsicWidth();
		thumbHeight = thumb.getIntrinsicHeight();
	}
	
	public SimpleSeekBar(Context context) {
		this(context, null);
	}

	public SimpleSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wSize = measureSize(widthMeasureSpec);
		bgWidth = wSize;
		thumbPos = thumbWidth / 2;
		// The track is the width minus one thumb, and the thumb is rebuilt from percent, e.g.
		// width 200, thumb 20, percent 50 gives 0.5 * 180 + 10 = 100.
		trackWidth = bgWidth - thumbWidth;
		thumbPos = roundTwo(percent / 100.0 * trackWidth) + thumbWidth / 2;
		setMeasuredDimension(wSize, thumbTop + thumbHeight + 2);
	}

	private int measureSize(int measureSpec) {
		return MeasureSpec.getSize(measureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int top = thumbTop + thumbHeight / 2 - bgHeight / 2;
		int bottom = top + bgHeight;
		bgNormal.setBounds(thumbWidth / 2, top, bgWidth - thumbWidth / 2, bottom);
		bgNormal.draw(canvas);

		// The progress fill runs from the track start to the thumb centre.
		bgProgress.setBounds(thumbWidth / 2, top, (int)thumbPos, bottom);
		bgProgress.draw(canvas);
		
		thumb.setBounds((int) (thumbPos - thumbWidth / 2), thumbTop, (int) (thumbPos + thumbWidth / 2), thumbTop + thumbHeight);
		thumb.draw(canvas);
		
		// Turned back into a percentage and truncated by the int cast below; the listener hears
		// this on every draw, not only after a move.
		double currentPercent = roundTwo((thumbPos - thumbWidth / 2) * 100 / trackWidth);
		if(listener != null){
			listener.onProgressChanged(SimpleSeekBar.this, percentToValue((int)currentPercent));
		}
	}
	
	public void setMaxProgress(int max) {
		this.maxProgress = max;
	}
	
	public void setMinProgress(int min) {
		this.minProgress = min;
	}
	
	/**
	 * Here there is no +1 in the formula: min 0, max 200, percent 49 gives 200 * 49 / 100 = 98,
	 * while 0 and 100 map exactly to the bounds.
	 */
	private int percentToValue(int percent) {
		int result = minProgress;
		if(percent == 0) {
			result = minProgress;
		} else if(percent == 100) {
			result = maxProgress;
		} else {
			int diff = maxProgress - minProgress;
			result = diff * percent / 100 + minProgress;
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if(listener != null)
				listener.onStartTrackingTouch();
			touchedThumb = touchedArea(event);
			// A down anywhere on the row but off the thumb jumps the thumb there; later moves do
			// not drag it, because touchedThumb is 3 rather than 1.
			if (touchedThumb == 3) {
				setOffsetLow(event);
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (touchedThumb == 1) {
				setOffsetLow(event);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if(listener != null)
				listener.onStopTrackingTouch();
			// Cleared so the next gesture starts with no thumb selected.
			touchedThumb = 0;
		}
		return true;
	}
	
	/**
	 * Clamps the touch x to the track ends, keeps the position rounded to two decimals and updates
	 * percent so the next measure keeps the thumb there.
	 */
	private void setOffsetLow(final MotionEvent event) {
		if (event.getX() < 0) {
			thumbPos = thumbWidth / 2;
		} else if (event.getX() <= thumbWidth / 2) {
			thumbPos = thumbWidth / 2;
		} else if (event.getX() >= bgWidth - thumbWidth / 2) {
			thumbPos = trackWidth + thumbWidth / 2;
		} else {
			thumbPos = (double) event.getX();
			thumbPos = roundTwo(thumbPos);
		}
		percent = (thumbPos - thumbWidth / 2) * 100 / trackWidth;
		refresh();
	}

	/**
	 * 滑动的区域
	 * 
	 * @param event
	 * @return 1, 低position拖动区域<br>
	 *         3, 非position包含区域<br>
	 *         0, 不可控制区域<br>
	 */
	public int touchedArea(final MotionEvent event) {
		// The thumb test runs first, so a touch on the thumb returns 1 even though it also lies on
		// the row.
		int top = thumbTop;
		int bottom = thumbHeight + thumbTop;
		if (event.getY() >= top && event.getY() <= bottom && event.getX() >= (thumbPos - thumbWidth / 2)
				&& event.getX() <= (thumbPos + thumbWidth / 2)) {
			return 1;
		}
		if (event.getY() >= top && event.getY() <= bottom && event.getX() >= 0 && event.getX() <= bgWidth) {
			return 3;
		}
		return 0;
	}

	private void refresh() {
		invalidate();
	}
	
	public void setProgressLow(int low) {
		if(low > maxProgress || low < minProgress) {
			throw new IllegalArgumentException("进度不在可选范围内");
		}
		double low2 = 0;
		if(low == minProgress) {
			low2 = 0;
		} else if(low == maxProgress) {
			low2 = 100;
		} else {
			// Integer division: min 0, max 3, low 2 gives 200 / 3 = 66, stored as 66.0.
			low2 = (low - minProgress) * 100 / (maxProgress - minProgress);
		}
		percent = low2;
		// While trackWidth is still 0 before measuring, only percent matters; onMeasure turns it
		// into a position.
		thumbPos = roundTwo(low2 / 100 * trackWidth) + thumbWidth / 2;
		refresh();
	}

	public void setOnSeekBarChangeListener(SeekBarListener seekBarChangeListener) {
		this.listener = seekBarChangeListener;
	}
	
	/**
	 * The exact binary value of num is rounded half up to two decimals.
	 */
	public double roundTwo(double num) {
		BigDecimal bd = new BigDecimal(num);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		return bd.doubleValue();
	}
}
