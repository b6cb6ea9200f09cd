/*
 * Stands in for the backend server the app talks to: every endpoint of HaccpWebService and of the
 * core BaseService, answered from the data in data.json beside this file (users, user groups, task
 * templates, measurements, waiting targets, devices); it also stands in for the update server
 * whose listing of published APKs VersionUpdateWorker reads (GET /android/<app name>/).
 * Every REST request must carry the account of data.json in the X-Account header, as the app's
 * NorvolinRestClient sends it from the connection settings; any other account gets 401.
 * Times are UTC; a task template's times of day become today's task times.
 * Data sent to it is kept in memory only. Run alone: java server.StandInServer [port] [data file].
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers each HTTP request in one synchronized handler, so requests and the calls stored and
 * publish never interleave on the single JsonObject read from the data file, which stores change
 * in place. A path under android/ is answered as an update listing before the account check, so it
 * needs no header. Other requests are matched on method and path (query ignored), first against
 * the per-user pattern, then as exact strings, and anything unmatched gets 404. A
 * RuntimeException, such as a body that is not the expected JSON or a missing field, becomes 400
 * with the exception text. Today's tasks are built from deep copies of the templates, so serving
 * them leaves the stored templates unchanged.
 */
public final class StandInServer {
    public static final String ACCOUNT_HEADER = "X-Account";
    private static final String JSON = "application/json; charset=utf-8";
    private static final Pattern USER_PATH = Pattern.compile("rest/v1/mobile/haccp2/users/(\\d+)/(tasks|tasks/view/idname|targets/waiting)");
    private static final Pattern LISTING_PATH = Pattern.compile("android/([^/]+)/");

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final HttpServer http;

