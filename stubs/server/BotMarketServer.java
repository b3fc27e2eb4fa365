/*
 * A small local replacement for the bot-market server the app talks to, for runs and tests: an HTTP
 * server on 127.0.0.1 that holds categories, bots, ratings, reviews, reports and images in memory,
 * seeded from seed.json, and answers every request from that data.
 */
package server;

import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_INTERNAL_ERROR;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_OK;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the URL config and the endpoints it names. Bots are held as the JSON objects that
 * Bot(JSONObject) reads, plus "cd", the creation time in epoch ms that the recent ordering uses.
 * Ratings are kept per bot and user; a bot's "r" is the mean of all its ratings and "rc" their
 * count, and the seed's "r" and "rc" already include the seed reviews.
 */
public final class BotMarketServer {
    public static final String CONFIG_PATH = "server/bb/urls";
    /**
     * Bots per page of a list request that carries "p".
     */
    public static final int PAGE_SIZE = 10;
    /**
     * The "t" values of the list request: most downloads, newest, best rated, user-submitted only.
     */
    public static final String ORDER_POPULAR = "popular";
    public static final String ORDER_RECENT = "recent";
    public static final String ORDER_TOP = "top";
    public static final String ORDER_USER = "user";

    private final HttpServer httpServer;
    private final String baseUrl;
    private final JSONArray categories;
    private final List<JSONObject> bots = new ArrayList<>();
    /**
     * Bot id to user id to {r, un, ud, um, up}.
     */
    private final Map<String, Map<String, JSONObject>> ratings = new HashMap<>();
    /**
     * Bot id to the sum of all its ratings, so "r" can be kept as sum / "rc".
     */
    private final Map<String, Double> ratingSums = new HashMap<>();
    private final Map<String, BufferedImage> images = new HashMap<>();
    private final List<JSONObject> reports = new ArrayList<>();
    private final List<JSONObject> userReports = new ArrayList<>();
    private long idCounter;

