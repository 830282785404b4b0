/*
 * Shows a pull-to-refresh list of hot topics. It fills the list from cached database rows the
 * first time its view is created, then starts a refresh. A refresh either uses a pending reminder
 * payload or asks the server. Every response goes through handleData, which merges topics into the
 * shared list by topic ID, sorts the list and updates the adapter. Load-more follows the next-page
 * path kept from the last response, and each refresh also writes its batch back to the database
 * cache, at most once per five minutes.
 */
package com.solbedor.xgs.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.adapter.TopicListViewAdapter;
import com.solbedor.xgs.bean.Topic;
import com.solbedor.xgs.bean.TopicPackage;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.AppUtils;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.XgsHttpHelper;

import java.util.Collections;
import java.util.List;

import com.solbedor.xgs.widget.xlistview.XListView;

public class TalkingnowChildHotFragment extends BaseFragment implements XListView.IXListViewListener, IntScroll2TopRefresh, IntRemindNewData {
    @ViewInject(R.id.xListView)
    private XListView mListView;
    /**
     * Relative path of the next page; empty means no more data. handleData clears it first, so a
     * failed or rejected response leaves the footer showing no data.
     */
    private String more_data_url = "";
    /**
     * Limits the cache load and automatic refresh to the first initview call on this instance.
     */
    private Boolean fristLoad = true;
    private DbUtils dbUtils;
    /**
     * Tag stored on each cached topic row, so this list's rows can be selected and deleted without
     * touching rows of other types.
     */
    private static final String topicType = "hotTopicList";
    /**
     * Raw response pushed in through remindNewData; the next onRefresh parses it instead of
     * calling the network.
     */
    private String remindNewData = "";
    /**
     * Static, so shared by every instance: the last refreshed batch, which saveLocalCache writes
     * out.
     */
    private static List<Topic> newTopics;
    /**
     * Static throttle timestamp; starting at zero means the first save is never skipped.
     */
    private static long lastSaveCacheTime = 0;

