/*
 * Stores, reads and removes single values in one private SharedPreferences file. The runtime class
 * name of the value, or of the default on reads, selects the typed put or get, and String,
 * Integer, Boolean, Float and Long are supported. Each write is committed at once.
 */
package com.ixretix.vallator.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 常用数据轻量存储
 */

public class SharedPrefs {
    // 保存配置文件名
    private static final String PREF_FILE = "share_date";

    /**
     * 保存数据
     *
     * @param key     键
     * @param value   值
     */
    public static void putPreference(Context context, String key, Object value) {
        // Dispatch uses the simple class name, so a null value throws here, and a value of any
        // other type writes nothing while the commit still runs.
        String type = value.getClass().getSimpleName();
        SharedPreferences settings = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        if ("String".equals(type)) {
            edit.putString(key, (String) value);
        } else if ("Integer".equals(type)) {
            edit.putInt(key, (Integer) value);
        } else if ("Boolean".equals(type)) {
            edit.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(type)) {
            edit.putFloat(key, (Float) value);
        } else if ("Long".equals(type)) {
            edit.putLong(key, (Long) value);
        }
        // commit() writes to disk on the calling thread before it returns.
        edit.commit();
    }

    /**
     * 获取存储数据
     */
    public static Object getPreference(Context context, String key, Object defaultObject) {
        // The default's type picks the getter, so it must match the stored type; a key saved as
        // Integer and read with a Long default reaches getLong on an int, which throws.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences settings = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);

        if ("String".equals(type)) {
            return settings.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return settings.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return settings.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return settings.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return settings.getLong(key, (Long) defaultObject);
        }
        // Reached only when the default is of an unsupported type.
        return null;
    }

    /**
     * 移除存储数据
     */
    public static void removePreference(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.remove(key);
        edit.commit();
    }
}
