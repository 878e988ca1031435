/*
 * Stand-in for the SDK vendor's server, on 127.0.0.1: not the real service. It checks every signed
 * request the way SDKUtil.sign makes it (values in key order, app key appended, md5), answers the
 * login check with a vendor user for the channel's uid, makes orders for a signed-in user, and serves
 * the server list it was started with at /serverlist/{appid}/{versionname}.
 */
package com.sdkvendor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONObject;

public class VendorServer {

    private final String appId;
    private final String appKey;
    private final String serverList;
    private final Map<String, String> userIds = new HashMap<String, String>();
    private final HttpServer server;

    public VendorServer(int port, String appId, String appKey, String serverList) throws IOException {
        this.appId = appId;
        this.appKey = appKey;
        this.serverList = serverList;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {

            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = answer(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery())
                        .getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String answer(String path, String query) throws IOException {
        if (path.startsWith("/serverlist/" + appId + "/")) {
            return serverList;
        }
        Map<String, String> params = new TreeMap<String, String>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String sign = params.remove("sign");
        StringBuilder signed = new StringBuilder();
        for (String value : params.values()) {
            signed.append(value);
        }
        if (!appId.equals(params.get("gss_appid")) || !md5(signed + appKey).equals(sign)) {
            return "{\"status\":0,\"msg\":\"bad sign\"}";
        }
        JSONObject data = new JSONObject();
        try {
            if (path.equals("/gss/verify") && params.containsKey("uid") && params.containsKey("token")) {
                String uid = params.get("uid");
                if (!userIds.containsKey(uid)) {
                    userIds.put(uid, String.valueOf(100000 + userIds.size()));
                }
                data.put("userid", userIds.get(uid)).put("username", "player_" + uid)
                        .put("sessionid", UUID.randomUUID().toString())
                        .put("extra", new JSONObject().put("thirdid", uid).toString());
            } else if (path.equals("/gss/order/generate") && userIds.containsValue(params.get("gss_uid"))) {
                data.put("orderid", appId + System.currentTimeMillis() + params.get("nonce"));
            } else {
                return "{\"status\":0,\"msg\":\"refused\"}";
            }
            return new JSONObject().put("status", 1).put("data", data).toString();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static String md5(String text) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
