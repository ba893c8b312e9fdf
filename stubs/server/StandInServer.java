/*
 * Answers the app's API calls from in-memory maps and lists, so all accounts, works, photos,
 * written characters and orders are lost when the process ends, and stop deletes uploaded files.
 * Each request goes through handle, which serves stored files and drawn pictures directly and
 * passes everything else to api. The api method looks up the route, asks for a known token on all
 * but the login routes, and wraps the endpoint's result or Refusal in a message, status and data
 * envelope. Because api is synchronized, no two endpoints run at once, and start must run before
 * any request.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.stream.Collectors;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend servers (the five hosts that its repos name), which can't be had
 * here: one small server on the JDK's HTTP server, on the loopback address only, serving every
 * endpoint under one /api/ root whatever the host. It keeps everything in memory and uploaded
 * files in a temporary folder. A phone code is written to its log in place of an SMS. It never
 * makes anyone VIP by itself: orders stay unpaid, and only a test's own call to grantVip grants it.
 * The app reaches it through the JVM setting writeshow.baseUrl (see RetrofitHelper).
 */
public final class StandInServer {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * A fixed app id that goes into every WeChat pay answer, whatever app asks.
     */
    private static final String WX_APP_ID = "WECHAT_APP_ID_PLACEHOLDER";

    /** One user; the JSON of UserInfo. The VIP record goes beside it in UserInfoBean. */
    static final class User {
        int id;
        String name;
        String openId;
        String unionId;
        String avatar;
        String phone;
        Integer type;
        Integer status = 0;
        String lastLoginDate;
        String createDate;
        String updateDate;
        Integer isAdmin = 0;
        transient Map<String, Object> vip;
    }

    /** A work or a folder; the JSON of ResultBean. parentId null = at the root. */
    static final class Work {
        String createDate;
        Integer deleted = 0;
        Integer id;
        String name;
        String pictureKey;
        String pictureUrl;
        Integer type;
        String updateDate;
        Integer userId;
        String userName;
        String videoKey;
        String videoUrl;
        Boolean showMenu = false;
        Integer parentId;
        Integer isFolder;
    }

    private static final class Captcha {
        String phone;
        String code;
        LocalDateTime expires;
    }

    private static final class StoredFile {
        int userId;
        String contentType;
        boolean uploaded;
    }

    private static final class Photo {
        int id;
        int userId;
        String photoKey;
    }

    private static final class Write {
        int id;
        int userId;
        int bankId;
        int writeType;
        String pictureKey;
        String videoKey;
        String writeData;
        String createDate;
        String updateDate;
    }

    private static final class Order {
        String tradeNo;
        int userId;
        long productId;
        int payChannel;
        String status = "UNPAID";
    }

    /** A request that the server refuses, answered with this status (400 unless given) and message. */
    private static final class Refusal extends RuntimeException {
        final int status;

        Refusal(String message) {
            this(400, message);
        }

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** The parts of one API call that the endpoints read. */
    private static final class Call {
        User user;
        String token;
        Map<String, String> query;
        JsonObject body;
        HttpExchange exchange;
        String rest;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Function<Call, Object>> publicRoutes = new HashMap<>();
    private final Map<String, Function<Call, Object>> userRoutes = new HashMap<>();

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Captcha> captchas = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final List<Work> works = new ArrayList<>();
    private final List<Photo> photos = new ArrayList<>();
    private final List<Write> writes = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Map<String, Object>> products = new ArrayList<>();
    /**
     * Filled with random bytes in the constructor, so the WeChat pay signatures differ with each
     * server instance, and no real pay service holds this key to check them.
     */
    private final byte[] wxKey = new byte[32];
    private KeyPair alipayKeys;
    private int nextId = 1;

    private HttpServer http;
    private ExecutorService executor;
    private Path storage;
    private String baseUrl;
    private Pictures pictures;
    private HanziBank bank;
    private String bankDate;

