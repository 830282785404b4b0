/*
 * Shows the user's friend list with a letter sidebar for jumping between sections. initView first
 * fills the list from a local database ordered by sortLetters, so cached friends appear at once.
 * Every onResume schedules a GET half a second later. On success, handleData sorts the server
 * list, copies it into the shared list, replaces the cached rows and toggles between the list and
 * the "no friends" layout.
 */
package com.solbedor.xgs.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.friends.adapter.FriendListAdapter;
import com.solbedor.xgs.friends.bean.Friend;
import com.solbedor.xgs.friends.bean.FriendPackage;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.XgsHttpHelper;
import com.solbedor.xgs.widget.FriendSelectSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FriendListFragment extends Fragment{
	@ViewInject(R.id.friendLayout)
	private FrameLayout friendLayout;
	@ViewInject(R.id.noFriendLayout)
	private LinearLayout noFriendLayout;
	@ViewInject(R.id.friend_list)
	private ListView fListView;
	@ViewInject(R.id.dialog)
	private TextView dialog;
	@ViewInject(R.id.sidebar)
	private FriendSelectSideBar  sideBar;
	
	private FriendListAdapter fAdapter =null;
	
	private Handler handler = new Handler();
	/**
	 * Given to FriendListAdapter in initView and later refilled in place by handleData, never
	 * reassigned.
	 */
	private List<Friend> mList;
	
	/**
	 * Opened in initView and reused by handleData, so initView must run before any response is
	 * handled.
	 */
	DbUtils db;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_friend_list, container, false);
        ViewUtils.inject(this, view); 
        initView();
        return view;
        
    }
	private void initView(){

        sideBar.setTextView(dialog);
 		sideBar.setOnTouchingLetterChangedListener(new FriendSelectSideBar.OnTouchingLetterChangedListener() {
	
 			@Override
 			public void onTouchingLetterChanged(String s) {
 				// The touched letter's first character picks the section. A result of -1 means no
 				// friend there, and the list stays where it is.
 				int position = fAdapter.getPositionForSection(s.charAt(0));
 				if(position != -1){
 					fListView.setSelection(position);
 				}
 				
 			}
 		});

			db = DbUtils.create(this.getActivity(), AppContext.getUserDbName());
			try {
				// Falls back to an empty list on a null result or a database error, so the adapter
				// always gets a non-null list.
				mList = db.findAll(Selector.from(Friend.class).orderBy("sortLetters"));
				if(mList == null){
					mList = new ArrayList<Friend>();
				}
			} catch (DbException e) {
				mList = new ArrayList<Friend>();
				e.printStackTrace();
			}

		fAdapter = new FriendListAdapter(mList, getActivity());
		fListView.setAdapter(fAdapter);
	}
	
	/**
	 * 加载数据
	 * @param url
	 * 
	 */
	private void getData(String url){
		RequestParams params = RequestDataHelper.getBasiceParams();
		XgsHttpHelper.getDataByGet(url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(final ResponseInfo<String> rs) {
				System.out.println(rs.result);
				// Posting through the fragment's Handler, created on the main thread, lets
				// handleData touch views.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {	
						 handleData(rs.result);
					}
				}, 500);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				try{
				// Wrapped because getActivity() can be null when the request fails after the
				// fragment has detached.
				Toast.makeText(getActivity(), "获取信息失败", 0)
						.show();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}, getActivity());
	}
	/**
	 * 处理数据
	 * @param inputStr
	 */
	private void handleData(String inputStr){
		FriendPackage fpackage = FriendPackage.getFriendPackage(inputStr);
		// Only ret == 1 is handled. For any other value, the list and cache stay as they were.
		if(fpackage.getRet() == 1){
			ArrayList<Friend> flist = fpackage.getMlist();
			// Sorts by sortLetters in ascending order, the same order initView uses when reading
			// from the database.
			Collections.sort(flist, new Comparator<Friend>(){

				@Override
				public int compare(Friend lhs, Friend rhs) {
					return lhs.getSortLetters().compareTo(rhs.getSortLetters());
				}
			});
			if(flist.size() != 0){
				friendLayout.setVisibility(FrameLayout.VISIBLE);
				noFriendLayout.setVisibility(LinearLayout.GONE);
				mList.clear();
				for(int i=0;i<flist.size();i++){
					mList.add(flist.get(i));
				}
				//更新数据库中数据
				try{
					if(mList.size() > 0){
						// The whole table is cleared, then the fresh list is saved, so the cache
						// always mirrors the last successful response.
						db.deleteAll(Friend.class);
						db.saveAll(mList);
					}
				}catch(DbException e){
					e.printStackTrace();
				}
				
				
			}else{
				//没有好友时清空数据库中的记录
				
				try {
					db.deleteAll(Friend.class);
					
					// The layout switch sits inside the try, so if deleteAll throws, the old list
					// stays visible.
					friendLayout.setVisibility(FrameLayout.GONE);
					noFriendLayout.setVisibility(LinearLayout.VISIBLE);
				} catch (DbException e) {
					e.printStackTrace();
				}
				
			}
			fAdapter.notifyDataSetChanged(); 
			
		}
		
	}
	@Override
	public void onResume() {
		// Fetches again on every resume, half a second later, so returning to this screen picks up
		// server changes.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getData("http://api.nearby.example/api.php/Friend/get_friend_list");
			}
		}, 500);
		super.onResume();
	}
	
}
