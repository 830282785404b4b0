/*
 * Shows the sub-occupations that MeOccuInfoActivity passed in and handles the user's final pick.
 * Outside registration, a tap saves the chosen id to the profile with a POST. The screen then
 * returns the child name and id only if the server reports success. During registration, the pick
 * is returned at once with no network call. Either way, the result goes back to
 * MeOccuInfoActivity, which adds the parent occupation before it passes the result on.
 */
package com.solbedor.xgs.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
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
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.bean.OccuInfo;
import com.solbedor.xgs.bean.SavePersonalInfoPackage;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.util.XgsHttpHelper;

import java.util.ArrayList;
import java.util.List;

public class MeOccuInfoChildActivity extends Activity {
	private ArrayAdapter<String> mAdapter = null;
	private Handler mHandler;
	private List<String> mList;
	private String occu_name;
	private String occu_id;
	
	@ViewInject(R.id.listView) private ListView mListView;
	@ViewInject(R.id.menu_topic) private TextView menu_topic;
	@ViewInject(R.id.menu_back) private ImageView menuBack;
	@ViewInject(R.id.item_choose_occu) private TextView item_choose_occu;
	private String occu_info;
	private boolean is_register;
	private List<OccuInfo> occuInfoList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_occu_info);
		ViewUtils.inject(this);
		initview();
	}
	private void initview(){
		menu_topic.setText("选择职业");
		mHandler = new Handler();
		Intent intent = getIntent();
		occu_info = intent.getStringExtra("occu_info");
		is_register = intent.getBooleanExtra("is_register", false);
		item_choose_occu.setText(occu_info);
		occu_name = intent.getStringExtra("new_occu_name");
		occu_id = intent.getStringExtra("new_occu_id");
		Bundle bundle = intent.getBundleExtra("data");
		// The caller must supply the "data" bundle holding "occu_list"; if it is absent, this line
		// throws.
		ArrayList list = bundle.getParcelableArrayList("occu_list");
		
		// Element 0 is the child list that MeOccuInfoActivity wrapped in a one-element list.
		occuInfoList = (ArrayList<OccuInfo>) list.get(0);
		mList = new ArrayList<String>();
		for(OccuInfo oc : occuInfoList){
			mList.add(oc.getOccu_name());
		}
		mAdapter = new ArrayAdapter<String>(this, R.layout.occu_info_item, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final String child_occu_name = mList.get(position);
				// "-1" marks "no matching name"; in that case the tap does nothing.
				String child_occu_id_temp = "-1";
				for (OccuInfo oc : occuInfoList) {
					if (oc.getOccu_name().equals(child_occu_name)) {
						child_occu_id_temp = oc.getOccu_id();
						break;
					}
				}
				final String child_occu_id = child_occu_id_temp;
				if (!child_occu_id.equals("-1")) {
					if (!is_register) {
						// The chosen id is the tenth of twelve positional arguments, and every
						// other profile field is passed as null.
						RequestParams saveParams = RequestDataHelper.getSavePersonalInfoParams(
								null,
								null,
								null,
								null,
								null,
								null,
								null,
								null,
								null,
								child_occu_id,
								null,
								null);
						String saveUrl = "http://api.sample-server.example/api.php/Profile/do_my_edit";	
						RequestCallBack<String> rs = new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									SavePersonalInfoPackage saveRspPackage = RequestDataHelper.getSavePersonalInfoPackageResult(responseInfo.result);
									// Only return_result 1 counts as success; the result intent is
									// set before finish so that the caller receives it.
									if (saveRspPackage.getReturn_result() == 1) {
										Intent intent = new Intent(); 
										intent.putExtra("new_child_occu_name", child_occu_name);
										intent.putExtra("new_child_occu_id", child_occu_id);
										setResult(Activity.RESULT_OK, intent);
										// After a successful save, every key in the
										// "SP_TONGZISHUO" preferences file is removed, not just an
										// occupation entry.
										SharedPreferences preference = MeOccuInfoChildActivity.this.getApplicationContext().getSharedPreferences("SP_TONGZISHUO", Context.MODE_PRIVATE);
										preference.edit().clear().commit();
										
										MeOccuInfoChildActivity.this.finish();
									} else {
										// On a rejected save the screen stays open, so the user
										// can pick again.
										Toast.makeText(MeOccuInfoChildActivity.this, "修改职业系统失败", Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(MeOccuInfoChildActivity.this, "修改职业系统失败", Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								// On a network failure the error is only logged; no message is
								// shown and the screen stays open.
								LogUtils.v(msg);
							}
						};
						XgsHttpHelper.getDataByPost(saveUrl, saveParams, rs, AppContext.getInstance().getApplicationContext());
					} else {
						// During registration nothing is sent to the server, and the caller gets
						// the pick directly.
						Intent intent = new Intent(); 
						intent.putExtra("new_child_occu_name", child_occu_name);
						intent.putExtra("new_child_occu_id", child_occu_id);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			}
		});
	}
	
	/**
	 * Finishing without setResult gives the caller RESULT_CANCELED, which MeOccuInfoActivity
	 * ignores.
	 */
	@OnClick(R.id.menu_back)
	public void onClickBack(View view) {
		this.finish();
	}
}
