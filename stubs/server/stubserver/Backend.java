// Stands in for the app's backend server: its in-memory state, order simulation, endpoints and pages.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

class Backend {

    static final long SEC = 1000, MIN = 60 * SEC;
    static final double SPEED = 30 / 3.6; // m/s, drivers on a trip
    static final int PAGE = 10;
    static final String COMPANY_PHONE = "05925550000";
    static final String[] COMMENTS = {"准时到达", "服务热情", "车内整洁", "路线熟悉", "驾驶平稳"};
    static final String[] COMPLAINTS = {"绕路", "服务态度差", "拒载", "车内不整洁", "多收费"};
    static final String[] WORDS = {"我在路边等您", "请尽快过来", "我有行李", "我带着小孩", "到了请打电话"};
    // role ("0" passenger, "1" driver), title, body
    static final String[][] HELP = {
            {"0", "如何叫车", "在首页选择起点和终点，点击叫车即可。"},
            {"0", "如何预约", "选择出发时间后叫车，司机会按时到达。"},
            {"0", "如何支付", "行程结束后可选择现金、优惠券或在线支付。"},
            {"0", "失物招领", "在失物招领中发布遗失物品，司机可以联系您。"},
            {"1", "如何接单", "保持在线，系统会派送附近的订单。"},
            {"1", "拾到物品", "在失物招领中发布拾到的物品。"}};

    final StubServer srv;
    final Random rnd = new SecureRandom();
    String base;
    long offset;
    long acceptDelay = 10 * SEC, boardDelay = 20 * SEC, waitTime = 5 * MIN;
    double baseFare = 8, perKm = 2;
    private String okMsg;
    private int seq = 1;

    final Map<String, Code> codes = new HashMap<>();
    final Map<String, User> users = new HashMap<>(); // by mobile
    final Map<String, User> tokens = new HashMap<>();
    final List<Driver> fleet = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Coupon> coupons = new ArrayList<>();
    final List<Msg> msgs = new ArrayList<>();
    final List<Lost> losts = new ArrayList<>();
    final List<String> feedback = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> config = new LinkedHashMap<>();
    final Map<String, String> version = new LinkedHashMap<>();

    Backend(StubServer srv) {
        this.srv = srv;
        config.put("open", "1");
        config.put("title", "分享有礼");
        config.put("host", "/activity/share.htm");
        config.put("pic", "/static/banner.png");
        version.put("versionNo", System.getProperty("server.version", "1.0"));
        version.put("url", "/static/app.apk");
        version.put("desc", "");
        version.put("force", "0");
        files.put("/static/banner.png", png(720, 200, new Color(0xF5A623)));
        files.put("/static/avatar.png", png(96, 96, new Color(0x4A90E2)));
        files.put("/static/driver.png", png(96, 96, new Color(0x7ED321)));
        files.put("/static/app.apk", "stand-in package".getBytes(StandardCharsets.UTF_8));
        fleet(24.4798, 118.0894, 8);
    }

    long now() {
        return System.currentTimeMillis() + offset;
    }

    // ----------------------------- State -----------------------------

    static class Code {
        String code;
        long sentAt, expiresAt, lockedUntil;
        int wrongTries;
    }

    static class User {
        int id, draws = 1;
        String mobile, name = "", nickName = "", userPic = "/static/avatar.png", token, registrationId, devToken, osVersion;
        Double lat, lng;
        boolean disabled;
        final Map<Integer, JSONObject> addresses = new TreeMap<>();
    }

    static class Driver {
        String id, name, plateNum, carType = "出租车", phone;
        double score, aLat, aLng, r, w;
        int successNum;
        long aT;
        Order order;
    }

    static class Order {
        String id, origin, dest, remarks = "", reason, payType, comment, complaint;
        User user;
        Driver driver;
        int type, status, surcharge, score;
        double oLat, oLng, dLat, dLng, fLat, fLng, price;
        long departTime, createTime, dispatchAt, waitDeadline, phase;
        Coupon coupon;
        boolean hidden;
    }

    static class Coupon {
        int id, state; // 0 available, 1 locked to an order, 2 used
        User user;
        double money;
        String title;
        Order order;
    }

    static class Msg {
        int id;
        User user; // null: broadcast
        String title, content, pic, url;
        int isShare;
        long time;
        final Set<User> readBy = new HashSet<>();
    }

    static class Lost {
        int id, gold;
        User user;
        boolean byDriver, open = true;
        String name, mobile, title, content, bucket, pic = "";
        long loseOn, time;
    }

    static class Fail extends RuntimeException {
        final int code;
        final Object data;

