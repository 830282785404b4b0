/*
 * Subclasses get rows through getItem and views through mInflater. All change methods act on the
 * single mDatas list, which the adapter may share with the caller.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: holds the rows in mDatas and gives subclasses the context and an
 * inflater; subclasses write getView. The "AndRefresh" methods redraw the list, addAll does not.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDatas;

    public BaseListAdapter(Context context) {
        this(context, null);
    }

    /**
     * Keeps the given list itself (not a copy), so a caller that changes it and calls
     * notifyDataSetChanged sees the change; null starts an empty list.
     */
    public BaseListAdapter(Context context, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Because a given list is shared, clear, remove and replaceAndRefresh also change the
        // caller's list. The add and remove methods need a list that allows changes.
        mDatas = datas != null ? datas : new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they shift when rows are added or removed.
        return position;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * Shows exactly the given rows; null empties the list.
     */
    public void replaceAndRefresh(List<T> list) {
        // When the argument is the current list itself, the clear is skipped; otherwise it would
        // empty the list before copying it back into itself.
        if (list != mDatas) {
            mDatas.clear();
            if (list != null) mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a page of rows; null appends nothing.
     */
    public void addAndRefresh(List<T> list) {
        if (list != null) mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public void addAndRefresh(T item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }

    public void addAndRefresh(int index, T item) {
        // index must lie between 0 and the current size.
        mDatas.add(index, item);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        // Removes the first row equal to item, if there is one; the list is redrawn even when
        // nothing was removed.
        mDatas.remove(item);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends without redrawing; the caller refreshes afterwards or sets the adapter next.
     */
    public void addAll(List<T> list) {
        if (list != null) mDatas.addAll(list);
    }
}