    private BotMarketServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        try {
            JSONObject seed = new JSONObject(readSeed());
            categories = seed.getJSONArray("categories");
            JSONArray seedBots = seed.getJSONArray("bots");
            for (int i = 0; i < seedBots.length(); i++) {
                JSONObject bot = seedBots.getJSONObject(i);
                bots.add(bot);
                ratingSums.put(bot.getString("id"), bot.optDouble("r", 0) * bot.optInt("rc", 0));
                ratings.put(bot.getString("id"), new LinkedHashMap<String, JSONObject>());
                String imageId = bot.optString("image_fs_id", "");
                if (imageId.length() > 0) {
                    images.put(imageId, drawIcon(imageId));
                }
            }
            JSONArray seedReviews = seed.getJSONArray("reviews");
            for (int i = 0; i < seedReviews.length(); i++) {
                // What is left after taking out the bot and user ids is the served {r, un, ud, um, up}.
                JSONObject review = seedReviews.getJSONObject(i);
                String uid = (String) review.remove("uid");
                ratings.get(review.remove("id")).put(uid, review);
            }
        } catch (JSONException e) {
            throw new IOException("seed.json is not readable", e);
        }
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        baseUrl = "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/";
        httpServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
        httpServer.start();
    }

    /**
     * Starts a server on the given port of 127.0.0.1; 0 takes any free port.
     */
    public static BotMarketServer start(int port) throws IOException {
        return new BotMarketServer(port);
    }

    /**
     * For example "http://127.0.0.1:8080/".
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The URL that BotBoxUrlFetcher.serverUrl is set to.
     */
    public String getConfigUrl() {
        return baseUrl + CONFIG_PATH;
    }

    public void stop() {
        httpServer.stop(0);
    }

    /**
     * Starts the server on the port given as the first argument (8080 when none) and prints the
     * config URL.
     */
    public static void main(String[] args) throws IOException {
        BotMarketServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.getConfigUrl());
    }

    private static String readSeed() throws IOException {
        try (InputStream in = BotMarketServer.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IOException("server/seed.json is not on the class path");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private synchronized void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            byte[] body = exchange.getRequestBody().readAllBytes();
            // The multipart boundary is case-sensitive, so only the copy used for the type checks
            // is lower-cased.
            String header = exchange.getRequestHeaders().getFirst("Content-Type");
            String contentType = header == null ? "" : header.toLowerCase(Locale.ROOT);
            Map<String, String> params = parseParams(exchange.getRequestURI().getRawQuery());
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parseParams(new String(body, StandardCharsets.UTF_8)));
            }
            switch (path) {
                case CONFIG_PATH:
                    sendJson(exchange, HTTP_OK, config().toString());
                    break;
                case "categories":
                    sendJson(exchange, HTTP_OK, categories.toString());
                    break;
                case "bots":
                    listBots(exchange, params);
                    break;
                case "search":
                    search(exchange, params);
                    break;
                case "rating":
                    rate(exchange, params);
                    break;
                case "reviews":
                    reviews(exchange, params);
                    break;
                case "report":
                    report(exchange, params);
                    break;
                case "download":
                    download(exchange, params);
                    break;
                case "user":
                    userReport(exchange, params, contentType, body);
                    break;
                case "submit":
                    if (contentType.startsWith("multipart/")) {
                        uploadIcon(exchange, header, body);
                    } else {
                        submit(exchange, params, body);
                    }
                    break;
                case "image":
                    image(exchange, params);
                    break;
                default:
                    sendError(exchange, HTTP_NOT_FOUND, "no such path: /" + path);
            }
        } catch (JSONException e) {
            sendError(exchange, HTTP_BAD_REQUEST, e.getMessage());
        } catch (RuntimeException e) {
            sendError(exchange, HTTP_INTERNAL_ERROR, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /**
     * Each key of BotBoxUrlFetcher.fetch pointing at this server.
     */
    private JSONObject config() throws JSONException {
        String[] keysAndPaths = {"pr", "rating", "md", "download", "ul", "submit", "ecl", "categories", "olu", "bots",
                "earo", "report", "o", "user", "oir", "image", "ocr", "reviews", "seq", "search"};
        JSONObject config = new JSONObject();
        for (int i = 0; i < keysAndPaths.length; i += 2) {
            config.put(keysAndPaths[i], baseUrl + keysAndPaths[i + 1]);
        }
        return config;
    }

    /**
     * Filters by "ids", "ct", "pn" and "ec=true", orders by "t" (most downloads when absent) and,
     * when "p" is given, answers page p (0-based) of PAGE_SIZE bots.
     */
    private void listBots(HttpExchange exchange, Map<String, String> params) throws IOException, JSONException {
        String order = params.get("t");
        Comparator<JSONObject> comparator;
        if (order == null || order.isEmpty() || ORDER_POPULAR.equals(order)) {
            comparator = byNumber("d");
        } else if (ORDER_RECENT.equals(order) || ORDER_USER.equals(order)) {
            comparator = byNumber("cd");
        } else if (ORDER_TOP.equals(order)) {
            comparator = byNumber("r").thenComparing(byNumber("rc"));
        } else {
            sendError(exchange, HTTP_BAD_REQUEST, "unknown order t=" + order);
            return;
        }
        Set<String> ids = null;
        if (params.containsKey("ids")) {
            ids = new HashSet<>(Arrays.asList(params.get("ids").split(",")));
        }
        String category = params.get("ct");
        String platform = params.get("pn");
        boolean editorsChoice = "true".equals(params.get("ec"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject bot : bots) {
            if ((ids == null || ids.contains(bot.optString("id")))
                    && (category == null || category.isEmpty() || contains(bot.optJSONArray("ct"), null, category))
                    && (platform == null || platform.isEmpty() || contains(bot.optJSONArray("platforms"), "pn", platform))
                    && (!editorsChoice || "true".equals(bot.optString("ec")))
                    && (!ORDER_USER.equals(order) || "true".equals(bot.optString("iut")))) {
                found.add(bot);
            }
        }
        Collections.sort(found, comparator);
        String page = params.get("p");
        if (page != null) {
            int from = (int) number(page) * PAGE_SIZE;
            found = from < 0 || from >= found.size()
                    ? new ArrayList<JSONObject>()
                    : found.subList(from, Math.min(from + PAGE_SIZE, found.size()));
        }
        sendItems(exchange, found);
    }

    /**
     * Bots whose name, text or tag holds "q" in any case, most downloaded first.
     */
    private void search(HttpExchange exchange, Map<String, String> params) throws IOException, JSONException {
        String query = params.get("q");
        if (query == null) {
            sendError(exchange, HTTP_BAD_REQUEST, "q missing");
            return;
        }
        query = query.trim().toLowerCase(Locale.ROOT);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject bot : bots) {
            String haystack = (bot.optString("n") + "\n" + bot.optString("c") + "\n" + bot.optString("tag")).toLowerCase(Locale.ROOT);
            if (haystack.contains(query)) {
                found.add(bot);
            }
        }
        Collections.sort(found, byNumber("d"));
        sendItems(exchange, found);
    }

    /**
     * Without "ra", answers the user's rating of the bot ({} when none). With "ra", first stores
     * that rating and the review ("um", "up", "un") in place of the user's earlier one and updates
     * the bot's "r" and "rc".
     */
    private void rate(HttpExchange exchange, Map<String, String> params) throws IOException, JSONException {
        JSONObject bot = findBot(params.get("id"));
        String uid = params.get("uid");
        if (bot == null || uid == null || uid.isEmpty()) {
            sendError(exchange, bot == null ? HTTP_NOT_FOUND : HTTP_BAD_REQUEST, bot == null ? "unknown bot id: " + params.get("id") : "uid missing");
            return;
        }
        String id = bot.getString("id");
        Map<String, JSONObject> botRatings = ratings.get(id);
        if (params.containsKey("ra")) {
            double rating = number(params.get("ra"));
            if (!(rating >= 0 && rating <= 5)) {
                sendError(exchange, HTTP_BAD_REQUEST, "ra must be a number from 0 to 5: " + params.get("ra"));
                return;
            }
            JSONObject review = new JSONObject().put("r", rating).put("un", valueOrEmpty(params.get("un")))
                    .put("ud", System.currentTimeMillis()).put("um", valueOrEmpty(params.get("um")))
                    .put("up", valueOrEmpty(params.get("up")));
            JSONObject earlier = botRatings.put(uid, review);
            double sum = ratingSums.get(id) + rating;
            int count = bot.optInt("rc", 0);
            if (earlier != null) {
                sum -= earlier.optDouble("r", 0);
            } else {
                count++;
            }
            ratingSums.put(id, sum);
            bot.put("rc", count);
            bot.put("r", Math.round(sum / count * 100) / 100.0);
        }
        JSONObject answer = new JSONObject();
        JSONObject own = botRatings.get(uid);
        if (own != null) {
            answer.put("r", own.getDouble("r"));
            answer.put("review", new JSONObject().put("um", own.optString("um")).toString());
        }
        sendJson(exchange, HTTP_OK, answer.toString());
    }

    /**
     * All ratings of bot "id" as {r, un, ud, um, up}, newest first.
     */
    private void reviews(HttpExchange exchange, Map<String, String> params) throws IOException {
        Map<String, JSONObject> botRatings = ratings.get(valueOrEmpty(params.get("id")));
        if (botRatings == null) {
            sendError(exchange, HTTP_NOT_FOUND, "unknown bot id: " + params.get("id"));
            return;
        }
        List<JSONObject> sorted = new ArrayList<>(botRatings.values());
        Collections.sort(sorted, byNumber("ud"));
        sendJson(exchange, HTTP_OK, new JSONArray(sorted).toString());
    }

    /**
     * Keeps a report of bot "i" with reason "re" (which the app sends URL-encoded once more) and
     * answers how many reports that bot has.
     */
    private void report(HttpExchange exchange, Map<String, String> params) throws IOException, JSONException {
        JSONObject bot = findBot(params.get("i"));
        String reason = params.get("re");
        if (bot == null || reason == null) {
            sendError(exchange, bot == null ? HTTP_NOT_FOUND : HTTP_BAD_REQUEST, bot == null ? "unknown bot id: " + params.get("i") : "re missing");
            return;
        }
        JSONObject report = new JSONObject();
        report.put("i", bot.getString("id"));
        report.put("re", decode(reason));
        report.put("ud", System.currentTimeMillis());
        reports.add(report);
        int count = 0;
        for (JSONObject each : reports) {
            if (each.getString("i").equals(bot.getString("id"))) {
                count++;
            }
        }
        sendJson(exchange, HTTP_OK, new JSONObject().put("i", bot.getString("id")).put("n", count).toString());
    }

    /**
     * Counts one more download of bot "i" and answers the new count.
     */
    private void download(HttpExchange exchange, Map<String, String> params) throws IOException, JSONException {
        JSONObject bot = findBot(params.get("i"));
        if (bot == null) {
            sendError(exchange, HTTP_NOT_FOUND, "unknown bot id: " + params.get("i"));
            return;
        }
        bot.put("d", bot.optInt("d", 0) + 1);
        sendJson(exchange, HTTP_OK, new JSONObject().put("i", bot.getString("id")).put("d", bot.getInt("d")).toString());
    }

    /**
     * Keeps the device and user report as sent (params, or a JSON body) and answers how many are
     * kept.
     */
    private void userReport(HttpExchange exchange, Map<String, String> params, String contentType, byte[] body) throws IOException, JSONException {
        JSONObject kept = contentType.startsWith("application/json")
                ? new JSONObject(new String(body, StandardCharsets.UTF_8))
                : new JSONObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            kept.put(entry.getKey(), entry.getValue());
        }
        userReports.add(kept);
        sendJson(exchange, HTTP_OK, new JSONObject().put("n", userReports.size()).toString());
    }

    /**
     * Stores a user-submitted bot from the JSON body and answers {"id": new id}, or {"e": reason}
     * when a field the form requires is missing or names an unknown category.
     */
    private void submit(HttpExchange exchange, Map<String, String> params, byte[] body) throws IOException, JSONException {
        JSONObject form = new JSONObject(new String(body, StandardCharsets.UTF_8));
        String missing = null;
        for (String key : new String[]{"n", "cn", "c", "tag"}) {
            if (missing == null && form.optString(key, "").trim().isEmpty()) {
                missing = key + " missing";
            }
        }
        JSONArray categoryKeys = form.optJSONArray("ct");
        if (missing == null && (categoryKeys == null || categoryKeys.length() == 0)) {
            missing = "ct missing";
        }
        for (int i = 0; missing == null && i < categoryKeys.length(); i++) {
            if (!contains(categories, "ct", categoryKeys.optString(i))) {
                missing = "unknown category " + categoryKeys.optString(i);
            }
        }
        // Only platforms with a name and a link are kept.
        JSONArray platforms = new JSONArray();
        JSONArray sent = form.optJSONArray("platforms");
        for (int i = 0; sent != null && i < sent.length(); i++) {
            JSONObject platform = sent.optJSONObject(i);
            if (platform != null && !platform.optString("pn", "").isEmpty() && !platform.optString("pl", "").isEmpty()) {
                platforms.put(new JSONObject().put("pn", platform.getString("pn")).put("pl", platform.getString("pl")));
            }
        }
        if (missing == null && platforms.length() == 0) {
            missing = "platforms missing";
        }
        if (missing != null) {
            sendJson(exchange, HTTP_OK, errorJson(missing));
            return;
        }
        String id = newId();
        JSONObject bot = new JSONObject().put("id", id).put("n", form.getString("n").trim()).put("c", form.getString("c"))
                .put("ln", "").put("cn", form.getString("cn").trim())
                .put("uid", form.optString("uid", valueOrEmpty(params.get("uid")))).put("ui", form.optString("ui", ""))
                .put("r", 0).put("rc", 0).put("d", 0).put("iut", "true").put("ec", "false").put("ct", categoryKeys)
                .put("tag", form.getString("tag").trim()).put("url", platforms.getJSONObject(0).getString("pl"))
                .put("url_icon", "").put("platforms", platforms).put("image_fs_id", "")
                .put("cd", System.currentTimeMillis());
        bots.add(bot);
        ratings.put(id, new LinkedHashMap<String, JSONObject>());
        ratingSums.put(id, 0.0);
        sendJson(exchange, HTTP_OK, new JSONObject().put("id", id).toString());
    }

    /**
     * Reads the "icon_image" part, a JSON text {id, image (Base64), type}, stores the image under
     * a new image id and makes it the bot's "image_fs_id".
     */
    private void uploadIcon(HttpExchange exchange, String contentType, byte[] body) throws IOException, JSONException {
        String part = multipartPart(contentType, body, "icon_image");
        if (part == null || part.trim().isEmpty()) {
            sendJson(exchange, HTTP_OK, errorJson(part == null ? "icon_image missing" : "icon_image is empty"));
            return;
        }
        JSONObject icon = new JSONObject(part);
        JSONObject bot = findBot(icon.optString("id"));
        if (bot == null) {
            sendJson(exchange, HTTP_OK, errorJson("unknown bot id: " + icon.optString("id")));
            return;
        }
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(icon.optString("image"))));
        } catch (IllegalArgumentException e) {
            image = null;
        }
        if (image == null) {
            sendJson(exchange, HTTP_OK, errorJson("image is not a readable " + icon.optString("type", "image")));
            return;
        }
        String imageId = newId();
        images.put(imageId, image);
        bot.put("image_fs_id", imageId);
        sendJson(exchange, HTTP_OK, new JSONObject().put("id", bot.getString("id")).put("image_fs_id", imageId).toString());
    }

    /**
     * Answers image "b" as PNG, scaled to "w" x "h" when both are given.
     */
    private void image(HttpExchange exchange, Map<String, String> params) throws IOException {
        BufferedImage image = images.get(valueOrEmpty(params.get("b")));
        if (image == null) {
            sendError(exchange, HTTP_NOT_FOUND, "unknown image: " + params.get("b"));
            return;
        }
        int width = (int) number(params.get("w"));
        int height = (int) number(params.get("h"));
        if (width > 0 && height > 0 && width <= 2048 && height <= 2048) {
            BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = scaled.createGraphics();
            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            graphics.drawImage(image, 0, 0, width, height, null);
            graphics.dispose();
            image = scaled;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, HTTP_OK, "image/png", png.toByteArray());
    }

    /**
     * A 96 px icon: a rounded square whose colour follows the image id.
     */
    private static BufferedImage drawIcon(String imageId) {
        int hash = imageId.hashCode();
        Color background = Color.getHSBColor((hash & 0xff) / 255f, 0.55f, 0.85f);
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setColor(background);
        graphics.fillRoundRect(0, 0, 96, 96, 24, 24);
        graphics.dispose();
        return image;
    }

    private void sendItems(HttpExchange exchange, List<JSONObject> items) throws IOException, JSONException {
        sendJson(exchange, HTTP_OK, new JSONObject().put("it", new JSONArray(items)).toString());
    }

    private JSONObject findBot(String id) {
        for (JSONObject bot : bots) {
            if (bot.optString("id").equals(id)) {
                return bot;
            }
        }
        return null;
    }

    private String newId() {
        return String.format(Locale.ROOT, "%08x%016x", System.currentTimeMillis() / 1000, ++idCounter);
    }

    /**
     * Largest value first.
     */
    private static Comparator<JSONObject> byNumber(final String key) {
        return new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject first, JSONObject second) {
                return Double.compare(second.optDouble(key, 0), first.optDouble(key, 0));
            }
        };
    }

    /**
     * Whether the array holds the value, itself or (with a key) as that key of an object.
     */
    private static boolean contains(JSONArray array, String key, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            String item = key == null ? array.optString(i) : object == null ? null : object.optString(key);
            if (value.equals(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * NaN when the text is not a number; a cast of NaN to int gives 0.
     */
    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException | NullPointerException e) {
            return Double.NaN;
        }
    }

    private static String valueOrEmpty(String value) {
        return value == null ? "" : value;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * Parses "k=v&k2=v2&" (a query string or a form body); empty pieces are skipped.
     */
    private static Map<String, String> parseParams(String encoded) {
        Map<String, String> params = new LinkedHashMap<>();
        if (encoded == null) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            params.put(decode(key), equals < 0 ? "" : decode(pair.substring(equals + 1)));
        }
        return params;
    }

    /**
     * The content of the multipart part with the given name, or null when there is none.
     */
    private static String multipartPart(String contentType, byte[] body, String name) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = contentType.substring(at + "boundary=".length()).split(";")[0].replace("\"", "").trim();
        // ISO-8859-1 maps each byte to one char, so the part's bytes survive the split.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0 || !part.substring(0, headersEnd).toLowerCase(Locale.ROOT).contains("name=\"" + name + "\"")) {
                continue;
            }
            String content = part.substring(headersEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            return new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }
        return null;
    }

    private static String errorJson(String reason) {
        return "{\"e\":" + JSONObject.quote(reason) + "}";
    }

    private static void sendError(HttpExchange exchange, int status, String reason) throws IOException {
        sendJson(exchange, status, errorJson(reason));
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] content) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, content.length);
        OutputStream out = exchange.getResponseBody();
        out.write(content);
        out.close();
    }
}
