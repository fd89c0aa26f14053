/*
 * Stand-in for Android-PickerView's ArrayWheelAdapter (the library is not served): the items of
 * a WheelView, shown as their String.valueOf text.
 */
package com.bigkoo.pickerview.adapter;

import java.util.List;

public class ArrayWheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int index) {
        // Null when out of range here; the library returns an empty string.
        return index >= 0 && index < getItemsCount() ? items.get(index) : null;
    }

    public int indexOf(T item) {
        return items == null ? -1 : items.indexOf(item);
    }
}
