package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.base.BaseActivity;

public class VersionActivity extends BaseActivity {

    @Bind(R.id.item_version)
    TextView item_version;

    @Override
    public void initView() {

        setHeaderTitle("版本信息");
        setBackButton();

        // A failed lookup is only printed, so the text view keeps whatever the layout gave it.
        try {
            item_version.setText(getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * Reads versionName for this app's own package; flags 0 requests no extra package details.
     */
    private String getVersionName() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(
                getPackageName(), 0);
        return packageInfo.versionName;
    }

    @OnClick(R.id.item_copyright)
    public void onClickCopyright(View v) {
        // An explicit intent starts UserProtocolActivity on top of this screen.
        Intent intent = new Intent();
        intent.setClass(this, UserProtocolActivity.class);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_version;
    }
}
