/*
 * Generic contract for a wheel's items: get an item by index, find an item's index, and count the
 * items.
 */
package com.mh.library.view.fpickerview;

public interface WheelAdapter<T> {

    T getItem(int index);

    int indexOf(T o);

    int getItemsCount();
}
