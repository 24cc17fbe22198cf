package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend, which cannot be had: the hosts api.cinema.example,
 * api.movie-app.example, msg.movie-app.example, newapi.cinema.example, the *.ticketing.example
 * QR host and the image hosts. A small HTTP server (JDK com.sun.net.httpserver) on this machine;
 * OkHttpProvider sends every request here when the system property cinephile.server holds its
 * base URL. Seed data (movies, cinemas, halls with seat maps, plans, cities, users, ...) is read
 * from stubs/backend/seed.json (or the file named by -Dcinephile.seed); every reply is computed
 * from that and from what the app did since (codes, sessions, seats, orders, cards, stubs,
 * comments, messages, red packets, invites, feedback, recharge orders). Replies have the shape
 * {"status":0,"error":"","message":"","total":n,"action":..,"<key>":data}; -99 = invalid session.
 *
 * Start: BackendServer.start() (tests) or main() (prints the base URL); both set cinephile.server.
 *
 * Paths and actions answered:
 * /movie/crzay action= banner_Query, movie_Query, media_Convert, cinema_Selfquery,
 *   cinema_Firebird, city_List, plan_Date, plan_Query, seat_Hall, seat_Query, seat_Lockseat,
 *   order_Confirm, order_Query, order_Orderlist, order_Resend, order_Deleteorder, user_Query,
 *   user_Add, user_Sendmsgvalidcode, user_Validatepassword, validcode_Controlquery,
 *   validcode_Query, card_Cardlist, feedback_Add, stub_Query, stub_Add, stub_Need, stub_Unread,
 *   movie_Relation, movie_Giveuprelation;
 * /movie/crzay/media/query; /kota/ajax/user_login.chtml, exit_user.chtml;
 * /invite/comment/getcomments, getcommentcount, getcomment, addup, delup, addreply;
 * /invite/red/getmyred, getmyredcount, getmyredhis;
 * /invite/invite/getmyinvitecode, getmyinvitecodecount, shareinvitecode;
 * /crazyTicket_new/activity/list, activity/recharge, order/list, order/addRechargeOrder,
 *   order/cancel;
 * /webservice/messageapi/getMessageList, findNotReadCount, toReaded, bindUserClient,
 *   unbindUserClient;
 * /movie/qr?order_id= (PNG for a paid order); any *.png/.jpg/.jpeg/.gif path (placeholder PNG).
 */
public final class BackendServer {
    public static final String SERVER_PROPERTY = "cinephile.server";
    private static final String SALT = "PLACEHOLDER_SALT";
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAAAAAA6mKC9AAAAD0lEQVR4nGM4gwYYRrYAAGdkzAE4JuGYAAAAAElFTkSuQmCC");

    private static BackendServer instance;
    private static String baseUrl;

    private final JSONObject seed;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();        // mobile|type -> code
    private final Map<String, String> lastSms = new HashMap<>();      // mobile -> last code or text
    private final Map<String, String> seatOrders = new HashMap<>();   // plan|seatNo -> orderId
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final List<JSONObject> comments = new ArrayList<>();
    private final List<JSONObject> messages = new ArrayList<>();
    private final List<JSONObject> stubs = new ArrayList<>();
    private final List<JSONObject> feedback = new ArrayList<>();
    private final Map<String, JSONObject> rechargeOrders = new LinkedHashMap<>();
    private final Map<String, int[]> grades = new HashMap<>();
    private final Map<String, Set<String>> pushClients = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();
    private final Random random = new Random();
    private final long started = System.currentTimeMillis();
    private int nextId = 1;

