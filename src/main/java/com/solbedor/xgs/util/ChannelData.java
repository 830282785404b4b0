/*
 * Maps each of nine channel names to a normal and a pressed drawable id by position: the static
 * block pairs channelName[i] with the i-th entry of each id array, so all three arrays must keep
 * the same length and order. Lookups by name go through the two maps, filled once at class load.
 */
package com.solbedor.xgs.util;

import com.solbedor.xgs.R;

import java.util.HashMap;

public class ChannelData {
	public static String[] channelName = {"求大神","找对象","职升机","求安慰","任性","找乐子","爱自拍","聊职场","正能量" };
	
	public static int[] channelNormalImageId = {R.drawable.nd_qiudashen_normal,R.drawable.nd_zhaoduixiang_normal,R.drawable.nd_zishengji_normal,R.drawable.nd_qiuanwei_normal,R.drawable.nd_finger_normal,R.drawable.nd_zhaolezi_normal,R.drawable.nd_zipai_normal,R.drawable.nd_lianzhichang_normal,R.drawable.nd_zhengnengliang_normal};
	public static int[] channelPressedImageId = {R.drawable.nd_qiudashen_pressed,R.drawable.nd_zhaoduixiang_pressed,R.drawable.nd_zishengji_pressed,R.drawable.nd_qiuanwei_pressed,R.drawable.nd_finger_pressed,R.drawable.nd_zhaolezi_pressed,R.drawable.nd_zipai_pressed,R.drawable.nd_lianzhichang_normal,R.drawable.nd_zhengnengliang_normal};
	/**
	 * Public and mutable; a repeated name would keep only the later id.
	 */
	public static HashMap<String,Integer> channelNormalInfo = new HashMap<String,Integer>();
	public static HashMap<String,Integer> channelPressedInfo = new HashMap<String,Integer>();
	
	
	
	static{
		for(int i=0;i<channelName.length;i++){
			ChannelData.channelNormalInfo.put(channelName[i], channelNormalImageId[i]);
		}
		for(int i=0;i<channelName.length;i++){
			ChannelData.channelPressedInfo.put(channelName[i], channelPressedImageId[i]);
		}
	}

}
