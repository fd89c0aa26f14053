/*
 * Serves group info to the IM kit from a JSON file cache with one file per club, named by clubId,
 * under im_groups in the app cache directory. getGroupInfo maps the IM group id to a clubId and
 * reads the file if there is one; otherwise it starts a server fetch and returns null. When the
 * fetch succeeds, the club is written to its file on the thread pool and pushed to the kit through
 * refreshGroupInfoCache. The fetching set keeps at most one request per club in flight, and
 * reading and writing files reuse UserInfoProvider's helpers.
 */
package com.lorvoro.social.manager.im.providers;

import com.google.gson.Gson;
import com.lorvoro.social.QApplication;
import com.lorvoro.social.manager.im.utils.UriHelper;
import com.lorvoro.social.network.NetExceptionHandler;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.ThreadPool;
import com.lorvoro.social.ui.club.beans.ClubDetail;
import com.lorvoro.social.ui.club.utils.Clubs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;

/**
 * The clubs the IM kit shows as groups (the group id is the club's IM id). Each club seen is kept
 * as a file in the cache directory; an unknown club is fetched from the server.
 */
public final class GroupInfoProvider implements RongIM.GroupInfoProvider {
    private static final GroupInfoProvider instance = new GroupInfoProvider();

    /**
     * Holds the club ids with a request in flight. It is synchronized because add and remove can
     * run on different threads, and the remove in doFinally runs on the main thread.
     */
    private final Set<String> fetching = Collections.synchronizedSet(new HashSet<>());

    private GroupInfoProvider() {
    }

    public static GroupInfoProvider get() {
        return instance;
    }

    @Override
    public Group getGroupInfo(String groupId) {
        String clubId = Clubs.getClubId(groupId);
        // A null clubId skips the file read, and fetchClub then returns without a request.
        String json = clubId == null ? null : UserInfoProvider.read(new File(getCacheDirectory(), clubId));
        if (json != null) {
            return toGroup(new Gson().fromJson(json, ClubDetail.class));
        }
        // Returning null leaves the group unknown for now; the kit gets it later through
        // refreshGroupInfoCache.
        fetchClub(clubId);
        return null;
    }

    /**
     * Keeps the club and shows it in the IM kit; callers run it off the main thread.
     */
    public void writeClubIntoFile(ClubDetail clubDetail) {
        if (clubDetail == null || clubDetail.clubId == null) {
            return;
        }
        // This overwrites any earlier file for the club, so the latest detail wins.
        UserInfoProvider.write(new File(getCacheDirectory(), clubDetail.clubId), new Gson().toJson(clubDetail));
        RongIM.getInstance().refreshGroupInfoCache(toGroup(clubDetail));
    }

    public void invalidateClub(String clubId) {
        if (clubId != null) {
            // Only the file is removed and the kit's own copy isn't refreshed here, so the next
            // cache miss in getGroupInfo fetches again.
            new File(getCacheDirectory(), clubId).delete();
        }
    }

    public void invalidateCaches() {
        UserInfoProvider.deleteFiles(getCacheDirectory());
    }

    public File getCacheDirectory() {
        File dir = new File(QApplication.getContext().getCacheDir(), "im_groups");
        // mkdirs runs on every call, so the directory exists before any read, write or listing.
        dir.mkdirs();
        return dir;
    }

    private static Group toGroup(ClubDetail clubDetail) {
        // An empty avatar url gives a null portrait Uri through UriHelper.
        return new Group(Clubs.generateRongCouldId(clubDetail.clubId), clubDetail.clubName, UriHelper.parseToUri(clubDetail.getClubAvatarURL(false)));
    }

    private void fetchClub(String clubId) {
        // add returns false when the club is already being fetched, which keeps repeated lookups
        // of one club to a single request.
        if (clubId == null || !fetching.add(clubId)) {
            return;
        }
        JSONReqParams params = JSONReqParams.construct().put("clubId", clubId);
        RetrofitUtil.service().getClubById(params.getEncryptedJSONString(), params.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> fetching.remove(clubId))
                .subscribe(body -> {
                    StringRespond respond = StringRespond.parse(body, null);
                    // A failed answer writes nothing, so the club stays unknown and the next
                    // lookup asks again.
                    if (respond.isOK()) {
                        ClubDetail clubDetail = new Gson().fromJson(respond.data, ClubDetail.class);
                        // The write goes to the thread pool because this subscriber runs on the
                        // main thread and writeClubIntoFile does file I/O.
                        ThreadPool.get().execute(() -> writeClubIntoFile(clubDetail));
                    }
                }, NetExceptionHandler.get());
    }
}
