/*
 * Sends one JSON POST over HttpURLConnection and reads the reply as UTF-8 text.
 */
package com.welretia.tuttidata.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 辅助类 - HTTP请求
 *
 */
public class WelretiaHttpUtils {

    /**
     * Ten seconds, used both for connecting and for each read.
     */
    private static final int TIMEOUT = 10 * 1000;

    /**
     * POSTs the JSON body and returns the reply's body; a failed connection or a status that is
     * not 2xx throws.
     */
    public static String httpPost(String url, String body) throws IOException {
        // openConnection does not connect yet, and the cast holds only for http or https URLs.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Needed before getOutputStream, through which the body is sent.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();

            // Reads the status first. Checking it before getInputStream gives the error its code,
            // e.g. "HTTP 404 from" and the url, which WelretiaHttp passes on to Failure.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                reply.write(buffer, 0, read);
            }
            in.close();
            return reply.toString("UTF-8");
        } finally {
            // Runs both on success and on any throw, so disconnect is called either way.
            connection.disconnect();
        }
    }
}
