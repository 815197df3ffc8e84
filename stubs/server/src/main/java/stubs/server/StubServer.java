/*
 * Each request runs through the synchronized handle, which dispatches on "METHOD path" and turns
 * any failure into a JSON error reply, so requests and the test hooks share one lock over the
 * in-memory maps. A login issues a random token that later GET /user/info and POST /vip/order
 * calls must send in a "token" header. A phone login uses up its SMS code, and an unknown phone
 * gets a new account with the next uid.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * STAND-IN for the app's own server (sign-in and billing service), which is not part of this
 * project. Serves the calls of com.rallalio.mylibrary.net.ApiService on 127.0.0.1 with in-memory
 * state: SMS codes (printed on the console, never sent), code and password login (accounts from
 * accounts.json), user info by token, plans (plans.json) and pay types, and orders, which are only
 * recorded: nothing is ever paid and nobody becomes VIP through an order (tests use setVip).
 * Errors are HTTP 400/401/404 with a JSON body {"error": "..."}.
 */
public class StubServer {
    private static class Account {
        String account, password, name, vipId = "";
        long time;
        int uid;
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final String WX_APP_ID = "wx0000000000000000";

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<>();       // phone -> code
    private final Map<String, Account> accounts = new HashMap<>();   // account -> user
    private final Map<String, String> tokens = new HashMap<>();      // token -> account
    private final List<String> orders = new ArrayList<>();
    private final JsonArray plans;
    private final JsonObject payType;
    private final HttpServer server;

    private StubServer(int port) throws IOException {
        for (Account a : gson.fromJson(resource("accounts.json"), Account[].class)) {
            a.uid = 1001 + accounts.size();
            accounts.put(a.account, a);
        }
        JsonObject data = gson.fromJson(resource("plans.json"), JsonObject.class);
        plans = data.getAsJsonArray("plans");
        payType = data.getAsJsonObject("payType");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        start(18080);
        System.out.println("StubServer on http://127.0.0.1:18080/");
    }

    /** For tests: makes that user VIP with the given plan and expiry (ms). */
    public synchronized void setVip(String account, String vipId, long time) {
        Account a = account(account);
        a.vipId = vipId;
        a.time = time;
    }

    /** For tests: which pay types the server enables (plans.json enables both). */
    public synchronized void setPayTypes(boolean wx, boolean zfb) {
        payType.addProperty("isWxPay", wx);
        payType.addProperty("isZfbPay", zfb);
    }

    /** For tests: the last order recorded ("no account plan payType amount unpaid"), null if none. */
    public synchronized String lastOrder() {
        return orders.isEmpty() ? null : orders.get(orders.size() - 1);
    }

    /** For tests: the code last sent to that phone, null if none is pending. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object answer;
        try {
            JsonObject body = "POST".equals(ex.getRequestMethod())
                    ? gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class)
                    : null;
            if (body == null) {
                body = new JsonObject();
            }
            String token = ex.getRequestHeaders().getFirst("token");
            switch (ex.getRequestMethod() + " " + ex.getRequestURI().getPath()) {
                case "POST /sms":
                    answer = sms(str(body, "phone"));
                    break;
                case "POST /login/mobile":
                    answer = mobileLogin(str(body, "phone"), str(body, "code"));
                    break;
                case "POST /login/password":
                    answer = passwordLogin(str(body, "account"), str(body, "password"));
                    break;
                case "GET /user/info":
                    answer = userJson(user(token), null);
                    break;
                case "GET /vip/list":
                    answer = plans;
                    break;
                case "GET /vip/payType":
                    answer = payType;
                    break;
                case "POST /vip/order":
                    answer = order(user(token), str(body, "id"), str(body, "payType"));
                    break;
                default:
                    throw new Fail(404, "接口不存在");
            }
        } catch (RuntimeException e) {
            // Fail carries its status; anything else is a malformed request
            status = e instanceof Fail ? ((Fail) e).code : 400;
            JsonObject error = new JsonObject();
            error.addProperty("error", e instanceof Fail ? e.getMessage() : "请求格式错误");
            answer = error;
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject sms(String phone) {
        checkPhone(phone);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[sms] " + phone + " -> " + code);
        JsonObject answer = new JsonObject();
        answer.addProperty("msg", "发送成功");
        return answer;
    }

    private JsonObject mobileLogin(String phone, String code) {
        checkPhone(phone);
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            throw new Fail(400, "验证码错误");
        }
        codes.remove(phone);
        return login(account(phone));
    }

    private JsonObject passwordLogin(String account, String password) {
        Account a = accounts.get(account);
        if (a == null || a.password == null || !a.password.equals(password)) {
            throw new Fail(400, "账号或密码错误");
        }
        return login(a);
    }

    private JsonObject login(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.account);
        return userJson(a, token);
    }

    private JsonObject order(Account a, String planId, String payType) {
        JsonObject plan = null;
        for (JsonElement e : plans) {
            if (planId.equals(str(e.getAsJsonObject(), "id"))) {
                plan = e.getAsJsonObject();
            }
        }
        if (plan == null) {
            throw new Fail(404, "套餐不存在");
        }
        if (!payType.equals("wx") && !payType.equals("zfb")) {
            throw new Fail(400, "不支持的支付方式");
        }
        String orderNo = "SO" + System.currentTimeMillis() + (orders.size() + 1);
        String amount = str(plan, payType.equals("wx") ? "wxMoney" : "zfbMoney");
        orders.add(orderNo + " " + a.account + " " + planId + " " + payType + " " + amount + " unpaid");

        JsonObject answer = new JsonObject();
        answer.addProperty("payType", payType);
        if (payType.equals("wx")) {
            answer.addProperty("appId", WX_APP_ID);
            answer.addProperty("partnerId", "1900000109");
            answer.addProperty("prepayId", "wx" + orderNo);
            answer.addProperty("packageValue", "Sign=WXPay");
            answer.addProperty("nonceStr", hex(16));
            answer.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            answer.addProperty("sign", hex(16));
        } else {
            answer.addProperty("orderInfo", "out_trade_no=" + orderNo + "&total_amount=" + amount
                    + "&subject=" + str(plan, "name") + "&sign=" + hex(32));
        }
        return answer;
    }

    private Account user(String token) {
        String account = token == null ? null : tokens.get(token);
        if (account == null) {
            throw new Fail(401, "登录已过期，请重新登录");
        }
        return accounts.get(account);
    }

    /** A known account, or a new phone account. */
    private Account account(String account) {
        Account a = accounts.get(account);
        if (a == null) {
            a = new Account();
            a.account = account;
            a.name = "用户" + account.substring(Math.max(0, account.length() - 4));
            a.uid = 1001 + accounts.size();
            accounts.put(account, a);
        }
        return a;
    }

    private JsonObject userJson(Account a, String token) {
        JsonObject user = new JsonObject();
        user.addProperty("name", a.name);
        user.addProperty("photo", "");
        user.addProperty("vipId", a.vipId);
        user.addProperty("time", a.time);
        JsonObject answer = new JsonObject();
        if (token != null) {
            answer.addProperty("token", token);
        }
        answer.addProperty("uid", a.uid);
        answer.addProperty("isVip", !a.vipId.isEmpty() && a.time > System.currentTimeMillis() ? 1 : 0);
        answer.add("user", user);
        return answer;
    }

    private static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(400, "请输入正确的手机号");
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    private static Reader resource(String name) {
        return new InputStreamReader(StubServer.class.getResourceAsStream(name), StandardCharsets.UTF_8);
    }
}
