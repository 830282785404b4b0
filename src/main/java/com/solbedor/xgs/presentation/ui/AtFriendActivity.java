/*
 * Lets the user pick friends in one of two modes, chosen by whether a GiveFriend came in the
 * intent: with none, it picks contacts to mention; with one, it picks recipients for a gift.
 * setupViews reads that extra, and initView depends on it to build the header buttons and the side
 * bar. initView then shows the locally stored friends at once and replaces them when the server
 * list arrives. In mention mode, recently mentioned users are placed on top under the letter "@".
 * A choice leaves either by posting bus event 14 and finishing, or through a server share call
 * whose reply arrives as NotifyInfo count 51.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.GiveFriend;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.db.entity.AtUser;
import com.solbedor.xgs.data.db.entity.Friend;
import com.solbedor.xgs.data.request.RequestCallback;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.FriendManager;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.presentation.adapter.FriendPickAdapter;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.ui.friend.FriendSearchActivity;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ClickListener;
import com.solbedor.xgs.widget.ConfirmDialog;
import com.solbedor.xgs.widget.FriendSelectSideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：选择好友@
 */
public class AtFriendActivity extends BaseActivity {

    @Bind(R.id.sidebar) FriendSelectSideBar sideBar;
    @Bind(R.id.dialog) TextView dialogTV;
    @Bind(R.id.friend_list) ListView friendLV;
    @Bind(R.id.searchLL) View searchLL;
    @Bind(R.id.noDataLayout) View nodataView;
    @Bind(R.id.noDataText) TextView noDataText;
    /**
     * Set only by addSaveButton, so it stays null in give mode when count is 1 or less; the bus
     * handler checks for that.
     */
    TextView saveButtonTV;

    FriendPickAdapter friendAdapter;
    /**
     * Recent mention entries built by loadFriendList; null in give mode or when there are no
     * recent users, and reused to prefix the server list.
     */
    List<Friend> atFriends;
    /**
     * Non-null only when the intent carried the giveFriend extra; every mode branch in this class
     * tests it.
     */
    GiveFriend giveFriend;

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {
        // 当且仅当赠送才有giveFriend有数据
        if (giveFriend == null) {
            setHeaderTitle("联系人");
            addCancelButton();
            addSaveButton("完成");
        }else {
            setHeaderTitle("我的好友");
            // With count 1 or less no save button is added, so saveButtonTV stays null.
            if (giveFriend.count > 1) {
                addSaveButton("赠送");
            }
            setBackButton();
            searchLL.setVisibility(View.GONE);
        }
        // The side bar and adapter must exist before loadFriendList fills the adapter; the local
        // list is shown first and the network request later overwrites it.
        initSideBar();
        initAdapter();

        noDataText.setText("快去加好友吧!");
        loadFriendList();
        requestFriendList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.at_friend_layout;
    }

    @Override
    public void setupViews() {
        giveFriend = (GiveFriend) getIntent().getSerializableExtra("giveFriend");
    }

    private void initAdapter() {
        friendAdapter = new FriendPickAdapter(activity);
        friendAdapter.setGiveFriend(giveFriend);
        friendLV.setAdapter(friendAdapter);
    }

