/*
 * Shows the user's black list in a paged pull-to-refresh list, first from a local cache and then
 * from the server, and lets the user remove entries. Refresh and load-more ask ServerApi for a
 * page, and the reply comes back as a NotifyInfo event with count 53. The event's level chooses
 * between appending and replacing rows, and its moreUrl becomes the next page path. A BusEvent
 * with code 33 opens a confirmation dialog, after which FriendManager removes the user and the
 * adapter drops the row.
 */
package com.solbedor.xgs.presentation.ui.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.db.entity.BlackUserEntity;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.FriendManager;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.presentation.adapter.BlackUserAdapter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ConfirmDialog;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;
import com.solbedor.xgs.widget.xlistview.XListViewListener;
import com.solbedor.xgs.widget.xlistview.XListViewScrollListener;

import java.util.List;

/**
 * 黑名单
 */
public class BlackListActivity extends BaseActivity implements XListViewListener{
	
	@Bind(R.id.nodataView) View nodataView;
	@Bind(R.id.nodataTV) TextView nodataTV;
	@Bind(R.id.swipeRefreshListView)
	SwipeRefreshListView mListView;
    /**
     * Created in initBlackList during onCreate; onResume relies on it already existing.
     */
    BlackUserAdapter adapter = null;

	/**
	 * Relative path of the next page from the last successful reply; when empty, pull-to-load is
	 * turned off.
	 */
	private String nextPageUrl = "";

	@Override public int getLayoutId() {
		return R.layout.activity_black_list;
	}

	@Override public boolean isEventBusEnabled() {
		return true;
	}

	@Override public void initView() {
		setBackButton();
		setHeaderTitle("黑名单列表");
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        initBlackList();
	}

    public void initBlackList() {
        nodataTV.setText("把他（她）加入黑名单，可以防止干扰~");
        adapter = new BlackUserAdapter(activity);
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(this);
		mListView.setOnScrollListener(new XListViewScrollListener() {
			@Override public void onScrollToBottom() {
				mListView.startLoadMore();
			}
		});
        // The list and its listeners are wired first, so the refresh started here reports back
        // through this activity.
        mListView.startRefresh();
    }


	@Override protected void onResume() {
		super.onResume();
		// On every resume the rows are replaced with the cached black users, so a later server
		// reply either replaces them or adds to them.
		adapter.replaceAndRefresh(LocalDataStore.getBlackUsers(activity));
	}

	private void requestList(String url, boolean refresh){
		ServerApi.setFriendNew(url, refresh);
	}

	@Override public void onBackClick() {
		finish();
	}

	/**
	 * Only count 53 is handled. When visible is false a load-failure toast is shown; when ret is
	 * not 1 the server's msg is shown. Level 2 appends a page and any other level replaces the
	 * list.
	 */
	@Override public void onEventMainThread(NotifyInfo notify) {
		int count = notify.count;
		if (count == 53) {
			// The refresh indicator is stopped before parsing, so it also ends when the reply is
			// an error.
			mListView.stopRefresh();
			if (notify.visible) {
				HttpEntity httpEntity = JSON.parseObject(notify.text,HttpEntity.class);
				if (httpEntity.ret == 1){
                    if (notify.level == 2) {
                        showList(httpEntity, false);
                    } else {
                        showList(httpEntity, true);
                    }
				}else{
					ToastUtil.showToast(activity,httpEntity.msg);
				}
			} else {
				ToastUtil.showLoadFailToast(activity);
			}
			// Runs for every outcome; after a failure nextPageUrl keeps its earlier value.
			updateListState();
		}
	}

    /**
     * nextPageUrl is taken from the page even when that page is empty. The empty-state view is
     * hidden first and shown again only when a replacing page is null or empty; in that case the
     * cache is also cleared. Every page, whether appended or replacing, is then passed to
     * saveBlackUsers.
     */
    private void showList(HttpEntity entity, boolean replace) {
        nextPageUrl = entity.moreUrl;
        List<BlackUserEntity> datas = JSON.parseArray(entity.data,BlackUserEntity.class);
        nodataView.setVisibility(View.GONE);
        if (replace) {
            adapter.replaceAndRefresh(datas);
            if (datas == null || datas.isEmpty()) {
                nodataView.setVisibility(View.VISIBLE);
                LocalDataStore.clearBlackUsers(activity);
            }
        } else {
            adapter.addAndRefresh(datas);
        }
        LocalDataStore.saveBlackUsers(activity, datas);
    }


    /**
     * For code 33 the payload must be a BlackUserEntity, or the cast fails.
     */
    public void onEvent(BusEvent event) {
        if (event.code == 33) {
            confirmRemove((BlackUserEntity) event.payload);
        }
    }

    private void confirmRemove(final BlackUserEntity entity) {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle((CharSequence) "提示");
        dialog.setMessage("你确定要把“"+entity.getNickname()+"”从你的黑名单中移除么?");
        dialog.setNegativeButton("取消");
        dialog.setPositiveButton("确定", new View.OnClickListener() {

            @Override public void onClick(View v) {
                // The dialog closes before the request starts, so the loading indicator is the
                // only thing shown while it runs.
                dialog.dismiss();
                removeBlackUser(entity);
            }
        });
        dialog.show();
    }

    private void removeBlackUser(final BlackUserEntity entity) {
        showLoading(activity, "移除中...", false);
        // onFinish is empty, so each branch dismisses the loading indicator itself. On success the
        // row is dropped, and the empty-state view appears when the last row goes.
        FriendManager.removeFromBlacklist(activity, entity.getUser_id(), new SimpleCallback(){
            @Override public void onSuccess(HttpEntity result) {
                dismissLoading();
                ToastUtil.showToast(activity, "移除成功");
                adapter.remove(entity);
                if (adapter.getDatas().size() == 0) {
                    nodataView.setVisibility(View.VISIBLE);
                }
            }

            @Override public void onFailure() {
                ToastUtil.showLoadFailToast(activity);
                dismissLoading();
            }

            @Override public void onFinish() {
            }
        });
    }

	/**
	 * Stops both indicators. Pull-to-load stays enabled only while nextPageUrl is non-empty, so a
	 * reply whose moreUrl is empty ends paging.
	 */
	private void updateListState() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		if (StringUtil.isEmpty(nextPageUrl)) {
			mListView.setPullLoadEnable(false);
		} else {
			mListView.setPullLoadEnable(true);
		}
	}



    @Override
    public void onRefresh() {
        // Refresh always requests the first page with refresh set to true, which leads to a
        // replacing reply.
        requestList("http://app.service.example/api.php/Friend/get_black_list", true);
    }

    @Override
    public void onLoadMore() {
        // The host is prefixed to the relative path. With no next page, only the indicators are
        // reset, so the load-more spinner still stops.
        if(!StringUtil.isEmpty(nextPageUrl)){
            requestList("http://app.service.example" + nextPageUrl, false);
        }else {
            updateListState();
        }
    }

}
