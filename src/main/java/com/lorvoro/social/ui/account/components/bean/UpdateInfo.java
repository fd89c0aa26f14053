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
     * Compares versions by stripping dots and parsing as integers, so "1.2.10" becomes 1210 and
     * "1.3.0" becomes 130, making the newer version look older when segment lengths differ. If
     * either string fails to parse, any difference counts as an update. A null version never
     * reports an update.
     */
    public boolean needUpdate() {
        if (version == null) {
            return false;
        }
        String localVersion = AppHelper.getVersionName();
        try {
            int service = Integer.parseInt(version.replaceAll("\\.", ""));
            int local = Integer.parseInt(localVersion.replaceAll("\\.", ""));
            return local < service;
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
