package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;

/**
 * Stand-in for the shop's servers (web app, version check and APK download), on 127.0.0.1 for runs here.
 * The version answer gives the version code it was made with; the APK is a made-up file of apkSize bytes.
 */
public class ShopServer {
    public static final String VERSION_PATH = "/message/device/update/get";
    public static final String APK_PATH = "/apk/lavipeditumWeb.apk";

    private final String verCode;
    private final int apkSize;
    private HttpServer server;
    public volatile String lastVersionQuery;
    public volatile String lastAccessToken;

    public ShopServer(String verCode, int apkSize) {
        this.verCode = verCode;
        this.apkSize = apkSize;
    }

    public ShopServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                if (VERSION_PATH.equals(path)) {
                    lastVersionQuery = exchange.getRequestURI().getQuery();
                    lastAccessToken = exchange.getRequestHeaders().getFirst("access_token");
                    String json = "{\"code\":200,\"msg\":\"ok\",\"result\":{\"verCode\":\"" + verCode
                            + "\",\"desc\":\"版本 " + verCode + "\",\"url\":\"" + getUrl() + APK_PATH + "\"}}";
                    send(exchange, 200, "application/json; charset=utf-8", json.getBytes(Charset.forName("UTF-8")));
                } else if (APK_PATH.equals(path)) {
                    byte[] apk = new byte[apkSize];
                    for (int i = 0; i < apk.length; i++) {
                        apk[i] = (byte) i;
                    }
                    send(exchange, 200, "application/vnd.android.package-archive", apk);
                } else if ("/".equals(path)) {
                    String html = "<html><body>shop web app</body></html>";
                    send(exchange, 200, "text/html; charset=utf-8", html.getBytes(Charset.forName("UTF-8")));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
            }
        });
        server.start();
        return this;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
