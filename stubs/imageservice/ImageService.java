// Stand-in for the image service the app reads, which can't be had here: image.baidu.com's
// channel/listjson, the App.index_url pages (current.htm?pager_offset=N) and the image files,
// all computed from a folder of PNG files and served on 127.0.0.1.
package imageservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageService {

    /** Images on one index page. */
    static final int INDEX_PAGE_SIZE = 4;

    private final HttpServer server;
    private final List<File> files;

    public ImageService(File folder) throws IOException {
        File[] pngs = folder.listFiles((dir, name) -> name.endsWith(".png"));
        Arrays.sort(pngs);
        files = Arrays.asList(pngs);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/channel/listjson", this::listJson);
        server.createContext("/dbgroup/current.htm", this::indexPage);
        server.createContext("/files/", this::file);
        server.start();
    }

    /** Points the JVM's http proxy at this service, so the app's fixed URLs reach it. */
    public void useAsHttpProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    /** Page numbers past the last page start again from the first. */
    private List<File> page(int page, int size) {
        int pages = Math.max(1, (files.size() + size - 1) / size);
        int from = Math.floorMod(page, pages) * size;
        return files.subList(from, Math.min(files.size(), from + size));
    }

    private void listJson(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        try {
            JSONArray data = new JSONArray();
            for (File file : page(Integer.parseInt(query.get("pn")), Integer.parseInt(query.get("rn")))) {
                String url = fileUrl(exchange, file);
                data.put(new JSONObject().put("obj_url", url).put("download_url", url)
                        .put("desc", query.get("ftags") + " " + file.getName()).put("like_num", ""));
            }
            String json = new JSONObject().put("totalNum", files.size()).put("data", data).toString();
            send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void indexPage(HttpExchange exchange) throws IOException {
        StringBuilder html = new StringBuilder("<html><body>\n");
        int offset = Integer.parseInt(query(exchange).getOrDefault("pager_offset", "1"));
        for (File file : page(offset - 1, INDEX_PAGE_SIZE)) {
            html.append("<img src=\"").append(fileUrl(exchange, file)).append("\" alt=\"")
                    .append(file.getName()).append("\">\n");
        }
        send(exchange, 200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        for (File file : files) {
            if (file.getName().equals(name)) {
                send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                return;
            }
        }
        send(exchange, 404, "text/plain", new byte[0]);
    }

    private static String fileUrl(HttpExchange exchange, File file) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/" + file.getName();
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getRequestBody().readAllBytes();
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
