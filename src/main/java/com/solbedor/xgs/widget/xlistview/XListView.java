/*
 * Puts a pull header in its own row at position 0 and an optional load-more footer at the end, and
 * drives both from raw touch deltas in onTouchEvent. Moving down while the first row is visible
 * grows the header's height. Moving up at the last row grows the footer's bottom margin. Both
 * change at 1/1.8 of the finger distance. On release, a header taller than its content starts a
 * refresh and a footer pulled more than 50 px starts a load, after which a Scroller animates the
 * height or margin back through computeScroll. The pullRefreshing and pullLoading flags block
 * repeat requests until stopRefresh or stopLoadMore clears them.
 */
package com.solbedor.xgs.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.solbedor.xgs.R;

/**
 * ListView with pull-down-to-refresh (a header that shows the hint and the last refresh time) and
 * load-more (a footer that loads when pulled up, tapped or asked to by startLoadMore()). Both
 * requests go to the XListViewListener; the owner ends them with stopRefresh() / stopLoadMore().
 */
public class XListView extends ListView {

    /**
     * The listener under the name the older screens use; the same two callbacks.
     */
    public interface IXListViewListener extends XListViewListener {
    }

    /**
     * States shared by header and footer: idle, pulled far enough to act on release, and working.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;
    /**
     * Finger distance is divided by this, so a 90 px move changes the height or margin by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    private static final int SCROLL_DURATION = 400;
    /**
     * Footer pull in px needed to load on release.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /**
     * Tell computeScroll whether the Scroller is animating the header height or the footer margin;
     * the Scroller is shared, so a new reset replaces the one running.
     */
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;

    private XListViewListener listViewListener;
    /**
     * Last raw Y of the gesture; -1 means none yet, and it goes back to -1 when a gesture ends.
     */
    private float lastY = -1;
    private Scroller scroller;
    private int scrollBack;

    private LinearLayout headerView;
    private View headerContent;
    private TextView headerHintView;
    private TextView headerTimeView;
    private ProgressBar headerProgress;
    /**
     * Full height of the header content; the header counts as pulled far enough once its visible
     * height exceeds this.
     */
    private int headerContentHeight;
    private int headerState = STATE_NORMAL;
    private boolean enablePullRefresh = true;
    private boolean pullRefreshing = false;

