/*
 * Declares the app's custom push-message permission name as a constant.
 */
package com.rendania.jvdian;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.rendania.jvdian.permission.JPUSH_MESSAGE";
    }
}
