/*
 * Carries one party's summary as plain public fields, both through Java serialization and through
 * Android Parcels. Helper checks work out state from those fields. Cancellation comes from status
 * 4, ownership from UserManager, and the time windows from startDate and endDate, parsed as
 * "yyyy-MM-dd HH:mm:ss" and compared with the device clock. The Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.lorvoro.social.ui.party.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvoro.social.manager.UserManager;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class PartyInfo implements Parcelable,Serializable {

    public String activityId;
    public String userId;
    public String nickname;
    public String avatar;
    public String subject;
    public String content;
    public int sex;
    public int role;
    public String cityId;
    public String cityName;
    public String addressIntro;
    public String address;
    public String startDate;
    public String endDate;
    public String latitude;
    public String longitude;
    public int applyCount;
    public int joinCount;
    public int inviteCount;
    public String activityAwardRose;
    public int isProvideTicket;
    public int isAnonymous;
    public String smallImg;
    public String imgs;
    public String tags;
    public int status;
    public String userReportStatus;

    public boolean isPartyCancel() {
       // Status 4 is the same code that PartyAdapter.partyStatus labels as cancelled.
       return this.status == 4;
    }

    public boolean isSelf(){
        return UserManager.instance().isSelf(this.userId);
    }

    public boolean isInSignTime(){
        // The sign window runs fifteen minutes either side of startDate. For a 19:00 start it
        // opens just after 18:45 and stays open up to and including 19:15. If the date cannot be
        // parsed, isArriveSignTime returns false, so this returns false too.
        return isArriveSignTime()&&!isOverSignTime();
    }

    public boolean isArriveSignTime(){
        try {
            // A new formatter is built on each call. It reads the text in the device's default
            // time zone, and text it cannot parse goes to the catch and the method returns false.
            long startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(this.startDate).getTime();
            // 15 * 60 * 1000 is 900000 ms. It fits in an int and is widened to long when
            // subtracted from startTime.
            return System.currentTimeMillis()>(startTime - 15 * 60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isOverSignTime(){
        try {
            long startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(this.startDate).getTime();
            // The same parse as isArriveSignTime, but past start plus fifteen minutes. A parse
            // failure reports that the window is not over.
            return System.currentTimeMillis()>(startTime + 15 * 60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isActivityEnd(){
        try {
            long endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(this.endDate).getTime();
            // Only a time strictly after endDate counts as ended, and a parse failure reports the
            // party as not ended.
            return System.currentTimeMillis()>endTime;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Reads the fields in exactly the order that writeToParcel writes them. Here the counts go
     * inviteCount, joinCount, applyCount, the reverse of the order they are declared in.
     */
    protected PartyInfo(Parcel in) {
        activityId = in.readString();
        userId = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        subject = in.readString();
        content = in.readString();
        sex = in.readInt();
        role = in.readInt();
        cityId = in.readString();
        cityName = in.readString();
        addressIntro = in.readString();
        address = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        inviteCount = in.readInt();
        joinCount = in.readInt();
        applyCount = in.readInt();
        activityAwardRose = in.readString();
        isProvideTicket = in.readInt();
        isAnonymous = in.readInt();
        smallImg = in.readString();
        imgs = in.readString();
        tags = in.readString();
        status = in.readInt();
        userReportStatus = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityId);
        dest.writeString(userId);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(subject);
        dest.writeString(content);
        dest.writeInt(sex);
        dest.writeInt(role);
        dest.writeString(cityId);
        dest.writeString(cityName);
        dest.writeString(addressIntro);
        dest.writeString(address);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeInt(inviteCount);
        dest.writeInt(joinCount);
        dest.writeInt(applyCount);
        dest.writeString(activityAwardRose);
        dest.writeInt(isProvideTicket);
        dest.writeInt(isAnonymous);
        dest.writeString(smallImg);
        dest.writeString(imgs);
        dest.writeString(tags);
        dest.writeInt(status);
        dest.writeString(userReportStatus);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    /**
     * The static CREATOR is what Android uses to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<PartyInfo> CREATOR = new Creator<PartyInfo>() {
        @Override
        public PartyInfo createFromParcel(Parcel in) {
            return new PartyInfo(in);
        }

        @Override
        public PartyInfo[] newArray(int size) {
            return new PartyInfo[size];
        }
    };

}