        Fail(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    static Fail fail(int code, String msg) {
        return new Fail(code, msg, null);
    }

    static void failIf(boolean cond, int code, String msg) {
        if (cond) {
            throw fail(code, msg);
        }
    }

    // ----------------------------- Dispatch -----------------------------

    synchronized StubServer.Resp handle(StubServer.Req r) {
        if (r.headers.get("host") != null) {
            base = "https://" + r.headers.get("host");
        }
        tick();
        okMsg = "ok";
        String p = r.path;
        try {
            if (p.equals("/api/download/config/android")) {
                StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<config>");
                for (Map.Entry<String, String> e : config.entrySet()) {
                    x.append('<').append(e.getKey()).append('>').append(esc(abs(e.getValue()))).append("</").append(e.getKey()).append('>');
                }
                return new StubServer.Resp(200, "text/xml; charset=UTF-8", x.append("</config>").toString().getBytes(StandardCharsets.UTF_8));
            }
            Object data;
            if (p.startsWith("/api/")) {
                data = api(p.substring(5), r);
            } else if (p.startsWith("/dev/")) {
                data = dev(p.substring(5).split("/"), r);
            } else {
                return page(p, r);
            }
            return data == NF ? notFound() : json(0, okMsg, data);
        } catch (Fail f) {
            return json(f.code, f.getMessage(), f.data);
        }
    }

    private static final Object NF = new Object();

    static StubServer.Resp notFound() {
        return new StubServer.Resp(404, "application/json; charset=UTF-8", json(1003, "not found", null).body());
    }

    static StubServer.Resp json(int code, String msg, Object data) {
        String s = JSON.toJSONString(o("errCode", code, "message", msg, "data", data), SerializerFeature.WriteMapNullValue);
        return new StubServer.Resp(200, "application/json; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            j.put((String) kv[i], kv[i + 1]);
        }
        return j;
    }

    String abs(String path) {
        return path != null && path.startsWith("/") ? base + path : path;
    }

    private Object api(String p, StubServer.Req r) {
        failIf(p.equals("order/setStatus") && !"7".equals(r.p("status")), 1002, "只能取消订单");
        return switch (p) {
            case "common/newIdentify" -> identify(r);
            case "common/login" -> login(r);
            case "common/logout" -> {
                dropToken(need(r));
                yield o();
            }
            case "userinfo/feedback" -> {
                need(r);
                feedback.add(req(r, "content"));
                yield o();
            }
            case "lostArticle/setLostStatus" -> {
                need(r);
                Lost l = lost(r);
                l.open = false;
                yield lostJson(l);
            }
            case "common/version" -> {
                JSONObject v = new JSONObject(true);
                v.putAll(version);
                v.put("url", abs(version.get("url")));
                v.put("force", "1".equals(version.get("force")) ? 1 : 0);
                yield v;
            }
            case "passenger/littleWords" -> {
                JSONArray words = new JSONArray();
                for (int i = 0; i < WORDS.length; i++) {
                    words.add(o("id", String.valueOf(i + 1), "leaveMsg", WORDS[i]));
                }
                yield words;
            }
            case "common/activity" -> need(r).draws > 0 ? "1" : "0";
            case "common/newAddress" -> newAddress(r);
            case "common/getAddress" -> new JSONArray(new ArrayList<>(need(r).addresses.values()));
            case "common/message" -> messages(r);
            case "common/getMessageSum" -> unread(need(r));
            case "common/help" -> help(isDriver(r));
            case "driver/getMap" -> map(r);
            case "userinfo/getInfo" -> userJson(need(r));
            case "userinfo/setInfo" -> setInfo(r);
            case "userinfo/avatar" -> avatar(r);
            case "userinfo/getCommentMsg" -> Arrays.asList(COMMENTS);
            case "userinfo/getComplaintMsg" -> Arrays.asList(COMPLAINTS);
            case "userinfo/comment", "userinfo/complaint" -> feedbackOnOrder(p.endsWith("comment"), r);
            case "passenger/getCouponList" -> couponList(need(r), null);
            case "passenger/getCouponUsingList", "pay/coupon" -> couponList(need(r), r.p("orderId") == null ? new Order() : myOrder(r)); // no order: the free ones
            case "passenger/surcharge" -> surcharge(r);
            case "passenger/cancelCoupon" -> releaseCoupon(r);
            case "lostArticle/list", "lostArticle/findLostByTitle" -> lostList(r, p.endsWith("Title"));
            case "lostArticle/info" -> lostJson(lost(r));
            case "lostArticle/getMyList" -> myLostList(r);
            case "lostArticle/saveArticle" -> saveArticle(r);
            case "order/create" -> createOrder(r);
            case "order/cancel", "order/setStatus" -> cancel(myOrder(r), r.p("reason"));
            case "order", "order/orderDetail", "order/getStatusById" -> orderJson(myOrder(r));
            case "order/refreshOrder" -> refresh(r);
            case "order/remarks" -> remarks(r);
            case "order/endOrder" -> endOrder(r);
            case "order/list" -> orderList(r);
            case "order/delOrder" -> delOrder(r);
            case "order/getOrderStatus" -> orderStatus(need(r));
            case "pay/order" -> payOrder(r);
            case "pay/alipay/tradeUrl", "pay/wx/tradeUrl", "pay/bestpay/tradeUrl" -> trade(p.split("/")[1], r);
            default -> NF;
        };
    }

    // ----------------------------- Parameters and users -----------------------------

    static String req(StubServer.Req r, String name) {
        String v = r.p(name);
        failIf(v == null, 1002, "缺少参数 " + name);
        return v;
    }

    static String opt(StubServer.Req r, String name) {
        return r.p(name) == null ? "" : r.p(name);
    }

    static <T> List<T> page(List<T> all, StubServer.Req r) {
        int page = (int) Math.max(1, lng(r, "nowPage", 1));
        return all.subList(Math.min(all.size(), (page - 1) * PAGE), Math.min(all.size(), page * PAGE));
    }

    static double dbl(StubServer.Req r, String name) {
        try {
            return Double.parseDouble(req(r, name));
        } catch (NumberFormatException e) {
            throw fail(1002, "参数错误 " + name);
        }
    }

    static long lng(StubServer.Req r, String name, long def) {
        try {
            return r.p(name) == null ? def : (long) Double.parseDouble(r.p(name));
        } catch (NumberFormatException e) {
            throw fail(1002, "参数错误 " + name);
        }
    }

    static boolean isDriver(StubServer.Req r) {
        String v = r.p("isDriver");
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }

    synchronized boolean validToken(String token) {
        return token != null && tokens.containsKey(token);
    }

    User me(StubServer.Req r) {
        String t = r.headers.get("token") != null ? r.headers.get("token") : r.p("token");
        return t == null ? null : tokens.get(t);
    }

    User need(StubServer.Req r) {
        User u = me(r);
        failIf(u == null, 1001, "请先登录");
        return u;
    }

    void dropToken(User u) {
        if (u.token != null) {
            tokens.remove(u.token);
            srv.drop(u.token);
            u.token = null;
        }
    }

    User user(String mobile) {
        return users.computeIfAbsent(mobile, m -> {
            User u = new User();
            u.id = seq++;
            u.mobile = m;
            return u;
        });
    }

    JSONObject userJson(User u) {
        String star = u.mobile.length() == 11 ? u.mobile.substring(0, 3) + "****" + u.mobile.substring(7) : u.mobile;
        return o("userToken", u.token, "name", u.name, "nickName", u.nickName, "mobile", u.mobile,
                "mobileStar", star, "userPic", abs(u.userPic));
    }

    private static String mobile(StubServer.Req r) {
        String m = req(r, "mobile");
        failIf(!m.matches("1\\d{10}"), 1002, "手机号码格式不正确");
        return m;
    }

    private Object identify(StubServer.Req r) {
        String m = mobile(r);
        String sign = md5(m + req(r, "noncestr"));
        failIf(!sign.equalsIgnoreCase(r.p("sign")), 1002, "签名错误");
        checkAccount(m);
        Code c = codes.computeIfAbsent(m, k -> new Code());
        long now = now();
        failIf(now < c.sentAt + MIN, 1005, "请求过于频繁，请稍后再试");
        c.code = String.format("%06d", rnd.nextInt(1000000));
        c.sentAt = now;
        c.expiresAt = now + 5 * MIN;
        c.wrongTries = 0;
        return o();
    }

    private void checkAccount(String mobile) {
        User u = users.get(mobile);
        Code c = codes.get(mobile);
        failIf(u != null && u.disabled, 2001, "账号已被停用，请联系客服");
        failIf(c != null && now() < c.lockedUntil, 2004, "验证码错误次数过多，请联系客服");
    }

    private Object login(StubServer.Req r) {
        String m = mobile(r);
        String code = req(r, "identifyCode");
        checkAccount(m);
        Code c = codes.get(m);
        if (c == null || c.code == null || now() > c.expiresAt || !c.code.equals(code)) {
            if (c != null && ++c.wrongTries >= 5) {
                c.lockedUntil = now() + 30 * MIN;
                c.code = null;
                throw fail(2004, "验证码错误次数过多，请联系客服");
            }
            throw fail(1006, "验证码错误或已过期");
        }
        c.code = null;
        User u = user(m);
        dropToken(u);
        u.token = md5(m + rnd.nextLong()).toLowerCase(Locale.ROOT);
        tokens.put(u.token, u);
        u.registrationId = r.p("registrationId");
        u.devToken = r.p("devToken");
        u.osVersion = r.p("osVersion");
        if (r.p("lat") != null && r.p("lng") != null) {
            u.lat = dbl(r, "lat");
            u.lng = dbl(r, "lng");
        }
        return userJson(u);
    }

    private Object setInfo(StubServer.Req r) {
        User u = need(r);
        if (r.p("name") != null) {
            u.name = r.p("name");
        }
        if (r.p("nickName") != null) {
            u.nickName = r.p("nickName");
        }
        return userJson(u);
    }

    private Object avatar(StubServer.Req r) {
        User u = need(r);
        byte[] pic = r.files.get("avatar") != null ? r.files.get("avatar")
                : r.files.isEmpty() ? null : r.files.values().iterator().next();
        failIf(pic == null || pic.length == 0, 1002, "缺少头像");
        u.userPic = store("a" + u.id + "_" + seq++, pic);
        return userJson(u);
    }

    private Object newAddress(StubServer.Req r) {
        User u = need(r);
        int type = (int) lng(r, "type", -1);
        failIf(type != 0 && type != 1, 1002, "地址类型错误");
        u.addresses.put(type, o("title", req(r, "title"), "address", r.p("address"), "city", r.p("city"),
                "province", r.p("province"), "district", r.p("district"), "type", type, "isdefault", 1,
                "lat", dbl(r, "lat"), "lng", dbl(r, "lng")));
        return o();
    }

    // ----------------------------- Messages, help, coupons -----------------------------

    List<Msg> inbox(User u) {
        List<Msg> list = new ArrayList<>();
        for (Msg m : msgs) {
            if (m.user == null || m.user == u) {
                list.add(0, m);
            }
        }
        return list;
    }

    int unread(User u) {
        int n = 0;
        for (Msg m : inbox(u)) {
            n += m.readBy.contains(u) ? 0 : 1;
        }
        return n;
    }

    private Object messages(StubServer.Req r) {
        User u = need(r);
        List<Msg> all = inbox(u);
        JSONArray list = new JSONArray();
        for (Msg m : page(all, r)) {
            list.add(o("id", m.id, "title", m.title, "content", m.content, "pic", abs(m.pic), "url", abs(m.url),
                    "isShare", m.isShare, "time", m.time));
        }
        if (lng(r, "nowPage", 1) <= 1) {
            for (Msg m : all) {
                m.readBy.add(u);
            }
        }
        return o("list", list, "count", all.size());
    }

    Msg addMsg(User u, String title, String content, String pic, String url, int isShare) {
        Msg m = new Msg();
        m.id = seq++;
        m.user = u;
        m.title = title;
        m.content = content;
        m.pic = pic;
        m.url = url;
        m.isShare = isShare;
        m.time = now();
        msgs.add(m);
        return m;
    }

    private JSONArray help(boolean driver) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < HELP.length; i++) {
            if (HELP[i][0].equals(driver ? "1" : "0")) {
                list.add(o("title", HELP[i][1], "url", abs("/help/" + (i + 1) + ".htm")));
            }
        }
        return list;
    }

