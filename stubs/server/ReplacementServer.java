/*
 * Stands in for the app's remote servers, which cannot be had here: the crossings API
 * (api.crossings.example, api.crossings-service.example, api.example, api.service.example,
 * service.example, traffic-service.example: home data, favourites, one unit, votes, nearest units,
 * fees, complaints) and the news portal (www.transit-portal.example, www.portal.example: the news
 * list, each item's image field and the image files). One HTTPS server on 127.0.0.1:443 answers
 * every path the app calls, matched on the path, computing each
 * answer from the request, the clock and the data file beside it (stubs/server/data.json).
 * Votes and complaints posted are kept in memory.
 *
 * System properties: server.keystore (default target/server/server.jks, password changeit, made by
 * tools/server-keys.sh), server.data (default stubs/server/data.json), server.time ("HH:mm", fixes
 * the clock the schedules are read against; default the time now in the data's time zone).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Arrays;
import java.net.Socket;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ReplacementServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter AM_PM = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    private static final Pattern IMAGE_ITEM = Pattern.compile("items\\((\\d+)\\)/FieldValuesAsHtml");
    private static final Pattern IMAGE_FILE = Pattern.compile("/(Arabic|English)/MediaCenter/news/PublishingImages/news-(\\d+)\\.png");

    private static JsonObject data;
    private static ZoneId zone;
    // Every vote posted and every complaint or suggestion, in arrival order.
    private static final List<JsonObject> votes = new ArrayList<>();
    private static final List<JsonObject> complaints = new ArrayList<>();

    private ReplacementServer() {
    }

    /** Runs the server until the process is killed. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("replacement server on https://127.0.0.1:443");
    }

    /**
     * Starts the server once per test JVM, in a JVM of its own (an HTTPS server inside Robolectric's sandbox
     * resets its connections), and waits until it listens. The mark is a system property because tests may
     * load this class in more than one class loader; a port already served counts as a server running.
     */
    public static synchronized void startOnce() {
        if (System.getProperty("server.started") != null) {
            return;
        }
        try {
            if (!listening()) {
                List<String> command = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                        "-cp", System.getProperty("java.class.path")));
                for (String key : new String[] {"server.keystore", "server.data", "server.time"}) {
                    if (System.getProperty(key) != null) {
                        command.add("-D" + key + "=" + System.getProperty(key));
                    }
                }
                command.add(ReplacementServer.class.getName());
                Process process = new ProcessBuilder(command).inheritIO().start();
                Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
                long end = System.currentTimeMillis() + 30000;
                while (!listening()) {
                    if (!process.isAlive() || System.currentTimeMillis() > end) {
                        throw new IllegalStateException("replacement server did not start");
                    }
                    Thread.sleep(100);
                }
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("replacement server did not start", e);
        }
        System.setProperty("server.started", "true");
    }

    private static boolean listening() {
        try (Socket socket = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void start() throws Exception {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                System.getProperty("server.data", "stubs/server/data.json"))), StandardCharsets.UTF_8)).getAsJsonObject();
        zone = ZoneId.of(s(data, "time_zone"));
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("server.keystore", "target/server/server.jks"))) {
            keys.load(in, password);
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        managers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(managers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", ReplacementServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String type = "application/json; charset=utf-8";
        JsonElement json = null;
        byte[] answer = null;
        try {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            boolean en = "en".equalsIgnoreCase(query.get("lang"));
            Matcher image = IMAGE_FILE.matcher(path);
            synchronized (ReplacementServer.class) {
                if (path.endsWith("/main_page")) {
                    json = mainPage(en);
                } else if (path.endsWith("/favorite")) {
                    json = favorite(JsonParser.parseString(body).getAsJsonObject(), en);
                } else if (path.endsWith("/main_query")) {
                    json = mainQuery(unitData(query.get("unit_code")), en);
                } else if (path.endsWith("/density/vote/unit")) {
                    json = tallies(unitData(query.get("unit_code")), en);
                } else if (path.endsWith("/density/vote")) {
                    json = vote(body);
                } else if (path.endsWith("/nearest")) {
                    json = nearest(JsonParser.parseString(body).getAsJsonObject(), query.get("vehicle_code"), en);
                } else if (path.endsWith("/unit_vehicles_fee")) {
                    json = fees(unitData(query.get("unit_code")), number(query.get("vehicle_type")), en);
                } else if (path.endsWith("/complains")) {
                    json = complain(body);
                } else if (path.endsWith("/SendGetRequestXMLFormatResponse")) {
                    json = portal(query.get("url"));
                } else if (image.matches() && newsItem(image.group(1).equals("English"), image.group(2)) != null) {
                    type = "image/png";
                    answer = png(Integer.parseInt(image.group(2)));
                }
            }
            if (json == null && answer == null) {
                status = 404;
                json = obj("msg", "not found: " + path);
            }
        } catch (RuntimeException e) {
            status = 400;
            json = obj("msg", "bad request: " + e);
        }
        if (answer == null) {
            answer = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    // Version fields, the announcements of no unit, the vehicle types and every unit in brief.
    private static JsonObject mainPage(boolean en) {
        JsonArray types = new JsonArray();
        for (JsonElement t : data.getAsJsonArray("vehicle_types")) {
            JsonArray vehicles = new JsonArray();
            for (JsonElement v : arr(t, "vehicles")) {
                vehicles.add(obj("vehicle_code", i(v, "code"), "vehicle_name", text(v, "name", en)));
            }
            types.add(obj("vehicle_type_code", i(t, "code"), "vehicle_type_name", text(t, "name", en), "vehicles", vehicles));
        }
        JsonArray units = new JsonArray();
        for (JsonElement u : data.getAsJsonArray("units")) {
            units.add(unit(u.getAsJsonObject(), en, false));
        }
        JsonObject answer = data.getAsJsonObject("app").deepCopy();
        answer.add("annocments", announcements(0, en));
        answer.add("vehiclestypes", types);
        answer.add("units", units);
        return answer;
    }

    // The posted units in full, in the order posted; unknown codes are skipped.
    private static JsonObject favorite(JsonObject request, boolean en) {
        JsonArray units = new JsonArray();
        for (JsonElement posted : request.has("unit") ? arr(request, "unit") : new JsonArray()) {
            JsonObject u = unitData(s(posted, "unit_code"));
            if (u != null) {
                units.add(unit(u, en, true));
            }
        }
        JsonObject answer = data.getAsJsonObject("app").deepCopy();
        answer.add("units", units);
        return answer;
    }

    // One unit in full, each direction with its car count from the data, and its announcements;
    // an unknown code gives an empty list.
    private static JsonObject mainQuery(JsonObject u, boolean en) {
        if (u == null) {
            return obj("units", new JsonArray());
        }
        JsonObject unit = unit(u, en, true);
        for (int d = 0; d < arr(u, "directions").size(); d++) {
            unit.getAsJsonArray("direction").get(d).getAsJsonObject()
                    .add("car_count", arr(u, "directions").get(d).getAsJsonObject().get("cars"));
        }
        JsonArray units = new JsonArray();
        units.add(unit);
        return obj("units", units, "annocments", announcements(i(u, "code"), en));
    }

    // The density votes of each direction of a unit (the data's counts plus the votes posted).
    private static JsonObject tallies(JsonObject u, boolean en) {
        if (u == null) {
            return obj("code", "0", "msg", message("unknown_unit", en));
        }
        return withTallies(obj("code", "1"), u, en);
    }

    // Records a vote. 1-3 are low, medium and high density, 4 and 5 a closed or open status;
    // a density vote on a crossing that is not open is refused.
    private static JsonObject vote(String body) {
        JsonObject request;
        try {
            request = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            request = new JsonObject();
        }
        boolean en = request.has("lang") && "en".equalsIgnoreCase(s(request, "lang"));
        for (String field : new String[] {"unit_code", "direction_code", "vote", "user_token"}) {
            if (!request.has(field)) {
                return obj("msg", message("vote_bad", en));
            }
        }
        JsonObject u = unitData(s(request, "unit_code"));
        int vote = number(s(request, "vote"));
        if (u == null || direction(u, s(request, "direction_code")) == null) {
            return obj("code", "0", "msg", message("unknown_unit", en));
        } else if (vote < 1 || vote > 5) {
            return obj("code", "0", "msg", message("vote_bad", en));
        } else if (vote <= 3 && !state(u).status.equals("OPEN")) {
            return obj("code", "0", "msg", message("vote_closed", en));
        }
        votes.add(obj("unit_code", i(u, "code"), "dir_code", s(request, "direction_code"), "vote", vote,
                "user_token", s(request, "user_token"), "time", System.currentTimeMillis()));
        return withTallies(obj("code", "1", "msg", message("vote_ok", en)), u, en);
    }

    // The posted units that take the vehicle's type, nearest first by the posted distances.
    private static JsonObject nearest(JsonObject request, String vehicleCode, boolean en) {
        int vehicleType = -1;
        for (JsonElement t : data.getAsJsonArray("vehicle_types")) {
            for (JsonElement v : arr(t, "vehicles")) {
                if (s(v, "code").equals(vehicleCode)) {
                    vehicleType = i(t, "code");
                }
            }
        }
        List<Object[]> found = new ArrayList<>();
        for (JsonElement posted : arr(request, "units")) {
            JsonObject u = unitData(s(posted, "unit_code"));
            if (u != null && takes(u, vehicleType)) {
                double loc;
                try {
                    loc = Double.parseDouble(s(posted, "loc"));
                } catch (RuntimeException e) {
                    loc = Double.MAX_VALUE;
                }
                found.add(new Object[] {loc, u});
            }
        }
        found.sort(Comparator.comparingDouble(f -> (Double) f[0]));
        JsonArray units = new JsonArray();
        for (Object[] f : found) {
            units.add(unit((JsonObject) f[1], en, true));
        }
        return obj("units", units);
    }

    // The fees of each vehicle of a type at a unit: the vehicle's fees times the rate of the
    // unit's kind; none where the unit does not take that type.
    private static JsonObject fees(JsonObject u, int type, boolean en) {
        JsonArray rows = new JsonArray();
        for (JsonElement t : data.getAsJsonArray("vehicle_types")) {
            if (u == null || i(t, "code") != type || !takes(u, type)) {
                continue;
            }
            double rate = data.getAsJsonObject("fee_rates").get(s(u, "type")).getAsDouble();
            for (JsonElement v : arr(t, "vehicles")) {
                double[] fee = new double[4];
                for (int k = 0; k < 4; k++) {
                    fee[k] = Math.round(arr(v, "fee").get(k).getAsDouble() * rate * 100) / 100.0;
                }
                rows.add(obj("vehichle_name", text(v, "name", en), "fee_once", fee[0], "fee_monthly", fee[1],
                        "fee_quarter", fee[2], "fee_half_year", fee[3]));
            }
        }
        return obj("units", obj("fees", rows));
    }

    // Keeps a complaint or suggestion that has every field the form sends.
    private static JsonObject complain(String body) {
        JsonObject request;
        try {
            request = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return obj("msg", "not a JSON object");
        }
        for (String field : new String[] {"complain_type", "full_name", "email", "description"}) {
            if (!request.has(field) || s(request, field).trim().isEmpty()) {
                return obj("msg", "missing " + field);
            }
        }
        complaints.add(request);
        return obj("msg", "success");
    }

    // The news portal, asked through its "url" parameter: one item's image field (an
    // unknown item is not found), or the list of that language's items with the $filter, $orderby
    // and $top the url asks for.
    private static JsonObject portal(String url) {
        boolean en = url.contains("/English/");
        String folder = "/" + (en ? "English" : "Arabic") + "/MediaCenter/news/";
        Matcher item = IMAGE_ITEM.matcher(url);
        if (item.find()) {
            return newsItem(en, item.group(1)) == null ? null : entry(obj("d:PublishingPageImage", "<img alt=\"\" src=\""
                    + folder + "PublishingImages/news-" + item.group(1) + ".png\" style=\"BORDER: 0px solid;\">"));
        }
        List<String> excluded = new ArrayList<>();
        // Of $filter, only clauses of the form Title ne '...' are applied; any other OData filter
        // expression in the url is ignored rather than evaluated.
        Matcher filter = Pattern.compile("Title ne '([^']*)'").matcher(url);
        while (filter.find()) {
            excluded.add(filter.group(1));
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement n : arr(data.get("news"), en ? "en" : "ar")) {
            if (!excluded.contains(s(n, "title"))) {
                items.add(n.getAsJsonObject());
            }
        }
        Comparator<JsonObject> byCreated = Comparator.comparing(n -> s(n, "created"));
        // Items are always ordered by created date, and descending only when the url contains
        // "Created desc"; an $orderby on any other field still sorts by created date, ascending.
        items.sort(url.contains("Created desc") ? byCreated.reversed() : byCreated);
        // Only $top limits the list; $skip and the other OData paging options are not applied.
        Matcher top = Pattern.compile("\\$top=(\\d+)").matcher(url);
        if (top.find() && items.size() > Integer.parseInt(top.group(1))) {
            items = items.subList(0, Integer.parseInt(top.group(1)));
        }
        JsonArray entries = new JsonArray();
        for (JsonObject n : items) {
            entries.add(entry(obj("d:Title", s(n, "title"), "d:Brief", s(n, "brief"),
                    "d:PublishingPageContent", s(n, "content"),
                    "d:ID", obj("@m:type", "Edm.Int32", "#text", s(n, "id")),
                    "d:Created", obj("@m:type", "Edm.DateTime", "#text", s(n, "created")),
                    "d:FileRef", folder + "Pages/news-" + s(n, "id") + ".aspx")).get("entry"));
        }
        return obj("feed", obj("entry", entries));
    }

    private static JsonObject entry(JsonObject properties) {
        return obj("entry", obj("content", obj("m:properties", properties)));
    }

    private static JsonObject newsItem(boolean en, String id) {
        for (JsonElement n : arr(data.get("news"), en ? "en" : "ar")) {
            if (s(n, "id").equals(id)) {
                return n.getAsJsonObject();
            }
        }
        return null;
    }

    /** A unit's state at the clock time: its working mode, status and seconds to the next change. */
    private static final class State {
        String unitStatus;
        String status;
        Integer secondsToChange;
    }

    // The data gives each unit a mode (ALLDAY, INTERVALS or EMERG_WORKING with its intervals) and
    // maybe a closure: with "to" it is an emergency for that time, without it a closure of unknown
    // end (since "from", if given).
    private static State state(JsonObject u) {
        State state = new State();
        int now = now();
        String mode = s(u, "mode");
        boolean allDay = mode.equals("ALLDAY");
        JsonObject closure = mode.equals("EMERG_WORKING") || !u.has("closure") ? null : u.getAsJsonObject("closure");
        if (mode.equals("EMERG_WORKING")) {
            state.unitStatus = mode;
        } else if (closure == null) {
            state.unitStatus = allDay ? "NORMAL_ALLDAY" : "NORMAL_INTERVALS";
        } else if (closure.has("to")) {
            state.unitStatus = allDay ? "EMERG_ALLDAY" : "EMERG_INTERVALS";
        } else {
            state.unitStatus = allDay ? "UNKNOWN_ALLDAY" : "UNKNOWN_INTERVAL";
        }
        boolean open = allDay;
        List<Integer> changes = new ArrayList<>();
        for (JsonElement interval : u.has("intervals") ? arr(u, "intervals") : new JsonArray()) {
            int from = seconds(interval.getAsJsonArray().get(0).getAsString());
            int to = seconds(interval.getAsJsonArray().get(1).getAsString());
            open |= within(now, from, to);
            changes.add(from);
            changes.add(to);
        }
        state.status = open ? "OPEN" : "CLOSED";
        if (closure != null) {
            Integer from = closure.has("from") ? seconds(s(closure, "from")) : null;
            if (closure.has("to")) {
                int to = seconds(s(closure, "to"));
                changes.add(from);
                changes.add(to);
                if (within(now, from, to)) {
                    state.status = "EMERG";
                }
            } else if (from == null || now >= from) {
                state.status = "UNKNOWN";
                changes.clear();
            } else {
                changes.add(from);
            }
        }
        for (int change : changes) {
            int until = Math.floorMod(change - now - 1, 86400) + 1;
            if (state.secondsToChange == null || until < state.secondsToChange) {
                state.secondsToChange = until;
            }
        }
        return state;
    }

    // A unit in brief, or with full set in full. A direction's density is Closed while the
    // unit is not open, else the level with the most votes.
    private static JsonObject unit(JsonObject u, boolean en, boolean full) {
        State state = state(u);
        JsonArray sides = arr(data.get("sides"), s(u, "city"));
        JsonArray directions = new JsonArray();
        for (JsonElement d : arr(u, "directions")) {
            JsonObject direction = obj("dir_code", s(d, "code"), "lat", d.getAsJsonObject().get("lat"),
                    "longt", d.getAsJsonObject().get("longt"));
            if (full) {
                int[] v = tally(u, d.getAsJsonObject());
                String density = !state.status.equals("OPEN") ? "density_closed"
                        : v[0] > 0 && v[0] >= v[1] && v[0] >= v[2] ? "density_high"
                        : v[1] > 0 && v[1] >= v[2] ? "density_medium" : "density_low";
                direction.addProperty("direction_from", sides.get(i(d, "from")).getAsJsonArray().get(en ? 1 : 0).getAsString());
                direction.addProperty("direction_to", sides.get(1 - i(d, "from")).getAsJsonArray().get(en ? 1 : 0).getAsString());
                direction.addProperty("density_name", message(density, en));
            }
            directions.add(direction);
        }
        JsonObject answer = obj("unit_code", i(u, "code"), "unit_name_ar", arr(u, "name").get(0),
                "unit_name_en", arr(u, "name").get(1), "type_code", i(u, "type"), "city_code", i(u, "city"),
                "direction", directions, "status", state.status);
        if (!full) {
            return answer;
        }
        answer.addProperty("unit_status", state.unitStatus);
        if (u.has("intervals")) {
            JsonArray normal = new JsonArray();
            for (JsonElement interval : arr(u, "intervals")) {
                normal.add(obj("date_from", amPm(interval.getAsJsonArray().get(0).getAsString()),
                        "date_to", amPm(interval.getAsJsonArray().get(1).getAsString())));
            }
            answer.add("date_normal", normal);
        }
        if (u.has("closure") && !state.unitStatus.equals("EMERG_WORKING")) {
            JsonObject closure = u.getAsJsonObject("closure");
            JsonObject emergency = obj("emerg_reason", text(closure, "reason", en));
            for (String end : new String[] {"from", "to"}) {
                if (closure.has(end)) {
                    emergency.addProperty("emerg_" + end, amPm(s(closure, end)));
                }
            }
            JsonArray emergencies = new JsonArray();
            emergencies.add(emergency);
            answer.add("date_emerg", emergencies);
        }
        if (state.secondsToChange != null && !state.unitStatus.equals("EMERG_WORKING")) {
            answer.addProperty("all_time_second", state.secondsToChange);
        }
        return answer;
    }

    // high, medium, low: the direction's counts in the data plus the density votes posted for it.
    private static int[] tally(JsonObject u, JsonObject direction) {
        JsonArray seed = arr(direction, "votes");
        int[] counts = {seed.get(0).getAsInt(), seed.get(1).getAsInt(), seed.get(2).getAsInt()};
        for (JsonObject v : votes) {
            if (i(v, "unit_code") == i(u, "code") && s(v, "dir_code").equals(s(direction, "code")) && i(v, "vote") <= 3) {
                counts[3 - i(v, "vote")]++;
            }
        }
        return counts;
    }

    private static JsonObject withTallies(JsonObject answer, JsonObject u, boolean en) {
        JsonArray unit = new JsonArray();
        int total = 0;
        for (JsonElement d : arr(u, "directions")) {
            int[] v = tally(u, d.getAsJsonObject());
            unit.add(obj("dir_code", s(d, "code"), "high", v[0], "medium", v[1], "low", v[2]));
            total += v[0] + v[1] + v[2];
        }
        answer.addProperty("user_msg", String.format(Locale.ENGLISH, message("votes_count", en), total));
        answer.add("unit", unit);
        return answer;
    }

    private static JsonArray announcements(int unitCode, boolean en) {
        JsonArray answer = new JsonArray();
        for (JsonElement a : data.getAsJsonArray("announcements")) {
            if (i(a, "unit") == unitCode) {
                JsonArray paragraphs = new JsonArray();
                for (JsonElement p : arr(a, "paragraphs").get(en ? 1 : 0).getAsJsonArray()) {
                    paragraphs.add(obj("pragraph", p));
                }
                answer.add(obj("annocment_code", s(a, "code"), "title", text(a, "title", en),
                        "annocment_pickup_count", i(a, "pickup_count"), "annocment_pragraphs", paragraphs));
            }
        }
        return answer;
    }

    private static JsonObject unitData(String code) {
        for (JsonElement u : data.getAsJsonArray("units")) {
            if (code != null && s(u, "code").equals(code.trim())) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonElement direction(JsonObject u, String code) {
        for (JsonElement d : arr(u, "directions")) {
            if (s(d, "code").equals(code)) {
                return d;
            }
        }
        return null;
    }

    private static boolean takes(JsonObject u, int vehicleType) {
        for (JsonElement t : arr(u, "vehicle_types")) {
            if (t.getAsInt() == vehicleType) {
                return true;
            }
        }
        return false;
    }

    // A JSON object of key, value pairs (texts, numbers or JSON elements).
    private static JsonObject obj(Object... pairs) {
        JsonObject answer = new JsonObject();
        for (int k = 0; k < pairs.length; k += 2) {
            Object value = pairs[k + 1];
            answer.add((String) pairs[k], value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        }
        return answer;
    }

    private static String s(JsonElement holder, String key) {
        return holder.getAsJsonObject().get(key).getAsString();
    }

    private static int i(JsonElement holder, String key) {
        return holder.getAsJsonObject().get(key).getAsInt();
    }

    private static JsonArray arr(JsonElement holder, String key) {
        return holder.getAsJsonObject().getAsJsonArray(key);
    }

    // A ["ar", "en"] pair under key, in the asked language.
    private static String text(JsonElement holder, String key, boolean en) {
        return arr(holder, key).get(en ? 1 : 0).getAsString();
    }

    private static String message(String key, boolean en) {
        return text(data.get("messages"), key, en);
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static int now() {
        String fixed = System.getProperty("server.time");
        return (fixed != null ? LocalTime.parse(fixed) : LocalTime.now(zone)).toSecondOfDay();
    }

    private static int seconds(String hhmm) {
        return LocalTime.parse(hhmm).toSecondOfDay();
    }

    private static boolean within(int now, int from, int to) {
        return from <= to ? now >= from && now < to : now >= from || now < to;
    }

    private static String amPm(String hhmm) {
        return LocalTime.parse(hhmm).format(AM_PM);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> answer = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                answer.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return answer;
    }

    // A small one-colour PNG per news item.
    private static byte[] png(int id) throws IOException {
        int width = 64, height = 40;
        int rgb = Math.floorMod(0x2a6f97 + id * 0x3d2b19, 0x1000000);
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                out.write(0);
                for (int x = 0; x < width; x++) {
                    out.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] content) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(content);
        png.write(ByteBuffer.allocate(4).putInt(content.length).array());
        png.write(name);
        png.write(content);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
