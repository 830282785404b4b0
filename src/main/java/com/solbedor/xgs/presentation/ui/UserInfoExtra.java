/*
 * Carries a user's userId, userHead and userName between Android components as a Parcelable. It
 * has no setters, so the values are fixed once built. writeToParcel and the Parcel constructor
 * must use the same order (id, then head, then name), or the fields come back swapped.
 */
package com.solbedor.xgs.presentation.ui;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoExtra implements Parcelable {

    private String userHead;
    private String userId;
    private String userName;

    /**
     * The arguments come in the order id, head, name, which differs from the field declaration
     * order, so callers must follow this signature.
     */
    public UserInfoExtra(String userId, String userHead, String userName) {
        this.userHead = userHead;
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserHead() {
        return userHead;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel and to
     * make typed arrays.
     */
    public static final Creator<UserInfoExtra> CREATOR = new Creator<UserInfoExtra>() {
        @Override
        public UserInfoExtra createFromParcel(Parcel source) {
            return new UserInfoExtra(source);
        }

        @Override
        public UserInfoExtra[] newArray(int size) {
            return new UserInfoExtra[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userHead);
        dest.writeString(userName);
    }

    /**
     * Leaves all three fields null.
     */
    public UserInfoExtra() {
    }

    protected UserInfoExtra(Parcel in) {
        this.userId = in.readString();
        this.userHead = in.readString();
        this.userName = in.readString();
    }
}
