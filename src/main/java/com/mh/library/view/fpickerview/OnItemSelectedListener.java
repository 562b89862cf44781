/*
 * Callback that receives the index of the item selected in a picker.
 */
package com.mh.library.view.fpickerview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
