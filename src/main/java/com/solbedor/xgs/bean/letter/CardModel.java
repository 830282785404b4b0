/*
 * Holds one FindNewFriend for a card, together with two optional callback listeners that other
 * code fetches and invokes. Both listeners start null and stay null until set, so callers of the
 * getters must check for null before calling them.
 */
package com.solbedor.xgs.bean.letter;

import com.solbedor.xgs.bean.FindNewFriend;

public class CardModel {

    private OnCardDimissedListener mOnCardDimissedListener = null;
    private OnClickListener mOnClickListener = null;
    private FindNewFriend friend;

    public interface OnCardDimissedListener {
        public void onLike();

        public void onDislike();
    }
    public void setOnCardDimissedListener(OnCardDimissedListener li) {
        this.mOnCardDimissedListener = li;
    }
    public OnCardDimissedListener getOnCardDimissedListener(){
        return this.mOnCardDimissedListener;
    }
    public interface OnClickListener{
        public void OnClickListener();
        public void OnSlipOutListener();
    }

    public void setOnClickListener(OnClickListener li){
        this.mOnClickListener = li;
    }

    public OnClickListener getOnClickListener(){
        return this.mOnClickListener;
    }

    public FindNewFriend getFriend() {
        return friend;
    }

    public void setFriend(FindNewFriend friend) {
        this.friend = friend;
    }


}
