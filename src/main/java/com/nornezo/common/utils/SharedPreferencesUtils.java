/*
 * Reads and writes key/value settings in the private "wasu_play" SharedPreferences file through
 * two routes that share that file. The singleton from getInstance holds one SharedPreferences and
 * one Editor created at construction, and its put and remove commit synchronously. The static put,
 * get and remove open the file from the given Context on each call and write with apply, which
 * returns before the write reaches disk. The runtime type of the value or default picks the call:
 * String, Integer, Boolean, Float and Long map to the matching SharedPreferences methods.
 */
package com.nornezo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SharedPreferences工具类
 */
public class SharedPreferencesUtils {
    public static final String KEY_Preference = "wasu_play";
    /** 用户账号 */
    public static final String USEREMAIL_KEY = "USEREMAIL";
    /** 用户昵称 */
    public static final String USERNAME_KEY = "USERNAME";
    /** 用户ID */
    public static final String USERID_KEY = "USERID";
    /** 是否是VIP */
    public static final String VIP_STATUS_KEY = "VIP_STATUS";
    /** VIP有效天数 */
    public static final String VIP_DAYS_KEY = "VIP_DAYS";
    /** VIP是否领取vip */
    public static final String VIP_ISGETVIP_KEY = "ISGETVIP";

    /** 积分 */
    public static final String JIFEN = "JIFEN";
    
    /** 下载路径 */
    public static final String DOWNLOAD_PATH = "DOWNLOAD_PATH";
    

    private static SharedPreferencesUtils mInstance = null;
    private SharedPreferences mSharedPreferences = null;
    /**
     * One Editor is reused by every instance write; because it is public, edits that callers make
     * on it are committed by the next put or remove.
     */
    public SharedPreferences.Editor mEditor = null;

    private SharedPreferencesUtils(Context context) {
        mSharedPreferences = context.getSharedPreferences(KEY_Preference,
                Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    /**
     * Only the first call's Context is used to open the file; contexts passed later are ignored.
     */
    public static synchronized SharedPreferencesUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPreferencesUtils(context);
        }
        return mInstance;
    }

    public String get(String key) {
        // Returns the stored string, or null when the key is absent.
        String value = null;
        if (mInstance != null) {
            value = mSharedPreferences.getString(key, null);
        } else {
            value = "";
        }
        return value;
    }

    public Object get(String key, Object defaultObject) {
        // The default's runtime type picks the getter, so a null default throws at getClass and an
        // unsupported type returns null. Example: an Integer default of 0 calls getInt with 0 as
        // the fallback.
        String type = defaultObject.getClass().getSimpleName();
        if (defaultObject instanceof String) {
            return mSharedPreferences.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return mSharedPreferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return mSharedPreferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return mSharedPreferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return mSharedPreferences.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    public boolean remove(String key) {
        try {
            mEditor.remove(key);
            // commit writes synchronously, so the removal is on disk when this returns true.
            mEditor.commit();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public boolean contains(String key) {
        return mSharedPreferences.contains(key);
    }

    public boolean put(String key, Object object) {
        if (object != null) {
            try {
                // JSON values are stored as their string text; read them back with get(key) and
                // parse them again.
                if (object instanceof JSONObject || object instanceof JSONArray) {
                    mEditor.putString(key, object.toString());
                } else if (object instanceof String) {
                    mEditor.putString(key, (String) object);
                } else if (object instanceof Long) {
                    mEditor.putLong(key, (Long) object);
                } else if (object instanceof Integer) {
                    mEditor.putInt(key, (Integer) object);
                } else if (object instanceof Boolean) {
                    mEditor.putBoolean(key, (Boolean) object);
                } else if (object instanceof Float) {
                    mEditor.putFloat(key, (Float) object);
                } else {
                    // Unsupported types return false without writing anything.
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached even after a caught exception, so true means a supported non-null value was
            // given, not that the write was confirmed.
            mEditor.commit();
            return true;
        } else {

            return false;
        }
    }

    public boolean put(String key, HashMap<String, Object> map) {
        // The whole map is stored as one JSON object string under key.
        mEditor.putString(key, new JSONObject(map).toString());
        mEditor.commit();

        return true;
    }


    public static void put(Context ctx, String key, Object obj) {
        SharedPreferences sp = ctx.getSharedPreferences(KEY_Preference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (obj instanceof String) {
            editor.putString(key, (String) obj);
        } else if (obj instanceof Integer) {
            editor.putInt(key, (Integer) obj);
        } else if (obj instanceof Boolean) {
            editor.putBoolean(key, (Boolean) obj);
        } else if (obj instanceof Float) {
            editor.putFloat(key, (Float) obj);
        } else if (obj instanceof Long) {
            editor.putLong(key, (Long) obj);
        } else {
            // Unknown types are stored as their toString text; a null obj reaches this branch and
            // throws here.
            editor.putString(key, obj.toString());
        }

        // apply returns before the write finishes, unlike the instance methods, which use commit.
        editor.apply();
    }

    public static Object get(Context ctx, String key, Object defaultObj) {
        SharedPreferences sp = ctx.getSharedPreferences(KEY_Preference, Context.MODE_PRIVATE);

        if (defaultObj instanceof String) {
            return sp.getString(key, (String) defaultObj);
        } else if (defaultObj instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObj);
        } else if (defaultObj instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObj);
        } else if (defaultObj instanceof Float) {
            return sp.getFloat(key, (Float) defaultObj);
        } else if (defaultObj instanceof Long) {
            return sp.getLong(key, (Long) defaultObj);
        } else {
            // A null or unsupported default returns null here, while the instance get throws on a
            // null default.
            return null;
        }
    }

    public static void remove(Context ctx, String key) {
        SharedPreferences sp = ctx.getSharedPreferences(KEY_Preference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();
    }


}
