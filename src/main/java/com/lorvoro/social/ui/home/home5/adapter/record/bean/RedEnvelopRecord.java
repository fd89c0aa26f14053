/*
 * Record-list bean that inherits all BonusBean fields and status helpers unchanged.
 */
package com.lorvoro.social.ui.home.home5.adapter.record.bean;

import com.lorvoro.social.ui.home.home5.components.beans.BonusBean;

public class RedEnvelopRecord extends BonusBean {
}
