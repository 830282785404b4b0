package com.solbedor.xgs.bean;

/**
 * Holds one picked image: its path and whether the picker currently marks it as chosen.
 */
public class ImagePickerItem {
	public String sdcardPath;
	public boolean isSeleted = false;
}
