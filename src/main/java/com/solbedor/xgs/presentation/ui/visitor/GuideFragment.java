/*
 * Shows one full-screen guide image for each page. GuidePagerAdapter creates an instance with a
 * page index, and onCreateView looks that index up in GuideWelcomeActivity.pageItems and shows it
 * in a center-cropped ImageView that fills its parent.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

@SuppressLint("ValidFragment")
public class GuideFragment extends Fragment {
	private int position;

	/**
	 * This constructor leaves position at 0, so an instance built this way shows the first entry
	 * of pageItems.
	 */
	public GuideFragment() {

	}

	GuideFragment(int position) {
		this.position = position;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ImageView iv = new ImageView(getActivity());
		iv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setImageResource(GuideWelcomeActivity.pageItems[position]);
		return iv;
	}
}
