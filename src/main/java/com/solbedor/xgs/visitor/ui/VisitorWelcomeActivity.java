/*
 * Shows a welcome pager with five dot indicators beneath it, and paging is manual and does not
 * cycle. Each page selection redraws the dots so that only the dot at the selected position looks
 * focused. The same selection shows the start button on the last dot's page and hides it on any
 * other page. Tapping that button opens VisitorIndexActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.solbedor.xgs.visitor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solbedor.xgs.R;
import com.solbedor.xgs.adapter.WelcomePagerAdapter;
import com.solbedor.xgs.widget.viewpager.AutoScrollViewPager;

public class VisitorWelcomeActivity extends Activity {

    private static final String ISLOCKED_ARG = "isLocked";
    
    @ViewInject(R.id.imageSwitcher)
    private AutoScrollViewPager mViewPager;
    @ViewInject(R.id.viewGroup_indicator_container)
    private LinearLayout tipslinearLayout;
    @ViewInject(R.id.start_view)
    private Button btnView;
    
    private ImageView[] tips;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_welcome);
        // Injection must come after setContentView, because xUtils resolves the @ViewInject fields
        // and the @OnClick handler against the inflated layout; before it, mViewPager,
        // tipslinearLayout and btnView are null.
        ViewUtils.inject(this);//注入view和事件
        
        //ViewpagerAdapter
        WelcomePagerAdapter wpAdapter = new WelcomePagerAdapter(this);
        mViewPager.setAdapter(wpAdapter);
        //configure pageview
        mViewPager.stopAutoScroll();
        mViewPager.setCycle(false);
        mViewPager.setSlideBorderMode(0);
        //添加底部5个小圆点
        tips=new ImageView[5];
        for(int i=0;i<tips.length;i++)
        {
            ImageView mImageView=new ImageView(this);
            tips[i]=mImageView;
            
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            // LinearLayout margins are in pixels, so adjacent dots end up 8 px apart regardless of
            // screen density.
            layoutParams.rightMargin=4;
            layoutParams.leftMargin=4;


            // Dot 0 starts focused because the pager opens on page 0 and no onPageSelected call
            // arrives for that initial page.
            if(i==0)
                mImageView.setBackgroundResource(R.drawable.banner_image_indicator_focused);
            else
                mImageView.setBackgroundResource(R.drawable.banner_image_indicator_unfocused);
            
            tipslinearLayout.addView(mImageView,layoutParams);
        }

        //pageview选择事件
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
                // Every dot is repainted on each selection, which clears the previous focus. The
                // button visibility is reassigned on each pass of the loop with the same value, so
                // the result does not change. For example, position 4 focuses dot 4 and shows the
                // button, while position 2 focuses dot 2 and hides it.
                for (int i = 0; i < tips.length; i++) {
                    if (i == position) {
                        tips[i].setBackgroundResource(R.drawable.banner_image_indicator_focused);
                    } else {
                        tips[i].setBackgroundResource(R.drawable.banner_image_indicator_unfocused);
                    }
                    if (position==tips.length-1)
                        btnView.setVisibility(View.VISIBLE);
                    else
                        btnView.setVisibility(View.GONE);
                }
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
                
                
            }
        });
    }
    
    
    /**
     * xUtils binds this method to the button through reflection during ViewUtils.inject, which is
     * why it can stay private.
     */
    @OnClick(R.id.start_view)
    private void onClickStartView(View v){
        Intent intent = new Intent();
        intent.setClass(this, VisitorIndexActivity.class);
        
        // With CLEAR_TOP, if VisitorIndexActivity is already in the task, the activities above it
        // are finished instead of stacking a second copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    
}
