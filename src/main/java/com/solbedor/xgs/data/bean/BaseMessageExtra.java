/*
 * Nested extra object holding the reply id read by BaseMessage.getToReplyId.
 */
package com.solbedor.xgs.data.bean;

public class BaseMessageExtra {

    /**
     * 回复的说说id
     */
    public String toReplyId;
    
}
