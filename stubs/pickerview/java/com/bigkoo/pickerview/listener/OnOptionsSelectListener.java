/*
 * Stand-in for Android-PickerView's OnOptionsSelectListener (the library is not served): the
 * indexes picked on the three linked option wheels, and the view that confirmed them.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
