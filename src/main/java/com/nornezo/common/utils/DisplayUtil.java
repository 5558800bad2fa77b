package com.nornezo.common.utils;

/**
 * The screen's size in pixels and its density, set by MyApplication at start.
 */
public class DisplayUtil {
    public static int screen_width;
    public static int screen_height;
    public static float density;
}
