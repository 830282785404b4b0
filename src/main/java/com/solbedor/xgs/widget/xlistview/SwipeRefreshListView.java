/*
 * Builds an XListView in code and turns off its own pull-down header, so the SwipeRefreshLayout
 * gesture does the refreshing while the list keeps its footer for load-more. The layout's refresh
 * listener and the list's listener both forward to the one stored XListViewListener. It is read at
 * call time, so it can be set after construction. Most other methods pass straight to the list:
 * refresh state is the layout's spinner, load-more state is the list's footer, and
 * stopRefreshAndLoad ends both.
 */
package com.solbedor.xgs.widget.xlistview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solbedor.xgs.R;

/**
 * The list of the newer screens: a SwipeRefreshLayout (pull down for the refresh spinner) around
 * an XListView that loads more pages through its footer. Refresh and load-more requests go to
 * the XListViewListener; setEnabled(false) turns the pull-to-refresh gesture off.
 */
public class SwipeRefreshListView extends SwipeRefreshLayout {

    private final XListView listView;
    /**
     * May stay null; every forward checks it first.
     */
    private XListViewListener listener;

    public SwipeRefreshListView(Context context) {
        this(context, null);
    }

    public SwipeRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new XListView(context);
        listView.setId(R.id.swipe_refresh_list);
        // The list's own pull header is off, so there is only one refresh gesture.
        listView.setPullRefreshEnable(false);
        // Added as the layout's only child; SwipeRefreshLayout watches that child to tell whether
        // it can still scroll up before it starts its own pull.
        addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The spinner cycles through these three colours.
        setColorSchemeResources(R.color.swipe_refresh_list_red, R.color.swipe_refresh_list_orange,
                R.color.swipe_refresh_list_blue);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        // Footer taps, footer pulls and startLoadMore() all reach the stored listener through
        // here.
        listView.setXListViewListener(new XListViewListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }

            @Override
            public void onLoadMore() {
                if (listener != null) {
                    listener.onLoadMore();
                }
            }
        });
    }

    public ListView getListView() {
        return listView;
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setOnScrollListener(XListViewScrollListener scrollListener) {
        listView.setOnScrollListener(scrollListener);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return listView.getAdapter();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Touches on the list reach this listener too.
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        listView.setOnTouchListener(onTouchListener);
    }

    public void setSelection(int position) {
        listView.setSelection(position);
    }

    /**
     * Puts the row at position y px below the top of the list.
     */
    public void scrollToPositionFromTop(int position, int y) {
        // Example: (10, 50) shows row 10 with its top 50 px below the list's top. Header rows
        // count in the position, including the list's hidden pull header at row 0.
        listView.setSelectionFromTop(position, y);
    }

    public void addHeader(View view) {
        listView.addHeaderView(view);
    }

    public void removeHeader(View view) {
        listView.removeHeaderView(view);
    }

    public void addFooterView(View view) {
        listView.addFooterView(view);
    }

    public void removeFooterView(View view) {
        listView.removeFooterView(view);
    }

    /**
     * Shows the view (an empty-list hint) as the first row, so the list can still be pulled.
     */
    public void addEmptyView(View view) {
        // Added as not selectable, so taps on it give no item click.
        listView.addHeaderView(view, null, false);
    }

    public void removeEmptyView(View view) {
        listView.removeHeaderView(view);
    }

    public void setPullRefreshEnable(boolean enable) {
        // Turns off the layout's gesture, not the list, so the list still scrolls and loads more.
        setEnabled(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        listView.setPullLoadEnable(enable);
    }

    public void setFooterHint(CharSequence hint) {
        listView.setFooterHint(hint);
    }

    /**
     * Shows the refresh spinner and asks the listener to refresh.
     */
    public void startRefresh() {
        // setRefreshing(true) does not call the refresh listener by itself, so the listener is
        // called here directly.
        setRefreshing(true);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    public void startLoadMore() {
        listView.startLoadMore();
    }

    public void stopLoadMore() {
        listView.stopLoadMore();
    }

    /**
     * Ends both whether or not they are running; stopping an idle one only resets its view.
     */
    public void stopRefreshAndLoad() {
        stopRefresh();
        stopLoadMore();
    }
}
