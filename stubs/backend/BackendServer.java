// Stand-in for the company backend: see the class comment below.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the company backend, which can't be had here. A small HTTP server (the JDK's HttpServer and
 * Gson) that answers every path the app calls, in the JSON shapes the app's beans read. Its state lives in
 * memory, loaded fresh at each start() from /backend/seed.json beside it; every answer is computed from that
 * state and the request: it checks passwords and tokens, pages by current/size, filters by the query, stores
 * what is posted or put, and issues SMS codes that it keeps (in smsCodes) and logs.
 */
public class BackendServer {

    /** phone -> the last SMS code issued for it */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** token -> username */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** the live state: the seed file as loaded, changed by what the app posts and puts */
    public final JsonObject data;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    /** A computed answer: status, content type and body. */
    private static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** Thrown when a call needs a user and the Authorization header names none. */
    private static class Denied extends RuntimeException {
    }

    private BackendServer(int port) throws IOException {
        data = loadSeed();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in at " + s.baseUrl());
    }

    // ---------------------------------------------------------------- seed

    private JsonObject loadSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json");
        if (in == null) {
            throw new IOException("/backend/seed.json is not on the class path");
        }
        JsonObject seed;
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        int today = now.get(Calendar.DAY_OF_MONTH);
        // users: department names along the tree, organization
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            List<String> path = new ArrayList<>();
            for (JsonObject d = dept(seed, u.get("deptId").getAsInt()); d != null; d = dept(seed, d.get("parentId").getAsInt())) {
                path.add(0, d.get("name").getAsString());
            }
            for (int i = 1; i <= 6; i++) {
                u.addProperty("department" + i, i <= path.size() ? path.get(i - 1) : null);
            }
            u.addProperty("organization", seed.get("organization").getAsString());
        }
        // salary rows: yearsAgo -> CYEAR; no row for a month still to come
        JsonArray salary = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("salary")) {
            JsonObject row = e.getAsJsonObject();
            int ago = row.remove("yearsAgo").getAsInt();
            if (ago == 0 && Integer.parseInt(row.get("CPERIOD").getAsString()) > month) {
                continue;
            }
            row.addProperty("CYEAR", String.valueOf(year - ago));
            salary.add(row);
        }
        seed.add("salary", salary);
        // punches: day of this month (0 = today); days still to come are dropped
        JsonArray punches = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("punches")) {
            JsonObject p = e.getAsJsonObject();
            int day = p.get("day").getAsInt() == 0 ? today : p.get("day").getAsInt();
            if (day > today) {
                continue;
            }
            p.addProperty("date", String.format("%04d-%02d-%02d", year, month, day));
            punches.add(p);
        }
        seed.add("punches", punches);
        return seed;
    }

    private static JsonObject dept(JsonObject seed, int id) {
        for (JsonElement e : seed.getAsJsonArray("depts")) {
            if (e.getAsJsonObject().get("deptId").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- http

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                reply = route(ex.getRequestMethod(), path, q, body, ex.getRequestHeaders().getFirst("Authorization"));
            }
        } catch (Denied d) {
            reply = json(401, result(1, "unauthorized", null));
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, result(1, "server error: " + e, null));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(String verb, String path, Map<String, String> q, byte[] body, String auth) throws Exception {
        String[] p = path.split("/");
        boolean get = verb.equals("GET");
        // ---- calls that need no user
        if (path.equals("auth/oauth/token")) {
            return login(q, auth);
        }
        if (path.equals("appinfo/appversioninfo/queryreleaseInner")) {
            return ok(data.get("appVersion"));
        }
        if (path.startsWith("admin/sys-file/app-version/")) {
            String file = path.substring("admin/sys-file/app-version/".length());
            if (!file.equals(str(data.getAsJsonObject("appVersion"), "appurl"))) {
                return json(404, result(1, "no such file", null));
            }
            return new Reply(200, "application/vnd.android.package-archive",
                    ("stand-in package " + file + " version " + str(data.getAsJsonObject("appVersion"), "appversion")).getBytes(StandardCharsets.UTF_8));
        }
        if (p.length == 4 && p[0].equals("homepage") && p[1].matches("notice|regime|appoint") && p[2].equals("view")) {
            JsonObject rec = byId(table(p[1]), p[3]);
            return rec == null ? json(404, result(1, "no such file", null)) : new Reply(200, "application/pdf", pdf(rec));
        }
        if (path.equals("appinfo/aboutus/page")) {
            return ok(page(filter(table("aboutus"), "title", q.get("title"), false), q));
        }
        if (path.equals("admin/user/queryPhone")) {
            JsonObject u = user(q.get("username"));
            if (u == null) {
                return ok(result(1, "用户不存在", null));
            }
            JsonObject d = new JsonObject();
            d.addProperty("phone", str(u, "phone"));
            return ok(d);
        }
        if (p.length == 3 && p[0].equals("smscode") && p[1].equals("AliyunCode")) {
            if (!p[2].matches("1\\d{10}")) {
                return ok(result(1, "手机号码格式错误", null));
            }
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(p[2], code);
            System.out.println("[backend stand-in] SMS code for " + p[2] + ": " + code);
            return ok(result(0, "发送成功", "验证码已发送至" + p[2]));
        }
        if (path.equals("admin/user/updatePwdPhone")) {
            // the code proves the phone: the change goes to its owner; a new phone is bound to the token's user (first login)
            JsonObject b = JsonParser.parseString(text(body)).getAsJsonObject();
            JsonObject u = byField(table("users"), "phone", str(b, "newPhone"));
            if (u == null) {
                u = user(tokens.get(auth == null ? "" : auth.replaceFirst("^Bearer", "").trim()));
            }
            if (u == null || !useCode(str(b, "newPhone"), str(b, "code"))) {
                return ok(result(1, "验证码错误", null));
            }
            u.addProperty("password", str(b, "newPassword"));
            u.addProperty("phone", str(b, "newPhone"));
            u.addProperty("count", 1);
            return ok(result(0, "修改成功", null));
        }
        // ---- everything below needs a user
        JsonObject me = who(auth);
        if (me == null) {
            throw new Denied();
        }
        String code = str(me, "username");
        if (path.equals("admin/user/info")) {
            JsonObject d = new JsonObject();
            JsonObject sys = copy(me, "userId", "username", "lockFlag", "phone", "avatar", "deptId", "delFlag", "xingming", "organization",
                    "department1", "department2", "department3", "department4", "department5", "department6", "post", "isCash", "count",
                    "identity6", "workage");
            sys.addProperty("lockFlag", "0");
            sys.addProperty("delFlag", "0");
            sys.addProperty("salaryState", me.get("salaryPassword").isJsonNull() ? 0 : 1);
            d.add("sysUser", sys);
            d.add("permissions", me.get("permissions"));
            d.add("roles", me.get("roles"));
            return ok(d);
        }
        if (path.equals("admin/user/updatePwd")) {
            JsonObject b = JsonParser.parseString(text(body)).getAsJsonObject();
            if (!code.equals(str(b, "username")) || !str(me, "phone").equals(str(b, "newPhone")) || !useCode(str(b, "newPhone"), str(b, "code"))) {
                return ok(result(1, "验证码错误", null));
            }
            me.addProperty("password", str(b, "newPassword"));
            me.addProperty("count", 1);
            return ok(result(0, "修改成功", null));
        }
        if (path.equals("admin/user/updatePhone")) {
            JsonObject b = JsonParser.parseString(text(body)).getAsJsonObject();
            if (!str(me, "phone").equals(str(b, "oldPhone")) || !useCode(str(b, "oldPhone"), str(b, "code"))) {
                return ok(result(1, "验证码错误", null));
            }
            if (!str(b, "newPhone").matches("1\\d{10}")) {
                return ok(result(1, "新手机号码格式错误", null));
            }
            me.addProperty("phone", str(b, "newPhone"));
            return ok(result(0, "修改成功", null));
        }
        if (path.equals("admin/user/setSalaryPass")) {
            Map<String, String> f = form(text(body));
            if (!code.equals(f.get("username")) || f.get("password") == null || f.get("password").length() < 6) {
                return ok(result(1, "设置失败", 0));
            }
            me.addProperty("salaryPassword", f.get("password"));
            return ok(result(0, "设置成功", 1));
        }
        if (path.equals("admin/user/verifyLoadingPwd")) {
            Map<String, String> f = form(text(body));
            boolean right = code.equals(f.get("username")) && str(me, "password").equals(f.get("password"));
            return ok(right ? result(0, "验证成功", "true") : result(1, "密码错误", "false"));
        }
        if (path.equals("admin/user/verifySalaryPwd")) {
            JsonObject b = JsonParser.parseString(text(body)).getAsJsonObject();
            boolean right = code.equals(str(b, "username")) && !me.get("salaryPassword").isJsonNull() && str(me, "salaryPassword").equals(str(b, "password"));
            return ok(right ? result(0, "验证成功", "true") : result(1, "密码错误", "false"));
        }
        if (p.length == 4 && path.startsWith("admin/user/txl/") && !p[3].isEmpty()) {
            JsonObject u = byField(table("users"), "userId", p[3]);
            return u == null ? ok(result(1, "用户不存在", null)) : ok(txl(u));
        }
        if (p.length == 5 && path.startsWith("admin/user/txl/name/")) {
            JsonArray found = new JsonArray();
            for (JsonElement e : filter(table("users"), "xingming", p[4], false)) {
                found.add(txl(e.getAsJsonObject()));
            }
            return ok(page(found, q));
        }
        if (p.length == 5 && path.startsWith("admin/dept/details/deptId/")) {
            JsonArray depts = new JsonArray();
            for (JsonElement e : filter(table("depts"), "parentId", p[4], true)) {
                depts.add(deptOut(e.getAsJsonObject()));
            }
            JsonArray users = new JsonArray();
            for (JsonElement e : filter(table("users"), "deptId", p[4], true)) {
                users.add(txl(e.getAsJsonObject()));
            }
            JsonObject d = new JsonObject();
            d.add("sysDeptList", depts);
            d.add("userVOForTxlList", users);
            return ok(d);
        }
        if (p.length == 5 && path.startsWith("admin/dept/details/level/")) {
            JsonArray depts = new JsonArray();
            for (JsonElement e : filter(table("depts"), "level", p[4], true)) {
                depts.add(deptOut(e.getAsJsonObject()));
            }
            return ok(depts);
        }
        // ---- app info
        if (path.equals("appinfo/productmessage") && !get) {
            return ok(store("productmessages", body, me));
        }
        // ---- home page
        if (path.equals("homepage/news/list")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : sorted(table("news"), "datetime")) {
                JsonObject n = e.getAsJsonObject().deepCopy();
                n.remove("content");
                list.add(n);
            }
            return ok(page(list, q));
        }
        if (p.length == 3 && p[0].equals("homepage") && p[1].equals("news")) {
            JsonObject rec = byId(table("news"), p[2]);
            return rec == null ? ok(result(1, "新闻不存在", null)) : ok(rec);
        }
        if (p.length == 3 && p[0].equals("homepage") && p[1].matches("notice|regime|appoint") && p[2].equals("page")) {
            return ok(page(sorted(table(p[1]), "datetime"), q));
        }
        // ---- personnel
        if (path.equals("personnel/labor/info") || path.equals("personnel/labor/history")) {
            boolean history = path.endsWith("history");
            JsonArray list = new JsonArray();
            for (JsonElement e : filter(table("labor"), "CODE", code, true)) {
                if (e.getAsJsonObject().get("history").getAsBoolean() == history) {
                    JsonObject l = e.getAsJsonObject().deepCopy();
                    l.remove("history");
                    list.add(l);
                }
            }
            return ok(list);
        }
        if (path.equals("personnel/sign/selectbyday")) {
            String date = String.format("%04d-%02d-%02d", num(q.get("year")), num(q.get("month")), num(q.get("day")));
            JsonArray list = new JsonArray();
            for (JsonElement e : sorted(filter(table("punches"), "code", q.get("num"), true), "time")) {
                JsonObject pu = e.getAsJsonObject();
                if (pu.get("date").getAsString().equals(date)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", str(byField(table("users"), "username", q.get("num")), "xingming"));
                    o.addProperty("number", q.get("num"));
                    o.addProperty("date", date + " " + str(pu, "time"));
                    o.addProperty("localtion", str(pu, "localtion"));
                    list.add(o);
                }
            }
            List<JsonElement> asc = toList(list);
            Collections.reverse(asc);
            JsonArray out = new JsonArray();
            asc.forEach(out::add);
            return ok(out);
        }
        if (path.equals("personnel/sign/selectbymonth")) {
            if (!code.equals(q.get("code"))) {
                return json(200, result(1, "无权查看", null));
            }
            String prefix = String.format("%04d-%02d-", num(q.get("year")), num(q.get("month")));
            Map<String, JsonObject> days = new LinkedHashMap<>();
            for (JsonElement e : filter(table("punches"), "code", code, true)) {
                JsonObject pu = e.getAsJsonObject();
                String date = pu.get("date").getAsString();
                if (date.startsWith(prefix)) {
                    JsonObject d = days.computeIfAbsent(date, k -> new JsonObject());
                    d.addProperty("CODE", code);
                    d.addProperty("CALENDAR", date);
                    if (pu.has("status")) {
                        d.addProperty("TBMSTATUS", str(pu, "status"));
                    }
                }
            }
            JsonArray list = new JsonArray();
            days.values().forEach(list::add);
            return okShape(list);
        }
        if (path.equals("personnel/salary/selectalls")) {
            JsonArray list = new JsonArray();
            if (code.equals(q.get("code"))) {
                for (JsonElement e : filter(filter(table("salary"), "CODE", code, true), "CYEAR", q.get("year"), true)) {
                    list.add(copy(e.getAsJsonObject(), "CODE", "CYEAR", "CPERIOD", "F_3"));
                    list.get(list.size() - 1).getAsJsonObject().addProperty("NAME", str(me, "xingming"));
                }
            }
            return list.size() == 0 ? json(200, result(1, "无数据", null)) : okShape(list);
        }
        if (path.equals("personnel/salary/select")) {
            JsonArray list = new JsonArray();
            String org = q.get("organization");
            if (code.equals(q.get("code")) && (org == null || org.isEmpty() || org.equals(str(me, "organization")))) {
                for (JsonElement e : filter(filter(table("salary"), "CODE", code, true), "CYEAR", q.get("year"), true)) {
                    JsonObject row = e.getAsJsonObject();
                    if (num(str(row, "CPERIOD")) == num(q.get("month"))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("code", code);
                        o.addProperty("name", str(me, "xingming"));
                        o.addProperty("cyear", str(row, "CYEAR"));
                        o.addProperty("cperiod", str(row, "CPERIOD"));
                        for (JsonElement f : data.getAsJsonArray("salaryFields")) {
                            o.addProperty(f.getAsString(), row.has(f.getAsString()) ? str(row, f.getAsString()) : "0.00");
                        }
                        list.add(o);
                    }
                }
            }
            return list.size() == 0 ? json(200, result(1, "无数据", null)) : okShape(list);
        }
        if (path.equals("personnel/officialcar/apply") && !get) {
            store("officialcars", body, me);
            return ok(result(0, "申请成功", null));
        }
        // ---- back office
        if (path.equals("backoffice/naireform/page")) {
            return ok(page(table("naireforms"), q));
        }
        if (path.equals("backoffice/nairequestion/list")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : filter(table("nairequestions"), "formId", q.get("formId"), true)) {
                JsonObject qu = e.getAsJsonObject().deepCopy();
                qu.addProperty("delflag", "0");
                for (JsonElement v : filter(table("nairevalues"), "code", code, true)) {
                    if (v.getAsJsonObject().get("questionId").getAsInt() == qu.get("id").getAsInt()) {
                        qu.addProperty("code", code);
                        qu.addProperty("valueId", str(v.getAsJsonObject(), "id"));
                        qu.addProperty("value", str(v.getAsJsonObject(), "value"));
                    }
                }
                list.add(qu);
            }
            return ok(list);
        }
        if (path.equals("backoffice/nairevalue/save")) {
            for (JsonElement e : JsonParser.parseString(text(body)).getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                JsonObject saved = null;
                for (JsonElement v : filter(table("nairevalues"), "code", code, true)) {
                    if (v.getAsJsonObject().get("questionId").getAsInt() == a.get("questionId").getAsInt()) {
                        saved = v.getAsJsonObject();
                    }
                }
                if (saved == null) {
                    saved = new JsonObject();
                    saved.addProperty("id", String.valueOf(nextId++));
                    saved.addProperty("code", code);
                    saved.addProperty("questionId", a.get("questionId").getAsInt());
                    table("nairevalues").add(saved);
                }
                saved.addProperty("value", str(a, "value"));
            }
            return ok(result(0, "提交成功", true));
        }
        if (path.equals("backoffice/officephone/getAll")) {
            JsonArray list = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonElement e : table("officephones")) {
                String d1 = str(e.getAsJsonObject(), "dept1");
                if (!seen.contains(d1)) {
                    seen.add(d1);
                    JsonObject o = new JsonObject();
                    o.addProperty("dept1", d1);
                    list.add(o);
                }
            }
            return ok(list);
        }
        if (path.equals("backoffice/officephone/queryByDept")) {
            JsonArray list = filter(table("officephones"), "dept1", q.get("dept"), false);
            for (JsonElement e : filter(table("officephones"), "dept2", q.get("dept"), false)) {
                if (!list.contains(e)) {
                    list.add(e);
                }
            }
            return ok(list);
        }
        if (path.equals("backoffice/officephone/query")) {
            return ok(filter(table("officephones"), "dept1", q.get("dept1"), true));
        }
        if (path.equals("backoffice/proposals") && !get) {
            JsonObject b = JsonParser.parseString(text(body)).getAsJsonObject();
            b.addProperty("status", "0");
            store("proposals", b.toString().getBytes(StandardCharsets.UTF_8), me);
            return ok(result(0, "提交成功", null));
        }
        if (path.equals("backoffice/proposals/query")) {
            return ok(filter(table("proposals"), "code", q.get("code"), true));
        }
        if (p.length >= 2 && p[0].equals("backoffice") && p[1].startsWith("work") && data.has(p[1])) {
            if (p.length == 2 && !get) {
                store(p[1], body, me);
                return ok(result(0, "提交成功", true));
            }
            if (p.length == 3 && p[2].equals("query")) {
                return ok(page(logs(p[1], q), q));
            }
        }
        // ---- reports, buses, data acquisition
        if (path.equals("datareport/reportpermissions/querySysByCode")) {
            JsonObject u = user(q.get("xdcode"));
            JsonArray able = new JsonArray();
            JsonArray enable = new JsonArray();
            for (JsonElement s : data.getAsJsonArray("reportSystems")) {
                JsonObject o = new JsonObject();
                o.add("systemname", s);
                (u != null && u.getAsJsonArray("reportSystems").contains(s) ? able : enable).add(o);
            }
            JsonObject d = new JsonObject();
            d.add("ableSysName", able);
            d.add("enableSysName", enable);
            return ok(d);
        }
        if (path.equals("datareport/datareports/query")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : filter(table("reports"), "systemname", q.get("systemname"), true)) {
                if (me.getAsJsonArray("reportSystems").contains(e.getAsJsonObject().get("systemname"))) {
                    list.add(e);
                }
            }
            return ok(list);
        }
        if (path.equals("tqc/carbasicinfo/selectvo")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : table("cars")) {
                String n = q.get("carNum");
                if (n == null || n.isEmpty() || str(e.getAsJsonObject(), "carNum").contains(n)) {
                    list.add(car(e.getAsJsonObject()));
                }
            }
            return ok(list);
        }
        if (path.equals("tqc/stationtime/stationvo")) {
            JsonArray list = new JsonArray();
            String station = q.getOrDefault("station", "");
            for (JsonElement e : table("cars")) {
                boolean stops = false;
                for (JsonElement shift : e.getAsJsonObject().getAsJsonArray("shifts")) {
                    for (JsonElement stop : shift.getAsJsonArray()) {
                        stops |= stop.getAsJsonArray().get(0).getAsString().contains(station);
                    }
                }
                if (stops) {
                    list.add(car(e.getAsJsonObject()));
                }
            }
            return ok(list);
        }
        if (path.equals("das/sc/getsysname")) {
            return json(200, table("das"));
        }
        if (path.equals("das/sc/getrealtd")) {
            JsonArray list = new JsonArray();
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            for (JsonElement e : filter(filter(table("readings"), "factory", q.get("factory"), true), "pline", q.get("pline"), true)) {
                JsonObject r = e.getAsJsonObject().deepCopy();
                r.addProperty("timer", now);
                list.add(r);
            }
            return json(200, list);
        }
        return json(404, result(1, "no such path: " + verb + " " + path, null));
    }

    // ---------------------------------------------------------------- answers

    private Reply login(Map<String, String> q, String auth) throws Exception {
        boolean client = false;
        for (JsonElement c : data.getAsJsonArray("clients")) {
            client |= ("Basic " + Base64.getEncoder().encodeToString(c.getAsString().getBytes(StandardCharsets.UTF_8))).equals(auth);
        }
        if (!client) {
            return json(401, result(1, "bad client credentials", null));
        }
        JsonObject u = user(q.get("username"));
        String pwd = decrypt(q.get("password"));
        if (u == null || pwd == null || !pwd.equals(str(u, "password"))) {
            return json(400, result(1, "用户名或密码错误", null));
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, str(u, "username"));
        JsonObject t = new JsonObject();
        t.addProperty("access_token", token);
        t.addProperty("token_type", "bearer");
        t.addProperty("refresh_token", UUID.randomUUID().toString());
        t.addProperty("expires_in", 43199);
        t.addProperty("scope", q.getOrDefault("scope", "server"));
        t.addProperty("license", "stand-in");
        t.addProperty("dept_id", u.get("deptId").getAsInt());
        t.addProperty("user_id", u.get("userId").getAsInt());
        t.addProperty("username", str(u, "username"));
        return json(200, t);
    }

    /** Undoes util/AESUtils.encrypt: AES/CBC/PKCS5Padding, key = IV = the key LoginActivity passes, Base64 text. */
    private String decrypt(String base64) {
        try {
            byte[] key = data.get("aesKey").getAsString().getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The user the Authorization header's token names ("Bearer" with or without the space), null when none is sent. */
    private JsonObject who(String auth) {
        String token = auth == null ? "" : auth.replaceFirst("^Bearer", "").trim();
        if (token.isEmpty()) {
            return null;
        }
        if (!tokens.containsKey(token)) {
            throw new Denied();
        }
        return user(tokens.get(token));
    }

    private boolean useCode(String phone, String code) {
        if (code == null || code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    private JsonObject txl(JsonObject u) {
        return copy(u, "userId", "username", "phone", "deptId", "xingming", "organization", "department1", "department2",
                "department3", "department4", "department5", "department6", "post");
    }

    private JsonObject deptOut(JsonObject d) {
        JsonObject o = copy(d, "deptId", "name", "sort", "parentId", "level");
        o.addProperty("delFlag", "0");
        return o;
    }

    /** A bus with its four shifts, each a group of stops. */
    private JsonObject car(JsonObject c) {
        JsonObject o = copy(c, "id", "carNum", "personName", "phonenum");
        o.addProperty("select", false);
        JsonArray groups = new JsonArray();
        int stopId = c.get("id").getAsInt() * 100;
        for (JsonElement shift : c.getAsJsonArray("shifts")) {
            JsonObject g = new JsonObject();
            g.addProperty("mselect", false);
            JsonArray stops = new JsonArray();
            for (JsonElement s : shift.getAsJsonArray()) {
                JsonObject st = new JsonObject();
                st.addProperty("id", ++stopId);
                st.addProperty("carId", c.get("id").getAsInt());
                st.addProperty("station", s.getAsJsonArray().get(0).getAsString());
                st.addProperty("state", String.valueOf(groups.size()));
                st.addProperty("arrivalTime", s.getAsJsonArray().get(1).getAsString());
                stops.add(st);
            }
            g.add("stationTimeList", stops);
            groups.add(g);
        }
        o.add("stationTimeList", groups);
        return o;
    }

    /** Work logs filtered by code, deptIds (that department and the ones under it), name, beginDate and endDate, newest first. */
    private JsonArray logs(String table, Map<String, String> q) {
        JsonArray list = new JsonArray();
        int deptIds = num(q.get("deptIds"));
        String begin = q.getOrDefault("beginDate", "").replace('.', '-').replace('/', '-');
        String end = q.getOrDefault("endDate", "").replace('.', '-').replace('/', '-');
        for (JsonElement e : table(table)) {
            JsonObject l = e.getAsJsonObject();
            String date = str(l, "recordDate");
            if ((q.get("code") == null || q.get("code").equals(str(l, "code")))
                    && (deptIds == 0 || under(l.get("deptId").getAsInt(), deptIds))
                    && (q.get("name") == null || str(l, "name").contains(q.get("name")))
                    && (begin.isEmpty() || date.compareTo(begin) >= 0)
                    && (end.isEmpty() || date.compareTo(end.length() >= 10 ? end.substring(0, 10) : end) <= 0)) {
                list.add(l);
            }
        }
        List<JsonElement> sorted = toList(list);
        sorted.sort(Comparator.comparing((JsonElement e) -> str(e.getAsJsonObject(), "recordDate") + " " + str(e.getAsJsonObject(), "recordTime")).reversed());
        JsonArray out = new JsonArray();
        sorted.forEach(out::add);
        return out;
    }

    private boolean under(int deptId, int ancestor) {
        for (JsonObject d = dept(data, deptId); d != null; d = dept(data, d.get("parentId").getAsInt())) {
            if (d.get("deptId").getAsInt() == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** Stores a posted JSON body in a table with a new id (and the poster's code when it sent none); answers true. */
    private JsonObject store(String table, byte[] body, JsonObject me) {
        JsonObject b = JsonParser.parseString(text(body)).getAsJsonObject();
        b.addProperty("id", nextId++);
        if (!b.has("code")) {
            b.addProperty("code", str(me, "username"));
        }
        table(table).add(b);
        return result(0, "提交成功", true);
    }

    /** A one-page PDF naming the record; the title goes in the document info as UTF-16. */
    private static byte[] pdf(JsonObject rec) {
        StringBuilder hex = new StringBuilder("FEFF");
        for (char ch : rec.get("title").getAsString().toCharArray()) {
            hex.append(String.format("%04X", (int) ch));
        }
        String text = "BT /F1 14 Tf 40 150 Td (" + rec.get("oaId").getAsString() + ") Tj 0 -24 Td (" + rec.get("datetime").getAsString() + ") Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Title <" + hex + "> >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            out.append(String.format("%010d 00000 n \n", off));
        }
        out.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R /Info 6 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---------------------------------------------------------------- helpers

    private JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    private JsonObject user(String username) {
        return username == null ? null : byField(table("users"), "username", username);
    }

    private static JsonObject byId(JsonArray table, String id) {
        return byField(table, "id", id);
    }

    private static JsonObject byField(JsonArray table, String field, String value) {
        for (JsonElement e : table) {
            if (value != null && !value.isEmpty() && value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Rows whose field equals (or, with exact false, contains) the value; all rows when the value is null or empty. */
    private static JsonArray filter(JsonArray table, String field, String value, boolean exact) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table) {
            String v = str(e.getAsJsonObject(), field);
            if (value == null || value.isEmpty() || (exact ? v.equals(value) : v.contains(value))) {
                out.add(e);
            }
        }
        return out;
    }

    /** Newest (largest) first by a field. */
    private static JsonArray sorted(JsonArray table, String field) {
        List<JsonElement> l = toList(table);
        l.sort(Comparator.comparing((JsonElement e) -> {
            String v = str(e.getAsJsonObject(), field);
            return v.matches("\\d+") ? String.format("%012d", Long.parseLong(v)) : v;
        }).reversed());
        JsonArray out = new JsonArray();
        l.forEach(out::add);
        return out;
    }

    private static List<JsonElement> toList(JsonArray a) {
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        return l;
    }

    /** A MyBatis-Plus style page of the rows, by current (from 1) and size (10 when not given). */
    private static JsonObject page(JsonArray rows, Map<String, String> q) {
        int size = q.containsKey("size") ? Math.max(1, num(q.get("size"))) : 10;
        int current = q.containsKey("current") ? Math.max(1, num(q.get("current"))) : 1;
        JsonArray records = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(rows.size(), current * size); i++) {
            records.add(rows.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("records", records);
        page.addProperty("total", rows.size());
        page.addProperty("size", size);
        page.addProperty("current", current);
        page.add("orders", new JsonArray());
        page.addProperty("optimizeCountSql", true);
        page.addProperty("searchCount", true);
        page.addProperty("pages", (rows.size() + size - 1) / size);
        return page;
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) {
                o.add(k, from.get(k));
            }
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private JsonObject result(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : gson.toJsonTree(data));
        return o;
    }

    /** {code:0, msg, data}; an answer already shaped as a result goes out as it is. */
    private Reply ok(JsonElement d) {
        if (d.isJsonObject() && d.getAsJsonObject().has("code") && d.getAsJsonObject().has("msg") && d.getAsJsonObject().has("data")) {
            return json(200, d);
        }
        return json(200, result(0, null, d));
    }

    /** The personnel shape: {code, detail, ok{code, message}, data}. */
    private Reply okShape(JsonArray rows) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        JsonObject ok = new JsonObject();
        ok.addProperty("code", 0);
        ok.addProperty("message", "success");
        o.add("ok", ok);
        o.add("data", rows);
        return json(200, o);
    }

    private Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json;charset=UTF-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(String raw) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (raw == null) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (pair.isEmpty() || i == 0) {
                continue;
            }
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            m.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static String text(byte[] body) {
        return new String(body, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
