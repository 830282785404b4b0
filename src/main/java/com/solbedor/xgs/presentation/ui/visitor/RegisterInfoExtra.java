/*
 * Carries registration details (phone, SMS code, invite code, certificate path and an origin flag)
 * between components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, with from last, or values end up in the wrong fields. CREATOR rebuilds
 * instances through that constructor.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.os.Parcel;
import android.os.Parcelable;

public class RegisterInfoExtra implements Parcelable {
    // 邀请码
    public final static int INVITE = 1;
    // 预注册
    public final static int PREREGISTER = 2;

    public final static int INSIDE = 2;

    @Override
    public int describeContents() {
        // Zero because the content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here, not the order of the field declarations below, decides what the
        // Parcel constructor reads.
        dest.writeString(phone);
        dest.writeString(smsCode);
        dest.writeString(inviteCode);
        dest.writeString(certificatePath);
        dest.writeInt(from);
    }

    public int from;
    public String inviteCode;
    public String phone;
    public String smsCode;
    public String certificatePath;

    public RegisterInfoExtra(int from, String phone, String smsCode, String inviteCode, String certificatePath) {
        this.from = from;
        this.phone = phone;
        this.smsCode = smsCode;
        this.inviteCode = inviteCode;
        this.certificatePath = certificatePath;
    }

    protected RegisterInfoExtra(Parcel in) {
        phone = in.readString();
        smsCode = in.readString();
        inviteCode = in.readString();
        certificatePath = in.readString();
        from = in.readInt();
    }

    public static final Creator<RegisterInfoExtra> CREATOR = new Creator<RegisterInfoExtra>() {
        public RegisterInfoExtra createFromParcel(Parcel in) {
            return new RegisterInfoExtra(in);
        }

        // Returns an array of nulls for the framework to fill.
        public RegisterInfoExtra[] newArray(int size) {
            return new RegisterInfoExtra[size];
        }
    };


}
