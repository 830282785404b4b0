/*
 * Describes one album photo, which may come from the server, the device or the assets folder, as
 * marked by type; type defaults to TYPE_XGS.
 */
package com.solbedor.xgs.data.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 个人相册
 */
public class Photo implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int TYPE_IM = 1;//IM接口生成的相册
    public static final int TYPE_XGS = 2;//显格式相册
    public static final int TYPE_LOCAL = 3;//手机相册
    public static final int TYPE_ASSETS = 4;//assets文件夹中图片

    public int type = TYPE_XGS;
    public String id;
    @JSONField(name = "small_image_path")
    public String thumbPath;
    @JSONField(name = "image_path")
    public String serverPath;
    public String localPath;



    /**
     * True only when id, serverPath and localPath are all null; thumbPath and type are not
     * checked.
     */
    public boolean isNull() {
        return localPath == null && serverPath == null && id == null;
    }

}
