// Stand-in for the frame server of Main_Activity's and Edit_Activity's .example URLs, which does
// not exist: an HTTP server on a free loopback port. It answers every list URL (a path ending in
// .php) with a JSON object whose array "post" holds one entry per frame image file of its folder,
// with its "id" and its "image" URL, and serves those files under /frames/. The app keeps its URLs:
// while the server runs, the JVM's http.proxyHost and http.proxyPort point them at it.
package frameserver;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

public class FrameServer implements Closeable {
    private final HttpServer server;
    private final Properties before = (Properties) System.getProperties().clone();

    public FrameServer(File folder) throws IOException {
        File[] frames = folder.listFiles();
        Arrays.sort(frames);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File frame = new File(folder, path.substring(path.lastIndexOf('/') + 1));
            byte[] body = null;
            if (path.endsWith(".php")) {
                StringBuilder json = new StringBuilder("{\"post\":[");
                for (int i = 0; i < frames.length; i++) {
                    json.append(i == 0 ? "" : ",").append("{\"id\":\"").append(i + 1)
                            .append("\",\"image\":\"http://").append(exchange.getRequestHeaders().getFirst("Host"))
                            .append("/frames/").append(frames[i].getName()).append("\"}");
                }
                body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/frames/") && frame.isFile()) {
                body = Files.readAllBytes(frame.toPath());
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Stops the server and gives the proxy properties back their earlier values. */
    public void close() {
        server.stop(0);
        for (String key : new String[] { "http.proxyHost", "http.proxyPort" }) {
            if (before.getProperty(key) == null) {
                System.clearProperty(key);
            } else {
                System.setProperty(key, before.getProperty(key));
            }
        }
    }
}
