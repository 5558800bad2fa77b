/*
 * Reacts to connectivity-change broadcasts, either the system action or a custom one. A broadcast
 * flagged as no connectivity arms the static isTip flag; the next broadcast where a network is
 * available and it is not wifi disarms the flag, shows a data-usage warning dialog, pauses stored
 * downloads, and then calls each registered handler. The warning therefore appears once for each
 * loss followed by a non-wifi reconnect, and the flag is shared across receiver instances because
 * it is static.
 */
package com.nornezo.hdfilm.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.nornezo.common.components.NetChangeDialog;
import com.nornezo.common.utils.DataBaseHelper;
import com.nornezo.common.utils.net.TANetWorkUtil;
import com.nornezo.hdfilm.MyApplication;
import com.nornezo.models.item.DownloadStoreDO;

import java.util.ArrayList;
import java.util.List;

import org.wlf.filedownloader.FileDownloader;

public class NetCheckReceiver extends BroadcastReceiver {
	public interface NetEventHandler {
		int onNetChange();
	}

	/**
	 * Static, so handlers added by other code stay registered across receiver instances until
	 * removed.
	 */
	public static ArrayList<NetEventHandler> mListeners = new ArrayList<NetEventHandler>();

	private static final String ANDROID_NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

	public static final String TA_ANDROID_NET_CHANGE_ACTION = "ta.android.net.conn.CONNECTIVITY_CHANGE";

	/**
	 * Set only by a no-connectivity broadcast and cleared only when the warning is shown.
	 */
	private static boolean isTip = false;

	private DbUtils dbUtils = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The system action is compared case-sensitively, the custom action case-insensitively.
		if (intent.getAction().equals(ANDROID_NET_CHANGE_ACTION) || intent.getAction().equalsIgnoreCase(TA_ANDROID_NET_CHANGE_ACTION)) {
            // A broadcast without this extra counts as false and leaves the flag unchanged.
            if(intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)){
                isTip = true;
            }
            if (TANetWorkUtil.isNetworkAvailable(context)) {
				TANetWorkUtil.netType type = TANetWorkUtil.getAPNType(context);
                // Sequence trace: a broadcast with no connectivity sets isTip; a wifi reconnect
                // does nothing and keeps it set; a later mobile connection then shows the warning.
                if(type != TANetWorkUtil.netType.wifi && isTip){
                    // Cleared before the warning so that repeated non-wifi broadcasts do not show
                    // it again.
                    isTip = false;
                    tip(context);
                    if (mListeners != null && mListeners.size() > 0) {
                        for (NetEventHandler netEventHandler : mListeners) {
                            // Handlers run only on the same path as the warning, after downloads
                            // have been paused.
                            if(netEventHandler.onNetChange() == 1){

                            }
                        }
                    }
                }
             }
		}
	}

    //提示
    private void tip(Context context){
        NetChangeDialog.Builder builder = new NetChangeDialog.Builder(MyApplication.mContext);
        builder.setMessage("尊敬的用户，您正在使用数据网络，有流量产生!");
        builder.setPositiveButton("我知道了!",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();

        // The helper is fetched again on each warning rather than kept from construction.
        dbUtils = DataBaseHelper.getInstance(context);
        try {
            // Other records are changed only when at least one record is in the in-progress state.
            DownloadStoreDO stoDo = dbUtils.findFirst(Selector.from(DownloadStoreDO.class).where("process", "=", "正在下载"));
            if (stoDo != null) {

                // Selects every record not marked as completed.
                List<DownloadStoreDO> list = dbUtils.findAll(Selector.from(DownloadStoreDO.class).where(
                        "process", "<>", "下载已完成"));

                if (list != null) {
                    for (DownloadStoreDO downLoadData : list) {
                        // Records whose file is marked missing are deleted, and all others are set
                        // to paused; a failed save or delete is printed and the loop continues
                        // with the next record.
                        if (!downLoadData.process.equals("文件不存在")) {
                            downLoadData.process = "暂停中";
                            try {
                                dbUtils.saveOrUpdate(downLoadData);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                dbUtils.delete(downLoadData);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Runs only inside the in-progress branch, after the database has been updated.
                FileDownloader.pauseAll();
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
