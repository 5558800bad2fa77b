package com.nornezo.common.utils;

public class LogUtil {
    /** True in test builds, false in production; MyApplication sets it at start. */
    public static boolean isDebug = false;
}
