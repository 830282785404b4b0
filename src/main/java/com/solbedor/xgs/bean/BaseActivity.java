/*
 * Base screen for topic lists. Subclasses fill mTopicList and mTopicIDList, set mAdapter, call
 * initview and then registerAction for each broadcast they handle; initview must run first because
 * it creates mHandler and bcReceiver, which registerAction and onResume use. The receiver changes
 * the matching in-memory Topic (counts, flags or removal) and only marks isDataUpdated. The list
 * is redrawn later, when onResume posts UPDATE_TOPIC_INFO to mHandler, which calls
 * notifyDataSetChanged.
 */
package com.solbedor.xgs.bean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.solbedor.app.AbstractBaseActivity;
import com.solbedor.xgs.adapter.TopicListViewAdapter;
import com.solbedor.xgs.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AbstractBaseActivity {
    private final String TAG = "BaseActivity";
    protected List<Topic> mTopicList = new ArrayList<Topic>(); //话题visitor数据
    protected List<String> mTopicIDList = new ArrayList<String>(); //话题visitor数据
    protected TopicListViewAdapter mAdapter = null;
    protected final int UPDATE_TOPIC_INFO = 0;
    protected boolean isDataUpdated = false;

    protected Handler mHandler;

    protected BroadcastReceiver bcReceiver;

    protected void initview() {
        // The no-argument Handler binds to the looper of the thread that calls initview, so
        // handleMessage, and with it the adapter refresh, runs on that thread.
        mHandler = new Handler() {
            // 实现handleMessage()方法，用于接收消息
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case UPDATE_TOPIC_INFO:
                        mAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        };

        bcReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {
                String topicID = intent.getStringExtra("topic_id");
                // Broadcasts without a topic_id, or arriving while the list is empty, are ignored.
                if (StringUtils.isEmpty(topicID))
                    return;
                if (mTopicList == null || mTopicList.size() == 0)
                    return;
                int index = -1;
                Topic mTopic = null;
                // Finds the first topic whose id equals the broadcast id; if none matches, nothing
                // changes and the flag stays unset.
                for (Topic topic : mTopicList) {
                    index++;
                    if (topic.getTopic_id().equals(topicID)) {
                        mTopic = topic;
                        break;
                    }
                }

                if (mTopic != null) {
                    String action = intent.getAction();
                    // change_value defaults to 0 when absent, and 0 matches none of the branches
                    // below, so the counts stay as they are.
                    int actionFlag = intent.getIntExtra("change_value", 0);
                    String actionType = intent.getStringExtra("action");
                    if (actionType.equals("like")) {
                        if (actionFlag == 1) {
                            if (mTopic.getAct_like().equals("yes")) {
                                mTopic.setAct_like("no");
                                mTopic.setLike_num(mTopic.getLike_num() + 1);
                            }
                        } else if (actionFlag == -1) {
                            if (mTopic.getAct_like().equals("no")) {
                                mTopic.setAct_like("yes");
                                mTopic.setLike_num(mTopic.getLike_num() - 1);
                            }
                        }
                    } else if (actionType.equals("favor")) {
                        if (actionFlag == 1) {
                            if (mTopic.getAct_favor().equals("yes")) {
                                mTopic.setAct_favor("no");
                                mTopic.setFavor_num(mTopic.getFavor_num() + 1);
                            }
                        } else if (actionFlag == -1) {
                            if (mTopic.getAct_favor().equals("no")) {
                                mTopic.setAct_favor("yes");
                                mTopic.setFavor_num(mTopic.getFavor_num() - 1);
                            }
                        }
                    } else if (actionType.equals("comment")) {
                        // Reply counts move by one per broadcast: change_value 1 turns 5 into 6,
                        // and -1 turns it back to 5.
                        if (actionFlag == 1) {
                            mTopic.setReply_num(mTopic.getReply_num() + 1);
                        } else if (actionFlag == -1) {
                            mTopic.setReply_num(mTopic.getReply_num() - 1);
                        }
                    } else if (actionType.equals("delete")){
                        // Delete removes the topic object and its id from both lists, keeping
                        // mTopicIDList in step with mTopicList.
                        mTopicList.remove(mTopic);
                        mTopicIDList.remove(topicID);
                    }
                    // Set for any matched topic, even when the action string matches no branch.
                    isDataUpdated = true;
                }
            }
        };
    }

    /**
     * Each call registers the same receiver with a new filter for one action, so a subclass calls
     * it once per action it handles.
     */
    protected void registerAction(String action) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        registerReceiver(bcReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after the message is queued, so several broadcasts while paused
        // cause a single refresh on the next resume.
        if (isDataUpdated) {
            android.os.Message msg = new android.os.Message();
            msg.what = UPDATE_TOPIC_INFO;
            mHandler.sendMessage(msg);
            isDataUpdated = false;
        }
    }



}
