/*
 * Working replacement of the app's API server, for local runs and tests (the real backend can't be
 * had). A small program on the JDK's HTTP server and Gson, bound to 127.0.0.1, seeded from the
 * classpath resource /apiserver/seed.json and keeping its state in memory. It answers every path
 * of AbbyService and the raw VnpRestClient paths (auth/login by phone, me/change-phone,
 * scan-qrcode). SMS and e-mail delivery of codes is a plain stand-in: the code is printed and
 * kept for lastCode.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The server: start(port), baseUrl(), stop(), lastCode(to). Each request is handled under the
 * server's lock, so the state needs no further synchronisation.
 */
public class ApiServer {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int TTL = 30 * 24 * 60 * 60;
    private static final String[] PROFILE_FIELDS = {"name", "email", "mobile", "gender", "birthday", "location"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final HttpServer server;
    private Seed.Data data;
    private final Map<String, Seed.User> tokens = new HashMap<>();
    /** Pending codes by purpose: "login:<phone>", "phone:<userId>:<phone>", "sync:<userId>:<merchantId>". */
    private final Map<String, String> pending = new HashMap<>();
    private final Map<String, Seed.Member> pendingSync = new HashMap<>();
    private final Map<String, String> sentCodes = new HashMap<>();
    private int nextId = 10000;

    private ApiServer(int port) throws IOException {
        data = Seed.load(gson);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1:port; 0 takes a free port. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("API server could not start on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Back to the seeded state: every sign-in, code and change is forgotten. */
    public synchronized void reset() {
        data = Seed.load(gson);
        tokens.clear();
        pending.clear();
        pendingSync.clear();
        sentCodes.clear();
    }

    /** The last code "sent" by SMS or e-mail to that phone number or address, or null. */
    public synchronized String lastCode(String to) {
        return sentCodes.get(to);
    }

    public static void main(String[] args) {
        ApiServer s = start(Integer.getInteger("abby.server.port", 8080));
        System.out.println("API server replacement at " + s.baseUrl());
    }

    // region HTTP plumbing

    /** A failed request: the status and the Vietnamese message sent as {message, status_code}. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement out;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String text = readAll(ex.getRequestBody());
            JsonObject body = parseBody(text, ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
            out = route(ex.getRequestMethod(), path, query, body, token);
            if (out instanceof JsonObject && ((JsonObject) out).has("_status")) {
                status = ((JsonObject) out).remove("_status").getAsInt();
            }
        } catch (Fail f) {
            status = f.status;
            out = error(f.status, f.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            out = error(400, "Yêu cầu không hợp lệ");
        }
        byte[] bytes = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A JSON object body as it is, or a form body (the raw client's login) as string values. */
    private static JsonObject parseBody(String text, String contentType) {
        String t = text.trim();
        if (t.isEmpty()) {
            return new JsonObject();
        }
        if (t.startsWith("{") || (contentType != null && contentType.contains("json"))) {
            return new JsonParser().parse(t).getAsJsonObject();
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : parseForm(t).entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        return o;
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private static JsonObject error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        o.addProperty("status_code", status);
        return o;
    }

    private static JsonObject message(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        o.addProperty("_status", status);
        return o;
    }

    private static String str(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString().trim();
    }

    /** The raw client URL-encodes the values it puts in JSON bodies; those are decoded here. */
    private static String rawStr(JsonObject body, String key) {
        String s = str(body, key);
        return s != null && s.contains("%") ? URLDecoder.decode(s, StandardCharsets.UTF_8) : s;
    }

    private static String now() {
        return LocalDateTime.now().format(DATE);
    }

    // endregion

    // region routes

    private JsonElement route(String method, String path, Map<String, String> query, JsonObject body, String token) {
        String[] parts = path.split("/");
        int id = 0;
        StringBuilder key = new StringBuilder(method).append(' ');
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].matches("\\d{1,9}")) {
                id = Integer.parseInt(parts[i]);
                parts[i] = "{id}";
            }
            key.append(i > 0 ? "/" : "").append(parts[i]);
        }
        String route = key.toString();
        if (route.equals("POST auth/login")) {
            return login(body);
        }
        Seed.User u = tokens.get(token);
        if (u == null) {
            throw new Fail(401, "Phiên đăng nhập đã hết hạn hoặc tài khoản đã đăng nhập trên thiết bị khác");
        }
        switch (route) {
            case "POST auth/logout":
                tokens.remove(token);
                u.token = null;
                return message(200, "Đã đăng xuất");
            case "GET me":
                return userJson(u);
            case "PUT me":
                return editProfile(u, body);
            case "PUT me/code":
                return updateCard(u, body);
            case "GET me/id":
                return idCard(u);
            case "PUT me/change-phone":
                return changePhone(u, body);
            case "GET me/merchants":
                return myMerchants(u);
            case "GET me/deals":
                return myDeals(u);
            case "GET me/notifications":
                return notifications(u, query);
            case "POST me/deals/read":
                u.dealCount = 0;
                return message(200, "Đã đọc");
            case "POST me/notifications/read":
                u.notificationCount = 0;
                return message(200, "Đã đọc");
            case "POST promo-code":
                return promoCode(u, body);
            case "POST scan-qrcode":
                return scanBill(u, body);
            case "GET merchants":
                return merchants(u, query.get("type"));
            case "GET merchants/suggest":
                return suggest(u);
            case "GET merchants/{id}":
                return merchantJson(merchant(id), u);
            case "POST merchants/{id}/follow":
                follow(u, merchant(id), null);
                return message(200, "Đã tham gia");
            case "POST merchants/{id}/unfollow":
                u.follows.remove(u.follow(merchant(id).id));
                return message(200, "Đã rời khỏi");
            case "POST merchants/{id}/like":
                u.likedMerchants.add(merchant(id).id);
                return message(200, "Đã thích");
            case "POST merchants/{id}/unlike":
                u.likedMerchants.remove(Integer.valueOf(merchant(id).id));
                return message(200, "Đã bỏ thích");
            case "POST merchants/{id}/sync/verify":
                return syncVerify(u, merchant(id), body);
            case "POST merchants/{id}/sync":
                return sync(u, merchant(id), body);
            case "GET deals":
                return otherDeals(u);
            case "GET deals/{id}":
                return dealJson(deal(id), u);
            case "POST deals/{id}/like":
                u.likedDeals.add(deal(id).id);
                return message(200, "Đã thích");
            case "POST deals/{id}/unlike":
                u.likedDeals.remove(Integer.valueOf(deal(id).id));
                return message(200, "Đã bỏ thích");
            case "POST notifications/{id}/feedback":
                return feedback(u, id, body);
            default:
                throw new Fail(404, "Không tìm thấy đường dẫn yêu cầu");
        }
    }

    private Seed.Merchant merchant(int id) {
        for (Seed.Merchant m : data.merchants) {
            if (m.id == id) {
                return m;
            }
        }
        throw new Fail(404, "Không tìm thấy cửa hàng");
    }

    private Seed.Deal deal(int id) {
        for (Seed.Deal d : data.deals) {
            if (d.id == id) {
                return d;
            }
        }
        throw new Fail(404, "Không tìm thấy ưu đãi");
    }

    // endregion

    // region sign-in and profile

    /** Facebook (JSON, token = Facebook id) or phone (form, two steps with an SMS code). */
    private JsonElement login(JsonObject body) {
        String provider = str(body, "provider");
        String token = str(body, "token");
        if (token == null || token.isEmpty()) {
            throw new Fail(422, "Thiếu thông tin đăng nhập");
        }
        Seed.User u = null;
        if ("facebook".equals(provider)) {
            for (Seed.User x : data.users) {
                if (token.equals(x.profile.facebookId)) {
                    u = x;
                }
            }
            if (u == null) {
                u = newUser(1);
                u.profile.facebookId = token;
            }
        } else if ("phone".equals(provider)) {
            String phone = token;
            checkPhone(phone);
            String code = str(body, "sms_token");
            if (code == null) {
                send("sms", phone, "login:" + phone);
                return message(201, "Đã gửi mã xác nhận tới " + phone);
            }
            checkCode("login:" + phone, code);
            u = userByPhone(phone);
            if (u == null) {
                u = newUser(2);
                u.profile.mobile = phone;
            }
        } else {
            throw new Fail(422, "Phương thức đăng nhập không hợp lệ");
        }
        if (u.token != null) {
            tokens.remove(u.token);
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.token, u);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", u.token);
        o.addProperty("ttl", TTL);
        return o;
    }

    private Seed.User newUser(int type) {
        Seed.User u = new Seed.User();
        u.profile = new Seed.Profile();
        u.profile.id = ++nextId;
        u.profile.type = type;
        u.profile.createdAt = now();
        data.users.add(u);
        return u;
    }

    private Seed.User userByPhone(String phone) {
        for (Seed.User x : data.users) {
            if (phone.equals(x.profile.mobile)) {
                return x;
            }
        }
        return null;
    }

    private static void checkPhone(String phone) {
        if (phone == null || !phone.matches("\\+?\\d{9,15}")) {
            throw new Fail(422, "Số điện thoại không hợp lệ");
        }
    }

    /** Makes a 4-digit code, prints it as the stand-in for SMS or e-mail delivery, and keeps it. */
    private void send(String channel, String to, String purpose) {
        String code = String.format("%04d", random.nextInt(10000));
        pending.put(purpose, code);
        sentCodes.put(to, code);
        System.out.println("[" + channel + "] to " + to + ": " + code);
    }

    private void checkCode(String purpose, String code) {
        if (code == null || !code.equals(pending.get(purpose))) {
            throw new Fail(422, "Mã xác nhận không đúng");
        }
        pending.remove(purpose);
    }

    private JsonObject userJson(Seed.User u) {
        JsonObject o = gson.toJsonTree(u.profile).getAsJsonObject();
        int filled = 0;
        for (String f : PROFILE_FIELDS) {
            JsonElement e = o.get(f);
            filled += e != null && !e.getAsString().isEmpty() ? 1 : 0;
        }
        o.addProperty("profile_completion", (float) Math.round(filled * 100f / PROFILE_FIELDS.length));
        o.addProperty("age", age(u.profile.birthday));
        int rewards = 0;
        int visits = 0;
        for (Seed.Member f : u.follows) {
            rewards += gifts(merchant(f.merchantId), f);
            visits += f.visitCount;
        }
        o.addProperty("reward_count", rewards);
        o.addProperty("merchant_count", u.follows.size());
        o.addProperty("transaction_count", visits);
        o.addProperty("deal_count", u.dealCount);
        o.addProperty("notification_count", u.notificationCount);
        o.addProperty("active", 1);
        return o;
    }

    private static int age(String birthday) {
        try {
            return Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Merges the EditProfileRequest fields; the phone number changes only through me/change-phone. */
    private JsonElement editProfile(Seed.User u, JsonObject body) {
        String name = str(body, "name");
        String email = str(body, "email");
        if (name != null && name.isEmpty()) {
            throw new Fail(422, "Tên không được để trống");
        }
        if (email != null && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail(422, "Địa chỉ email không hợp lệ");
        }
        JsonObject p = gson.toJsonTree(u.profile).getAsJsonObject();
        for (String f : new String[]{"name", "email", "gender", "birthday", "location"}) {
            if (str(body, f) != null) {
                p.addProperty(f, str(body, f));
            }
        }
        u.profile = gson.fromJson(p, Seed.Profile.class);
        return userJson(u);
    }

    /** has_card 1 links a free card code from the seed; has_card 0 makes a new unique code. */
    private JsonElement updateCard(Seed.User u, JsonObject body) {
        String code = str(body, "code");
        if (body.has("has_card") && body.get("has_card").getAsInt() == 1) {
            if (code == null || !data.cardCodes.remove(code)) {
                throw new Fail(422, "Mã thẻ không hợp lệ hoặc đã được sử dụng");
            }
        } else {
            do {
                code = String.format("ABBY2%07d", random.nextInt(10000000));
            } while (data.cardCodes.contains(code) || codeTaken(code));
        }
        u.profile.code = code;
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        return o;
    }

    private boolean codeTaken(String code) {
        for (Seed.User x : data.users) {
            if (code.equals(x.profile.code)) {
                return true;
            }
        }
        return false;
    }

    /** Step 1 {mobile} sends a code (201); step 2 {mobile, sms_token} sets the number. */
    private JsonElement changePhone(Seed.User u, JsonObject body) {
        String phone = rawStr(body, "mobile");
        checkPhone(phone);
        Seed.User owner = userByPhone(phone);
        if (owner != null && owner != u) {
            throw new Fail(422, "Số điện thoại đã được dùng cho tài khoản khác");
        }
        String purpose = "phone:" + u.profile.id + ":" + phone;
        String code = rawStr(body, "sms_token");
        if (code == null) {
            send("sms", phone, purpose);
            return message(201, "Đã gửi mã xác nhận tới " + phone);
        }
        checkCode(purpose, code);
        u.profile.mobile = phone;
        return message(200, "Đã cập nhật số điện thoại");
    }

    private JsonElement idCard(Seed.User u) {
        JsonObject me = userJson(u);
        JsonObject o = new JsonObject();
        for (String k : new String[]{"reward_count", "merchant_count", "transaction_count", "code"}) {
            if (me.has(k)) {
                o.add(k, me.get(k));
            }
        }
        JsonArray activities = new JsonArray();
        for (Seed.Merchant m : data.merchants) {
            JsonObject mj = merchantJson(m, u);
            if (mj.getAsJsonArray("friends").size() > 0) {
                activities.add(mj);
            }
        }
        o.add("friend_activities", activities);
        return o;
    }

    // endregion

    // region merchants

    /** The merchant with this user's view of it: member details, likes, likers and friends. */
    private JsonObject merchantJson(Seed.Merchant m, Seed.User u) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : m.info.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        Seed.Member f = u.follow(m.id);
        if (f != null) {
            o.add("details", detailsJson(m, f));
        }
        JsonArray liked = new JsonArray();
        JsonArray friends = new JsonArray();
        for (Seed.User x : data.users) {
            if (x.likedMerchants.contains(m.id)) {
                liked.add(friend(x));
            }
            if (x != u && x.follow(m.id) != null) {
                friends.add(friend(x));
            }
        }
        o.addProperty("like_count", liked.size());
        o.addProperty("has_liked", u.likedMerchants.contains(m.id));
        o.add("liked", liked);
        o.add("friends", friends);
        o.addProperty("can_sync", !m.members.isEmpty());
        return o;
    }

    private static JsonObject friend(Seed.User x) {
        JsonObject o = new JsonObject();
        o.addProperty("name", x.profile.name);
        if (x.profile.avatarUrl != null) {
            o.addProperty("avatar_url", x.profile.avatarUrl);
        }
        return o;
    }

    /** MerchantDetails: status "N quà" (point cards reached), level reached, points as strings. */
    private JsonObject detailsJson(Seed.Merchant m, Seed.Member f) {
        JsonObject o = new JsonObject();
        o.addProperty("status", gifts(m, f) + " quà");
        String level = null;
        if (m.levelCards != null) {
            for (Seed.Card c : m.levelCards) {
                level = f.points >= c.points ? c.level : level;
            }
        }
        if (level != null) {
            o.addProperty("level", level);
        }
        o.addProperty("points", String.valueOf(f.points));
        o.addProperty("current_points", String.valueOf(f.currentPoints));
        o.addProperty("value", f.value);
        o.addProperty("visited_count", f.visitCount);
        o.addProperty("created_at", f.createdAt);
        o.addProperty("updated_at", f.updatedAt != null ? f.updatedAt : f.createdAt);
        return o;
    }

    private static int gifts(Seed.Merchant m, Seed.Member f) {
        int n = 0;
        if (m.pointCards != null) {
            for (Seed.Card c : m.pointCards) {
                n += f.currentPoints >= c.points ? 1 : 0;
            }
        }
        return n;
    }

    private JsonArray myMerchants(Seed.User u) {
        JsonArray a = new JsonArray();
        for (Seed.Member f : u.follows) {
            a.add(merchantJson(merchant(f.merchantId), u));
        }
        return a;
    }

    /** recommended: the seed's flag; hot: most liked and followed; latest: newest first; all. */
    private JsonArray merchants(Seed.User u, String type) {
        List<Seed.Merchant> list = new ArrayList<>(data.merchants);
        if (type == null || type.equals("all")) {
            // every merchant, by id
        } else if (type.equals("recommended")) {
            list.removeIf(m -> !m.recommended);
        } else if (type.equals("hot")) {
            list.removeIf(m -> popularity(m) == 0);
            list.sort((a, b) -> popularity(b) - popularity(a));
        } else if (type.equals("latest")) {
            list.sort((a, b) -> b.createdAt.compareTo(a.createdAt));
        } else {
            throw new Fail(422, "Loại danh sách không hợp lệ");
        }
        JsonArray a = new JsonArray();
        for (Seed.Merchant m : list) {
            a.add(merchantJson(m, u));
        }
        return a;
    }

    private int popularity(Seed.Merchant m) {
        int n = 0;
        for (Seed.User x : data.users) {
            n += (x.likedMerchants.contains(m.id) ? 1 : 0) + (x.follow(m.id) != null ? 1 : 0);
        }
        return n;
    }

    private JsonArray suggest(Seed.User u) {
        JsonArray a = new JsonArray();
        for (Seed.Merchant m : data.merchants) {
            if (u.follow(m.id) == null) {
                a.add(merchantJson(m, u));
            }
        }
        return a;
    }

    /** Joins the merchant, with a member record's details after a sync, else with zero stats. */
    private void follow(Seed.User u, Seed.Merchant m, Seed.Member record) {
        Seed.Member f = u.follow(m.id);
        if (f == null || record != null) {
            u.follows.remove(f);
            f = new Seed.Member();
            f.merchantId = m.id;
            f.createdAt = now();
            if (record != null) {
                f.points = record.points;
                f.currentPoints = record.currentPoints;
                f.visitCount = record.visitCount;
                f.value = record.value;
                f.createdAt = record.createdAt;
                f.updatedAt = now();
            }
            u.follows.add(f);
        }
    }

    /** type code syncs at once; email and sms "send" a code for merchants/{id}/sync. */
    private JsonElement syncVerify(Seed.User u, Seed.Merchant m, JsonObject body) {
        String type = str(body, "type");
        String value = str(body, "value");
        if (type == null || !type.matches("email|sms|code")) {
            throw new Fail(422, "Hình thức liên kết không hợp lệ");
        }
        Seed.Member record = null;
        for (Seed.Member r : m.members) {
            String v = type.equals("email") ? r.email : type.equals("sms") ? r.mobile : r.code;
            if (value != null && value.equalsIgnoreCase(v)) {
                record = r;
            }
        }
        if (record == null) {
            throw new Fail(422, "Không tìm thấy thẻ thành viên với thông tin này");
        }
        if (record.claimedBy != 0 && record.claimedBy != u.profile.id) {
            throw new Fail(422, "Thẻ thành viên này đã được liên kết với tài khoản khác");
        }
        if (type.equals("code")) {
            synced(u, m, record);
            return message(200, "Liên kết thẻ thành viên thành công");
        }
        String purpose = "sync:" + u.profile.id + ":" + m.id;
        send(type, type.equals("email") ? record.email : record.mobile, purpose);
        pendingSync.put(purpose, record);
        return message(200, "Đã gửi mã xác nhận");
    }

    private JsonElement sync(Seed.User u, Seed.Merchant m, JsonObject body) {
        String purpose = "sync:" + u.profile.id + ":" + m.id;
        checkCode(purpose, str(body, "token"));
        synced(u, m, pendingSync.remove(purpose));
        return message(200, "Liên kết thẻ thành viên thành công");
    }

    private void synced(Seed.User u, Seed.Merchant m, Seed.Member record) {
        record.claimedBy = u.profile.id;
        follow(u, m, record);
        notify(u, 3, m.id, 0, 0, false, "Bạn đã liên kết thẻ thành viên <b>" + m.name + "</b> thành công.");
    }

    // endregion

    // region deals, promo codes, bills, notifications

    private JsonObject dealJson(Seed.Deal d, Seed.User u) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : d.info.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        o.add("merchant", merchantJson(merchant(d.merchantId), u));
        JsonArray liked = new JsonArray();
        for (Seed.User x : data.users) {
            if (x.likedDeals.contains(d.id)) {
                liked.add(friend(x));
            }
        }
        o.addProperty("like_count", liked.size());
        o.addProperty("has_liked", u.likedDeals.contains(d.id));
        o.add("liked", liked);
        o.addProperty("for_me", u.deals.contains(d.id));
        return o;
    }

    private JsonArray myDeals(Seed.User u) {
        JsonArray a = new JsonArray();
        for (int id : u.deals) {
            a.add(dealJson(deal(id), u));
        }
        return a;
    }

    /** The public deals the user doesn't hold yet; promo-only deals come through promo codes. */
    private JsonArray otherDeals(Seed.User u) {
        JsonArray a = new JsonArray();
        for (Seed.Deal d : data.deals) {
            if (!d.promoOnly && !u.deals.contains(d.id)) {
                a.add(dealJson(d, u));
            }
        }
        return a;
    }

    private JsonElement promoCode(Seed.User u, JsonObject body) {
        String code = str(body, "code");
        Seed.Promo promo = null;
        for (Seed.Promo p : data.promoCodes) {
            if (p.code.equalsIgnoreCase(code == null ? "" : code)) {
                promo = p;
            }
        }
        if (promo == null) {
            throw new Fail(404, "Mã khuyến mãi không tồn tại");
        }
        if (promo.usedBy != 0) {
            throw new Fail(422, "Mã khuyến mãi đã được sử dụng");
        }
        promo.usedBy = u.profile.id;
        Seed.Deal d = deal(promo.dealId);
        if (!u.deals.contains(d.id)) {
            u.deals.add(0, d.id);
            u.dealCount++;
        }
        Seed.Merchant m = merchant(d.merchantId);
        notify(u, 2, m.id, d.id, 0, false, "Bạn đã nhận được ưu đãi <b>" + d.name + "</b> từ <b>" + m.name + "</b>.");
        return message(200, "Bạn đã nhận được ưu đãi " + d.name);
    }

    /** value: the scanned bill JSON (URL-encoded by the raw client); matched by JSON equality. */
    private JsonElement scanBill(Seed.User u, JsonObject body) {
        String value = str(body, "value");
        JsonElement scanned;
        try {
            scanned = new JsonParser().parse(value);
        } catch (RuntimeException e) {
            scanned = null;
        }
        if (scanned == null || !scanned.isJsonObject()) {
            try {
                scanned = new JsonParser().parse(URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                throw new Fail(404, "Hóa đơn không hợp lệ");
            }
        }
        Seed.Bill bill = null;
        for (Seed.Bill b : data.bills) {
            if (new JsonParser().parse(b.qr).equals(scanned)) {
                bill = b;
            }
        }
        if (bill == null) {
            throw new Fail(404, "Hóa đơn không hợp lệ");
        }
        if (bill.usedBy != 0) {
            throw new Fail(422, "Hóa đơn đã được sử dụng");
        }
        bill.usedBy = u.profile.id;
        Seed.Merchant m = merchant(bill.merchantId);
        follow(u, m, null);
        Seed.Member f = u.follow(m.id);
        f.points += bill.points;
        f.currentPoints += bill.points;
        f.visitCount++;
        f.updatedAt = now();
        notify(u, 1, m.id, 0, bill.id, true, "Bạn vừa nhận được <b>" + bill.points + " điểm</b> tại <b>"
                + m.name + "</b>. Hãy đánh giá lần ghé thăm này!");
        JsonObject o = message(200, "Bạn vừa nhận được " + bill.points + " điểm");
        o.addProperty("points", bill.points);
        o.addProperty("merchant_id", m.id);
        return o;
    }

    private void notify(Seed.User u, int type, int merchantId, int dealId, int transactionId, boolean canFeedback,
                        String content) {
        Seed.Note n = new Seed.Note();
        n.id = ++nextId;
        n.type = type;
        n.createdAt = now();
        n.merchantId = merchantId;
        n.dealId = dealId;
        n.transactionId = transactionId;
        n.canFeedback = canFeedback;
        n.content = content;
        u.notifications.add(0, n);
        u.notificationCount++;
    }

    /** Newest first, pages of _limit counted from _page 1. */
    private JsonArray notifications(Seed.User u, Map<String, String> query) {
        int page;
        int limit;
        try {
            page = Integer.parseInt(query.getOrDefault("_page", "1"));
            limit = Integer.parseInt(query.getOrDefault("_limit", "20"));
        } catch (NumberFormatException e) {
            page = 0;
            limit = 0;
        }
        if (page < 1 || limit < 1) {
            throw new Fail(422, "Tham số phân trang không hợp lệ");
        }
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(page * limit, u.notifications.size()); i++) {
            Seed.Note n = u.notifications.get(i);
            JsonObject o = gson.toJsonTree(n).getAsJsonObject();
            if (n.merchantId != 0) {
                o.add("merchant", merchantJson(merchant(n.merchantId), u));
            }
            if (n.dealId != 0) {
                o.add("deal", dealJson(deal(n.dealId), u));
            }
            a.add(o);
        }
        return a;
    }

    /** Stores a rating of 1-5 with its text once; the notification keeps it as its feedback. */
    private JsonElement feedback(Seed.User u, int id, JsonObject body) {
        Seed.Note n = null;
        for (Seed.Note x : u.notifications) {
            if (x.id == id) {
                n = x;
            }
        }
        if (n == null) {
            throw new Fail(404, "Không tìm thấy thông báo");
        }
        if (!n.canFeedback || n.feedback != null) {
            throw new Fail(422, "Thông báo này không nhận thêm đánh giá");
        }
        double rate = body.has("rate") ? body.get("rate").getAsDouble() : 0;
        if (rate < 1 || rate > 5) {
            throw new Fail(422, "Điểm đánh giá phải từ 1 đến 5");
        }
        Seed.Feedback f = new Seed.Feedback();
        f.id = ++nextId;
        f.customerId = u.profile.id;
        f.rate = rate;
        f.content = str(body, "content");
        f.createdAt = now();
        n.feedback = f;
        return message(200, "Cảm ơn bạn đã gửi đánh giá");
    }

    // endregion
}
