/*
 * Replaces the shop's server (the PHP API and file host behind backend.example, service.example,
 * admin.shop.example and admin.store.example) for local runs and tests. The app reaches it as its
 * HTTP proxy (http.proxyHost/http.proxyPort), so every host is answered by the URI's path. Goods,
 * promotions, config texts, the version and a seed user come from /shopserver/goods.json on the
 * class path; users, check codes, orders, stock and uploaded icons live in memory.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The shop's server in one process: {@link #start(int)}, {@link #getPort()}, {@link #stop()}, plus
 * the admin action {@link #publishVersion} and the SMS log {@link #checkCode}.
 */
public class ShopServer {
    private static final String BASE = "/php/app/api";
    private static final String DOWNLOAD = "/resource/download";

    /** The data file's layout. */
    static class Data {
        Map<String, String> config;
        Map<String, String> version;
        List<User> users;
        List<Goods> goods;
        List<Chip> chips;
    }

    static class User {
        String user_name, password, nick_name, real_name, cell_phone, user_job, school, addr,
                user_icon, shake, money_bag, grade;
    }

    static class Goods {
        String pk_id, name, store_path, new_price, old_price, discount, grade, store_number, detail;
        int category;
        List<Integer> common;
        List<String> images;
    }

    /** A promotion. */
    static class Chip {
        String id, name, store_path;
        List<String> goods;
    }

    static class Order {
        String order_id, status, grade, money, money_category, appoint_time, real_name, cell_phone,
                addr, create_time;
        List<Map<String, Object>> result_list = new ArrayList<Map<String, Object>>();
        transient String userName;
    }

    /** A refusal (code 1) or a bad request (code 2) thrown out of a handler. */
    static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final Data data;
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, Goods> goods = new LinkedHashMap<String, Goods>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private final List<Order> orders = new ArrayList<Order>();
    private HttpServer server;
    private ExecutorService executor;
    private String msg;

    private ShopServer() {
        InputStream in = ShopServer.class.getResourceAsStream("/shopserver/goods.json");
        data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        for (User u : data.users) {
            users.put(u.user_name, u);
        }
        for (Goods g : data.goods) {
            goods.put(g.pk_id, g);
        }
    }

    /** Starts a server with fresh state on 127.0.0.1; port 0 picks a free port. */
    public static ShopServer start(int port) throws IOException {
        final ShopServer s = new ShopServer();
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "shopserver");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Admin action: a new release becomes the current version. */
    public synchronized void publishVersion(String nowVerNum, String nowVerDesc) {
        data.version.put("now_ver_num", nowVerNum);
        data.version.put("now_ver_desc", nowVerDesc);
    }

    /** The check code last "sent" to account, or null. */
    public synchronized String checkCode(String account) {
        return codes.get(account);
    }

    public static void main(String[] args) throws IOException {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop server on http://127.0.0.1:" + s.getPort()
                + " (use it as the HTTP proxy; API at " + BASE + ")");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            Map<String, String> p = new HashMap<String, String>();
            Map<String, byte[]> files = new HashMap<String, byte[]>();
            parseForm(uri.getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type, p, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            if (path.startsWith(DOWNLOAD + "/")) {
                String rest = path.substring(DOWNLOAD.length());
                byte[] bytes;
                synchronized (this) {
                    bytes = uploads.get(rest);
                }
                if (bytes == null && rest.matches("/img/[\\w-]+\\.png")) {
                    bytes = resource("/shopserver" + rest);
                }
                if (bytes == null) {
                    send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, rest.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
                }
            } else if (path.equals(BASE + "/app_upgrade.php")) {
                send(ex, 200, "application/vnd.android.package-archive", resource("/shopserver/update.apk"));
            } else if (path.equals(BASE) || path.equals(BASE + "/")) {
                sendJson(ex, 200, 0, "ok", null);
            } else if (path.startsWith(BASE + "/") && path.endsWith(".php")) {
                Object result;
                String text;
                synchronized (this) {
                    msg = "success";
                    result = api(path.substring(BASE.length()), p, files);
                    text = msg;
                }
                if (result == NOT_FOUND) {
                    sendJson(ex, 404, 3, "没有这个接口: " + path, null);
                } else {
                    sendJson(ex, 200, 0, text, result);
                }
            } else {
                send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Failure f) {
            sendJson(ex, 200, f.code, f.getMessage(), null);
        } catch (NumberFormatException e) {
            sendJson(ex, 200, 2, "参数格式错误: " + e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, 3, "服务器错误: " + e, null);
        }
    }

