/*
 * Holds one string and moves it between screens as a Parcelable: writeToParcel writes phone, and
 * CREATOR rebuilds the object through the Parcel constructor, which reads it back.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries the phone number of a pre-registration to the user-info screen.
 */
public class PreRegisterExtra implements Parcelable {

    public String phone;

    public PreRegisterExtra(String phone) {
        this.phone = phone;
    }

    /**
     * Has to read fields in the same order writeToParcel writes them; with one string that is
     * trivial, but any added field needs both sides changed together.
     */
    protected PreRegisterExtra(Parcel in) {
        phone = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phone);
    }

    public static final Creator<PreRegisterExtra> CREATOR = new Creator<PreRegisterExtra>() {
        @Override
        public PreRegisterExtra createFromParcel(Parcel source) {
            return new PreRegisterExtra(source);
        }

        @Override
        public PreRegisterExtra[] newArray(int size) {
            return new PreRegisterExtra[size];
        }
    };
}
