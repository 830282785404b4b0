/*
 * Shows a list of tags that can be selected, up to ten at once. The selection flag lives on each
 * UserTag, and getView sets each row's colour and clickability from it. A tap toggles the flag,
 * posts a BusEvent with the number of slots left and redraws the list. The getSelected methods
 * read the same flags back out.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.UserTag;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class UserTagAdapter extends BaseAdapter {
	
	private List<UserTag> tags;
	
	Context context;

	private Handler handler;

	public UserTagAdapter(Context context, List<UserTag> tags2) {
		this.tags = tags2;
		this.context = context;
		handler = new Handler();
	}

	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public Object getItem(int position) {
		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Inserts at the top of the list that was passed in, so the caller's list changes too.
	 */
	public void addTag(UserTag tag){
		tags.add(0, tag);
		notifyDataSetChanged();
	}

	public void setTags(List<UserTag> tags) {
		this.tags = tags;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final UserTag tag = tags.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.user_tag_item, null);
		}
		LinearLayout parentView = (LinearLayout) ViewFinder.find(convertView,R.id.rootView);
		TextView nameView = (TextView) ViewFinder.find(convertView,
				R.id.tagName);
		ImageView imageView = (ImageView) ViewFinder.find(convertView,
				R.id.tagChooseIcon);
		nameView.setText(tag.getName());
		// Once ten tags are selected, unselected rows turn gray-white and unclickable. Selected
		// rows stay enabled so they can be cleared.
		if (tag.getSelected() == 1) {
			imageView.setImageResource(R.drawable.select_full);
			parentView.setBackgroundColor(context.getResources().getColor(R.color.white));
			convertView.setClickable(true);
		} else {
			imageView.setImageResource(R.drawable.select_null);
			int count = countSelected();
			if (count == 10) {
				parentView.setBackgroundColor(context.getResources().getColor(R.color.graywhite));
				convertView.setClickable(false);
			}else {
				parentView.setBackgroundColor(context.getResources().getColor(R.color.white));
				convertView.setClickable(true);
			}
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before the limit check, so a rejected tap still marks the list as changed.
				changed = true;
				if (tag.getSelected() == 1) {
					tag.setSelected(0);
				} else {
					if (countSelected()>=10) {
						ToastUtil.showToast(context, "最多十个标签");
						return;
					}
					tag.setSelected(1);

				}
				// The event carries the slots left, so 3 selected gives 7. The redraw then updates
				// every row's enabled state.
				BusEvent event = new BusEvent(7);
				event.count = 10-countSelected();
				EventBusHelper.post(event);
				notifyDataSetChanged();
			}

		});
		return convertView;
	}

	public int countSelected() {
		int count = 0;
		for (UserTag t : tags) {
			if (t.getSelected() == 1) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Joins the selected ids with commas and drops the trailing comma, so ids 3 and 8 give "3,8".
	 * At least one tag must be selected: with none, substring(0, -1) throws.
	 */
	public String getSelectedTagIds() {
		String ids = "";
		for (UserTag t : tags) {
			if (t.getSelected() == 1) {
				ids=ids+t.getTagId();
				ids = ids +",";
			}
		}
		return ids.substring(0, ids.length()-1);
	}

	public List<UserTag> getSelectedTags() {
		List<UserTag> selected = new ArrayList<UserTag>();
		for (UserTag t : tags) {
			if (t.getSelected() == 1) {
				selected.add(t);
			}
		}
		return selected;
	}

	public List<String> getSelectedTagNames() {
		List<String> names = new ArrayList<String>();
		for (UserTag t : tags) {
			if (t.getSelected() == 1) {
				names.add(t.getName());
			}
		}
		return names;
	}

	/**
	 * Set by any tap on a row; nothing here resets it.
	 */
	public boolean changed = false;
}
