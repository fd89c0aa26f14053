/*
 * Builds ACTION_SEND intents and starts the system share flow for plain text or a single file. A
 * helper logs which activities can handle a given intent. sendFile checks that the file exists and
 * gets a Uri through FileUtils.getUri. It then grants the receiver read and write access to that
 * Uri through intent flags. The MIME enum supplies the intent type string.
 */
package com.lorvoro.social.tools.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.lorvoro.social.tools.media.FileUtils;

import java.io.File;
import java.util.List;

import org.torletor.core.tools.AppHelper;
import org.torletor.core.tools.LogHelper;

public class NativeShare {
    /**
     * 分享 text
     *
     * @param content 内容
     */
    public static void sendText(Context context, String content) {
        //创建分享的Intent
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setType("text/plain");
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity; Android does
        // not allow starting an activity from a non-Activity context without that flag.
        context.startActivity(intent);
    }


    public static void query(Intent intent) {
        PackageManager pm = AppHelper.context().getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that declare the DEFAULT category, the ones an
        // implicit startActivity can choose from. Each match is logged as label-name-package.
        List<ResolveInfo> outList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : outList) {
            ActivityInfo activityInfo = info.activityInfo;
            LogHelper.e(activityInfo.loadLabel(pm) + "-" + activityInfo.name + "-" + activityInfo.packageName);
        }
    }

    /**
     * 分享文件
     *
     * @param type 文件的MIME类型
     */
    public static void sendFile(Context context, File file, MIME type) {
        // A missing file stops the share with an exception before any Uri is built.
        if (!file.exists()) throw new IllegalStateException("文件不存在!");

        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        Uri uri = FileUtils.getUri(context, file);
        share_intent.putExtra(Intent.EXTRA_STREAM, uri);
        share_intent.setType(type.content);
        share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share_intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        context.startActivity(share_intent);

    }

    public enum MIME {
        image("image/*");

        public String content;

        MIME(String content) {
            this.content = content;
        }

    }

}
