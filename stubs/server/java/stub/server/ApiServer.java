/*
 * Serves each request through handle on one HttpServer bound to the loopback address. A stored
 * upload path gets its bytes back. Any other path is looked up in routes, which route fills once,
 * and its function gets a Call built from the JSON body, the parent matched by the "token" header,
 * and the Host header. A route returns a reply map or throws Fail; both, and any other
 * RuntimeException as code 400, go out with HTTP 200, so only an unknown path gets 404. handle,
 * markPaid and lastSmsCode all lock this object, so Data and the maps here change one call at a
 * time.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stands in for the app's backend: answers every path the app's HTTP helpers call, by path alone, in
 * the JSON envelope {success, code, message, data} the app's models read, working on the in-memory
 * {@link Data} seeded from seed.json. The caller is known by the "token" header. SMS codes are printed
 * here instead of sent; WeChat sign-in and WeChat Pay are plain stand-ins, and a "平安信" service is
 * paid only through {@link #markPaid}.
 */
public final class ApiServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String FILES = "/user/upload/files/";
    private static final String[] SERVICE_MESSAGES = {"未开通“平安信”服务", "已开通“平安信”服务", "“平安信”服务已到期", "已开通“平安信”服务"};
    private static final List<String> RELATION_NAMES = List.of("爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆", "亲属");

    /** A business failure: answered with success false, the code and the message. */
    private static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its JSON body, the caller and the uploaded file. */
    private final class Call {
        final JsonObject body;
        final Data.Parent caller;
        final String host;
        byte[] file;
        String fileName;

        Call(JsonObject body, Data.Parent caller, String host) {
            this.body = body;
            this.caller = caller;
            this.host = host;
        }

        String get(String key) {
            JsonElement value = body.get(key);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        String need(String key) {
            String value = get(key);
            if (value == null || value.isEmpty()) {
                throw new Fail("400", "参数" + key + "不能为空");
            }
            return value;
        }

        int number(String key, int otherwise) {
            String value = get(key);
            try {
                return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new Fail("400", "参数" + key + "格式不正确");
            }
        }

        Data.Parent me() {
            return found(caller, "401", "请先登录");
        }

        /** The caller's relation to the student named by "studentId". */
        Data.Relation mine() {
            return found(data.relation(me(), need("studentId")), "403", "您未绑定该学生");
        }

        /** The family member named by "id", which the caller may edit: the caller's own, or any as the guardian. */
        Data.Relation editable() {
            Data.Relation member = found(data.relation(need("id")), "404", "家庭成员不存在");
            Data.Relation mine = found(data.relation(me(), member.studentId), "403", "您未绑定该学生");
            if (mine != member && !"0".equals(mine.roleType)) {
                throw new Fail("403", "只有监护人可以修改家庭成员");
            }
            return member;
        }

        Data.Student student() {
            return found(data.student(need("studentId")), "404", "学生不存在");
        }
    }

    private final Data data = Data.seed();
    private final Map<String, Function<Call, Object>> routes = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private final HttpServer server;
    private String verifiedPhone;
    /** Numbers new records past the seed's own ids. */
    private int sequence = 100;

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        route();
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println("ApiServer listening on http://127.0.0.1:" + server.port());
    }

    /**
     * Port 0 lets the system pick a free port, which port() then reports.
     */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The code last "sent" by SMS to this phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Marks the student's "平安信" service paid: opened from today for the school's term. */
    public synchronized void markPaid(String studentId) {
        Data.Student student = data.student(studentId);
        student.status = 3;
        student.inureDate = LocalDate.now().toString();
        student.expireDate = LocalDate.now().plusDays(data.school(student.schoolId).service.validDay).toString();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] raw = exchange.getRequestBody().readAllBytes();
        if (path.startsWith(FILES) && files.containsKey(path)) {
            send(exchange, 200, "image/jpeg", files.get(path));
            return;
        }
        Function<Call, Object> route = routes.get(path);
        if (route == null) {
            send(exchange, 404, reply(false, "404", "接口不存在", null));
            return;
        }
        Object reply;
        try {
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            boolean multipart = contentType.startsWith("multipart/");
            // Only the file part of a multipart upload is kept; its other form fields never reach
            // call.get.
            Call call = new Call(multipart || raw.length == 0 ? new JsonObject()
                    : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject(),
                    data.parentBy(exchange.getRequestHeaders().getFirst("token")), exchange.getRequestHeaders().getFirst("Host"));
            if (multipart) {
                readFile(call, contentType, raw);
            }
            reply = route.apply(call);
        } catch (Fail fail) {
            reply = reply(false, fail.code, fail.getMessage(), null);
        } catch (RuntimeException e) {
            reply = reply(false, "400", "请求格式不正确", null);
        }
        send(exchange, 200, reply);
    }

    /** Keeps the multipart form field "file" of an upload. */
    private static void readFile(Call call, String contentType, byte[] raw) {
        // The +9 skips "boundary=". ISO-8859-1 maps each byte to one char and back, so the file's
        // bytes survive the split. The closing -2 drops the CRLF that comes before the next
        // boundary. With several file parts, the last one wins.
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd > 0 && part.substring(0, headerEnd).contains("name=\"file\"")) {
                String header = part.substring(0, headerEnd);
                int name = header.indexOf("filename=\"");
                call.fileName = name < 0 ? "file" : header.substring(name + 10, header.indexOf('"', name + 10));
                call.file = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
    }

    private static void send(HttpExchange exchange, int status, Object reply) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> reply(boolean success, String code, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", success);
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

    private static Map<String, Object> ok(Object data) {
        return reply(true, "200", "成功", data);
    }

    private static Map<String, Object> done(String message) {
        return reply(true, "200", message, null);
    }

    private static <T> T found(T value, String code, String message) {
        if (value == null) {
            throw new Fail(code, message);
        }
        return value;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The page "pageNo" of "pageSize" (default: all) rows, with pageCount, the number of pages. */
    private static Map<String, Object> page(Call call, List<?> rows) {
        // With no pageSize, the whole list is one page. For example, 25 rows with pageSize 10 and
        // pageNo 3 give from 20, rows 20 to 24, and pageCount "3". A pageNo past the end gives an
        // empty page, and no rows give pageCount "0".
        int size = Math.max(1, call.number("pageSize", Math.max(1, rows.size())));
        int from = Math.max(0, (call.number("pageNo", 1) - 1) * size);
        Map<String, Object> reply = ok(new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))));
        reply.put("pageCount", String.valueOf((rows.size() + size - 1) / size));
        return reply;
    }

    private String next(String prefix) {
        return prefix + (++sequence);
    }

    private void route() {
        // Login and SMS codes
        routes.put("/attendance/send/code", call -> {
            String phone = call.need("phone");
            if (!phone.matches("1\\d{10}")) {
                throw new Fail("400", "手机号格式不正确");
            }
            // %06d keeps leading zeros, so 42 becomes "000042".
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            System.out.println("SMS to " + phone + ": 验证码 " + code);
            return done("验证码已发送");
        });
        routes.put("/attendance/check/code", call -> {
            String phone = call.need("phone");
            // A matched code is not removed, so it stays valid until the next send to that phone
            // replaces it.
            if (!call.need("code").equals(found(smsCodes.get(phone), "400", "请先获取验证码"))) {
                throw new Fail("400", "验证码错误");
            }
            if (call.caller == null) {
                // Only the login screen's check, with no one signed in, ties the phone to the next WeChat sign-in.
                verifiedPhone = phone;
            }
            return done("验证成功");
        });
        routes.put("/user/user/wxLogin", this::wxLogin);
        routes.put("/user/user/logout", call -> {
            // The same path answers a version check: a versionNo in the body returns at once and
            // signs no one out.
            if (call.get("versionNo") != null) {
                return done("已是最新版本");
            }
            call.me().token = null;
            return done("已退出登录");
        });

        // Home
        routes.put("/attendance/isus/web/parent/homeAttendance", this::homeAttendance);
        routes.put("/attendance/isus/web/consultation/list", call -> {
            List<Data.Article> articles = new ArrayList<>(data.articles);
            articles.sort((a, b) -> Long.compare(b.createTime, a.createTime));
            return page(call, articles);
        });
        routes.put("/attendance/isus/web/consultation/detail", call -> {
            int id = call.number("id", -1);
            Data.Article article = found(data.articles.stream().filter(a -> a.id == id).findFirst().orElse(null), "404", "资讯不存在");
            article.browseCount++;
            return ok(article);
        });

        // Children, family circle and attendance
        routes.put("/attendance/isus/web/parent/myCustodyList", call -> ok(custodyList(call.me())));
        routes.put("/attendance/isus/web/parent/changeStudent", call -> {
            call.me().currentStudentId = call.mine().studentId;
            return ok(custodyList(call.me()));
        });
        routes.put("/attendance/isus/web/family/headInfo", call -> {
            Data.Relation mine = call.mine();
            Data.Student student = data.student(mine.studentId);
            Map<String, Object> info = data.studentInfo(student);
            info.putAll(map("img", student.faceUrl, "roleType", mine.roleType, "relationName", mine.relationName));
            return ok(info);
        });
        routes.put("/attendance/isus/web/family/family", call -> {
            Data.Student student = found(data.current(call.me()), "UNBOUND_STUDENTS", "您还没有绑定学生");
            return ok(map("studentId", student.studentId, "studentName", student.name, "img", student.faceUrl,
                    "parentList", members(call.me(), student.studentId)));
        });
        routes.put("/attendance/isus/web/family/otherFamily", call -> ok(members(call.me(), call.mine().studentId)));
        routes.put("/attendance/isus/web/family/deleteFamily", call -> {
            if (!"0".equals(call.mine().roleType)) {
                throw new Fail("403", "只有监护人可以移除家庭成员");
            }
            Data.Relation member = found(data.relation(call.need("id")), "404", "家庭成员不存在");
            if (!member.studentId.equals(call.get("studentId")) || member == call.mine()) {
                throw new Fail("400", "不能移除该家庭成员");
            }
            data.relations.remove(member);
            return done("移除成功");
        });
        routes.put("/attendance/isus/web/family/outFamily", call -> {
            Data.Relation mine = call.mine();
            if (!mine.id.equals(call.get("id"))) {
                throw new Fail("400", "退出失败");
            }
            data.relations.remove(mine);
            List<Data.Relation> rest = data.family(mine.studentId);
            // A leaving guardian's role passes to the first remaining member in the order
            // Data.family gives.
            if ("0".equals(mine.roleType) && !rest.isEmpty()) {
                rest.get(0).roleType = "0";
            }
            return done("退出成功");
        });
        routes.put("/attendance/isus/web/family/checkIdentity", call -> {
            Data.Relation member = call.editable();
            String name = call.need("relationName");
            if (taken(member.studentId, name, member)) {
                throw new Fail("400", "该关系已被绑定");
            }
            member.relationName = name;
            return done("修改成功");
        });
        routes.put("/attendance/isus/web/parent/status", call -> {
            String month = String.format("%s-%02d-", call.need("year"), call.number("month", 0));
            return ok(data.days(call.mine().studentId).stream().filter(d -> d.date.startsWith(month))
                    .map(d -> map("date", d.date, "status", d.status)).collect(Collectors.toList()));
        });
        routes.put("/attendance/isus/web/parent/checkInfo", call -> {
            String day = call.need("dayTime");
            return ok(data.days(call.mine().studentId).stream().filter(d -> d.date.equals(day))
                    .flatMap(d -> d.records.stream()).collect(Collectors.toList()));
        });
        routes.put("/attendance/isus/web/parent/checkStatistics", call -> {
            Data.Student student = data.student(call.mine().studentId);
            int number = attended(student);
            List<Data.Student> classmates = data.students.stream()
                    .filter(s -> s != student && s.classId.equals(student.classId)).collect(Collectors.toList());
            long fewer = classmates.stream().filter(s -> attended(s) < number).count();
            // This is the integer percent of classmates with fewer attended days this month; 3 of
            // 4 gives "75".
            return ok(map("number", number, "percent", String.valueOf(classmates.isEmpty() ? 0 : fewer * 100 / classmates.size())));
        });

        // Schools
        routes.put("/attendance/isus/web/parent/querySchoolList", call -> page(call, schools(call).stream()
                .map(s -> map("schoolId", s.schoolId, "name", s.name, "badge", s.badge, "province", s.province, "city", s.city,
                        "area", s.area, "rule", s.rule, "picList", s.picList)).collect(Collectors.toList())));
        routes.put("/attendance/isus/web/parent/simple/schoolList", call -> page(call, schools(call).stream()
                .map(s -> map("schoolId", s.schoolId, "schoolName", s.name)).collect(Collectors.toList())));
        routes.put("/attendance/isus/web/parent/mySchool", call -> ok(school(call)));
        routes.put("/attendance/isus/web/parent/queryClassList", call -> ok(school(call).grades));

        // Binding a student
        routes.put("/attendance/isus/web/parent/checkUniform", call -> {
            String code = call.need("schoolUniformId");
            Data.Student student = data.students.stream().filter(s -> code.equals(s.uniformCode)).findFirst().orElse(null);
            if (student == null) {
                // The scanner reads data.status even from a failure, so a status goes with it.
                Map<String, Object> reply = reply(false, "404", "未找到该校服", null);
                reply.put("data", map("status", "2"));
                return reply;
            }
            return ok(map("status", data.family(student.studentId).isEmpty() ? "0" : "1", "schoolId", student.schoolId,
                    "schoolName", data.school(student.schoolId).name));
        });
        routes.put("/attendance/isus/web/parent/checkStudent", call -> ok(data.students.stream()
                .filter(s -> s.schoolId.equals(call.get("schoolId")) && s.classId.equals(call.get("classId"))
                        && s.name.equals(call.get("name")) && s.sex.equals(call.get("sex")))
                .map(s -> map("studentId", s.studentId, "no", s.no)).collect(Collectors.toList())));
        routes.put("/attendance/isus/web/parent/checkParStu", call -> {
            Data.Relation mine = data.relation(call.me(), call.student().studentId);
            return ok(mine == null ? map("status", "1")
                    : map("status", "0", "relationName", mine.relationName, "phone", call.me().phone));
        });
        routes.put("/attendance/isus/web/parent/queryRelationList", call -> {
            Data.Student student = call.student();
            Data.Relation mine = call.caller == null ? null : data.relation(call.caller, student.studentId);
            return ok(RELATION_NAMES.stream().map(name -> map("desc", name, "state", !taken(student.studentId, name, mine),
                    "relationType", "1")).collect(Collectors.toList()));
        });
        routes.put("/attendance/isus/web/parent/save", this::bind);
        routes.put("/user/upload/file", call -> {
            found(call.file, "400", "请选择上传的文件");
            String path = FILES + next("f") + "-" + call.fileName;
            files.put(path, call.file);
            return reply(true, "200", "上传成功", "http://" + call.host + path);
        });
        routes.put("/attendance/isus/web/family/updateStudentAvatar", call -> {
            data.student(call.mine().studentId).faceUrl = call.need("stuFaceUrl");
            return done("修改成功");
        });
        routes.put("/attendance/isus/web/family/updateParentAvatar", call -> {
            Data.Relation member = call.editable();
            data.parent(member.parentId).faceUrl = call.need("parFaceUrl");
            return done("修改成功");
        });

        // School notices
        routes.put("/attendance/isus/web/parent/messageList", call -> {
            boolean read = "1".equals(call.get("cut"));
            String me = call.me().parentId;
            Map<String, Object> reply = page(call, data.notices(call.me()).stream()
                    .filter(n -> n.type.equals(call.get("type")) && n.readBy.contains(me) == read)
                    .map(n -> map("messageId", n.messageId, "title", n.title, "createTime", n.createTime,
                            "createName", n.createName, "content", n.content)).collect(Collectors.toList()));
            if ("0".equals(reply.get("pageCount"))) {
                reply.remove("pageCount");
            }
            return reply;
        });
        routes.put("/attendance/isus/web/parent/messageRead", call -> {
            String id = call.need("messageId");
            found(data.notices(call.me()).stream().filter(n -> n.messageId.equals(id)).findFirst().orElse(null),
                    "404", "通知不存在").readBy.add(call.me().parentId);
            return done("已读");
        });

        // "平安信" service and its payment
        routes.put("/attendance/isus/web/parent/checkBindSMStatus", call -> ok(data.serviceOpen(call.student())));
        routes.put("/attendance/isus/web/parent/querySafeMessageInfo", call -> ok(school(call).service));
        routes.put("/attendance/isus/web/family/myOpening", call -> ok(data.children(call.me()).stream().map(r -> {
            Data.Student student = data.student(r.studentId);
            Map<String, Object> bean = data.studentInfo(student);
            // status indexes SERVICE_MESSAGES, so it must be 0 to 3; any other value throws, and
            // handle answers that as code 400.
            bean.putAll(map("status", student.status, "inureDate", student.inureDate, "expireDate", student.expireDate,
                    "serviceMessage", SERVICE_MESSAGES[student.status]));
            return bean;
        }).collect(Collectors.toList())));
        routes.put("/attendance/safe/message/openService", call -> {
            Data.Student student = data.student(call.mine().studentId);
            String code = data.school(student.schoolId).service.code;
            if (!"03".equals(code) && !"04".equals(code)) {
                throw new Fail("400", "该服务需付费开通");
            }
            student.status = 1;
            return done("开通成功");
        });
        routes.put("/attendance/safe/message/wxPay", call -> {
            Data.Student student = data.student(call.mine().studentId);
            if (data.serviceOpen(student)) {
                throw new Fail("400", "该学生已开通“平安信”服务");
            }
            // An order to pay only: WeChat Pay is not rebuilt, so nothing here marks the service paid.
            return ok(map("appId", "YOUR_WECHAT_APP_ID", "partnerid", "1900000109", "appPrepayId", "wx" + randomHex(),
                    "nonceStr", randomHex(), "timeStamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "packageValue", "Sign=WXPay", "paySign", randomHex().toUpperCase()));
        });
    }

    /** Answers with the user of the phone last verified by SMS code (a new user for a new phone), else the code's own user. */
    private Object wxLogin(Call call) {
        // The code is matched against the seeded parents' wxCode rather than exchanged with
        // WeChat. It must match even when a verified phone then picks the user.
        String code = call.get("code");
        Data.Parent parent = found(code == null ? null : data.parents.stream().filter(p -> code.equals(p.wxCode)).findFirst().orElse(null),
                "401", "登录失败，授权码无效");
        // verifiedPhone is cleared on use, so a checked phone decides only the first sign-in after
        // its check.
        if (verifiedPhone != null) {
            String phone = verifiedPhone;
            verifiedPhone = null;
            parent = data.parents.stream().filter(p -> phone.equals(p.phone)).findFirst().orElse(null);
            if (parent == null) {
                parent = new Data.Parent();
                parent.parentId = next("p");
                parent.phone = phone;
                parent.name = "家长" + phone.substring(7);
                parent.nickName = parent.name;
                data.parents.add(parent);
            }
        }
        if (parent.token == null) {
            parent.token = "token-" + randomHex();
        }
        // Always 30 days ahead, and only reported: no route compares it with the clock, and logout
        // alone clears the token.
        String expireTime = LocalDateTime.now().plusDays(30).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        return reply(true, "200", "登录成功", map("parentId", parent.parentId, "name", parent.name, "nickName", parent.nickName,
                "phone", parent.phone, "faceUrl", parent.faceUrl, "headImgUrl", parent.headImgUrl, "sex", parent.sex,
                "province", parent.province, "city", parent.city, "country", parent.country, "language", "zh_CN",
                "openId", "openid-" + parent.parentId, "unionId", "unionid-" + parent.parentId,
                "token", parent.token, "expireTime", expireTime));
    }

    /** State "0" no child bound, "3" service not opened, "2" attended today, "1" no record today. */
    private Object homeAttendance(Call call) {
        Data.Student student = data.current(call.me());
        if (student == null) {
            return ok(map("attenceState", "0", "size", 0));
        }
        Map<String, Object> bean = data.studentInfo(student);
        bean.put("size", attended(student));
        bean.put("faceUrl", student.faceUrl);
        List<Map<String, String>> today = data.days(student.studentId).stream().filter(d -> d.daysAgo == 0)
                .flatMap(d -> d.records.stream()).collect(Collectors.toList());
        if (!data.serviceOpen(student)) {
            bean.put("attenceState", "3");
        } else if (today.isEmpty()) {
            bean.put("attenceState", "1");
        } else {
            Map<String, String> last = today.get(today.size() - 1);
            bean.putAll(map("attenceState", "2", "hourTime", last.get("hourTime"), "img", last.get("img"), "reason", last.get("reason")));
        }
        return ok(bean);
    }

    /** Saves the caller as a family member of the student, with the faces taken, and makes it the current child. */
    private Object bind(Call call) {
        Data.Parent me = call.me();
        Data.Student student = call.student();
        String code = call.get("schoolUniformId");
        if (code != null && !code.isEmpty() && !code.equals(student.uniformCode)) {
            throw new Fail("400", "校服编号与学生信息不符");
        }
        String name = call.need("relationName");
        Data.Relation mine = data.relation(me, student.studentId);
        if (taken(student.studentId, name, mine)) {
            throw new Fail("400", "该关系已被绑定");
        }
        if (mine == null) {
            mine = new Data.Relation();
            mine.id = next("r");
            mine.parentId = me.parentId;
            mine.studentId = student.studentId;
            // The first parent to bind a student becomes its guardian, "0"; later ones get "1".
            mine.roleType = data.family(student.studentId).isEmpty() ? "0" : "1";
            data.relations.add(mine);
        }
        mine.relationName = name;
        // A phone already on the parent is kept; the form's phone only fills a missing one.
        if (me.phone == null || me.phone.isEmpty()) {
            me.phone = call.get("phone");
        }
        String stuFace = call.get("stuFaceUrl");
        String parFace = call.get("parFaceUrl");
        if (stuFace != null && !stuFace.isEmpty()) {
            student.faceUrl = stuFace;
        }
        if (parFace != null && !parFace.isEmpty()) {
            me.faceUrl = parFace;
        }
        me.currentStudentId = student.studentId;
        return done("绑定成功");
    }

    private List<Map<String, Object>> custodyList(Data.Parent me) {
        Data.Student current = data.current(me);
        return data.children(me).stream().map(r -> {
            Data.Student student = data.student(r.studentId);
            Map<String, Object> bean = data.studentInfo(student);
            bean.putAll(map("id", r.id, "roleType", r.roleType, "beStick", student == current ? 0 : 1, "faceUrl", student.faceUrl));
            return bean;
        }).collect(Collectors.toList());
    }

    private List<Map<String, Object>> members(Data.Parent me, String studentId) {
        return data.family(studentId).stream().map(r -> map("id", r.id, "relationName", r.relationName,
                "faceUrl", data.parent(r.parentId).faceUrl, "oneself", r.parentId.equals(me.parentId), "roleType", r.roleType))
                .collect(Collectors.toList());
    }

    /** Whether another member of the student's family already holds this relation ("亲属" is never taken). */
    private boolean taken(String studentId, String relationName, Data.Relation except) {
        return !"亲属".equals(relationName)
                && data.family(studentId).stream().anyMatch(r -> r != except && r.relationName.equals(relationName));
    }

    private int attended(Data.Student student) {
        String month = LocalDate.now().toString().substring(0, 7);
        return (int) data.days(student.studentId).stream().filter(d -> !d.records.isEmpty() && d.date.startsWith(month)).count();
    }

    private List<Data.School> schools(Call call) {
        String like = call.get("nameLike");
        return data.schools.stream().filter(s -> like == null || s.name.contains(like)).collect(Collectors.toList());
    }

    private Data.School school(Call call) {
        return found(data.school(call.need("schoolId")), "404", "学校不存在");
    }

    private static String randomHex() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
