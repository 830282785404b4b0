/*
 * Callback that receives the Advertise whose pager page was tapped.
 */
package com.solbedor.xgs.presentation.adapter;

import com.solbedor.xgs.data.bean.Advertise;

public interface OnAdvertiseClickListener {
    void onAdvertiseClick(Advertise advertise);
}
