/*
 * Stand-in for the FileDownloader library's configuration (the library is not served): keeps the
 * settings MyApplication gives it.
 */
package org.wlf.filedownloader;

import android.content.Context;

public class FileDownloadConfiguration {
    Context context;
    String fileDownloadDir;
    int downloadTaskSize = 2;
    int retryDownloadTimes;
    boolean debugMode;
    int connectTimeout = 15000;

    private FileDownloadConfiguration() {
    }

    public String getFileDownloadDir() {
        return fileDownloadDir;
    }

    public static class Builder {
        private final FileDownloadConfiguration configuration = new FileDownloadConfiguration();

        public Builder(Context context) {
            configuration.context = context.getApplicationContext();
        }

        public Builder configFileDownloadDir(String fileDownloadDir) {
            configuration.fileDownloadDir = fileDownloadDir;
            return this;
        }

        /**
         * Every number is kept as given, including zero or negative, whereas the library's builder
         * checks the task count, retry count and timeout against its limits.
         */
        public Builder configDownloadTaskSize(int downloadTaskSize) {
            configuration.downloadTaskSize = downloadTaskSize;
            return this;
        }

        public Builder configRetryDownloadTimes(int retryDownloadTimes) {
            configuration.retryDownloadTimes = retryDownloadTimes;
            return this;
        }

        public Builder configDebugMode(boolean debugMode) {
            configuration.debugMode = debugMode;
            return this;
        }

        public Builder configConnectTimeout(int connectTimeout) {
            configuration.connectTimeout = connectTimeout;
            return this;
        }

        public FileDownloadConfiguration build() {
            return configuration;
        }
    }
}
