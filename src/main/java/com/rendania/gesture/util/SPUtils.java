package com.rendania.gesture.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores simple values in one SharedPreferences file. put picks the setter from the value's type
 * (String, Integer, Boolean; anything else is stored as its text); get picks the getter from the
 * type of the default value and returns it as an Object, so callers cast the result to that type.
 */
public class SPUtils {
	/** Name of the preferences file. */
	private static final String FILE_NAME = "share_data";

	public static void put(Context context, String key, Object object) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else {
			editor.putString(key, String.valueOf(object));
		}
		editor.commit();
	}

	/**
	 * Returns the stored value, or defaultObject when the key is absent. A default of an
	 * unsupported type gives null.
	 */
	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if (defaultObject instanceof String) {
			return sp.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		}
		return null;
	}
}
