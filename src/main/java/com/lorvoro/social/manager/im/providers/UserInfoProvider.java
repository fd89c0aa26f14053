/*
 * Serves user info to the IM kit from a JSON file cache with one file per user under im_users in
 * the app cache directory. getUserInfo returns the cached ProfileUser as a QUserInfo; on a miss it
 * starts a server fetch and returns null. A successful fetch goes through updateUserInfo, which
 * writes the file and refreshes the kit's cache, so the name and avatar appear when the answer
 * arrives. The fetching set allows one request per user at a time. The package-level read, write
 * and deleteFiles helpers are shared with GroupInfoProvider.
 */
package com.lorvoro.social.manager.im.providers;

import com.google.gson.Gson;
import com.lorvoro.social.QApplication;
import com.lorvoro.social.bean.user.ProfileUser;
import com.lorvoro.social.manager.im.beans.QUserInfo;
import com.lorvoro.social.network.NetExceptionHandler;
import com.lorvoro.social.network.StringRespond;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.LogHelper;

/**
 * The users the IM kit shows (names, avatars, masters). Each profile seen is kept as a file in
 * the cache directory; an unknown user is fetched from the server and handed to the kit when it
 * arrives.
 */
public final class UserInfoProvider implements RongIM.UserInfoProvider {
    private static final UserInfoProvider instance = new UserInfoProvider();

    /**
     * Holds the user ids with a request in flight; doFinally removes an id whatever the outcome,
     * so a failed fetch can be retried on the next lookup.
     */
    private final Set<String> fetching = Collections.synchronizedSet(new HashSet<>());

    private UserInfoProvider() {
    }

    public static UserInfoProvider get() {
        return instance;
    }

    @Override
    public QUserInfo getUserInfo(String userId) {
        ProfileUser user = readUser(userId);
        if (user != null) {
            return QUserInfo.from(user);
        }
        // Returning null means the user is unknown for now; the kit gets the user later through
        // refreshUserInfoCache.
        fetchUser(userId);
        return null;
    }

    /**
     * Keeps the profile and shows it in the IM kit at once.
     */
    public void updateUserInfo(ProfileUser user) {
        if (user == null || user.userId == null) {
            return;
        }
        // When fetchUser's subscriber calls this, it is on the main thread, so this file write
        // runs there too.
        write(new File(getCacheDirectory(), user.userId), new Gson().toJson(user));
        RongIM.getInstance().refreshUserInfoCache(QUserInfo.from(user));
    }

    public void invalidateUser(String userId) {
        if (userId != null) {
            // Deleting only the file leaves the kit's copy as it is; the next miss in getUserInfo
            // fetches again.
            new File(getCacheDirectory(), userId).delete();
        }
    }

    public void invalidateCaches() {
        deleteFiles(getCacheDirectory());
    }

    public File getCacheDirectory() {
        File dir = new File(QApplication.getContext().getCacheDir(), "im_users");
        dir.mkdirs();
        return dir;
    }

    private ProfileUser readUser(String userId) {
        String json = userId == null ? null : read(new File(getCacheDirectory(), userId));
        // The whole profile is stored, so the file round-trips through the same ProfileUser class.
        return json == null ? null : new Gson().fromJson(json, ProfileUser.class);
    }

    private void fetchUser(String userId) {
        if (userId == null || !fetching.add(userId)) {
            return;
        }
        JSONReqParams params = JSONReqParams.construct()
                .put("timestamp", System.currentTimeMillis())
                .put("userId", userId);
        RetrofitUtil.service().getUserDetail(params.getEncryptedJSONString(), params.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> fetching.remove(userId))
                .subscribe(body -> {
                    StringRespond respond = StringRespond.parse(body, null);
                    if (respond.isOK()) {
                        // An answer with null data makes fromJson return null, and updateUserInfo
                        // ignores a null user.
                        updateUserInfo(new Gson().fromJson(respond.data, ProfileUser.class));
                    }
                }, NetExceptionHandler.get());
    }

    static String read(File file) {
        // A missing file and a directory both give null, which callers read as a cache miss.
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read error is logged and also treated as a miss, so a broken file leads to a
            // refetch instead of a crash.
            LogHelper.e("UserInfoProvider", e.toString());
            return null;
        }
    }

    static void write(File file, String text) {
        try {
            // Files.write creates or truncates the file; the directory must already exist, which
            // getCacheDirectory ensures.
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogHelper.e("UserInfoProvider", e.toString());
        }
    }

    static void deleteFiles(File dir) {
        // listFiles gives null when dir isn't a readable directory, and then nothing is deleted.
        // Only direct children are removed; a subdirectory that isn't empty stays.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
