/*
 * Lists incoming friend invites in a paged pull-to-refresh list, first from the local cache and
 * then from the server. Tapping a row opens that user's profile. A BusEvent with code 34 accepts
 * the invite and saves the sender as a local Friend. A long press offers deletion of invites that
 * are still pending. Server pages arrive as NotifyInfo events with count 54, and level 2 appends a
 * page. A footer hint about long-press deletion is shown only on the last page and only when there
 * are rows.
 */
package com.solbedor.xgs.presentation.ui.friend;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.db.entity.Friend;
import com.solbedor.xgs.data.db.entity.FriendInviteEntity;
import com.solbedor.xgs.data.db.entity.UnReadMessage;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.FriendManager;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.presentation.adapter.FriendInviteAdapter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.presentation.ui.UserInfoExtra;
import com.solbedor.xgs.util.PinyinInitial;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;
import com.solbedor.xgs.widget.xlistview.XListViewListener;
import com.solbedor.xgs.widget.xlistview.XListViewScrollListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FriendAgreeActivity extends BaseActivity implements XListViewListener {

	@Bind(R.id.swipeRefreshListView) SwipeRefreshListView xListView;
	@Bind(R.id.noDataLayout) LinearLayout noDataLayout;
	@Bind(R.id.noDataText) TextView noDataText;
	FriendInviteAdapter adapter = null;
	/**
	 * Relative path of the next page; it is set only by successful replies.
	 */
	private String nextPageUrl;
	/**
	 * Built once in initInviteList. Its getParent tells updateListState whether it is currently
	 * attached to the list.
	 */
	TextView emptyFooter;

	@Override public int getLayoutId() {
		return R.layout.activity_friend_agree;
	}

	@Override public boolean isEventBusEnabled() {
		return true;
	}

	@Override public void initView() {
		setBackButton();
		setHeaderTitle("新的好友");
		noDataText.setText("暂无好友申请");
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initInviteList();
		// The inner ListView is registered so that a long press calls onCreateContextMenu and
		// onContextItemSelected.
		registerForContextMenu(xListView.getListView());
	}

	/**
	 * Returns the cache sorted in place by numeric fid, largest first; fids "7" and "12" come out
	 * as 12 then 7. A fid that is not numeric makes parseInt throw. A null or empty cache is
	 * returned unsorted.
	 */
	private List<FriendInviteEntity> loadInvites() {
		List<FriendInviteEntity> cache = LocalDataStore.getFriendInvites(activity);
		if (cache != null && cache.size() > 0) {
			// newest invites (larger fid) first
			Collections.sort(cache, new Comparator() {
				@Override public int compare(Object first, Object second) {
					return compareByFid((FriendInviteEntity) first, (FriendInviteEntity) second);
				}

				public int compareByFid(FriendInviteEntity first,
						FriendInviteEntity second) {
					int i = Integer.parseInt(first.getFid());
					int j = Integer.parseInt(second.getFid());
					return j - i;
				}
			});
		}
		return cache;
	}

	private void initInviteList() {
		adapter = new FriendInviteAdapter(activity);
		xListView.setAdapter(adapter);
		xListView.setXListViewListener(this);
		// Cached invites are shown before the refresh that onResume starts.
		adapter.addAndRefresh(loadInvites());

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are reduced by one for the row above the items, so position 3 reads
				// item 2 and position 0 reads item 0. A position equal to the count, such as the
				// footer, is ignored.
				int pos = position > 0 ? position - 1 : 0;
				if ((adapter.getCount() == 0) || (adapter.getCount() == pos)) {
					return;
				}
				IntentNavigator.openUserInfo(activity,
						new UserInfoExtra(((FriendInviteEntity) adapter.getItem(pos)).getUser_id(),
								((FriendInviteEntity) adapter.getItem(pos)).getUser_head(),
								((FriendInviteEntity) adapter.getItem(pos)).getNickname()));
			}
		});
		xListView.setOnScrollListener(new XListViewScrollListener() {
			@Override public void onScrollToBottom() {
				xListView.startLoadMore();
			}
		});
		emptyFooter = new TextView(this);
		emptyFooter.setText(getString(R.string.long_press_delete_friend_request));
		emptyFooter.setGravity(Gravity.CENTER);

	}

	/**
	 * For code 34 the payload must be a FriendInviteEntity.
	 */
	public void onEvent(BusEvent event) {
		if (event.code == 34) {
			agree((FriendInviteEntity) event.payload);
		}
	}

	/**
	 * Only when ret is 1 is the invite marked with status 1 and removed from the cached invites.
	 * The sender is then stored as a Friend whose display name is the nickname and whose section
	 * letter comes from its pinyin initial. Any other ret leaves the invite as it was, and
	 * onFinish always dismisses the loading indicator.
	 */
	private void agree(final FriendInviteEntity entity) {
		showLoading(activity);
		FriendManager.sendGreeting(entity.getUser_id(), new SimpleCallback() {
			@Override public void onSuccess(HttpEntity result) {
				if (result.ret == 1) {
					entity.status = 1;
					LocalDataStore.removeFriendInvite(activity, entity.getUser_id());
					Friend friend = new Friend();
					friend.setUser_id(entity.getUser_id());
					friend.setUser_head(entity.getUser_head());
					friend.setNickname(entity.getNickname());
					friend.setShow_name(entity.getNickname());
					friend.setSortLetter(PinyinInitial.getSectionLetter(friend.getShow_name()));
					LocalDataStore.saveFriend(activity, friend);
					adapter.notifyDataSetChanged();
				}
			}

			@Override public void onFailure() {
			}

			@Override public void onFinish() {
				dismissLoading();
			}
		});
	}

	private void requestList(String url, boolean refresh) {
		ServerApi.requestFriendInvites(url, refresh);
	}

	/**
	 * Only count 54 is handled. A ret other than 1 changes no rows, though the indicators are
	 * still reset. Every successful page is passed to saveFriendInvites; an empty replacing page
	 * also clears the cache and shows the empty-state layout.
	 */
	@Override public void onEventMainThread(NotifyInfo notify) {
		int count = notify.count;
		if (count == 54) {
			if (notify.visible) {
				HttpEntity httpEntity = JSON.parseObject(notify.text, HttpEntity.class);
				if (httpEntity.ret == 1) {
					nextPageUrl = httpEntity.moreUrl;
					List<FriendInviteEntity> invites = JSON.parseArray(httpEntity.data, FriendInviteEntity.class);
					if (notify.level == 2) {
						adapter.addAndRefresh(invites);
					} else {
						adapter.replaceAndRefresh(invites);
						if (invites == null || invites.isEmpty()) {
							LocalDataStore.clearFriendInvites(activity);
							noDataLayout.setVisibility(View.VISIBLE);
						}
					}
					LocalDataStore.saveFriendInvites(activity, invites);
				}
			} else {
				ToastUtil.showLoadFailToast(activity);
			}
			updateListState();
		}
	}

	@Override public void onBackClick() {
		finish();
	}

	/**
	 * On the last page the footer is added once, and only if there are rows; the getParent check
	 * stops it being added twice. When more pages exist, the footer is removed.
	 */
	private void updateListState() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		if (StringUtil.isEmpty(nextPageUrl)) {
			xListView.setPullLoadEnable(false);
			if (emptyFooter.getParent() == null && adapter.getCount() > 0) {
				xListView.addFooterView(emptyFooter);
			}
		} else {
			xListView.setPullLoadEnable(true);
			if (emptyFooter.getParent() != null) {
				xListView.removeFooterView(emptyFooter);
			}
		}
	}

	@Override public void onRefresh() {
		requestList("http://app.service.example/api.php/Friend/get_wait_comfirm_friend", true);
	}

	/**
	 * Each resume starts a new refresh and hides the empty-state layout until a reply shows that
	 * the list is empty. It also clears the unread count for the new-friend type before the
	 * superclass resumes.
	 */
	@Override
    protected void onResume() {
        xListView.startRefresh();
        noDataLayout.setVisibility(View.GONE);
        LocalDataStore.clearUnReadCount(UnReadMessage.TYPE_XHY);
        super.onResume();
    }

	/**
	 * The next page is requested only when a path exists.
	 */
	@Override public void onLoadMore() {
		if (!StringUtil.isEmpty(nextPageUrl)) {
			requestList("http://app.service.example" + nextPageUrl, false);
		}
	}

	/**
	 * The menu position counts the row above the items, so the item index is position minus one.
	 * Only invites with status 0, which agree has not yet changed to 1, are deleted through
	 * removeFriend. When the list becomes empty, the footer is detached and the empty-state layout
	 * is shown. The superclass result is returned in every case.
	 */
	@Override public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		if (menuInfo.position > adapter.getCount()) {
			return super.onContextItemSelected(item);
		}
		final FriendInviteEntity invite = adapter.getItem(menuInfo.position - 1);
		if (invite == null) {
			return super.onContextItemSelected(item);
		}
		if (invite.status == 0) {
			showLoading(activity, "操作中...");
			com.solbedor.xgs.domain.manager.FriendManager.removeFriend(activity, invite.getUser_id(), new SimpleCallback() {
				@Override public void onSuccess(HttpEntity entity) {
                    adapter.remove(invite);
                    if (adapter.getCount() == 0) {
                        if (emptyFooter.getParent() != null) {
                            xListView.removeFooterView(emptyFooter);
                        }
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
				}

				@Override public void onFailure() {
				}

				@Override public void onFinish() {
					dismissLoading();
				}
			});
		}
		return super.onContextItemSelected(item);
	}

	@Override public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The one item added here, with id 1, is what onContextItemSelected acts on without
		// checking the id.
		menu.add(0, 1, 0, "删除");
		super.onCreateContextMenu(menu, v, menuInfo);
	}
}