    public StandInServer() {
        random.nextBytes(wxKey);
        publicRoutes.put("POST login/phone/captcha", this::captcha);
        publicRoutes.put("POST login/phone/login", this::phoneLogin);
        publicRoutes.put("POST login/wechat", this::wechatLogin);
        userRoutes.put("GET user/info", c -> userInfoBean(c.user, c.token));
        userRoutes.put("POST user/delete", this::deleteUser);
        userRoutes.put("POST file/upload/url", this::uploadUrl);
        userRoutes.put("PUT file/put/", this::putFile);
        userRoutes.put("GET file/url", c -> fileUrl(ownUploaded(c.user, c.query.get("key"))));
        userRoutes.put("GET works/list", this::listWorks);
        userRoutes.put("GET works/folders", this::listFolders);
        userRoutes.put("POST works/add", this::addWork);
        userRoutes.put("POST works/rename", c -> rename(c, false));
        userRoutes.put("POST works/folders/rename", c -> rename(c, true));
        userRoutes.put("POST works/delete", this::deleteWorks);
        userRoutes.put("POST works/move", this::moveWorks);
        userRoutes.put("POST works/folders/add", this::addFolder);
        userRoutes.put("POST works/folders/delete", this::deleteFolder);
        userRoutes.put("GET picture/all", this::allPictures);
        userRoutes.put("GET picture/list", this::papers);
        userRoutes.put("GET user/photo/list", this::listPhotos);
        userRoutes.put("POST user/photo/add", this::addPhoto);
        userRoutes.put("POST user/photo/delete", this::deletePhoto);
        userRoutes.put("GET hanzi/words", this::words);
        userRoutes.put("GET hanzi/words/around", this::wordsAround);
        userRoutes.put("POST hanzi/write", this::write);
        userRoutes.put("GET vip/products", this::listProducts);
        userRoutes.put("POST vip/products", this::buyVip);
        addProduct(1, "月度会员", "30天会员，导出无水印", "12.00", 30, 1);
        addProduct(2, "季度会员", "90天会员，导出无水印", "30.00", 90, 2);
        addProduct(3, "年度会员", "365天会员，导出无水印", "98.00", 365, 3);
    }

    // ------------------------------------------------------------------ lifecycle

    /** Starts on the loopback address at this port (0: a free one). */
    public synchronized void start(int port) throws IOException {
        bank = new HanziBank();
        bankDate = now();
        storage = Files.createTempDirectory("writeshow-stand-in");
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // Bound to loopback only, so only the same host can reach it.
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        baseUrl = "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort();
        pictures = new Pictures(baseUrl);
        log("listening at " + baseUrl + ", files in " + storage);
    }

    /** e.g. http://127.0.0.1:8123, the value for the writeshow.baseUrl setting. */
    public String baseUrl() {
        return baseUrl;
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        executor.shutdownNow();
        http = null;
        try (var paths = Files.walk(storage)) {
            // Deepest paths come first, so each folder is already empty when it is deleted.
            paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            log("could not remove " + storage + ": " + e);
        }
        log("stopped");
    }

    /** Runs the server until the process ends: {@code java server.StandInServer [port]}. */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        log("start the app with -Dwriteshow.baseUrl=" + server.baseUrl());
    }

    // ------------------------------------------------------------------ for tests only

