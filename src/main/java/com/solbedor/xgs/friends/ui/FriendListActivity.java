/*
 * Shows the user's friends sorted by sortLetters, with a side bar that jumps to the first friend
 * under a letter. The list first comes from the per-user database; each resume fetches the server
 * list after 500 ms and puts it in place of the list and the stored Friend table. An empty server
 * result clears the table and shows the no-friend layout.
 */
package com.solbedor.xgs.friends.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.lidroid.xutils.view.annotation.event.OnClick;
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

public class FriendListActivity extends Activity {
	@ViewInject(R.id.menu_back)
	private ImageView menuBack;
	@ViewInject(R.id.menu_topic)
	private TextView menuTopic;

	@ViewInject(R.id.friend_list)
	private ListView fListView;
	@ViewInject(R.id.dialog)
	private TextView dialog;
	@ViewInject(R.id.sidebar)
	private FriendSelectSideBar sideBar;
	
	@ViewInject(R.id.friendLayout) 
	private FrameLayout friendLayout;
	@ViewInject(R.id.noFriendLayout) 
	private LinearLayout noFriendLayout;
	
	private List<Friend> mList;
	private FriendListAdapter fAdapter = null;
	DbUtils db;
	private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_list);
		ViewUtils.inject(this);
		menuTopic.setText("发起聊天");
		initView();
	}

	private void initView() {
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new FriendSelectSideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// The adapter maps the touched letter to its first row, and -1 means no friend
				// under that letter, so the list does not scroll.
				int position = fAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					fListView.setSelection(position);
				}
			}
		});
		db = DbUtils.create(this,AppContext.getInstance().getUserDbName());
		try {
			// Cached friends show at once, ordered by sortLetters; a DbException leaves the list
			// empty until the server reply arrives.
			mList=db.findAll(Selector.from(Friend.class).orderBy("sortLetters"));
			if(mList==null){
				mList=new ArrayList<Friend>();
			}
		} catch (DbException e1) {
			mList=new ArrayList<Friend>();
			e1.printStackTrace();
		}
		fAdapter=new FriendListAdapter(mList,this);
		fListView.setAdapter(fAdapter);
	}
	

	/**
	 * A good response is passed to handleData 500 ms later on the main handler. On failure only a
	 * toast is shown, and the cached list stays.
	 */
	private void getData(String url) {
		RequestParams params = RequestDataHelper.getBasiceParams();
		XgsHttpHelper.getDataByGet(url, params,new RequestCallBack<String>() {
					@Override
            		public void onSuccess(final ResponseInfo<String> rs) {
						System.out.println(rs.result);
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								handleData(rs.result);
							}
						}, 500);
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						try {
							Toast.makeText(FriendListActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, this);
	}

	private void handleData(String inputStr){
		FriendPackage fpackage=FriendPackage.getFriendPackage(inputStr);
		if(fpackage.getRet()==1){	
			ArrayList<Friend>flist=fpackage.getMlist();
			// Sorts the server list the same way as the cached query, so the side bar's letter
			// positions match both sources.
			Collections.sort(flist, new Comparator<Friend>() {
				@Override
				public int compare(Friend lhs, Friend rhs) {
					return lhs.getSortLetters().compareTo(rhs.getSortLetters());
				}
			});	
			if(flist.size()!=0){
				friendLayout.setVisibility(View.VISIBLE);
				noFriendLayout.setVisibility(View.GONE);
				// The contents of the list object are replaced in place because the adapter holds
				// that same object.
				mList.clear();
				for (int i = 0; i < flist.size(); i++) {
					mList.add(flist.get(i));
				}
				try {
					if(mList.size()>0){
						// Replaces the whole stored table rather than merging, so friends the
						// server no longer returns are dropped from the cache.
						db.deleteAll(Friend.class);
						db.saveAll(mList);
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			}else {
				// An empty server list wipes the cache and switches to the no-friend layout; mList
				// itself is not cleared here.
				try {
					db.deleteAll(Friend.class);
					friendLayout.setVisibility(View.GONE);
					noFriendLayout.setVisibility(View.VISIBLE);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
			fAdapter.notifyDataSetChanged();
		}
	}
	@OnClick(R.id.menu_back)
	private void menuBack(View v) {
		this.finish();
	}
	
	
	@Override
	protected void onResume() {
		// Fetches on every resume, 500 ms later, so returning to this screen reloads the list from
		// the server.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getData("http://app.api.example/api.php/Friend/get_friend_list");	
			}
		}, 500);
		super.onResume();
	}
}
