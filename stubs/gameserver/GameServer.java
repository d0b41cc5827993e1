/*
 * start does nothing if a server is already running; otherwise it makes a new certificate,
 * overwrites the trust store file with only that entry, then serves the callback on local port
 * 443, and stop halts it without delay so start can run again.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * 替身(stand-in):游戏服务器,只有支付回调。HTTPS,监听本机 127.0.0.1:443(需要 root)。
 * 表单同时有 data 与 sign 时回答 "SUCCESS"(已发货),否则回答 "FAIL"。
 * 启动时为 game-server.example 生成证书,写进 javax.net.ssl.trustStore 所指的文件
 * (口令为 javax.net.ssl.trustStorePassword),应用的 OkHttp 由此信任它;
 * jdk.net.hosts.file 所指的 hosts 文件把 game-server.example 指到本机。
 */
public class GameServer {
    private static final String HOST = "game-server.example";
    // 支付回调
    private static final String CALLBACK_PATH = "/pay/charge/";
    private static HttpsServer server;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName(HOST).build();
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry(HOST, certificate.certificate());
        try (OutputStream out = new FileOutputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            trustStore.store(out, System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
        }
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverCertificates.sslContext()));
        https.createContext(CALLBACK_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = new HashMap<>();
                // Fields without '=' are dropped, and a repeated name keeps its last value.
                for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] pair = field.split("=", 2);
                    if (pair.length == 2) {
                        form.put(pair[0], URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
                    }
                }
                boolean delivered = !form.getOrDefault("data", "").isEmpty() && !form.getOrDefault("sign", "").isEmpty();
                byte[] body = (delivered ? "SUCCESS" : "FAIL").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        https.start();
        server = https;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
