/*
 * Draws a horizontal bar with two draggable thumbs that choose a sub-range, and reports that range
 * as integers between minProgress and maxProgress. Thumb centres are kept as pixel x positions
 * (lowPos, highPos) and also as 0–100 percentages of the track, so onMeasure can rebuild the pixel
 * positions whenever the width changes. touchedArea classifies each ACTION_DOWN, and the stored
 * area code decides what later moves drag. Touch and setter changes end in invalidate, and onDraw
 * both paints and notifies the listener with values derived from the current positions.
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

public class RangeSeekBar extends View{
	private Drawable bgNormal, bgProgress, thumbLow, thumbHigh;
	/**
	 * bgWidth starts as the drawable's intrinsic width but is replaced by the measured view width
	 * in onMeasure; the thumb sizes stay intrinsic.
	 */
	private int bgWidth, bgHeight, thumbWidth, thumbHeight;
	/**
	 * Pixel x of the low thumb's centre, kept between thumbWidth / 2 and trackWidth + thumbWidth /
	 * 2.
	 */
	private double lowPos = 0.0;
	private double highPos = 0.0;
	/**
	 * Distance the thumb centres can travel, bgWidth - thumbWidth; it is 0 until the first
	 * onMeasure.
	 */
	private int trackWidth = 0;
	private RangeSeekBarListener rangeListener;
	private int thumbTop = 0;
	/**
	 * Area code from touchedArea at the last ACTION_DOWN; ACTION_MOVE only drags for codes 1 and
	 * 2.
	 */
	private int touchedThumb = 0;
	/**
	 * Positions as percentages of trackWidth; they survive re-measurement and are what the
	 * progress setters leave behind before the view has a width.
	 */
	private double lowPercent = 0, highPercent = 100;
	/**
	 * Bounds of the reported values; changing them does not move the thumbs, only later
	 * conversions.
	 */
	public int minProgress = 0;
	public int maxProgress = 100;

	public RangeSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final Resources res = getResources();
		bgNormal = res.getDrawable(R.drawable.seekbarpressure_bg_normal);
		bgProgress = res.getDrawable(R.drawable.seekbarpressure_bg_progress);
		thumbLow = res.getDrawable(R.drawable.seekbarpressure_thumb);
		thumbHigh = res.getDrawable(R.drawable.seekbarpressure_thumb);
		bgWidth = bgNormal.getIntrinsicWidth();
		bgHeight = bgNormal.getIntrinsicHeight();
		thumbWidth = thumbLow.getIntrinsicWidth();
		thumbHeight = thumbLow.getIntrinsicHeight();
	}
	
	public void setMinProgress(int minProgress) {
		this.minProgress = minProgress;
	}
	
	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}
	
	public RangeSeekBar(Context context) {
		this(context, null);
	}

	public RangeSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the width spec's size is used; the height is always the thumb height plus two
		// pixels, whatever the height spec says.
		int wSize = measureSize(widthMeasureSpec);
		bgWidth = wSize;
		highPos = bgWidth - thumbWidth / 2;
		lowPos = thumbWidth / 2;
		// Example: width 300 and thumbWidth 31 give thumbWidth / 2 = 15 (integer division) and
		// trackWidth 269.
		trackWidth = bgWidth - thumbWidth;
		// Positions are rebuilt from the stored percentages, so a low thumb at 25 percent lands at
		// 0.25 * 269 = 67.25, plus 15, giving 82.25 px.
		lowPos = roundTwo(lowPercent / 100.0 * trackWidth) + thumbWidth / 2;
		highPos = roundTwo(highPercent / 100.0 * trackWidth) + thumbWidth / 2;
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
		// The bar is centred vertically on the thumb row and inset by half a thumb at each end, so
		// a thumb centre can reach either end.
		int top = thumbTop + thumbHeight / 2 - bgHeight / 2;
		int bottom = top + bgHeight;
		bgNormal.setBounds(thumbWidth / 2, top, bgWidth - thumbWidth / 2, bottom);
		bgNormal.draw(canvas);

		bgProgress.setBounds((int)lowPos, top, (int)highPos, bottom);
		bgProgress.draw(canvas);
		
		thumbLow.setBounds((int) (lowPos - thumbWidth / 2), thumbTop, (int) (lowPos + thumbWidth / 2), thumbTop + thumbHeight);
		thumbLow.draw(canvas);

		thumbHigh.setBounds((int) (highPos - thumbWidth / 2), thumbTop, (int) (highPos + thumbWidth / 2), thumbTop + thumbHeight);
		thumbHigh.draw(canvas);
		
		// Pixel positions are turned back into percentages here; the int casts below truncate, so
		// 24.99 becomes 24.
		double currentLow = roundTwo((lowPos - thumbWidth / 2) * 100 / trackWidth);
		double currentHigh = roundTwo((highPos - thumbWidth / 2) * 100 / trackWidth);
		// The listener is called on every draw, not only when a thumb moves, so it also fires
		// after layout or any other invalidation.
		if(rangeListener != null){
			rangeListener.onProgressChanged(RangeSeekBar.this, percentToValue((int)currentLow), percentToValue((int)currentHigh));
		}
	}
	
	/**
	 * 0 and 100 map exactly to the bounds; between them the result is (max - min) * (percent + 1)
	 * / 100 + min in integer arithmetic, e.g. min 0, max 200, percent 49 gives 200 * 50 / 100 =
	 * 100.
	 */
	private int percentToValue(int percent) {
		int result = minProgress;
		if(percent == 0) {
			result = minProgress;
		} else if(percent == 100) {
			result = maxProgress;
		} else {
			int diff = maxProgress - minProgress;
			result = diff * (percent + 1) / 100 + minProgress;
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if(rangeListener != null)
				rangeListener.onStartTrackingTouch();
			touchedThumb = touchedArea(event);
			// A down in area 3 jumps the low thumb to the touch x and a down in area 4 jumps the
			// high thumb, clamped to the track.
			if (touchedThumb == 3) {
				if (event.getX() < 0) {
					lowPos = thumbWidth / 2;
				} else if (event.getX() <= thumbWidth / 2) {
					lowPos = thumbWidth / 2;
				} else if (event.getX() > bgWidth - thumbWidth / 2) {
					lowPos = trackWidth + thumbWidth / 2;
				} else {
					lowPos = (double) event.getX();
					lowPos = roundTwo(lowPos);
				}
			} else if (touchedThumb == 4) {
				if (event.getX() >= bgWidth - thumbWidth / 2) {
					highPos = trackWidth + thumbWidth / 2;
				} else {
					highPos = (double) event.getX();
					highPos = roundTwo(highPos);
				}
			}
			// Percentages are refreshed after each change, so the next onMeasure keeps the thumbs
			// where the user left them.
			storePercents();
			refresh();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (touchedThumb == 1) {
				if (event.getX() < 0) {
					lowPos = thumbWidth / 2;
				} else if (event.getX() <= thumbWidth / 2) {
					lowPos = thumbWidth / 2;
				} else if (event.getX() >= bgWidth - thumbWidth / 2) {
					lowPos = trackWidth + thumbWidth / 2;
					highPos = lowPos;
				} else {
					lowPos = (double) event.getX();
					lowPos = roundTwo(lowPos);
					// When the low thumb reaches or passes the high one it pushes it along,
					// keeping lowPos <= highPos.
					if ((highPos - lowPos) <= 0) {
						if (lowPos <= trackWidth + thumbWidth / 2) {
							highPos = lowPos;
						} else {
							highPos = trackWidth + thumbWidth / 2;
						}
					}
				}
			} else if (touchedThumb == 2) {
				// Dragging the high thumb past the left end collapses both thumbs onto the left
				// end.
				if (event.getX() < thumbWidth / 2) {
					highPos = thumbWidth / 2;
					lowPos = thumbWidth / 2;
				} else if (event.getX() > bgWidth - thumbWidth / 2) {
					highPos = trackWidth + thumbWidth / 2;
				} else {
					highPos = (double) event.getX();
					highPos = roundTwo(highPos);
					// Mirror of the low-thumb case: a high thumb that reaches the low one pulls it
					// along.
					if ((highPos - lowPos) <= 0) {
						if (highPos >= thumbWidth / 2) {
							lowPos = highPos;
						} else {
							lowPos = thumbWidth / 2;
						}
					}
				}
			}
			storePercents();
			refresh();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if(rangeListener != null)
				rangeListener.onStopTrackingTouch();
		}
		// Returning true for every action keeps the later MOVE and UP events of a gesture coming
		// to this view.
		return true;
	}

	/**
	 * 滑动的区域
	 * 
	 * @param event
	 * @return 1, 低position点<br>
	 *         2, 高position点<br>
	 *         3, 非position包含区域<br>
	 *         4, 非position包含区域<br>
	 *         0, 全部拖动区域<br>
	 *         5, 不可控制区域<br>
	 */
	public int touchedArea(final MotionEvent event) {
		// The tests run in order, so where the two thumbs overlap a touch counts as the low thumb.
		int top = thumbTop;
		int bottom = thumbHeight + thumbTop;
		if (event.getY() >= top && event.getY() <= bottom && event.getX() >= (lowPos - thumbWidth / 2)
				&& event.getX() <= (lowPos + thumbWidth / 2)) {
			return 1;
		}

		if (event.getY() >= top && event.getY() <= bottom && event.getX() >= (highPos - thumbWidth / 2)
				&& event.getX() <= (highPos + thumbWidth / 2)) {
			return 2;
		}

		// 非上面两个position包含区域，根据一半来分
		if (event.getY() >= top && event.getY() <= bottom
				&& ((event.getX() >= 0 && event.getX() < (lowPos - thumbWidth / 2))
				|| (event.getX() > (lowPos + thumbWidth / 2) && event.getX() <= ((double) (highPos + lowPos) / 2)))) {
			// Example with thumbWidth 31, low at 50 and high at 250: the split is at 150, so a row
			// touch at x 120 returns 3 and one at x 180 returns 4.
			return 3;
		}

		if (event.getY() >= top
				&& event.getY() <= bottom
				&& ((event.getX() > ((double) (highPos + lowPos) / 2) && event.getX() < (highPos - thumbWidth / 2))
				|| (event.getX() > (highPos + thumbWidth / 2) && event.getX() <= bgWidth))) {
			return 4;
		}

		// 全部拖动区
		if (event.getX() >= 0 && event.getX() <= bgWidth && event.getY() >= top && event.getY() <= bottom) {
			// Only in-row points within 0..bgWidth that the area tests above miss get 0; anything
			// else gives 5.
			return 0;
		}

		return 5;
	}

	private void refresh() {
		invalidate();
	}

	private void storePercents() {
		// Skipped while trackWidth is 0, before the first measure, so the stored percentages are
		// not replaced by the result of dividing by zero.
		if (trackWidth > 0) {
			lowPercent = (lowPos - thumbWidth / 2) * 100 / trackWidth;
			highPercent = (highPos - thumbWidth / 2) * 100 / trackWidth;
		}
	}
	
	public void setProgressLow(int low) {
		// Values outside minProgress..maxProgress throw; the low value is not compared with the
		// high thumb.
		if(low > maxProgress || low < minProgress) {
			throw new IllegalArgumentException("进度不在可选范围内");
		}
		double low2 = 0;
		if(low == minProgress) {
			low2 = 0;
		} else if(low == maxProgress) {
			low2 = 100;
		} else {
			// The right side is integer arithmetic, so min 0, max 3, low 1 gives 100 / 3 = 33,
			// stored as 33.0.
			low2 = (low - minProgress) * 100 / (maxProgress - minProgress);
		}
		lowPercent = low2;
		// Before the first measure trackWidth is 0 and lowPos is only half a thumb, but onMeasure
		// later rebuilds it from lowPercent.
		lowPos = roundTwo(low2 / 100 * trackWidth) + thumbWidth / 2;
		refresh();
	}
	
	public void setProgressHigh(int progress) {
		if(progress > maxProgress || progress < minProgress) {
			throw new IllegalArgumentException("进度不在可选范围内");
		}
		double progress2 = 0;
		if(progress == minProgress) {
			progress2 = 0;
		} else if(progress == maxProgress) {
			progress2 = 100;
		} else {
			progress2 = (progress - minProgress) * 100 / (maxProgress - minProgress);
		}
		highPercent = progress2;
		highPos = roundTwo(progress2 / 100 * trackWidth) + thumbWidth / 2;
		refresh();
	}

	public void setOnSeekBarChangeListener(RangeSeekBarListener seekBarChangeListener) {
		this.rangeListener = seekBarChangeListener;
	}
	
	/**
	 * new BigDecimal(double) takes the exact binary value, which is then rounded half up to two
	 * decimals, e.g. 82.256 becomes 82.26.
	 */
	public static double roundTwo(double num) {
		BigDecimal bd = new BigDecimal(num);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		return bd.doubleValue();
	}
}
