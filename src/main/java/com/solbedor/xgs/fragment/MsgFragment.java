/*
 * Hosts a two-page ViewPager, with recent chats first and the friend list second, under a header
 * with one tab per page. Tab clicks and page swipes both go through setSelectedHeaderTab, which
 * restyles the header and records the visible page in currentFragIndex and the static
 * currentFragment. Scroll2TopAndRefresh uses that index to ask the visible child to scroll to the
 * top and reload when it implements IntScroll2TopRefresh.
 */
package com.solbedor.xgs.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.adapter.FragmentListAdapter;
import com.solbedor.xgs.presentation.module.im.ui.ChatAllHistoryFragment;

import java.util.ArrayList;
import java.util.List;

public class MsgFragment extends Fragment {

	@ViewInject(R.id.viewPager)
	private ViewPager mPager;
	
	@ViewInject(R.id.menu_msg)
	private TextView menuMsg;
	@ViewInject(R.id.menu_friend)
	private TextView menuFriend;
	@ViewInject(R.id.menu_msg_type)
	private View menuType;
	
	public Fragment fragMsg;
	public Fragment fragFriend;
	
	private ArrayList<Fragment> fragmentsList;
	public static final int num = 2;
	/**
	 * Static, so it is shared by every MsgFragment instance and outlives any one of them.
	 */
	public static Fragment currentFragment = null;
	
	/**
	 * Index of the visible page: 0 is chats and 1 is friends, matching the order the pages are
	 * added in InitView.
	 */
	private int currentFragIndex;

	@ViewInject(R.id.rl_talkingnow_channel)
	private RelativeLayout rl_talkingnow_channel;
	@ViewInject(R.id.title_talkingnow_channel)
	private TextView title_talkingnow_channel;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_msg, container, false);
		ViewUtils.inject(this, view); // 注入view和事件

		InitTextView(view);
		InitView(view);
		return view;
	}
	
	private void InitTextView(View parentView) {
		menuMsg.setOnClickListener(new OnTypeClickListener(0));
		menuFriend.setOnClickListener(new OnTypeClickListener(1));
	}
	
	private void InitView(View parentView) {
		fragmentsList = new ArrayList<Fragment>();
		fragMsg= new ChatAllHistoryFragment();
		fragFriend = new FriendListFragment();
		fragmentsList.add(fragMsg);
		fragmentsList.add(fragFriend);

		// The child fragment manager keeps the pages nested in this fragment.
		mPager.setAdapter(new FragmentListAdapter(getChildFragmentManager(), fragmentsList));

		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

		mPager.setCurrentItem(0);
		// Set directly rather than through setSelectedHeaderTab, so the header styling is not
		// changed here.
		currentFragment = fragMsg;
		currentFragIndex = 0;
	}
	
	
	public class OnTypeClickListener implements View.OnClickListener {
		private int index = 0;

		public OnTypeClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// When this changes the page, onPageSelected also calls setSelectedHeaderTab; the
			// second call applies the same settings, so the result is unchanged.
			mPager.setCurrentItem(index);
			setSelectedHeaderTab(index);
		}
	}

	protected void setSelectedHeaderTab(int index) {
		currentFragIndex = index;
		switch (index) {
		case 0:
			menuType.setBackgroundResource(R.drawable.nd_menu_msg);
			menuMsg.setTextColor(getResources().getColor(R.color.red));
			menuFriend.setTextColor(getResources().getColor(R.color.white));
			currentFragment = fragmentsList.get(0);
			break;
		case 1:
			menuType.setBackgroundResource(R.drawable.nd_menu_friend);
			menuMsg.setTextColor(getResources().getColor(R.color.white));
			menuFriend.setTextColor(getResources().getColor(R.color.red));
			currentFragment = fragmentsList.get(1);
			break;
		// Indexes other than 0 and 1 still update currentFragIndex but change nothing else.
		default:
			break;
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			setSelectedHeaderTab(index);
		}
	}

	public void Scroll2TopAndRefresh(){
		FragmentManager fm = getChildFragmentManager();
		List<Fragment> fList = fm.getFragments();
		// Reads the child manager's own fragment list, so it relies on that list's order matching
		// the page order; the size check only skips the call when the index falls outside the
		// list.
		if (currentFragIndex < fList.size() ) {
			Fragment f = fList.get(currentFragIndex);
			if (f instanceof IntScroll2TopRefresh) {
				((IntScroll2TopRefresh)f).scroll2Top();
				((IntScroll2TopRefresh)f).getRefreshData();
			}
		}
	}
    
}
