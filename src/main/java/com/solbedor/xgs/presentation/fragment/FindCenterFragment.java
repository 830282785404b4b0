/*
 * getLayoutId names the layout. initView puts the entry header above the activity list, wires each
 * entry through setEntry, creates the red-dot badges, registers for bus events and asks ServerApi
 * for the list. The list arrives later as a NotifyInfo with count 62 and replaces the adapter's
 * rows. The red dots are read from LocalDataStore's unread counts at setup, on every resume and
 * after an entry clears its count.
 */
package com.solbedor.xgs.presentation.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.ActCenter;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.db.entity.UnReadMessage;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.adapter.ActCenterAdapter;
import com.solbedor.xgs.presentation.base.BaseFragment;
import com.solbedor.xgs.presentation.ui.FigureUserActivity;
import com.solbedor.xgs.presentation.ui.NearByUserActivity;
import com.solbedor.xgs.presentation.ui.OuYuActivity;
import com.solbedor.xgs.presentation.ui.group.GroupPizzActivity;
import com.solbedor.xgs.presentation.ui.redenvelope.RedDenvelopePool;
import com.solbedor.xgs.presentation.ui.redenvelope.SimulateChatActivity;
import com.solbedor.xgs.util.PrefUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.BadgeView;

import java.util.List;

/**
 * The "find" tab of the main screen: the entries of the visitor's find page, here opening their
 * screens (red-envelope pool, encounters, nearby people, group plaza, community figures), above
 * the activity centre's list. An entry with unread news (UnReadMessage TYPE_YLHB, TYPE_GSRW,
 * TYPE_ACT) carries a red dot until it is opened. The main version has no screen for the friends'
 * dynamics and gk entries, so they stay hidden.
 */
public class FindCenterFragment extends BaseFragment {

    private ListView listView;
    private View headerView;
    private ActCenterAdapter actAdapter;
    /**
     * One badge per entry with an unread category; null until initView creates them.
     */
    private BadgeView hbDot;
    private BadgeView gsrwDot;
    private BadgeView hdzxDot;

    @Override
    public int getLayoutId() {
        return R.layout.find_center_fragment;
    }

    @Override
    public void initView() {
        listView = (ListView) getView().findViewById(R.id.find_act_list);
        headerView = layoutInflater.inflate(R.layout.find_center_activity, listView, false);
        // The entries form a list header, so they scroll with the activity list, and list rows
        // start after the header positions.
        listView.addHeaderView(headerView);
        actAdapter = new ActCenterAdapter(context);
        listView.setAdapter(actAdapter);

        headerView.findViewById(R.id.hydtView).setVisibility(View.GONE);
        headerView.findViewById(R.id.gkView).setVisibility(View.GONE);
        // Each entry pairs an unread type with a screen. A null type means there is no count to
        // clear; a null screen sends the tap to openRedPool or to the list reload inside setEntry.
        setEntry(R.id.hbView, UnReadMessage.TYPE_YLHB, null);
        setEntry(R.id.oyView, null, OuYuActivity.class);
        setEntry(R.id.fjdrView, null, NearByUserActivity.class);
        setEntry(R.id.qzgcView, null, GroupPizzActivity.class);
        setEntry(R.id.gsrwView, UnReadMessage.TYPE_GSRW, FigureUserActivity.class);
        setEntry(R.id.hdzxView, UnReadMessage.TYPE_ACT, null);
        // The badges are made after the header is inflated, since each one attaches to an entry
        // view found in it.
        hbDot = newDot(R.id.hbView);
        gsrwDot = newDot(R.id.gsrwView);
        hdzxDot = newDot(R.id.hdzxView);

        // Registered before the fetch, because the reply comes back as an event.
        EventBusHelper.register(this);
        ServerApi.fetchActCenterList();
        refreshRedDots();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming redraws the dots, so counts that changed while another screen was open show on
        // return.
        refreshRedDots();
    }

    private BadgeView newDot(int entryId) {
        BadgeView dot = new BadgeView(context, headerView.findViewById(entryId));
        dot.setTextSize(8.0F);
        dot.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        return dot;
    }

    /**
     * Opening an entry clears its unread count (when it has one) and opens its screen; the red
     * envelope entry picks its screen itself and the activity-centre entry reloads the list below.
     */
    private void setEntry(final int entryId, final Long unreadType, final Class<?> screen) {
        headerView.findViewById(entryId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is cleared first, so the dot is already hidden when the user comes
                // back to the tab.
                if (unreadType != null) {
                    LocalDataStore.clearUnReadCount(unreadType);
                    refreshRedDots();
                }
                if (screen != null) {
                    startActivity(new Intent(context, screen));
                } else if (entryId == R.id.hbView) {
                    openRedPool();
                } else {
                    // The activity-centre entry refetches and scrolls to the first list row, which
                    // sits after the header rows; with one header this is setSelection(1).
                    ServerApi.fetchActCenterList();
                    listView.setSelection(listView.getHeaderViewsCount());
                }
            }
        });
    }

    /**
     * First time in: the question-and-answer chat that joins the pool; afterwards the pool itself.
     */
    private void openRedPool() {
        // The flag is per user because the key ends with the login id: user 42 reads
        // HAS_JOIN_RED_POOL_42. A missing key counts as not joined.
        if (!PrefUtil.getBoolean(context, "HAS_JOIN_RED_POOL_" + LoginManager.getUserId(), false)) {
            startActivity(new Intent(context, SimulateChatActivity.class));
        } else {
            startActivity(new Intent(context, RedDenvelopePool.class));
        }
    }

    /**
     * Shows a red dot on each entry whose category has unread items.
     */
    public void refreshRedDots() {
        // Before initView there is no header and there are no badges, so calls made then do
        // nothing.
        if (headerView == null) return;
        showDot(hbDot, UnReadMessage.TYPE_YLHB);
        showDot(gsrwDot, UnReadMessage.TYPE_GSRW);
        showDot(hdzxDot, UnReadMessage.TYPE_ACT);
    }

    private void showDot(BadgeView dot, Long type) {
        UnReadMessage message = LocalDataStore.getUnReadMessage(type);
        // A missing record or a null or zero count hides the dot; any positive count shows it.
        if (message != null && message.getNoReadNum() != null && message.getNoReadNum() > 0) {
            dot.show();
        } else {
            dot.hide();
        }
    }

    /**
     * Count 62 is the activity-centre list.
     */
    @Override
    public void onEventMainThread(NotifyInfo notifyInfo) {
        // Events with any other count are ignored.
        if (notifyInfo.count != 62) return;
        // When visible is false, only a load-fail toast is shown.
        if (notifyInfo.visible) {
            HttpEntity entity = JSON.parseObject(notifyInfo.text, HttpEntity.class);
            // ret 1 is success: data is parsed as an ActCenter array that replaces all rows. Any
            // other ret shows the server's msg.
            if (entity.ret == 1) {
                List<ActCenter> list = JSON.parseArray(entity.data, ActCenter.class);
                actAdapter.replaceAndRefresh(list);
            } else {
                ToastUtil.showToast(context, entity.msg);
            }
        } else {
            ToastUtil.showLoadFailToast(context);
        }
    }
}
