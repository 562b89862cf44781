/*
 * Chooses the slide-in or slide-out animation for a picker anchored at Gravity.BOTTOM.
 */
package com.mh.library.view.fpickerview;

import android.view.Gravity;

import com.mh.library.R;

public class PickerViewAnimateUtil {

    /**
     * Returned for every gravity except BOTTOM, meaning no animation resource applies.
     */
    private static final int INVALID = -1;

    public static int getAnimationResource(int referenceLocation, boolean isInAnimation) {
        switch (referenceLocation) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
        }
        return INVALID;
    }
}
