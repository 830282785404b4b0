/*
 * Shows pending friend invitations and lets the user open or delete them. The list starts from
 * invitations cached in the per-user database, and the "friend" unread count is cleared to zero
 * once the screen opens. Each refresh or load-more result is merged into the in-memory list, kept
 * in step with the userId list, and written back to the database. Paging follows the moreUrl from
 * the last good response. Deleting a status "0" invitation needs the server to confirm before
 * local rows go and the chat service is told to refuse it; other statuses are removed only
 * locally.
 */
package com.solbedor.xgs.friends.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.bean.BasicReturnPackage;
import com.solbedor.xgs.bean.message.MessageCategory;
import com.solbedor.xgs.friends.adapter.FriendInviteListAdapter;
import com.solbedor.xgs.friends.bean.FriendInvite;
import com.solbedor.xgs.friends.bean.FriendInvitePackage;
import com.solbedor.xgs.request.helper.NoReadMsgHelper;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.ui.UserInfoActivity;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.XgsHttpHelper;

import java.util.ArrayList;
import java.util.List;

import com.solbedor.xgs.widget.xlistview.XListView;

public class FriendAgreeActivity extends Activity implements XListView.IXListViewListener{
	
	@ViewInject(R.id.menu_back)
	private ImageView menuBack;
	@ViewInject(R.id.menu_topic)
	private TextView menuTopic;
	@ViewInject(R.id.friend_invite_list)
	private XListView xListView;
	/**
	 * Row order matches the list view, except that view positions are offset by one for the
	 * header, so row i sits at position i + 1.
	 */
	private List<FriendInvite> mList;
	
