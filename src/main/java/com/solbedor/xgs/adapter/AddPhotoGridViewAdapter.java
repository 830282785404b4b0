/*
 * Grid adapter for choosing up to nine photos. It shows each chosen image URL as a square
 * thumbnail and, while fewer than nine are chosen, adds the caller's "add photo" ImageView as the
 * last cell. Thumbnails load through xUtils BitmapUtils with memory and disk caching. Each cell's
 * delete button sends a Message to the caller's Handler: what 0, the cell position in arg1 and the
 * URL in obj. Removing the entry and refreshing the grid is left to that Handler.
 */
package com.solbedor.xgs.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.xgs.R;

import java.util.List;

/**
 * 选择照片列表
 */
public class AddPhotoGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private BitmapUtils bitmapUtils;
    private BitmapDisplayConfig picDisplayConfig;
    /**
     * The caller's list is kept by reference, not copied. Changes the caller makes appear after
     * the data set is refreshed.
     */
    private List<String> imagesUrl;// 图片url
    /**
     * Returned as the trailing cell instead of an inflated view. The same instance is handed out
     * on every call.
     */
    private ImageView addPhotoImageView;
    private DisplayMetrics dm;
    private int bitmapWidth;
    private Handler mHandler;

    public AddPhotoGridViewAdapter(List<String> list, ImageView addPhotoImageView,
                                   Context c, Handler mHandler) {
        this.imagesUrl = list;
        this.mContext = c;
        this.addPhotoImageView = addPhotoImageView;
        this.mHandler = mHandler;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Cell side in pixels is the screen width minus 60, split across three columns. The int
        // division happens before floor, e.g. a 1080 px width gives 1020 / 3 = 340.
        bitmapWidth = (int) Math.floor((dm.widthPixels - 60) / 3);

        bitmapUtils = new BitmapUtils(c.getApplicationContext());
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.bitmap_occupy);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        // Limits decoded bitmap size using the screen size scaled down by 3.
        bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(c)
                .scaleDown(3));
        bitmapUtils.configMemoryCacheEnabled(true);
        bitmapUtils.configDiskCacheEnabled(true);
    }

    /**
     * Drops the list reference. Every other method reads imagesUrl, so the adapter must not be
     * asked for counts or views afterwards.
     */
    public void clearData() {
        imagesUrl = null;
    }

    @Override
    public int getCount() {
        // Enforces the nine-photo limit. Below nine, one extra cell is added for the add button,
        // e.g. 4 URLs give 5 cells, while 9 URLs give 9 cells and the add cell disappears.
        return imagesUrl.size() < 9 ? imagesUrl.size() + 1 : imagesUrl.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the list map to the add view, matching the extra cell from getCount.
        return position < imagesUrl.size() ? imagesUrl.get(position) : addPhotoImageView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The add cell skips inflation and the holder entirely.
        if (position >= imagesUrl.size()) {
            return addPhotoImageView;
        }
        ViewHolder viewHolder = null;
        // A recycled view whose tag is a String, not a ViewHolder, is not reused. This keeps the
        // cast in the else branch from failing.
        if (convertView == null || convertView.getTag() instanceof String) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.gridview_add_publish_image_item, null);
            // Binds the @ViewInject fields and the @OnClick delete handler to this holder.
            ViewUtils.inject(viewHolder, convertView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The size is applied on every bind, so recycled cells stay square at bitmapWidth.
        viewHolder.item_choose_photo.setLayoutParams(new RelativeLayout.LayoutParams(
                bitmapWidth, bitmapWidth));

        // Position and URL are refreshed on each bind, so a recycled cell's delete button reports
        // the item it now shows.
        viewHolder.position = position;
        viewHolder.image_url = imagesUrl.get(position);

        viewHolder.mHandler = mHandler;
        // Loads asynchronously; a failed load shows the placeholder drawable.
        bitmapUtils.display(viewHolder.item_choose_photo, imagesUrl.get(position));

        return convertView;
    }

    public static class ViewHolder {

        @ViewInject(R.id.item_rl_choose_photo)
        RelativeLayout item_rl_choose_photo;
        @ViewInject(R.id.item_choose_photo)
        ImageView item_choose_photo;
        @ViewInject(R.id.item_del_photo)
        ImageView item_del_photo;

        private int position;
        private String image_url;
        private Handler mHandler;

        public ImageView getItem_del_photo() {
            return item_del_photo;
        }

        public void setItem_del_photo(ImageView item_del_photo) {
            this.item_del_photo = item_del_photo;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        //删除图片
        @OnClick(R.id.item_del_photo)
        public void onClickDelPhoto(View v) {
            // The Handler relies on what 0 meaning delete, the position in arg1 and the URL in
            // obj.
            Message msg = new Message();
            msg.what = 0;
            msg.arg1 = position;
            msg.obj = image_url;
            mHandler.sendMessage(msg);
        }
    }
}
