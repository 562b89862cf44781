/*
 * Builds 20-byte command frames. Each starts with 0xBD, 0x11 and a command code, carries payload
 * in bytes 3–18 and ends with a checksum byte. Payloads are a fixed 0x00–0x0F sequence, random
 * values, or the output of native Key2Encryption or Key5Encryption. Every builder sets byte 19 to
 * the low eight bits of the complement of the sum of bytes 0–18. byte2hex formats any array as
 * spaced hex for display.
 */
package com.rendania.util;

import java.security.SecureRandom;

public class BleByteUtil {
    static {
        // Both native libraries load when the class initialises. A missing library makes that
        // first use fail with UnsatisfiedLinkError.
        System.loadLibrary("aes-java");
        System.loadLibrary("track_fun_AES");
    }
    // 每一条命令都是20个字节长
    public native static byte[] Key1Decryption(byte[] key1);

    public native static byte[] Key1Encryption(byte[] key);

    public native static byte[] Key2Encryption(byte[] key);

    public native static byte[] Key4Decryption(byte[] key);

    public native static byte[] Key4Encryption(byte[] key);

    public native static byte[] Key5Encryption(byte[] key);

    /**
     * Fixed 16-byte inputs that getLockByte and getUnlockByte pass to Key2Encryption.
     */
    public static byte[] lock = new byte[] { 77, 72, 45, 66, 84, 45, 67, 109, 100, 45,
            76, 111, 99, 107, 33, 33 };
    public static byte[] unlock = new byte[] { 77, 72, 45, 66, 84, 45, 67, 109, 100, 45,
            85, 110, 76, 111, 99, 107 };

    /**
     * 唤醒主机命令
     */
    public static byte[] getWakeupHostByte() {
        byte[] data = new byte[20];
        byte[] mbyte = new byte[] { (byte) 0xBD, (byte) 0x11, (byte) 0xA1, 0x00,
                0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0A,
                0x0B, 0x0C, 0x0D, 0x0E, 0x0F };
        // Bytes are summed as signed values. The low eight bits, the only ones kept, are the same
        // as for an unsigned sum.
        int result = 0;
        for (int i = 0; i < mbyte.length; i++) {
            result += mbyte[i];
        }
        System.arraycopy(mbyte, 0, data, 0, mbyte.length);
        // The complement makes all 20 bytes sum to 0xFF modulo 256. For example, a sum of 0x3A
        // gives ~0x3A & 0xFF = 0xC5, and 0x3A + 0xC5 = 0xFF.
        data[19] = (byte) (~result & 0xFF);
        return data;
    }

    /**
     * 随机码命令
     */
    public static byte[] getRandomByte() {
        byte[] result = new byte[20];
        byte[] b = new byte[19];
        b[0] = (byte) 0xBD;
        b[1] = (byte) 0x11;
        b[2] = (byte) 0xA2;
        // nextInt(16) fills each of bytes 3–18 with a value from 0 to 15.
        SecureRandom random = new SecureRandom();
        for (int i = 3; i < b.length; i++) {
            b[i] = (byte) random.nextInt(16);
        }
        int r = 0;
        for (int i = 0; i < b.length; i++) {
            r += b[i];
        }
        System.arraycopy(b, 0, result, 0, b.length);
        result[19] = (byte) (~r & 0xFF);
        return result;
    }

    /**
     * 输入字节数组，返回16进制形式字符串，每个字节前加一个空格，如 " 21 ff cc 00 aa"
     */
    public static String byte2hex(byte[] buffer) {

        String h = "";

        for (int i = 0; i < buffer.length; i++) {

            // Masking with 0xFF turns a negative byte into 0–255 first. Single digits are padded,
            // so 0x0A prints as "0a". An empty array returns "".
            String temp = Integer.toHexString(buffer[i] & 0xFF);
            if (temp.length() == 1) {
                temp = "0" + temp;
            }
            h = h + " " + temp;
        }

        return h;

    }

    /**
     * 锁车命令
     */
    public static byte[] getLockByte() {
        byte[] result = new byte[20];
        byte[] b = new byte[19];
        b[0] = (byte) 0xBD;
        b[1] = (byte) 0x11;
        b[2] = (byte) 0xA4;
        // The encrypted result is written from index 3. b has room for 16 bytes there, and a
        // longer result would make arraycopy throw.
        System.arraycopy(Key2Encryption(lock), 0, b, 3, Key2Encryption(lock).length);
        int r = 0;
        for (int i = 0; i < b.length; i++) {
            r += b[i];
        }
        System.arraycopy(b, 0, result, 0, b.length);
        result[19] = (byte) (~r & 0xFF);
        return result;
    }

