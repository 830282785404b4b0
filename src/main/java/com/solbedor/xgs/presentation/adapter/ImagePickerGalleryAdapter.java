/*
 * Shows image files as square cells, each sized to a third of the screen width, and tracks which
 * of them the user has selected. setItems replaces the list. getView loads each file from its path
 * and shows the selection mark. toggleSelection flips one item while honouring maxSelectCount and
 * stamping a pick order. getSelectedItems returns the selected items in that order. Each item's
 * isSeleted and index fields are the shared selection state, and selectedCount is a running
 * counter kept alongside them.
 */
package com.solbedor.xgs.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.ImagePickerItem;
import com.solbedor.xgs.util.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ImagePickerGalleryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<ImagePickerItem> items = new ArrayList<>();
    private boolean multiSelect;
    private int maxSelectCount = 0;
    /**
     * Public running count that toggleSelection moves by one per change, while setItems leaves it
     * untouched; the cap check counts flags through getSelectedItems instead.
     */
    public int selectedCount = 0;
    private Context context;
    /**
     * Pixel amount subtracted from the screen width before it is divided among the three cells of
     * a row.
     */
    private int itemSpacing;

    public ImagePickerGalleryAdapter(Context context, int maxSelectCount) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.maxSelectCount = maxSelectCount;
        computeItemSpacing();
    }

    private void computeItemSpacing() {
        itemSpacing = DensityUtil.dpToPx(context, 20.0F);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public ImagePickerItem getItemAt(int i) {
        return items.get(i);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * Scans every item, so the cost grows with the list; the result is sorted by pick index,
     * oldest pick first, and is empty when nothing is selected.
     */
    public ArrayList<ImagePickerItem> getSelectedItems() {
        ArrayList<ImagePickerItem> selectedItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSeleted) {
                selectedItems.add(items.get(i));
            }
        }
        Collections.sort(selectedItems, new PickIndexComparator(this));
        return selectedItems;
    }

    public void setItems(ArrayList<ImagePickerItem> items) {
        try {
            // If items is null, addAll throws, the exception is printed and the adapter is left
            // empty; the grid is refreshed in either case.
            this.items.clear();
            this.items.addAll(items);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * The view must be the cell for this position, since its tag is read as the holder. A
     * deselected item gets index 0. A new pick gets one more than the highest index still
     * selected, which can leave gaps after a deselect; the sort only needs relative order.
     */
    public void toggleSelection(View view, final int position) {
        if (items.get(position).isSeleted) {
            selectedCount--;
            items.get(position).isSeleted = false;
            items.get(position).index = 0;
        } else {
            // The cap counts the flags directly: with maxSelectCount 9 and nine items selected, a
            // tenth tap shows the toast and returns before any state or view changes, and a cap of
            // 0 rejects every pick.
            if (getSelectedItems().size() >= maxSelectCount) {
                Toast.makeText(context, "不能超过" + maxSelectCount + "张图片!", Toast.LENGTH_SHORT).show();
                return;
            }
            selectedCount++;
            items.get(position).isSeleted = true;
            items.get(position).index = nextPickIndex();
        }

        // Only the tapped cell's mark is redrawn here; no notifyDataSetChanged is issued.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.imgQueueMultiSelected.setSelected(items.get(position).isSeleted);
    }

    /**
     * Returns one above the highest index among selected items: with picks holding 1 and 3 the
     * next gets 4, and with none selected it returns 1.
     */
    private int nextPickIndex() {
        int max = 0;
        for (ImagePickerItem item : items) {
            if (item.isSeleted && item.index > max) {
                max = item.index;
            }
        }
        return max + 1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;

        if (view == null) {
            // A new cell gets a holder bound to its views and stored in the tag, which both the
            // reuse branch and toggleSelection read back.
            view = inflater.inflate(R.layout.gallery_image_picker_item, null);
            holder = new ViewHolder(this);
            ButterKnife.bind(holder, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (multiSelect) {
            holder.imgQueueMultiSelected.setVisibility(View.VISIBLE);
        } else {
            holder.imgQueueMultiSelected.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imgQueue.getLayoutParams();
        // Cells are square: with a 1080 px screen width and 60 px of spacing, each side is (1080 -
        // 60) / 3 = 340 px, and integer division drops any remainder.
        layoutParams.width = (DensityUtil.getScreenWidth(context) - itemSpacing) / 3;
        layoutParams.height = layoutParams.width;
        holder.imgQueue.setLayoutParams(layoutParams);

        Glide.with(context)
                .load(new File(items.get(i).sdcardPath))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .crossFade()
                .into(holder.imgQueue);

        if (multiSelect) {
            holder.imgQueueMultiSelected.setSelected(items.get(i).isSeleted);
        }

        return view;
    }

    static class PickIndexComparator implements Comparator {
        final ImagePickerGalleryAdapter adapter;

        PickIndexComparator(ImagePickerGalleryAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return this.compareByIndex((ImagePickerItem) lhs, (ImagePickerItem) rhs);
        }

        public int compareByIndex(ImagePickerItem lhs, ImagePickerItem rhs) {
            // The sign of the index difference orders the items, so the lower pick index sorts
            // first.
            return lhs.index - rhs.index;
        }
    }

    public static class ViewHolder {
        @Bind({R.id.imgQueue})
        ImageView imgQueue;
        @Bind({R.id.imgQueueMultiSelected})
        ImageView imgQueueMultiSelected;
        final ImagePickerGalleryAdapter adapter;

        public ViewHolder(ImagePickerGalleryAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
