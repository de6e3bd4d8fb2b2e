/*
 * Stand-in for the conference backend, which can't be had here. It is used by the tests and
 * by the start command. It serves the app's /api/v1/... and /api/json/get/... paths from an
 * in-memory store seeded from stubs/data/backend-seed.json (class path resource
 * "/backend-seed.json"). POST, PUT and DELETE change that store; later GETs answer from it.
 */
package com.jalnono.stubs;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class BackendStandIn {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";
    /** Path segment naming a list of items -> like kind. */
    private static final Map<String, String> KIND_OF = Map.of(
            "sessions", "session", "speakers", "speaker", "sponsors", "sponsor", "attendees", "attendee");
    /** users/{u}/{segment}/{id} -> like kind. */
    private static final Map<String, String> LIKE_PATHS = Map.of("like_session", "session",
            "like_speaker", "speaker", "follow_user", "attendee", "like_sponsor", "sponsor");
    /** Sync actions -> like kind (the "delete_" ones remove). */
    private static final Map<String, String> SYNC_PATHS = Map.of(
            "likes_speakers", "speaker", "likes_sponsors", "sponsor", "likes_sessions", "session",
            "follows_users", "attendee", "delete_likes_speakers", "speaker",
            "delete_likes_sponsors", "sponsor", "delete_likes_sessions", "session",
            "delete_follows_users", "attendee");
    private static final List<String> NOTE_FIELDS = List.of("note", "resource_type", "resource_id");

    /** One line per request: "METHOD path?query body". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private final JsonObject store;
    private final Map<String, Map<String, Set<String>>> likes = new HashMap<>();
    private final Map<String, JsonObject> rates = new HashMap<>();
    private final HttpServer server;
    private int lastId = 1000;

    private record Answer(int status, String type, String text) { }

    private BackendStandIn(JsonObject seed) throws IOException {
        this.store = seed;
        for (Map.Entry<String, JsonElement> user : obj(seed, "likes").entrySet()) {
            for (Map.Entry<String, JsonElement> kind : user.getValue().getAsJsonObject().entrySet()) {
                for (JsonElement id : kind.getValue().getAsJsonArray()) {
                    likeSet(user.getKey(), kind.getKey()).add(id.getAsString());
                }
            }
        }
        for (JsonElement el : arr(seed, "rates")) {
            JsonObject rate = el.getAsJsonObject().deepCopy();
            String kind = rate.remove("kind").getAsString();
            rates.put(kind + "|" + str(rate, "userId") + "|" + str(rate, "speakerId"), rate);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendStandIn start() {
        try (InputStream in = BackendStandIn.class.getResourceAsStream("/backend-seed.json")) {
            if (in == null) throw new IllegalStateException("backend-seed.json is not on the class path");
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject();
            return new BackendStandIn(seed);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The ids the user currently likes; kind is session, speaker, sponsor or attendee. */
    public synchronized Set<String> likes(String userId, String kind) {
        return Collections.unmodifiableSet(new LinkedHashSet<>(likeSet(userId, kind)));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String rawQuery = ex.getRequestURI().getRawQuery();
            requests.add(method + " " + ex.getRequestURI().getRawPath()
                    + (rawQuery == null ? "" : "?" + rawQuery) + " " + body);
            Answer answer;
            try {
                synchronized (this) {
                    String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
                    answer = route(method, path, decodeForm(rawQuery), parseBody(body));
                }
            } catch (RuntimeException e) {
                answer = error(500, e.toString());
            }
            if (answer == null) answer = error(404, "not found");
            byte[] bytes = answer.text().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", answer.type());
            ex.sendResponseHeaders(answer.status(), bytes.length);
            ex.getResponseBody().write(bytes);
        } finally {
            ex.close();
        }
    }

    private Answer route(String m, String path, Map<String, String> q, JsonObject b) {
        if (path.startsWith("/api/json/get/")) {
            return json(obj(store, "json").get(path.substring("/api/json/get/".length()).replace("/", "")));
        }
        if (!path.startsWith("/api/v1")) return null;
        String rest = path.substring("/api/v1".length());
        if (rest.isEmpty() || rest.equals("/")) return json(arr(store, "chats"));
        if (!rest.startsWith("/")) return null;
        String[] p = rest.substring(1).split("/");
        switch (p[0]) {
            case "apps":
                return apps(p);
            case "events":
                return p.length == 1 ? events(q) : event(m, p, q, b);
            case "categories_events":
                return p.length == 1 ? json(arr(store, "categories")) : null;
            case "onetoone":
                boolean meetings = p.length == 4 && p[1].equals("event_user_confirmed_meetings");
                return meetings ? json(arr(obj(obj(store, "meetings"), p[2]), p[3])) : null;
            case "push":
                return p.length == 1 ? push(b) : null;
            case "users":
                return users(m, p, b);
            default:
                return null;
        }
    }

    private Answer apps(String[] p) {
        if (p.length == 2) return json(obj(store, "client"));
        if (p.length == 4 && p[1].equals("events") && p[3].equals("banners")) {
            return eventKnown(p[2]) ? json(arr(data(p[2]), "banners")) : null;
        }
        if (p.length == 4 && p[2].equals("menu")) {
            if (!eventKnown(p[3])) return null;
            JsonObject menu = obj(data(p[3]), "menu");
            arr(menu, "items");
            return json(menu);
        }
        return null;
    }

    private Answer events(Map<String, String> q) {
        String where = q.get("id_where_in");
        if (where == null) return json(arr(store, "events"));
        Set<String> ids = new LinkedHashSet<>(Arrays.asList(where.split(",")));
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(store, "events")) {
            if (ids.contains(str(e.getAsJsonObject(), "id"))) out.add(e);
        }
        return json(out);
    }

    private Answer event(String m, String[] p, Map<String, String> q, JsonObject b) {
        String e = p[1];
        if (!eventKnown(e)) return null;
        JsonObject d = data(e);
        if (p.length == 2) return json(find(arr(store, "events"), e));
        if (p.length == 3) {
            switch (p[2]) {
                case "additional_tabs", "languages", "maps", "days", "rooms", "sessions", "streams", "sponsors",
                        "sponsors_categories":
                    return json(arr(d, p[2]));
                case "speakers":
                    return json(speakersOfType(d, q.get("type")));
                case "attendees":
                    return json(attendees(d, q.get("fields")));
                case "have_sessions_surveys", "have_speakers_surveys", "have_post_event_survey":
                    JsonElement flag = obj(d, "surveys").get(p[2]);
                    JsonObject out = new JsonObject();
                    out.addProperty("show_survey", flag != null && flag.getAsBoolean());
                    return json(out);
                default:
                    return null;
            }
        }
        if (p.length == 4 && p[2].equals("leads")) {
            JsonArray leads = arr(obj(obj(store, "leads"), e), p[3]);
            if (m.equals("POST")) {
                leads.add(pick(b, newId("l"), List.of("attendee_id", "rate", "note")));
            }
            return json(leads);
        }
        if (p.length == 4 && p[2].equals("attendees")) return json(find(arr(d, "attendees"), p[3]));
        if (p.length == 5 && (p[3].equals("likes") || p[3].equals("follows"))) {
            return likedList(d, KIND_OF.get(p[2]), p[4], q.get("type"));
        }
        if (p.length == 5) return item(d, e, p[2], p[3], p[4]);
        if (p.length == 6 && p[2].equals("sessions") && p[4].equals("webview_session_survey")) {
            JsonObject s = find(arr(d, "sessions"), p[3]);
            if (s == null) return null;
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Survey</title></head><body>"
                    + "<h1>" + esc(str(s, "name")) + "</h1><p>Survey " + esc(p[5]) + " for session "
                    + esc(p[3]) + "</p></body></html>";
            return new Answer(200, HTML, html);
        }
        return null;
    }

    /** events/{e}/{kind}/{id}/{what}: files, share_url, sessions, speakers, registration answers. */
    private Answer item(JsonObject d, String e, String kind, String id, String what) {
        String list = kind.equals("exhobitor") ? "speakers" : kind;
        JsonObject it = KIND_OF.containsKey(list) ? find(arr(d, list), id) : null;
        if (it == null) {
            boolean answers = kind.equals("attendees") && what.equals("public_registration_questionarie");
            return answers ? json(status("error", "unknown attendee")) : null;
        }
        switch (what) {
            case "files":
                return json(arr(obj(d, "files"), kind + "/" + id));
            case "share_url":
                JsonObject out = new JsonObject();
                out.addProperty("url", "https://share.example/" + e + "/" + kind + "/" + id);
                return json(out);
            case "public_registration_questionarie":
                return kind.equals("attendees") ? json(arr(obj(store, "registrations"), id)) : null;
            case "sessions":
                if (!kind.equals("speakers")) return null;
                JsonArray sessions = new JsonArray();
                for (JsonElement s : arr(d, "sessions")) {
                    if (arr(s.getAsJsonObject(), "speakers").contains(new JsonPrimitive(id))) sessions.add(s);
                }
                return json(sessions);
            case "speakers":
                if (!kind.equals("sessions")) return null;
                JsonArray speakers = new JsonArray();
                for (JsonElement sid : arr(it, "speakers")) {
                    JsonObject sp = find(arr(d, "speakers"), sid.getAsString());
                    if (sp != null) speakers.add(sp);
                }
                return json(speakers);
            default:
                return null;
        }
    }

    private JsonArray speakersOfType(JsonObject d, String type) {
        JsonArray out = new JsonArray();
        for (JsonElement s : arr(d, "speakers")) {
            if (type == null || type.isEmpty() || type.equals(str(s.getAsJsonObject(), "type"))) {
                out.add(s);
            }
        }
        return out;
    }

    private JsonArray attendees(JsonObject d, String fields) {
        JsonArray out = new JsonArray();
        for (JsonElement el : arr(d, "attendees")) {
            JsonObject a = el.getAsJsonObject();
            if (fields == null || fields.isBlank()) {
                out.add(a);
                continue;
            }
            JsonObject row = new JsonObject();
            for (String f : fields.split(",")) {
                String col = f.substring(f.lastIndexOf('.') + 1).trim();
                if (a.has(col)) row.add(col, a.get(col));
            }
            out.add(row);
        }
        return out;
    }

    private Answer likedList(JsonObject d, String kind, String user, String type) {
        if (kind == null) return null;
        JsonArray out = new JsonArray();
        for (String id : likeSet(user, kind)) {
            if (kind.equals("speaker") && type != null && !type.isEmpty()) {
                JsonObject s = find(arr(d, "speakers"), id);
                if (s == null || !type.equals(str(s, "type"))) continue;
            }
            out.add(idObject(id));
        }
        return json(out);
    }

    private Answer users(String m, String[] p, JsonObject b) {
        if (p.length == 4 && (p[2].equals("rate_speaker") || p[2].equals("rate_session"))) {
            return rate(m, p[2].equals("rate_speaker") ? "speaker" : "session", p[1], p[3], b);
        }
        if (p.length >= 3 && p[2].equals("notes")) return notes(m, p, b);
        if (p.length == 4 && LIKE_PATHS.containsKey(p[2])) {
            String kind = LIKE_PATHS.get(p[2]);
            if (m.equals("POST")) {
                likeSet(p[1], kind).add(p[3]);
            } else if (m.equals("DELETE")) {
                likeSet(p[1], kind).remove(p[3]);
            }
            return json(lookup(kind, p[3]));
        }
        // users/{action}/{u} or users/{u}/{action}[/{u}]
        if (p.length < 3) return null;
        String action = SYNC_PATHS.containsKey(p[1]) ? p[1] : p[2];
        String user = action.equals(p[1]) ? p[2] : p[1];
        if (!SYNC_PATHS.containsKey(action)) return null;
        Set<String> set = likeSet(user, SYNC_PATHS.get(action));
        JsonElement sent = b.get("likes");
        if (sent != null && sent.isJsonPrimitive()) sent = JsonParser.parseString(sent.getAsString());
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement el : sent.getAsJsonArray()) {
                String id = el.isJsonObject() ? str(el.getAsJsonObject(), "id") : el.getAsString();
                if (action.startsWith("delete_")) {
                    set.remove(id);
                } else {
                    set.add(id);
                }
            }
        }
        JsonArray ids = new JsonArray();
        set.forEach(id -> ids.add(idObject(id)));
        JsonObject out = new JsonObject();
        out.add("likes", ids);
        return json(out);
    }

    private Answer rate(String m, String kind, String user, String target, JsonObject b) {
        String key = kind + "|" + user + "|" + target;
        JsonObject old = rates.get(key);
        boolean write = m.equals("PUT");
        if (old != null && !write) return json(old);
        JsonObject r = new JsonObject();
        r.addProperty("id", old != null ? str(old, "id") : write ? newId("rt") : "0");
        r.addProperty("userId", user);
        r.addProperty("speakerId", target);
        r.addProperty("rate", write ? str(b, "rate") : "0");
        if (write) rates.put(key, r);
        return json(r);
    }

    private Answer notes(String m, String[] p, JsonObject b) {
        JsonArray notes = arr(obj(store, "notes"), p[1]);
        if (p.length == 3) {
            if (m.equals("POST") || m.equals("PUT")) {
                JsonObject n = pick(b, newId("n"), NOTE_FIELDS);
                notes.add(n);
                if (m.equals("POST")) return json(n);
            }
            return json(notes);
        }
        JsonObject n = p.length == 4 ? find(notes, p[3]) : null;
        if (n != null && m.equals("PUT")) {
            NOTE_FIELDS.stream().filter(b::has).forEach(f -> n.addProperty(f, str(b, f)));
        }
        return json(n);
    }

    private Answer push(JsonObject b) {
        arr(store, "pushes").add(pick(b, newId("p"), List.of("to", "notification", "owner_id", "event_id")));
        JsonObject out = status("queued", null);
        out.addProperty("to", str(b, "to"));
        return json(out);
    }

    private boolean eventKnown(String e) {
        return find(arr(store, "events"), e) != null;
    }

    private JsonObject data(String e) {
        return obj(obj(store, "eventData"), e);
    }

    private Set<String> likeSet(String user, String kind) {
        return likes.computeIfAbsent(user, k -> new HashMap<>())
                .computeIfAbsent(kind, k -> new LinkedHashSet<>());
    }

    /** The liked object among all events' items of that kind, or {"id": id}. */
    private JsonObject lookup(String kind, String id) {
        for (Map.Entry<String, JsonElement> d : obj(store, "eventData").entrySet()) {
            JsonObject found = find(arr(d.getValue().getAsJsonObject(), kind + "s"), id);
            if (found != null) return found;
        }
        return idObject(id);
    }

    private String newId(String prefix) {
        return prefix + (++lastId);
    }

    private static JsonObject obj(JsonObject parent, String key) {
        if (!parent.has(key) || !parent.get(key).isJsonObject()) parent.add(key, new JsonObject());
        return parent.getAsJsonObject(key);
    }

    private static JsonArray arr(JsonObject parent, String key) {
        if (!parent.has(key) || !parent.get(key).isJsonArray()) parent.add(key, new JsonArray());
        return parent.getAsJsonArray(key);
    }

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement el : list) {
            if (el.isJsonObject() && id.equals(str(el.getAsJsonObject(), "id"))) {
                return el.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A new object with that id and the named fields taken from the request body. */
    private static JsonObject pick(JsonObject body, String id, List<String> fields) {
        JsonObject o = idObject(id);
        fields.forEach(f -> o.addProperty(f, str(body, f)));
        return o;
    }

    private static JsonObject idObject(String id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        return o;
    }

    private static JsonObject status(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (message != null) o.addProperty("message", message);
        return o;
    }

    private static Map<String, String> decodeForm(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return out;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static JsonObject parseBody(String body) {
        String text = body.trim();
        if (text.startsWith("{")) {
            try {
                return JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }
        JsonObject out = new JsonObject();
        decodeForm(text).forEach(out::addProperty);
        return out;
    }

    private static Answer json(JsonElement e) {
        return e == null ? null : new Answer(200, JSON, GSON.toJson(e));
    }

    private static Answer error(int code, String message) {
        return new Answer(code, JSON, GSON.toJson(status("error", message)));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
