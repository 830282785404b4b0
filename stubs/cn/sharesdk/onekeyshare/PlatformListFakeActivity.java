/*
 * Stand-in for ShareSDK's cn.sharesdk.onekeyshare.PlatformListFakeActivity (ShareSDK is not
 * served): the platform list of the one-key share panel. Here OnekeyShare shows that list itself;
 * this class carries the listener told which platforms were picked.
 */
package cn.sharesdk.onekeyshare;

import android.view.View;

import java.util.List;

public class PlatformListFakeActivity {

    public interface OnShareButtonClickListener {
        void onClick(View v, List<Object> checkedPlatforms);
    }
}
