/*
 * Name of the custom permission used for push message broadcasts.
 */
package com.alsavo.zbpt.activity;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.alsavo.zbpt.activity.permission.JPUSH_MESSAGE";
    }
}
