/*
 * Pairs an id with a name for one company entry.
 */
package com.lorvoro.social.ui.user.components.bean;

public class CompanyItem {

    public String id;
    public String name;
}
