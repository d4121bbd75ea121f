/*
 * Hashes a string's UTF-8 bytes with a named MessageDigest algorithm and returns lowercase hex, or
 * null when the input is blank or hashing fails.
 */
package com.welretia.tuttidata.util;

import java.security.MessageDigest;

/**
 * 哈希(Hash)加密工具类
 *
 */
public class EncryptUtils {
    /**
     * 消息摘要
     */
    public static String md5(String s){
        return encrypt(s, "md5");
    }

    /**
     * 安全散列算法
     */
    public static String sha(String s) {
        return encrypt(s, "sha");
    }

    /**
     * A null or blank algorithm falls back to MD5. Any exception from the algorithm lookup or the
     * encoding is printed, and null is returned.
     */
    private static String encrypt(String s, String algorithm) {
        if (s == null || s.trim().length() == 0) {
            return null;
        }
        if(algorithm == null || algorithm.trim().length() == 0) {
            algorithm = "MD5";
        }
        String result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.reset();
            digest.update(s.getBytes("UTF-8"));
            result= hex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // OR-ing 0x100 forces three hex digits so a leading zero survives: byte 0x0A becomes
            // "10a", which is trimmed to "0a".
            sb.append(Integer.toHexString((bytes[i] & 0xFF) | 0x100).substring(1, 3));
        }
        return sb.toString();
    }

}
