/*
 * Items live in mDatas, a list the adapter creates itself. Each change method edits that list and
 * then calls notifyDataSetChanged, so every change redraws all rows.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * The RecyclerView counterpart of BaseListAdapter: holds the items in mDatas and gives
 * subclasses the context and an inflater; subclasses create and bind the holders.
 */
public abstract class BaseHolderAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public Context mContext;
    public LayoutInflater mInflater;
    /**
     * Public and created here, so it is never null. Code that changes it directly must call the
     * notify method itself.
     */
    public List<T> mDatas = new ArrayList<T>();

    /**
     * A null context leaves mInflater null; such a subclass must not inflate through it.
     */
    public BaseHolderAdapter(Context context) {
        mContext = context;
        if (context != null) mInflater = LayoutInflater.from(context);
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Shows exactly the given items; null empties the list.
     */
    public void replaceAll(List<T> items) {
        // When the argument is mDatas itself, the clear is skipped; otherwise it would empty the
        // list before copying it back.
        if (items != mDatas) {
            mDatas.clear();
            if (items != null) mDatas.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        if (items != null) mDatas.addAll(items);
        notifyDataSetChanged();
    }

    public void add(T item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }

    public void add(T item, int index) {
        // index must lie between 0 and the current size.
        mDatas.add(index, item);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }
}
