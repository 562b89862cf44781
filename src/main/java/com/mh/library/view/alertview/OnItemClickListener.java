/*
 * Callback that receives the clicked object and the clicked item's position index.
 */
package com.mh.library.view.alertview;

public interface OnItemClickListener {

    void onItemClick(Object o, int position);
}