	private FriendInviteListAdapter fAdapter = null;
	private Handler handler = new Handler();
	private String moreUrl;
	private DbUtils db;
	private NoReadMsgHelper noReadMsgHelper=null;
	private MessageCategory mCategory; 
	/**
	 * Holds the userIds already known locally; handleData checks it to tell new invitations from
	 * ones it has seen. Entries are added alongside mList.
	 */
	private ArrayList<String>mlistIds=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_agree);
		ViewUtils.inject(this);
		menuTopic.setText("新的好友");
		db = DbUtils.create(this,AppContext.getUserDbName());
		try {
			// Loads cached invitations with the descending flag set on fid. Any DbException falls
			// back to an empty list, so the screen still opens.
			mList=db.findAll(Selector.from(FriendInvite.class).orderBy("fid",true));
			List<DbModel>dModels=db.findDbModelAll(Selector.from(FriendInvite.class).select("userId"));
			if(mList==null){
				mList=new ArrayList<FriendInvite>();
			}
			if(dModels!=null){
				for (DbModel dm : dModels) {
					mlistIds.add(dm.getString("userId"));
				}
			}
		} catch (DbException e2) {
			mList=new ArrayList<FriendInvite>();
			e2.printStackTrace();
		}
		initView();
		// Only noReadNum is written, and only on rows whose msgType is "friend". The broadcast is
		// sent only if that update succeeds.
		mCategory=new MessageCategory();
		mCategory.setNoReadNum(0);
		try {
			db.update(mCategory, WhereBuilder.b("msgType","=","friend"),"noReadNum");
			NoReadMsgHelper.sendBroadcastToUpdateNoReadMsg("friend", 0);
		} catch (DbException e) {
			e.printStackTrace();
		}
		registerForContextMenu(xListView);
	}
	private void initView() {
		fAdapter=new FriendInviteListAdapter(mList,this);
		xListView.setAdapter(fAdapter);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list header occupies position 0
				int i=0;
				// Maps a view position to a list index: position 3 gives index 2, and both 0 and 1
				// give index 0.
				if(position>0){
					i=position-1;
				}
				if (mList.size() != 0) {
					// Skips the footer row: with 3 invitations the footer is position 4, giving i
					// = 3, which equals the size.
					if(mList.size()!=i){
						Intent intent = new Intent(FriendAgreeActivity.this,UserInfoActivity.class);
						intent.putExtra("user_id", mList.get(i).getUserId());
						intent.putExtra("user_name", mList.get(i).getNickname());
						intent.putExtra("avatar", mList.get(i).getUserFace());
						startActivity(intent);
					}
				}
			}
		});		
	}

	
	/**
	 * The refresh argument is never read. A good response reaches handleData 500 ms later, always
	 * with isRefresh true, so load-more pages take the same merge path.
	 */
	private void getData(String url, final boolean refresh) {
		RequestParams params = RequestDataHelper.getBasiceParams();
		XgsHttpHelper.getDataByGet(url, params,new RequestCallBack<String>() {
					@Override
            		public void onSuccess(final ResponseInfo<String> rs) {
						System.out.println(rs.result);
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								handleData(rs.result, true);
							}
						}, 500);
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						try {
							Toast.makeText(FriendAgreeActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The loading indicators still have to be stopped when the request fails.
						onLoad();
					}
				}, this);
	}

	private void handleData(String inputStr,boolean isRefresh){
		FriendInvitePackage fpackage=FriendInvitePackage.getFriendInvitePackage(inputStr);
		// Any ret other than 1 leaves the list and moreUrl as they were, but onLoad below still
		// stops the indicators.
		if(fpackage.getRet()==1){	
			moreUrl=fpackage.getMoreUrl();
			ArrayList<FriendInvite>flist=fpackage.getMlist();
			if(isRefresh&&flist.size()!=0){
				ArrayList<FriendInvite>addList=new ArrayList<FriendInvite>();
				// Walks the page backwards and inserts each unseen invite at index 0, so the page
				// keeps its server order at the top. For page [A, B], B is inserted first and then
				// A, giving [A, B, ...old rows].
				for (int i = flist.size()-1; i >= 0; i--) {
					if(!mlistIds.contains(flist.get(i).getUserId())){
						mList.add(0, flist.get(i));
						addList.add(flist.get(i));
						mlistIds.add(flist.get(i).getUserId());
					}else {
						try {
							FriendInvite fi=db.findById(FriendInvite.class, flist.get(i).getUserId());
							// A known invitation whose stored status is "1" is replaced: the old
							// row is deleted, the server copy is queued for saving, and the entry
							// moves to the top of the list.
							if(fi!=null&&fi.getStatus().equals("1")){
								db.deleteById(FriendInvite.class,flist.get(i).getUserId());
								addList.add(flist.get(i));
								for (int j = 0; j < mList.size(); j++) {
									if(mList.get(j).getUserId().equals(fi.getUserId())){
										mList.remove(j);
										mList.add(0, flist.get(i));
									}
								}
							}
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
					
				}
				// Only new or replaced invitations are saved; unchanged known ones are not written
				// again.
				if(addList.size()>0){
					try {
						db.saveAll(addList);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}
			fAdapter.notifyDataSetChanged();
		}
		onLoad();
	}
	
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
		// No moreUrl means the last page has been reached, so the footer shows the no-data hint.
		if(StringUtils.isEmpty(moreUrl)){
			 xListView.setFooterHint(R.string.xlistview_footer_hint_no_data);
		}else {
			xListView.setFooterHint(R.string.xlistview_footer_hint_normal);
		}
	}
	
	@OnClick(R.id.menu_back)
	private void menuBack(View v) {
		this.finish();
	}

	@Override
	public void onRefresh() {
		getData("http://app.api.example/api.php/Friend/get_wait_comfirm_friend", true);
	}

	@Override
	protected void onResume() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				xListView.startRefresh();
			}
		}, 500);
		super.onResume();
	}
	
	@Override
	public void onLoadMore() {
		// With no moreUrl there is no next page, so nothing is requested and the indicators are
		// left as they are.
		if(!StringUtils.isEmpty(moreUrl)){
			getData("http://app.api.example" + moreUrl, true);		
		}
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final AdapterView.AdapterContextMenuInfo cMenuInfo=(AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		// Positions are offset by the header, so index = position - 1. When the footer is pressed,
		// the index equals the size and the menu action is dropped.
		if (mList.size()==0||mList.size()==cMenuInfo.position-1) {
			return false;
		}
		final FriendInvite fiFriendInvite=mList.get(cMenuInfo.position-1);
		switch (item.getItemId()) {
		case 1:
			AppContext.getInstance().showProgressDialog("删除中...", this);
			// A status "0" invitation is deleted on the server first. Local rows change only when
			// return_result is 1, and after that the chat service is told to refuse the invitation
			// on a background thread.
			if(fiFriendInvite.getStatus().equals("0")){
			RequestParams params = RequestDataHelper.getDelFriendParams(fiFriendInvite.getUserId());
			XgsHttpHelper.getDataByGetNoCache("http://app.api.example/api.php/Friend/delete_friend", params,
					new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> str) {
					try {
						BasicReturnPackage bPackage =RequestDataHelper.getBasicReturnPackageResult(str.result);
						if (bPackage.getReturn_result() == 1) {
							mList.remove(cMenuInfo.position-1);
							mlistIds.remove(fiFriendInvite.getUserId());
							fAdapter.notifyDataSetChanged();
							db.delete(fiFriendInvite);
							new Thread(new Runnable() {
								public void run() {
								    try {
								    	EMChatManager.getInstance().refuseInvitation(fiFriendInvite.getUserId());
								    } catch (EaseMobException e) {
								        e.printStackTrace();
								    }
								}
							}).start();
						}else {
							Toast.makeText(FriendAgreeActivity.this, "请求失败，请重试", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						AppContext.getInstance().closeProgressDialog();
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					try {
						Toast.makeText(FriendAgreeActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
						AppContext.getInstance().closeProgressDialog();
					} catch (Exception e) {
					}
				}
			}, this);}else {
				// Any other status is removed from the list and database without a server call.
				// Here mlistIds is not updated.
				try {
					mList.remove(cMenuInfo.position-1);
					db.delete(fiFriendInvite);
					fAdapter.notifyDataSetChanged();
				} catch (DbException e) {
					e.printStackTrace();
				}
				AppContext.getInstance().closeProgressDialog();
			}
			break;

		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("操作");
		// Item id 1 is the id handled by case 1 in onContextItemSelected.
		menu.add(0, 1, 0, "删除");
		super.onCreateContextMenu(menu, v, menuInfo);
	}

}
