/*
 * Shows contacts as checkable rows grouped under letter headers. The choice lives on each
 * InviteContact, so a row tap flips it, posts bus event 42 and redraws. getSelectedContacts and
 * selectAll read or set the flags for the whole list. Headers use getSectionOf and
 * getPositionOfSection, which follow the same upper-cased first-character rule as the section
 * indexers in the other adapters but are plain public methods here.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.InviteContact;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class InviteContactAdapter extends BaseListAdapter<InviteContact> {
    public InviteContactAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.invite_contact_item, null);
        }
        final InviteContact entity = getItem(position);
        ImageView checkbox = ViewFinder.find(convertView, R.id.checkbox);
        TextView nameTv = ViewFinder.find(convertView, R.id.nameTv);
        TextView catalog = ViewFinder.find(convertView, R.id.catalog);
        View itemLL = ViewFinder.find(convertView, R.id.itemLL);

        nameTv.setText(entity.getConName());

        // The header shows only when this row is the first with its upper-cased initial; sort
        // letters "c", "C", "D" show headers on rows 0 and 2.
        int section = getSectionOf(position);
        if (position == getPositionOfSection(section)) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(entity.getSortLetter());
        } else {
            catalog.setVisibility(View.GONE);
        }

        checkbox.setSelected(entity.isChoose());

        setupClick(itemLL, checkbox, entity);
        return convertView;
    }

    private void setupClick(View itemLL, final ImageView checkbox, final InviteContact entity) {
        itemLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted after the flag changes, so a listener that calls
                // getSelectedContacts sees the new choice.
                entity.setChoose(!entity.isChoose);
                checkbox.setSelected(entity.isChoose());
                EventBusHelper.post(new BusEvent(42));
                notifyDataSetChanged();
            }
        });
    }

    public List<InviteContact> getSelectedContacts() {
        List<InviteContact> selected = new ArrayList<>();
        List<InviteContact> all = getDatas();
        for (InviteContact entity : all) {
            if (entity.isChoose) {
                selected.add(entity);
            }
        }
        return selected;
    }

    /**
     * Sets every item to the same flag, then one notify redraws all visible checkboxes.
     */
    public void selectAll(boolean isChoose) {
        List<InviteContact> all = getDatas();
        for (InviteContact entity : all) {
            entity.setChoose(isChoose);
        }
        notifyDataSetChanged();
    }

    public int getSectionOf(int position) {
        // An empty sort letter throws StringIndexOutOfBoundsException, since charAt(0) needs a
        // character.
        return getItem(position).getSortLetter().toUpperCase().charAt(0);
    }

    /**
     * Returns -1 when no contact has that initial.
     */
    public int getPositionOfSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            char sortStr = getItem(i).getSortLetter().toUpperCase().charAt(0);
            if (sortStr == section) {
                return i;
            }
        }
        return -1;
    }
}
