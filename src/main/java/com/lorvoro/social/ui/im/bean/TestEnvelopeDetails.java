/*
 * Test envelope details with its claims; getPickedRecords replaces a null list with an empty one
 * it keeps, while sort does nothing on null.
 */
package com.lorvoro.social.ui.im.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TestEnvelopeDetails {
    public TestEnvelopeBundle bonusDetail;
    public List<TestPickedResult> getRecord;

    public List<TestPickedResult> getPickedRecords() {
        if (getRecord == null) {
            getRecord = new ArrayList<>();
        }
        return getRecord;
    }

    public void sort() {
        if (getRecord == null) {
            return;
        }
        // Orders by receiveIntegral, highest first: 5, 2, 8 become 8, 5, 2; equal values compare
        // as 0, so the stable sort keeps their order.
        Comparator comparator = (Comparator<TestPickedResult>) (result, o2) -> {
            if(result.receiveIntegral == o2.receiveIntegral){
                return 0;
            } else if (result.receiveIntegral > o2.receiveIntegral) {
                return -1;
            } else {
                return 1;
            }

        };
        Collections.sort(getRecord, comparator);
    }
}
