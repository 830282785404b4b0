/*
 * The main post in rs and its follow-up posts in reply, both shaped as NewTopic.
 */
package com.solbedor.xgs.data.bean;

import java.util.List;

public class TopicDetailPackage {

    public NewTopic rs;//主贴信息

    public List<NewTopic> reply;//追帖列表

}
