/*
 * Record-list bean that reuses every ClubDetail field unchanged, adding nothing.
 */
package com.lorvoro.social.ui.home.home5.adapter.record.bean;

import com.lorvoro.social.ui.club.beans.ClubDetail;

public class CreateClubRecord extends ClubDetail {
}
