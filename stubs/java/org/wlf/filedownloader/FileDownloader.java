/*
 * Stand-in for the FileDownloader library (the library is not served): keeps its configuration,
 * makes the download folder, and pauses the downloads it runs. This app starts none through it.
 */
package org.wlf.filedownloader;

import java.io.File;

public class FileDownloader {
    private static FileDownloadConfiguration configuration;

    public static synchronized void init(FileDownloadConfiguration config) {
        configuration = config;
        new File(config.fileDownloadDir).mkdirs();
    }

    public static synchronized FileDownloadConfiguration getFileDownloadConfiguration() {
        return configuration;
    }

    /** Pauses the running downloads: none, since this stand-in is never asked to start one. */
    public static synchronized void pauseAll() {
    }
}
