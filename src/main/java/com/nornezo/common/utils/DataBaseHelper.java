/*
 * Opens one shared xUtils DbUtils on "xUtils.db" at schema version 2 and migrates older databases.
 * The upgrade listener acts only on a move from version 1 to 2: it renames four tables to their
 * tb_ names, then compares each model class's declared fields with that table's columns and adds
 * the missing ones. Every caller gets the same instance, with transactions enabled.
 */
package com.nornezo.common.utils;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.nornezo.models.datas.CollectDO;
import com.nornezo.models.item.DownloadStoreDO;
import com.nornezo.models.item.DownloadStoreSubDO;
import com.nornezo.models.item.PlayHistoryDO;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper {
	static final String DATABASE_NAME = "xUtils.db";
	static final int DATABASE_VERSION = 2;
	/**
	 * Created lazily under the class lock in getInstance and kept for the process; only the first
	 * Context passed is used to open it.
	 */
	static DbUtils mDb = null;

	public static synchronized DbUtils getInstance(Context context) {
		if (mDb == null) {
			mDb = DbUtils.create(context, DATABASE_NAME, DATABASE_VERSION,
					new DbUtils.DbUpgradeListener() {

						@Override
						public void onUpgrade(DbUtils db, int oldVersion,
								int newVersion) {
							if (oldVersion == 1 && newVersion == 2) {
								updateDb1_2(db);
							}
						}
					});
		}

		// Applied on every call, not only when the instance is created.
		mDb.configAllowTransaction(true);
		return mDb;
	}

	private static void updateDb1_2(DbUtils db) {

		String []alterTables = {
				"ALTER TABLE com_nornezo_wasuvideoplayer_model_DownloadStoreSubDO RENAME TO tb_download_store_sub",
				"ALTER TABLE com_nornezo_wasuvideoplayer_model_DownloadStoreDO RENAME TO tb_download_store",
				"ALTER TABLE com_nornezo_wasuvideoplayer_model_CollectDO RENAME TO tb_collects",
				"ALTER TABLE com_nornezo_wasuvideoplayer_model_PlayHistoryDO RENAME TO tb_play_history"
		};
		// Each rename has its own try, so a failing rename does not stop the remaining renames or
		// the column pass.
		for ( String tb : alterTables) {
			try {
				db.execNonQuery(tb);
			}  catch (DbException e) {
				e.printStackTrace();
			}
		}



		updateDb(db, new PlayHistoryDO(), "tb_play_history");
		updateDb(db, new CollectDO(), "tb_collects");
		updateDb(db, new DownloadStoreDO(), "tb_download_store");
		updateDb(db, new DownloadStoreSubDO(), "tb_download_store_sub");
	}

	private static void updateDb(DbUtils db, Object tableObj, String tableName) {
		// Any exception, including one from a single ALTER, silently ends the pass for this table
		// and leaves later fields without columns.
		try {
			boolean tableIsExist = db.tableIsExist(tableObj.getClass());
			if (tableIsExist) {
				List<String> dbFieldsList = new ArrayList<String>();
				// SELECT * is run only to read the column names from the cursor.
				String str = "SELECT * FROM " + tableName;
				Cursor cursor = db.execQuery(str);
				int count = cursor.getColumnCount();// 获取该表字段的总数量
				for (int i = 0; i < count; i++) {
					dbFieldsList.add(cursor.getColumnName(i));// 添加字段名到列表中
				}
				cursor.close();

				// 获取对象类里面的字段信息
				Field[] fields = tableObj.getClass().getDeclaredFields();
				// Only fields declared on the model class itself are compared. String maps to
				// TEXT; int, long and boolean map to INTEGER; Date maps to DATETIME; other field
				// types get no column.
				for (int i = 0; i < fields.length; i++) {
					String fieldName = fields[i].getName();
					if (!fieldName.equals("serialVersionUID")) {
						String fieldType = fields[i].getType().toString();// 获得字段类型
						if (isExist(dbFieldsList, fieldName) == false) {// 数据库里没有该字段
							if (fieldType.equals("class java.lang.String")) {
								db.execNonQuery("ALTER TABLE " + tableName
										+ " ADD " + fieldName + " TEXT ");
							} else if (fieldType.equals("int")
									|| fieldType.equals("long")
									|| fieldType.equals("boolean")) {
								db.execNonQuery("ALTER TABLE " + tableName
										+ " ADD " + fieldName + " INTEGER ");
							} else if (fieldType.equals("class java.util.Date")) {
								db.execNonQuery("ALTER TABLE " + tableName
										+ " ADD " + fieldName + " DATETIME ");
							}

						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 判断字段在数据库中是否已经存在
	 */
	private static boolean isExist(List<String> fieldNames, String fieldName) {
		// Exact, case-sensitive name match; null input counts as not present.
		if (fieldNames == null || fieldName == null)
			return false;
		for (String field : fieldNames) {
			if (field.equals(fieldName)) {
				return true;
			}
		}
		return false;
	}
}
