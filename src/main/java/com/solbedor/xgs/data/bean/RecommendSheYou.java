/*
 * One recommended user, held as plain public strings: id, reason, avatar and nickname.
 */
package com.solbedor.xgs.data.bean;

import java.io.Serializable;

public class RecommendSheYou implements Serializable
{
    public String rcUserId; //用户ID

    public String rcReason; //推荐理由

    public String rcUserFace;

    public String rcUserNickname;
}
