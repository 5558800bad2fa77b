/*
 * Matches the finished download's id against the one ConfigHelper stored, then starts an
 * ACTION_VIEW intent on the file's content URI.
 */
package com.nornezo.hdfilm.receivers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nornezo.common.utils.SharedPreferencesUtils;
import com.nornezo.hdfilm.config.ConfigHelper;

/**
 * When DownloadManager finishes the update that ConfigHelper started, opens the apk with the
 * package installer. Other downloads are ignored.
 */
public class UpdateCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // ConfigHelper stores the id as a long; -1L is the default when no update was ever queued.
        Object updateId = SharedPreferencesUtils.getInstance(context).get(ConfigHelper.UPDATE_DOWNLOAD_ID, -1L);
        // An id of -1 from the intent means the extra was absent.
        if (id == -1 || id != (Long) updateId) {
            return;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Null when the download did not finish successfully; then nothing is opened.
        Uri apk = manager.getUriForDownloadedFile(id);
        if (apk != null) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(apk, ConfigHelper.APK_MIME_TYPE);
            // NEW_TASK because a receiver's context has no activity task; the read grant lets the
            // installer open the URI.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(install);
        }
    }
}
