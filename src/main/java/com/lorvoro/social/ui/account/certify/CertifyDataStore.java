/*
 * Static slots for certification upload results, written and read by separate screens for the life
 * of the process.
 */
package com.lorvoro.social.ui.account.certify;

/**
 * 验证缓存信息
 */
public class CertifyDataStore {
  // 视频认证
  public static String video;
  public static String videoNumber;

  // 图片认证
  public static String photos;

  // 学生证图片
  public static String studentIdcardCover;
  public static String studentIdcardPic;
}
