/*
 * Serializable album image record holding an id, large and small image paths, and a creation time.
 */
package com.solbedor.xgs.data.bean.redbean;

import java.io.Serializable;

public class BladteAlbum implements Serializable{
    public String id;
    public String imagePath;//大图
    public String smallImagePath;
    public long createTime;
}
