/*
 * Lists group types by name, giving checked types a white background and the rest graywhitebg. The
 * adapter keeps the caller's list and reads it on each getCount, getItem and getView call. Changes
 * to the list, or to a type's checked flag, therefore appear once the list view redraws.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.group.GroupType;

import java.util.List;

public class GroupTypeAdapter extends BaseAdapter {

    /**
     * The caller's list is held as given, without a copy, so a null list makes getCount throw.
     */
    private List<GroupType> groupTypes;

    private Context context;

    public GroupTypeAdapter(Context context, List<GroupType> groupTypes) {
        this.context = context;
        this.groupTypes = groupTypes;
    }

    @Override
    public int getCount() {
        return groupTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return groupTypes.get(position);
    }

    /**
     * The position serves as the id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupType type = groupTypes.get(position);
        ViewHolder holder;
        // A new row is bound and then tagged with its holder. A recycled row reuses that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.group_type_item, null);
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.groupType.setText(type.getGroupTypeName());
        // Both branches set a background, so a recycled row never keeps the previous type's
        // highlight.
        if (type.isChecked()) {
            holder.groupTypeLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.groupTypeLayout.setBackgroundColor(context.getResources().getColor(R.color.graywhitebg));
        }
        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.group_type_text)
        TextView groupType;

        @Bind(R.id.groupTypeLayout)
        LinearLayout groupTypeLayout;
    }
}
