/*
 * Activity that shows a three-column grid of pool items fetched over HTTP, where pull-to-refresh
 * and the next button both go through onNext. onNext reloads the first list while moreUrl is empty
 * and otherwise fetches the page at moreUrl; each successful response supplies the next moreUrl.
 * While the activity is resumed, a background thread queues a RedHomeCountJob every two minutes.
 * Bus events with code 51 deliver a RedHomeInfo that drives the count badge, the share tip, the
 * sign-in dialog, a one-time city prompt and a one-time home page redirect. Events with code 58
 * carry a city id that is posted to the server.
 */
package com.solbedor.xgs.presentation.ui.redenvelope;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.redbean.PoolItem;
import com.solbedor.xgs.data.bean.redbean.RedHomeInfo;
import com.solbedor.xgs.data.request.HttpCallback;
import com.solbedor.xgs.data.request.HttpHelper;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.jobs.RedHomeCountJob;
import com.solbedor.xgs.domain.manager.JobQueueHelper;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.module.hybird.XGSWebViewActivity;
import com.solbedor.xgs.presentation.ui.LocationSelectCityActivity;
import com.solbedor.xgs.util.DateUtil;
import com.solbedor.xgs.util.PreferenceUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ClickListener;
import com.solbedor.xgs.widget.ConfirmDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RedDenvelopePool extends BaseActivity {

    @Bind(R.id.listView)
    RecyclerView recyclerView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.numView)
    View numView;
    @Bind(R.id.numTV)
    TextView numTV;
    @Bind(R.id.shareTipView)
    TextView shareTipView;

    /**
     * Path of the next page, relative to the service host; empty or null makes onNext reload the
     * first list.
     */
    String moreUrl;
    /**
     * Null until the first code 51 event, so a share tapped before then passes a null face.
     */
    RedHomeInfo homeInfo;
    PoolItemAdapter poolAdapter;
    /**
     * Header action view, hidden until updateNumView has real counts to show.
     */
    private View rightView;
    private TextView ckNumTV;

    @Override
    public void initView() {
        initRightView();
        setBackButton();
        setHeaderTitle("月老红包");
        initRecyclerView();
    }

    private void initRightView() {
        rightView = LayoutInflater.from(activity).inflate(R.layout.red_pool_right_view,null);
        ckNumTV = (TextView) rightView.findViewById(R.id.ckNumTV);
        rightView.setVisibility(View.GONE);
        setCustomAction(rightView, new ClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the share time in milliseconds as a string; updateShareTipView parses it
                // back and hides the tip for the rest of that day.
                PreferenceUtil.putString(activity, "SHOW_RED_SHARE_TIP_VIEW", "" + System.currentTimeMillis());
                updateShareTipView();
                RedEnvelopeActions.shareRedEnvelope(activity,homeInfo != null ? homeInfo.getUserFace() : null);
            }
        });
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    private void initRecyclerView() {
        poolAdapter = new PoolItemAdapter(activity);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(poolAdapter);
        swipeRefreshLayout.setColorSchemeResources(R.color.swiperefreshlayout_red,
                R.color.swiperefreshlayout_orange,
                R.color.swiperefreshlayout_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling reuses onNext, so a pull either reloads the first list or fetches the
                // page at moreUrl.
                onNext();
            }
        });
        // Starts the first load as soon as the grid is set up.
        scheduleRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPolling();
    }

    /**
     * 120000 ms, i.e. two minutes between polling jobs.
     */
    private static final long pollingDelay = 120000;

    Thread refreshThread;

    /**
     * Checked by the polling loop on each pass; set by stopPolling and by the loop itself when
     * interrupted.
     */
    boolean stopped = false;

    /**
     * Interrupting the thread wakes it from its sleep, so it exits now rather than after up to two
     * minutes; jobs already queued under jobKey are cancelled too.
     */
    private synchronized void stopPolling() {
        stopped = true;
        if (refreshThread != null && refreshThread.isAlive()) {
            refreshThread.interrupt();
        }
        JobQueueHelper.cancelJobsByTag(jobKey);
    }

    /**
     * Tag given to every polling job, so stopPolling can cancel exactly those jobs.
     */
    String jobKey = "aaa";

    /**
     * A new thread starts on every resume and the matching pause stops it. The first job is queued
     * at once, then one every two minutes.
     */
    private synchronized void startPolling() {
        stopped = false;
        refreshThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!stopped) {
                    try {
                        //每2分钟轮询调用
                        JobQueueHelper.addJob(new RedHomeCountJob(jobKey));
                        Thread.sleep(pollingDelay);
                    } catch (InterruptedException e) {
                        stopped = true;
                        break;
                    }
                }
            }
        });
        refreshThread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPolling();
    }

    /**
     * After a 200 ms delay, re-enables the layout so the spinner can show, then loads the first
     * list.
     */
    private void scheduleRefresh() {
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(true);
                loadPoolList();
            }
        }, 200);
    }

    @Override
    public void setupListeners() {
        this.registerEventBus();
    }

    final void loadPoolList() {
        String url = "http://app.service.example/api_v2.php/Business/BlindDate/getBldateUserList";
        HttpHelper.getAsync(url, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) {
                if (httpEntity.ret == 1) {
                    // After a successful load, the pull gesture is disabled; it stays enabled when
                    // the server reports an error.
                    swipeRefreshLayout.setEnabled(false);
                    moreUrl = httpEntity.moreUrl;
                    List<PoolItem> items = JSON.parseArray(httpEntity.data, PoolItem.class);
                    // The parsed items replace the adapter's whole contents.
                    poolAdapter.replaceAll(items);
                } else {
                    ToastUtil.showToast(activity, httpEntity.msg);
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.showLoadFailToast(activity);
            }

            @Override
            public void onFinish() {
                // Turns the spinner off; scheduleRefresh and loadMoreItems turn it on but never
                // turn it off themselves.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void loadMoreItems() {
        // Uses the spinner as a busy flag, so a second tap while a request is still pending does
        // nothing.
        if (swipeRefreshLayout.isRefreshing()) return;
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(true);
        String url = "http://app.service.example" + moreUrl;
        HttpHelper.getAsync(url, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) {
                if (httpEntity.ret == 1) {
                    swipeRefreshLayout.setEnabled(false);
                    moreUrl = httpEntity.moreUrl;
                    List<PoolItem> items = JSON.parseArray(httpEntity.data, PoolItem.class);
                    // The next batch replaces the grid rather than being appended to it.
                    poolAdapter.replaceAll(items);
                } else {
                    ToastUtil.showToast(activity, httpEntity.msg);
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.showLoadFailToast(activity);
            }

            @Override
            public void onFinish() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @OnClick(R.id.nextBtn)
    public void onNext() {
        if (StringUtil.isEmpty(moreUrl)) {
            scheduleRefresh();
        } else {
            loadMoreItems();
        }
    }

    /**
     * Reached through the bus registered in setupListeners. The two codes are checked
     * independently, and events with any other code are ignored.
     */
    public void onEventMainThread(BusEvent event) {
        if (event.code == 51) {
            homeInfo = (RedHomeInfo) event.payload;
            applyHomeInfo();
        }

        if (event.code == 58){
            String cityId = event.text;
            postCityId(cityId);
        }
    }

    /**
     * The response is ignored on both success and failure.
     */
    private void postCityId(String cityId) {
        String url = "http://app.service.example/api_v3.php/Business/BlindDate/setBldateCityId";
        Map<String,Object> params = new HashMap<>();
        params.put("cityId",cityId);
        HttpHelper.postAsync(url, params, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * The sign-in dialog takes priority: when it is shown, the city prompt and the home page
     * redirect wait for a later code 51 event.
     */
    private void applyHomeInfo() {
        if (homeInfo != null){
            updateNumView();
            updateShareTipView();
            boolean shown = showSignDialog();
            if (!shown){
                showCityDialog();
                showHomePageGuide();
            }
        }
    }

    private void updateNumView() {
        // The badge shows the sum of the two counts, e.g. infoNum 2 and bldateMeNum 3 give "5".
        // INVISIBLE keeps the badge's layout space when the sum is zero or less.
        if (homeInfo.infoNum + homeInfo.bldateMeNum > 0){
            numView.setVisibility(View.VISIBLE);
            numTV.setText((homeInfo.infoNum + homeInfo.bldateMeNum) + "");
        } else {
            numView.setVisibility(View.INVISIBLE);
        }
        rightView.setVisibility(View.VISIBLE);
        ckNumTV.setText(homeInfo.bldateNum+"个");
    }

    /**
     * The tip shows when no share time is stored or when the stored time is not today.
     */
    final void updateShareTipView() {
        String key = "SHOW_RED_SHARE_TIP_VIEW";
        String value = PreferenceUtil.getString(activity, key, null);
        if (value == null){
            shareTipView.setVisibility(View.VISIBLE);
        }else{
            long time = Long.valueOf(value);
            if (!DateUtil.isToday(time)){
                shareTipView.setVisibility(View.VISIBLE);
            }else{
                shareTipView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Despite its name, this guards showHomePageGuide, so the redirect happens at most once per
     * activity instance.
     */
    private boolean signShown = false;

    private synchronized void showHomePageGuide() {
        // faceChecked 为 20 时首次跳转到红包主页
        if (homeInfo.faceChecked == 20 && !signShown) {
            signShown = true;
            Intent intent = new Intent(activity, RedHomePageActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Limits the city prompt to once per activity instance, however many code 51 events arrive.
     */
    private boolean cityPromptShown = false;

    private synchronized void showCityDialog() {
        // 首次提示没有设置城市
        if (homeInfo.userCityId == 0 && !cityPromptShown) {
            cityPromptShown = true;
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setTitle("温馨提示");
            dialog.setMessage("您尚未选择所在城市,系统将为您展示随机城市的红包,强烈建议您选择所在城市,以便获得更精准的推荐");
            dialog.setNegativeButton("含泪拒绝");
            dialog.setPositiveButton("好,我这就去", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, LocationSelectCityActivity.class);
                    intent.putExtra("type","is_redpool");
                    startActivity(intent);
                }
            });
            dialog.show();
        }
    }

    /**
     * Returns true only when isSign is set, which tells applyHomeInfo to hold back the other
     * prompts.
     */
    private boolean showSignDialog() {
        boolean shown = false;
        // 显示签到
        if (homeInfo.isSign) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.cardDialog);
            final AlertDialog dialog = builder.create();
            dialog.show();
            View signView = LayoutInflater.from(activity).inflate(R.layout.red_qiandao_layout, null);
            View sureBtn = signView.findViewById(R.id.sureBtn);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the content view is set
            // after show.
            dialog.getWindow().setLayout(-1, -2);
            dialog.setContentView(signView);

            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ImageView sign2View = (ImageView) signView.findViewById(R.id.sign2IV);
            ImageView sign3View = (ImageView) signView.findViewById(R.id.sign3IV);

            View sign2Bg = signView.findViewById(R.id.sign2bgIV);
            View sign3Bg = signView.findViewById(R.id.sign3bgIV);

            View sign2Check = signView.findViewById(R.id.sign2CKIV);
            View sign3Check = signView.findViewById(R.id.sign3CKIV);
            // sumDay 1 leaves days two and three unmarked, and 2 marks day two only. Any other
            // value, including 0, marks both days.
            if (homeInfo.sumDay == 1) {
                sign2View.setImageResource(R.drawable.sign_notday2);
                sign3View.setImageResource(R.drawable.sign_notday3);
            } else if (homeInfo.sumDay == 2) {
                sign2Bg.setVisibility(View.VISIBLE);
                sign2Check.setVisibility(View.VISIBLE);

                sign2View.setImageResource(R.drawable.sign_day2);
                sign3View.setImageResource(R.drawable.sign_notday3);
            } else {
                sign2Bg.setVisibility(View.VISIBLE);
                sign2Check.setVisibility(View.VISIBLE);

                sign3Bg.setVisibility(View.VISIBLE);
                sign3Check.setVisibility(View.VISIBLE);

                sign2View.setImageResource(R.drawable.sign_day2);
                sign3View.setImageResource(R.drawable.sign_day3);
            }
            shown = true;
        }
        return shown;
    }


    @Override
    public void finish() {
        // Unregisters the adapter before the activity finishes.
        poolAdapter.unregister();
        super.finish();
    }

    @OnClick(R.id.wdzy)
    public void wdzy(){
        // Opens the home page directly on each tap, with none of the once-only guard used by
        // showHomePageGuide.
        Intent intent = new Intent(activity, RedHomePageActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.thphb)
    public void thphb(){
        Intent intent = new Intent(activity, XGSWebViewActivity.class);
        // The web view activity reads the page address from the "url" extra.
        intent.putExtra("url","http://app.service.example/wap_v2.php/Business/BlindDateWap/peatchBoard");
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.reddevelope_pool;
    }
}
