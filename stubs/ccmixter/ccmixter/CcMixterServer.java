/*
 * Stand-in for ccMixter's query API (http://ccmixter.org/api/query), which can't be reached here: an HTTP server
 * on 127.0.0.1 answering from stubs/ccmixter/catalog.json with the uploads under the asked licence (lic), holding
 * every word searched (search) and every required tag (reqtags), from offset on, at most limit of them.
 * The app's URL stays: the http.proxyHost and http.proxyPort set here point the JVM at this server.
 */
package ccmixter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class CcMixterServer {
    private final JSONArray  catalog;
    private final HttpServer server;

    public CcMixterServer() throws Exception {
        catalog = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/ccmixter/catalog.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/query", this::answer);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
        }
        int skip = number(query.get("offset"), 0);
        int limit = number(query.get("limit"), 10);
        JSONArray found = new JSONArray();
        for (int i = 0; i < catalog.length() && found.length() < limit; i++) {
            JSONObject upload = catalog.optJSONObject(i);
            if (matches(upload, query) && skip-- <= 0) {
                found.put(upload);
            }
        }
        // Always answers with a bare JSON array in catalog order, whatever format (f) or sort the
        // request names; ccMixter's query API honours both parameters.
        byte[] body = found.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean matches(JSONObject upload, Map<String, String> query) {
        if (query.containsKey("lic") && !query.get("lic").equals(upload.optString("license"))) {
            return false;
        }
        String tags = upload.optString("upload_tags");
        for (String tag : query.getOrDefault("reqtags", "").split("[,+ ]")) {
            if (!tag.isEmpty() && !tags.contains("," + tag + ",")) {
                return false;
            }
        }
        String text = (upload.optString("upload_name") + " " + upload.optString("user_name") + tags).toLowerCase();
        return Arrays.stream(query.getOrDefault("search", "").toLowerCase().split(" ")).allMatch(text::contains);
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
