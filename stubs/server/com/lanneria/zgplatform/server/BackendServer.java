/*
 * Stand-in for the app's backend (the ".../Api/" service of ApiProvider, its H5 site and its file host), which
 * cannot be reached here. It also stands in for the two outside services that backend fronts: WeChat's code
 * exchange (openid/unionid are derived from the code) and image recognition (a result page keyed by the image's
 * hash). It keeps its state in memory and runs on 127.0.0.1 for tests and the start command (AppStart).
 */
package com.lanneria.zgplatform.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class BackendServer {
    /** Merchant data of the stand-in's WeChat Pay and Alipay accounts; the sign key never leaves the server. */
    public static final String WECHAT_APP_ID = "wx0000000000000000";
    public static final String WECHAT_PARTNER_ID = "1900000000";
    public static final String ALIPAY_APP_ID = "2021000000000000";
    private static final String SIGN_KEY = "stand-in-merchant-key";

    /** A registered member; login_Type and channel as sent when it registered. */
    public static class Member {
        public final String openid, unionid;
        public final int loginType, channel;

        Member(String openid, String unionid, int loginType, int channel) {
            this.openid = openid;
            this.unionid = unionid;
            this.loginType = loginType;
            this.channel = channel;
        }
    }

    /** A recorded order: which endpoint took it, for which member and item; prepayid for WeChat orders. */
    public static class Order {
        public final String no, path, unionid, item, prepayid;

        Order(String no, String path, String unionid, String item, String prepayid) {
            this.no = no;
            this.path = path;
            this.unionid = unionid;
            this.item = item;
            this.prepayid = prepayid;
        }
    }

    private static final Map<String, String> PAGES = new HashMap<>();
    static {
        PAGES.put("h5/", "中供平台");
        PAGES.put("h5/OpenProcess", "开通流程");
        PAGES.put("h5/login", "登录");
        PAGES.put("h5/treaty", "用户协议");
        PAGES.put("h5/privacy", "隐私政策");
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final int port;
    private HttpServer server;
    private String root;
    private JsonObject release;
    private String releasePath;
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, Member> tokens = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Set<String> searched = new HashSet<>();

    public BackendServer(int port) {
        this.port = port;
        setRelease(708, "7.0.8", false, "");
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The API base for ApiProvider (system property zg.api). */
    public String baseUrl() {
        return root + "Api/";
    }

    /** The address of a path served here, e.g. url("h5/") or url("files/a.png"). */
    public String url(String path) {
        return root + path;
    }

    /** The release App/VersionNumber answers (by default 708 / 7.0.8, the app's own); its package is served at packDownLoad. */
    public synchronized void setRelease(int versionCode, String versionName, boolean force, String desc) {
        releasePath = "download/zgplatform-" + versionName + ".apk";
        files.put(releasePath, ("zgplatform " + versionName + " (" + versionCode + ")").getBytes(StandardCharsets.UTF_8));
        release = new JsonObject();
        release.addProperty("versionCode", String.valueOf(versionCode));
        release.addProperty("versionName", versionName);
        release.addProperty("is_Force_Updates", force);
        release.addProperty("updatesDesc", desc);
    }

    /** Stores a file under files/NAME and answers its address. */
    public synchronized String putFile(String name, byte[] bytes) {
        files.put("files/" + name, bytes);
        return url("files/" + name);
    }

    /** Generates a width x height PNG (a colour gradient) under files/NAME and answers its address. */
    public String putPng(String name, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, (x * 255 / width) << 16 | (y * 255 / height) << 8 | 0x80);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return putFile(name, out.toByteArray());
    }

    /** Registers (first time) or signs in the member WeChat's code stands for, as the app's login does; answers the new token. */
    public synchronized String signIn(String code) {
        return login(openid(code), unionid(code), 2, 4).get("token").getAsString();
    }

    public synchronized List<Member> members() {
        return new ArrayList<>(members.values());
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders);
    }

    /** Every stored file by path (files/NAME for uploads and put files, download/... for the release). */
    public synchronized Map<String, byte[]> files() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(files));
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body = ex.getRequestBody().readAllBytes();
        try {
            if (path.startsWith("Api/")) {
                JsonElement answer;
                try {
                    JsonElement request = body.length == 0 ? null : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    JsonObject data = request != null && request.isJsonObject() && request.getAsJsonObject().has("data")
                            ? request.getAsJsonObject().getAsJsonObject("data") : new JsonObject();
                    answer = api(path.substring(4), data, ex.getRequestHeaders().getFirst("token"));
                } catch (JsonParseException | ClassCastException | IllegalStateException e) {
                    answer = answer("400", "请求格式错误", null);
                }
                if (answer == null) {
                    send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
                }
            } else if (files.containsKey(path)) {
                String type = path.endsWith(".png") ? "image/png" : path.matches(".*\\.jpe?g") ? "image/jpeg"
                        : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
                send(ex, 200, type, files.get(path));
            } else if (PAGES.containsKey(path) || path.startsWith("h5/wine/") && searched.contains(path.substring(8))) {
                String title = PAGES.getOrDefault(path, "识别结果");
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                        + "<body><h1>" + title + "</h1><p>" + path + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    /** Runs one endpoint; answers the response object, or null for an unknown endpoint. */
    private JsonElement api(String endpoint, JsonObject p, String headerToken) {
        switch (endpoint) {
            case "App/GetUrl": {
                JsonObject urls = new JsonObject();
                urls.addProperty("weB_URL", url("h5/"));
                urls.addProperty("weB_URL_NO_TOKEN", url("h5/OpenProcess"));
                urls.addProperty("otheR_LOGIN_URL", url("h5/login"));
                urls.addProperty("treatY_URL", url("h5/treaty"));
                urls.addProperty("privacY_URL", url("h5/privacy"));
                return ok(urls);
            }
            case "App/VersionNumber": {
                if (integer(p, "clienttype") != 1) {
                    return answer("400", "不支持的客户端类型", null);
                }
                JsonObject vo = release.deepCopy();
                vo.addProperty("packDownLoad", url(releasePath));
                return ok(vo);
            }
            // WeChat accepts each login code only once and only for a short time; here any
            // non-empty code is accepted any number of times and always maps to the same openid
            // and unionid.
            case "WeChat/WeChatAuthCode": {
                String code = string(p, "code");
                if (code.isEmpty()) {
                    // WeChat answers 40029 for any invalid code; here only an empty code gets it.
                    return answer("40029", "code无效", null);
                }
                JsonObject user = new JsonObject();
                user.addProperty("openid", openid(code));
                user.addProperty("unionid", unionid(code));
                return ok(user);
            }
            case "Member/FastRegisterLogin": {
                if (string(p, "openid").isEmpty() || string(p, "unionid").isEmpty()) {
                    return answer("400", "微信授权信息不完整", null);
                }
                return ok(login(string(p, "openid"), string(p, "unionid"), integer(p, "login_Type"), integer(p, "channel")));
            }
            case "Pay/WeChatAppPay":
            case "Pay/AliPayAppPay":
            case "Help/WeChatBuySellerHK":
            case "Help/AliPayBuySellerHK": {
                String token = string(p, "token").isEmpty() && headerToken != null ? headerToken : string(p, "token");
                Member member = tokens.get(token);
                if (member == null) {
                    return answer("401", "登录失效，请重新登录", null);
                }
                boolean wechat = endpoint.contains("WeChat");
                String item;
                if (endpoint.startsWith("Pay/")) {
                    item = string(p, "code");
                    if (item.isEmpty()) {
                        return answer("400", "订单编号不能为空", null);
                    }
                    if (integer(p, "type") != (wechat ? 1 : 3)) {
                        return answer("400", "支付方式错误", null);
                    }
                } else {
                    if (integer(p, "sellerHKID") <= 0) {
                        return answer("400", "视频不存在", null);
                    }
                    item = String.valueOf(integer(p, "sellerHKID"));
                }
                String no = "ZG" + System.currentTimeMillis() + randomHex(4);
                if (!wechat) {
                    orders.add(new Order(no, endpoint, member.unionid, item, null));
                    JsonObject biz = new JsonObject();
                    biz.addProperty("out_trade_no", no);
                    biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
                    biz.addProperty("subject", item);
                    // Alipay's order string also carries sign_type and is signed with the
                    // merchant's RSA private key into base64. Its timestamp is a yyyy-MM-dd
                    // HH:mm:ss date, and biz_content needs total_amount. Here there is no
                    // sign_type or amount, the timestamp is epoch seconds, and the sign is a hex
                    // SHA-256 of the string followed by the key.
                    String info = "app_id=" + ALIPAY_APP_ID + "&biz_content=" + encode(gson.toJson(biz))
                            + "&charset=utf-8&method=alipay.trade.app.pay&timestamp="
                            + encode(String.valueOf(System.currentTimeMillis() / 1000)) + "&version=1.0";
                    return ok(new JsonPrimitive(info + "&sign=" + encode(hex("SHA-256", info + SIGN_KEY))));
                }
                // WeChat Pay issues prepay ids from its unified order request; this one is made up
                // locally, and no order recorded here is ever marked or reported as paid.
                String prepayid = "wx" + System.currentTimeMillis() + randomHex(8);
                orders.add(new Order(no, endpoint, member.unionid, item, prepayid));
                Map<String, String> req = new LinkedHashMap<>();
                req.put("appid", WECHAT_APP_ID);
                req.put("noncestr", randomHex(16));
                req.put("package", "Sign=WXPay");
                req.put("partnerid", WECHAT_PARTNER_ID);
                req.put("prepayid", prepayid);
                req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                StringBuilder signed = new StringBuilder();
                req.forEach((k, v) -> signed.append(k).append('=').append(v).append('&'));
                req.put("sign", hex("MD5", signed + "key=" + SIGN_KEY).toUpperCase());
                return ok(gson.toJsonTree(req));
            }
            case "Common/UploadFiles": {
                JsonArray list = p.has("filelist") && p.get("filelist").isJsonArray() ? p.getAsJsonArray("filelist") : new JsonArray();
                if (list.size() == 0) {
                    return answer("400", "请选择要上传的文件", null);
                }
                JsonArray urls = new JsonArray();
                for (JsonElement e : list) {
                    byte[] bytes = decode(e.isJsonObject() ? string(e.getAsJsonObject(), "file") : "");
                    if (bytes == null) {
                        return answer("400", "文件内容无效", null);
                    }
                    String ext = string(e.getAsJsonObject(), "filE_EXTENSION").replace(".", "");
                    urls.add(putFile(hex("SHA-1", bytes).substring(0, 20) + (ext.isEmpty() ? "" : "." + ext), bytes));
                }
                JsonObject vo = new JsonObject();
                vo.add("filE_URL", urls);
                return ok(vo);
            }
            case "RedWineRecognition/AppImgSearch": {
                byte[] bytes = decode(string(p, "file"));
                if (bytes == null) {
                    return answer("400", "请上传要识别的图片", null);
                }
                String hash = hex("SHA-1", bytes);
                searched.add(hash);
                JsonObject vo = new JsonObject();
                vo.addProperty("url", url("h5/wine/" + hash));
                return ok(vo);
            }
            default:
                return null;
        }
    }

    private JsonObject login(String openid, String unionid, int loginType, int channel) {
        Member member = members.get(unionid);
        JsonObject user = new JsonObject();
        user.addProperty("firstreg", member == null ? 1 : 0);
        if (member == null) {
            member = new Member(openid, unionid, loginType, channel);
            members.put(unionid, member);
        }
        String token = randomHex(16);
        tokens.put(token, member);
        user.addProperty("token", token);
        user.addProperty("isUser", true);
        return user;
    }

    private JsonObject ok(JsonElement data) {
        return answer("200", "成功", data);
    }

    private JsonObject answer(String code, String text, JsonElement data) {
        JsonObject message = new JsonObject();
        message.addProperty("messagE_CODE", code);
        message.addProperty("messagE_TEXT", text);
        JsonObject response = new JsonObject();
        response.add("message", message);
        response.add("data", data);
        return response;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString().trim() : "";
    }

    private static int integer(JsonObject o, String key) {
        try {
            return Integer.parseInt(string(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Base64 content, or null when empty or not base64. */
    private static byte[] decode(String base64) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            return bytes.length == 0 ? null : bytes;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String openid(String code) {
        return "o" + hex("SHA-1", "openid:" + code).substring(0, 27);
    }

    private static String unionid(String code) {
        return "u" + hex("SHA-1", "unionid:" + code).substring(0, 27);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hex(String algorithm, String text) {
        return hex(algorithm, text.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(String algorithm, byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(bytes));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
