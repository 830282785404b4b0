/*
 * Holds a row's title and subtitle text views, both null until set.
 */
package com.solbedor.xgs.presentation.adapter;

import android.widget.TextView;

final class ViewHolder{
	TextView titleView=null;
	TextView subtitleView=null;
}
