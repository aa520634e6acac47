/*
 * Stand-in for the app's backend server (not available here): serves, under /api/, the calls of
 * LoginApi and SalesApi and the places calls of the places library stand-in, on in-memory state
 * seeded from stubs/data (users, discount settings, places). See README.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendServer {
    private static final String[] REQUIRED_CHEMIST_FIELDS = {"firstname", "lastname", "registration", "email",
            "mobile", "first_address", "second_address", "zipcode", "country", "city", "new_picture"};

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final JsonArray users;
    private final JsonObject settings;
    private final JsonArray places;
    private final Map<String, JsonObject> signedIn = new HashMap<>();
    private final Map<Integer, JsonObject> chemists = new LinkedHashMap<>();
    private final Map<Integer, byte[]> documents = new HashMap<>();
    private final List<JsonObject> checkouts = new ArrayList<>();
    private final List<JsonObject> payments = new ArrayList<>();
    private int lastChemistId = 0;

    /** Port 0 takes a free port. */
    public BackendServer(int port) throws IOException {
        users = read("users.json").getAsJsonArray();
        settings = read("settings.json").getAsJsonObject();
        places = read("places.json").getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** The base URL that the app's "api.base.url" setting takes; places are under its place/. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts the server on the port of the "backend.port" setting (8080 unless set). */
    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(Integer.getInteger("backend.port", 8080));
        System.out.println("backend stand-in serving " + backend.baseUrl());
    }

    private JsonElement read(String name) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/data", name), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, JsonElement.class);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        String call = exchange.getRequestMethod() + " " + path;
        try {
            JsonObject body = gson.fromJson(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), JsonObject.class);
            if (body == null) {
                body = new JsonObject();
            }
            if (call.equals("POST login")) {
                login(exchange, body);
            } else if (call.equals("POST password/email")) {
                if (findUser(body) == null) {
                    send(exchange, 422, message("We can't find a user with that e-mail address."));
                } else {
                    send(exchange, 200, message("We have e-mailed your password reset link!"));
                }
            } else if (call.startsWith("GET place/")) {
                place(exchange, path);
            } else if (call.startsWith("GET documents/") && documents.containsKey(id(path))) {
                byte[] image = documents.get(id(path));
                exchange.getResponseHeaders().add("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, image.length);
                exchange.getResponseBody().write(image);
                exchange.close();
            } else {
                String authorization = exchange.getRequestHeaders().getFirst("Authorization");
                JsonObject user = authorization == null ? null : signedIn.get(authorization.replaceFirst("^Bearer ", ""));
                if (user == null) {
                    send(exchange, 401, status(401, "Unauthenticated."));
                } else {
                    sales(exchange, call, path, body, user, authorization);
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 500, message(e.toString()));
        }
    }

    private void login(HttpExchange exchange, JsonObject body) throws IOException {
        JsonObject user = findUser(body);
        if (user == null || !body.has("password")
                || !user.get("password").getAsString().equals(body.get("password").getAsString())) {
            send(exchange, 401, status(401, "Invalid email or password"));
            return;
        }
        String token = UUID.randomUUID().toString();
        signedIn.put(token, user);
        JsonObject publicUser = user.deepCopy();
        publicUser.remove("password");
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", token);
        reply.add("user", publicUser);
        send(exchange, 200, reply);
    }

    private void place(HttpExchange exchange, String path) throws IOException {
        Map<String, String> query = query(exchange);
        JsonArray found = new JsonArray();
        for (JsonElement element : places) {
            JsonObject place = element.getAsJsonObject();
            if (path.equals("place/autocomplete/json") && place.get("description").getAsString().toLowerCase()
                    .contains(query.getOrDefault("input", "").toLowerCase())) {
                JsonObject prediction = new JsonObject();
                prediction.add("description", place.get("description"));
                prediction.add("place_id", place.get("place_id"));
                found.add(prediction);
            } else if (path.equals("place/details/json") && place.get("place_id").getAsString().equals(query.get("placeid"))) {
                JsonObject result = new JsonObject();
                result.add("address_components", place.get("address_components"));
                JsonObject reply = new JsonObject();
                reply.add("result", result);
                send(exchange, 200, reply);
                return;
            }
        }
        if (path.equals("place/autocomplete/json")) {
            JsonObject reply = new JsonObject();
            reply.add("predictions", found);
            send(exchange, 200, reply);
        } else {
            send(exchange, 404, message("Place not found"));
        }
    }

    private void sales(HttpExchange exchange, String call, String path, JsonObject body, JsonObject user,
                       String authorization) throws IOException {
        int userId = user.get("id").getAsInt();
        if (call.equals("POST logout")) {
            signedIn.remove(authorization.replaceFirst("^Bearer ", ""));
            send(exchange, 200, new JsonObject());
        } else if (call.equals("GET indexChemistList")) {
            JsonArray list = new JsonArray();
            for (JsonObject chemist : chemists.values()) {
                if (chemist.get("created_by").getAsInt() == userId) {
                    list.add(chemist);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("chemistList", list);
            send(exchange, 200, reply);
        } else if (call.equals("POST storeChemistDetail")) {
            for (String field : REQUIRED_CHEMIST_FIELDS) {
                if (!body.has(field) || body.get(field).getAsString().trim().isEmpty()) {
                    send(exchange, 422, message("The " + field + " field is required."));
                    return;
                }
            }
            storeChemist(exchange, body, userId);
        } else if (call.startsWith("POST updateChemistDetail/") || call.startsWith("DELETE deleteChemist/")) {
            JsonObject chemist = chemists.get(id(path));
            if (chemist == null) {
                send(exchange, 404, message("Chemist not found"));
            } else if (call.startsWith("DELETE")) {
                chemists.remove(id(path));
                documents.remove(id(path));
                send(exchange, 200, new JsonObject());
            } else {
                fill(exchange, chemist, body);
                JsonObject reply = new JsonObject();
                reply.add("chemist", chemist);
                send(exchange, 200, reply);
            }
        } else if (call.equals("POST get-discount")) {
            send(exchange, 200, settings);
        } else if (call.equals("POST chemist-checkout") || call.equals("POST payment-success")) {
            JsonObject chemist = byCorp(body);
            if (chemist == null) {
                send(exchange, 404, message("Corp not found"));
                return;
            }
            if (call.equals("POST chemist-checkout")) {
                checkouts.add(body);
            } else {
                payments.add(body);
                // A completed payment activates the chemist's account.
                if (body.has("payment_status") && body.get("payment_status").getAsString().equals("done")) {
                    chemist.getAsJsonObject("user").addProperty("status", 1);
                }
            }
            send(exchange, 200, new JsonObject());
        } else {
            send(exchange, 404, message("No such call: " + call));
        }
    }

    private void storeChemist(HttpExchange exchange, JsonObject body, int userId) throws IOException {
        int id = ++lastChemistId;
        JsonObject chemist = new JsonObject();
        chemist.addProperty("id", id);
        chemist.addProperty("user_id", 1000 + id);
        chemist.addProperty("created_by", userId);
        JsonObject corp = new JsonObject();
        corp.addProperty("id", id);
        corp.addProperty("account_number", String.format("CORP%05d", id));
        chemist.add("corp", corp);
        JsonObject chemistUser = new JsonObject();
        chemistUser.addProperty("status", 0);
        JsonObject address = new JsonObject();
        address.add("country", new JsonObject());
        address.add("state", new JsonObject());
        chemistUser.add("address", address);
        chemist.add("user", chemistUser);
        JsonObject document = new JsonObject();
        document.addProperty("document", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/api/documents/" + id);
        chemist.add("image_document", document);
        chemists.put(id, chemist);
        fill(exchange, chemist, body);
        JsonObject reply = new JsonObject();
        reply.add("chemist", chemist);
        send(exchange, 200, reply);
    }

    /** Copies the request fields that are present into the chemist record, and keeps the document. */
    private void fill(HttpExchange exchange, JsonObject chemist, JsonObject body) {
        JsonObject chemistUser = chemist.getAsJsonObject("user");
        JsonObject address = chemistUser.getAsJsonObject("address");
        copy(body, "company_name", chemist, "name");
        copy(body, "gst_no", chemist, "gst_no");
        copy(body, "registration", chemist, "registration");
        copy(body, "firstname", chemistUser, "first_name");
        copy(body, "lastname", chemistUser, "last_name");
        copy(body, "email", chemistUser, "email");
        copy(body, "mobile", chemistUser, "mobile");
        copy(body, "first_address", address, "address1");
        copy(body, "second_address", address, "address2");
        copy(body, "zipcode", address, "zip");
        copy(body, "city", address, "district");
        copy(body, "country", address.getAsJsonObject("country"), "name");
        copy(body, "state", address.getAsJsonObject("state"), "name");
        if (body.has("new_picture") && !body.get("new_picture").getAsString().isEmpty()) {
            documents.put(chemist.get("id").getAsInt(), Base64.getMimeDecoder().decode(body.get("new_picture").getAsString()));
        }
    }

    private static void copy(JsonObject from, String key, JsonObject to, String toKey) {
        if (from.has(key)) {
            to.add(toKey, from.get(key));
        }
    }

    private JsonObject findUser(JsonObject body) {
        for (JsonElement element : users) {
            if (body.has("email") && element.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(body.get("email").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject byCorp(JsonObject body) {
        for (JsonObject chemist : chemists.values()) {
            if (body.has("corp_id") && chemist.getAsJsonObject("corp").get("id").getAsString().equals(body.get("corp_id").getAsString())) {
                return chemist;
            }
        }
        return null;
    }

    private static int id(String path) {
        try {
            return Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        return query;
    }

    private static JsonObject message(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject status(int code, String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status_code", String.valueOf(code));
        reply.addProperty("status", status);
        return reply;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void send(HttpExchange exchange, int code, JsonElement reply) throws IOException {
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
