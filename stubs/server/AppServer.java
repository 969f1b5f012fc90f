// Stand-in for the app's own server (the other end of ultils.ApiClient), which cannot be had here.
// It answers the exit screen's app list from apps.json beside it, serves the icons/ beside it and
// stores the device tokens that task.SendTokenTask posts. Start it from the project folder with
//   java stubs/server/AppServer.java <port> [apps.json]
// and point ApiClient.serverUrl at http://localhost:<port>/.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppServer {

    /** Every token posted so far, as its form fields (app_name, device_token). */
    public final List<Map<String, String>> tokens = new CopyOnWriteArrayList<>();

    private final HttpServer http;

    /**
     * Serves on the loopback address; port 0 takes a free one. In apps.json, "{server}" stands for
     * this server's own address, as the client reached it.
     */
    public AppServer(int port, File apps) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/photovideo_splash2/401/2", exchange -> {
            String list = new String(Files.readAllBytes(apps.toPath()), "UTF-8");
            String self = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            answer(exchange, 200, ("{\"data\":" + list.replace("{server}", self) + "}").getBytes("UTF-8"));
        });
        http.createContext("/register_token", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(read(exchange.getRequestBody()), "UTF-8").split("&")) {
                String[] field = pair.split("=", 2);
                form.put(URLDecoder.decode(field[0], "UTF-8"), field.length > 1 ? URLDecoder.decode(field[1], "UTF-8") : "");
            }
            tokens.add(form);
            System.out.println("AppServer: token " + form);
            answer(exchange, 200, "{\"status\":\"ok\"}".getBytes("UTF-8"));
        });
        http.createContext("/icons/", exchange -> {
            File icon = new File(apps.getParentFile(), "icons/" + new File(exchange.getRequestURI().getPath()).getName());
            if (icon.isFile()) {
                // A typed body, so that URL.getContent() hands back its stream.
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                answer(exchange, 200, Files.readAllBytes(icon.toPath()));
            } else {
                answer(exchange, 404, new byte[0]);
            }
        });
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        new AppServer(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/server/apps.json"));
        System.out.println("AppServer: listening on http://localhost:" + args[0] + "/");
    }
}
