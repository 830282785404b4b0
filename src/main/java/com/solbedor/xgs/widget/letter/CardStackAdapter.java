/*
 * Adapter over the mData list that subclasses fill. getView casts each item to CardModel and hands
 * it to getCardView, which subclasses implement to build the card view. Items are looked up by
 * position, and the position also serves as the item id.
 */
package com.solbedor.xgs.widget.letter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solbedor.xgs.bean.letter.CardModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of letter cards: mData holds the CardModel items and each card view comes from
 * getCardView.
 */
public abstract class CardStackAdapter extends BaseCardStackAdapter {
    protected final Context mContext;
    protected final List<Object> mData = new ArrayList<Object>();

    public CardStackAdapter(Context context) {
        this.mContext = context;
    }

    public abstract View getCardView(int position, CardModel model, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every element of mData must be a CardModel, or this cast throws ClassCastException.
        return getCardView(position, (CardModel) getItem(position), convertView, parent);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when items are inserted or removed.
        return position;
    }
}
