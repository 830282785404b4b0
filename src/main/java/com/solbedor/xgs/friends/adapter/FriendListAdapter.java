/*
 * getView binds one Friend per row and reuses rows through a ViewHolder that xUtils injection
 * fills. It shows the letter header only when the SectionIndexer methods report that the row is
 * the first of its section. Avatars load through one BitmapUtils per adapter, which shows the
 * default avatar while loading and on failure. Each row's click listener is rebuilt on every bind,
 * so a recycled row always opens the friend it now shows.
 */
package com.solbedor.xgs.friends.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solbedor.xgs.R;
import com.solbedor.xgs.friends.bean.Friend;
import com.solbedor.xgs.presentation.navigation.IntentNavigator;
import com.solbedor.xgs.presentation.ui.UserInfoExtra;
import com.solbedor.xgs.util.StringUtils;

import java.util.List;

/**
 * Friend list grouped by sortLetters; the list must already be ordered by it, so that a letter
 * header falls on the first friend of its group. A tap opens the friend's profile.
 */
public class FriendListAdapter extends BaseAdapter implements SectionIndexer {

	/**
	 * The caller's list itself, so its changes show after notifyDataSetChanged.
	 */
	private List<Friend> mList;
	private Context context;
	private BitmapUtils bitmapUtils;

	public FriendListAdapter(List<Friend> list, Context context) {
		this.mList = list;
		this.context = context;
		bitmapUtils = new BitmapUtils(context.getApplicationContext());
		bitmapUtils.configDefaultLoadingImage(R.drawable.avatar_regular);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.avatar_regular);
		// RGB_565 uses 2 bytes per pixel instead of the 4 that ARGB_8888 uses, and it drops
		// transparency.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(context).scaleDown(3));
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are only positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Friend friend = mList.get(position);
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.friend_item, null);
			ViewUtils.inject(vHolder, convertView);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		// the letter header shows on the first friend of each letter only
		if (position == getPositionForSection(getSectionForPosition(position))) {
			vHolder.catalog.setVisibility(View.VISIBLE);
			vHolder.catalog.setText(friend.getSortLetters());
		} else {
			// For example, take rows "Al", "Ann" and "Bo" with sort letters A, A and B: row 1's
			// section 65 maps back to row 0, so row 1 hides its header. The scan starts from the
			// top for every row.
			vHolder.catalog.setVisibility(View.GONE);
		}
		vHolder.name.setText(friend.getShowName());
		// the nickname line shows only when a remark name is shown instead
		if (!StringUtils.isEmpty(friend.getShowName()) && !friend.getShowName().equals(friend.getNickname())) {
			vHolder.nickname.setText("昵称：" + friend.getNickname());
			vHolder.nickname.setVisibility(View.VISIBLE);
		} else {
			vHolder.nickname.setVisibility(View.GONE);
		}
		// Reset first so that a recycled row never keeps the previous friend's face when this
		// friend has none, or while the new one loads.
		vHolder.userFace.setImageResource(R.drawable.avatar_regular);
		if (!StringUtils.isEmpty(friend.getUserFace())) {
			bitmapUtils.display(vHolder.userFace, friend.getUserFace());
		}
		vHolder.friendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentNavigator.openUserInfo(context,
						new UserInfoExtra(friend.getUserId(), friend.getUserFace(), friend.getNickname()));
			}
		});
		return convertView;
	}

	/**
	 * The section of a row is the upper-case code of its first sort letter, e.g. 66 for "B".
	 */
	@Override
	public int getSectionForPosition(int position) {
		// Every friend needs a non-empty sortLetters; an empty one makes charAt(0) throw.
		return mList.get(position).getSortLetters().toUpperCase().charAt(0);
	}

	/**
	 * The first row of that section, or -1 when no friend is in it.
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			char first = mList.get(i).getSortLetters().toUpperCase().charAt(0);
			if (first == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Each field id refers to a view in friend_item; ViewUtils.inject fills the fields once for
	 * each inflated row.
	 */
	static class ViewHolder {
		@ViewInject(R.id.friend_layout)
		View friendLayout;
		@ViewInject(R.id.catalog)
		TextView catalog;
		@ViewInject(R.id.user_face)
		ImageView userFace;
		@ViewInject(R.id.name)
		TextView name;
		@ViewInject(R.id.nickname)
		TextView nickname;
	}
}
