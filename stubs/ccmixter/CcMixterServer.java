// Stand-in for ccMixter's query API (GET http://ccmixter.org/api/query), which can't be reached
// here: a small HTTP server on 127.0.0.1 answering from catalogue.json beside this file, every
// upload of which is CC BY. "search" matches names, artists and tags as text, "reqtags" needs each
// listed tag; the uploads that match come back as a JSON array. XmlRequester's URLs stay as
// written: point the JVM's http.proxyHost / http.proxyPort at this server.
package ccmixter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class CcMixterServer {

    /** Serves on a free port of 127.0.0.1 until stopped. */
    public static HttpServer start() throws IOException, JSONException {
        JSONArray catalogue = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/ccmixter/catalogue.json")), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/query", exchange -> answer(exchange, catalogue));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, JSONArray catalogue) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < catalogue.length(); i++) {
            JSONObject upload = catalogue.optJSONObject(i);
            List<String> tags = Arrays.asList(upload.optString("upload_tags").split(","));
            String text = (upload.optString("upload_name") + " " + upload.optString("user_name") + " " + tags).toLowerCase(Locale.ROOT);
            boolean matches = true;
            if (query.containsKey("search")) {
                for (String word : query.get("search").toLowerCase(Locale.ROOT).split("\\s+")) matches &= text.contains(word);
            }
            if (query.containsKey("reqtags")) {
                for (String tag : query.get("reqtags").split("[,+ ]")) matches &= tags.contains(tag);
            }
            if (matches) result.put(upload);
        }
        byte[] body = result.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
