/*
 * Shows the user's profile header from values kept by LoginManager and refreshes four counters
 * from the server each time the screen resumes. The counters arrive on the main thread as a
 * count-47 NotifyInfo and are parsed into MainMe. Each non-empty value overwrites its TextView, so
 * a missing value keeps the previous text. Click handlers open other screens, passing the cached
 * userId where the target screen takes one.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.MainMe;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.domain.event.NotifyInfo;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.presentation.module.hybird.XGSWebViewActivity;
import com.solbedor.xgs.presentation.ui.group.UserGroupListActivity;
import com.solbedor.xgs.util.StringUtil;

public class MeMainActivity extends BaseActivity {
	@Bind(R.id.avatar)
	ImageView	avatar;
	@Bind(R.id.nickname)
	TextView	nickname;

	@Bind(R.id.topicNum)
	TextView	topicNum;
	@Bind(R.id.friendNum)
	TextView	friendNum;
	@Bind(R.id.photoNum)
	TextView	photoNum;
	@Bind(R.id.groupNum)
	TextView	groupNum;

	/**
	 * Filled by loadUserInfo during initView; the topic, group and invite handlers read it.
	 */
	private String		userId;
	private String		avatarUrl;
	private String		nickName;

	private MainMe		mainMe;

	@Override
	public int getLayoutId() {
		return R.layout.activity_me;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requested on every resume rather than once in initView, so the counters are fetched
		// again each time the screen comes back.
		String url = "http://server.example/api_v2.php/General/User/getMainMeInfo";
		ServerApi.requestMainMeInfo(url);
	}

	@Override
	public void initView() {

		setBackTitle("");
		setHeaderTitle("\u6211");

		// loadUserInfo must run first because the avatar and nickname calls read the fields it
		// fills.
		loadUserInfo();
		ImageLoader2.displayThumbnail(activity, avatarUrl, avatar);

		nickname.setText(nickName);
	}

	private void loadUserInfo() {
		userId = LoginManager.getUserId();
		avatarUrl = LoginManager.getUhead();
		nickName = LoginManager.getNickname();
	}

	@Override
	public void setupListeners() {
		EventBusHelper.register(this);
	}

	@Override
	public void onEventMainThread(NotifyInfo info) {
		// Only count 47 with a visible flag and ret 1 updates the view; every other case is
		// dropped without a message.
		if (info.count == 47) {
			if (info.isVisible()) {
				HttpEntity entity = JSON.parseObject(info.text, HttpEntity.class);
				if (entity.ret == 1) {
					mainMe = JSON.parseObject(entity.data, MainMe.class);

					showMainMe(mainMe);
				}
			}
		}
	}

	private void showMainMe(MainMe main) {
		// Each counter is guarded separately; for example, a reply lacking friendNum still updates
		// the other three and leaves the friend count as it was.
		if (!StringUtil.isEmpty(main.friendNum)) {
			friendNum.setText(main.friendNum);
		}

		if (!StringUtil.isEmpty(main.topicNum)) {
			topicNum.setText(main.topicNum);
		}

		if (!StringUtil.isEmpty(main.groupNum)) {
			groupNum.setText(main.groupNum);
		}

		if (!StringUtil.isEmpty(main.photoNum)) {
			photoNum.setText(main.photoNum);
		}
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}

	@OnClick(R.id.userHead)
	public void onClickUserDetail() {
		Intent intent = new Intent(activity, MeUserInfoActivity.class);
		// The profile screen receives only the is_me flag, with no user id.
		intent.putExtra("is_me", true);
		startActivity(intent);
	}

	@OnClick(R.id.userTopic)
	public void onClickUserTopic() {
		Intent intent = new Intent(activity, MeMyPostsActivity.class);
		intent.putExtra("user_id", userId);
		startActivity(intent);
	}

	@OnClick(R.id.userPhoto)
	public void onClickUserPhoto() {
		Intent intent = new Intent(activity, MeAlbumActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.userGroup)
	public void onClickUserGroup() {
		Intent intent = new Intent(activity, UserGroupListActivity.class);
		intent.putExtra("user_id", userId);
		startActivity(intent);
	}

	@OnClick(R.id.userFriend)
	public void onClickUserFriend() {
		Intent intent = new Intent(activity, MyFriendListActivity.class);
		startActivity(intent);

	}

	@OnClick(R.id.wxInvite)
	public void onclickWxyq() {
		// 打开微信邀请
		Intent intent = new Intent(activity, XGSWebViewActivity.class);
		// userId is appended as the userId query value of the page address passed under url.
		intent.putExtra("url", "http://server.example/wap_v2.php/Business/FindWap/myInvite?userId=" + userId);
		startActivity(intent);
	}

	@OnClick(R.id.setting)
	public void onClickSetting() {
		Intent intent = new Intent(activity, SettingActivity.class);
		startActivity(intent);
	}
}
