package com.solbedor.xgs.presentation.ui.friend;

import android.view.View;
import android.widget.AdapterView;

import com.solbedor.xgs.data.bean.FriendSearch;
import com.solbedor.xgs.data.db.entity.Friend;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.presentation.ui.UserInfoExtra;

import java.util.ArrayList;
import java.util.List;

class FriendSearchActivity$3 implements AdapterView.OnItemClickListener {
    final FriendSearchActivity searchActivity;

    FriendSearchActivity$3(FriendSearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Subtracts one because position counts a header row ahead of the results.
        FriendSearch friendSearch = searchActivity.searchResults.get(position - 1);
        // In "at" mode the chosen user goes back as a single-item Friend list, and no profile is
        // opened.
        if ("at".equals(searchActivity.fromSource)) {
            List<Friend> friends = new ArrayList<>();
            Friend friend = new Friend();
            friend.setUser_head(friendSearch.getUserFace());
            friend.setUser_id(friendSearch.getUserId());
            friend.setNickname(friendSearch.getNickname());
            friends.add(friend);
            // Event 15 carries the picked friends to whichever screen is listening.
            BusEvent busEvent = new BusEvent(15);
            busEvent.payload = friends;
            EventBusHelper.post(busEvent);
            searchActivity.finish();
            return;
        }
        UserInfoExtra userInfoExtra = new UserInfoExtra(friendSearch.getUserId(), friendSearch.getUserFace(), friendSearch.getNickname());
        IntentNavigator.openUserInfo(searchActivity.activity, userInfoExtra);
    }
}
