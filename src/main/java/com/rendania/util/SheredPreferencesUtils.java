/*
 * Wraps one private SharedPreferences file, named by the constructor argument, to store booleans
 * and login strings. Each setter opens a fresh editor and commits synchronously. Reads return
 * false or an empty string when a key is absent.
 */
package com.rendania.util;

import android.content.SharedPreferences;

import com.rendania.app.AppContext;

public class SheredPreferencesUtils {
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;

    public SheredPreferencesUtils(String KeyName) {
        // AppContext.context must already be set, or construction fails.
        settings = AppContext.context.getSharedPreferences(KeyName, android.content.Context.MODE_PRIVATE);
    }

    /**
     * 向sharedPreferences中保存布尔值
     */
    public void setSharedPreferencesBoolean(String tagAndAlias, boolean isSet) {
        editor = settings.edit();
        editor.putBoolean(tagAndAlias, isSet);
        // commit writes to disk before returning and blocks the calling thread.
        editor.commit();
    }

    public boolean getSharedPreferencesBoolean(String tagAndAlias) {
        return settings.getBoolean(tagAndAlias, false);
    }

    public void setSharedPreferencesUser(String userName, String password) {
        editor = settings.edit();
        editor.putString("userName", userName);
        editor.putString("password", password);
        editor.commit();
    }

    /**
     * The password-only overload leaves any stored userName unchanged.
     */
    public void setSharedPreferencesUser(String password) {
        editor = settings.edit();
        editor.putString("password", password);
        editor.commit();
    }

    public String getSharedPreferencesString(String getStringKey) {
        // An absent key reads the same as a stored empty value.
        return settings.getString(getStringKey, "");
    }

}