    private void initSideBar() {
        sideBar.setTextView(dialogTV);
        if (giveFriend == null) {
            // Extra section letter that matches the sort letter loadFriendList gives to recent
            // mention entries.
            sideBar.addLetter("@");
        }
        sideBar.setOnTouchingLetterChangedListener(new FriendSelectSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(final String s) {
                // Only the first character of the touched letter is used; -1 means the adapter has
                // no section for it, and the list is left where it is.
                int position = friendAdapter.getPositionForSection(s.charAt(0));
                if(position != -1){
                    friendLV.setSelection(position);
                }
            }
        });
    }

    private void loadFriendList() {
        List<Friend> dataList = LocalDataStore.getFriends(activity);
        // A null or empty local list becomes a fresh ArrayList so that recent entries can be
        // prepended to it.
        if (dataList == null || dataList.isEmpty()) {
            dataList = new ArrayList<>();
        }
        if (giveFriend == null) {
            List<AtUser> atUsers = LocalDataStore.getRecentAtUsers();
            if (atUsers != null && atUsers.size() > 0) {
                atFriends = new ArrayList<>();
                // Walks backwards and inserts each entry at index 0, so the original order is
                // kept: for [A, B, C], C gives [C], then B gives [B, C], then A gives [A, B, C].
                for (int i = atUsers.size() - 1; i >= 0; i--) {
                    AtUser atUser = atUsers.get(i);
                    Friend friend = new Friend();
                    friend.setUser_id(atUser.getUserId());
                    friend.setSortLetter("@");
                    friend.setNickname(atUser.getUserName());
                    friend.setUser_head(atUser.getUserHead());
                    friend.setShow_name(atUser.getShowName());
                    atFriends.add(0, friend);
                }
                dataList.addAll(0, atFriends);
            }
        }
        friendAdapter.replaceAndRefresh(dataList);
    }

    private void requestFriendList() {
        FriendManager.fetchFriendList(new RequestCallback() {
            @Override
            public void onSuccess(HttpEntity response) {
                List<Friend> dataList = FriendManager.loadFriendList(activity, response);
                // && binds tighter than ||, so the empty view is hidden when either the server
                // list or the recent entries have items; the side bar is hidden only when both are
                // empty.
                if (dataList != null && !dataList.isEmpty() || atFriends != null && !atFriends.isEmpty()) {
                    nodataView.setVisibility(View.GONE);
                    sideBar.setVisibility(View.VISIBLE);
                } else {
                    nodataView.setVisibility(View.VISIBLE);
                    sideBar.setVisibility(View.GONE);
                }
                // The server list lacks the recent entries, so they are prepended again before the
                // adapter contents are replaced.
                if (atFriends != null && atFriends.size() > 0) {
                    if (dataList == null) {
                        dataList = new ArrayList<>();
                    }
                    dataList.addAll(0, atFriends);
                }
                friendAdapter.replaceAndRefresh(dataList);
            }

            @Override
            public void onError() {
                ToastUtil.showLoadFailToast(activity);
            }
        });
    }

    private void addCancelButton() {
        View actionView = LayoutInflater.from(activity).inflate(R.layout.left_layout, null);
        TextView textView = (TextView) actionView.findViewById(R.id.leftTV);
        textView.setText("取消");
        addCustonBackViewItem(actionView);
    }

    private void addSaveButton(String string){
        View actionView = LayoutInflater.from(activity).inflate(R.layout.save_layout, null);
        saveButtonTV = (TextView) actionView.findViewById(R.id.rightTV);
        // Starts in the inactive colour; bus event 32 switches it to white when the adapter has a
        // selection and back again when it has none.
        saveButtonTV.setTextColor(getResources().getColor(R.color.text_un_click));
        saveButtonTV.setText(string);
        setCustomAction(actionView, new ClickListener() {
            @Override
            public void onClick(View v) {
                // A click with no selection does nothing; with giveFriend set, the choice is sent
                // to the server, otherwise it is handed back through the bus.
                if (friendAdapter.getSelectedFriends().size() > 0) {
                    if (giveFriend != null) {
                        submitSelectedFriends(friendAdapter.getSelectedFriends());
                    }else {
                        returnSelectedFriends(friendAdapter.getSelectedFriends());
                    }
                }
            }
        });
    }

    private void submitSelectedFriends(List<Friend> selectedFriends) {
        // The loading indicator stays up until onEventMainThread handles a notification with count
        // 51.
        showLoading(activity, "", false);
        ServerApi.shareToFriends(selectedFriends, giveFriend);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onEventMainThread(NotifyInfo event) {
        // Only count 51 is handled; it closes the loading shown by submitSelectedFriends.
        if (event.count == 51) {
            dismissLoading();
            if (event.visible) {
                // When visible is true the text is parsed as an HttpEntity; ret 1 shows the
                // message, posts bus event 28 and closes the screen, while any other ret only
                // shows the message and keeps the screen open.
                HttpEntity baseInfo = JSON.parseObject(event.text, HttpEntity.class);
                if (baseInfo.ret == 1) {
                    ToastUtil.showToast(activity, baseInfo.msg);
                    EventBusHelper.post(new BusEvent(28));
                    finish();
                } else {
                    ToastUtil.showToast(activity, baseInfo.msg);
                }
            } else {
                ToastUtil.showLoadFailToast(activity);
            }
        }
    }

    @Override
    public void setupListeners() {
        // Registering here lets both onEvent and onEventMainThread receive bus posts.
        EventBusHelper.register(this);
    }

    public void onEvent(BusEvent event) {
        // Event 15 carries a friend list that is passed straight on as this screen's result.
        if (event.code == 15) {
            returnSelectedFriends((List<Friend>) event.payload);
        }
        if (event.code == 27) {
            // Event 27 carries a single Friend and asks for confirmation before submitting it
            // alone.
            showGiveConfirmDialog((Friend) event.payload);
        }
        // Event 32 only recolours the save button; it is skipped when no save button was added.
        if (event.code == 32 && saveButtonTV != null) {
            if (friendAdapter.getSelectedFriends().size() > 0) {
                saveButtonTV.setTextColor(getResources().getColor(R.color.white));
            } else {
                saveButtonTV.setTextColor(getResources().getColor(R.color.text_un_click));
            }
        }
    }

    private void showGiveConfirmDialog(final Friend friend) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        confirmDialog.setTitle("提示");
        // giveFriend is dereferenced here, so this path expects give mode.
        confirmDialog.setMessage("是否要赠送\"" + giveFriend.typeDesc + "\"给该好友");
        confirmDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        confirmDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                // The one friend is wrapped in a new list so it uses the same submit path as a
                // multi-select.
                List<Friend> selectedFriends = new ArrayList<>();
                selectedFriends.add(friend);
                submitSelectedFriends(selectedFriends);
            }
        });
        confirmDialog.show();
    }

    /**
     * 回传选择的好友
     */
    private void returnSelectedFriends(List<Friend> selectedFriends) {
        // Posts event 14 with the list as its payload, then closes this screen.
        BusEvent event = new BusEvent(14);
        event.payload = selectedFriends;
        EventBusHelper.post(event);
        finish();
    }

    @OnClick(R.id.searchLL)
    public void searchLL() {
        // Opens friend search with the extra from=at; this row is hidden in give mode, so search
        // is reachable only when mentioning.
        Intent intent = new Intent(activity, FriendSearchActivity.class);
        intent.putExtra("from", "at");
        startActivity(intent);
    }
}
