/*
 * Builds short request signatures from app, channel, user and time fields plus a process-wide
 * secret. It formats them into a query-style string, hashes that with MD5 and keeps eight
 * characters. setAppSecret must run before either sign method, because the secret is read from a
 * static field when the string is formatted.
 */
package com.welretia.tuttidata.util;

import com.welretia.tuttidata.data.sub.AppInfo;
import com.welretia.tuttidata.data.sub.RelevantInfo;

/**
 * 辅助类 - 签名生成器
 *
 */
public class SignatureGenerator {

    /**
     * Shared by every caller; while it is unset, String.format writes the text "null" into the
     * signed string.
     */
    private static String appSecret;

    public static void setAppSecret(String secret) {
        SignatureGenerator.appSecret = secret;
    }

    private static final String RELEVANT_INFO_SIGN_TEMPLATE = "appId=%s&channelId=%s&userId=%s&accountType=%s&postTime=%s&appSecret=%s";
    private static final String APP_INFO_SIGN_TEMPLATE = "appId=%s&channelId=%s&postTime=%s&appSecret=%s";

    private SignatureGenerator() {}

    public static String signOfRelevantInfo(RelevantInfo relevantInfo, String postTime) {
        String plainText = String.format(RELEVANT_INFO_SIGN_TEMPLATE,
                relevantInfo.getAppInfo().getAppId(),
                relevantInfo.getAppInfo().getChannelId(),
                relevantInfo.getUserInfo().getUserId(),
                relevantInfo.getUserInfo().getAccountType(),
                postTime,
                appSecret);
        String sign = EncryptUtils.md5(plainText);
        if (sign != null) {
            // The 32-character MD5 hex is cut to its first four and last four characters, e.g.
            // "abcd…wxyz" gives "abcdwxyz"; a null hash is returned as null.
            sign = sign.substring(0, 4) + sign.substring(sign.length() - 4);
        }
        return sign;
    }

    public static String signOfAppInfo(AppInfo appInfo, String postTime) {
        String plainText = String.format(APP_INFO_SIGN_TEMPLATE, appInfo.getAppId(), appInfo.getChannelId(), postTime, appSecret);
        String sign = EncryptUtils.md5(plainText);
        if (sign != null) {
            // Same eight-character truncation as the relevant-info signature, so both signatures
            // have the same length.
            sign = sign.substring(0, 4) + sign.substring(sign.length() - 4);
        }
        return sign;
    }

}
