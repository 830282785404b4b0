/*
 * Shows a paged list of nearby users fetched from the server, above a collapsible filter panel for
 * sex, marital status, age range, distance and occupations. The filter widgets can be changed
 * freely, but only onSureBtnClick copies their state into screenCondition and
 * selectedOccupationIds, rebuilds the summary chips and reloads from page 0. buildQueryParams
 * turns the confirmed state plus the current location into form parameters posted through
 * ServerApi. Results arrive asynchronously through onEventMainThread once initData has registered
 * the fragment on the event bus. pageIndex is shared by the request and response paths and decides
 * whether results replace or extend the adapter.
 */
package com.solbedor.xgs.presentation.fragment;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.NearbyPackage;
import com.solbedor.xgs.data.bean.ScreenCodintion;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.adapter.NearbyUserAdapter;
import com.solbedor.xgs.presentation.base.AppContext;
import com.solbedor.xgs.presentation.base.BaseFragment;
import com.solbedor.xgs.util.JsonUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.EditTextHelper;
import com.solbedor.xgs.widget.RangeSeekBar;
import com.solbedor.xgs.widget.RangeSeekBarListener;
import com.solbedor.xgs.widget.SeekBarListener;
import com.solbedor.xgs.widget.SimpleSeekBar;
import com.solbedor.xgs.widget.xlistview.SwipeRefreshListView;
import com.solbedor.xgs.widget.xlistview.XListViewListener;
import com.solbedor.xgs.widget.xlistview.XListViewScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewNewFindFragment extends BaseFragment {

    @Bind(R.id.swipeRefreshListView)
    SwipeRefreshListView xListView;
    NearbyUserAdapter nearbyAdapter;
    /**
     * Zero-based page of the latest request. It is set to 0 for a refresh, raised before a
     * load-more, and lowered again when a load-more fails.
     */
    int pageIndex = 0;
    /**
     * Sent as the page size, and also compared against each result's size to decide whether more
     * pages may exist.
     */
    int pageSize = 20;
    @Bind(R.id.noDataText)
    TextView noDataText;
    @Bind(R.id.screening_codintions_ll)
    LinearLayout screenCodintionsLL;
    @Bind(R.id.find_condintion_choose_include)
    View find_condintion_choose_include;
    @Bind(R.id.loadingView)
    View loadingView;
    @Bind(R.id.noDataLayout)
    View nodataView;
    /**
     * The confirmed filter state. Both buildQueryParams and the summary chips read from it, never
     * from the live widgets.
     */
    ScreenCodintion screenCondition;
    @Bind(R.id.findArrowIv)
    ImageView findArrowIv;
    @Bind(R.id.rangeAgeTv)
    TextView ageTv;
    @Bind(R.id.rangeDisTv)
    TextView disTv;
    @Bind(R.id.ageSeekBar)
    RangeSeekBar ageSeekBar;
    @Bind(R.id.disSeekBar)
    SimpleSeekBar disSeekBar;
    @Bind({R.id.sexMaleTv, R.id.sexFemaleTv})
    List<TextView> sexTvs;
    @Bind(R.id.sexLL)
    View sexLL;
    @Bind(R.id.noSextLL)
    View noSexLL;
    @Bind({R.id.singleTv, R.id.lovingTv, R.id.hasMarriageTv})
    List<TextView> marriageTvs;
    @Bind(R.id.marriageLL)
    View marriageLL;
    @Bind(R.id.noMarriagetLL)
    View noMarriageLL;
    @Bind({R.id.occgwyTv, R.id.occsydwTv, R.id.occywryTv, R.id.occjzryTv})
    List<TextView> occs;
    /**
     * Comma-separated names of the occupations confirmed in onSureBtnClick, or null before the
     * first confirmation.
     */
    private String selectedOccupationIds = null;

    /**
     * Needs the fragment's root view, because the back-key setup calls getView(). The conditions
     * are reset before the chips are drawn and before the first request reads them.
     */
    @Override
    public void initView() {
        initBackKeyHandling();
        screenCondition = new ScreenCodintion();
        screenCondition.resetCodintion();
        initScreenConditions();
        initListView();
        initSeekBars();
        initSexFilter();
        // Index 1 shows the marital-status row and preselects its first option.
        updateMarriageFilter(1);
        initOccupationFilters();
        // Starts the first load from page 0 with the reset conditions.
        requestNearby(false);
    }

    private void initListView() {
        // Load-more stays off until a response delivers a full page.
        xListView.setPullLoadEnable(false);
        nearbyAdapter = new NearbyUserAdapter(this.context, new ArrayList());
        xListView.setAdapter(nearbyAdapter);
        xListView.setXListViewListener(new XListViewListener() {
            @Override
            public void onRefresh() {
                requestNearby(false);
            }

            @Override
            public void onLoadMore() {
                requestNearby(true);
            }
        });
        // Reaching the bottom of the list starts load-more.
        xListView.setOnScrollListener(new XListViewScrollListener() {
            @Override
            public void onScrollToBottom() {
                xListView.startLoadMore();
            }
        });
        // Touching the empty-state view retries only when a location is known. Returning false
        // leaves the touch event unconsumed.
        nodataView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
//没有数据时触摸重新刷新数据
                if (AppContext.getInstance().getLocation() != null) {
                    refreshList();
                }
                return false;
            }
        });
    }

    private void initSeekBars() {
        // Distance runs from 10 to 100 and age from 18 to 45. These maxima decide when the labels
        // get a trailing "+".
        disSeekBar.setMinProgress(10);
        disSeekBar.setMaxProgress(100);
        ageSeekBar.setMinProgress(18);
        ageSeekBar.setMaxProgress(45);
        ageSeekBar.setOnSeekBarChangeListener(new RangeSeekBarListener() {
            @Override
            public void onProgressChanged(RangeSeekBar seekBar, int low, int high) {
                updateAgeText(low, high);
            }

            @Override
            public void onStartTrackingTouch() {
            }

            @Override
            public void onStopTrackingTouch() {
            }
        });
        // The distance bar starts at the top of its range.
        disSeekBar.setProgressLow(100);
        disSeekBar.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SimpleSeekBar seekBar, int progress) {
                updateDistanceText(progress);
            }

            @Override
            public void onStartTrackingTouch() {

            }

            @Override
            public void onStopTrackingTouch() {

            }
        });
    }

    /**
     * Returns null when no location is known, and in that case also shows the no-data view with a
     * location-failure message; every caller checks for null before posting. The age and distance
     * are parsed back from the label texts written by updateAgeText and updateDistanceText.
     */
    public Map<String, String> buildQueryParams() {
        Map map = new HashMap();
        if (AppContext.getInstance().getLocation() != null) {
            map.put("lat", AppContext.getInstance().getLocation().getLatitude() + "");
            map.put("lng", AppContext.getInstance().getLocation().getLongitude() + "");
            map.put("userId", LoginManager.getGuid());
            map.put("pageIndex", pageIndex + "");
            map.put("pageSize", pageSize + "");
            // Sex labels map to gender "male" or "female"; an empty or unmatched sex sends an
            // empty gender.
            if ("男".equals(screenCondition.getSex())) {
                map.put("gender", "male");
            } else if ("女".equals(screenCondition.getSex())) {
                map.put("gender", "female");
            } else {
                map.put("gender", "");
            }
            // Examples: "18-45+" gives 18 to 200, "20-30" gives 20 to 30, "30-45+" gives 30 to
            // 200, and a single "25" gives 25 to 25.
            if ("18-45+".equals(screenCondition.getAge())) {
                map.put("minAge", "18");
                map.put("maxAge", "200");
            } else {
                String age = screenCondition.getAge();
                if (age.contains("-")) {
                    map.put("minAge", age.split("-")[0]);
                    if ("45+".equals(age.split("-")[1])) {
                        map.put("maxAge", "200");
                    } else {
                        map.put("maxAge", age.split("-")[1]);
                    }
                } else if ("45+".equals(age)) {
                    map.put("minAge", "45");
                    map.put("maxAge", "45");
                } else {
                    map.put("minAge", age);
                    map.put("maxAge", age);
                }
            }
            // Examples: "100km+" sends the large cap, and "50km" sends "50".
            if ("100km+".equals(screenCondition.getDistance())) {
                map.put("distance", "100000000");
            } else {
                map.put("distance", screenCondition.getDistance().replace("km", ""));
            }
            if ("全部职业".equals(screenCondition.getOccuption())) {
                // With every occupation chosen, all four names are sent. Otherwise the names
                // confirmed in onSureBtnClick are sent, or the stored value before any confirmation.
                map.put("occupationIds", "公务员,事业单位,医务人员,教职人员");
            } else {
                map.put("occupationIds", selectedOccupationIds != null ? selectedOccupationIds : screenCondition.getOccuption());
            }
            // A marital status that matches none of the three labels leaves the "marriage" key out
            // entirely.
            if ("单身".equals(screenCondition.getMarriage())) {
                map.put("marriage", "1");
            } else if ("热恋中".equals(screenCondition.getMarriage())) {
                map.put("marriage", "2");
            } else if ("已婚".equals(screenCondition.getMarriage())) {
                map.put("marriage", "3");
            }
        } else {
//获取位置失败要显示无数据界面
            noDataText.setText("获取位置失败,请查看网络是否正常或者关闭了位置权限");
            nodataView.setVisibility(View.VISIBLE);
            map = null;
        }
        return map;
    }

    /**
     * The first buildQueryParams call only checks for a location. The map is built a second time
     * after pageIndex changes, so the posted page number is the updated one. Without a location,
     * neither a request nor a page change happens.
     */
    private void requestNearby(boolean isLoadMore) {
        if (buildQueryParams() != null) {
            if (isLoadMore) {
                pageIndex++;
            } else {
                pageIndex = 0;
            }
            ServerApi.postForm("http://server.example:8081/letters/userGIS/v3/getNearUserList.do", buildQueryParams());
        }
    }

    /**
     * Clears both list spinners and hides the loading and empty views before a response is
     * examined.
     */
    private void stopLoading() {
        this.xListView.stopRefresh();
        this.xListView.stopLoadMore();
        this.loadingView.setVisibility(View.GONE);
        this.nodataView.setVisibility(View.GONE);
    }

    @Override
    public void onEventMainThread(NotifyInfo notifyView) {
        // Only notifications with count 24 are handled, and their text carries the JSON response.
        if (notifyView.count == 24) {
            stopLoading();
            // When visible is false, the failure branch below runs.
            if (notifyView.visible) {
                HttpEntity simpleResult = JSON.parseObject(notifyView.text, HttpEntity.class);
                // A ret of 1 marks success; any other value shows a failure toast.
                if (simpleResult.ret == 1) {
                    try {
                        NearbyPackage nearbyPackage = NearbyPackage.getNearbyPackage(JsonUtil.parseJsonObject(notifyView.text));
                        if (nearbyPackage.getNearbyUsers() == null) {
                            // A missing user list becomes empty, so the size check and the adapter
                            // calls below still work.
                            nearbyPackage.setNearbyUsers(new ArrayList());
                        }
//            判断数据量是否显示在最底部
                        if (nearbyPackage.getNearbyUsers().size() < pageSize) {
                            xListView.setPullLoadEnable(false);
                        } else {
                            xListView.setPullLoadEnable(true);
                        }
                        // Page 0 replaces the list contents; later pages are appended.
                        if (pageIndex == 0) {
                            nearbyAdapter.replaceAndRefresh(nearbyPackage.getNearbyUsers());
                        } else {
                            nearbyAdapter.addAndRefresh(nearbyPackage.getNearbyUsers());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showLoadFailToast(this.context);
                    // Rolls back the failed load-more, so the next attempt asks for the same page
                    // again.
                    if (pageIndex > 0) {
                        pageIndex--;
                    }
                }
            } else {
                ToastUtil.showLoadFailToast(this.context);
                // The empty-state retry view appears only when the first page failed and the list
                // is still empty, so rows already shown stay visible.
                if (pageIndex == 0 && nearbyAdapter.getCount() == 0) {
                    noDataText.setText("数据获取失败，轻触重新加载数据");
                    nodataView.setVisibility(View.VISIBLE);
                }
                if (pageIndex > 0) {
                    pageIndex--;
                }
            }
        }
    }

    @Override
    public void initData() {
        // Registration is what delivers the server responses to onEventMainThread.
        EventBusHelper.register(this);
    }

    /**
     * Clears the chips first so repeated calls do not duplicate them. Each condition value is
     * split on commas, one chip per piece, so "a,b" yields two chips.
     */
    private void initScreenConditions() {
        screenCodintionsLL.removeAllViews();
        List<String> codintions = screenCondition.getValues();
        for (int i = 0; i < codintions.size(); i++) {
            String[] values = codintions.get(i).split(",");
            for (String value : values) {
                TextView v = (TextView) layoutInflater.inflate(R.layout.find_condintion_ll_item, null);
                v.setText(value);
                screenCodintionsLL.addView(v);
            }
        }
    }

    private void initOccupationFilters() {
        // All four occupations start selected, and each one's click toggles only its own
        // selection.
        ButterKnife.apply(occs, new ButterKnife.Action<View>() {
            @Override
            public void apply(View view, int index) {
                final TextView textView = (TextView) view;
                textView.setSelected(true);
                view.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        textView.setSelected(!textView.isSelected());
                    }
                });
            }
        });
    }

    @OnClick(R.id.sureBtn)
    public void onSureBtnClick() {
        // Relies on sexTvs order: index 0 is male and index 1 is female.
        boolean selectBoy = sexTvs.get(0).isSelected();
        boolean selectGirl = sexTvs.get(1).isSelected();
        // Both sexes selected, or neither, means no sex filter, which sends an empty gender.
        if ((selectBoy && selectGirl) || (!selectBoy && !selectGirl)) {
            screenCondition.setSex("");
        } else if (selectBoy) {
            screenCondition.setSex("男");
        } else {
            screenCondition.setSex("女");
        }
        // If several options were selected, the last one wins; with none selected, the previous
        // status is kept.
        for (int i = 0; i < marriageTvs.size(); i++) {
            if (marriageTvs.get(i).isSelected()) {
                screenCondition.setMarriage(marriageTvs.get(i).getText().toString());
            }
        }
//        这里只显示第一个然后加...
        int occCount = 0;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < occs.size(); i++) {
            TextView textView = occs.get(i);
            if (textView.isSelected()) {
                occCount++;
                sb.append(textView.getText().toString());
                sb.append(",");
            }
        }
        // Selecting A and C gives "A,C". Selecting none gives "", which buildQueryParams then
        // sends instead of the stored value.
        selectedOccupationIds = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
        if (sb.length() > 0) {
            // All four selected becomes the all-occupations label, which buildQueryParams expands
            // to the fixed list of four names.
            if (occCount == 4) {
                screenCondition.setOccuption("全部职业");
            } else {
                // For 1 to 3 selections the chip shows the first name plus "...", so "A,C" is
                // shown as "A...".
                screenCondition.setOccuption(sb.substring(0, sb.indexOf(",")) + "...");
            }
        } else {
            screenCondition.setOccuption("");
        }
        // The stored values are the label texts, in the formats buildQueryParams parses.
        screenCondition.setDistance(disTv.getText().toString());
        screenCondition.setAge(ageTv.getText().toString());
        if (ageTv.getText().toString().equals("18-45+")) {
            screenCondition.setAge("18-45+");
        }
        initScreenConditions();
