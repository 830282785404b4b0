/*
 * Lists the user's briefcase letters in a pull-to-refresh list and merges server pages into one
 * in-memory list, deduplicated by letter id. On open it zeroes the unread count for letters. It
 * then shows the last cached response for this user at once and requests the newest page.
 * Pull-down repeats that request, and pull-up asks for history before lastTime. Each successful
 * response is parsed half a second later on the main thread, and refresh responses are cached in
 * SharedPreferences. A long press offers delete, which calls the server and drops the row only on
 * a successful reply.
 */
package com.solbedor.xgs.letters.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.app.AbstractBaseActivity;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.adapter.letter.BriefcaseListAdapter;
import com.solbedor.xgs.bean.letter.Briefcase;
import com.solbedor.xgs.bean.letter.BriefcasePackage;
import com.solbedor.xgs.bean.message.MessageCategory;
import com.solbedor.xgs.request.helper.NoReadMsgHelper;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.XgsHttpHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.solbedor.xgs.widget.xlistview.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class BriefcaseActivity extends AbstractBaseActivity implements XListView.IXListViewListener {

    private BriefcaseListAdapter bAdapter = null;
    /**
     * Backing list shared with bAdapter. Every change to it is followed by notifyDataSetChanged so
     * the list view redraws.
     */
    private ArrayList<Briefcase> briefcases = new ArrayList<Briefcase>();
    @ViewInject(R.id.briefcaseListView)
    private XListView xlistview;

    private DbUtils dbUtils;
    private MessageCategory mCategory;

    private SharedPreferences preferences;
    /**
     * Used both as the preferences file name and as the prefix of the per-user key; the cached
     * response is stored under this string followed by the user ID.
     */
    private final String SP_BRIEFCASE = "SP_BRIEFCASE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_briefcase);
        ViewUtils.inject(this);

        // The spinner stays up until the first network response has been handled or has failed.
        AppContext.showProgressDialog("加载中...", this);
        // init DB
        dbUtils = DbUtils.create(BriefcaseActivity.this, AppContext.getUserDbName());
        // 重置未读消息数
        mCategory = new MessageCategory();
        mCategory.setNoReadNum(0);
        try {

            // Only the noReadNum column of rows whose msgType is "letters" is written, so other
            // categories keep their counts. A database failure is only logged, and the list still
            // loads.
            dbUtils.update(mCategory,
                    WhereBuilder.b("msgType", "=", "letters"), "noReadNum");
            // 发广播通知角标更新
            NoReadMsgHelper.sendBroadcastToUpdateNoReadMsg("letters", 0);// 改变未读数量
        } catch (DbException e) {
            e.printStackTrace();
        }

        initview();

    }

    public void initview() {
        bAdapter = new BriefcaseListAdapter(briefcases, BriefcaseActivity.this);
        xlistview.setAdapter(bAdapter);

        xlistview.setPullLoadEnable(true);
        xlistview.setPullRefreshEnable(true);
        xlistview.setXListViewListener(this);
        // The menu registered here is built in onCreateContextMenu and handled in
        // onContextItemSelected.
        registerForContextMenu(xlistview);

        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), LetterTalkActivity.class);
                // 跳过列表头
                if (position > 0)
                    position = position - 1;
                // The position was shifted by one just above because the list header takes adapter
                // position 0, so position 3 reads briefcases index 2. The letter is marked read
                // locally so the row updates without a reload, and the whole Briefcase goes to the
                // next screen as a Serializable extra.
                briefcases.get(position).getLetter().setUnRead("0");
                bAdapter.notifyDataSetChanged();
                intent.putExtra("info", (Serializable) briefcases.get(position));
                startActivity(intent);
            }
        });

        preferences = this.getSharedPreferences(SP_BRIEFCASE, Context.MODE_PRIVATE);
        String tmpData = "";

        if (preferences != null) {
            tmpData = preferences.getString(SP_BRIEFCASE + AppContext.getInstance().getUserID(), "");
        }

        // The cached copy goes through the non-refresh path, so it is appended and its ids are
        // recorded. The refresh that follows then moves those letters to the top instead of adding
        // them twice.
        if (!tmpData.isEmpty())
            handleData(tmpData, false, false);

        // Without a GUID no request is made, and the screen closes right after the toast.
        if (AppContext.getInstance().getUserInfo().getUserGid() == null) {
            Toast.makeText(this, "系统还没有为你生成GUID", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // The time sent is now plus 3600 * 1000 ms, one hour ahead: at now = 1,000,000 ms the
            // string is "4600000". ishis is "false" and isRefresh is true, so the reply is merged
            // at the top and cached.
            getData(RequestDataHelper.getBriefcaseUrl, AppContext.getInstance().getUserInfo().getUserGid(), (System.currentTimeMillis() + 3600 * 1000) + "", "false", true);
        }
    }

    /**
     * Holds the ids of every letter added to briefcases and serves as the duplicate check before
     * any insert.
     */
    protected List<String> mBriefcaseIDList = new ArrayList<String>();
    /**
     * Send time used as the start point for history requests. A value of 0 means no page has been
     * handled yet, and onLoadMore then only stops the footer.
     */
    private long lastTime = 0;

    // 处理数据
    private void handleData(final String inputStr, final boolean isRefresh, final boolean isHis) {
        try {
            LogUtils.i("公文包数据======>" + inputStr);

            BriefcasePackage requestResult = RequestDataHelper.getBriefcasePackageResult(inputStr);
            // hasMore is taken even when return_result is not 1, and onLoad in the finally block
            // reads it to pick the footer hint. Any parse error is only logged.
            hasMore = requestResult.getHasMore();
            if (requestResult.getReturn_result() == 1) {
                if (isRefresh) {
                    List<Briefcase> newBriefcase = requestResult.getBriefcases();
                    // Each letter is inserted at index 0 in page order, so a page [A, B] on an
                    // empty list ends as [B, A]. lastTime keeps the smallest send time seen. An id
                    // already present is removed from its old row and placed at the top instead of
                    // being duplicated.
                    for (int i = 0; i <= newBriefcase.size() - 1; i++) {
                        Briefcase newT = newBriefcase.get(i);
                        String briefcaseID = newT.getLetter().getId();
                        if (lastTime == 0 || newT.getLetter().getSendTime() < lastTime) {
                            lastTime = newT.getLetter().getSendTime();
                        }
                        if (mBriefcaseIDList.contains(briefcaseID)) {
                            for (int j = 0; j < briefcases.size(); j++) {
                                if (briefcaseID.equals(briefcases.get(j).getLetter().getId())) {
                                    briefcases.remove(j);// 删除原位置的
                                    briefcases.add(0, newT);// 新的信件添加到第一个位置
                                    break;
                                }
                            }

                        } else {
                            briefcases.add(0, newT);
                            mBriefcaseIDList.add(briefcaseID);

                        }
                    }

                } else {
                    List<Briefcase> newBriefcase = requestResult.getBriefcases();
                    // Walking the page from its end and appending means page [A, B] is added as B
                    // then A, and known ids are skipped. lastTime is overwritten on every step, so
                    // it ends as the send time of the page's first element.
                    for (int i = newBriefcase.size() - 1; i >= 0; i--) {
                        Briefcase newT = newBriefcase.get(i);
                        String briefcaseID = newT.getLetter().getId();
                        lastTime = newT.getLetter().getSendTime();
                        if (!mBriefcaseIDList.contains(briefcaseID)) {
                            briefcases.add(newT);
                            mBriefcaseIDList.add(briefcaseID);

                        }
                        // 直接添加到后面

                    }
                }
                bAdapter.notifyDataSetChanged();
            }
            LogUtils.v("upload response:" + inputStr);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after success and after a parse failure, so the list's refresh and load-more
            // indicators always stop.
            onLoad();
        }

    }

    private void getData(String url, String guid, String time, String ishis,
                         final boolean isRefresh) {

        System.out.println(AppContext.getInstance().getUserInfo().getUserGid());
        RequestParams params = RequestDataHelper.getBriefcaseParams(guid, time, ishis);
        XgsHttpHelper.getDataByGet(url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(final ResponseInfo<String> responseInfo) {

                        // Parsing is delayed 500 ms on the main thread through mHandler. The cache
                        // write below runs immediately, before the data reaches the list.
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                handleData(responseInfo.result, isRefresh, false);
                                AppContext.closeProgressDialog();
                            }
                        }, 500);

                        // Only refresh responses are cached, so the stored copy is never a history
                        // page.
                        if (preferences != null && isRefresh) {
                            SharedPreferences.Editor localEditor = preferences.edit();
                            localEditor.putString(SP_BRIEFCASE + AppContext.getInstance().getUserID(), responseInfo.result);
                            localEditor.commit();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.v(msg);
                        Toast.makeText(getApplicationContext(), msg,
                                Toast.LENGTH_SHORT).show();
                        AppContext.closeProgressDialog();
                        // Stops the list indicators even though no data arrived. The footer hint
                        // is chosen from the previous hasMore.
                        onLoad();
                    }

                },
                AppContext.getInstance().getApplicationContext());
    }

    private Handler mHandler = new Handler();

    private void onLoad() {
        xlistview.stopRefresh();
        xlistview.stopLoadMore();
        xlistview.setRefreshTime("刚刚");
        // A hasMore of 0 shows the no-data footer; any other value shows the normal hint.
        if (hasMore == 0) {
            xlistview.setFooterHint(R.string.xlistview_footer_hint_no_data);
        } else {
            xlistview.setFooterHint(R.string.xlistview_footer_hint_normal);
        }
    }

    private int hasMore = 0;

    @OnClick(R.id.title_bar_left)
    private void onBack(View v) {
        finish();
    }

    @Override
    public void onRefresh() {
        getData(RequestDataHelper.getBriefcaseUrl, AppContext.getInstance().getUserInfo().getUserGid(), (System.currentTimeMillis() + 3600 * 1000) + "", "false", true);

    }

    @Override
    public void onLoadMore() {
        if (lastTime != 0) {
            // Requests history (ishis "true") from lastTime onward. isRefresh is false, so the
            // result is appended at the bottom.
            getData(RequestDataHelper.getBriefcaseUrl, AppContext.getInstance().getUserInfo().getUserGid(), lastTime + "", "true", false);
        } else {
            onLoad();
        }
    }

    String isSender;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        switch (item.getItemId()) {
            // Id 1 is the only item added in onCreateContextMenu, the delete entry.
            case 1:

                AppContext.showProgressDialog("删除中.....", this);

                String url = RequestDataHelper.getRejectLetterUrl;

                // info.position counts the list header, hence the -1 to index briefcases. A
                // getiSend() of 1 sends isSender "true", and any other value sends "false".
                if (briefcases.get(info.position - 1).getLetter().getiSend() == 1) {
                    isSender = "true";
                } else {
                    isSender = "false";
                }
                RequestParams params = RequestDataHelper.getRejectLetterParams(
                        briefcases.get(info.position - 1).getLetter().getId(), isSender);

                XgsHttpHelper.getDataByPost(url, params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        String rsString = responseInfo.result;
                        JSONObject json;
                        try {
                            json = new JSONObject(rsString);
                            int ret = json.optInt("ret");
                            // Only a "ret" of 1 in the JSON reply counts as success. The row is
                            // removed and the cached response deleted, so reopening the screen
                            // does not first show the removed letter from the cache.
                            if (ret == 1) {
                                briefcases.remove(info.position - 1);
                                bAdapter.notifyDataSetChanged();
                                Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();

                                SharedPreferences.Editor localEditor = preferences.edit();
                                localEditor.remove(SP_BRIEFCASE + AppContext.getInstance().getUserID());
                                localEditor.commit();
                            } else {

                                Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        } finally {
                            // Closes the spinner whether parsing succeeded or threw.
                            AppContext.closeProgressDialog();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        try {
                            Toast.makeText(BriefcaseActivity.this, "网络错误，请重试!",
                                    Toast.LENGTH_SHORT).show();
                            AppContext.closeProgressDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, AppContext.getInstance());

                break;

            default:
                break;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("操作");

        // Group 0, item id 1, order 0. The id must match the case handled in
        // onContextItemSelected.
        menu.add(0, 1, 0, "删除");

        super.onCreateContextMenu(menu, v, menuInfo);
    }
}
