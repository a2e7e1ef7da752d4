/*
 * Stand-in for the SDK's platform server, which is not rebuilt here; used by the tests and the
 * example. It serves api/login, api/queryYsdkBalance, api/pay and api/log on 127.0.0.1, port 0.
 */
package com.dorrivan.integrate.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlatformServer {
    private final HttpServer server;
    private final String secret;
    private final Map<String, String> userIds = new HashMap<>();
    private final List<String> logs = new ArrayList<>();
    private volatile boolean canPay;

    /** Starts the server; a pay's sign is checked against this secret. */
    public PlatformServer(String secret) throws IOException {
        this.secret = secret;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/login", handler(new Api() {
            public String answer(Map<String, String> form) throws Exception {
                String openid = new JSONObject(form.get("ExInfo")).optString("openid");
                if (openid.isEmpty()) {
                    return "{\"code\":\"400\",\"msg\":\"no openid\"}";
                }
                return "{\"code\":\"200\",\"data\":{\"userId\":\"" + userId(openid) + "\"}}";
            }
        }));
        server.createContext("/api/queryYsdkBalance", handler(new Api() {
            public String answer(Map<String, String> form) {
                synchronized (PlatformServer.this) {
                    if (!userIds.containsValue(form.get("userId"))) {
                        return "{\"code\":\"401\",\"msg\":\"unknown user\"}";
                    }
                }
                return "{\"code\":\"200\",\"data\":{\"canPay\":" + canPay + "}}";
            }
        }));
        server.createContext("/api/pay", handler(new Api() {
            public String answer(Map<String, String> form) throws Exception {
                String expected = md5(form.get("userId") + form.get("gameOrderId") + form.get("amt")
                        + form.get("advChannel") + form.get("appKey") + PlatformServer.this.secret);
                return expected.equals(form.get("sign")) ? "{\"code\":\"200\"}" : "{\"code\":\"403\"}";
            }
        }));
        server.createContext("/api/log", handler(new Api() {
            public String answer(Map<String, String> form) {
                synchronized (logs) {
                    logs.add(form.get("log"));
                }
                return "{\"code\":\"200\"}";
            }
        }));
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** For a test's own call only: whether the balance query answers that the player can pay. */
    public void setCanPay(boolean canPay) {
        this.canPay = canPay;
    }

    public List<String> getLogs() {
        synchronized (logs) {
            return new ArrayList<>(logs);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String userId(String openid) {
        if (!userIds.containsKey(openid)) {
            userIds.put(openid, "u" + (userIds.size() + 1));
        }
        return userIds.get(openid);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private interface Api {
        String answer(Map<String, String> form) throws Exception;
    }

    private static HttpHandler handler(final Api api) {
        return new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body;
                try {
                    body = api.answer(form(exchange.getRequestBody())).getBytes("UTF-8");
                } catch (Exception e) {
                    body = ("{\"code\":\"500\",\"msg\":\"" + e.getClass().getSimpleName() + "\"}").getBytes("UTF-8");
                }
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        };
    }

    /** Reads a form body (URL-encoded key=value pairs joined by '&'). */
    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : buffer.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
