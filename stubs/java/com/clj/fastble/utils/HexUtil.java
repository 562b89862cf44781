/*
 * 替身：FastBle（com.clj.fastble）的十六进制工具。
 */
package com.clj.fastble.utils;

public class HexUtil {
    private static final char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f' };

    /** 每个字节两位小写十六进制，如 {0x1b, (byte) 0xff} -> "1bff" */
    public static char[] encodeHex(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = DIGITS[(data[i] >> 4) & 0x0F];
            out[2 * i + 1] = DIGITS[data[i] & 0x0F];
        }
        return out;
    }
}
