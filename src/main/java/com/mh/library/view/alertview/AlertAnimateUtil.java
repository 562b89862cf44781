/*
 * Maps a dialog's Gravity position to an enter or exit animation resource: a fade for CENTER, a
 * slide for BOTTOM.
 */
package com.mh.library.view.alertview;

import android.view.Gravity;

import com.mh.library.R;

public class AlertAnimateUtil {

    /**
     * Returned for any other gravity, marking that there is no animation resource.
     */
    private static final int INVALID = -1;

    static int getAnimationResource(int referenceLocation, boolean isInAnimation) {
        switch (referenceLocation) {
            case Gravity.CENTER:
                return isInAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
        }
        return INVALID;
    }
}
