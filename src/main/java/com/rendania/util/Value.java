/*
 * Holds one public static string constant whose value equals its name.
 */
package com.rendania.util;

public class Value {
    public static String GetAndroidAppVer = "GetAndroidAppVer";//版本更新

}
