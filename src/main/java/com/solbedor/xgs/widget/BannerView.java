/*
 * Builds an auto-scrolling advertisement banner with page indicators, held as a plain object that
 * owns an inflated rootView. refreshIfStale shows the cached banner list first, then asks the
 * server for fresh data. The reply comes back on the event bus as a NotifyInfo with count 29,
 * which replaces the list, redraws the banner and overwrites the cache. Tapping a page routes by
 * link type to a talk list, web page, topic or group screen, and scroll state toggles an attached
 * list view. The instance registers on the event bus when built, and release unregisters it.
 */
package com.solbedor.xgs.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.Advertise;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.group.Group;
import com.solbedor.xgs.data.db.entity.CacheEntity;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.presentation.adapter.AdvertisePagerAdapter;
import com.solbedor.xgs.presentation.adapter.OnAdvertiseClickListener;
import com.solbedor.xgs.presentation.module.hybird.XGSWebViewActivity;
import com.solbedor.xgs.presentation.ui.TalkListActivity;
import com.solbedor.xgs.presentation.ui.TopicReplyDetailActivity;
import com.solbedor.xgs.presentation.ui.group.GroupDetailFragmentActivity;
import com.solbedor.xgs.presentation.ui.visitor.VisitorLoginRedirector;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.widget.viewpager.AutoScrollViewPager;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class BannerView {

    public View rootView;

    @Bind(R.id.frameLayout_banner)
    View fView;

    @Bind(R.id.bannerViewPager)
    AutoScrollViewPager autoScrollViewPager;

    @Bind(R.id.indicatorView)
    LinearLayout indicatorView;

    /**
     * Starts at construction, so the ten-minute staleness window begins before anything is loaded;
     * every count 29 reply resets it, whatever that reply contains.
     */
    long lastLoadTime = System.currentTimeMillis();

    Context context;
    private List<Advertise> advertises;
    private List<ImageView> indicators;

    public BannerView(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        // With a null parent, the root element's layout attributes are not applied until the
        // caller adds rootView to a container.
        rootView = LayoutInflater.from(context).inflate(R.layout.banner_layout, null);
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);
        // Stays hidden until a non-empty list arrives.
        fView.setVisibility(View.GONE);
    }

    public void release(){
        EventBusHelper.unregister(this);
    }

    private void loadBanners() {
        // Cached banners are shown right away; the fetch below runs in every case, and its reply
        // is handled later in onEventMainThread.
        advertises = parseAdvertises(LocalDataStore.getCache(CacheEntity.TYPE_BANNER));
        if (advertises != null && advertises.size() > 0) {
            updateView();
        }
        ServerApi.fetchAdvert();
    }

    /**
     * Returns null for a missing cache entry, blank data or any parse failure, and callers treat
     * that like an empty list.
     */
    private List<Advertise> parseAdvertises(CacheEntity cacheEntity) {
        try {
            if (cacheEntity != null && !StringUtil.isBlank(cacheEntity.getData())) {
                return JSON.parseArray(cacheEntity.getData(), Advertise.class);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Expects a non-empty advertises list and an indicator row that updateView has already
     * emptied; one dot is added per advertisement, with 4 px margins on each side.
     */
    private void showBanners() {
        if (indicators == null) {
            indicators = new ArrayList<>();
        }
        indicators.clear();
        for (int i = 0; i < advertises.size(); i++) {
            ImageView imageView = new ImageView(context);
            indicators.add(imageView);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.rightMargin = 4;
            layoutParams.leftMargin = 4;
            imageView.setBackgroundResource(R.drawable.banner_image_indicator);
            indicatorView.addView(imageView, layoutParams);
        }

        // A single banner hides the indicator row.
        if(advertises.size() == 1){
            indicatorView.setVisibility(View.GONE);
        }else{
            indicatorView.setVisibility(View.VISIBLE);
        }

        AdvertisePagerAdapter mAdPagerAdapter = new AdvertisePagerAdapter(context, advertises, adapterListener);
        autoScrollViewPager.setAdapter(mAdPagerAdapter);
        autoScrollViewPager.setCurrentItem(0);
        autoScrollViewPager.startAutoScroll();
        // Pages advance every 8000 ms.
        autoScrollViewPager.setInterval(8000L);
        autoScrollViewPager.setSlideBorderMode(2);
        autoScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // While the pager is being dragged or is settling, the attached list view is
                // disabled, and it is enabled again once the pager is idle.
                setRefreshEnabled(state == ViewPager.SCROLL_STATE_IDLE);
            }
        });

        // Selects the first dot to match setCurrentItem(0).
        updateIndicator(0);
    }

    SwipeRefreshListView listView;
    public void setListView(SwipeRefreshListView listView) {
        this.listView = listView;
    }

    protected void setRefreshEnabled(boolean enable) {
        if (listView != null) {
            listView.setEnabled(enable);
        }
    }

    private OnAdvertiseClickListener adapterListener = new OnAdvertiseClickListener() {
        @Override
        public void onAdvertiseClick(Advertise advertise) {
            if (VisitorLoginRedirector.redirectToLoginIfVisitor(context)) {
                return;
            }
            // A null type is ignored here; unknown link types are ignored before starting.
            if (advertise.getLinkType() == null) {
                return;
            }

            Intent intent = new Intent();
            // The link type is compared with fixed strings; at most one matches, and its link
            // value is passed as the intent extra.
            if ("app_talk".equals(advertise.getLinkType())) {
                intent.setClass(context, TalkListActivity.class);
                intent.putExtra("talk_name", advertise.getLinkValue());
            }
            if ("h5_link".equals(advertise.getLinkType())) {
                intent.setClass(context, XGSWebViewActivity.class);
                intent.putExtra("url", advertise.getLinkValue());
            }
            if ("app_topic".equals(advertise.getLinkType())) {
                intent.setClass(context, TopicReplyDetailActivity.class);
                intent.putExtra("topic_id", advertise.getLinkValue());
            }
            if ("app_group".equals(advertise.getLinkType())) {
                intent.setClass(context, GroupDetailFragmentActivity.class);
                Group group = new Group();
                // A non-numeric link value makes parseInt throw, and nothing in this listener
                // catches it.
                group.setGroupId(Integer.parseInt(advertise.getLinkValue()));
                group.setGroupName("");
                intent.putExtra("group", group);
            }
            if (intent.getComponent() == null) {
                return;
            }
            context.startActivity(intent);
        }
    };

    private void updateIndicator(final int position) {
        ButterKnife.apply(indicators, new ButterKnife.Action<View>() {
            @Override
            public void apply(View view, int index) {
                // Only the dot at position is selected; a position outside the list leaves every
                // dot unselected.
                if (index == position) {
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }
            }
        });
    }

    public void refreshIfStale() {
        // 10 * 60 * 1000 = 600000 ms, so a non-empty list reloads only when more than ten minutes
        // have passed since construction or the last reply; a null or empty list reloads on every
        // call.
        if (advertises == null || advertises.size() == 0|| System.currentTimeMillis() - lastLoadTime > 10 * 60 * 1000) {
            loadBanners();
        }
    }

    private void updateView() {
        if (advertises == null || advertises.size() <= 0) {
            fView.setVisibility(View.GONE);
        } else {
            // Clearing the old dots first keeps them from piling up across reloads, because
            // showBanners only adds dots.
            indicatorView.removeAllViews();
            fView.setVisibility(View.VISIBLE);
            showBanners();
        }
    }

    public void onEventMainThread(NotifyInfo info) {
        // When visible is false, only the timestamp is updated and the current banner stays.
        if (info.count == 29) {
            lastLoadTime = System.currentTimeMillis();
            if (info.visible) {
                HttpEntity he = JSON.parseObject(info.text, HttpEntity.class);
                // Any ret other than 1 leaves the banner and cache untouched; an empty list from
                // the server hides the banner and is still cached.
                if (he.ret == 1) {
                    advertises = JSON.parseArray(he.data, Advertise.class);
                    updateView();
                    LocalDataStore.saveCache(CacheEntity.TYPE_BANNER, he.data);
                }
            }
        }
    }
}
