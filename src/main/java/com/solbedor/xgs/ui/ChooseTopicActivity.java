/*
 * Lets the user pick a topic for a new post and hands it back to the caller as the "topic" extra
 * with RESULT_OK. onCreate injects the views, sends the hot-topic request, and then builds the
 * list over hotTopicList, which the response handler later refills in place. Tapping a row returns
 * that row's text, while the confirm button returns the typed text instead. Both paths return the
 * topic wrapped in '#' marks, as #name#.
 */
package com.solbedor.xgs.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.xgs.R;
import com.solbedor.xgs.bean.HotTopic;
import com.solbedor.xgs.bean.HotTopicPackage;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.StringUtils;
import com.solbedor.xgs.util.XgsHttpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 选择发帖时的话题界面
 * 
 */
public class ChooseTopicActivity extends BaseActivity {

	private final String TAG = "ChooseTopic";
	/** 输入文的最大文本 */
	private final int MAX_TEXT_LENGTH = 140;

	/** 热门话题列表 */
	private ArrayList<String> hotTopicList;
	/** 热门话题列表适配器 */
	private ArrayAdapter hotTopicListAdatper;
	/** 匹配话题的列表 */
	private ArrayList<String> matchTopicList;
	/** 匹配话题的列表适配器 */
	private ArrayAdapter matchTopicListAdatper;

	/**
	 * ViewUtils.inject fills these fields from the layout ids, so they stay null until onCreate
	 * has set the content view and injected.
	 */
	@ViewInject(R.id.text_topic_type)
	private TextView textTopicType;
	@ViewInject(R.id.list_topics)
	private ListView topicList;
	@ViewInject(R.id.menu_back)
	private View menuBack;
	@ViewInject(R.id.menu_confirm)
	private View menuConfirm;
	@ViewInject(R.id.edit_topic)
	private EditText editTopic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_topic);
		// Must follow setContentView, because injection looks the annotated ids up in the inflated
		// layout.
		ViewUtils.inject(this);
		initView();
		initGridView();
	}

	private void initGridView() {
		hotTopicList = new ArrayList<String>();
		matchTopicList = new ArrayList<String>();

		hotTopicListAdatper = new ArrayAdapter<String>(this,
				R.layout.choose_topic_list_item, hotTopicList);
		matchTopicListAdatper = new ArrayAdapter<String>(this,
				R.layout.choose_topic_list_item, matchTopicList);

		topicList.setAdapter(hotTopicListAdatper);
		topicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes hotTopicList directly, which matches the rows because the
				// list's adapter is the hot-topic adapter; the row text already carries its '#'
				// marks.
				String chooseTopic = hotTopicList.get(position);
				Intent intent = new Intent();
				intent.putExtra("topic", chooseTopic);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	private void initView() {
		editTopic.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable paramEditable) {

			}

			@Override
			public void beforeTextChanged(CharSequence paramCharSequence,
					int paramInt1, int paramInt2, int paramInt3) {
			}

			@Override
			public void onTextChanged(CharSequence paramCharSequence,
					int paramInt1, int paramInt2, int paramInt3) {

			}
		});

		getHotTopicData("http://service.example/api.php/Topic/get_hot_talk");
	}

	private void getHotTopicData(String url) {
		RequestParams params = RequestDataHelper.getHotTopicParams();
		XgsHttpHelper.getDataByGet(url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						handleHotTopicData(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.v(msg);
					}
				}, getApplicationContext());
	}

	private void handleHotTopicData(String inputStr) {

		try {
			HotTopicPackage requestResult = RequestDataHelper
					.getHotTopicPackageResult(inputStr);
			// Only a return_result of 1 replaces the rows; any other result, or a parse exception
			// caught below, leaves the rows already shown.
			if (requestResult.getReturn_result() == 1) {
				hotTopicList.clear();
				List<HotTopic> newHotTopics = requestResult.getHotTopics();
				for (HotTopic hotTopic : newHotTopics) {
					// A topic named travel is shown and later returned as #travel#.
					hotTopicList.add("#" + hotTopic.getTopic_name() + "#");
				}
				hotTopicListAdatper.notifyDataSetChanged();
			}
			LogUtils.v("upload response:" + inputStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 点击返回
	 * 
	 * @param view
	 */
	@OnClick(R.id.menu_back)
	public void onClickBack(View view) {
		finish();
	}

	/**
	 * 使用当前话题
	 * 
	 * @param view
	 */
	@OnClick(R.id.menu_confirm)
	public void onClickConfirm(View view) {
		String topic = editTopic.getText().toString();
		// Every '#' is stripped before wrapping, so typing #travel# still yields #travel# rather
		// than ##travel##. Input made only of '#' marks becomes empty and gets the toast instead
		// of a result.
		topic = topic.replace("#", "");
		if (StringUtils.isEmpty(topic)) {
			Toast.makeText(this, "请输入话题", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.putExtra("topic", "#" + topic + "#");
			setResult(Activity.RESULT_OK, intent);
			finish();
		}

	}
}
