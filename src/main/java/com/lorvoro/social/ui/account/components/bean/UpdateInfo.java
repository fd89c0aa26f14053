package com.lorvoro.social.ui.account.components.bean;

import org.torletor.core.tools.AppHelper;

public class UpdateInfo {
    public int isShow;
    public int isForce;
    public String content;
    public String url;
    public String version;

    public boolean isShow() {
        return isShow == 1;
    }

    public boolean isForce() {
        return isForce == 1;
    }

    /**
     * Compares versions part by part as integers, so "1.3.0" is newer than "1.2.10"; a missing
     * part counts as 0. If either string fails to parse, any difference counts as an update. A
     * null version never reports an update.
     */
    public boolean needUpdate() {
        if (version == null) {
            return false;
        }
        String localVersion = AppHelper.getVersionName();
        try {
            String[] service = version.split("\\.");
            String[] local = localVersion.split("\\.");
            for (int i = 0; i < Math.max(service.length, local.length); i++) {
                int s = i < service.length ? Integer.parseInt(service[i]) : 0;
                int l = i < local.length ? Integer.parseInt(local[i]) : 0;
                if (s != l) {
                    return l < s;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return !localVersion.equals(version);
        }
    }

    /**
     * Fills in a default message once when content is null, then keeps returning it.
     */
    public String getContent() {
        if (content == null) {
            content = "发现新版本" + version + ", 点击下载按钮立即进行更新";
        }
        return content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }
}
