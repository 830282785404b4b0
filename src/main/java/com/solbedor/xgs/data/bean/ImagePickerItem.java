/*
 * Picker entry holding a selection index, a file path on storage, and a selected flag that starts
 * false.
 */
package com.solbedor.xgs.data.bean;

public class ImagePickerItem {
    /**
     * 选中索引
     */
    public int index;
    
    public String sdcardPath;
    
    /**是否被选中*/
    public boolean isSeleted = false;
}