    /** The last code "sent" to this phone (also in the log), or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /**
     * Makes a user VIP until endDate ("yyyy-MM-dd HH:mm:ss"); isGift marks a gift VIP. The user is
     * named by id or by phone. No endpoint reaches this.
     */
    public synchronized void grantVip(String userIdOrPhone, String endDate, boolean isGift) {
        LocalDateTime.parse(endDate, DATE);
        User user = users.values().stream()
                .filter(u -> userIdOrPhone.equals(u.phone) || userIdOrPhone.equals(String.valueOf(u.id)))
                .findFirst().orElseThrow(() -> new IllegalArgumentException("no user " + userIdOrPhone));
        Map<String, Object> vip = new LinkedHashMap<>();
        vip.put("id", nextId++);
        vip.put("userId", user.id);
        vip.put("name", "会员");
        vip.put("type", 0);
        vip.put("isGift", isGift ? 1 : 0);
        vip.put("startDate", now());
        vip.put("endDate", endDate);
        vip.put("createDate", now());
        vip.put("updateDate", now());
        user.vip = vip;
        log("user " + user.id + " is VIP until " + endDate + (isGift ? " (gift)" : ""));
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (method.equals("GET") && path.startsWith("/api/file/get/")) {
                serveFile(exchange, path.substring("/api/file/get/".length()));
            } else if (method.equals("GET") && path.startsWith("/api/picture/img/")) {
                Map<String, String> query = query(exchange);
                byte[] png = Pictures.render(path.substring("/api/picture/img/".length()),
                        integer(query.get("w")), integer(query.get("h")));
                send(exchange, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
            } else {
                Map<String, Object> envelope = api(exchange, method, path);
                send(exchange, envelope == null ? 404 : 200, "application/json; charset=utf-8",
                        gson.toJson(envelope != null ? envelope : envelope(404, "no such endpoint", null))
                                .getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            log("error on " + exchange.getRequestURI() + ": " + e);
            send(exchange, 500, "application/json; charset=utf-8",
                    gson.toJson(envelope(500, String.valueOf(e), null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The envelope for an API call, or null when there is no such endpoint. */
    private synchronized Map<String, Object> api(HttpExchange exchange, String method, String path) throws IOException {
        if (!path.startsWith("/api/")) return null;
        Call call = new Call();
        String route = path.substring("/api/".length());
        if (route.startsWith("file/put/")) {
            call.rest = route.substring("file/put/".length());
            route = "file/put/";
        }
        String key = method + " " + route;
        Function<Call, Object> endpoint = publicRoutes.get(key);
        boolean needsUser = endpoint == null;
        if (needsUser) endpoint = userRoutes.get(key);
        if (endpoint == null) return null;
        call.exchange = exchange;
        call.query = query(exchange);
        if (!method.equals("PUT")) {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            call.body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }
        call.token = exchange.getRequestHeaders().getFirst("token");
        if (needsUser) {
            Integer userId = call.token == null ? null : tokens.get(call.token);
            call.user = userId == null ? null : users.get(userId);
            if (call.user == null) {
                log(key + " -> 406 token error");
                return envelope(406, "token error", null);
            }
        }
        try {
            return envelope(200, "success", endpoint.apply(call));
        } catch (Refusal r) {
            log(key + " -> " + r.status + " " + r.getMessage());
            return envelope(r.status, r.getMessage(), null);
        }
    }

    private static Map<String, Object> envelope(int status, String message, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("message", message);
        envelope.put("status", status);
        envelope.put("data", data);
        return envelope;
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) exchange.getResponseBody().write(bytes);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static Integer integer(String value) {
        if (value == null || value.isBlank()) return null;
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            throw new Refusal("not a number: " + value);
        }
    }

    private static Integer integer(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsInt();
    }

    private static String string(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The ids of a single form ("id": 3) or a list form ("idList": [3, 7]). */
    private static List<Integer> ids(JsonObject body, String single, String list) {
        List<Integer> ids = new ArrayList<>();
        if (body.has(list) && body.get(list).isJsonArray()) body.getAsJsonArray(list).forEach(e -> ids.add(e.getAsInt()));
        else if (integer(body, single) != null) ids.add(integer(body, single));
        if (ids.isEmpty()) throw new Refusal(single + " is missing");
        return ids;
    }

    private static Map<String, Object> page(List<?> all, Integer page, Integer size) {
        int p = page == null || page < 1 ? 1 : page;
        int s = size == null || size < 1 ? 20 : size;
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", all.subList(Math.min(all.size(), (p - 1) * s), Math.min(all.size(), p * s)));
        result.put("page", p);
        result.put("size", s);
        result.put("total", all.size());
        return result;
    }

    private static String now() {
        return LocalDateTime.now().format(DATE);
    }

    private static void log(String message) {
        System.out.println("[stand-in server] " + message);
    }

    // ------------------------------------------------------------------ accounts

    private Object captcha(Call c) {
        String phone = string(c.body, "phoneNum");
        if (phone == null || !phone.matches("\\d{5,20}")) throw new Refusal("invalid phone number");
        Captcha captcha = new Captcha();
        captcha.phone = phone;
        // Any six-digit code, zero-padded, so 42 becomes 000042. Nothing is sent, and the code
        // reaches only the log and lastCodes.
        captcha.code = String.format("%06d", random.nextInt(1_000_000));
        captcha.expires = LocalDateTime.now().plusMinutes(5);
        String uuid = UUID.randomUUID().toString();
        captchas.put(uuid, captcha);
        lastCodes.put(phone, captcha.code);
        log("SMS to " + phone + ": your code is " + captcha.code);
        return Map.of("uuid", uuid);
    }

    private Object phoneLogin(Call c) {
        String phone = string(c.body, "phoneNum");
        Captcha captcha = captchas.get(String.valueOf(string(c.body, "captchaUuid")));
        if (captcha == null || !captcha.phone.equals(phone) || !captcha.code.equals(string(c.body, "captchaCode"))
                || captcha.expires.isBefore(LocalDateTime.now())) {
            throw new Refusal("wrong or expired code");
        }
        captchas.remove(string(c.body, "captchaUuid"));
        User user = users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null);
        if (user == null) {
            user = newUser(0);
            user.phone = phone;
            user.name = "用户" + phone.substring(phone.length() - 4);
        }
        return login(user);
    }

    /** WeChat can't be asked for the user behind a code here, so the openId is derived from the code. */
    private Object wechatLogin(Call c) {
        String code = string(c.body, "code");
        if (code == null || code.isBlank()) throw new Refusal("code is missing");
        // The same code always gives the same openId and therefore the same account, and a code
        // can be used here any number of times.
        String openId = "o" + sha256(code).substring(0, 27);
        User user = users.values().stream().filter(u -> openId.equals(u.openId)).findFirst().orElse(null);
        if (user == null) {
            user = newUser(1);
            user.openId = openId;
            user.name = "微信用户" + user.id;
        }
        return login(user);
    }

    private User newUser(int type) {
        User user = new User();
        user.id = nextId++;
        user.type = type;
        user.avatar = pictures.avatar(user.id);
        user.createDate = now();
        user.updateDate = user.createDate;
        users.put(user.id, user);
        return user;
    }

    private Object login(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        user.lastLoginDate = now();
        log("user " + user.id + " logged in");
        return userInfoBean(user, token);
    }

    private static Map<String, Object> userInfoBean(User user, String token) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("user", user);
        bean.put("vip", user.vip);
        bean.put("token", token);
        return bean;
    }

    private Object deleteUser(Call c) {
        int id = c.user.id;
        users.remove(id);
        tokens.values().removeIf(v -> v == id);
        works.removeIf(w -> w.userId == id);
        photos.removeIf(p -> p.userId == id);
        writes.removeIf(w -> w.userId == id);
        orders.removeIf(o -> o.userId == id);
        files.entrySet().removeIf(e -> {
            if (e.getValue().userId != id) return false;
            storage.resolve(e.getKey()).toFile().delete();
            return true;
        });
        log("user " + id + " deleted");
        return true;
    }

    // ------------------------------------------------------------------ files

    private Object uploadUrl(Call c) {
        String suffix = String.valueOf(c.query.get("suffix")).replaceFirst("^\\.", "");
        if (!suffix.matches("[A-Za-z0-9]{1,5}")) throw new Refusal("invalid suffix");
        String key = UUID.randomUUID().toString().replace("-", "") + "." + suffix.toLowerCase();
        StoredFile file = new StoredFile();
        file.userId = c.user.id;
        files.put(key, file);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("key", key);
        bean.put("url", baseUrl + "/api/file/put/" + key);
        return bean;
    }

    private Object putFile(Call c) {
        StoredFile file = files.get(c.rest);
        if (file == null || file.userId != c.user.id) throw new Refusal("no upload slot " + c.rest);
        try {
            Files.write(storage.resolve(c.rest), c.exchange.getRequestBody().readAllBytes());
        } catch (IOException e) {
            throw new Refusal("could not store " + c.rest + ": " + e.getMessage());
        }
        file.contentType = c.exchange.getRequestHeaders().getFirst("Content-Type");
        file.uploaded = true;
        return true;
    }

    /** The key itself when it names a file that this user has uploaded. */
    private String ownUploaded(User user, String key) {
        StoredFile file = key == null ? null : files.get(key);
        if (file == null || file.userId != user.id || !file.uploaded) throw new Refusal("no uploaded file " + key);
        return key;
    }

    private String fileUrl(String key) {
        return key == null ? null : baseUrl + "/api/file/get/" + key;
    }

    private void serveFile(HttpExchange exchange, String key) throws IOException {
        StoredFile file;
        synchronized (this) {
            file = files.get(key);
        }
        if (file == null || !file.uploaded) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String type = file.contentType;
        if (type == null) {
            type = key.endsWith(".png") ? "image/png" : key.endsWith(".mp4") ? "video/mp4"
                    : key.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        }
        send(exchange, 200, type, Files.readAllBytes(storage.resolve(key)));
    }

    // ------------------------------------------------------------------ works and folders

    /** A parentId as sent: absent, null and 0 all mean the root. */
    private static Integer parent(Integer parentId) {
        return parentId == null || parentId == 0 ? null : parentId;
    }

    private Work own(User user, int id, boolean folder) {
        for (Work w : works) {
            if (w.id == id && w.userId == user.id && (w.isFolder == 1) == folder) return w;
        }
        throw new Refusal("no " + (folder ? "folder " : "work ") + id);
    }

    private List<Work> level(User user, Integer parentId, boolean folders) {
        return works.stream()
                .filter(w -> w.userId == user.id && (w.isFolder == 1) == folders && Objects.equals(w.parentId, parentId))
                .collect(Collectors.toList());
    }

    private Object listWorks(Call c) {
        List<Work> level = level(c.user, parent(integer(c.query.get("parentId"))), false);
        level.sort(Comparator.comparing((Work w) -> w.id).reversed());
        return page(level, integer(c.query.get("page")), integer(c.query.get("size")));
    }

    private Object listFolders(Call c) {
        List<Work> level = level(c.user, parent(integer(c.query.get("parentId"))), true);
        return page(level, 1, Math.max(1, level.size()));
    }

    private Work newItem(User user, Integer parentId, boolean folder) {
        Work w = new Work();
        w.id = nextId++;
        w.userId = user.id;
        w.userName = user.name;
        w.parentId = parentId;
        w.isFolder = folder ? 1 : 0;
        w.createDate = now();
        w.updateDate = w.createDate;
        works.add(w);
        return w;
    }

    private Object addWork(Call c) {
        Integer type = integer(c.body, "type");
        String pictureKey = ownUploaded(c.user, string(c.body, "pictureKey"));
        String videoKey = string(c.body, "videoKey");
        if (type == null || (type == 1) != (videoKey != null && !videoKey.isEmpty())) {
            throw new Refusal("type 0 is a picture, type 1 a picture and a video");
        }
        if (type == 1) ownUploaded(c.user, videoKey);
        long count = works.stream().filter(x -> x.userId == c.user.id && x.isFolder == 0).count();
        Work w = newItem(c.user, null, false);
        w.type = type;
        w.name = "作品" + (count + 1);
        w.pictureKey = pictureKey;
        w.pictureUrl = fileUrl(pictureKey);
        w.videoKey = type == 1 ? videoKey : null;
        w.videoUrl = type == 1 ? fileUrl(videoKey) : null;
        return true;
    }

    private Object rename(Call c, boolean folder) {
        String name = string(c.body, "name");
        if (name == null || name.isBlank()) throw new Refusal("name is missing");
        Integer id = integer(c.body, "id");
        if (id == null) throw new Refusal("id is missing");
        Work w = own(c.user, id, folder);
        w.name = name.trim();
        w.updateDate = now();
        return true;
    }

    private Object deleteWorks(Call c) {
        List<Work> gone = ids(c.body, "id", "idList").stream().map(id -> own(c.user, id, false)).collect(Collectors.toList());
        works.removeAll(gone);
        return true;
    }

    private Object moveWorks(Call c) {
        Integer target = parent(integer(c.body, "parentId"));
        if (target != null) own(c.user, target, true);
        List<Work> moved = ids(c.body, "worksId", "worksIdList").stream().map(id -> own(c.user, id, false))
                .collect(Collectors.toList());
        for (Work w : moved) {
            w.parentId = target;
            w.updateDate = now();
        }
        return true;
    }

    private Object addFolder(Call c) {
        Integer parentId = parent(integer(c.body, "parentId"));
        if (parentId != null) own(c.user, parentId, true);
        List<String> names = level(c.user, parentId, true).stream().map(w -> w.name).collect(Collectors.toList());
        String name = "新建文件夹";
        for (int n = 2; names.contains(name); n++) name = "新建文件夹(" + n + ")";
        Work folder = newItem(c.user, parentId, true);
        folder.name = name;
        return folder;
    }

    private Object deleteFolder(Call c) {
        Integer id = integer(c.body, "id");
        if (id == null) throw new Refusal("id is missing");
        Work folder = own(c.user, id, true);
        if (works.stream().anyMatch(w -> id.equals(w.parentId))) throw new Refusal(1018, "folder is not empty");
        works.remove(folder);
        return true;
    }

    // ------------------------------------------------------------------ pictures and photos

    private Object allPictures(Call c) {
        Integer type = integer(c.query.get("type"));
        if (type == null || (type != 0 && type != 1)) throw new Refusal("type 0 (backgrounds) or 1 (frames)");
        return pictures.all(type);
    }

    private Object papers(Call c) {
        if (!Objects.equals(integer(c.query.get("type")), 2)) throw new Refusal("type 2 (papers)");
        Integer page = integer(c.query.get("page"));
        Integer size = integer(c.query.get("size"));
        return Map.of("list", pictures.papers(page == null || page < 1 ? 1 : page, size == null || size < 1 ? 20 : size));
    }

    private Object listPhotos(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = photos.size() - 1; i >= 0; i--) {
            Photo p = photos.get(i);
            if (p.userId != c.user.id) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("photoUrl", fileUrl(p.photoKey));
            item.put("isSelect", false);
            item.put("id", p.id);
            list.add(item);
        }
        return page(list, integer(c.query.get("page")), integer(c.query.get("size")));
    }

    private Object addPhoto(Call c) {
        Photo p = new Photo();
        p.photoKey = ownUploaded(c.user, string(c.body, "photoKey"));
        p.id = nextId++;
        p.userId = c.user.id;
        photos.add(p);
        return true;
    }

    private Object deletePhoto(Call c) {
        Integer id = integer(c.body, "id");
        if (id == null || !photos.removeIf(p -> p.id == id && p.userId == c.user.id)) throw new Refusal("no photo " + id);
        return true;
    }

    // ------------------------------------------------------------------ characters

    private Write writeOf(User user, int bankId, int writeType) {
        for (Write w : writes) {
            if (w.userId == user.id && w.bankId == bankId && w.writeType == writeType) return w;
        }
        return null;
    }

    /** The JSON of W: a bank character, with this user's writing of it when there is one. */
    private Map<String, Object> w(HanziBank.Word word, Write write) {
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("createDate", write != null ? write.createDate : bankDate);
        w.put("hanziBankId", word.id);
        w.put("id", write != null ? write.id : null);
        w.put("pictureKey", write != null ? write.pictureKey : null);
        w.put("pinyin", word.pinyin);
        w.put("pinyinSort", word.pinyinSort);
        w.put("renjiaoGrade", word.grade);
        w.put("renjiaoLesson", word.lesson);
        w.put("renjiaoSort", word.sort);
        w.put("renjiaoVolume", word.volume);
        w.put("strokeSort", word.strokes);
        w.put("updateDate", write != null ? write.updateDate : bankDate);
        w.put("userId", write != null ? write.userId : null);
        w.put("videoKey", write != null ? write.videoKey : null);
        w.put("word", word.word);
        w.put("writeType", write != null ? write.writeType : null);
        w.put("pictureUrl", write != null ? fileUrl(write.pictureKey) : null);
        w.put("videoUrl", write != null ? fileUrl(write.videoKey) : null);
        return w;
    }

    private Object words(Call c) {
        String search = c.query.get("word") == null ? "" : c.query.get("word").replaceAll("\\s", "");
        Integer writeStatus = integer(c.query.get("writeStatus"));
        Integer writeTypeArg = integer(c.query.get("writeType"));
        int writeType = writeTypeArg == null ? 0 : writeTypeArg;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (HanziBank.Word word : bank.select(integer(c.query.get("renjiaoGrade")),
                integer(c.query.get("renjiaoVolume")), integer(c.query.get("order")))) {
            if (!search.isEmpty() && !HanziBank.matches(word, search)) continue;
            Write write = writeOf(c.user, word.id, writeType);
            if (writeStatus != null && writeStatus == 1 && write == null) continue;
            if (writeStatus != null && writeStatus == 2 && write != null) continue;
            rows.add(w(word, write));
        }
        return page(rows, integer(c.query.get("page")), integer(c.query.get("size")));
    }

    /** Up to five characters on either side of this one, in the same selection and order. */
    private Object wordsAround(Call c) {
        Integer id = integer(c.query.get("hanziBankId"));
        List<HanziBank.Word> list = bank.select(integer(c.query.get("renjiaoGrade")),
                integer(c.query.get("renjiaoVolume")), integer(c.query.get("order")));
        int at = -1;
        for (int i = 0; i < list.size(); i++) if (Objects.equals(list.get(i).id, id)) at = i;
        List<Map<String, Object>> around = new ArrayList<>();
        if (at < 0) return around;
        for (HanziBank.Word word : list.subList(Math.max(0, at - 5), Math.min(list.size(), at + 6))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("createDate", bankDate);
            item.put("id", word.id);
            item.put("pinyin", word.pinyin);
            item.put("pinyinSort", word.pinyinSort);
            item.put("renjiaoGrade", word.grade);
            item.put("renjiaoLesson", word.lesson);
            item.put("renjiaoSort", word.sort);
            item.put("renjiaoVolume", word.volume);
            item.put("strokeSort", word.strokes);
            item.put("updateDate", bankDate);
            item.put("word", word.word);
            around.add(item);
        }
        return around;
    }

    private Object write(Call c) {
        Integer bankId = integer(c.body, "hanziBankId");
        HanziBank.Word word = bankId == null ? null : bank.find(bankId);
        if (word == null) throw new Refusal("no character " + bankId);
        Integer writeTypeArg = integer(c.body, "writeType");
        int writeType = writeTypeArg == null ? 0 : writeTypeArg;
        String pictureKey = ownUploaded(c.user, string(c.body, "pictureKey"));
        String videoKey = ownUploaded(c.user, string(c.body, "videoKey"));
        Write write = writeOf(c.user, bankId, writeType);
        if (write == null) {
            write = new Write();
            write.id = nextId++;
            write.userId = c.user.id;
            write.bankId = bankId;
            write.writeType = writeType;
            write.createDate = now();
            writes.add(write);
        }
        write.pictureKey = pictureKey;
        write.videoKey = videoKey;
        write.writeData = string(c.body, "writeData");
        write.updateDate = now();
        return w(word, write);
    }

    // ------------------------------------------------------------------ VIP

    private void addProduct(long id, String name, String description, String price, int days, int sort) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", id);
        p.put("name", name);
        p.put("description", description);
        p.put("price", price);
        p.put("type", 0);
        p.put("duration", days);
        p.put("sort", sort);
        // Fixed dates, the same on every run.
        p.put("createDate", "2024-01-01 00:00:00");
        p.put("updateDate", "2024-01-01 00:00:00");
        p.put("deleted", 0);
        products.add(p);
    }

    private Object listProducts(Call c) {
        Integer type = integer(c.query.get("type"));
        return products.stream().filter(p -> Objects.equals(p.get("type"), type == null ? 0 : type))
                .collect(Collectors.toList());
    }

    /**
     * Creates an unpaid order and answers the fields that the chosen pay channel (1 WeChat,
     * 2 Alipay) needs. Nothing here ever confirms a payment.
     */
    private Object buyVip(Call c) {
        JsonElement productId = c.body.get("vipProductId");
        Map<String, Object> product = products.stream()
                .filter(p -> productId != null && !productId.isJsonNull() && p.get("id").equals(productId.getAsLong()))
                .findFirst().orElseThrow(() -> new Refusal("no product " + productId));
        Integer channel = integer(c.body, "payChannel");
        if (channel == null || (channel != 1 && channel != 2)) throw new Refusal("payChannel 1 (WeChat) or 2 (Alipay)");
        Order order = new Order();
        order.tradeNo = "WS" + System.currentTimeMillis() + nextId++;
        order.userId = c.user.id;
        order.productId = (long) product.get("id");
        order.payChannel = channel;
        orders.add(order);
        log("order " + order.tradeNo + " for user " + order.userId + ": " + product.get("name") + ", " + order.status);
        Map<String, Object> pay = new LinkedHashMap<>();
        try {
            if (channel == 1) {
                Map<String, String> req = new TreeMap<>();
                req.put("appid", WX_APP_ID);
                req.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                req.put("package", "Sign=WXPay");
                // A fixed merchant number. The prepay id below is built from the trade number
                // rather than issued by WeChat Pay, so no payment can be made with this answer.
                req.put("partnerid", "1900000000");
                req.put("prepayid", "wx" + order.tradeNo);
                req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(wxKey, "HmacSHA256"));
                pay.putAll(req);
                pay.put("sign", hex(mac.doFinal(join(req, false).getBytes(StandardCharsets.UTF_8))).toUpperCase());
            } else {
                if (alipayKeys == null) {
                    // Made once per server, on the first Alipay order. The order string is signed
                    // with this key, which Alipay does not know.
                    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                    generator.initialize(2048);
                    alipayKeys = generator.generateKeyPair();
                }
                Map<String, String> req = new TreeMap<>();
                // A fixed app id, the same for every order.
                req.put("app_id", "2021000000000000");
                req.put("biz_content", "{\"out_trade_no\":\"" + order.tradeNo + "\",\"total_amount\":\"" + product.get("price")
                        + "\",\"subject\":\"" + product.get("name") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}");
                req.put("charset", "utf-8");
                req.put("method", "alipay.trade.app.pay");
                req.put("sign_type", "RSA2");
                req.put("timestamp", now());
                req.put("version", "1.0");
                Signature signer = Signature.getInstance("SHA256withRSA");
                signer.initSign(alipayKeys.getPrivate());
                signer.update(join(req, false).getBytes(StandardCharsets.UTF_8));
                req.put("sign", Base64.getEncoder().encodeToString(signer.sign()));
                pay.put("aliPayOrderString", join(req, true));
            }
        } catch (GeneralSecurityException e) {
            throw new Refusal("could not sign the order: " + e);
        }
        return pay;
    }

    private static String join(Map<String, String> sorted, boolean encode) {
        return sorted.entrySet().stream()
                .map(e -> e.getKey() + "=" + (encode ? URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8).replace("+", "%20") : e.getValue()))
                .collect(Collectors.joining("&"));
    }

    private static String sha256(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
