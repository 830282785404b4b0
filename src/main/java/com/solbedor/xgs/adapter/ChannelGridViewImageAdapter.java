/*
 * Grid adapter for channels. Each cell shows a channel name and an icon. A bundled drawable is
 * found by looking up the displayed name in ChannelData.channelNormalInfo; without one, the
 * channel's icon URL loads through BitmapUtils. Sizes are set in dp and converted with screen
 * density: position 4 gets a 120 dp icon, positions 3 and 5 get 150 dp containers, and other cells
 * get 60 dp icons inside wrap-content containers.
 */
package com.solbedor.xgs.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solbedor.xgs.R;
import com.solbedor.xgs.bean.Channel;
import com.solbedor.xgs.util.ChannelData;

import java.util.List;

/**
 * 频道列表
 */
public class ChannelGridViewImageAdapter extends BaseAdapter {

	private List<Channel> channelList;
	private LayoutInflater mInflater;
	private Context mContext;
	private BitmapUtils bitmapUtils;
	private BitmapDisplayConfig picDisplayConfig;
	private DisplayMetrics dm;

	public ChannelGridViewImageAdapter(List<Channel> channelList, Context c) {
		this.channelList = channelList;
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = c;
		bitmapUtils = new BitmapUtils(c.getApplicationContext());
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.bitmap_occupy);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);

		// Density read here turns the dp sizes in getView into pixels.
		dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	@Override
	public int getCount() {
		// A null list yields an empty grid.
		return channelList != null ? channelList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Not null-checked; callers must stay within getCount.
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new cell is inflated only when none is offered for reuse; otherwise the holder comes
		// from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.gridview_channel_item, null);
			ViewUtils.inject(viewHolder, convertView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.name.setText(channelList.get(position).getChannel_name());
		// The channel id is kept on the holder, so code that reads the cell's tag can find the
		// channel.
		viewHolder.setId(channelList.get(position).getChannel_id());

		// 有本地图标时用本地图标，否则加载网络图标
		Integer channelImgID = ChannelData.channelNormalInfo.get(viewHolder.name.getText().toString());
		// A null result means no bundled drawable exists for this name.
		if (channelImgID != null) {
			viewHolder.icon.setImageResource(channelImgID);
		} else {
			// Falls back to the network icon; a failed load shows the placeholder drawable.
			bitmapUtils.display(viewHolder.icon, channelList.get(position).getChannel_icon());
		}

		// Position 4 gets the large icon, e.g. at density 3 it is 360 px square with -15 px top
		// and left margins.
		if (position == 4) {
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams((int) (dm.density * 120f),
			                                                             (int) (dm.density * 120f));
			ll.gravity = Gravity.CENTER;
			viewHolder.icon.setLayoutParams(ll);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
			                                                             LinearLayout.LayoutParams.WRAP_CONTENT);
			ll.gravity = Gravity.CENTER;
			lp.topMargin = (int) (dm.density * -5f);
			lp.leftMargin = (int) (dm.density * -5f);
			viewHolder.layout.setLayoutParams(lp);
		} else {
			// Cells are recycled, so every other position resets to a 60 dp icon. Otherwise a view
			// reused from position 4 would keep its 120 dp size.
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams((int) (dm.density * 60f),
			                                                             (int) (dm.density * 60f));
			ll.gravity = Gravity.CENTER;
			viewHolder.icon.setLayoutParams(ll);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
			                                                             LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.topMargin = 0;
			lp.leftMargin = 0;
			viewHolder.layout.setLayoutParams(lp);
		}

		// Positions 3 and 5 get a fixed 150 dp square container, 450 px at density 3. Other cells
		// wrap their content, which also resets recycled views.
		if (position == 3 || position == 5) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (dm.density * 150f),
			                                                             (int) (dm.density * 150f));
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			viewHolder.layout.setLayoutParams(lp);
		} else {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
			                                                             LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			viewHolder.layout.setLayoutParams(lp);
		}

		return convertView;
	}

	/**
	 * Stored as each cell's tag; its fields are filled by ViewUtils.inject.
	 */
	public static class ViewHolder {

		@ViewInject(R.id.item_channel_name)
		TextView name;
		@ViewInject(R.id.ll_channel_icon)
		LinearLayout layout;
		@ViewInject(R.id.item_channel_icon)
		ImageView icon;
		/**
		 * Set on every bind, so it always names the channel currently shown.
		 */
		private String id;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public ImageView getIcon() {
			return icon;
		}

		public void setIcon(ImageView icon) {
			this.icon = icon;
		}

		public TextView getName() {
			return name;
		}

		public void setName(TextView name) {
			this.name = name;
		}

	}
}
