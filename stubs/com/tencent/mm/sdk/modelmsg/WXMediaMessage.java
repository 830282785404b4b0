/*
 * Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelmsg.WXMediaMessage (not served): the
 * shared message, its title, description, thumbnail and media object.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
