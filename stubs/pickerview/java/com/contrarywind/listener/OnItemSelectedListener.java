/*
 * Stand-in for Android-PickerView's wheel listener (the library is not served): told the index a
 * WheelView settles on after the user has turned it.
 */
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
