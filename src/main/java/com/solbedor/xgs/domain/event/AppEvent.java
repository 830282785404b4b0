/*
 * A mutable event. The constructor sets only type, so text and data start null.
 */
package com.solbedor.xgs.domain.event;

import com.solbedor.xgs.data.bean.NewUserInfo;

/**
 * An event about the user's own profile: type says what changed, text and data carry it.
 */
public class AppEvent {

    public int type;
    public String text;
    public NewUserInfo data;

    public AppEvent(int type) {
        this.type = type;
    }
}