    /** Starts one server per class loader on a free port, sets cinephile.server, returns it. */
    public static synchronized String start() throws IOException {
        if (instance == null) {
            File file = new File(System.getProperty("cinephile.seed", "stubs/backend/seed.json"));
            instance = new BackendServer(JSON.parseObject(
                    new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
            HttpServer server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", instance::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        System.setProperty(SERVER_PROPERTY, baseUrl);
        return baseUrl;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start());
    }

    /** The last SMS code (or ticket text) sent to a mobile, for tests. */
    public static synchronized String lastSms(String mobile) {
        synchronized (instance) {
            return instance.lastSms.get(mobile);
        }
    }

    /** How many requests reached an action (or a path without action), for tests. */
    public static synchronized int requestCount(String actionOrPath) {
        synchronized (instance) {
            return instance.counts.getOrDefault(actionOrPath, 0);
        }
    }

    private BackendServer(JSONObject seed) {
        this.seed = seed;
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            String pw = u.getString("payPassword");
            u.put("payHash", pw == null || pw.isEmpty() ? null : md5(md5(pw) + SALT));
            users.put(u.getString("userId"), u);
        }
        for (Object o : seed.getJSONArray("comments")) {
            JSONObject c = (JSONObject) o;
            addComment(c.getString("movieId"), c.getString("userId"), c.getString("content"),
                    c.getString("createTime"));
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Req r = new Req(ex);
            byte[] body;
            String type = "application/json;charset=utf-8";
            int code = 200;
            synchronized (this) {
                String key = r.get("action").isEmpty() ? path : r.get("action");
                counts.merge(key, 1, Integer::sum);
                if (path.matches(".*\\.(png|jpg|jpeg|gif)$")
                        || (path.equals("/movie/qr") && isPaid(orders.get(r.get("order_id"))))) {
                    body = PNG;
                    type = "image/png";
                } else {
                    JSONObject reply = route(path, r);
                    if (reply == null) {
                        code = 404;
                        body = "not found".getBytes(StandardCharsets.UTF_8);
                        type = "text/plain";
                    } else {
                        if (!reply.containsKey("action")) {
                            reply.put("action", r.get("action"));
                        }
                        body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        }
    }

    private JSONObject route(String path, Req r) {
        if (path.equals("/movie/crzay")) {
            return crzay(r.get("action"), r);
        }
        if (path.equals("/movie/crzay/media/query")) {
            JSONObject m = movie(r.get("target_id"));
            if (m == null) return fail(1, "影片不存在");
            JSONArray list = new JSONArray();
            for (Object url : m.getJSONArray("galleries")) list.add(obj("imageBig", url));
            return ok("galleries", list);
        }
        if (path.equals("/kota/ajax/user_login.chtml")) return login(r);
        if (path.equals("/kota/ajax/exit_user.chtml")) {
            sessions.remove(r.get("session_id"));
            return ok();
        }
        if (path.startsWith("/invite/comment/")) return comment(path.substring(16), r);
        if (path.startsWith("/webservice/messageapi/")) return message(path.substring(23), r);
        if (path.equals("/crazyTicket_new/activity/list")) return ok("result", seed.getJSONArray("ads"));
        if (path.equals("/crazyTicket_new/activity/recharge")) {
            return ok("result", seed.getJSONArray("rechargeActivities"));
        }
        JSONObject u = sessionUser(r);
        if (path.startsWith("/invite/") || path.startsWith("/crazyTicket_new/order/")) {
            if (u == null) return invalidSession();
        }
        switch (path) {
            case "/invite/red/getmyred": {
                double max = seed.getJSONObject("redInfo").getDoubleValue("maxRedMoney");
                double balance = u.getDoubleValue("red");
                return ok("result", obj("myRed", obj("balance", balance, "limitlMoney", Math.min(balance, max))));
            }
            case "/invite/red/getmyredcount":
                return ok("result", seed.getJSONObject("redInfo"));
            case "/invite/red/getmyredhis":
                return ok("result", list(u, "redHistory"));
            case "/invite/invite/getmyinvitecode":
                return ok("result", obj("red", seed.getJSONObject("redInfo").getString("perInvitee"),
                        "inviteCode", obj("inviteCode", inviteCode(u), "times", 10,
                                "useTimes", u.getIntValue("invitees"), "status", 0)));
            case "/invite/invite/getmyinvitecodecount":
                return ok("result", obj("inviteeCount", u.getIntValue("invitees"), "redTotal",
                        u.getIntValue("invitees") * seed.getJSONObject("redInfo").getDoubleValue("perInvitee")));
            case "/invite/invite/shareinvitecode": {
                for (JSONObject other : users.values()) {
                    if (inviteCode(other).equals(r.get("invite_code"))) {
                        JSONObject share = seed.getJSONObject("share").clone();
                        share.put("url", share.getString("url") + r.get("invite_code"));
                        return ok("result", share);
                    }
                }
                return fail(1, "邀请码不存在");
            }
            case "/crazyTicket_new/order/list": {
                JSONArray list = new JSONArray();
                for (JSONObject o : rechargeOrders.values()) {
                    if (o.getString("userId").equals(u.getString("userId"))) list.add(0, o);
                }
                return ok("result", list);
            }
            case "/crazyTicket_new/order/addRechargeOrder":
                return addRechargeOrder(u, r);
            case "/crazyTicket_new/order/cancel": {
                JSONObject o = rechargeOrders.get(r.get("order_id"));
                if (o == null || !o.getString("userId").equals(u.getString("userId"))) {
                    return fail(1, "订单不存在");
                }
                if (o.getIntValue("orderStatus") == 1) {
                    o.put("orderStatus", 10);
                    changeRed(u, o.getDoubleValue("red"), "取消充值订单退回红包");
                }
                return ok();
            }
            default:
                return null;
        }
    }

    private JSONObject crzay(String action, Req r) {
        JSONObject u = sessionUser(r);
        switch (action) {
            case "city_List":
                return ok("cities", seed.getJSONArray("cities"));
            case "banner_Query": {
                JSONArray list = new JSONArray();
                for (Object o : seed.getJSONArray("banners")) {
                    JSONObject b = (JSONObject) o;
                    if (b.getString("targetType").equals(r.get("target_type"))
                            && (b.getString("cityId").isEmpty() || b.getString("cityId").equals(r.get("city_id")))) {
                        list.add(b);
                    }
                }
                return ok("banners", list);
            }
            case "movie_Query": {
                if (!r.get("movie_id").isEmpty()) {
                    JSONObject m = movie(r.get("movie_id"));
                    return m == null ? fail(1, "影片不存在") : ok("movie", movieJson(m, u));
                }
                JSONArray list = new JSONArray();
                for (Object o : seed.getJSONArray("movies")) {
                    JSONObject m = (JSONObject) o;
                    if (!plansOf(m.getString("movieId"), r.get("cinema_id"), r.get("city_id"), "", "").isEmpty()) {
                        list.add(movieJson(m, u));
                    }
                }
                return page("movies", list, r);
            }
            case "media_Convert": {
                JSONObject m = movie(r.get("movie_id"));
                return m == null ? fail(1, "影片不存在") : ok("trailer", obj("trailerPath", m.getString("trailerPath")));
            }
            case "cinema_Selfquery": {
                if (!r.get("cinema_id").isEmpty()) {
                    JSONObject c = cinema(r.get("cinema_id"));
                    return c == null ? fail(1, "影院不存在") : ok("cinema", cinemaJson(c, u));
                }
                JSONArray cinemas = new JSONArray(), faved = new JSONArray();
                for (Object o : seed.getJSONArray("cinemas")) {
                    JSONObject c = (JSONObject) o;
                    if (!plansOf(r.get("movie_id"), c.getString("cinemaId"), r.get("city_id"),
                            r.get("begin_date"), r.get("end_date")).isEmpty()) {
                        JSONObject json = cinemaJson(c, u);
                        cinemas.add(json);
                        if (json.getIntValue("userBuyTicketCount") > 0) faved.add(json);
                    }
                }
                JSONObject reply = ok();
                reply.put("cinemas", cinemas);
                reply.put("faved", faved);
                reply.put("favor", new JSONArray());
                reply.put("total", cinemas.size());
                return reply;
            }
            case "cinema_Firebird": {
                JSONObject c = cinema(r.get("cinema_id"));
                if (c == null) return fail(1, "影院不存在");
                JSONArray list = new JSONArray();
                for (Object tag : c.getJSONArray("features")) list.add(obj("tag", tag));
                return ok("cinemaFeatures", list);
            }
            case "plan_Date": {
                List<String> dates = new ArrayList<>();
                for (JSONObject p : plansOf(r.get("movie_id"), "", r.get("city_id"), "", "")) {
                    String d = planTime(p).substring(0, 10);
                    if (!dates.contains(d)) dates.add(d);
                }
                Collections.sort(dates);
                return ok("dates", dates);
            }
            case "plan_Query": {
                if (!r.get("plan_id").isEmpty()) {
                    JSONObject p = plan(r.get("plan_id"));
                    return p == null ? fail(1, "场次不存在") : ok("plan", planJson(p));
                }
                String cinemaIds = r.get("cinema_ids").isEmpty() ? r.get("cinema_id") : r.get("cinema_ids");
                String end = r.get("end_date");
                JSONArray list = new JSONArray();
                for (JSONObject p : plansOf(r.get("movie_id"), cinemaIds, "", r.get("begin_date"), end)) {
                    // end_date is exclusive here: callers ask for one day as [day, next day)
                    if (end.isEmpty() || !planTime(p).startsWith(end)) list.add(planJson(p));
                }
                return ok("plans", list);
            }
            case "seat_Hall": {
                JSONObject hall = hall(r.get("hall_id"));
                if (hall == null) return fail(1, "影厅不存在");
                JSONObject reply = ok();
                reply.put("seats", seats(hall));
                return reply;
            }
            case "seat_Query": {
                JSONObject p = plan(r.get("plan_id"));
                if (p == null) return fail(1, "场次不存在");
                JSONArray sold = new JSONArray();
                for (Object o : seats(hall(p.getString("hallId")))) {
                    JSONObject s = (JSONObject) o;
                    if (seatOrders.containsKey(p.getString("planId") + "|" + s.getString("seatNo"))) {
                        s.put("seatState", 1);
                        sold.add(s);
                    }
                }
                JSONObject card = u == null ? null : u.getJSONObject("card");
                JSONObject reply = ok();
                reply.put("seats", sold);
                reply.put("canBuyCnt", u == null ? 4 : card == null ? 0 : Math.min(4, card.getIntValue("remindCount")));
                reply.put("message", u != null && card == null ? "开通影迷卡后即可选座购票" : "");
                reply.put("errorseatMessage", "");
                if (u != null) reply.put("crazy", crazy(u));
                return reply;
            }
            case "validcode_Controlquery":
                return ok("data", obj("type", seed.getIntValue("validCodeControl")));
            case "validcode_Query":
                return issueCode(r.get("mobile"), r.get("valid_type"), r.getInt("size", 4));
            case "feedback_Add":
                if (r.get("content").trim().isEmpty()) return fail(1, "反馈内容不能为空");
                feedback.add(obj("userId", u == null ? "" : u.getString("userId"),
                        "type", r.get("feedback_type"), "content", r.get("content"), "time", now()));
                return ok();
            default:
                break;
        }
        if (u == null) return invalidSession();
        switch (action) {
            case "user_Query": {
                JSONObject other = users.containsKey(r.get("user_id")) ? users.get(r.get("user_id")) : u;
                return ok("user", userJson(other, other == u ? r.get("session_id") : ""));
            }
            case "user_Add": {
                if (!r.get("nick_name").isEmpty()) u.put("nickName", r.get("nick_name"));
                if (!r.get("sex").isEmpty()) u.put("sex", r.getInt("sex", 0));
                for (Object o : seed.getJSONArray("cities")) {
                    JSONObject c = (JSONObject) o;
                    if (c.getString("cityId").equals(r.get("city_id"))) {
                        u.put("cityId", r.getInt("city_id", 0));
                        u.put("cityName", c.getString("cityName"));
                    }
                }
                if (r.files.contains("image")) u.put("headimg", uploadUrl());
                return ok("user", userJson(u, r.get("session_id")));
            }
            case "user_Sendmsgvalidcode":
                return issueCode(r.get("mobile"), r.get("valid_type"), 4);
            case "user_Validatepassword": {
                if (r.getInt("type", 1) == 0) {
                    if (!r.get("valid_code").isEmpty()) {
                        if (!checkCode(r.get("mobile"), "2", r.get("valid_code"))) return fail(1, "验证码错误");
                        if (r.get("crazyPayforPassword").isEmpty()) return fail(1, "支付密码不能为空");
                        u.put("payHash", r.get("crazyPayforPassword"));
                        u.put("payFailures", 0);
                    } else if (!r.get("crazyPayforPassword").isEmpty()) {
                        // the first password needs no code; changing one does
                        if (u.getString("payHash") != null) return fail(1, "已设置支付密码，请用短信验证码修改");
                        u.put("payHash", r.get("crazyPayforPassword"));
                        u.put("payFailures", 0);
                    } else if (!r.get("crazyPayfortype").isEmpty()) {
                        if (r.getInt("crazyPayfortype", 0) == 1 && u.getString("payHash") == null) {
                            return fail(1, "请先设置支付密码");
                        }
                        u.put("crazyPayfortype", r.getInt("crazyPayfortype", 0));
                    }
                }
                return ok("crazy", crazy(u));
            }
            case "card_Cardlist": {
                JSONArray list = new JSONArray();
                if (u.getJSONObject("card") != null) list.add(cardJson(u.getJSONObject("card")));
                return ok("cards", list);
            }
            case "seat_Lockseat":
                return lockSeats(u, r);
            case "order_Confirm":
                return confirmOrder(u, r);
            case "order_Query": {
                JSONObject ro = rechargeOrders.get(r.get("order_id"));
                if (ro != null && ro.getString("userId").equals(u.getString("userId"))) {
                    JSONArray list = new JSONArray();
                    list.add(obj("orderId", ro.getString("orderId"), "orderStatus", ro.getString("orderStatus"),
                            "money", ro.getDoubleValue("money"), "count", ro.getIntValue("count")));
                    return ok("orders", list);
                }
                JSONObject o = orders.get(r.get("order_id"));
                if (o == null || !o.getString("userId").equals(u.getString("userId"))) return fail(1, "订单不存在");
                JSONArray list = new JSONArray();
                list.add(orderJson(o));
                return ok("orders", list);
            }
            case "order_Orderlist": {
                JSONArray list = new JSONArray();
                for (JSONObject o : orders.values()) {
                    if (o.getString("userId").equals(u.getString("userId"))) list.add(0, orderJson(o));
                }
                return page("orders", list, r);
            }
            case "order_Resend": {
                JSONObject o = orders.get(r.get("order_id"));
                if (!isPaid(o) || !o.getString("userId").equals(u.getString("userId"))) return fail(1, "订单未支付");
                lastSms.put(r.get("mobile"), ticketSms(o));
                return ok();
            }
            case "order_Deleteorder": {
                for (JSONObject o : new ArrayList<>(orders.values())) {
                    if (o.getString("userId").equals(u.getString("userId")) && "1".equals(o.getString("orderStatus"))) {
                        releaseSeats(o);
                        orders.remove(o.getString("orderId"));
                    }
                }
                return ok();
            }
            case "stub_Query": {
                JSONArray list = new JSONArray();
                for (JSONObject s : stubs) {
                    if (s.getString("userId").equals(u.getString("userId"))) list.add(0, s);
                }
                return ok("stubs", list);
            }
            case "stub_Add":
                return addStub(u, r);
            case "stub_Need": {
                List<JSONObject> pending = pendingStubOrders(u);
                JSONObject reply = ok();
                reply.put("num", pending.size());
                reply.put("tags", seed.getJSONArray("stubTags"));
                if (!pending.isEmpty()) {
                    JSONObject o = pending.get(pending.size() - 1);
                    reply.put("orderId", o.getString("orderId"));
                    reply.put("movie", movieJson(movie(plan(o.getString("planId")).getString("movieId")), u));
                }
                return reply;
            }
            case "stub_Unread":
                return ok("count", pendingStubOrders(u).size());
            case "movie_Relation": {
                JSONObject o = orders.get(r.get("order_id"));
                if (o == null || o.getBooleanValue("graded")) return fail(1, "该订单不能评价");
                grade(o, r.getInt("relation", 2));
                return ok("Relation", gradeJson(r.get("movie_id")));
            }
            case "movie_Giveuprelation": {
                JSONObject o = orders.get(r.get("order_id"));
                if (o == null) return fail(1, "订单不存在");
                o.put("graded", true);
                return ok();
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- login and codes

    private JSONObject issueCode(String mobile, String type, int size) {
        if (!mobile.matches("1\\d{10}")) return fail(1, "手机号码格式不正确");
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < size; i++) code.append(random.nextInt(10));
        codes.put(mobile + "|" + type, code.toString());
        lastSms.put(mobile, code.toString());
        return ok();
    }

    private boolean checkCode(String mobile, String type, String code) {
        if (code.isEmpty() || !code.equals(codes.get(mobile + "|" + type))) return false;
        codes.remove(mobile + "|" + type);
        return true;
    }

    private JSONObject login(Req r) {
        String mobile = r.get("user_name");
        if (!checkCode(mobile, "12", r.get("password"))) return fail(1, "验证码错误或已过期");
        JSONObject u = null;
        for (JSONObject each : users.values()) {
            if (each.getString("userName").equals(mobile)) u = each;
        }
        if (u == null) {
            u = obj("userId", String.valueOf(2000 + nextId++), "userName", mobile, "createTime", now(),
                    "nickName", "", "sex", 0, "cityId", 36, "cityName", "北京", "headimg", "",
                    "crazyPayfortype", 0, "red", 0.0, "firstLogin", true);
            users.put(u.getString("userId"), u);
        }
        String session = "S" + Long.toHexString(random.nextLong() & Long.MAX_VALUE) + nextId++;
        sessions.put(session, u.getString("userId"));
        JSONObject reply = ok("user", userJson(u, session));
        u.put("firstLogin", false);
        return reply;
    }

    private JSONObject sessionUser(Req r) {
        String userId = sessions.get(r.get("session_id"));
        return userId == null ? null : users.get(userId);
    }

    // ---------------------------------------------------------------- orders

    private JSONObject lockSeats(JSONObject u, Req r) {
        JSONObject p = plan(r.get("plan_id"));
        if (p == null) return fail(1, "场次不存在");
        JSONObject card = u.getJSONObject("card");
        String[] seatNos = r.get("seat_no").split(",");
        if (r.get("seat_no").isEmpty() || seatNos.length > 4) return fail(1, "请选择1到4个座位");
        if (card == null || card.getIntValue("remindCount") < seatNos.length) return fail(1, "影迷卡剩余次数不足");
        JSONObject check = checkPayPassword(u, r);
        if (check != null) return check;
        Map<String, JSONObject> hallSeats = new HashMap<>();
        for (Object o : seats(hall(p.getString("hallId")))) {
            hallSeats.put(((JSONObject) o).getString("seatNo"), (JSONObject) o);
        }
        List<String> names = new ArrayList<>();
        List<String> codes = new ArrayList<>(); // piece_row_col, the form the app formats for orders
        for (String no : seatNos) {
            JSONObject seat = hallSeats.get(no);
            if (seat == null || seat.getIntValue("seatState") != 0 || seatOrders.containsKey(p.getString("planId") + "|" + no)) {
                return fail(1, "座位已被占用，请重新选座");
            }
            names.add(seat.getString("seatInfo"));
            codes.add(seat.getString("seatPieceNo") + "_" + seat.getString("seatRow") + "_" + seat.getString("seatCol"));
        }
        String orderId = "O" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + (1000 + nextId++);
        JSONObject o = obj("orderId", orderId, "userId", u.getString("userId"), "planId", p.getString("planId"),
                "seatNos", r.get("seat_no"), "seatInfo", String.join(",", codes), "seatNames", String.join(",", names), "count", seatNos.length,
                "money", p.getDoubleValue("vipPrice") * seatNos.length, "orderStatus", "1", "createTime", now(),
                "mobile", u.getString("userName"));
        for (String no : seatNos) seatOrders.put(p.getString("planId") + "|" + no, orderId);
        orders.put(orderId, o);
        return ok("order", orderJson(o));
    }

    /** Null when no password is asked or it matches; else the failure reply. */
    private JSONObject checkPayPassword(JSONObject u, Req r) {
        if (u.getIntValue("crazyPayfortype") != 1) return null;
        if (u.getIntValue("payFailures") >= 5) return fail(4, "支付密码错误次数过多，请稍后再试");
        if (r.get("crazyPayforPassword").equals(u.getString("payHash"))) {
            u.put("payFailures", 0);
            return null;
        }
        u.put("payFailures", u.getIntValue("payFailures") + 1);
        return u.getIntValue("payFailures") >= 5 ? fail(4, "支付密码错误次数过多，请稍后再试") : fail(3, "支付密码错误，请重新输入");
    }

    private JSONObject confirmOrder(JSONObject u, Req r) {
        if (rechargeOrders.containsKey(r.get("order_id"))) return confirmRechargeOrder(u, r);
        JSONObject o = orders.get(r.get("order_id"));
        if (o == null || !o.getString("userId").equals(u.getString("userId"))) return fail(1, "订单不存在");
        String method = r.get("pay_method");
        if (!method.isEmpty() && !method.equals("5")) {
            if (isPaid(o)) return fail(1, "订单已支付");
            JSONObject reply = ok();
            reply.put("payInfo", obj("payUrl", "http://mall.cinema-app.example/m/pay?order_no=" + o.getString("orderId")
                    + "&pay_method=" + method, "sign", md5(o.getString("orderId") + method + SALT)));
            return reply;
        }
        if (!isPaid(o)) {
            JSONObject check = checkPayPassword(u, r);
            if (check != null) return check;
            JSONObject card = u.getJSONObject("card");
            int n = o.getIntValue("count");
            if (card == null || card.getIntValue("remindCount") < n) return fail(2, "影迷卡剩余次数不足");
            JSONObject p = plan(o.getString("planId"));
            card.put("remindCount", card.getIntValue("remindCount") - n);
            card.put("saveMoney", String.valueOf(Math.round(card.getDoubleValue("saveMoney")
                    + (p.getDoubleValue("standardPrice") - p.getDoubleValue("vipPrice")) * n)));
            o.put("orderStatus", "4");
            o.put("ticketNo", String.valueOf(10000000 + random.nextInt(90000000)));
            o.put("verifyCode", String.valueOf(100000 + random.nextInt(900000)));
            lastSms.put(o.getString("mobile"), ticketSms(o));
        }
        return ok("order", orderJson(o));
    }

    private void releaseSeats(JSONObject o) {
        for (String no : o.getString("seatNos").split(",")) seatOrders.remove(o.getString("planId") + "|" + no);
    }

    private static boolean isPaid(JSONObject o) {
        return o != null && "4".equals(o.getString("orderStatus"));
    }

    private String ticketSms(JSONObject o) {
        return "取票号" + o.getString("ticketNo") + " 验证码" + o.getString("verifyCode");
    }

    private JSONObject addRechargeOrder(JSONObject u, Req r) {
        for (Object a : seed.getJSONArray("rechargeActivities")) {
            JSONObject act = (JSONObject) a;
            for (Object s : act.getJSONArray("soldList")) {
                JSONObject batch = (JSONObject) s;
                if (!batch.getString("batchId").equals(r.get("activity_session_id"))) continue;
                double red = r.get("red_money").isEmpty() ? 0 : Double.parseDouble(r.get("red_money"));
                if (red > u.getDoubleValue("red")) return fail(1, "红包余额不足");
                String id = "R" + (1000 + nextId++);
                JSONObject o = obj("orderId", id, "userId", u.getString("userId"), "createTime", now(),
                        "summary", "影迷卡" + act.getIntValue("count") + "次/" + batch.getIntValue("validityTime") + "个月",
                        "orderStatus", 1, "money", act.getDoubleValue("price") - red, "red", red,
                        "count", act.getIntValue("count"), "months", batch.getIntValue("validityTime"));
                rechargeOrders.put(id, o);
                if (red > 0) changeRed(u, -red, "购卡使用红包");
                return ok("result", obj("orderId", id, "orderStatus", "1", "money", o.getDoubleValue("money"),
                        "count", o.getIntValue("count")));
            }
        }
        return fail(1, "充值活动不存在");
    }

    /**
     * order_Confirm of a card recharge order: a pay channel gets the order's payInfo (the order
     * stays unpaid until paid); with nothing left to pay the card is issued at once.
     */
    private JSONObject confirmRechargeOrder(JSONObject u, Req r) {
        JSONObject o = rechargeOrders.get(r.get("order_id"));
        if (!o.getString("userId").equals(u.getString("userId"))) return fail(1, "订单不存在");
        if (o.getIntValue("orderStatus") != 1) return fail(1, "订单已支付或已关闭");
        String method = r.get("pay_method");
        if (!method.isEmpty()) {
            JSONObject reply = ok();
            reply.put("payInfo", obj("payUrl", "http://mall.cinema-app.example/m/pay?order_no=" + o.getString("orderId")
                    + "&pay_method=" + method, "sign", md5(o.getString("orderId") + method + SALT)));
            return reply;
        }
        if (o.getDoubleValue("money") > 0) return fail(1, "请选择支付方式");
        o.put("orderStatus", 4);
        JSONObject card = u.getJSONObject("card");
        if (card == null) {
            card = obj("ageDays", 0, "days", 0, "count", 0, "remindCount", 0, "saveMoney", "0",
                    "crazyLevelDesc", "影迷卡", "cinemas", "", "imageUrl", "");
            u.put("card", card);
        }
        card.put("count", card.getIntValue("count") + o.getIntValue("count"));
        card.put("remindCount", card.getIntValue("remindCount") + o.getIntValue("count"));
        card.put("days", card.getIntValue("days") + o.getIntValue("months") * 30);
        return ok();
    }

    private void changeRed(JSONObject u, double amount, String summary) {
        u.put("red", u.getDoubleValue("red") + amount);
        list(u, "redHistory").add(0, obj("summary", summary, "createTime", now(), "changeMoney", amount));
    }

    // ---------------------------------------------------------------- stubs and grades

    private List<JSONObject> pendingStubOrders(JSONObject u) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : orders.values()) {
            if (o.getString("userId").equals(u.getString("userId")) && isPaid(o)
                    && !o.getBooleanValue("graded") && !o.getBooleanValue("stubbed")) {
                list.add(o);
            }
        }
        return list;
    }

    private JSONObject addStub(JSONObject u, Req r) {
        if (!r.get("stub_id").isEmpty()) {
            for (JSONObject s : stubs) {
                if (s.getString("id").equals(r.get("stub_id")) && s.getString("userId").equals(u.getString("userId"))) {
                    if (r.files.contains("image")) s.put("posterPath", uploadUrl());
                    return ok();
                }
            }
            return fail(1, "票根不存在");
        }
        JSONObject o = orders.get(r.get("order_id"));
        if (!isPaid(o) || !o.getString("userId").equals(u.getString("userId"))) return fail(1, "订单不存在");
        if (o.getBooleanValue("stubbed")) {
            JSONObject reply = fail(70001, "该订单已生成票根");
            reply.put("errorCode", 70001); // the stub dialog reads errorCode from the body
            return reply;
        }
        JSONObject p = plan(o.getString("planId"));
        JSONObject m = movie(p.getString("movieId"));
        o.put("stubbed", true);
        if (!o.getBooleanValue("graded")) grade(o, r.getInt("relation", 2));
        if (!r.get("comment_content").isEmpty()) {
            addComment(m.getString("movieId"), u.getString("userId"), r.get("comment_content"), now());
        }
        stubs.add(obj("id", "st" + nextId++, "userId", u.getString("userId"), "orderId", o.getString("orderId"),
                "movieId", m.getString("movieId"), "movieName", m.getString("movieName"),
                "cinemaName", cinema(p.getString("cinemaId")).getString("cinemaName"), "planTime", planTime(p),
                "seatInfo", o.getString("seatNames"), "tags", r.get("tags"), "commentContent", r.get("comment_content"),
                "posterPath", r.files.contains("image") ? uploadUrl() : m.getString("crazyPosterPath")));
        return ok();
    }

    private void grade(JSONObject o, int relation) {
        String movieId = plan(o.getString("planId")).getString("movieId");
        int[] g = grades.computeIfAbsent(movieId, k -> new int[3]);
        g[Math.max(0, Math.min(2, relation))]++;
        o.put("graded", true);
        o.put("relation", relation);
    }

    private JSONObject gradeJson(String movieId) {
        int[] g = grades.containsKey(movieId) ? grades.get(movieId) : new int[3];
        return obj("gradeBadCount", g[0], "gradeMediumCount", g[1], "gradeGoodCount", g[2]);
    }

    // ---------------------------------------------------------------- comments and messages

    private JSONObject addComment(String movieId, String userId, String content, String time) {
        JSONObject c = obj("id", "cm" + nextId++, "movieId", movieId, "userId", userId, "content", content,
                "createTime", time, "ups", new JSONArray(), "replies", new JSONArray());
        comments.add(c);
        return c;
    }

    private JSONObject comment(String name, Req r) {
        JSONObject u = sessionUser(r);
        if (name.equals("getcomments") || name.equals("getcommentcount")) {
            JSONArray list = new JSONArray();
            for (JSONObject c : comments) {
                if (c.getString("movieId").equals(r.get("movie_id"))) list.add(0, commentJson(c, u));
            }
            return name.equals("getcommentcount") ? ok("result", obj("count", list.size())) : page("result", list, r);
        }
        JSONObject c = null;
        for (JSONObject each : comments) {
            if (each.getString("id").equals(r.get("comment_id"))) c = each;
        }
        if (c == null) return fail(1, "评论不存在");
        if (name.equals("getcomment")) {
            JSONObject json = commentJson(c, u);
            json.put("movieId", c.getString("movieId"));
            json.put("status", 1);
            return ok("result", json);
        }
        if (u == null) return invalidSession();
        JSONArray ups = c.getJSONArray("ups");
        switch (name) {
            case "addup":
                if (!ups.contains(u.getString("userId"))) ups.add(u.getString("userId"));
                return ok("result", obj("upNum", ups.size()));
            case "delup":
                ups.remove(u.getString("userId"));
                return ok("result", obj("upNum", ups.size()));
            case "addreply": {
                if (r.get("content").trim().isEmpty()) return fail(1, "回复内容不能为空");
                JSONObject target = c;
                for (Object o : c.getJSONArray("replies")) {
                    if (((JSONObject) o).getString("id").equals(r.get("bereply_id"))) target = (JSONObject) o;
                }
                String beReplier = target == c ? c.getString("userId") : target.getString("replier");
                JSONObject reply = obj("id", "rp" + nextId++, "commentId", c.getString("id"), "type", r.getInt("type", 0),
                        "content", r.get("content"), "replier", u.getString("userId"), "replierNickName", nick(u),
                        "beReplier", beReplier, "beReplierNickName", nick(users.get(beReplier)));
                c.getJSONArray("replies").add(reply);
                if (!beReplier.equals(u.getString("userId"))) {
                    JSONObject msgReply = obj("beReplier", beReplier,
                                    "beReplierNickName", nick(users.get(beReplier)), "beReplyContent", target.getString("content"),
                                    "beReplyId", target.getString("id"), "receiveUserId", beReplier, "remindType", reply.getIntValue("type"),
                                    "replier", u.getString("userId"), "replyId", reply.getString("id"),
                                    "replierNickName", nick(u), "replyContent", r.get("content"), "commentId", c.getString("id"));
                    // the app reads the reply from content, a JSON text (CommentReply.getReply)
                    messages.add(obj("id", "msg" + nextId++, "toUserId", beReplier, "status", 0, "sendTime", now(),
                            "receiveTime", now(), "content", msgReply.toJSONString(), "reply", msgReply));
                }
                return ok("result", reply);
            }
            default:
                return null;
        }
    }

    private JSONObject message(String name, Req r) {
        if (name.equals("bindUserClient") || name.equals("unbindUserClient")) {
            Set<String> clients = pushClients.computeIfAbsent(r.get("userId"), k -> new HashSet<>());
            if (name.equals("bindUserClient")) clients.add(r.get("clientId"));
            else clients.remove(r.get("clientId"));
            return ok();
        }
        JSONObject u = sessionUser(r);
        if (u == null) return invalidSession();
        JSONArray list = new JSONArray();
        for (JSONObject m : messages) {
            if (m.getString("toUserId").equals(u.getString("userId"))) list.add(0, m);
        }
        switch (name) {
            case "getMessageList": {
                JSONArray filtered = new JSONArray();
                for (Object o : list) {
                    if (r.get("status").isEmpty() || ((JSONObject) o).getString("status").equals(r.get("status"))) filtered.add(o);
                }
                JSONObject reply = page("replyList", filtered, r);
                return ok("data", obj("replyList", reply.get("replyList")));
            }
            case "findNotReadCount": {
                int n = 0;
                for (Object o : list) if (((JSONObject) o).getIntValue("status") == 0) n++;
                return ok("data", n);
            }
            case "toReaded":
                // the app sends the newest reply it showed: it and every older one are read
                for (int i = 0; i < list.size(); i++) {
                    if (list.getJSONObject(i).getString("id").equals(r.get("messageId"))) {
                        for (int j = i; j < list.size(); j++) list.getJSONObject(j).put("status", 1);
                        return ok();
                    }
                }
                return fail(1, "消息不存在");
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- JSON views of the state

    private JSONObject movieJson(JSONObject m, JSONObject u) {
        JSONObject json = m.clone();
        json.remove("galleries");
        json.put("trailer", obj("trailerPath", m.getString("trailerPath")));
        json.put("canBuyCnt", plansOf(m.getString("movieId"), "", "", "", "").size());
        int saw = 0;
        for (JSONObject o : orders.values()) {
            if (u != null && isPaid(o) && o.getString("userId").equals(u.getString("userId"))
                    && plan(o.getString("planId")).getString("movieId").equals(m.getString("movieId"))) {
                saw = 1;
            }
        }
        json.put("saw", saw);
        return json;
    }

    private JSONObject cinemaJson(JSONObject c, JSONObject u) {
        JSONObject json = c.clone();
        json.remove("features");
        int bought = 0;
        for (JSONObject o : orders.values()) {
            if (u != null && isPaid(o) && o.getString("userId").equals(u.getString("userId"))
                    && plan(o.getString("planId")).getString("cinemaId").equals(c.getString("cinemaId"))) {
                bought += o.getIntValue("count");
            }
        }
        json.put("userBuyTicketCount", bought);
        return json;
    }

    private JSONObject planJson(JSONObject p) {
        JSONObject hall = hall(p.getString("hallId"));
        JSONObject m = movie(p.getString("movieId"));
        JSONObject c = cinema(p.getString("cinemaId"));
        boolean onSale = planMillis(p) - c.getIntValue("closeTicketTime") * 60000L > System.currentTimeMillis();
        int free = 0; // status 0: seats left, 1: sold out
        for (Object o : seats(hall)) {
            JSONObject s = (JSONObject) o;
            if (s.getIntValue("seatState") == 0 && !seatOrders.containsKey(p.getString("planId") + "|" + s.getString("seatNo"))) free++;
        }
        return obj("planId", p.getString("planId"), "planTime", planTime(p), "hallNo", hall.getString("hallId"),
                "hallName", hall.getString("hallName"), "language", p.getString("language"),
                "screenType", p.getString("screenType"), "vipPrice", p.getDoubleValue("vipPrice"),
                "standardPrice", p.getDoubleValue("standardPrice"), "shortTitle", m.getString("title"),
                "status", free == 0 ? 1 : 0, "canUse", onSale, "movie", movieJson(m, null), "cinema", cinemaJson(c, null));
    }

    private JSONObject orderJson(JSONObject o) {
        return obj("orderId", o.getString("orderId"), "type", 1, "orderStatus", o.getString("orderStatus"),
                "money", o.getDoubleValue("money"), "mobile", o.getString("mobile"), "seatInfo", o.getString("seatInfo"),
                "count", o.getIntValue("count"), "plan", planJson(plan(o.getString("planId"))), "createTime", o.getString("createTime"),
                "finalTicketNo", o.getString("ticketNo"), "finalVerifyCode", o.getString("verifyCode"),
                "finalTicketNoName", "取票号", "finalVerifyCodeName", "验证码",
                "relation_num", o.getIntValue("relation"), "relation_type", o.getBooleanValue("graded"));
    }

    private JSONObject userJson(JSONObject u, String session) {
        boolean hasDetail = !u.getString("nickName").isEmpty();
        return obj("lastSession", session, "userId", u.getIntValue("userId"), "userName", u.getString("userName"),
                "createTime", u.getString("createTime"), "crazycardFirstLogin", u.getBooleanValue("firstLogin"),
                "hasCrazyUserDetail", hasDetail,
                "crazyUserDetail", obj("userId", u.getIntValue("userId"), "nickName", u.getString("nickName"),
                        "headimg", u.getString("headimg"), "sex", u.getIntValue("sex"),
                        "cityId", u.getIntValue("cityId"), "cityName", u.getString("cityName")),
                "crazyPayfortype", u.getIntValue("crazyPayfortype"),
                "crazyPayforPassword", u.getString("payHash") == null ? "0" : "1");
    }

    private JSONObject crazy(JSONObject u) {
        return obj("crazyPayForType", u.getIntValue("crazyPayfortype"),
                "crazyPayForPassword", u.getString("payHash") == null ? 0 : 1,
                "crazyNickName", u.getString("nickName"), "cityId", u.getIntValue("cityId"), "cityName", u.getString("cityName"));
    }

    private JSONObject cardJson(JSONObject card) {
        long start = started - card.getLongValue("ageDays") * 86400000L;
        JSONArray rules = new JSONArray();
        rules.add(obj("cinemas", card.getString("cinemas")));
        return obj("createTime", start, "imageUrl", card.getString("imageUrl"), "detail", obj("startDate", start,
                "expireDate", start + card.getLongValue("days") * 86400000L, "remindCount", card.getIntValue("remindCount"),
                "count", card.getIntValue("count"), "crazyLevelDesc", card.getString("crazyLevelDesc"),
                "saveMoney", card.getString("saveMoney"), "cinemas", card.getString("cinemas"), "rules", rules));
    }

    private JSONObject commentJson(JSONObject c, JSONObject u) {
        JSONObject author = users.get(c.getString("userId"));
        JSONArray replies = new JSONArray();
        replies.addAll(c.getJSONArray("replies"));
        if (!replies.isEmpty()) ((JSONObject) replies.get(replies.size() - 1)).put("last", true);
        return obj("id", c.getString("id"), "userId", c.getString("userId"), "nickName", nick(author),
                "userIcon", author == null ? "" : author.getString("headimg"),
                "sex", author == null ? "0" : author.getString("sex"), "content", c.getString("content"),
                "createTime", c.getString("createTime"), "upNum", c.getJSONArray("ups").size(),
                "isUp", u != null && c.getJSONArray("ups").contains(u.getString("userId")) ? 1 : 0,
                "isTop", 0, "isFriend", 0, "reply", replies);
    }

    private JSONArray seats(JSONObject hall) {
        JSONArray seats = new JSONArray();
        JSONArray rows = hall.getJSONArray("rows");
        for (int r = 0; r < rows.size(); r++) {
            String row = rows.getString(r);
            int col = 0;
            boolean loverLeft = true;
            for (int g = 0; g < row.length(); g++) {
                char ch = row.charAt(g);
                if (ch == '_') continue;
                col++;
                seats.add(obj("seatNo", hall.getString("hallId") + "-" + (r + 1) + "-" + col, "seatPieceNo", "1",
                        "seatRow", String.valueOf(r + 1), "seatCol", String.valueOf(col), "graphRow", r + 1,
                        "graphCol", g + 1, "seatState", ch == 'X' ? 2 : 0, "seatType", ch == 'L' ? 1 : 0,
                        "loverL", ch == 'L' && loverLeft, "seatInfo", (r + 1) + "排" + col + "座"));
                loverLeft = ch != 'L' || !loverLeft;
            }
        }
        return seats;
    }

    // ---------------------------------------------------------------- seed look-ups

    private JSONObject find(String list, String key, String id) {
        for (Object o : seed.getJSONArray(list)) {
            if (((JSONObject) o).getString(key).equals(id)) return (JSONObject) o;
        }
        return null;
    }

    private JSONObject movie(String id) {
        return find("movies", "movieId", id);
    }

    private JSONObject cinema(String id) {
        return find("cinemas", "cinemaId", id);
    }

    private JSONObject hall(String id) {
        return find("halls", "hallId", id);
    }

    private JSONObject plan(String id) {
        return find("plans", "planId", id);
    }

    /** Plans still to come, filtered by each non-empty argument (cinemaIds may be a comma list). */
    private List<JSONObject> plansOf(String movieId, String cinemaIds, String cityId, String begin, String end) {
        List<JSONObject> list = new ArrayList<>();
        List<String> cinemaList = java.util.Arrays.asList(cinemaIds.split(","));
        for (Object o : seed.getJSONArray("plans")) {
            JSONObject p = (JSONObject) o;
            String date = planTime(p).substring(0, 10);
            if ((movieId.isEmpty() || p.getString("movieId").equals(movieId))
                    && (cinemaIds.isEmpty() || cinemaList.contains(p.getString("cinemaId")))
                    && (cityId.isEmpty() || cinema(p.getString("cinemaId")).getString("cityId").equals(cityId))
                    && (begin.isEmpty() || date.compareTo(begin) >= 0)
                    && (end.isEmpty() || date.compareTo(end) <= 0)
                    && planMillis(p) > System.currentTimeMillis()) {
                list.add(p);
            }
        }
        return list;
    }

    private static long planMillis(JSONObject p) {
        Calendar c = Calendar.getInstance();
        String[] hm = p.getString("time").split(":");
        c.add(Calendar.DAY_OF_MONTH, p.getIntValue("day"));
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String planTime(JSONObject p) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(planMillis(p)));
    }

    // ---------------------------------------------------------------- small helpers

    private String inviteCode(JSONObject u) {
        return "KM" + u.getString("userId");
    }

    private String uploadUrl() {
        return "http://img.cinema.example/upload/" + nextId++ + ".png";
    }

    private static String nick(JSONObject u) {
        return u == null ? "" : u.getString("nickName").isEmpty() ? u.getString("userName") : u.getString("nickName");
    }

    private static JSONArray list(JSONObject owner, String key) {
        if (owner.getJSONArray(key) == null) owner.put(key, new JSONArray());
        return owner.getJSONArray(key);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject ok() {
        return obj("status", 0, "error", "", "message", "", "total", 0);
    }

    private static JSONObject ok(String key, Object data) {
        JSONObject reply = ok();
        reply.put(key, data);
        if (data instanceof List) reply.put("total", ((List<?>) data).size());
        return reply;
    }

    /** One page of list (page from 1, count per page; no count = all); total = the whole list. */
    private static JSONObject page(String key, JSONArray list, Req r) {
        int count = r.getInt("count", list.size());
        int from = Math.min(list.size(), Math.max(0, (r.getInt("page", 1) - 1) * count));
        JSONObject reply = ok(key, new JSONArray(list.subList(from, Math.min(list.size(), from + count))));
        reply.put("total", list.size());
        return reply;
    }

    private static JSONObject fail(int status, String message) {
        return obj("status", status, "error", message, "message", message, "total", 0);
    }

    private static JSONObject invalidSession() {
        return fail(-99, "登录已失效，请重新登录");
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The query and form params of a request (GET query, urlencoded or multipart body). */
    private static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Set<String> files = new HashSet<>();

        Req(HttpExchange ex) throws IOException {
            parseQuery(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (type == null || body.length == 0) return;
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/") && boundary.find()) {
                String text = new String(body, StandardCharsets.ISO_8859_1);
                for (String part : text.split(Pattern.quote("--" + boundary.group(1)))) {
                    int sep = part.indexOf("\r\n\r\n");
                    Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(sep < 0 ? "" : part.substring(0, sep));
                    if (!name.find()) continue;
                    if (part.substring(0, sep).contains("filename=")) {
                        files.add(name.group(1));
                    } else {
                        String value = part.substring(sep + 4).replaceAll("\r\n$", "");
                        params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                    }
                }
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseQuery(String query) throws IOException {
            if (query == null) return;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }
}
