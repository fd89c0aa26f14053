/*
 * Plain data holder for a profile: avatar, phone, names, sex with its text, province, city and
 * signature.
 */
package com.lorvoro.social.ui.user.components.bean;

public class PersonInfoBean {
    public String avatar;
    public String phone;
    public String set_img;

    public String nickname;
    public String real_name;
    public int sex;
    public String sex_text;

    public String province;
    public String city;
    public String personal_sign;
}