    private void sendJson(HttpExchange ex, int status, int code, String msg, Object data) throws IOException {
        Map<String, Object> answer = map("code", code, "msg", msg, "data", data);
        send(ex, status, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] resource(String name) throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream(name);
        if (in == null) {
            return null;
        }
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    /** Adds the fields of an x-www-form-urlencoded string (a body or a query) to p. */
    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Adds the parts of a multipart/form-data body: parts with a filename go to files. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) {
        Matcher m = BOUNDARY.matcher(type);
        if (!m.find()) {
            throw new Failure(2, "multipart 缺少 boundary");
        }
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher name = NAME.matcher(head);
            if (name.find()) {
                if (FILENAME.matcher(head).find()) {
                    files.put(name.group(1), content);
                } else {
                    p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- API ----

    private static final Object NOT_FOUND = new Object();

    /** Answers one API call; returns the data (or null), sets msg, or throws a Failure. */
    private Object api(String name, Map<String, String> p, Map<String, byte[]> files) {
        switch (name) {
        case "/app_login.php": {
            String account = need(p, "account"), password = need(p, "password");
            User u = users.get(account);
            if (u == null || !u.password.equals(password)) {
                throw new Failure(1, "用户名或密码错误");
            }
            msg = "登录成功";
            return userJson(u);
        }
        case "/app_get_code.php": {
            String account = need(p, "account");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(account, code);
            System.out.println("SMS to " + account + ": " + code);
            msg = "验证码已发送";
            return null;
        }
        case "/app_register.php": {
            String account = need(p, "cellphone");
            checkCode(account, need(p, "verifycode"));
            String password = need(p, "password");
            if (users.containsKey(account)) {
                throw new Failure(1, "该手机号已注册");
            }
            User u = new User();
            u.user_name = account;
            u.cell_phone = account;
            u.nick_name = account;
            u.password = password;
            u.real_name = u.school = u.addr = u.user_icon = "";
            u.user_job = "0";
            u.shake = "0";
            u.money_bag = "0.00";
            u.grade = "0";
            users.put(account, u);
            codes.remove(account);
            msg = "注册成功";
            return null;
        }
        case "/app_reset_pwd.php": {
            User u = user(need(p, "account"));
            checkCode(u.user_name, need(p, "verifycode"));
            u.password = need(p, "newpassword");
            codes.remove(u.user_name);
            msg = "密码已重置";
            return null;
        }
        case "/app_edit_pwd.php": {
            User u = user(need(p, "account"));
            if (!u.password.equals(need(p, "oldpassword"))) {
                throw new Failure(1, "原密码错误");
            }
            u.password = need(p, "newpassword");
            msg = "密码已修改";
            return null;
        }
        case "/app_get_user.php":
            return userJson(user(need(p, "userName")));
        case "/app_edit_user.php": {
            User u = user(need(p, "userName"));
            u.nick_name = need(p, "nickName");
            u.real_name = need(p, "realName");
            u.cell_phone = need(p, "cellPhone");
            u.user_job = need(p, "userJob");
            u.school = need(p, "school");
            u.addr = need(p, "addr");
            String icon = need(p, "userIcon");
            if (!icon.isEmpty()) {
                u.user_icon = icon;
            }
            msg = "修改成功";
            return null;
        }
        case "/app_upload_icon.php": {
            byte[] bytes = files.get("userIcon");
            if (bytes == null) {
                throw new Failure(2, "缺少文件 userIcon");
            }
            String path = "/upload/icon/" + (uploads.size() + 1) + ".jpg";
            uploads.put(path, bytes);
            msg = "上传成功";
            return map("path", path);
        }
        case "/app_get_config.php": {
            String category = need(p, "category");
            String text = data.config.get(category);
            if (text == null) {
                throw new Failure(1, "没有这个配置: " + category);
            }
            return map("call_solder".equals(category) ? "phone" : "detail", text);
        }
        case "/app_version.php":
            return new LinkedHashMap<String, String>(data.version);
        case "/app_shake.php": {
            User u = user(need(p, "userName"));
            u.grade = String.valueOf(Integer.parseInt(u.grade) + 1);
            msg = "摇一摇获得1积分，当前积分" + u.grade;
            return null;
        }
        case "/app_get_index_list.php": {
            List<Goods> best = new ArrayList<Goods>();
            List<Object> chips = new ArrayList<Object>();
            for (Goods g : goods.values()) {
                if (!isPoints(g)) {
                    best.add(g);
                }
            }
            for (Chip c : data.chips) {
                chips.add(map("pk_id", c.id, "name", c.name, "store_path", c.store_path));
            }
            Map<String, Object> page = page(best, p);
            List<Goods> newest = common(2);
            return map("showpage", page.get("showpage"), "totalsize", page.get("totalsize"),
                    "chip", map("result_list", chips),
                    "newest", newest.isEmpty() ? null : item(newest.get(0)),
                    "best", map("result_list", page.get("result_list")));
        }
        case "/app_get_category_list.php": {
            int category = Integer.parseInt(need(p, "category"));
            List<Goods> list = new ArrayList<Goods>();
            for (Goods g : goods.values()) {
                if (g.category == category) {
                    list.add(g);
                }
            }
            return page(list, p);
        }
        case "/app_get_common_list.php":
            return page(common(Integer.parseInt(need(p, "category"))), p);
        case "/app_get_chip_list.php": {
            String id = need(p, "id");
            for (Chip c : data.chips) {
                if (c.id.equals(id)) {
                    List<Goods> list = new ArrayList<Goods>();
                    for (String gid : c.goods) {
                        list.add(goods.get(gid));
                    }
                    return page(list, p);
                }
            }
            throw new Failure(1, "没有这个活动: " + id);
        }
        case "/app_search.php": {
            String text = need(p, "name");
            List<Goods> list = new ArrayList<Goods>();
            for (Goods g : goods.values()) {
                if (g.name.contains(text)) {
                    list.add(g);
                }
            }
            return page(list, p);
        }
        case "/app_get_detail.php": {
            Goods g = goods(need(p, "id"));
            Map<String, Object> detail = item(g);
            List<Object> images = new ArrayList<Object>();
            for (String image : g.images) {
                images.add(map("store_path", image));
            }
            detail.put("detail", g.detail);
            detail.put("result_list", images);
            return detail;
        }
        case "/app_add_order.php":
            return addOrder(p);
        case "/app_get_myorder_list.php": {
            String userName = user(need(p, "userName")).user_name;
            List<Object> list = new ArrayList<Object>();
            for (Order o : orders) {
                if (o.userName.equals(userName)) {
                    list.add(map("order_id", o.order_id, "create_time", o.create_time, "money", o.money,
                            "status", o.status));
                }
            }
            Collections.reverse(list);
            return page(list, p);
        }
        case "/app_get_myorder_detail.php": {
            String id = need(p, "orderId");
            for (Order o : orders) {
                if (o.order_id.equals(id)) {
                    return gson.toJsonTree(o);
                }
            }
            throw new Failure(1, "没有这个订单: " + id);
        }
        default:
            return NOT_FOUND;
        }
    }

    /** Checks the stock, stores the order with its money and points, and lowers the stock. */
    private Object addOrder(Map<String, String> p) {
        User u = user(need(p, "userName"));
        Order o = new Order();
        o.money_category = need(p, "moneyCategory");
        o.real_name = need(p, "realName");
        o.cell_phone = need(p, "cellPhone");
        o.addr = need(p, "addr");
        o.appoint_time = "1".equals(p.get("appointment")) ? p.getOrDefault("appointTime", "") : "";
        JsonElement list;
        try {
            list = JsonParser.parseString(need(p, "list"));
        } catch (RuntimeException e) {
            throw new Failure(2, "list 不是 JSON 数组");
        }
        if (!list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw new Failure(1, "订单没有商品");
        }
        Map<Goods, Integer> counts = new LinkedHashMap<Goods, Integer>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject kv = e.getAsJsonObject();
            Goods g = goods(kv.get("key").getAsString());
            int count = Integer.parseInt(kv.get("value").getAsString());
            if (count <= 0) {
                throw new Failure(2, "数量错误: " + g.name);
            }
            counts.put(g, counts.getOrDefault(g, 0) + count);
        }
        BigDecimal money = BigDecimal.ZERO;
        int grade = 0;
        for (Map.Entry<Goods, Integer> e : counts.entrySet()) {
            Goods g = e.getKey();
            if (e.getValue() > Integer.parseInt(g.store_number)) {
                throw new Failure(1, "库存不足: " + g.name);
            }
            BigDecimal price = new BigDecimal(g.new_price);
            BigDecimal discount = g.discount == null || g.discount.isEmpty() ? BigDecimal.ZERO : new BigDecimal(g.discount);
            if (discount.signum() != 0) {
                price = price.multiply(discount);
            }
            price = price.setScale(2, RoundingMode.HALF_UP);
            money = money.add(price.multiply(BigDecimal.valueOf(e.getValue())));
            if (g.grade != null && !g.grade.isEmpty()) {
                grade += Integer.parseInt(g.grade) * e.getValue();
            }
            o.result_list.add(map("name", g.name, "count", String.valueOf(e.getValue()),
                    "new_price", price.toPlainString(), "grade", g.grade));
        }
        for (Map.Entry<Goods, Integer> e : counts.entrySet()) {
            e.getKey().store_number = String.valueOf(Integer.parseInt(e.getKey().store_number) - e.getValue());
        }
        o.userName = u.user_name;
        o.order_id = String.valueOf(orders.size() + 1);
        o.status = "0";
        o.money = money.setScale(2, RoundingMode.HALF_UP).toPlainString();
        o.grade = String.valueOf(grade);
        o.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        orders.add(o);
        msg = "下单成功";
        return map("order_id", o.order_id);
    }

    private static String need(Map<String, String> p, String field) {
        String value = p.get(field);
        if (value == null) {
            throw new Failure(2, "缺少参数 " + field);
        }
        return value;
    }

    private User user(String userName) {
        User u = users.get(userName);
        if (u == null) {
            throw new Failure(1, "用户不存在");
        }
        return u;
    }

    private Goods goods(String id) {
        Goods g = goods.get(id);
        if (g == null) {
            throw new Failure(1, "商品不存在: " + id);
        }
        return g;
    }

    private void checkCode(String account, String code) {
        if (!code.equals(codes.get(account))) {
            throw new Failure(1, "验证码错误");
        }
    }

    private static boolean isPoints(Goods g) {
        return g.grade != null && !g.grade.isEmpty() && Integer.parseInt(g.grade) > 0;
    }

    private List<Goods> common(int list) {
        List<Goods> result = new ArrayList<Goods>();
        for (Goods g : goods.values()) {
            if (g.common.contains(list)) {
                result.add(g);
            }
        }
        return result;
    }

    private JsonObject userJson(User u) {
        JsonObject o = gson.toJsonTree(u).getAsJsonObject();
        o.remove("password");
        return o;
    }

    /** A GoodsItemBean. */
    private static Map<String, Object> item(Goods g) {
        return map("pk_id", g.pk_id, "name", g.name, "store_path", g.store_path, "new_price", g.new_price,
                "old_price", g.old_price, "discount", g.discount, "grade", g.grade, "store_number", g.store_number);
    }

    /** Page showpage (from 1) of pagesize items: {showpage, totalsize, result_list}. */
    private static Map<String, Object> page(List<?> all, Map<String, String> p) {
        int showpage = Integer.parseInt(need(p, "showpage"));
        int size = Integer.parseInt(need(p, "pagesize"));
        if (showpage < 1 || size < 1) {
            throw new Failure(2, "分页参数错误");
        }
        long from = Math.min(all.size(), (long) (showpage - 1) * size);
        int to = (int) Math.min(all.size(), from + size);
        List<Object> result = new ArrayList<Object>();
        for (Object o : all.subList((int) from, to)) {
            result.add(o instanceof Goods ? item((Goods) o) : o);
        }
        return map("showpage", showpage, "totalsize", all.size(), "result_list", result);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
