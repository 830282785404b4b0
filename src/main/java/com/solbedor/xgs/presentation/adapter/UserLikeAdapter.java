/*
 * Lists UserLike entries as rows showing an avatar thumbnail, a nickname, optional text and a
 * relative time. Tapping a row opens that user's info screen.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbedor.xgs.R;
import com.solbedor.xgs.bean.UserLike;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.presentation.ui.UserInfoExtra;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.TimeUtil;
import com.solbedor.xgs.util.ViewFinder;

public class UserLikeAdapter extends BaseListAdapter<UserLike>{

	public UserLikeAdapter(Context context) {
		super(context);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UserLike like = getItem(position);
		if (convertView==null) {
			convertView = mInflater.inflate(R.layout.user_like_item, null);
		}
		ImageView faceView = (ImageView) ViewFinder.find(convertView, R.id.face);
		TextView nameView = (TextView) ViewFinder.find(convertView, R.id.name);
		TextView teaView = (TextView) ViewFinder.find(convertView, R.id.tea);
		TextView timeView = (TextView) ViewFinder.find(convertView, R.id.time);
		ImageLoader2.displayThumbnail(mContext, like.getUserHead(), faceView);
		nameView.setText(like.getNickname());
		// An empty value is shown as blank text, so a recycled row never keeps its old text.
		if (StringUtil.isEmpty(like.getCon())) {
			teaView.setText("");
		}else {
			teaView.setText(like.getCon());
		}
		// getTime is treated as seconds and scaled to milliseconds. The long literal keeps the
		// product in long arithmetic, where 3,000,000 times 1000 would not fit in an int.
		timeView.setText(TimeUtil.getRelativeTime(like.getTime() * 1000L));
		bindItemClick(convertView,like);
		return convertView;
	}

	/**
	 * The listener is replaced on every bind, so a recycled row opens the user it now shows.
	 */
	private void bindItemClick(View v,final UserLike item){

		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentNavigator.openUserInfo(mContext,
						new UserInfoExtra(item.getUserId(),item.getUserHead(),item.getNickname()));
			}
		});

	}
}