    Coupon addCoupon(User u, double money, String title) {
        Coupon c = new Coupon();
        c.id = seq++;
        c.user = u;
        c.money = money;
        c.title = title;
        coupons.add(c);
        return c;
    }

    static JSONObject couponJson(Coupon c) {
        return o("id", c.id, "title", c.title, "money", c.money, "state", c.state, "orderId", c.order == null ? null : c.order.id);
    }

    private Object couponList(User u, Order usableFor) {
        JSONArray list = new JSONArray();
        for (Coupon c : coupons) {
            if (c.user == u && (usableFor == null || usable(c, usableFor))) {
                list.add(couponJson(c));
            }
        }
        return list;
    }

    /** Free, or already held for this order. */
    static boolean usable(Coupon c, Order o) {
        return c.state == 0 || c.state == 1 && c.order == o;
    }

    private Coupon coupon(User u, String id, Order o) {
        for (Coupon c : coupons) {
            if (String.valueOf(c.id).equals(id) && c.user == u) {
                if (c.state == 0 || c.state == 1 && (c.order == o || o == null)) {
                    return c;
                }
                throw fail(1004, "优惠券不可用");
            }
        }
        throw fail(1002, "优惠券不存在");
    }

    private Object releaseCoupon(StubServer.Req r) {
        Coupon c = coupon(need(r), req(r, "couponId"), null);
        if (c.state == 1 && c.order.status == 5) {
            c.state = 0;
            c.order = null;
        }
        return couponJson(c);
    }