    /**
     * 解锁命令
     */
    public static byte[] getUnlockByte() {
        byte[] result = new byte[20];
        byte[] b = new byte[19];
        b[0] = (byte) 0xBD;
        b[1] = (byte) 0x11;
        b[2] = (byte) 0xA5;
        System.arraycopy(Key2Encryption(unlock), 0, b, 3, Key2Encryption(unlock).length);
        int r = 0;
        for (int i = 0; i < b.length; i++) {
            r += b[i];
        }
        System.arraycopy(b, 0, result, 0, b.length);
        result[19] = (byte) (~r & 0xFF);
        return result;
    }

    /**
     * 握手命令
     */
    public static byte[] getHandshakeByte() {
        byte[] result = new byte[20];
        byte[] b = new byte[] { (byte) 0xBD, (byte) 0x11, (byte) 0xB1, 0x00,
                0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0A,
                0x0B, 0x0C, 0x0D, 0x0E, 0x0F };
        int r = 0;
        for (int i = 0; i < b.length; i++) {
            r += b[i];
        }
        System.arraycopy(b, 0, result, 0, b.length);
        result[19] = (byte) (~r & 0xFF);
        return result;
    }

    /**
     * 请求验证命令
     */
    public static byte[] getApplyVerifyByte() {
        byte[] result = new byte[20];
        byte[] b = new byte[] { (byte) 0xBD, (byte) 0x11, (byte) 0xB2, 0x00,
                0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0A,
                0x0B, 0x0C, 0x0D, 0x0E, 0x0F };
        int r = 0;
        for (int i = 0; i < b.length; i++) {
            r += b[i];
        }
        System.arraycopy(b, 0, result, 0, b.length);
        result[19] = (byte) (~r & 0xFF);
        return result;
    }

    /**
     * 密码验证命令
     */
    public static byte[] getVerifyPasswordByte(String password) {
        // Each character of the password must be one decimal digit, or parseByte throws
        // NumberFormatException. More than six characters overflow this array. Fewer leave
        // trailing zeros, so "1234" becomes 1,2,3,4,0,0.
        byte[] passwordbyte = new byte[6];
        for (int i = 0; i < password.length(); i++) {
            passwordbyte[i] = Byte.parseByte(password.substring(i, i + 1));
        }
        byte[] pbyte = new byte[] { 0x76, 0x72, 0x66, 0x70, 0x77, 0x64, 0x2D, 0x06,
                0, 0, 0, 0, 0, 0, 0, 0 };
        // The digits fill indexes 8–13 of the 16-byte block; indexes 14 and 15 stay zero.
        System.arraycopy(passwordbyte, 0, pbyte, 8, passwordbyte.length);
        byte[] result = new byte[20];
        byte[] b = new byte[] { (byte) 0xBD, (byte) 0x11, (byte) 0xB4, 0x76,
                0x72, 0x66, 0x70, 0x77, 0x64, 0x2D, 0x06, 0, 0, 0, 0, 0, 0, 0,
                0 };
        // Encrypted output replaces b from index 3. Preset bytes there are kept only past the end
        // of that output.
        System.arraycopy(Key5Encryption(pbyte), 0, b, 3, Key5Encryption(pbyte).length);
        int r = 0;
        for (int i = 0; i < b.length; i++) {
            r += b[i];
        }
        System.arraycopy(b, 0, result, 0, b.length);
        result[19] = (byte) (~r & 0xFF);
        return result;
    }

    /**
     * 密码修改命令
     */
    public static byte[] getChangePasswordByte(String password) {

        byte[] passwordbyte = new byte[6];
        // Parses the digits with the same rules as getVerifyPasswordByte: one digit per character
        // and at most six characters.
        for (int i = 0; i < password.length(); i++) {
            passwordbyte[i] = Byte.parseByte(password.substring(i, i + 1));
        }
        byte[] pbyte = new byte[] { 99, 104, 97, 112, 119, 100, 45, 6, 0, 0, 0, 0, 0,
                0, 0, 0 };
        System.arraycopy(passwordbyte, 0, pbyte, 8, passwordbyte.length);
        byte[] result = new byte[20];
        byte[] b = new byte[] { (byte) 0xBD, (byte) 0x11, (byte) 0xB5, 99, 104,
                97, 112, 119, 100, 45, 6, 0, 0, 0, 0, 0, 0, 0, 0 };
        // Only this call's output and the fixed header decide bytes 0–18 before the checksum.
        System.arraycopy(Key5Encryption(pbyte), 0, b, 3, Key5Encryption(pbyte).length);

        int r = 0;
        for (int i = 0; i < b.length; i++) {
            r += b[i];
        }
        System.arraycopy(b, 0, result, 0, b.length);
        result[19] = (byte) (~r & 0xFF);
        return result;
    }

}
