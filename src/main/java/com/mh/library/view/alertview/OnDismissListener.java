/*
 * Callback that receives the dismissed object, typed as a plain Object.
 */
package com.mh.library.view.alertview;

public interface OnDismissListener {

    void onDismiss(Object o);
}
