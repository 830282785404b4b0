/*
 * Builds a centred horizontal row of star images that shows a rating. The setters only store
 * values; refreshStars must be called afterwards to rebuild the children. The constructors call it
 * once through init, which gives five stars of 40 dp with rating 0.
 */
package com.solbedor.xgs.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbedor.xgs.R;
import com.solbedor.xgs.util.DensityUtil;

public class StarView extends LinearLayout {

    /* 默认大小*/
    public int defaultStarSize = 0;
    /* 默认星星数量*/
    public int defaultStarCount = 5;

    /**
     * Side length in pixels of each square star; init sets it to 40 dp converted to pixels unless
     * setStarWidth changes it later.
     */
    public int starSize;

    /* 具体星星个数*/
    public int starCount;

    /*具体评分*/
    public float rating;

    /* 星星间隔*/
    public int space;

    public Context context;

    public StarView(Context context) {
        super(context);
        starCount = defaultStarCount;
        rating = 0;
        space = 5;
        init(context);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        starCount = defaultStarCount;
        rating = 0;
        space = 5;
        init(context);
    }

    @SuppressLint("NewApi")
    public StarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        starCount = defaultStarCount;
        rating = 0;
        space = 5;
        init(context);
    }

    public void init(Context context){
        this.context = context;
        defaultStarSize = DensityUtil.dipToPx(context, 40);
        starSize = defaultStarSize;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        refreshStars();
    }

    public void setStarWidth(int size){
        starSize = size;
    }

    public void setStarCount(int count){
        starCount = count;
    }

    public void setSpace(int s){
        space = s;
    }

    public void setRating(float r){
        rating = r;
    }

    public void refreshStars(){
        // Existing stars are removed first, so repeated calls do not pile up children.
        removeAllViews();
        // A count of 0 or less adds no stars.
        for(int i=1;i<starCount+1;i++){
            ImageView startView = new ImageView(context);
            LinearLayout.LayoutParams params = new LayoutParams(starSize, starSize);
            // space is applied on both sides of every star, so neighbours end up 2 * space pixels
            // apart, 10 px with the default 5.
            params.setMargins(space, 0, space, 0);
            startView.setLayoutParams(params);
            // Star i uses star_2 when rating >= i, star_3 when rating lies strictly between i - 1
            // and i, and star_1 otherwise; rating 3.5 gives three star_2, one star_3, then star_1.
            if(rating >= i){
                startView.setBackgroundResource(R.drawable.star_2);
            }else if(rating > (i-1) && rating < i){
                startView.setBackgroundResource(R.drawable.star_3);
            }else{
                startView.setBackgroundResource(R.drawable.star_1);
            }
            addView(startView);
        }
        this.requestLayout();
    }
}
