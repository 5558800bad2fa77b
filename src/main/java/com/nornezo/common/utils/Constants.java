package com.nornezo.common.utils;

/**
 * App-wide values that MyApplication fills at start from the package info and manifest meta-data.
 */
public class Constants {
    public static String versionName;
    public static int versionCode;
    public static String appkey;
    public static String secretkey;
    public static int channel;
}
