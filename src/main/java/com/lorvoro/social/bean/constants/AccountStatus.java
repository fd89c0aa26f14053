/*
 * Integer codes for account state that LoggedInUser.validAccountStatus switches on: banned,
 * effective, under review, not yet submitted, and rejected.
 */
package com.lorvoro.social.bean.constants;

/**
 * 账号状态
 */
public final class AccountStatus {

    public static final int ACCOUNT_BANNED = 0;
    public static final int ACCOUNT_EFFECTIVE = 1;
    public static final int ACCOUNT_REVIEWING = 2;
    public static final int ACCOUNT_NOT_COMMIT_REVIEW = 3;
    public static final int ACCOUNT_REVIEW_NOT_PASSED = 4;

}
