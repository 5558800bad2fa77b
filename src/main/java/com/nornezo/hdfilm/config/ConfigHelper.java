package com.nornezo.hdfilm.config;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nornezo.common.https.HttpDataClient;
import com.nornezo.common.utils.SharedPreferencesUtils;
import com.nornezo.hdfilm.R;

import io.realm.Realm;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The update check: the API's version path answers {"versionCode", "url", "text"}. A newer
 * versionCode is offered in a dialog; accepting downloads the apk with DownloadManager, whose id is
 * kept for UpdateCompleteReceiver.
 */
public class ConfigHelper {
    public static final String VERSION_URL = "http://api.kidsvideo.example/Child/version";
    public static final String UPDATE_DOWNLOAD_ID = "UPDATE_DOWNLOAD_ID";
    public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private final Context mContext;
    private final Realm mRealm;

    private ConfigHelper(Context context, Realm realm) {
        mContext = context;
        mRealm = realm;
    }

    /** A helper for the screen that asks; the screen's Realm is kept. */
    public static ConfigHelper getInstance(Context context, Realm realm) {
        return new ConfigHelper(context, realm);
    }

    /** The same or an older version, or a failed request, shows nothing. */
    public void checkVersion(final int currentVersionCode) {
        HttpDataClient.get(VERSION_URL, new RequestParams(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (response.optInt("versionCode") > currentVersionCode) {
                    showUpdateDialog(response.optString("url"), response.optString("text"));
                }
            }
        });
    }

    private void showUpdateDialog(final String apkUrl, String text) {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.update_title)
                .setMessage(text)
                .setPositiveButton(R.string.update_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(apkUrl);
                    }
                })
                .setNegativeButton(R.string.update_later, null)
                .show();
    }

    private void download(String apkUrl) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setTitle(mContext.getString(R.string.app_name));
        request.setMimeType(APK_MIME_TYPE);
        DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        SharedPreferencesUtils.getInstance(mContext).put(UPDATE_DOWNLOAD_ID, manager.enqueue(request));
    }
}
