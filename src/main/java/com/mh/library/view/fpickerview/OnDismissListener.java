/*
 * Dismiss callback for the picker package, receiving the dismissed object as Object.
 */
package com.mh.library.view.fpickerview;

public interface OnDismissListener {
    void onDismiss(Object o);
}
