/*
 * Loads the JSON data once at start, runs NanoHTTPD on a free loopback port and puts an HttpsFront
 * in front of it. Each request has its body parsed so that form fields join the query parameters,
 * any scheme and host are stripped from the URI, and the name after /api/ selects a handler in
 * answer; a null answer becomes 404. Handlers read the data through small stream helpers that turn
 * missing keys into empty strings. The two form handlers append accepted submissions to per-path
 * lists that stored() copies out, numbering each submission by the list's size.
 */
package portalstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

import static fi.iki.elonen.NanoHTTPD.newFixedLengthResponse;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * A small working replacement for the clinic portal API that the app calls
 * (https://medportal.example/api/... and https://clinic-service.example/api/specialization), which
 * can't be had here. Every answer is computed from one data file (stubs/portal-data.json, or the
 * file named by the system property "portal.data") and from the request.
 *
 * <p>The app reaches it through the JVM's -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=PORT (and
 * the same for http, which the images use), so requests come through its {@link HttpsFront} on
 * PORT ("GET /api/find?q=x HTTP/1.1" inside the tunnel, or in plain proxy form "GET
 * http://medportal.example/img/x.png HTTP/1.1"); the host is ignored and the path after /api/
 * picks the answer. Anything else, images included, gets 404.
 * NanoHTTPD serves it: unlike the JDK's HttpServer, it takes the unencoded '|' that the app sends
 * in hospitalMedCenters?id=1|2.
 */
public final class PortalServer {
    /** Doctors per page of POST specialization. */
    public static final int PAGE_SIZE = 5;
    private static final Set<String> HOSPITAL_CATEGORIES = Set.of("1", "2", "3");
    private static final String[] LOCATION_KEYS = {"id", "name", "hospital_website", "background_color",
            "address_line2", "city", "type_id", "heading", "detail", "hos_pic_url", "hospital_logo_path"};

    private final JsonObject data;
    private final Map<String, List<Map<String, String>>> stored = new ConcurrentHashMap<>();
    private final NanoHTTPD http;
    private HttpsFront front;

    private PortalServer(JsonObject data) {
        this.data = data;
        this.http = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                return PortalServer.this.serve(session);
            }
        };
    }

    /** Starts on 127.0.0.1; port 0 takes any free port. */
    public static PortalServer start(int port) throws IOException {
        JsonObject data;
        try (Reader r = Files.newBufferedReader(Path.of(System.getProperty("portal.data", "stubs/portal-data.json")))) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        PortalServer server = new PortalServer(data);
        server.http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        server.front = HttpsFront.start(port, server.http.getListeningPort());
        return server;
    }

    /** The port of the front, which the proxy settings name. */
    public int port() {
        return front.port();
    }

    public void stop() throws IOException {
        front.stop();
        http.stop();
    }

    /** What was stored so far under "book-an-appointment" or "servicesEnquiry", oldest first. */
    public List<Map<String, String>> stored(String path) {
        return List.copyOf(stored.getOrDefault(path, List.of()));
    }

    public static void main(String[] args) throws Exception {
        PortalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Portal stub listening on 127.0.0.1:" + server.port());
        Thread.currentThread().join();
    }

    private Response serve(IHTTPSession session) {
        try {
            session.parseBody(new HashMap<>());
        } catch (IOException | NanoHTTPD.ResponseException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, NanoHTTPD.MIME_PLAINTEXT, e.getMessage());
        }
        String path = session.getUri().replaceFirst("^[a-z]+://[^/]*", "");
        JsonObject reply = path.startsWith("/api/") ? answer(path.substring(5), new HashMap<>(session.getParms())) : null;
        return reply == null ? newFixedLengthResponse(Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "not found")
                : newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", reply.toString());
    }

    // ---- API ----

    private JsonObject answer(String api, Map<String, String> p) {
        return switch (api) {
            case "speciality" -> with(new JsonObject(), "speciality",
                    array(list("specialities").map(sp -> pick(sp, "name", "image", "url", "speciality_id"))));
            case "hospitalMedCenters" -> centers(p.getOrDefault("id", ""));
            case "health-tourism" -> healthTourism();
            case "find" -> find(p);
            case "searchbyhospital" -> searchByHospital(p);
            case "specialization" -> specialization(p);
            case "doctor" -> doctor(p.get("id"));
            case "book-an-appointment" -> book(p);
            case "servicesEnquiry" -> enquiry(p);
            default -> null;
        };
    }

    /** Groups in the '|'-separated categories, with their locations and a computed count. */
    private JsonObject centers(String ids) {
        List<String> wanted = Stream.of(ids.split("\\|")).map(String::trim).toList();
        JsonArray groups = array(list("groups").filter(g -> wanted.contains(s(g, "category"))).map(g -> {
            JsonArray locations = array(locations(g).map(l -> pick(l, LOCATION_KEYS)));
            JsonObject r = pick(g, "name", "heading", "color");
            r.addProperty("locations_count", locations.size());
            return with(r, "location", locations);
        }));
        return with(status(groups.size() > 0 ? "1" : "0"), "data", groups);
    }

    private JsonObject healthTourism() {
        JsonArray specialities = array(list("health_tourism").map(h -> {
            JsonObject sp = speciality(s(h, "speciality_id"));
            JsonObject r = pick(sp, "speciality_id", "name");
            r.addProperty("image", s(h, "image"));
            r.addProperty("url", s(sp, "url"));
            return r;
        }));
        JsonArray services = array(list("services").map(x -> pick(x, "type_id", "name", "image")));
        return with(with(new JsonObject(), "health_tourism", specialities), "services", services);
    }

    /** Doctors, specialities and hospitals whose names contain q. */
    private JsonObject find(Map<String, String> p) {
        String q = lower(p.get("q"));
        JsonArray result = new JsonArray();
        list("doctors").filter(d -> lower(fullName(d)).contains(q)).forEach(d -> result.add(doctorHit(d, p)));
        list("specialities").filter(sp -> lower(s(sp, "name")).contains(q))
                .forEach(sp -> result.add(hit(s(sp, "speciality_id"), s(sp, "name"), "Specialization")));
        list("groups").filter(g -> HOSPITAL_CATEGORIES.contains(s(g, "category"))).flatMap(this::locations)
                .filter(l -> lower(s(l, "name")).contains(q)).forEach(l -> {
                    JsonObject r = hit(s(l, "id"), s(l, "name"), "Hospital");
                    r.addProperty("hospital_type", s(l, "type_id"));
                    for (String k : new String[]{"heading", "hospital_website", "hos_pic_url", "detail"}) r.addProperty(k, s(l, k));
                    result.add(r);
                });
        return with(status(result.size() > 0 ? "1" : "0"), "result", result);
    }

    /** Doctors of one hospital, and the specialities they practise there, whose names contain q. */
    private JsonObject searchByHospital(Map<String, String> p) {
        String q = lower(p.get("q"));
        JsonObject hospital = hospital(p.getOrDefault("hospital_id", ""));
        List<JsonObject> doctors = list("doctors").filter(d -> hospital != null && s(d, "hospital_id").equals(s(hospital, "id"))).toList();
        JsonArray result = new JsonArray();
        doctors.stream().filter(d -> lower(fullName(d)).contains(q)).forEach(d -> result.add(doctorHit(d, p)));
        doctors.stream().map(d -> s(d, "speciality_id")).distinct().map(this::speciality)
                .filter(sp -> sp != null && lower(s(sp, "name")).contains(q))
                .forEach(sp -> result.add(located(hit(s(sp, "speciality_id"), s(sp, "name"), "Specialization"), hospital, p)));
        return with(status(result.size() > 0 ? "1" : "0"), "result", result);
    }

    /** One page of a speciality's doctors, optionally only those of hospital_id; "7" on the last page. */
    private JsonObject specialization(Map<String, String> p) {
        String id = p.getOrDefault("id", ""), hid = p.getOrDefault("hospital_id", "");
        List<JsonObject> doctors = list("doctors")
                .filter(d -> s(d, "speciality_id").equals(id) && (hid.isEmpty() || s(d, "hospital_id").equals(hid))).toList();
        int page = Math.max(0, Integer.parseInt(p.getOrDefault("page_index", "0").trim()));
        int from = Math.min(page * PAGE_SIZE, doctors.size()), to = Math.min(from + PAGE_SIZE, doctors.size());
        JsonObject sp = speciality(id), name = new JsonObject();
        name.addProperty("specialist_name", sp == null ? "" : s(sp, "name"));
        JsonArray onPage = array(doctors.subList(from, to).stream().map(d -> {
            JsonObject r = pick(d, "id", "doc_id", "first_name", "last_name", "title", "highest_qualification", "description", "doc_pic_url");
            JsonObject hospital = hospital(s(d, "hospital_id"));
            r.addProperty("hospital_name", s(hospital, "name"));
            r.addProperty("distance", distance(p, hospital));
            return r;
        }));
        return with(with(status(to < doctors.size() ? "1" : "7"), "specialization", name), "doctor", onPage);
    }

    private JsonObject doctor(String id) {
        JsonObject d = doctorById(id);
        if (d == null) {
            JsonObject r = status("0");
            r.addProperty("message", "No doctor with id " + id);
            return r;
        }
        JsonObject r = with(status("1"), "doctor",
                pick(d, "id", "doc_id", "first_name", "last_name", "title", "highest_qualification", "description", "doc_pic_url"));
        r.addProperty("hospital_name", s(hospital(s(d, "hospital_id")), "name"));
        return r;
    }

    private JsonObject book(Map<String, String> p) {
        String problem = check(p, "doctor_id", "name", "email", "phone", "message");
        JsonObject d = doctorById(p.get("doctor_id"));
        if (problem == null && d == null) problem = "Unknown doctor " + p.get("doctor_id");
        if (problem != null) return staus("0", problem);
        int n = store("book-an-appointment", p);
        return staus("1", "Thank you " + p.get("name") + ". Your appointment request #" + n + " with "
                + fullName(d) + " has been received; we will contact you shortly.");
    }

    private JsonObject enquiry(Map<String, String> p) {
        String problem = check(p, "service_type", "service_name", "name", "email", "phone", "message");
        if (problem != null) return staus("0", problem);
        int n = store("servicesEnquiry", p);
        return staus("1", "Thank you " + p.get("name") + ". Your enquiry #" + n + " about "
                + p.get("service_name") + " has been received; we will contact you shortly.");
    }

    /** The reason a form is refused, or null when every required field is there. */
    private static String check(Map<String, String> p, String... required) {
        for (String k : required) {
            if (p.getOrDefault(k, "").isBlank()) return "Missing " + k;
        }
        return p.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? null : "Invalid email " + p.get("email");
    }

    private synchronized int store(String path, Map<String, String> p) {
        List<Map<String, String>> list = stored.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>());
        list.add(Collections.unmodifiableMap(new LinkedHashMap<>(p)));
        System.out.println("portal stub: stored " + path + " #" + list.size() + " " + p);
        return list.size();
    }

    // ---- data helpers ----

    private Stream<JsonObject> list(String key) {
        return objects(data.getAsJsonArray(key));
    }

    private Stream<JsonObject> locations(JsonObject group) {
        return objects(group.getAsJsonArray("location"));
    }

    private JsonObject speciality(String id) {
        return list("specialities").filter(sp -> s(sp, "speciality_id").equals(id)).findFirst().orElse(null);
    }

    private JsonObject hospital(String id) {
        return list("groups").flatMap(this::locations).filter(l -> s(l, "id").equals(id)).findFirst().orElse(null);
    }

    /** A doctor by id or doc_id (the app books with either). */
    private JsonObject doctorById(String id) {
        return list("doctors").filter(d -> s(d, "id").equals(id) || s(d, "doc_id").equals(id)).findFirst().orElse(null);
    }

    private static String fullName(JsonObject d) {
        return "Dr. " + s(d, "first_name") + " " + s(d, "last_name");
    }

    private JsonObject doctorHit(JsonObject d, Map<String, String> p) {
        return located(hit(s(d, "id"), fullName(d), "Doctor"), hospital(s(d, "hospital_id")), p);
    }

    private static JsonObject hit(String id, String name, String type) {
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("name", name);
        r.addProperty("type", type);
        return r;
    }

    /** Adds the place's lat/long and its distance from the request's lat/lon (or lat/long). */
    private static JsonObject located(JsonObject r, JsonObject place, Map<String, String> p) {
        r.addProperty("lat", s(place, "lat"));
        r.addProperty("long", s(place, "long"));
        r.addProperty("distance", distance(p, place));
        return r;
    }

    /** Great-circle distance in km ("12.34"), or "" when the request or the place has no position. */
    private static String distance(Map<String, String> p, JsonObject place) {
        try {
            double lat1 = Math.toRadians(Double.parseDouble(p.get("lat")));
            double lon1 = Math.toRadians(Double.parseDouble(p.getOrDefault("lon", p.get("long"))));
            double lat2 = Math.toRadians(Double.parseDouble(s(place, "lat")));
            double lon2 = Math.toRadians(Double.parseDouble(s(place, "long")));
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                    + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon2 - lon1) / 2), 2);
            return String.format(Locale.ROOT, "%.2f", 2 * 6371.0 * Math.asin(Math.sqrt(h)));
        } catch (NullPointerException | NumberFormatException e) {
            return "";
        }
    }

    // ---- JSON helpers ----

    private static Stream<JsonObject> objects(JsonArray a) {
        return StreamSupport.stream(a.spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    private static String s(JsonObject o, String key) {
        return o != null && o.has(key) ? o.get(key).getAsString() : "";
    }

    private static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.addProperty(k, s(o, k));
        return r;
    }

    private static JsonArray array(Stream<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static JsonObject with(JsonObject o, String key, JsonElement value) {
        o.add(key, value);
        return o;
    }

    private static JsonObject status(String status) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        return r;
    }

    /** The form replies; the key is spelled "staus" because that is what the app reads. */
    private static JsonObject staus(String status, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("staus", status);
        r.addProperty("message", message);
        return r;
    }
}
