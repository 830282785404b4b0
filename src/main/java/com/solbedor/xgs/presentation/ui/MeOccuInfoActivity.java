/*
 * Lets the user pick an occupation from a two-level list. onCreate reads the current occupation
 * and the launch source, builds the adapter, shows the cached list at once and then fetches a
 * fresh one. Each parse refills occuNames and occuInfos together and rewrites the cache. Tapping
 * an entry that has children opens MeOccuInfoChildActivity for a result with request code 10. When
 * that screen returns OK, the chosen top-level name and id are added to its returned intent, and
 * this screen finishes with it. next posts a registration request and, on success, logs in and
 * goes to the main screen.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.LoginPackage;
import com.solbedor.xgs.data.bean.OccuInfo;
import com.solbedor.xgs.data.db.entity.CacheEntity;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.AppUtil;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 职业选择的页面
 */
public class MeOccuInfoActivity extends BaseActivity {
	@Bind(R.id.listView)
	ListView mListView;
	@Bind(R.id.item_choose_occu)
	TextView item_choose_occu;

	@Bind(R.id.current_occu)
	View current_occu;

	/**
	 * selectedId and selectedName are set on every tap, even when no child screen opens. They are
	 * later copied into the result intent.
	 */
	String selectedId;
	String selectedName;
	String currentOccu;
	private ArrayAdapter<String> occuAdapter = null;
	private String unionId;
	private String openId;
	private String userOccu;

	List<String> occuNames;
	List<OccuInfo> occuInfos;
	String fromSource;

	@Override
	public int getLayoutId() {
		return R.layout.activity_me_occu_info;
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}

	@Override
	public void initView() {
		setBackButton();
		setHeaderTitle("选择职业");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		currentOccu = intent.getStringExtra("occu_info");
		fromSource = intent.getStringExtra("from");

		// When opened from registration, the current-occupation row is hidden.
		if ("register".equals(fromSource)) {
			current_occu.setVisibility(View.GONE);
		}

		// initViews must run before loadCachedOccu, because parseOccuList writes into occuNames
		// and occuAdapter, which initViews creates.
		initViews();
		loadCachedOccu();
	}

	private void loadCachedOccu() {
		CacheEntity cache = LocalDataStore.getCache(CacheEntity.TYPE_OCCLIST);
		if (cache != null && cache.getData() != null) {
			parseOccuList(cache.getData());
		}
		// The cached list is shown first, and the network list replaces it when it arrives. A
		// failed fetch keeps the cached entries and shows a toast.
		fetchOccuList();
	}

	private void initViews() {
		occuInfos = new ArrayList<OccuInfo>();
		occuInfos = new ArrayList<OccuInfo>();

		occuNames = new ArrayList<String>();
		occuAdapter = new ArrayAdapter<String>(this, R.layout.occu_info_item,
				occuNames);
		mListView.setAdapter(occuAdapter);
		mHeaderLayout.refresh();
		item_choose_occu.setText(currentOccu);
		initListener();
	}

	private void fetchOccuList() {
		ServerApi.fetchOccuList(new SimpleCallback() {
			@Override
			public void onSuccess(HttpEntity result) {
				// Replies whose ret is not 1 are ignored, leaving the current list unchanged.
				if (result.ret == 1) {
					parseOccuList(result.data);
				}
			}

			@Override
			public void onError() {
				ToastUtil.showLoadFailToast(activity);
			}
		});
	}

	final void parseOccuList(String json) {
		// This local list shadows the field. The field and occuNames are cleared and refilled in
		// place, because occuAdapter holds that same occuNames instance; notifyDataSetChanged then
		// shows the new names in the same order as occuInfos.
		List<OccuInfo> occuInfos = JSON.parseArray(json, OccuInfo.class);
		occuNames.clear();
		this.occuInfos.clear();
		this.occuInfos.addAll(occuInfos);
		for (OccuInfo info : occuInfos) {
			occuNames.add(info.getOccu_name());
		}
		occuAdapter.notifyDataSetChanged();
		// The cache is rewritten every time, even when the json was just read from the cache.
		LocalDataStore.saveCache(CacheEntity.TYPE_OCCLIST, json);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK return from request 10 that carries data finishes this screen. Cancelling the
		// child screen leaves the user here to choose again.
		if (resultCode == RESULT_OK && requestCode == 10) {
			if (data != null) {
				// These are the top-level name and id chosen before the child screen opened. They
				// are added next to whatever the child put into data.
				data.putExtra("new_occu_name", selectedName);
				data.putExtra("new_occu_id", selectedId);
				setResult(RESULT_OK, data);
				finish();
				overridePendingTransition(0, 0);
			}
		}
	}

	private void initListener() {
		/**
		 * 点击ListView中item后的事件
		 */
		mListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// The row's name is matched against occuInfos by equality, so if two
						// entries share a name the first one wins.
						String occu_name = occuNames.get(position);
						// 获得LIst<OccuInfo>
						ArrayList<OccuInfo> occuList = null;
						String occu_id = null;
						for (OccuInfo occu : occuInfos) {
							if (occu.getOccu_name().equals(occu_name)) {
								occuList = (ArrayList<OccuInfo>) occu
										.getChilds();
								occu_id = occu.getOccu_id();
								break;
							}
						}
						selectedName = occu_name;
						selectedId = occu_id;
						// An entry whose getChilds returns null only records the selection and
						// opens no child screen.
						if (occuList != null) {
							Intent intent = new Intent();
							intent.setClass(MeOccuInfoActivity.this,
									MeOccuInfoChildActivity.class);
							intent.putExtra("occu_info", currentOccu);
							intent.putExtra("from", fromSource);
							Bundle _bundle = new Bundle();
							// The child list is wrapped as the single element of another list
							// under occu_list, so the receiver gets a one-item list whose item
							// holds the children.
							ArrayList childOccuInfo = new ArrayList();
							childOccuInfo.add(occuList);
							_bundle.putParcelableArrayList("occu_list",
									childOccuInfo);
							intent.putExtra("data", _bundle);
							startActivityForResult(intent, 10);
							overridePendingTransition(R.anim.right_in,
									R.anim.left_out);
						}
					}
				});
	}

	public void next(View v) {
		// Registration is sent only when both currentOccu and userOccu are non-empty. Otherwise a
		// toast asks the user to choose an occupation.
		if (!StringUtil.isEmpty(currentOccu) && !StringUtil.isEmpty(userOccu)) {
			registerWeixin();
		} else {
			ToastUtil.showToast(activity, "请选择职业系统");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void registerWeixin() {
		String url = "http://api.service.example/api_v2.php/Rest/User/weixinReg";
		Map<String, String> map = new HashMap<String, String>();
		map.put("openid", openId);
		map.put("unionid", unionId);
		map.put("user_occu", userOccu);
		// onStart shows a progress dialog and onFinish dismisses it. With ret 1, the data is
		// parsed as a LoginPackage, and its loginUser is passed to LoginManager before the app
		// goes to the main screen.
		OkHttpUtil.postAsync(url, map, new SimpleCallback() {
			@Override
			public void onSuccess(HttpEntity result) {
				if (result.ret == 1) {
					LoginManager.onLoginSuccess(JSON.parseObject(result.data,
							LoginPackage.class).loginUser);
					AppUtil.navigateToMain(activity, true);
				} else {
					ToastUtil.showToast(activity, result.msg);
				}
			}

			@Override
			public void onError() {
				ToastUtil.showLoadFailToast(activity);
			}

			@Override
			public void onStart() {
				showLoading(activity, "正在处理...");
			}

			@Override
			public void onFinish() {
				dismissLoading();
			}
		});
	}

}