    public TalkingnowChildHotFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talkingnow_hot, container, false);
        ViewUtils.inject(this, view);
        // Opens the database named by AppContext.getUserDbName(), which holds the topic cache.
        dbUtils = DbUtils.create(getActivity(), AppContext.getUserDbName());
        initview();

        return view;
    }


    public void initview() {
        mAdapter = new TopicListViewAdapter(getActivity(), mTopicList);
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        if (fristLoad) {
            fristLoad = false;
            try {
                // Only rows tagged with this fragment's type are loaded.
                List<Topic> mList = dbUtils.findAll(Selector.from(Topic.class).where("type", "=", topicType));
                if (mList != null && mList.size() > 0) {
                    mTopicList.addAll(mList);
                    Collections.sort(mTopicList, new ListItemComparable());
                    mAdapter.notifyDataSetChanged();
                    // Rebuilds the ID list from the merged list so later duplicate checks in
                    // handleData also see cached topics.
                    mTopicIDList.clear();
                    for (Topic topic : mTopicList) {
                        mTopicIDList.add(topic.getTopic_id());
                    }

                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            getRefreshData();
        }


    }


    /**
     * isRefresh is captured by the callback and passed on to handleData; a failure only ends the
     * loading state and leaves the list as it was.
     */
    private void getData(String url, String userId, String channelId,
                         String ocId, String isShowHot, final boolean isRefresh) {
        RequestParams params = RequestDataHelper.getTopicParams(userId,
                channelId, ocId, isShowHot,"null");
        XgsHttpHelper.getDataByGet(url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        handleData(responseInfo.result, isRefresh, false);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.v(msg);
                        onLoad();
                    }
                }, AppContext.getInstance().getApplicationContext());

    }

    /**
     * isHis true stops more_data_url from being set. Only a return_result of 1 changes the list.
     */
    private void handleData(String inputStr, boolean isRefresh, boolean isHis) {
        try {
            more_data_url = "";
            TopicPackage requestResult = RequestDataHelper
                    .getTopicPackageResult(inputStr);
            if (requestResult.getReturn_result() == 1) {
                if (requestResult.getShow_more() == 1 && !isHis) {
                    more_data_url = requestResult.getMore_url();// 设置更多数据路径
                }
                if (isRefresh) {
                    Topic newT;
                    String topicID;
                    // Starts empty and is then seeded with the first response topic, so an empty
                    // response stores an empty ID.
                    String lastTopicID = "";
                    newTopics = requestResult.getTopics();
                    if (newTopics.size() > 0)
                        lastTopicID = newTopics.get(0).getTopic_id();
                    // Walks backwards so each add(0) puts earlier response items in front. For new
                    // topics [A,B,C] the list starts C, then B, then A, giving A,B,C ahead of
                    // older items before sorting.
                    for (int i = newTopics.size() - 1; i >= 0; i--) {
                        newT = newTopics.get(i);
                        newT.setType(topicType);
                        // Each topic gets a fresh id from AppUtils.getRandom() before it can be
                        // saved.
                        newT.setId(AppUtils.getRandom());
                        topicID = newT.getTopic_id();
                        // A known ID goes to Topic.deapCopy together with the matching list entry;
                        // no second entry is added.
                        if (mTopicIDList.contains(topicID)) {
                            for (Topic oldTopic : mTopicList) {
                                if (oldTopic.getTopic_id().equals(topicID)) {
                                    Topic.deapCopy(newT, oldTopic);
                                    break;
                                }
                            }
                        } else {
                            mTopicList.add(0, newT);
                            mTopicIDList.add(topicID);
                        }
                        // compareTo compares strings: "120" beats "119" because '2' is greater
                        // than '1' at the second character.
                        if(lastTopicID.compareTo(newTopics.get(i).getTopic_id())<0)
                            lastTopicID = newTopics.get(i).getTopic_id();
                    }
                    AppContext.getInstance().setLastHotTopicID(lastTopicID);
                    // Saving runs 500 ms later on a Handler bound to the calling thread's looper.
                    new Handler().postDelayed(saveLocalCache, 500);
                } else {
                    // Load-more adds unseen topics to the end instead of the front.
                    for (Topic newT : requestResult.getTopics()) {
                        newT.setType(topicType);
                        newT.setId(AppUtils.getRandom());
                        final String topicID = newT.getTopic_id();
                        if (!mTopicIDList.contains(topicID)) {
                            mTopicList.add(newT);
                            mTopicIDList.add(topicID);
                        } else {
                            for (Topic oldTopic : mTopicList) {
                                if (oldTopic.getTopic_id().equals(topicID)) {
                                    Topic.deapCopy(newT, oldTopic);
                                    break;
                                }
                            }
                        }
                    }
                }
                // Both paths sort afterwards, so insertion order only matters for items the
                // comparator treats as equal.
                Collections.sort(mTopicList, new ListItemComparable());
                mAdapter.notifyDataSetChanged();
            }
            LogUtils.v("upload response:" + inputStr);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after success, after a rejected result and after a parse exception, so the
            // header and footer never stay in the loading state.
            onLoad();
        }
    }

    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
        // The footer reflects whether the last response gave a next-page path.
        if (StringUtils.isEmpty(more_data_url)) {
            mListView.setFooterHint(R.string.xlistview_footer_hint_no_data);
        } else {
            mListView.setFooterHint(R.string.xlistview_footer_hint_normal);
        }
    }


    // Writes the latest refreshed topics to the local cache at most once every five minutes
    Runnable saveLocalCache = new Runnable() {
        @Override
        public void run() {
            // With a save at time t, a refresh at t+4 min is skipped and one at t+5 min saves
            // again.
            if (newTopics != null && newTopics.size() >= 1 && (System.currentTimeMillis() - lastSaveCacheTime) >= 5 * 60 * 1000) {
                try {
                    // Deleting all rows of this type first leaves only the latest batch in the
                    // cache.
                    dbUtils.delete(Topic.class, WhereBuilder.b("type", "=", topicType));
                    dbUtils.saveOrUpdateAll(newTopics);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // The timestamp is updated even when a DbException was thrown.
                lastSaveCacheTime = System.currentTimeMillis();
            }
        }
    };

    @Override
    public void onRefresh() {
        // A pending reminder is parsed after 500 ms. consumeNewData(0) is sent only when the host
        // is a MainFragmentActivity. The payload is then cleared so the next refresh goes to the
        // server.
        if (!StringUtils.isEmpty(remindNewData)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleData(remindNewData, true, false);
                    final FragmentActivity fa = getActivity();
                    if (fa != null && fa instanceof MainFragmentActivity)
                        ((MainFragmentActivity) fa).consumeNewData(0);
                    remindNewData = "";
                }
            }, 500);
        } else {
            // User, channel and oc IDs are sent as the literal string "null", with isShowHot
            // "yes".
            getData("http://api.forum-app.example/api.php/Topic/get_topic_for_hot", "null", "null", "null",
                    "yes", true);
        }
    }

    @Override
    public void onLoadMore() {
        // With no next-page path, only onLoad runs, which stops the spinner and shows the no-data
        // footer.
        if (!more_data_url.isEmpty()) {
            getData("http://api.forum-app.example" + more_data_url, "null", "null",
                    "null", "yes", false);
        } else {
            onLoad();
        }
    }

    @Override
    public void scroll2Top() {
        // mListView is null until onCreateView injects it, so earlier calls are ignored.
        if (mListView != null) mListView.setSelection(0);
    }

    @Override
    public void getRefreshData() {
        // Also called from initview after the cache is shown.
        if (mListView != null) mListView.startRefresh();
    }

    @Override
    public void remindNewData(String newDataString) {
        // Only stores the payload; the list stays unchanged until onRefresh.
        remindNewData = newDataString;
    }
}