    private View footerView;
    private View footerContent;
    private TextView footerHintView;
    private ProgressBar footerProgress;
    private CharSequence footerHint;
    /**
     * Keeps the footer from being added twice, since setAdapter and setPullLoadEnable can both add
     * it.
     */
    private boolean footerAdded = false;
    /**
     * Off until setPullLoadEnable(true), and the footer is not in the list before that.
     */
    private boolean enablePullLoad = false;
    private boolean pullLoading = false;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        headerView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, this, false);
        headerContent = headerView.findViewById(R.id.xlistview_header_content);
        headerHintView = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
        headerTimeView = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
        // Taken from the layout params, so it is a usable px value only when the layout gives the
        // content a fixed height.
        headerContentHeight = headerContent.getLayoutParams().height;
        // Starts collapsed; the visible height is the header's own layout height.
        setHeaderVisibleHeight(0);
        // a list row whose height is 0 is measured unbounded, so the header sits in a row of its own
        LinearLayout headerRow = new LinearLayout(context);
        headerRow.addView(headerView);
        // Added before any adapter, so it is always row 0, and getFirstVisiblePosition() == 0
        // means it is on screen.
        addHeaderView(headerRow, null, false);

        footerView = inflater.inflate(R.layout.xlistview_footer, this, false);
        footerContent = footerView.findViewById(R.id.xlistview_footer_content);
        footerHintView = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
        // Default footer text until setFooterHint changes it.
        footerHint = context.getString(R.string.xlistview_footer_hint_normal);
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setFooterState(STATE_NORMAL);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the footer goes in before the adapter, so it is the last row
        if (enablePullLoad) {
            addLoadFooter();
        }
        super.setAdapter(adapter);
    }

    private void addLoadFooter() {
        if (!footerAdded) {
            footerAdded = true;
            // Added as not selectable, so the footer row gives no item click; footerContent's own
            // click listener starts the load instead.
            addFooterView(footerView, null, false);
        }
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        // INVISIBLE hides hint and time but keeps their space; the header row stays in the list
        // either way.
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shows or hides the load-more footer; the footer is added the first time it is enabled.
     */
    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (enable) {
            addLoadFooter();
            // Turning load-more on also resets any load still running.
            pullLoading = false;
            footerContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
        } else {
            // GONE hides the content, but once added the footer row stays in the list.
            footerContent.setVisibility(View.GONE);
        }
    }

    public void setRefreshTime(String time) {
        // Shows the prefix string followed by the given time text.
        headerTimeView.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
    }

    public void setFooterHint(int resId) {
        setFooterHint(getContext().getText(resId));
    }

    /**
     * Text the footer shows while it is not loading, e.g. that there is no more data.
     */
    public void setFooterHint(CharSequence hint) {
        footerHint = hint;
        // During a load the text is only stored; setFooterState shows it when the load ends.
        if (!pullLoading) {
            footerHintView.setText(hint);
        }
    }

    /**
     * Shows the refreshing header and asks the listener to refresh.
     */
    public void startRefresh() {
        // Ignored while a refresh runs, so the listener gets one request per refresh.
        if (pullRefreshing) {
            return;
        }
        pullRefreshing = true;
        setHeaderState(STATE_LOADING);
        // Opens the header to its content height and jumps to the top so the header is visible.
        setHeaderVisibleHeight(headerContentHeight);
        setSelection(0);
        if (listViewListener != null) {
            listViewListener.onRefresh();
        }
    }

    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
            // Collapses the header with the Scroller; the state is reset to normal even when no
            // refresh was running.
            resetHeaderHeight();
        }
        setHeaderState(STATE_NORMAL);
    }

    /**
     * Asks the listener for the next page, unless load-more is off or a load is running.
     */
    public void startLoadMore() {
        if (!enablePullLoad || pullLoading) {
            return;
        }
        pullLoading = true;
        setFooterState(STATE_LOADING);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
        }
        setFooterState(STATE_NORMAL);
    }

    private void setHeaderState(int state) {
        // The same state twice is skipped, so texts are not reset on every move event.
        if (state == headerState) {
            return;
        }
        headerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
        if (state == STATE_READY) {
            headerHintView.setText(R.string.xlistview_header_hint_ready);
        } else if (state == STATE_LOADING) {
            headerHintView.setText(R.string.xlistview_header_hint_loading);
        } else {
            headerHintView.setText(R.string.xlistview_header_hint_normal);
        }
        headerState = state;
    }

    private void setFooterState(int state) {
        // Footer progress is GONE when idle and takes no space, unlike the header's INVISIBLE.
        footerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_READY) {
            footerHintView.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            footerHintView.setText(R.string.xlistview_header_hint_loading);
        } else {
            footerHintView.setText(footerHint);
        }
    }

    private int getHeaderVisibleHeight() {
        // Missing params and negative special values both read as 0.
        return headerView.getLayoutParams() == null ? 0 : Math.max(0, headerView.getLayoutParams().height);
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        if (lp == null) {
            lp = new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        lp.height = Math.max(0, height);
        headerView.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // Example: a visible height of 100 px plus a delta of 20 gives 120; a negative delta
        // shrinks it, never below 0.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (enablePullRefresh && !pullRefreshing) {
            // Example with a content height of 60: at 61 px the hint turns to ready, and it goes
            // back to normal at 60 or less.
            setHeaderState(getHeaderVisibleHeight() > headerContentHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list at the top while the header grows, so the header is not scrolled out of
        // view.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        if (height == 0) {
            return;
        }
        // while refreshing the header stays fully shown
        if (pullRefreshing && height <= headerContentHeight) {
            return;
        }
        // Example with a content height of 60, from 150 px: it scrolls to 60 while refreshing,
        // otherwise to 0.
        int finalHeight = pullRefreshing ? headerContentHeight : 0;
        scrollBack = SCROLLBACK_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private int getFooterPull() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) footerContent.getLayoutParams();
        // The pull is stored as the content's bottom margin, so the footer layout must give it
        // MarginLayoutParams or these casts throw.
        return lp.bottomMargin;
    }

    private void setFooterPull(int pull) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) footerContent.getLayoutParams();
        lp.bottomMargin = Math.max(0, pull);
        footerContent.setLayoutParams(lp);
    }

    private void updateFooterHeight(float delta) {
        int pull = getFooterPull() + (int) delta;
        if (enablePullLoad && !pullLoading) {
            // Example: a margin of 40 plus 15 is 55, above 50, so the hint shows ready.
            setFooterState(pull > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
        }
        setFooterPull(pull);
    }

    private void resetFooterHeight() {
        int pull = getFooterPull();
        if (pull > 0) {
            scrollBack = SCROLLBACK_FOOTER;
            // Animates the margin from its current value to 0.
            scroller.startScroll(0, pull, 0, -pull, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose down was not seen here.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen Y is used, so the delta is not affected by the list itself scrolling.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header moves only at the top, and only when it is already open or the finger
                // moves down; while it is open, upward moves shrink it first.
                if (enablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (enablePullLoad && footerAdded && getLastVisiblePosition() == getCount() - 1
                        && (getFooterPull() > 0 || deltaY < 0)) {
                    // Up moves give a negative deltaY and grow the margin; for example, deltaY -36
                    // adds 20 px.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Every other action, up and cancel included, ends the gesture here.
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // Releasing with the header taller than its content starts a refresh, leaving
                    // the height for resetHeaderHeight to settle at the content height.
                    if (enablePullRefresh && !pullRefreshing && getHeaderVisibleHeight() > headerContentHeight) {
                        pullRefreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                // Pulled past 50 px the load starts, and the margin is animated back either way.
                if (footerAdded && getLastVisiblePosition() == getCount() - 1) {
                    if (getFooterPull() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // super always runs, so normal scrolling and clicks keep working alongside the pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame applies its current value and asks for another
        // frame.
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLLBACK_HEADER) {
                // Setting the layout height on each frame is what animates the header.
                setHeaderVisibleHeight(scroller.getCurrY());
            } else {
                setFooterPull(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }
}
