/*
 * Describes a gift with its id, name, icon and integral price, all as strings, and lets it travel
 * between Android components as a Parcelable. The Creator rebuilds instances by reading the four
 * strings back in the same sequence writeToParcel wrote them.
 */
package com.lorvoro.social.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftBean implements Parcelable {

    public String giftId;
    public String giftName;
    public String icon;
    public String integral;

    public GiftBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side without
     * the other shifts values into the wrong fields.
     */
    private GiftBean(Parcel in) {
        giftId = in.readString();
        giftName = in.readString();
        icon = in.readString();
        integral = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(giftId);
        dest.writeString(giftName);
        dest.writeString(icon);
        dest.writeString(integral);
    }

    public static final Creator<GiftBean> CREATOR = new Creator<GiftBean>() {
        @Override
        public GiftBean createFromParcel(Parcel in) {
            return new GiftBean(in);
        }

        @Override
        public GiftBean[] newArray(int size) {
            return new GiftBean[size];
        }
    };

    @Override
    public String toString() {
        // Only the name and integral are printed; the id and icon are left out.
        return "GiftBean{" +
                "giftName='" + giftName + '\'' +
                ", integral='" + integral + '\'' +
                '}';
    }
}
