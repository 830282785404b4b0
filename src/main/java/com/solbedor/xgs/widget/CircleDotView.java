/*
 * Row of dot page indicators. setDotCount rebuilds the row with one dot per page, selects the
 * first dot and hides the row when there is exactly one dot. setSelectView then marks the dot at
 * the given index as the only selected one.
 */
package com.solbedor.xgs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbedor.xgs.R;

public class CircleDotView extends LinearLayout {

	int dotCount;

	public CircleDotView(Context context) {
		super(context);
	}

	@Override
	public boolean isInEditMode() {
		return true;
	}

	public CircleDotView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDotCount(int dotCount, Context context) {
		removeAllViews();
		// A count of 0 leaves the row visible but empty.
		if (dotCount == 1){
            setVisibility(GONE);
        }else{
            setVisibility(VISIBLE);
        }

		this.dotCount = dotCount;
		for (int i = 0; i < dotCount; i++) {
			ImageView image = new ImageView(context);
			image.setBackgroundResource(R.drawable.dot_selector);
			if (i == 0) {
				image.setSelected(true);
			}
			addView(image);

			// addView without params gives the image LinearLayout.LayoutParams, so the cast holds;
			// the size and margin values are raw pixels.
			LayoutParams params = (LayoutParams) image.getLayoutParams();
			params.width = 10;
			params.height = 10;
			params.setMargins(20, 0, 0, 0);
			image.setLayoutParams(params);

		}
	}

	public void setSelectView(int index) {
		// Uses the count from setDotCount, so that must run first; an index outside 0 to dotCount
		// - 1 leaves every dot unselected.
		for (int i = 0; i < dotCount; i++) {
			if (index == i) {
				getChildAt(i).setSelected(true);
			} else {
				getChildAt(i).setSelected(false);
			}
		}

	}
}
