package com.welretia.channel.huawei.common;

import android.os.Handler;

import com.welretia.sdk.WelretiaSDK;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Sends a purchase to the game server for verification: POSTs the map as JSON to the verify URL
 * of the core's SDKParams, then sends what with the server's answer as msg.obj. On an I/O error
 * it sends 401 with the error's text.
 */
public class HuaweiThread implements Runnable {

    public static final String VERIFY_URL = "HUAWEI_VERIFY_URL";

    private static final int VERIFY_ERROR = 401;

    private final String body;
    private final Handler handler;
    private final int what;

    public HuaweiThread(HashMap<String, String> map, Handler handler, int what) {
        // Read now: the caller may fill the same map again for the next purchase.
        this.body = new JSONObject(map).toString();
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void run() {
        try {
            handler.obtainMessage(what, post(WelretiaSDK.getInstance().getSDKParams().getString(VERIFY_URL))).sendToTarget();
        } catch (IOException e) {
            handler.obtainMessage(VERIFY_ERROR, "verify failed: " + e).sendToTarget();
        }
    }

    private String post(String verifyUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(verifyUrl).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    answer.write(buffer, 0, n);
                }
                return answer.toString(StandardCharsets.UTF_8.name()).trim();
            }
        } finally {
            connection.disconnect();
        }
    }
}