//        这里要重新加载 数据
        setConditionPanelVisible(false);
        refreshList();
    }

    /**
     * Always reloads from page 0. It empties the adapter and shows the loading view before
     * posting, and the params are built twice for the same reason as in requestNearby.
     */
    final void refreshList() {
//            每次都是从头开始
        if (buildQueryParams() != null) {
            pageIndex = 0;
            loadingView.setVisibility(View.VISIBLE);
            nodataView.setVisibility(View.GONE);
            this.nearbyAdapter.replaceAndRefresh(new ArrayList());
            ServerApi.postForm("http://server.example:8081/letters/userGIS/v3/getNearUserList.do", buildQueryParams());
        }
    }

    /**
     * Index 0 hides the status row and shows its alternative; any other index shows the row and
     * selects that option.
     */
    private void updateMarriageFilter(int selIndex) {
        if (selIndex == 0) {
            setMarriageVisible(false);
        } else {
            setMarriageVisible(true);
            selectMarriageOption(selIndex);
        }
    }

    private void setMarriageVisible(boolean visible) {
        if (visible) {
            marriageLL.setVisibility(View.VISIBLE);
            noMarriageLL.setVisibility(View.GONE);
        } else {
            marriageLL.setVisibility(View.GONE);
            noMarriageLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * option is 1-based, so index 0 in the list matches option 1. An option of 0 matches no entry
     * and clears them all.
     */
    private void selectMarriageOption(final int option) {
        ButterKnife.apply(marriageTvs, new ButterKnife.Action<View>() {
            @Override
            public void apply(View view, int index) {
                final TextView textView = (TextView) view;
                if (index == option - 1) {
                    textView.setSelected(true);
                } else {
                    textView.setSelected(false);
                }
            }
        });
    }

    /**
     * Maps the clicked view to options 1 to 3. The bound ids always match one of them, so index 0
     * is never passed from here.
     */
    @OnClick({R.id.singleTv, R.id.lovingTv, R.id.hasMarriageTv})
    public void onMarriageClick(View view) {
        int index = 0;
        if (view.getId() == R.id.singleTv) {
            index = 1;
        } else if (view.getId() == R.id.lovingTv) {
            index = 2;
        } else if (view.getId() == R.id.hasMarriageTv) {
            index = 3;
        }
        selectMarriageOption(index);
    }

    /**
     * A "male" user gets selectSex(true), which selects sexTvs index 1 (the female view); any
     * other gender selects index 0.
     */
    private void initSexFilter() {
//        初始化性别信息
        String currentSex = LoginManager.getGender();
        if ("male".equals(currentSex)) {
            selectSex(true);
        } else {
            selectSex(false);
        }
    }

    @OnClick({R.id.sexMaleTv, R.id.sexFemaleTv})
    public void onSexClick(TextView view) {
        // Each sex toggles on its own, so both or neither can end up selected; onSureBtnClick
        // treats either case as no filter.
        view.setSelected(!view.isSelected());
    }

    private void selectSex(boolean isSelectMan) {
        sexTvs.get(0).setSelected(!isSelectMan);
        sexTvs.get(1).setSelected(isSelectMan);
    }

    /**
     * With maxProgress 45: low and high both 45 gives "45+", both 30 gives "30", and 20 to 45
     * gives the formatted range plus "+".
     */
    private void updateAgeText(int low, int high) {
        if (low == high) {
            ageTv.setText(low + "");
            if (low == ageSeekBar.maxProgress) {
                ageTv.setText(low + "+");
            }
        } else {
            ageTv.setText(String.format(getResources().getString(R.string.find_age), low, high));
            if (ageSeekBar.maxProgress == high) {
                ageTv.setText(ageTv.getText() + "+");
            }
        }
    }

    /**
     * With maxProgress 100: 60 gives "60km" and 100 gives "100km+".
     */
    private void updateDistanceText(int progress) {
        disTv.setText(progress + "km");
        if (progress == disSeekBar.maxProgress) {
            disTv.setText(progress + "km+");
        }
    }

    /**
     * 注册点击返回键的处理
     */
    private void initBackKeyHandling() {
        // The root view must be focusable in touch mode and hold focus for its key listener to
        // receive back presses.
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back is consumed only when isLazyLoad closes an open filter panel; otherwise
                    // it passes on.
                    return isLazyLoad();
                }
                return false;
            }
        });
    }

    @Override
    public boolean isLazyLoad() {
        // Returns true after closing an open panel, and false when the panel was already hidden.
        if (EditTextHelper.isVisible(find_condintion_choose_include)) {
//关闭 find_condintion_choose_include
            setConditionPanelVisible(false);
            return true;
        }
        return false;
    }

    /**
     * Keeps the arrow icon in step with the panel: up while it is shown, down while it is hidden.
     */
    private void setConditionPanelVisible(boolean visible) {
        if (visible) {
            find_condintion_choose_include.setVisibility(View.VISIBLE);
            findArrowIv.setBackgroundResource(R.drawable.find_up);
        } else {
            find_condintion_choose_include.setVisibility(View.GONE);
            findArrowIv.setBackgroundResource(R.drawable.find_down);
        }
    }

    @OnClick({R.id.findArrowLL, R.id.screening_codintions_ll})
    public void onCondintionLLClick(View view) {
        // Toggles the panel. The arrow row and the summary row both land here.
        if (EditTextHelper.isVisible(find_condintion_choose_include)) {
            setConditionPanelVisible(false);
        } else {
            setConditionPanelVisible(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_new_find_layout;
    }
}
