/*
 * Record-list bean that inherits SubscribeItemBean fields and its status-text helpers unchanged.
 */
package com.lorvoro.social.ui.home.home5.adapter.record.bean;

import com.lorvoro.social.ui.home.home5.components.beans.SubscribeItemBean;

public class SubscribeRecord extends SubscribeItemBean {
}
