/*
 * Gender codes with helpers; any value other than MALE or FEMALE counts as unset.
 */
package com.lorvoro.social.bean.constants.user;

public final class Genders {

    public static final int MALE = 1;
    public static final int FEMALE = 2;

    /**
     * Unset values pass through unchanged, e.g. 0 stays 0.
     */
    public static int reverseGender(int gender) {
        if (Genders.isUnset(gender)) {
            return gender;
        }
        return (gender == MALE) ? FEMALE : MALE;
    }

    public static boolean isUnset(int gender) {
        return !(gender == MALE || gender == FEMALE);
    }

}
