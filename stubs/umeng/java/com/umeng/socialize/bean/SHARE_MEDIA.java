/*
 * Stand-in for Umeng share's SHARE_MEDIA (the SDK is not served): the share targets the tree
 * names.
 */
package com.umeng.socialize.bean;

/**
 * Only two targets here, while the SDK's enum lists many more platforms.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
