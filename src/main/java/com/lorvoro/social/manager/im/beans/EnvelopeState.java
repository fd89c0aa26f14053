/*
 * Records whether one bonus is all picked, isIPicked or expired, and maps that to a display alpha
 * and label.
 */
package com.lorvoro.social.manager.im.beans;

public class EnvelopeState {
    public String bonusId;
    public boolean isAllPicked;
    public boolean isIPicked;
    public boolean isExpired;

    public EnvelopeState() {}

    public EnvelopeState(String bonusId, boolean isAllPicked, boolean isIPicked, boolean isExpired) {
        this.bonusId = bonusId;
        this.isAllPicked = isAllPicked;
        this.isIPicked = isIPicked;
        this.isExpired = isExpired;
    }

    public float getDisplayAlpha() {
        // Any one flag dims the item to 0.6; only with all three false is it fully opaque.
        if (isAllPicked || isIPicked || isExpired) { return 0.6f; }
        else { return 1f; }
    }

    /**
     * Flags are checked in the order all picked, isIPicked, expired, so when several are set the
     * first one decides the label.
     */
    public String getDisplayText() {
        if (isAllPicked) {
            return "已领完";
        } else if (isIPicked) {
            return "已领取";
        } else if (isExpired) {
            return "已过期";
        } else {
            return "领取红包";
        }
    }
}
