/*
 * getView takes each city from the list shared through BaseListAdapter and finds its two text
 * views through ViewFinder.findViewCached. It shows the group title only on the first row whose
 * sortLetters starts with the same character, as found by the SectionIndexer methods.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.SortCityModel;
import com.solbedor.xgs.util.ViewFinder;

import java.util.List;

/**
 * Cities grouped by sortLetters ("定位城市", "热门城市", then A-Z); the group title shows above the
 * first city of each group. It shows the caller's list itself, which the caller fills and then
 * refreshes.
 */
public class CityAdapter extends BaseListAdapter<SortCityModel> implements SectionIndexer {

    public CityAdapter(Context context, List<SortCityModel> cities) {
        super(context, cities);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortCityModel city = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.city_item, parent, false);
        }
        TextView catalog = ViewFinder.findViewCached(convertView, R.id.city_catalog);
        TextView name = ViewFinder.findViewCached(convertView, R.id.city_name);
        // For example, if rows 1 and 2 both have sortLetters starting with the same character, row
        // 2's section maps back to row 1, so row 2 hides the title.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(city.getSortLetters());
        } else {
            catalog.setVisibility(View.GONE);
        }
        name.setText(city.getName());
        return convertView;
    }

    /**
     * The section is the upper-cased first character of sortLetters, e.g. 'B' for "b".
     */
    @Override
    public int getSectionForPosition(int position) {
        // Groups are keyed on the first character alone, so every city needs a non-empty
        // sortLetters; an empty one makes charAt(0) throw.
        return getItem(position).getSortLetters().toUpperCase().charAt(0);
    }

    /**
     * The first city of the section, or -1 when no city is in it.
     */
    @Override
    public int getPositionForSection(int section) {
        // Scans from the top on every call, and getView calls it once per row.
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
