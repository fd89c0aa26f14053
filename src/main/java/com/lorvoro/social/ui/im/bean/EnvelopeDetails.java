/*
 * Envelope details with its claims; getPickedRecords turns a null list into a kept empty one, so
 * the records adapter can iterate it directly.
 */
package com.lorvoro.social.ui.im.bean;

import java.util.ArrayList;
import java.util.List;

public class EnvelopeDetails {
    public EnvelopeBundle bonusDetail;
    public List<PickedRecord> getRecord;

    public List<PickedRecord> getPickedRecords() {
        if (getRecord == null) {
            getRecord = new ArrayList<>();
        }
        return getRecord;
    }
}
