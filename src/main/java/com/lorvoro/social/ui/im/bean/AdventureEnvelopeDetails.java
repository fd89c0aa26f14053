/*
 * Adventure envelope data with its claims; getPickedRecords replaces a null list with an empty one
 * it keeps, so callers never get null.
 */
package com.lorvoro.social.ui.im.bean;

import java.util.ArrayList;
import java.util.List;

public class AdventureEnvelopeDetails {
    public AdventureEnvelopeBundle bonus;
    public List<PickedRecord> getRecord;

    public List<PickedRecord> getPickedRecords() {
        if (getRecord == null) {
            getRecord = new ArrayList<>();
        }
        return getRecord;
    }
}
