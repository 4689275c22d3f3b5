/*
 * API stand-in: a small working replacement for the plant's REST API, which can't be had here. It
 * serves the endpoints that the app's screens call through ApiService, with the data of
 * stubs/inward-data.json (users, suppliers, ASNs); the entries made through the app live in memory.
 * Start it on localhost:8080 with `mvn -q test-compile exec:java`; tests start it on a free port.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ApiServer {
    public static final String INVALID_SESSION = "Invalid Session. Please try to login again.";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("M/d/yyyy");

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final HttpServer server;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final List<JsonObject> entries = new ArrayList<>();
    private int nextPKId = 1;

    public ApiServer(int port) throws IOException {
        data = JsonParser.parseString(Files.readString(Path.of("stubs", "inward-data.json"))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new ApiServer(8080);
        System.out.println("API stand-in listening on http://localhost:8080");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The entry rows recorded so far, as GetItemsFromASNV1 reports them. */
    public synchronized List<JsonObject> entries() {
        return new ArrayList<>(entries);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            route(exchange);
        } catch (RuntimeException e) {
            send(exchange, 400, message("Bad request: " + e));
        }
    }

    private void route(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        Map<String, String> query = fields(exchange.getRequestURI().getRawQuery());
        if (route.equals("POST /api/LogIn/Login")) {
            // The password comes in the form-encoded body, not in the query.
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            login(exchange, query.get("pstrUserCode"), fields(form).get("pstrPassword"));
            return;
        }
        JsonObject user = sessions.get(sessionId(exchange));
        if (user == null) {
            // 403, not 401: the JDK's HttpURLConnection, the app's HTTP client on this host, throws
            // on a 401 answer to a request with a body (the posts and sign-in) and drops the message.
            send(exchange, 403, message(INVALID_SESSION));
            return;
        }
        switch (route) {
            case "GET /api/SelectDate/GetUserRights":
                JsonArray rights = new JsonArray();
                JsonElement codes = user.getAsJsonObject("Rights").get(query.get("pstrModuleCode"));
                for (JsonElement code : codes == null ? new JsonArray() : codes.getAsJsonArray()) {
                    JsonObject right = new JsonObject();
                    right.add("AuthCode", code);
                    rights.add(right);
                }
                send(exchange, 200, rights);
                return;
            case "GET /api/MaterialInward/GetASNNoList":
                send(exchange, 200, asnsOf(LocalDate.parse(query.get("pdtDate"), DATE), false));
                return;
            case "GET /api/MaterialInward/GetASNNoListV1":
                send(exchange, 200, asnsOf(LocalDate.parse(query.get("pdtDate"), DATE), true));
                return;
            case "GET /api/MaterialInward/GetItemsFromASN":
                JsonArray items = new JsonArray();
                JsonObject asn = asn(Integer.parseInt(query.get("pIntASNNo")));
                for (JsonElement element : asn == null ? new JsonArray() : asn.getAsJsonArray("Items")) {
                    JsonObject item = element.getAsJsonObject().deepCopy();
                    item.add("ASNNo", asn.get("ASNNo"));
                    item.addProperty("Remark", "");
                    items.add(item);
                }
                send(exchange, 200, items);
                return;
            case "GET /api/MaterialInward/GetItemsFromASNV1":
                JsonArray rows = new JsonArray();
                int entryAsnNo = Integer.parseInt(query.get("pIntASNNo"));
                for (JsonObject entry : entries) {
                    if (entry.get("ASNNo").getAsInt() == entryAsnNo) {
                        rows.add(entry);
                    }
                }
                send(exchange, 200, rows);
                return;
            case "POST /api/MaterialInward/MaterialInwardDTEntry":
                record(exchange, body(exchange));
                return;
            case "POST /api/MaterialInward/MaterialInwardDTUpdate":
                for (JsonElement element : body(exchange).getAsJsonArray("Items")) {
                    JsonObject sent = element.getAsJsonObject();
                    for (JsonObject entry : entries) {
                        if (entry.get("PKId").getAsInt() == sent.get("PKId").getAsInt()) {
                            entry.add("Qty", sent.get("Qty"));
                            entry.addProperty("Remark", text(sent, "Remark"));
                        }
                    }
                }
                send(exchange, 200, new JsonObject());
                return;
            case "GET /api/MaterialInward/GetASNSupplierList":
                send(exchange, 200, data.get("suppliers"));
                return;
            case "GET /api/MaterialInward/MaterialInwardDTView":
                view(exchange, query);
                return;
            default:
                send(exchange, 404, message("No such endpoint: " + route));
        }
    }

    private void login(HttpExchange exchange, String userCode, String password) throws IOException {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("UserCode").getAsString().equalsIgnoreCase(String.valueOf(userCode))
                    && user.get("Password").getAsString().equals(password)) {
                String id = UUID.randomUUID().toString();
                sessions.put(id, user);
                exchange.getResponseHeaders().add("Set-Cookie", "SessionId=" + id + "; Path=/");
                JsonObject response = new JsonObject();
                response.add("SiteCode", user.get("SiteCode"));
                send(exchange, 200, response);
                return;
            }
        }
        // 403 for the same reason as a missing session: sign-in posts a body.
        send(exchange, 403, message("Invalid User Code or Password."));
    }

    /** The ASNs of that date that have (withEntries) or have not yet any entry recorded. */
    private JsonArray asnsOf(LocalDate date, boolean withEntries) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("asns")) {
            JsonObject asn = element.getAsJsonObject();
            boolean hasEntries = entries.stream().anyMatch(e -> e.get("ASNNo").equals(asn.get("ASNNo")));
            if (LocalDate.parse(asn.get("Date").getAsString(), DATE).equals(date) && hasEntries == withEntries) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"ASNNo", "BillNo", "PartyName", "VehicleNo", "TrnModeDesc"}) {
                    row.add(key, asn.get(key));
                }
                list.add(row);
            }
        }
        return list;
    }

    private void record(HttpExchange exchange, JsonObject submit) throws IOException {
        JsonObject asn = asn(submit.get("ASNNo").getAsInt());
        if (asn == null) {
            send(exchange, 400, message("Invalid ASN No."));
            return;
        }
        for (JsonElement element : submit.getAsJsonArray("Items")) {
            JsonObject sent = element.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.addProperty("PKId", nextPKId++);
            entry.add("ASNNo", asn.get("ASNNo"));
            entry.addProperty("ItemCode", text(sent, "ItemCode"));
            entry.addProperty("ItemDesc", text(sent, "ItemDesc"));
            for (JsonElement item : asn.getAsJsonArray("Items")) {
                if (item.getAsJsonObject().get("ItemCode").getAsString().equals(text(sent, "ItemCode"))) {
                    entry.add("PartNo", item.getAsJsonObject().get("PartNo"));
                }
            }
            entry.add("ASNQty", sent.get("ASNQty"));
            entry.add("Qty", sent.get("Qty"));
            entry.addProperty("Remark", text(sent, "Remark"));
            entries.add(entry);
        }
        send(exchange, 200, new JsonObject());
    }

    private void view(HttpExchange exchange, Map<String, String> query) throws IOException {
        LocalDate from = LocalDate.parse(query.get("pdtFromDate"), DATE);
        LocalDate to = LocalDate.parse(query.get("pdtToDate"), DATE);
        String partyCode = query.getOrDefault("pstrPartyCode", "");
        int asnNo = Integer.parseInt(query.getOrDefault("pIntASNNo", "0"));
        JsonArray rows = new JsonArray();
        for (JsonObject entry : entries) {
            JsonObject asn = asn(entry.get("ASNNo").getAsInt());
            LocalDate date = LocalDate.parse(asn.get("Date").getAsString(), DATE);
            if (!date.isBefore(from) && !date.isAfter(to)
                    && (partyCode.isEmpty() || asn.get("SupplierCode").getAsString().equals(partyCode))
                    && (asnNo == 0 || asn.get("ASNNo").getAsInt() == asnNo)) {
                JsonObject row = new JsonObject();
                row.add("ASNNo", asn.get("ASNNo"));
                row.add("Date", asn.get("Date"));
                for (String key : new String[]{"PartNo", "ItemCode", "Remark", "Qty"}) {
                    row.add(key, entry.get(key));
                }
                rows.add(row);
            }
        }
        if (rows.isEmpty()) {
            send(exchange, 404, message("No Records Found!"));
        } else {
            send(exchange, 200, rows);
        }
    }

    private JsonObject asn(int asnNo) {
        for (JsonElement element : data.getAsJsonArray("asns")) {
            if (element.getAsJsonObject().get("ASNNo").getAsInt() == asnNo) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String sessionId(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";")) {
                String[] kv = cookie.trim().split("=", 2);
                if (kv[0].equals("SessionId") && kv.length > 1) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    /** The name=value pairs of a query string or a form-encoded body. */
    private static Map<String, String> fields(String raw) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        return JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static JsonObject message(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("Message", text);
        return message;
    }

    private void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
