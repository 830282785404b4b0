/*
 * Binds DynamicTalkInfo rows from the list the caller passes, held by reference, so the caller's
 * changes show after notifyDataSetChanged. A null list counts as no rows.
 */
package com.solbedor.xgs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solbedor.xgs.R;
import com.solbedor.xgs.bean.DynamicTalkInfo;
import com.solbedor.xgs.util.TimeUtil;

import java.util.List;

/**
 * Rows of the talk activity list: the talk name as "#name#", its newest post and when that was
 * posted. The row's ViewHolder is its tag, so a click can read the talk name back from it.
 */
public class DynamicTalkInfoListViewAdapter extends BaseAdapter {

	private List<DynamicTalkInfo> mData;
	private LayoutInflater mInflater;

	public DynamicTalkInfoListViewAdapter(Context context, List<DynamicTalkInfo> talkInfos) {
		this.mData = talkInfos;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and injected; a recycled row brings its holder in the tag, so
		// each row view is set up once.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dynamic_talk_info_list_item, null);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DynamicTalkInfo talkInfo = mData.get(position);
		holder.talk_name.setText("#" + talkInfo.getTalk_name() + "#");
		holder.talk_content.setText(talkInfo.getContent());
		// the time comes in seconds
		holder.talk_time.setText(talkInfo.getTime() > 0 ? TimeUtil.getRelativeTime(talkInfo.getTime() * 1000) : "");
		return convertView;
	}

	public static class ViewHolder {
		@ViewInject(R.id.talk_name)
		private TextView talk_name;
		@ViewInject(R.id.talk_content)
		private TextView talk_content;
		@ViewInject(R.id.talk_time)
		private TextView talk_time;

		/**
		 * Only the name field has a getter, for code outside that reads the talk from a clicked
		 * row's tag.
		 */
		public TextView getTalk_name() {
			return talk_name;
		}
	}
}
