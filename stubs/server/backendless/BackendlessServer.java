// Stand-in for the Backendless server: serves the data tables in stubs/server/data (GET with pageSize,
// offset, where=field='value' and sortBy=field [desc]; POST stores an object), the files in
// stubs/server/files, and Backendless-style JSON errors, on 127.0.0.1. start() points the app's
// setting (the system property backendless.url) at it.
package backendless;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendlessServer {
    private static final File DIR = new File("stubs/server");
    private static final Pattern WHERE = Pattern.compile("(\\w+)\\s*=\\s*'([^']*)'");
    private static final Map<String, List<JSONObject>> tables = new HashMap<>();
    private static String host;

    public static synchronized String start() throws Exception {
        if (host == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            host = "http://127.0.0.1:" + server.getAddress().getPort();
            for (File file : new File(DIR, "data").listFiles()) {
                String text = new String(Files.readAllBytes(file.toPath()), "UTF-8").replace("{host}", host);
                JSONArray rows = new JSONArray(text);
                List<JSONObject> table = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    table.add(rows.getJSONObject(i));
                }
                tables.put(file.getName().replace(".json", ""), table);
            }
            server.createContext("/", exchange -> {
                try {
                    answer(exchange);
                } catch (JSONException e) {
                    send(exchange, 400, error(8002, e.getMessage()));
                }
                exchange.close();
            });
            server.start();
            System.setProperty("backendless.url", host + "/APP_ID/REST_API_KEY");
        }
        return host;
    }

    private static void answer(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(DIR, path);
        if (path.startsWith("/files/") && file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
            return;
        }
        int at = path.indexOf("/data/");
        if (at < 0) {
            send(exchange, 404, error(6000, "File '" + path + "' does not exist"));
            return;
        }
        String name = path.substring(at + 6);
        synchronized (tables) {
            List<JSONObject> table = tables.get(name);
            if (exchange.getRequestMethod().equals("POST")) {
                JSONObject object = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
                object.put("objectId", UUID.randomUUID().toString());
                object.put("created", System.currentTimeMillis());
                if (table == null) {
                    tables.put(name, table = new ArrayList<>());
                }
                table.add(object);
                send(exchange, 200, object.toString().getBytes("UTF-8"));
            } else if (table == null) {
                send(exchange, 404, error(1009, "Table not found by name '" + name + "'"));
            } else {
                JSONArray rows = query(table, exchange.getRequestURI().getRawQuery());
                if (rows == null) {
                    send(exchange, 400, error(1017, "Invalid where clause"));
                } else {
                    send(exchange, 200, rows.toString().getBytes("UTF-8"));
                }
            }
        }
    }

    private static JSONArray query(List<JSONObject> table, String rawQuery) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            params.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        List<JSONObject> rows = new ArrayList<>();
        boolean filter = params.containsKey("where");
        Matcher where = WHERE.matcher(filter ? params.get("where") : "");
        // Only a single field='value' equality is understood here. Any other where clause, which
        // Backendless itself accepts, gets error 1017 from this stub.
        if (filter && !where.matches()) {
            return null;
        }
        for (JSONObject row : table) {
            if (!filter || row.optString(where.group(1)).equals(where.group(2))) {
                rows.add(row);
            }
        }
        if (params.containsKey("sortBy")) {
            final String[] sort = params.get("sortBy").trim().split("\\s+");
            final int order = sort.length > 1 && sort[1].equalsIgnoreCase("desc") ? -1 : 1;
            rows.sort((a, b) -> {
                Object x = a.opt(sort[0]), y = b.opt(sort[0]);
                if (x instanceof Number && y instanceof Number) {
                    return order * Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
                }
                return order * String.valueOf(x).compareTo(String.valueOf(y));
            });
        }
        int offset = Integer.parseInt(params.containsKey("offset") ? params.get("offset") : "0");
        int pageSize = Integer.parseInt(params.containsKey("pageSize") ? params.get("pageSize") : "10");
        return new JSONArray(rows.subList(Math.min(offset, rows.size()), Math.min(offset + pageSize, rows.size())));
    }

    private static byte[] error(int code, String message) throws IOException {
        return ("{\"code\":" + code + ",\"message\":" + JSONObject.quote(message) + "}").getBytes("UTF-8");
    }

    /**
     * No Content-Type header is set, unlike Backendless, whose answers declare their type.
     */
    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
