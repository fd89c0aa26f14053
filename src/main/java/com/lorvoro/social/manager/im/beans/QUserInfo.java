/*
 * Extends the IM library's UserInfo with sex, charm level and master data, built from a
 * ProfileUser. from puts the ID, nickname and parsed avatar URI in the base class, copies the
 * extra fields, and passes a task to TaskHelper that stores the whole profile as Gson JSON in the
 * extra. Parcelling appends master after the base fields, so the Parcel constructor and
 * writeToParcel must keep the same order.
 */
package com.lorvoro.social.manager.im.beans;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.lorvoro.social.bean.user.MasterInfo;
import com.lorvoro.social.bean.user.ProfileUser;
import com.lorvoro.social.manager.im.utils.UriHelper;

import io.rong.imlib.model.UserInfo;

import org.torletor.core.tools.TaskHelper;

public class QUserInfo extends UserInfo {
    public int charmLevel;
    public int sex;
    public MasterInfo master;

    /**
     * Reads the base fields first, then master; charmLevel and sex are not read from the parcel
     * and stay 0.
     */
    public QUserInfo(Parcel in) {
        super(in);
        master = (MasterInfo)in.readSerializable();
    }

    public QUserInfo(String userId, String name, Uri portraitUri) {
        super(userId, name, portraitUri);
    }

    public static QUserInfo from(ProfileUser user) {
        QUserInfo userInfo = new QUserInfo(user.userId, user.nickname, UriHelper.parseToUri(user.getAvatarUrl()));
        userInfo.master = user.master;
        userInfo.sex = user.sex;
        userInfo.charmLevel = user.charmLevel;
        TaskHelper.execute(new TaskHelper.Task<Object, Object>() {
            @Override
            public Object onExecute(Object input) {
                // The stored extra is the JSON of the entire ProfileUser, not only the fields
                // copied above.
                userInfo.setExtra(new Gson().toJson(user));
                return null;
            }
        }, null);
        return userInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(master);
    }

    /**
     * Lets a parcel round trip rebuild a QUserInfo with its master instead of a plain UserInfo.
     */
    public static final Parcelable.Creator<QUserInfo> CREATOR = new Parcelable.Creator<QUserInfo>() {
        @Override
        public QUserInfo createFromParcel(Parcel source) {
            return new QUserInfo(source);
        }

        @Override
        public QUserInfo[] newArray(int size) {
            return new QUserInfo[size];
        }
    };

    public boolean hasMaster() {
        return master != null;
    }
}
