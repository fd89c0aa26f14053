package com.lorvoro.social.ui.party

/**
 * Apply status codes and member list types share the values 1 and 2, so the value alone does not
 * tell which kind of constant it is.
 */
const val TYPE_APPLY_REVIEW_STATUS = 1          //审核中
const val TYPE_APPLY_AGREE_STATUS = 2           //同意
const val TYPE_APPLY_REFUSE_STATUS = 3           //拒绝
const val TYPE_APPLY_MEMBER_REVIEW = 1          //人员审核
const val TYPE_APPLY_MEMBER_AGREE = 2            //报名人员
