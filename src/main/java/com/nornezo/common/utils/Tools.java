package com.nornezo.common.utils;

public class Tools {
    private static final String ID_PATH = "/id/";

    /**
     * The id after "/id/" in a detail URL, up to the next '/' or '?': ".../Phone/vodinfo/id/123"
     * gives "123". "" for a null URL or one without an id.
     */
    public static String getVideoIdFromUrl(String url) {
        if (url == null || !url.contains(ID_PATH)) {
            return "";
        }
        String id = url.substring(url.indexOf(ID_PATH) + ID_PATH.length());
        for (char end : new char[]{'/', '?'}) {
            if (id.indexOf(end) >= 0) {
                id = id.substring(0, id.indexOf(end));
            }
        }
        return id;
    }

    /** Whether playback reached the end: a known duration and a position at or past it. */
    public static boolean isPlayFinish(long duration, long currentTime) {
        return duration > 0 && currentTime >= duration;
    }
}
