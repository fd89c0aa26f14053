/*
 * Holds an education entry's id and title as public fields.
 */
package com.lorvoro.social.ui.account.components.bean;

public class EducationBean {
    public String id;
    public String title;
}
