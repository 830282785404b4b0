/*
 * Describes one asset emoji pack, as read by EmojiLoader from the index asset.
 */
package com.solbedor.xgs.widget.emoji;

public class EmojiPack {
    /**   文件名  */
    public String fileName;

    /**   所在的文件夹目录  */
    public String folder;

    /**   文件路径：文件夹目录/文件名  */
    public String filePath;
}
