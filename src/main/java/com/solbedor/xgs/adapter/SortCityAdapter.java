/*
 * Shows cities in list order with a group title above the first city of each group, using the
 * SectionIndexer methods to find where a group starts. Groups are told apart only by the first
 * character of sortLetters. Rows of one group must sit together, or the title shows only above the
 * first of them.
 */
package com.solbedor.xgs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solbedor.xgs.R;
import com.solbedor.xgs.bean.SortCityModel;

import java.util.List;

/**
 * Cities grouped by sortLetters ("定位城市", "热门城市", then A-Z); the group title shows above the
 * first city of each group. It shows the caller's list itself, so the caller's changes show after
 * notifyDataSetChanged.
 */
public class SortCityAdapter extends BaseAdapter implements SectionIndexer {

	private Context mContext;
	private List<SortCityModel> list;

	public SortCityAdapter(Context mContext, List<SortCityModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		SortCityModel city = list.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.city_item, parent, false);
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The title shows when this row is the first with its section. For example, rows "A", "A",
		// "B" show titles at 0 and 2. Each check scans from the top, so drawing a row takes time
		// linear in the list length.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			viewHolder.catalog.setVisibility(View.VISIBLE);
			viewHolder.catalog.setText(city.getSortLetters());
		} else {
			viewHolder.catalog.setVisibility(View.GONE);
		}
		viewHolder.name.setText(city.getName());
		return convertView;
	}

	/**
	 * The section is the upper-cased first character of sortLetters, e.g. 'B' for "b".
	 */
	@Override
	public int getSectionForPosition(int position) {
		// The section is a char code, e.g. 66; sortLetters must be non-null and non-empty or
		// charAt(0) throws.
		return list.get(position).getSortLetters().toUpperCase().charAt(0);
	}

	/**
	 * The first city of the section, or -1 when no city is in it.
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	static class ViewHolder {
		@ViewInject(R.id.city_catalog)
		TextView catalog;
		@ViewInject(R.id.city_name)
		TextView name;
	}
}
