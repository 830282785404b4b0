/*
 * Asks the user to turn on location and then moves to the next screen. onNext and onResume both
 * call goNext when location is enabled. When it is off, onNext shows a dialog whose positive
 * button opens the system location settings and whose negative button goes ahead anyway. goNext
 * picks the next screen from the topic and friend counts and finishes this one in every case.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import butterknife.OnClick;

import com.solbedor.xgs.R;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.PrefUtil;
import com.solbedor.xgs.util.ScreenUtil;
import com.solbedor.xgs.widget.ConfirmDialog;

public class OpenLocationActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.open_location_layout;
    }

    @Override
    public void initView() {
        setHeaderTitle("全国社友");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the OpenGps flag to true as soon as the screen is created, whatever the user later
        // chooses.
        PrefUtil.putBoolean(activity, "OpenGps", true);
    }

    @OnClick(R.id.nextBtn)
    public void onNext() {
        if (ScreenUtil.isLocationEnabled()) {
            goNext();
        } else {
            showLocationDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the settings screen with location on moves ahead without another tap.
        if (ScreenUtil.isLocationEnabled()) goNext();
    }

    /**
     * Empty override, so the back key is ignored; the user leaves through the next button or the
     * dialog.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void showLocationDialog() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage("打开定位,获取附近的公职朋友");
        dialog.setPositiveButton("好的", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(Settings
                        .ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        dialog.setNegativeButton("不", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goNext();
            }
        });
        dialog.show();
    }

    final void goNext() {
        // A topic count of zero opens the publish screen in new mode. Otherwise a friend count of
        // zero opens the recommendation screen. If neither count is zero, no screen is started,
        // yet this one still finishes.
        if (LoginManager.getTopicNum() == 0) {
            Intent i = new Intent();
            i.setClass(activity, PublishPostsActivity.class);
            i.putExtra("isNew", true);
            startActivity(i);
            // Uses the bottom_in and staty animations in place of the default transition for the
            // publish screen.
            overridePendingTransition(R.anim.bottom_in, R.anim.staty);

        } else if (LoginManager.getFriendNum() == 0) {
            startActivity(new Intent(activity, RecommendSheYouActivity.class));
        }
        finish();
    }
}