    /**
     * Serves on the loopback interface; port 0 takes any free port (see getBaseUrl).
     */
    public StandInServer(int port, Path dataFile) throws IOException {
        data = gson.fromJson(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8), JsonObject.class);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Started from the project's root with its own data file.
     */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port, Paths.get("stubs/server/data.json"));
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json"));
        System.out.println("Server address " + server.getBaseUrl() + ", account " + server.getAccount());
    }

    /**
     * The server address to enter in the app's connection settings.
     */
    public String getBaseUrl() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public String getAccount() {
        return data.get("account").getAsString();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * A copy of a list of the stored data, as it stands with what was sent to the server.
     */
    public synchronized JsonArray stored(String name) {
        return array(name).deepCopy();
    }

    /**
     * Publishes one more version of the app in the update listing.
     */
    public synchronized void publish(String app, String version) {
        data.getAsJsonObject("published").getAsJsonArray(app).add(version);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            String body = new String(readAll(exchange), StandardCharsets.UTF_8);
            Matcher listing = LISTING_PATH.matcher(path);
            if (listing.matches()) {
                listing(exchange, listing.group(1));
            } else if (!getAccount().equals(exchange.getRequestHeaders().getFirst(ACCOUNT_HEADER))) {
                send(exchange, 401, JSON, "");
            } else {
                route(exchange, exchange.getRequestMethod() + " " + path, body);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e));
        }
    }

    private void route(HttpExchange exchange, String request, String body) throws IOException {
        Matcher userPath = USER_PATH.matcher(request.substring(request.indexOf(' ') + 1));
        if (request.startsWith("GET ") && userPath.matches()) {
            JsonObject user = find(array("users"), "id", Integer.parseInt(userPath.group(1)));
            if (user == null) {
                send(exchange, 404, JSON, "");
            } else if (userPath.group(2).equals("tasks")) {
                sendJson(exchange, todayTasks(user));
            } else if (userPath.group(2).equals("tasks/view/idname")) {
                JsonArray view = new JsonArray();
                for (JsonObject template : templatesOf(user)) {
                    view.add(idName(template));
                }
                sendJson(exchange, view);
            } else {
                sendJson(exchange, select(array("waitingTargets"), waiting -> !waiting.get("resolved").getAsBoolean()
                        && templateOf(user, waiting.get("task").getAsInt()) != null));
            }
            return;
        }
        switch (request) {
            case "GET rest/v1/mobile/users": {
                JsonArray users = new JsonArray();
                for (JsonElement user : array("users")) {
                    JsonObject accountUser = idName(user.getAsJsonObject());
                    accountUser.add("pin", user.getAsJsonObject().get("pin"));
                    users.add(accountUser);
                }
                sendJson(exchange, users);
                break;
            }
            case "GET rest/v1/mobile/haccp2/users":
                sendJson(exchange, array("users"));
                break;
            case "POST rest/v2/mobile/devices": {
                JsonObject device = gson.fromJson(body, JsonObject.class);
                if (device == null || !device.has("deviceId")) {
                    send(exchange, 400, JSON, "");
                } else {
                    store("devices", "deviceId", device);
                    sendJson(exchange, device.get("deviceId"));
                }
                break;
            }
            case "POST rest/v1/mobile/haccp2/measurements":
                sendJson(exchange, storeAll("measurements", body, this::isKnownMeasurement));
                break;
            case "POST rest/v1/mobile/haccp2/measurements/filtered": {
                JsonObject filter = gson.fromJson(body, JsonObject.class);
                String start = filter.has("start") && !filter.get("start").isJsonNull() ? filter.get("start").getAsString() : "";
                sendJson(exchange, select(array("measurements"), measurement ->
                        filter.getAsJsonArray("tasks").contains(measurement.get("task"))
                                && filter.getAsJsonArray("targets").contains(measurement.get("target"))
                                && filter.getAsJsonArray("actions").contains(measurement.get("action"))
                                && measurement.get("timestamp").getAsString().compareTo(start) >= 0));
                break;
            }
            case "POST rest/v1/mobile/haccp2/targets/waiting/save":
                sendJson(exchange, storeAll("waitingTargets", body, waiting -> template(waiting.get("task").getAsInt()) != null));
                break;
            case "POST rest/v1/mobile/haccp2/targets/waiting/resolve": {
                JsonArray resolved = new JsonArray();
                for (JsonElement sent : gson.fromJson(body, JsonArray.class)) {
                    JsonObject stored = find(array("waitingTargets"), "id", sent.getAsJsonObject().get("id").getAsString());
                    if (stored != null) {
                        stored.addProperty("resolved", true);
                        resolved.add(stored.get("id"));
                    }
                }
                sendJson(exchange, resolved);
                break;
            }
            default:
                send(exchange, 404, JSON, "");
        }
    }

    /**
     * The user's templates for today's weekday as tasks (the template's id as their source): today's
     * times, user groups, limits with their actions, and the done and deviation states of today's
     * measurements.
     */
    private JsonArray todayTasks(JsonObject user) {
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        JsonArray tasks = new JsonArray();
        for (JsonObject template : templatesOf(user)) {
            if (template.has("weekdays") && !template.getAsJsonArray("weekdays").contains(gson.toJsonTree(today.getDayOfWeek().getValue()))) {
                continue;
            }
            JsonObject task = template.deepCopy();
            task.remove("weekdays");
            task.add("sourceTaskId", template.get("id"));
            boolean allDay = template.has("allDay") && template.get("allDay").getAsBoolean();
            task.addProperty("startTime", today + "T" + (allDay ? "00:00" : template.get("startTime").getAsString()) + ":00Z");
            task.addProperty("endTime", today + "T" + (allDay ? "23:59:59" : template.get("endTime").getAsString() + ":00") + "Z");
            if (task.has("reminder")) {
                JsonObject reminder = task.getAsJsonObject("reminder");
                reminder.addProperty("time", today + "T" + reminder.get("time").getAsString() + ":00Z");
            }
            JsonArray groups = new JsonArray();
            for (JsonElement groupId : template.getAsJsonArray("userGroups")) {
                groups.add(find(array("userGroups"), "id", groupId.getAsInt()));
            }
            task.add("userGroups", groups);
            List<JsonObject> measured = select(array("measurements"), measurement ->
                    measurement.get("task").getAsInt() == template.get("id").getAsInt()
                            && measurement.get("timestamp").getAsString().startsWith(today.toString()));
            int actions = task.getAsJsonArray("actions").size();
            int finishedTargets = 0;
            int startedTargets = 0;
            for (JsonElement element : task.getAsJsonArray("targets")) {
                JsonObject target = element.getAsJsonObject();
                for (JsonElement limit : target.getAsJsonArray("limits")) {
                    JsonObject limitObject = limit.getAsJsonObject();
                    limitObject.add("action", find(task.getAsJsonArray("actions"), "id", limitObject.get("action").getAsInt()));
                }
                long done = measured.stream()
                        .filter(measurement -> measurement.get("target").getAsInt() == target.get("id").getAsInt())
                        .map(measurement -> measurement.get("action")).distinct().count();
                String doneStatus = done == 0 ? "UNDONE" : done >= actions ? "FINISHED" : "IN_PROGRESS";
                target.addProperty("doneStatus", doneStatus);
                finishedTargets += done >= actions ? 1 : 0;
                startedTargets += done > 0 ? 1 : 0;
            }
            int targets = task.getAsJsonArray("targets").size();
            task.addProperty("doneStatus", startedTargets == 0 ? "UNDONE" : finishedTargets == targets ? "FINISHED" : "IN_PROGRESS");
            task.addProperty("deviationStatus", measured.stream().anyMatch(m -> m.get("deviation").getAsBoolean()) ? "DEVIATION" : "NONE");
            tasks.add(task);
        }
        return tasks;
    }

    /**
     * A measurement is taken only for a task template's own target and action.
     */
    private boolean isKnownMeasurement(JsonObject measurement) {
        JsonObject template = template(measurement.get("task").getAsInt());
        return template != null
                && find(template.getAsJsonArray("targets"), "id", measurement.get("target").getAsInt()) != null
                && find(template.getAsJsonArray("actions"), "id", measurement.get("action").getAsInt()) != null;
    }

    /**
     * Stores the accepted objects of the body's list, each replacing a stored one with its id, and
     * answers their ids.
     */
    private JsonArray storeAll(String name, String body, Predicate<JsonObject> accepted) {
        JsonArray ids = new JsonArray();
        for (JsonElement element : gson.fromJson(body, JsonArray.class)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("id") && accepted.test(object)) {
                store(name, "id", object);
                ids.add(object.get("id"));
            }
        }
        return ids;
    }

    private void store(String name, String idField, JsonObject object) {
        JsonArray stored = array(name);
        JsonObject old = find(stored, idField, object.get(idField));
        if (old != null) {
            stored.remove(old);
        }
        stored.add(object);
    }

    private List<JsonObject> templatesOf(JsonObject user) {
        return select(array("taskTemplates"), template -> {
            for (JsonElement group : user.getAsJsonArray("userGroups")) {
                if (template.getAsJsonArray("userGroups").contains(group)) {
                    return true;
                }
            }
            return false;
        });
    }

    private JsonObject templateOf(JsonObject user, int taskId) {
        return templatesOf(user).stream().filter(template -> template.get("id").getAsInt() == taskId).findFirst().orElse(null);
    }

    private JsonObject template(int taskId) {
        return find(array("taskTemplates"), "id", taskId);
    }

    private static JsonObject idName(JsonObject object) {
        JsonObject idName = new JsonObject();
        idName.add("id", object.get("id"));
        idName.add("name", object.get("name"));
        return idName;
    }

    private JsonArray array(String name) {
        return data.getAsJsonArray(name);
    }

    private JsonObject find(JsonArray array, String field, Object value) {
        JsonElement wanted = value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value);
        List<JsonObject> found = select(array, object -> wanted.equals(object.get(field)));
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<JsonObject> select(JsonArray array, Predicate<JsonObject> predicate) {
        List<JsonObject> selected = new ArrayList<>();
        for (JsonElement element : array) {
            if (predicate.test(element.getAsJsonObject())) {
                selected.add(element.getAsJsonObject());
            }
        }
        return selected;
    }

    private void listing(HttpExchange exchange, String app) throws IOException {
        JsonObject published = data.getAsJsonObject("published");
        if (!published.has(app)) {
            send(exchange, 404, "text/html", "");
            return;
        }
        StringBuilder page = new StringBuilder("<html><body><h1>Index of /android/" + app + "/</h1>\n");
        for (JsonElement version : published.getAsJsonArray(app)) {
            String file = app + "-" + version.getAsString().replace('.', '_') + ".apk";
            page.append("<a href=\"").append(file).append("\">").append(file).append("</a><br>\n");
        }
        send(exchange, 200, "text/html", page.append("</body></html>").toString());
    }

    private void sendJson(HttpExchange exchange, Object answer) throws IOException {
        send(exchange, 200, JSON, gson.toJson(answer));
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        return exchange.getRequestBody().readAllBytes();
    }

    private static void send(HttpExchange exchange, int code, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
