/*
 * Alphabetically sectioned friend picker. A row shows a section header when it is the first row
 * whose sort letter matches its own, and the letter "@" gets a fixed label instead. A tap takes
 * one of two paths. When the GiveFriend limit is 1, it posts event 27 with the friend and leaves
 * the selection alone. Otherwise it toggles the friend's choose flag and keeps selectedFriends in
 * step, capped at giveFriend.count, or at 10 when there is no GiveFriend. It then copies the flag
 * to matching entries in mDatas, posts event 32 and refreshes.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.GiveFriend;
import com.solbedor.xgs.data.db.entity.Friend;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择好友标记
 */
public class FriendPickAdapter extends BaseListAdapter<Friend> implements SectionIndexer{

    /**
     * Friends ticked so far, in tap order. getSelectedFriends returns this same list object, and
     * resetSelection replaces it.
     */
    List<Friend> selectedFriends;

    public void setGiveFriend(GiveFriend giveFriend) {
        this.giveFriend = giveFriend;
    }

    /**
     * 赠送时的好友数量限制
     */
    GiveFriend giveFriend;

    /**
     * Assigns a new list rather than clearing the old one, so a list obtained earlier from
     * getSelectedFriends keeps its contents. The friends' choose flags are not touched here.
     */
    public void resetSelection() {
        selectedFriends =  new ArrayList<Friend>();
    }

    public FriendPickAdapter(Context context) {
        super(context);

        resetSelection();
    }

    public List<Friend> getSelectedFriends() {
        return selectedFriends;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.at_friend_list_item, null);
        }

        final Friend item = getItem(position);

        final ImageView checkBox = ViewFinder.get(convertView, R.id.checkbox);
        ImageView avatarIv = ViewFinder.get(convertView, R.id.avatarIv);
        TextView tvName = ViewFinder.get(convertView, R.id.nameTv);
        TextView tvNickName = ViewFinder.get(convertView,R.id.nickname);
        TextView tvCatalog = ViewFinder.get(convertView,R.id.catalog);
        View itemLL = ViewFinder.get(convertView, R.id.itemLL);

        ImageLoader2.displayThumbnail(mContext, item.getUser_head(), avatarIv);
        int section = getSectionForPosition(position);
        // With a limit of exactly one friend, a tap selects at once, so the checkbox is hidden.
        if (giveFriend != null && giveFriend.count == 1){
            checkBox.setVisibility(View.GONE);
        }
        //该分组的第一项显示分类标题
        if (position == getPositionForSection(section)) {
            tvCatalog.setVisibility(View.VISIBLE);
            // Sort letter "@" groups recent contacts and shows a text label instead of the letter.
            if ("@".equals(item.getSortLetter())){
                tvCatalog.setText("最近联系人");
            } else {
                tvCatalog.setText(item.getSortLetter());
            }
        } else {
            tvCatalog.setVisibility(View.GONE);
        }
        if (StringUtil.isEmpty(item.getShow_name())) {
            tvName.setText(item.getShow_name());
        } else {
            tvName.setText(item.getShow_name());

        }

        if (item.getShow_name() == null || item.getShow_name().equals(item.getShow_name())){
            tvNickName.setVisibility(View.GONE);
        } else {
            tvNickName.setText("昵称：" + item.getShow_name());
            tvNickName.setVisibility(View.VISIBLE);
        }

        // The checkbox reflects the friend's own choose flag, not membership in selectedFriends.
        checkBox.setSelected(item.isChoose());

        itemLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giveFriend != null && giveFriend.count == 1){
                    // 只赠送一个好友时直接发出选中事件
                    BusEvent event = new BusEvent(27);
                    event.payload = item;
                    EventBusHelper.post(event);
                }else {
                    // Deselecting removes the friend only if present, so a friend still flagged
                    // after resetSelection is simply unflagged.
                    if (item.isChoose()){
                        if (selectedFriends.contains(item)){
                            selectedFriends.remove(item);
                        }
                    }else { //将这个人加到一个新的数组中
                        if (giveFriend != null){
                            // The limit is checked before adding. With count 3 and three already
                            // selected, a fourth tap shows the toast and returns without toggling
                            // the flag or posting anything.
                            if (selectedFriends.size() >= giveFriend.count){
                                ToastUtil.showToast(mContext,"只能赠送给" + giveFriend.count + "个好友");
                                return;
                            }else if (!selectedFriends.contains(item)){
                                selectedFriends.add(item);
                            }
                        } else {
                            // Without a GiveFriend the cap is 10. Ten selected blocks the
                            // eleventh, and the toggle and event are skipped.
                            if (selectedFriends.size() == 10){
                                ToastUtil.showToast(mContext, "一次只能选择10个好友");
                                return;
                            }else if (!selectedFriends.contains(item)){
                                selectedFriends.add(item);
                            }
                        }
                    }

                    // 选中的是哪条记录的checkBox
                    item.setChoose(!item.isChoose());

                    // 将该值赋给mDatas中的对应位置
                    for (Friend friend:mDatas){
                        // The flag is copied to every entry with the same user id. If one friend
                        // appears more than once in mDatas, all copies show the same state after
                        // notifyDataSetChanged.
                        if (friend.getUser_id().equals(item.getUser_id())){
                            friend.setChoose(item.isChoose());
                        }
                    }

                    // The event is posted after selectedFriends and the flags are updated, so
                    // handlers reading getSelectedFriends see the new selection.
                    postSelectionEvent();
                    notifyDataSetChanged();
                }

            }
        });
        return convertView;
    }

    /**
     * Posts code 32 with no payload. Listeners must pull the current selection themselves.
     */
    final void postSelectionEvent(){
        // 通知选中好友已变化
        BusEvent event = new BusEvent(32);
        EventBusHelper.post(event);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section number is the character code of the sort letter's first character, for
        // example "B" gives 66. It is not upper-cased here, and an empty sort letter throws.
        return getItem(position).getSortLetter().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan that returns the first index whose upper-cased first letter equals the
        // section code, or -1 when no item matches.
        for (int i = 0; i < getCount(); i++) {
            String name = getItem(i).getSortLetter();
            char firstChar = name.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
