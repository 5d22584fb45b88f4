// Stand-in for the game's server, the part that verifies Huawei purchases: a small HTTP server on
// loopback. For a POSTed JSON {statusUpdateNotification, notifycationSignature} it answers
// "success" when the signature (SHA256withRSA, Base64) verifies with the app's IAP public key over
// statusUpdateNotification, else "fail".
package com.dravedor.Bacterial.huawei;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public class GameServer {

    private final HttpServer server;
    private final PublicKey publicKey;

    /** Starts the server on the loopback port (0 takes a free one), with the app's IAP public key in Base64. */
    public GameServer(int port, String publicKeyBase64) throws IOException, GeneralSecurityException {
        publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKeyBase64)));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/huawei/verify", this::verify);
        server.start();
    }

    public String getVerifyUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/huawei/verify";
    }

    public void stop() {
        server.stop(0);
    }

    private void verify(HttpExchange exchange) throws IOException {
        String answer;
        try (InputStream in = exchange.getRequestBody()) {
            JSONObject request = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(publicKey);
            signature.update(request.getString("statusUpdateNotification").getBytes(StandardCharsets.UTF_8));
            answer = signature.verify(Base64.getDecoder().decode(request.getString("notifycationSignature"))) ? "success" : "fail";
        } catch (JSONException | GeneralSecurityException | IllegalArgumentException e) {
            answer = "fail";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
