/*
 * Pager adapter that shows a fixed run of welcome images loaded from the app's assets by page
 * number. Each page inflates its own layout in instantiateItem and hands the image view to a
 * shared BitmapUtils loader. getCount decides whether the pager sees five pages or
 * Integer.MAX_VALUE pages, depending on the infinite-loop flag.
 */
package com.solbedor.xgs.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.widget.viewpager.RecyclingPagerAdapter;

public class WelcomePagerAdapter extends RecyclingPagerAdapter {

    private BitmapUtils bitmapUtils;
    private int size;
    private boolean isInfiniteLoop;
    private LayoutInflater inflater;
    private Context context;

    public WelcomePagerAdapter(Context context) {
        this.context = context;
        this.isInfiniteLoop = false;
        inflater = LayoutInflater.from(AppContext.getInstance().getApplicationContext());

        bitmapUtils = new BitmapUtils(context.getApplicationContext());
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils
                .getScreenSize(context).scaleDown(3));
        bitmapUtils.configMemoryCacheEnabled(true);
        bitmapUtils.configDiskCacheEnabled(true);
    }

    @Override
    public int getCount() {
        // With looping off, the pager has exactly five pages, which match welcome1 to welcome5.
        return isInfiniteLoop ? Integer.MAX_VALUE : 5;
    }

    /**
     * get really position
     */
    private int getPosition(int position) {
        return isInfiniteLoop ? position % size : position;
    }

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop the isInfiniteLoop to set
     */
    public WelcomePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        // Returning the adapter lets setInfiniteLoop be chained onto the constructor call.
        return this;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {

        View imageLayout = inflater.inflate(R.layout.activity_visitor_welcome_pager, view, false);
        assert imageLayout != null;
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);

        // Positions are zero-based, so position 0 loads assets/img/welcome1.jpg and position 4
        // loads assets/img/welcome5.jpg.
        bitmapUtils.display(imageView, "assets/img/welcome" + (position + 1) + ".jpg");
        // Index 0 inserts the page at the front of the container's children, and the inflated
        // layout itself is returned as the page's object.
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public View getView(int position, View convertView,

                        ViewGroup container) {
        return convertView;
    }

    private static class ViewHolder {
        @ViewInject(R.id.image)
        ImageView imgImageView;
    }
}
