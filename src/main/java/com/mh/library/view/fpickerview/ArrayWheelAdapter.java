/*
 * Serves wheel items straight from the given ArrayList, which is kept as passed, so later changes
 * to that list show through; indexOf gives -1 for an absent item.
 */
package com.mh.library.view.fpickerview;

import java.util.ArrayList;

/**
 * 以 ArrayList 为数据的滚轮适配器，滚轮显示各项的 toString()
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

	private ArrayList<T> items;

	public ArrayWheelAdapter(ArrayList<T> items) {
		this.items = items;
	}

	@Override
	public T getItem(int index) {
		return items.get(index);
	}

	@Override
	public int indexOf(T o) {
		return items.indexOf(o);
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}
}
