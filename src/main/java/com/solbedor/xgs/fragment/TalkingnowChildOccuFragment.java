/*
 * Shows topics for the user's occupation in a pull-to-refresh list. The list is filled first from
 * topics cached in the user database and then from the server. Refresh results go to the top of
 * the list and load-more results go to the end. A parallel ID list lets a topic that is already
 * shown be passed to Topic.deapCopy instead of being added twice. Data stored by remindNewData is
 * used on the next refresh in place of a request, and the latest refresh batch is written back to
 * the database at most once every five minutes.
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

/*
 * 同职
 */
public class TalkingnowChildOccuFragment extends BaseFragment implements XListView.IXListViewListener,
        IntScroll2TopRefresh,IntRemindNewData{

    @ViewInject(R.id.xListView)
    private XListView mListView;

    private DbUtils dbUtils;
    /**
     * Relative path for the next page, empty when the server offered no more; it is cleared at the
     * start of every handleData call and read by onLoadMore and onLoad.
     */
    private String more_data_url = "";
    /**
     * Written into each topic's type column, so the cache read, delete and save touch only this
     * tab's rows.
     */
    private static final String topicType = "occTopicList";
    /**
     * Guards the one-time database read and first refresh in initview; later initview calls on the
     * same instance only rebind the adapter.
     */
    private Boolean fristLoad = true;
    /**
     * Raw response handed over by remindNewData; the next onRefresh parses it instead of
     * requesting, then empties it.
     */
    private String remindNewData = "";
    /**
     * Static, so the occupation ID is shared by every instance; it keeps its last value (initially
     * "1") when reading the user info throws.
     */
    private static String oc_id="1";

    /**
     * Latest refresh batch and the only list the cache save writes; static, like the save
     * timestamp.
     */
    private static List<Topic> newTopics;
    /**
     * Time of the last cache save in milliseconds; the initial 0 lets the first save pass the
     * five-minute check.
     */
    private static long lastSaveCacheTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_talkingnow_hot, container, false);
        ViewUtils.inject(this, view);

        dbUtils = DbUtils.create(getActivity(), AppContext.getUserDbName());
        // Any failure reading the user's occupation, such as missing user info, is logged and the
        // previous oc_id stays in use.
        try {
            oc_id = String.valueOf(AppContext.getInstance().getUserInfo().getOccId());
        }catch (Exception e){
            e.printStackTrace();
        }

        initview();
        return view;
    }

    /**
     * 初始化视图
     */
    public void initview() {
        mAdapter = new TopicListViewAdapter(getActivity(), mTopicList);
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);

        if(fristLoad) {
            fristLoad = false;
            //先读数据库中的数据
            try {
                // Cached rows are sorted with the same comparator as server data, and the ID list
                // is rebuilt from them so later merges recognise these topics.
                List<Topic> mList = dbUtils.findAll(Selector.from(Topic.class).where("type", "=", topicType));
                if (mList != null && mList.size() > 0) {
                    mTopicList.addAll(mList);
                    Collections.sort(mTopicList, new ListItemComparable());
                    mAdapter.notifyDataSetChanged();
                    mTopicIDList.clear();
                    for (Topic topic : mTopicList) {
                        mTopicIDList.add(topic.getTopic_id());
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            // Runs even when the cache read fails or finds nothing; it asks the list to start its
            // refresh.
            getRefreshData();
        }
    }

    /**
     * Sends the string "null" for subject, channel and the last parameter along with the given
     * occupation ID; success is parsed as ordinary topics, and failure only logs and stops the
     * list indicators.
     */
    private void getData(String url,String subject_id,String channel_id,String oc_id,String only_photo,final boolean isRefresh){
        RequestParams params = RequestDataHelper.getTopicParams(subject_id,channel_id,oc_id,only_photo,"null");
        XgsHttpHelper.getDataByGet(url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                handleData(responseInfo.result,isRefresh,false);
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.v(msg);
                onLoad();
            }
        },AppContext.getInstance().getApplicationContext());
    }

    /**
     * When return_result is not 1 the list is left untouched, but in every case, including a parse
     * exception, the finally block calls onLoad so the indicators stop.
     */
    private void handleData(String inputStr,boolean isRefresh,boolean isShowHot){
        try {
            more_data_url = "";
            TopicPackage requestResult = RequestDataHelper.getTopicPackageResult(inputStr);
            if (requestResult.getReturn_result() == 1) {
                // The next-page path is kept only when show_more is 1 and isShowHot is false;
                // otherwise more_data_url stays empty and the footer shows the no-data hint.
                if (requestResult.getShow_more() == 1 && !isShowHot) {
                    more_data_url = requestResult.getMore_url();
                }
                if (isRefresh) {
                    String lastTopicID = "";
                    newTopics = requestResult.getTopics();
                    if(newTopics.size() > 0)
                        lastTopicID = newTopics.get(0).getTopic_id();
                    // Walking the batch backwards while inserting at index 0 keeps server order on
                    // top: batch A, B, C is inserted as C, then B, then A, giving A, B, C above
                    // older rows.
                    for (int i = newTopics.size() - 1; i >= 0; i--) {
                        Topic newT = newTopics.get(i);
                        newT.setType(topicType);
                        // Each incoming topic gets a random id and this tab's type before it can
                        // be saved to the cache.
                        newT.setId(AppUtils.getRandom());
                        String topicID = newT.getTopic_id();
                        // An ID already listed is passed with the matching shown topic to
                        // Topic.deapCopy, so the list gains no duplicate.
                        if (mTopicIDList.contains(topicID)) {
                            for (Topic oldTopic : mTopicList) {
                                if (oldTopic.getTopic_id().equals(topicID)) {
                                    Topic.deapCopy(newT,oldTopic);
                                    break;
                                }
                            }
                        } else {
                            mTopicList.add(0, newT);
                            mTopicIDList.add(topicID);
                        }
                        // lastTopicID ends as the greatest ID by String.compareTo, which compares
                        // characters, so between "12" and "7" it keeps "7".
                        if(lastTopicID.compareTo(newTopics.get(i).getTopic_id()) < 0)
                            lastTopicID = newTopics.get(i).getTopic_id();
                    }
                    //保存最后更新位置
                    AppContext.getInstance().setLastTongZhiTopicID(lastTopicID);
                    // The save is posted half a second later on a Handler for the calling thread's
                    // looper; saveLocalCache itself decides whether five minutes have passed.
                    new Handler().postDelayed(saveLocalCache, 500);
                } else {
                    // Load-more results are appended in server order; known IDs go through
                    // Topic.deapCopy as in a refresh.
                    for (Topic newT : requestResult.getTopics()) {
                        newT.setType(topicType);
                        newT.setId(AppUtils.getRandom());
                        String topicID = newT.getTopic_id();
                        if (!mTopicIDList.contains(topicID)) {
                            mTopicList.add(newT);
                            mTopicIDList.add(topicID);
                        } else {
                            for (Topic oldTopic : mTopicList) {
                                if (oldTopic.getTopic_id().equals(topicID)) {
                                    Topic.deapCopy(newT,oldTopic);
                                    break;
                                }
                            }
                        }
                    }
                }
                //刷新列表
                Collections.sort(mTopicList, new ListItemComparable());
                // The list was re-sorted just before this, so after either path the displayed
                // order comes from ListItemComparable, not from where items were inserted.
                mAdapter.notifyDataSetChanged();
            }
            LogUtils.v("upload response:" + inputStr);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            onLoad();
        }
    }

    /*
     * 每隔5分钟保存一次本地缓存
     */
    Runnable saveLocalCache = new Runnable(){
        public void run() {
            // Saves only with a non-empty batch and at least 300000 ms (five minutes) since the
            // last save; a refresh 200 s after the previous save writes nothing.
            if(newTopics != null && newTopics.size() >= 1 && System.currentTimeMillis() - lastSaveCacheTime >= 300000) {
                try {
                    // All rows of this tab's type are deleted before the batch is saved, so the
                    // cache holds only the latest refresh batch, not the whole list.
                    dbUtils.delete(Topic.class, WhereBuilder.b("type", "=", topicType));
                    dbUtils.saveOrUpdateAll(newTopics);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // The timestamp advances even when the delete or save throws, so a failed save is
                // not retried for five minutes.
                lastSaveCacheTime = System.currentTimeMillis();
            }
        }
    };

    @Override
    public void onRefresh() {
        // While the occupation is not flagged as changed, stored pushed data takes priority over a
        // network request.
        if(!AppContext.getInstance().isUpdateOccu()) {
            if(!StringUtils.isEmpty(remindNewData)){
                // After 500 ms the stored payload is merged as a refresh, the main activity is
                // told through consumeNewData(0), and the payload is cleared so it is used once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleData(remindNewData, true, false);
                        FragmentActivity fa = TalkingnowChildOccuFragment.this.getActivity();
                        if (fa != null && fa instanceof MainFragmentActivity)
                            ((MainFragmentActivity) fa).consumeNewData(0);
                        remindNewData = "";
                    }
                }, 500);
            }else {
                getData("http://app.server.example/api.php/Topic/get_topic_for_occu", "null", "null", oc_id, "no", true);
            }
        }else{
            // With a changed occupation, the old topics and IDs are dropped, the ID is read again
            // and the flag is reset. The adapter is notified so the emptied list shows while the
            // request runs.
            mTopicIDList.clear();
            mTopicList.clear();
            try {
                oc_id = String.valueOf(AppContext.getInstance().getUserInfo().getOccId());
            }catch (Exception e){
                e.printStackTrace();
            }
            getData("http://app.server.example/api.php/Topic/get_topic_for_occu", "null", "null", oc_id, "no", true);
            AppContext.getInstance().setUpdateOccu(false);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // The next page URL is the server host plus the stored relative path; without a path the
        // indicators are just stopped.
        if(!more_data_url.isEmpty())
            getData("http://app.server.example" + more_data_url,"null", "null", oc_id, "no", false);
        else
            onLoad();
    }

    /**
     * Stops both indicators and picks the footer hint: the no-data hint when more_data_url is
     * empty, the normal hint otherwise.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
        if(StringUtils.isEmpty(more_data_url)){
            mListView.setFooterHint(R.string.xlistview_footer_hint_no_data);
        }else
            mListView.setFooterHint(R.string.xlistview_footer_hint_normal);

    }

    @Override
    public void scroll2Top() {//滚动到顶部，不刷新
        // The null check lets a caller use this before the view has been injected.
        if(mListView != null)
            mListView.setSelection(0);
    }

    @Override
    public void getRefreshData() {//获取最新数据
        if(mListView != null)
            mListView.startRefresh();
    }

    @Override
    public void remindNewData(String newDataString) {//推送提醒
        // Only stores the payload; nothing is shown until the next onRefresh.
        remindNewData = newDataString;
    }
}
