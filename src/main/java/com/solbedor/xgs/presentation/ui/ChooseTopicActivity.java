/*
 * Lets the user pick a topic and returns it to the caller as a result. The topic can come from a
 * list of hot topics loaded from the server, or be typed in. onCreate starts the fetch and then
 * builds the list; a successful response refills the shared topics list and refreshes the adapter.
 * Both a list tap and the header confirm button close the screen with RESULT_OK and a "topic"
 * extra wrapped in '#' marks.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HotTopic;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.widget.ClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChooseTopicActivity extends BaseActivity {
    private final String pageName = "ChooseTopic";

    /**
     * Backs the adapter directly, so changes here show after notifyDataSetChanged; entries already
     * carry the surrounding '#' marks.
     */
    ArrayList<String> topics;
    private ArrayAdapter adapter;

    @Bind(R.id.list_topics)
    ListView topicList;
    @Bind(R.id.edit_topic)
    EditText editTopic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts before initTopicList creates topics and adapter, so showHotTopics
        // relies on the response arriving after onCreate returns.
        loadHotTopics();
        initTopicList();
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    private void initTopicList() {
        topics = new ArrayList<String>();
        adapter = new ArrayAdapter<String>(this,
                R.layout.choose_topic_list_item,
                topics);
        topicList.setAdapter(adapter);
        topicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes topics directly because the adapter is built on that same
                // list.
                String topic = topics.get(i);
                Intent intent = new Intent();
                intent.putExtra("topic", topic);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void loadHotTopics() {
        String hotTopicsUrl = "http://app.service.example/api.php/Topic/get_hot_talk";
        fetchTopics(hotTopicsUrl);
    }

    private void fetchTopics(String url) {
        OkHttpUtil.getAsync(url, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                showHotTopics(entity);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void showHotTopics(HttpEntity entity) {
        // Any other ret leaves the list as it was with no message, and so does a failed request.
        if (entity.ret == 1) {
            topics.clear();
            List<HotTopic> topicList = JSON.parseArray(entity.data, HotTopic.class);
            for (HotTopic topic : topicList) {
                // A name such as food is stored as #food#, the same form that onClickConfirm
                // returns.
                topics.add("#" + topic.getTopic_name() + "#");
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void onClickConfirm(View view) {
        // Every '#' is removed before the marks are added back, so typing #food# or food both give
        // #food#, while ## leaves an empty string and shows the prompt toast.
        String topic = editTopic.getText().toString().trim().replace("#", "");
        if (StringUtil.isEmpty(topic)) {
            Toast.makeText(this, "请输入话题", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra("topic", "#" + topic + "#");
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    @Override
    public void initView() {
        setBackButton();
        setHeaderTitle("话题");
        mHeaderLayout.setRightButton("确定", new ClickListener() {
            @Override
            public void onClick(View v) {
                onClickConfirm(v);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_topic;
    }
}