    // ----------------------------- Fleet and orders -----------------------------

    static double dist(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(a));
    }

    /** Places a fleet of idle drivers within about 2 km of a point. */
    void fleet(double lat, double lng, int n) {
        for (Driver d : fleet) {
            failIf(d.order != null, 1004, "有司机在服务中");
        }
        fleet.clear();
        String[] names = {"张", "李", "王", "陈", "林", "黄", "吴", "郑", "刘", "杨"};
        for (int i = 1; i <= n; i++) {
            Driver d = new Driver();
            d.id = "d" + i;
            d.name = names[i % names.length] + "师傅";
            d.plateNum = String.format("闽D%05d", 10000 + rnd.nextInt(90000));
            d.phone = String.format("139%08d", rnd.nextInt(100000000));
            d.score = 4 + rnd.nextInt(11) / 10.0;
            d.successNum = 100 + rnd.nextInt(2000);
            double a = rnd.nextDouble() * 2 * Math.PI, m = 200 + rnd.nextDouble() * 1800;
            d.aLat = lat + m * Math.cos(a) / 111320;
            d.aLng = lng + m * Math.sin(a) / (111320 * Math.cos(Math.toRadians(lat)));
            d.aT = now();
            d.r = 100 + rnd.nextDouble() * 300;
            d.w = 5 / d.r;
            fleet.add(d);
        }
    }

    static double[] move(double aLat, double aLng, double bLat, double bLng, long start, long t, double stopShort) {
        double d = dist(aLat, aLng, bLat, bLng);
        double s = Math.max(0, Math.min(Math.max(0, d - stopShort), SPEED * (t - start) / SEC));
        double f = d > 0 ? s / d : 0;
        return new double[]{aLat + (bLat - aLat) * f, aLng + (bLng - aLng) * f};
    }

    static long moveStart(Order o) {
        return o.type == 1 ? Math.max(o.phase, o.departTime - 15 * MIN) : o.phase;
    }

    double[] pos(Driver d, long t) {
        Order o = d.order;
        if (o != null && o.status == 2) {
            return move(o.fLat, o.fLng, o.oLat, o.oLng, moveStart(o), t, 50);
        } else if (o != null && o.status == 3) {
            return new double[]{o.oLat, o.oLng};
        } else if (o != null && o.status == 4) {
            return move(o.oLat, o.oLng, o.dLat, o.dLng, o.phase, t, 0);
        }
        double a = d.w * (t - d.aT) / SEC; // idle: circles near its anchor
        return new double[]{d.aLat + d.r * Math.sin(a) / 111320,
                d.aLng + d.r * (1 - Math.cos(a)) / (111320 * Math.cos(Math.toRadians(d.aLat)))};
    }

    Driver nearestIdle(double lat, double lng, double within, long t) {
        Driver best = null;
        double bd = within;
        for (Driver d : fleet) {
            double[] p = pos(d, t);
            double k = dist(lat, lng, p[0], p[1]);
            if (d.order == null && k <= bd) {
                best = d;
                bd = k;
            }
        }
        return best;
    }

    private Object map(StubServer.Req r) {
        JSONArray list = new JSONArray();
        if (r.p("lat") == null || r.p("lng") == null) {
            return list;
        }
        double lat = dbl(r, "lat"), lng = dbl(r, "lng");
        User u = me(r);
        if (u != null) {
            u.lat = lat;
            u.lng = lng;
        }
        long t = now();
        List<double[]> near = new ArrayList<>(); // {distance, index, lat, lng}
        for (int i = 0; i < fleet.size(); i++) {
            double[] p = pos(fleet.get(i), t);
            double d = dist(lat, lng, p[0], p[1]);
            if (fleet.get(i).order == null && d <= 3000) {
                near.add(new double[]{d, i, p[0], p[1]});
            }
        }
        near.sort(Comparator.comparingDouble(a -> a[0]));
        for (double[] n : near.subList(0, Math.min(20, near.size()))) {
            list.add(o("id", fleet.get((int) n[1]).id, "lat", n[2], "lng", n[3]));
        }
        return list;
    }

    synchronized void tick() {
        long now = now();
        for (Order o : orders.values()) {
            while (step(o, now)) {
                // each step moves the order one state on, at the time it was due
            }
        }
    }

    private boolean step(Order o, long now) {
        long due;
        switch (o.status) {
            case 1:
                if (now >= o.waitDeadline + 30 * SEC) {
                    finish(o, 7, o.waitDeadline + 30 * SEC);
                    o.reason = "无司机应答";
                    push(o, "11", o("orderId", o.id));
                    return true;
                }
                if (now < o.dispatchAt) {
                    return false;
                }
                Driver d = nearestIdle(o.oLat, o.oLng, 5000, o.dispatchAt);
                if (d == null) {
                    o.dispatchAt = now;
                    return false;
                }
                accept(o, d, o.dispatchAt);
                return true;
            case 2:
                due = moveStart(o) + (long) (Math.max(0, dist(o.fLat, o.fLng, o.oLat, o.oLng) - 50) / SPEED * SEC);
                if (now < due) {
                    return false;
                }
                phase(o, 3, due, "4");
                return true;
            case 3:
                due = Math.max(o.phase + boardDelay, o.type == 1 ? o.departTime : 0);
                if (now < due) {
                    return false;
                }
                phase(o, 4, due, "11");
                return true;
            case 4:
                due = o.phase + (long) (dist(o.oLat, o.oLng, o.dLat, o.dLng) / SPEED * SEC);
                if (now < due) {
                    return false;
                }
                end(o, due, fare(o));
                return true;
            default:
                return false;
        }
    }

    double fare(Order o) {
        return Math.round((baseFare + perKm * dist(o.oLat, o.oLng, o.dLat, o.dLng) / 1000) * 10) / 10.0;
    }

    void accept(Order o, Driver d, long t) {
        double[] p = pos(d, t);
        o.fLat = p[0];
        o.fLng = p[1];
        o.driver = d;
        d.order = o;
        o.status = 2;
        o.phase = t;
        push(o, "3", orderJson(o));
    }

    void phase(Order o, int status, long t, String type) {
        o.status = status;
        o.phase = t;
        push(o, type, o("orderId", o.id));
    }

    void end(Order o, long t, double price) {
        finish(o, 5, t);
        o.price = price;
        o.driver.successNum++;
        push(o, "100", o("orderId", o.id, "orderPrice", priceJson(o)));
    }

    /** Frees the driver where it is at time t and sets the status. */
    void finish(Order o, int status, long t) {
        Driver d = o.driver;
        if (d != null && d.order == o) {
            double[] p = pos(d, t);
            d.order = null;
            d.aLat = p[0];
            d.aLng = p[1];
            d.aT = t;
        }
        o.status = status;
        o.phase = t;
    }

    void push(Order o, String type, Object data) {
        srv.send(o.user.token, JSON.toJSONString(o("type", type, "data", data), SerializerFeature.WriteMapNullValue));
    }

    JSONObject priceJson(Order o) {
        double due = o.price + o.surcharge;
        Coupon c = billCoupon(o);
        return o("orderId", o.id, "fare", due, "price", o.price, "surcharge", o.surcharge,
                "money", c == null ? 0 : c.money, "couponId", c == null ? null : c.id,
                "newCashBack", "");
    }

    /** The bill's coupon: the one paid with or, while unpaid, the user's largest usable one (the pay screen shows its coupon row only then). */
    Coupon billCoupon(Order o) {
        Coupon best = o.coupon;
        if (o.status != 5) {
            return best;
        }
        for (Coupon c : coupons) {
            if (c.user == o.user && usable(c, o) && (best == null || c.money > best.money)) {
                best = c;
            }
        }
        return best;
    }

    JSONObject driverJson(Driver d, long t) {
        double[] p = pos(d, t);
        return o("id", d.id, "name", d.name, "userPic", abs("/static/driver.png"), "plateNum", d.plateNum,
                "carType", d.carType, "score", d.score, "successNum", d.successNum, "lat", p[0], "lng", p[1],
                "companyPhone", COMPANY_PHONE, "phone", d.phone);
    }

    JSONObject orderJson(Order o) {
        long t = now();
        long countdown = o.status == 1 ? o.waitDeadline - t : o.type == 1 && (o.status == 2 || o.status == 3) ? o.departTime - t : 0;
        JSONObject d = o.driver == null ? null : driverJson(o.driver, t);
        return o("id", o.id, "status", o.status, "type", String.valueOf(o.type), "origin", o.origin,
                "originLat", o.oLat, "originLng", o.oLng, "dest", o.dest, "destLat", o.dLat, "destLng", o.dLng,
                "departTime", o.departTime, "countdown", Math.max(0, countdown), "surcharge", o.surcharge,
                "remarks", o.remarks, "driPhone", o.driver == null ? null : o.driver.phone,
                "driverLat", d == null ? null : d.get("lat"), "driverLng", d == null ? null : d.get("lng"), "driver", d,
                "orderPrice", o.status >= 5 && o.status <= 6 ? priceJson(o) : null, "createTime", o.createTime);
    }

    Order myOrder(StubServer.Req r) {
        User u = need(r);
        Order o = orders.get(req(r, "orderId"));
        failIf(o == null || o.user != u, 1003, "订单不存在");
        return o;
    }

    private Object createOrder(StubServer.Req r) {
        User u = need(r);
        Order o = new Order();
        o.oLat = dbl(r, "originLat");
        o.oLng = dbl(r, "originLng");
        o.dLat = dbl(r, "destLat");
        o.dLng = dbl(r, "destLng");
        for (double[] ll : new double[][]{{o.oLat, o.oLng}, {o.dLat, o.dLng}}) {
            failIf(Math.abs(ll[0]) > 90 || Math.abs(ll[1]) > 180 || ll[0] == 0 && ll[1] == 0, 1002, "坐标错误");
        }
        long now = now();
        o.type = "1".equals(r.p("type")) ? 1 : 0;
        o.departTime = o.type == 1 ? lng(r, "departTime", 0) : now;
        failIf(o.type == 1 && o.departTime <= now, 1002, "预约时间错误");
        for (Order x : orders.values()) {
            failIf(x.user == u && x.status <= 5, 1004, "您还有未完成的订单");
        }
        o.id = String.valueOf(10000 + seq++);
        o.user = u;
        o.origin = opt(r, "origin");
        o.dest = opt(r, "dest");
        o.status = 1;
        o.createTime = now;
        o.waitDeadline = now + waitTime;
        o.dispatchAt = o.type == 1 ? now : now + acceptDelay;
        u.lat = o.oLat;
        u.lng = o.oLng;
        orders.put(o.id, o);
        tick();
        return orderJson(o);
    }

    private Object cancel(Order o, String reason) {
        failIf(o.status < 1 || o.status > 3, 1004, "订单当前不能取消");
        finish(o, 7, now());
        o.reason = reason;
        return orderJson(o);
    }

    private Object refresh(StubServer.Req r) {
        Order o = myOrder(r);
        if (o.status == 1 && "1".equals(r.p("recall"))) {
            o.waitDeadline = now() + waitTime;
            o.dispatchAt = now() + acceptDelay;
        }
        return orderJson(o);
    }

    private Object remarks(StubServer.Req r) {
        Order o = myOrder(r);
        failIf(o.status > 4, 1004, "订单已结束");
        String s = opt(r, "remarks");
        o.remarks = s.length() > 20 ? s.substring(0, 20) : s;
        return orderJson(o);
    }

    private Object surcharge(StubServer.Req r) {
        Order o = myOrder(r);
        int s = (int) lng(r, "surcharge", -1);
        failIf(s < 0 || s > 100, 1002, "调度费错误");
        failIf(o.status != 1, 1004, "已有司机接单");
        o.surcharge = s;
        return orderJson(o);
    }

    private Object endOrder(StubServer.Req r) {
        Order o = myOrder(r);
        double price = dbl(r, "price");
        failIf(price <= 0, 1002, "价格错误");
        failIf(o.status != 4, 1004, "订单不在服务中");
        end(o, now(), Math.round(price * 10) / 10.0);
        return orderJson(o);
    }

    private Object orderList(StubServer.Req r) {
        User u = need(r);
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.user == u && !o.hidden) {
                mine.add(0, o);
            }
        }
        JSONArray list = new JSONArray();
        for (Order o : page(mine, r)) {
            list.add(orderJson(o));
        }
        return list;
    }

    private Object delOrder(StubServer.Req r) {
        Order o = myOrder(r);
        failIf(o.status < 6, 1004, "订单未结束");
        o.hidden = true;
        return o();
    }

    private Object orderStatus(User u) {
        Order last = null;
        for (Order o : orders.values()) {
            if (o.user == u && o.status <= 5) {
                last = o;
            }
        }
        String status = last == null ? "" : last.status == 5 ? "3"
                : last.type == 1 && last.status == 2 && last.departTime - now() > 10 * MIN ? "4" : "2";
        return o("order", last == null ? null : orderJson(last), "status", status);
    }

    private Object feedbackOnOrder(boolean comment, StubServer.Req r) {
        Order o = myOrder(r);
        failIf(o.status < (comment ? 5 : 4) || o.status > 6, 1004, "订单未完成");
        if (comment) {
            o.score = (int) lng(r, "score", 5);
            o.comment = r.p("content");
        } else {
            o.complaint = req(r, "content");
        }
        return o();
    }

    // ----------------------------- Payment -----------------------------

    private Order payable(StubServer.Req r) {
        Order o = myOrder(r);
        failIf(o.status != 5, 1004, "订单不在待支付状态");
        return o;
    }

    private Object payOrder(StubServer.Req r) {
        Order o = payable(r);
        Coupon c = r.p("couponId") == null || "0".equals(r.p("couponId")) ? null : coupon(o.user, r.p("couponId"), o);
        String type = req(r, "type");
        double due = o.price + o.surcharge;
        failIf(!"0".equals(type) && !"4".equals(type) || "4".equals(type) && (c == null || c.money < due), 1002, "支付方式错误");
        if (c != null) {
            c.state = 2;
            c.order = o;
            o.coupon = c;
        }
        o.payType = type;
        o.status = 6;
        o.user.draws++;
        double paid = Math.max(0, due - (c == null ? 0 : c.money));
        okMsg = "4".equals(type) ? "已使用优惠券支付" : String.format("支付成功，请付现金%.1f元", paid);
        addMsg(o.user, "支付成功", "订单" + o.id + "已支付，车费" + String.format("%.1f", due) + "元。", null, null, 0);
        return o();
    }

    private Object trade(String way, StubServer.Req r) {
        Order o = payable(r);
        Coupon c = r.p("couponId") == null || "0".equals(r.p("couponId")) ? null : coupon(o.user, r.p("couponId"), o);
        if (c != null) {
            c.state = 1;
            c.order = o;
        }
        double due = Math.max(0, o.price + o.surcharge - (c == null ? 0 : c.money));
        String fen = String.valueOf(Math.round(due * 100));
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now()));
        o.payType = way;
        switch (way) {
            case "alipay":
                return "out_trade_no=" + o.id + "&total_amount=" + String.format("%.2f", due) + "&subject=车费";
            case "wx":
                String nonce = Long.toHexString(rnd.nextLong()), prepay = "wx" + stamp + o.id;
                String ts = String.valueOf(now() / SEC);
                return o("appId", "test-app", "partnerId", "test-partner", "prepayId", prepay, "packageValue", "Sign=WXPay",
                        "nonceStr", nonce, "timeStamp", ts, "sign", md5(prepay + nonce + ts));
            default:
                String[][] kv = {{"merchantId", "test-merchant"}, {"subMerchantId", ""}, {"merchantPwd", ""},
                        {"orderSeq", o.id}, {"orderReqtrnSeq", o.id + stamp}, {"orderTime", stamp},
                        {"orderValidityTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now() + 30 * MIN))},
                        {"productDesc", "车费"}, {"customerId", o.user.mobile}, {"orderAmount", fen}, {"productAmount", fen},
                        {"attachAmount", "0"}, {"curType", "RMB"}, {"backMerchantUrl", base + "/api/pay/bestpay/notify"},
                        {"attach", ""}, {"productId", "taxi"}, {"divDetails", ""}, {"key", "test-key"}, {"accountId", ""},
                        {"busiType", "0001"}};
                JSONObject j = new JSONObject(true);
                for (String[] e : kv) {
                    j.put(e[0], e[1]);
                }
                return j;
        }
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new java.math.BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ----------------------------- Lost articles -----------------------------

    JSONObject lostJson(Lost l) {
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(l.loseOn > 0 ? l.loseOn : l.time));
        return o("id", l.id, "title", l.title, "content", l.content, "name", l.name, "mobile", l.mobile,
                "gold", l.gold, "goldStr", l.gold + "元", "lostDateStr", date,
                "lostStr", l.bucket == null ? date : date + " " + l.bucket, "pic", abs(l.pic),
                "loseOn", l.loseOn, "bucket", l.bucket);
    }

    Lost lost(StubServer.Req r) {
        String id = req(r, "lostArticleId");
        for (Lost l : losts) {
            if (String.valueOf(l.id).equals(id)) {
                return l;
            }
        }
        throw fail(1003, "物品不存在");
    }

    private Object lostList(StubServer.Req r, boolean byTitle) {
        boolean driver = isDriver(r);
        String key = byTitle ? req(r, "title").toLowerCase(Locale.ROOT) : "";
        List<Lost> found = new ArrayList<>();
        for (Lost l : losts) {
            if (l.open && l.byDriver != driver && l.title.toLowerCase(Locale.ROOT).contains(key)) {
                found.add(0, l);
            }
        }
        return lostPage(found, r);
    }

    private Object myLostList(StubServer.Req r) {
        User u = need(r);
        List<Lost> found = new ArrayList<>();
        for (Lost l : losts) {
            if (l.user == u && l.open) {
                found.add(0, l);
            }
        }
        return lostPage(found, r);
    }

    private JSONArray lostPage(List<Lost> all, StubServer.Req r) {
        JSONArray list = new JSONArray();
        for (Lost l : page(all, r)) {
            list.add(lostJson(l));
        }
        return list;
    }

    private Object saveArticle(StubServer.Req r) {
        JSONObject none = o("driverCount", 0, "lostArticleId", 0);
        User u = me(r);
        if (u == null) {
            throw new Fail(1001, "请先登录", none);
        }
        Lost l = new Lost();
        try {
            l.title = req(r, "title");
            l.byDriver = isDriver(r);
            l.gold = l.byDriver ? 0 : (int) lng(r, "gold", 0);
            l.loseOn = lng(r, "loseOn", 0);
        } catch (Fail f) {
            throw new Fail(f.code, f.getMessage(), none);
        }
        if (l.gold < 0 || l.gold > 10000) {
            throw new Fail(1002, "感谢金错误", none);
        }
        l.id = seq++;
        l.user = u;
        l.mobile = u.mobile;
        l.name = r.p("name") != null ? r.p("name") : u.name;
        l.content = opt(r, "content");
        l.bucket = r.p("bucket");
        l.time = now();
        byte[] pic = r.files.get("pic");
        if (pic != null && pic.length > 0) {
            l.pic = store(String.valueOf(l.id), pic);
        }
        losts.add(l);
        int count = 0;
        long t = now();
        for (Driver d : fleet) {
            double[] p = pos(d, t);
            count += u.lat == null || dist(u.lat, u.lng, p[0], p[1]) <= 3000 ? 1 : 0;
        }
        return o("driverCount", count, "lostArticleId", l.id);
    }

    // ----------------------------- Files and pages -----------------------------

    /** Keeps an upload as /upload/full/NAME.jpg and a scaled copy as /upload/thum/NAME.jpg; returns the full path. */
    String store(String name, byte[] data) {
        files.put("/upload/full/" + name + ".jpg", data);
        byte[] thumb = data;
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
            if (img != null) {
                double k = Math.min(1, 160.0 / Math.max(img.getWidth(), img.getHeight()));
                BufferedImage t = new BufferedImage(Math.max(1, (int) (img.getWidth() * k)), Math.max(1, (int) (img.getHeight() * k)), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = t.createGraphics();
                g.drawImage(img, 0, 0, t.getWidth(), t.getHeight(), Color.WHITE, null);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(t, "jpg", out);
                thumb = out.toByteArray();
            }
        } catch (IOException ignored) {
            // not an image: the thumbnail is the file itself
        }
        files.put("/upload/thum/" + name + ".jpg", thumb);
        return "/upload/full/" + name + ".jpg";
    }

    static byte[] png(int w, int h, Color c) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.fillOval(w / 2 - h / 4, h / 4, h / 2, h / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static StubServer.Resp html(String title, String body) {
        String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
        return new StubServer.Resp(200, "text/html; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private StubServer.Resp page(String p, StubServer.Req r) {
        byte[] f = files.get(p);
        if (f != null) {
            String type = p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") ? "image/jpeg" : "application/vnd.android.package-archive";
            return new StubServer.Resp(200, type, f);
        }
        User u = me(r);
        if (p.equals("/passenger.htm")) {
            return html("用户协议", "<p>使用本服务即表示您同意遵守平台规则，并授权平台处理叫车所需的位置信息与手机号码。</p>");
        } else if (p.equals("/lottery/index") || p.equals("/lottery/draw")) {
            if (u == null) {
                return html("我的抽奖", "<p>请先登录</p>");
            }
            String result = "";
            if (p.endsWith("draw") && u.draws > 0) {
                u.draws--;
                Coupon c = addCoupon(u, 1 + rnd.nextInt(10), "抽奖优惠券");
                result = "<p>恭喜获得" + (int) c.money + "元优惠券</p>";
            }
            return html("我的抽奖", result + "<p>剩余抽奖次数：" + u.draws + "</p>" + (u.draws > 0
                    ? "<form method=\"post\" action=\"/lottery/draw\"><input type=\"hidden\" name=\"token\" value=\""
                    + esc(u.token) + "\"><button type=\"submit\">抽奖</button></form>" : ""));
        } else if (p.equals("/activity/share.htm")) {
            return html(config.get("title"), "<p>邀请好友使用叫车服务，好友完成首单后双方各得优惠券。</p><p>邀请人："
                    + esc(r.p("mobile")) + "</p>");
        } else if (p.equals("/complaint.htm")) {
            Order o = myOrder(r);
            StringBuilder form = new StringBuilder("<p>" + esc(o.origin) + " → " + esc(o.dest)
                    + "</p><form method=\"post\" action=\"/api/userinfo/complaint\"><input type=\"hidden\" name=\"orderId\" value=\""
                    + esc(o.id) + "\"><input type=\"hidden\" name=\"token\" value=\"" + esc(u.token) + "\">");
            for (String c : COMPLAINTS) {
                form.append("<p><label><input type=\"radio\" name=\"content\" value=\"").append(esc(c)).append("\">").append(esc(c)).append("</label></p>");
            }
            return html("投诉", form.append("<button type=\"submit\">提交</button></form>").toString());
        } else if (p.matches("/help/\\d+\\.htm")) {
            int i = Integer.parseInt(p.replaceAll("\\D", "")) - 1;
            return i < HELP.length ? html(HELP[i][1], "<p>" + esc(HELP[i][2]) + "</p>") : notFound();
        } else if (p.matches("/message/\\d+\\.htm")) {
            for (Msg m : msgs) {
                if (p.equals("/message/" + m.id + ".htm")) {
                    return html(m.title, "<p>" + esc(m.content) + "</p>");
                }
            }
        }
        return notFound();
    }

    // ----------------------------- Development controls (S-60) -----------------------------

    private Object dev(String[] s, StubServer.Req r) {
        switch (s[0]) {
            case "code":
                Code c = codes.get(req(r, "mobile"));
                failIf(c == null || c.code == null, 1003, "没有验证码");
                return c.code;
            case "clock":
                offset += lng(r, "advanceMs", 0);
                tick();
                return now();
            case "order":
                failIf(s.length < 3 || !orders.containsKey(s[1]), 1003, "订单不存在");
                return devOrder(orders.get(s[1]), s[2]);
            case "message":
                User to = r.p("mobile") == null ? null : users.get(r.p("mobile"));
                failIf(r.p("mobile") != null && to == null, 1003, "用户不存在");
                Msg m = addMsg(to, r.p("title"), r.p("content"), r.p("pic"), r.p("url"), (int) lng(r, "isShare", 0));
                if ("1".equals(r.p("withPage"))) {
                    m.url = "/message/" + m.id + ".htm";
                }
                return o("id", m.id, "url", abs(m.url));
            case "config":
                for (String k : config.keySet()) {
                    if (r.params.containsKey(k)) {
                        config.put(k, r.params.get(k));
                    }
                }
                return new JSONObject(new LinkedHashMap<>(config));
            case "version":
                for (String k : version.keySet()) {
                    if (r.params.containsKey(k)) {
                        version.put(k, r.params.get(k));
                    }
                }
                return new JSONObject(new LinkedHashMap<>(version));
            case "coupon":
                User cu = users.get(req(r, "mobile"));
                failIf(cu == null, 1003, "用户不存在");
                return couponJson(addCoupon(cu, dbl(r, "money"), r.p("title") == null ? "优惠券" : r.p("title")));
            case "user":
                if (s.length < 3) {
                    return NF;
                }
                User u = user(s[1]);
                u.disabled = "disable".equals(s[2]);
                if (u.disabled) {
                    dropToken(u);
                }
                return o("mobile", u.mobile, "disabled", u.disabled);
            case "fleet":
                fleet(dbl(r, "lat"), dbl(r, "lng"), (int) lng(r, "count", 8));
                return fleet.size();
            default:
                return NF;
        }
    }

    private Object devOrder(Order o, String action) {
        long now = now();
        int from = "accept".equals(action) ? 1 : "arrive".equals(action) ? 2 : "start".equals(action) ? 3
                : "end".equals(action) ? 4 : "close".equals(action) ? 0 : -1;
        if (from < 0) {
            return NF;
        }
        failIf(from == 0 ? o.status < 1 || o.status > 4 : o.status != from, 1004, "订单状态为" + o.status);
        switch (action) {
            case "accept":
                Driver d = nearestIdle(o.oLat, o.oLng, Double.MAX_VALUE, now);
                failIf(d == null, 1004, "没有空闲司机");
                accept(o, d, now);
                break;
            case "arrive":
                phase(o, 3, now, "4");
                break;
            case "start":
                phase(o, 4, now, "11");
                break;
            case "end":
                end(o, now, fare(o));
                break;
            default:
                finish(o, 8, now);
                push(o, "12", o("orderId", o.id, "companyPhone", COMPANY_PHONE));
        }
        return orderJson(o);
    }
}
