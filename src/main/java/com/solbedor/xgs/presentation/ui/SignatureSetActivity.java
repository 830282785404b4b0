/*
 * Lets the user edit a signature of at most 50 characters and shows how many characters remain. On
 * save it sends the trimmed text through ServerApi and shows a loading dialog. The reply arrives
 * later as a NotifyInfo on the event bus, which setupListeners registers for. On success the new
 * text is posted as a BusEvent and the screen closes; otherwise a toast explains the failure.
 */
package com.solbedor.xgs.presentation.ui;

import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.hyphenate.util.NetUtils;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.presentation.listener.SimpleTextWatcher;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ClickListener;
import com.solbedor.xgs.widget.LoadingDialog;

/**
 * 修改签名
 */
public class SignatureSetActivity extends BaseActivity {

	@Bind(R.id.infoEt)
	EditText infoEt;
	@Bind(R.id.numTv)
	TextView numTV;
	/**
	 * Shown while a save is pending and dismissed by the event handler; it stays null until
	 * saveInfo passes the network check.
	 */
	LoadingDialog loadingDialog4;
	/**
	 * Taken from the "info" intent extra and used only to prefill the field.
	 */
	String originalInfo;

	@Override
	public int getLayoutId() {
		return R.layout.set_signature_layout;
	}

	@Override
	public void initView() {
		originalInfo = getIntent().getStringExtra("info");
		infoEt.setText(originalInfo);
		setHeaderTitle("修改签名");
		setBackTitle("");
		// The 50 here must match the 50 used by the counter below, or the displayed remainder will
		// be wrong.
		infoEt.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(50)
		});
		setActionItem(R.layout.save_layout, new ClickListener() {
			@Override
			public void onClick(View view) {
				saveInfo();
			}
		});
		// Initial remainder: a 12-character signature shows "38"; adding "" turns the int into
		// text.
		numTV.setText(50 - infoEt.getText().length() + "");
		// Places the cursor after the prefilled text.
		infoEt.setSelection(infoEt.getText().length());
		infoEt.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (50 - infoEt.getText().length() <= 0) {
					numTV.setText("0");
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Recomputes after every edit, so typing up to the 50-character cap shows "0".
				numTV.setText(50 - infoEt.getText().length() + "");
			}
		});

	}

	@Override
	public void setupListeners() {
		EventBusHelper.register(this);
	}

	public void saveInfo() {
		// Without a network only a toast appears: no dialog is shown and no request is sent.
		if (!NetUtils.hasNetwork(activity)) {
			ToastUtil.showToast(activity, "网络未连接");
		} else {
			loadingDialog4 = LoadingDialog.show(activity, "保存中...", false, null);
			// The request does not return the result here; onEventMainThread handles it when a
			// NotifyInfo with count 6 arrives.
			ServerApi.updateUserInfo(
					"http://api.service.example/api_v2.php/General/User/modify_info",
					infoEt.getText().toString().trim());
		}
	}

	@Override
	public void onEventMainThread(NotifyInfo notifyInfo) {
		// 6: response to the save request
		if (notifyInfo.count == 6) {
			// The guard covers events that arrive when saveInfo never created a dialog.
			if (loadingDialog4 != null && loadingDialog4.isShowing()) {
				loadingDialog4.dismiss();
			}
			// When visible is false the text is not parsed and a generic failure toast is shown.
			if (notifyInfo.visible) {
				final HttpEntity entity = JSON.parseObject(notifyInfo.text,
						HttpEntity.class);
				if (entity.ret == 1) {
					BusEvent busEvent = new BusEvent(3);
					// The text is read from the field when the reply arrives, not taken from what
					// was sent.
					busEvent.text = infoEt.getText().toString().trim();
					EventBusHelper.post(busEvent);
					// The screen closes only after the event is posted.
					finish();
				} else {
					ToastUtil.showToast(activity, entity.msg);
				}
			} else {
				ToastUtil.showToast(activity, "保存失败");
			}
		}
	}

}
