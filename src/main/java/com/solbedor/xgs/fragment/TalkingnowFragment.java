/*
 * Hosts the talk screen's header and a ViewPager with three child fragments: latest at index 0,
 * occupation at 1 and hot at 2. Swiping pages and tapping header tabs both go through
 * setSelectedHeaderTab, which records the current index and recolours the tabs.
 * Scroll2TopAndRefresh uses that index to tell the visible child to scroll up and refresh. The
 * edit and channel buttons start other activities.
 */
package com.solbedor.xgs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.adapter.FragmentListAdapter;
import com.solbedor.xgs.ui.ChooseChannelActivity;
import com.solbedor.xgs.presentation.ui.PublishPostsActivity;

import java.util.ArrayList;
import java.util.List;

/*
 * type:0 = 最新  1 = 同职  2 = 最热
 */
public class TalkingnowFragment extends Fragment {

	private static final String TAG = "TalkingnowFragmentActivity";

	@ViewInject(R.id.viewPager)
	private ViewPager mPager;

	@ViewInject(R.id.title_talkingnow_channel)
	private TextView title_talkingnow_channel;
	@ViewInject(R.id.rl_talkingnow_channel)
	private RelativeLayout rl_talkingnow_channel;
	@ViewInject(R.id.menu_talkingnow_type_lastest)
	private TextView menuTypeLastest;
	@ViewInject(R.id.menu_talkingnow_type_hot)
	private TextView menuTypeOccu;
	@ViewInject(R.id.menu_talkingnow_type_topic)
	private TextView menuTypeHot;
	@ViewInject(R.id.menu_talkingnow_type)
	private View menuType;
	@ViewInject(R.id.menu_talkingnow_channel)
	private ImageView menuChannel;
	@ViewInject(R.id.menu_talkingnow_edit)
	private ImageView menuEdit;
	@ViewInject(R.id.channel_fragment)
	private LinearLayout channel_fragment;

	// 定义Fragment页面
	Fragment fragLatest, fragOccu, fragHot;
	public static final int num = 3;
	private ArrayList<Fragment> fragmentsList;

	private int position_one;
	private int currIndex = 0;
	private int offset = 0;

	/**
	 * Index read by Scroll2TopAndRefresh; it is set only by InitViewPager and
	 * setSelectedHeaderTab.
	 */
	private int currentFragIndex;//当前页

	// 频道Fragment
	private TalkingnowChildChannelFragment fragChannel;
	private boolean isShownChannelFrag = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_main_talkingnow, container, false);
        ViewUtils.inject(this, view);
		InitTextView(view);
		InitViewPager(view);
        TranslateAnimation animation = new TranslateAnimation(position_one, offset,
                0, 0);
        animation.setFillAfter(true);
        animation.setDuration(300);
		return view;
	}

	private void InitTextView(View parentView) {
		// Tab indices match the page order in InitViewPager; the header view injected as
		// menuTypeOccu selects page 1.
		menuTypeLastest.setOnClickListener(new OnTypeClickListener(0));
		menuTypeOccu.setOnClickListener(new OnTypeClickListener(1));
		menuTypeHot.setOnClickListener(new OnTypeClickListener(2));
	}

	private void InitViewPager(View parentView) {
		fragmentsList = new ArrayList<Fragment>();
		fragLatest = new TalkingnowChildLatestFragment();
		fragOccu = new TalkingnowChildOccuFragment();
		fragHot = new TalkingnowChildHotFragment();
		fragmentsList.add(fragLatest);
		fragmentsList.add(fragOccu);
		fragmentsList.add(fragHot);
		// Uses the child fragment manager because these pages live inside this fragment.
		mPager.setAdapter(new FragmentListAdapter(getChildFragmentManager(), fragmentsList));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

        mPager.setCurrentItem(0);
        // Set directly rather than left to the page listener, which is not told when the pager
        // stays on its first item.
        currentFragIndex = 0;
	}

	protected void setSelectedHeaderTab(int index) {
		currIndex = index;
		currentFragIndex = index;
		// The selected tab's text is red and the others white; index 2, for example, sets the
		// topic background and turns menuTypeHot red. An index outside 0 to 2 only updates the
		// stored indices.
		int red = getResources().getColor(R.color.red);
		int white = getResources().getColor(R.color.white);
		switch (index) {
		case 0:
			menuType.setBackgroundResource(R.drawable.nd_menu_talkingnow_latest);
			menuTypeLastest.setTextColor(red);
			menuTypeHot.setTextColor(white);
			menuTypeOccu.setTextColor(white);
			break;
		case 1:
			menuType.setBackgroundResource(R.drawable.nd_menu_talkingnow_hot);
			menuTypeLastest.setTextColor(white);
			menuTypeHot.setTextColor(white);
			menuTypeOccu.setTextColor(red);
			break;
		case 2:
			menuType.setBackgroundResource(R.drawable.nd_menu_talkingnow_topic);
			menuTypeLastest.setTextColor(white);
			menuTypeHot.setTextColor(red);
			menuTypeOccu.setTextColor(white);
			break;
		}
	}

	@OnClick(R.id.menu_talkingnow_edit)
	public void onClickEdit(View view){
		Intent intent = new Intent();
		intent.setClass(view.getContext(), PublishPostsActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.menu_talkingnow_channel)
	public void onClickChannel(View view){
		Intent intent = new Intent();
		intent.setClass(view.getContext(), ChooseChannelActivity.class);
		intent.putExtra("not_publish",true);
		startActivity(intent);
	}

	public void Scroll2TopAndRefresh(){//从外部点击时，返回顶部并且刷新
		FragmentManager fm = getChildFragmentManager();
		List<Fragment> fList = fm.getFragments();
		// The bound check keeps get in range when the child manager's list holds fewer fragments
		// than the index; the lookup assumes that list's order matches the page order.
		if(currentFragIndex < fList.size()) {
			Fragment f = fList.get(currentFragIndex);
			// Only children implementing IntScroll2TopRefresh respond; they scroll to the top
			// first and then start a refresh.
			if(f instanceof IntScroll2TopRefresh){
				((IntScroll2TopRefresh)f).scroll2Top();
				((IntScroll2TopRefresh)f).getRefreshData();
			}
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int index) {
			setSelectedHeaderTab(index);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	public class OnTypeClickListener implements View.OnClickListener {
		private int index = 0;

		public OnTypeClickListener(int i) {
            index = i;
		}

		@Override
		public void onClick(View v) {
			// setSelectedHeaderTab is also called here, beside onPageSelected, so the header
			// updates even when the tapped page is already current and no page change fires.
			mPager.setCurrentItem(index);
			setSelectedHeaderTab(index);
		}
	}
}
