/*
 * Shows the friend list in two passes: initView fills the adapter from LocalDataStore, then
 * FriendManager.fetchFriendList asks the server. On a ret of 1, loadFriendList turns the response
 * into the list that replaces the stored one. Both passes go through showFriends, which also
 * switches the empty-state layout, and the side bar maps a touched letter to an adapter position.
 */
package com.solbedor.xgs.presentation.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.db.entity.Friend;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.manager.FriendManager;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.presentation.adapter.FriendAdapter;
import com.solbedor.xgs.presentation.base.BaseFragment;
import com.solbedor.xgs.widget.FriendSelectSideBar;

import java.util.List;

/**
 * The user's friends by initial letter, with a letter bar to jump to a letter; a row opens the
 * friend's profile. The stored list shows at once and is replaced by the server's.
 */
public class FriendListFragment extends BaseFragment {

    private ListView listView;
    private View noFriendView;
    private FriendAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.friend_list_fragment;
    }

    @Override
    public void initView() {
        View root = getView();
        listView = (ListView) root.findViewById(R.id.friend_list);
        noFriendView = root.findViewById(R.id.noFriendLayout);
        FriendSelectSideBar sideBar = (FriendSelectSideBar) root.findViewById(R.id.sidebar);
        sideBar.setTextView((TextView) root.findViewById(R.id.dialog));
        sideBar.setOnTouchingLetterChangedListener(new FriendSelectSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used. getPositionForSection
                // gives -1 when no friend falls under it, and the list then stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
        // The adapter is created after the side bar listener is set. The listener reads the field
        // only on a touch, and by then it is assigned.
        adapter = new FriendAdapter(context);
        listView.setAdapter(adapter);
        showFriends(LocalDataStore.getFriends(context));
        FriendManager.fetchFriendList(new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity response) {
                // isAdded drops a response that arrives after the fragment has left its activity.
                // Any ret other than 1 leaves the stored list on screen.
                if (response.ret == 1 && isAdded()) {
                    showFriends(FriendManager.loadFriendList(context, response));
                }
            }
        });
    }

    private void showFriends(List<Friend> friends) {
        adapter.replaceAndRefresh(friends);
        // The count is read back from the adapter after replaceAndRefresh, so an empty list from
        // either source shows noFriendLayout.
        noFriendView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
