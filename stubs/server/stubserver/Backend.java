/*
 * Stand-in backend for local runs and tests: the JSON endpoints of the app's server
 * (network/NetworkApi and NetworkWebApi), working on state kept in memory and loaded from
 * seed.json, and the H5 pages under h5/ as plain HTML. Replies use the shape of
 * responsebean/BaseBeanRsp and BaseBeanListRsp: code 200 is success, 401 ends the session.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

class Backend {

    /** The key LoginActivity.publicKey encrypts loginName and password with. */
    static final String DES_KEY = "YOUR_DES_KEY";
    private static final String IMG = "system/app/showImg";
    private static final String ALL_TYPES = "全部";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter FORECAST_DAY = DateTimeFormatter.ofPattern("d日EEEE", java.util.Locale.CHINA);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final long CODE_MILLIS = 5 * 60 * 1000L;
    private static final long FACE_MILLIS = 10 * 60 * 1000L;

    static final class Reply {
        final int status;
        final JsonObject json;

        Reply(int status, JsonObject json) {
            this.status = status;
            this.json = json;
        }
    }

    static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;
    }

    static final class StoredFile {
        String id;
        String type;
        String contentType;
        Path path;
    }

    private static final class Session {
        final String userId;
        String unitId;

        Session(String userId, String unitId) {
            this.userId = userId;
            this.unitId = unitId;
        }
    }

    private static final class SmsCode {
        String taskId;
        String phone;
        String code;
        long expires;
        boolean used;
    }

    private final class Call {
        JsonObject body = new JsonObject();
        Map<String, String> query = new HashMap<>();
        List<Part> parts = new ArrayList<>();
        Session session;
        JsonObject user;
        String base;

        String s(String key) {
            String v = str(body, key);
            if (v == null) {
                for (Part p : parts) {
                    if (key.equals(p.name) && p.filename == null) {
                        return new String(p.data, StandardCharsets.UTF_8);
                    }
                }
                v = query.get(key);
            }
            return v;
        }

        String uid() {
            return session.userId;
        }

        /** The company named by the request if the user belongs to it, else the session's. */
        String unit(String key) {
            String v = s(key);
            return !empty(v) && member(user, v) != null ? v : session.unitId;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Path uploads;
    private final Map<String, Function<Call, JsonObject>> routes = new LinkedHashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, SmsCode> codes = new HashMap<>();
    private final Map<String, SmsCode> lastCodes = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private int seq = 1000;

    final JsonObject app;
    private final List<String> sentences = new ArrayList<>();
    private final JsonObject weather;
    private final List<JsonObject> users;
    private final List<JsonObject> companies;
    private final List<JsonObject> todos;
    private final List<JsonObject> copies;
    private final List<JsonObject> notices;
    private final List<JsonObject> messages;
    private final List<JsonObject> posts;
    private final List<JsonObject> postMsgs;
    private final List<JsonObject> clocks;
    private final List<JsonObject> arrives;
    private final List<JsonObject> visits;
    private final List<JsonObject> egresses;
    private final List<JsonObject> cameras;
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final Map<String, String> sampleChips = new HashMap<>();

    Backend(Path seed, Path uploads) throws IOException {
        this.uploads = uploads;
        JsonObject s = JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        app = s.getAsJsonObject("app");
        s.getAsJsonArray("dailySentences").forEach(e -> sentences.add(e.getAsString()));
        weather = s.getAsJsonObject("weather");
        users = list(s, "users");
        companies = list(s, "companies");
        todos = list(s, "todos");
        copies = list(s, "copies");
        notices = list(s, "notices");
        messages = list(s, "messages");
        posts = list(s, "posts");
        postMsgs = list(s, "postMessages");
        clocks = list(s, "clockRecords");
        arrives = list(s, "arriveRecords");
        visits = list(s, "visits");
        egresses = list(s, "egresses");
        cameras = list(s, "cameras");
        routes();
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray a = seed.getAsJsonArray(key);
        if (a != null) {
            a.forEach(e -> out.add(e.getAsJsonObject()));
        }
        return out;
    }

    private void routes() {
        // account and start-up; these need no token
        pub("POST usercenter/sys/uCenterLogin", this::login);
        pub("POST auth/auth/appLogin", this::appLogin);
        pub("POST usercenter/sys/wechatLogin", this::wechatLogin);
        pub("POST usercenter/sys/relationAccount", this::relationAccount);
        pub("POST usercenter/sys/getRelationPhoneCode", c -> issueCode(c.s("phone")));
        pub("POST usercenter/sys/getLoginPhoneCode", c -> userBy("phone", c.s("phone")) == null
                ? fail("该手机号未注册") : issueCode(c.s("phone")));
        pub("POST system/app/getRegisterPhoneCode", c -> userBy("phone", c.s("phone")) != null
                ? fail("该手机号已注册") : issueCode(c.s("phone")));
        pub("POST system/smsSend/getMessageCodeNotAuth", c -> userBy("phone", c.s("phone")) == null
                ? fail("该手机号未注册") : issueCode(c.s("phone")));
        pub("POST system/smsSend/getMessageCode", c -> userBy("phone", c.s("phone")) != null
                ? fail("该手机号已被绑定") : issueCode(c.s("phone")));
        pub("POST system/app/newForgetPwd", this::forgetPwd);
        pub("POST system/app/personRegistration", c -> register(c, false));
        pub("POST system/app/wechatPersonRegistration", c -> register(c, true));
        pub("POST system/sysAppVersion/getAndroidVersion",
                c -> ok(obj("version", str(app, "version"), "content", app.get("forced")), "查询成功"));
        pub("GET weather_mini", this::weather);
        // web-page uploads (NetworkWebApi): the page's own server, no app token
        for (String path : new String[]{"AppServer/image/Upload", "AppServer/file/Upload", "AppServer/AI/Upload", "AppServer/idCard",
                "AppServer/vedio/Upload"}) {
            pub("POST " + path, c -> {
                JsonObject r = ok(String.join(",", store(c, "web")), "上传成功");
                r.addProperty("code", 0);
                return r;
            });
        }
        // the page's sample services: NFC chip binding and the AI check of a sample photo
        pub("POST AppServer/sample/saveXmHunNfcQrCode", this::bindChip);
        pub("POST ai/sample/verify", this::verifySample);
        // the page's video platform: cameras, their pan/tilt and play addresses
        pub("POST zhgd/video/videoControl", this::videoControl);
        pub("POST videoRest/appVideoData/getVideoPlayUrl", this::videoPlayUrl);
        // the H5 pages under Constants.H5URL: plain HTML from the server's state
        route("GET h5/clockInRecord", this::punchPage);
        route("GET h5/meetingReserve", c -> meetingPage(c, ""));
        route("POST h5/meetingBook", this::meetingBook);
        pub("GET h5/invitation", this::invitationPage);
        pub("GET h5/appDownload.html", c -> page("下载APP", "<p>最新版本：" + StubServer.esc(str(app, "version"))
                + "</p><a href=\"" + c.base + "uploadfiles/" + str(app, "appCode") + "/" + str(app, "version") + ".apk\">下载安装包</a>"));
        // user, company, home
        route("POST system/app/getUserInfo", c -> ok(userView(c.user, c.session), "查询成功"));
        route("POST system/app/getUserInfoByUcenterId", this::userInfo);
        route("POST system/app/changeUnit", this::changeUnit);
        route("POST system/app/getCompanyByCompanyCode", c -> {
            JsonObject comp = companyBy(c.s("companyCode"));
            return comp == null ? fail("未找到该企业，请核对企业码") : ok(obj("id", str(comp, "id"), "unitId", str(comp, "id"),
                    "unitName", str(comp, "unitName")), "查询成功");
        });
        route("POST system/app/applyJoinCompany", this::joinCompany);
        route("GET system/sysMenuCfg/pattern", this::entCfg);
        route("POST system/app/getAppIndexPageMenus", c -> ok(company(c.unit("entid")).get("menus"), "查询成功"));
        route("POST system/menu/getBeAuthorizedMenuTow", this::authorizedMenu);
        route("POST system/app/getAppMenuById", this::subMenus);
        route("POST system/app/getDailySentence",
                c -> ok(sentences.get(LocalDate.now().getDayOfYear() % sentences.size()), "查询成功"));
        route("POST system/app/updatePwd", this::updatePwd);
        route("POST system/person/changePhone", this::changePhone);
        route("POST system/app/uploadHeadImage", this::uploadHead);
        route("POST bot/sport/addItem", this::sport);
        route("POST system/app/addFeedback", c -> {
            if (empty(c.s("content"))) {
                return fail("请输入您的意见或建议！");
            }
            feedbacks.add(obj("userId", c.uid(), "content", c.s("content"), "createtime", LocalDateTime.now().format(STAMP)));
            return ok(null, "感谢您的反馈！");
        });
        // to-dos, copies, notices
        route("POST system/backlog/queryByPage", this::todos);
        route("POST system/backlog/queryCountList", this::todoCounts);
        route("POST system/backlog/editItem", this::todoEdit);
        route("POST system/backlog/removeItem", this::todoRemove);
        route("POST system/copyto/queryByPage", this::copies);
        route("POST system/notice/listNoticePublish", this::notices);
        route("POST bot/notice/editItem", this::noticeRead);
        // app messages
        route("POST system/appJpush/queryAppJpushByUserId", this::messageApps);
        route("POST system/appJpush/queryAppJpushByPage", this::messagePage);
        route("POST system/appJpush/removeMsg", this::messageRemove);
        // work circle
        route("POST bot/workMoments/queryByPage", this::posts);
        route("POST bot/workMoments/upload", c -> {
            JsonObject r = list(store(c, "moments"), c);
            r.addProperty("msg", "上传成功");
            return r;
        });
        route("POST bot/workMoments/workMomentsSave", this::postSave);
        route("POST bot/workMoments/workMomentsDelete", this::postDelete);
        route("POST bot/like/likeSave", this::like);
        route("POST bot/comments/commentsSave", this::comment);
        route("POST bot/comments/commentsDelete", this::commentDelete);
        route("POST bot/msg/msgListQuery", this::postMessages);
        route("POST bot/msg/MsgListDelete", c -> {
            postMsgs.removeIf(m -> c.uid().equals(str(m, "userId")));
            return ok(null, "清空成功");
        });
        // address book
        route("POST system/app/listCommunication", this::contacts);
        route("POST system/app/getUnitXZManagePersonTrees", this::orgTree);
        // attendance, sign-in, customers, visits
        route("POST system/clockInRules/queryClockInRuleByUcId", c -> ok(company(c.session.unitId).get("rule"), "查询成功"));
        route("POST bot/clockin/addClockInRecord", this::clockIn);
        route("POST bot/clockin/queryClockInRecordByDate", this::clockDay);
        route("POST bot/clockin/queryClockInRecordByMonth", this::clockMonth);
        route("POST app/app/clockin/queryByPage", this::clockPage);
        route("POST bot/arrive/saveArriveRecord", this::arriveSave);
        route("POST bot/arrive/queryArriveRecordById", c -> {
            JsonObject r = find(arrives, c.s("id"));
            return r == null ? fail("记录不存在") : ok(arriveView(r, c.base), "查询成功");
        });
        route("POST bot/arrive/queryArriveRecordByMonth", this::arriveMonth);
        route("POST bot/arrive/queryArriveRecordByDep", this::arriveDep);
        route("POST bot/arrive/updateArriveRecordCustomer", this::arriveCustomer);
        route("POST bot/arrive/uploadImage", this::arriveImages);
        route("POST bot/file/delImage", this::deleteImage);
        route("POST bot/customer/listCustomer", c -> list(filter(items(c, "customers"), "name", c.s("name")), c));
        route("POST bot/customer/saveCustomer", this::customerSave);
        route("POST app/app/visit/addItem", this::visitSave);
        route("POST app/app/visit/queryByPage", c -> pageObj(visits.stream()
                .filter(v -> c.uid().equals(str(v, "userId"))).collect(Collectors.toList()), c));
        route("POST app/app/egress/addItem", this::egressSave);
        route("POST app/app/egress/queryByPage", c -> pageObj(egresses.stream()
                .filter(v -> c.uid().equals(str(v, "userId"))).collect(Collectors.toList()), c));
        route("POST app/app/visit/queryManageProjects", c -> pageObj(filter(items(c, "projects"), "projectName", c.s("keyWord")), c));
        // type "1" recommended apps, "0" platform apps (find/FindActivity); none: all
        route("POST bot/find/queryEntPlatforms", c -> list(filter(items(c, "platforms"), "appname", c.s("keyWord")).stream()
                .filter(p -> empty(c.s("type")) || c.s("type").equals(str(p, "type"))).collect(Collectors.toList()), c));
        route("POST bot/takepic/uploadImg", this::takePicture);
        // real-name authentication and face checks
        route("POST system/ai/newIdCardAuths", c -> idCardAuth(c, false));
        route("POST system/ai/reCheckIdCardAuth", c -> idCardAuth(c, true));
        route("POST system/ai/newAuthCardInfo", c -> {
            JsonObject card = person(c).getAsJsonObject("card");
            return card == null ? fail("暂无实名认证信息") : ok(card, "查询成功");
        });
        route("POST system/ai/updateStatus", c -> {
            person(c).addProperty("authStatus", Integer.parseInt(c.s("status")));
            if (person(c).has("card")) {
                person(c).getAsJsonObject("card").addProperty("status", c.s("status"));
            }
            return ok(null, "操作成功");
        });
        route("POST system/ai/newFaceAuth", this::faceAuth);
        route("POST system/ai/reCheckFaceAuth", this::faceAuth);
        route("POST system/ai/faceRecognition", this::faceRecognition);
    }

    private void pub(String key, Function<Call, JsonObject> handler) {
        open.add(key);
        routes.put(key, handler);
    }

    private void route(String key, Function<Call, JsonObject> handler) {
        routes.put(key, handler);
    }

    /** Routes are matched on the end of the path, so any base path in front of them works. */
    synchronized Reply handle(String method, String path, String host, Map<String, String> query,
                              Map<String, String> headers, byte[] body) {
        for (Map.Entry<String, Function<Call, JsonObject>> e : routes.entrySet()) {
            String[] key = e.getKey().split(" ");
            if (!path.endsWith("/" + key[1])) {
                continue;
            }
            if (!key[0].equals(method)) {
                return new Reply(405, fail(405, "请求方式不支持"));
            }
            Call c = new Call();
            c.query = query;
            c.base = "http://" + host + path.substring(0, path.length() - key[1].length());
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("multipart/")) {
                c.parts = multipart(body, type);
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                c.query.putAll(StubServer.query(new String(body, StandardCharsets.UTF_8)));
            } else if (body.length > 0) {
                JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    c.body = json.getAsJsonObject();
                }
            }
            c.session = session(headers, c);
            c.user = c.session == null ? null : user(c.session.userId);
            if (c.user == null && !open.contains(e.getKey())) {
                return new Reply(200, fail(401, "登录已过期，请重新登录"));
            }
            return new Reply(200, e.getValue().apply(c));
        }
        return new Reply(404, fail(404, "接口不存在"));
    }

    /** The token may come as a "token" or "Authorization" header, a query parameter or a body field. */
    private Session session(Map<String, String> headers, Call c) {
        String auth = headers.get("authorization");
        for (String t : new String[]{headers.get("token"), auth == null ? null : auth.replaceFirst("^Bearer ", ""),
                c.query.get("token"), str(c.body, "token")}) {
            if (t != null && sessions.containsKey(t)) {
                return sessions.get(t);
            }
        }
        return null;
    }

    synchronized String feedbacks() {
        return feedbacks.toString();
    }

    synchronized String lastSmsCode(String phone) {
        SmsCode code = lastCodes.get(phone);
        return code == null ? null : code.code;
    }

    /**
     * A business system sends a user a message through the app-message service (appJpush), which
     * records it for the user's first company and pushes it; returns the new message's id.
     */
    synchronized String push(String loginName, String appRid, String appName, String title, String message) {
        JsonObject u = userBy("loginName", loginName);
        String unit = str(u.getAsJsonArray("units").get(0).getAsJsonObject(), "unitId");
        JsonObject m = obj("id", nextId("msg"), "userId", str(u, "id"), "unitId", unit, "appRid", appRid,
                "appType", "1", "appName", appName, "appIcon", "", "title", title, "message", message,
                "createTime", String.valueOf(System.currentTimeMillis()), "isRead", "0", "appUrl", "",
                "appParams", "", "serverurl", "");
        // In this stub the message is only stored for the app to fetch through the appJpush
        // queries; no notification is pushed to a device, unlike a real push service.
        messages.add(m);
        return str(m, "id");
    }

    synchronized StoredFile file(String id) {
        StoredFile f = files.get(id);
        if (f == null) {
            JsonObject u = user(id);
            f = u == null ? null : files.get(str(u, "avatar"));
        }
        return f;
    }

    // ---- account

    private JsonObject login(Call c) {
        JsonObject u;
        if ("PHONECODE".equals(c.s("loginType"))) {
            u = userBy("phone", c.s("phone"));
            if (u == null) {
                return fail("该手机号未注册");
            }
            if (!useCode(c.s("securityCodeId"), c.s("phone"), c.s("securityCode"))) {
                return fail("验证码错误或已过期");
            }
        } else {
            boolean des = "DES".equals(c.s("accountType"));
            String name = des ? des(c.s("loginName")) : c.s("loginName");
            String password = des ? des(c.s("password")) : c.s("password");
            u = name == null ? null : userBy("loginName", name);
            if (u == null && name != null) {
                u = userBy("phone", name);
            }
            if (u == null || password == null || !password.equals(str(u, "password"))) {
                return fail("账号或密码错误");
            }
        }
        return ok(newSession(u), "登录成功");
    }

    private JsonObject appLogin(Call c) {
        Session s = sessions.get(c.s("ucToken"));
        if (s == null) {
            return fail(401, "登录已过期，请重新登录");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, s);
        return ok(token, "认证成功");
    }

    /** Stands in for WeChat's code exchange: the unionId is "wx_" + the auth code. */
    private JsonObject wechatLogin(Call c) {
        if (empty(c.s("code"))) {
            return fail("微信授权失败");
        }
        String unionId = "wx_" + c.s("code");
        JsonObject u = userBy("unionId", unionId);
        if (u == null) {
            JsonObject r = fail(15, "请绑定手机号");
            r.add("data", obj("unionid", unionId));
            return r;
        }
        return ok(obj("token", newSession(u), "unionid", unionId), "登录成功");
    }

    private JsonObject relationAccount(Call c) {
        if (!useCode(c.s("taskId"), c.s("phone"), c.s("phoneCode"))) {
            return fail("验证码错误或已过期");
        }
        JsonObject u = userBy("phone", c.s("phone"));
        if (u == null) {
            return fail(1001, "该手机号未注册，请先注册");
        }
        u.addProperty("unionId", c.s("unionId"));
        JsonObject r = ok(obj("token", newSession(u), "unionid", c.s("unionId")), "绑定成功");
        r.addProperty("code", 0);
        return r;
    }

    private JsonObject forgetPwd(Call c) {
        String phone = c.s("phone");
        if (userBy("phone", phone) == null) {
            return fail("该手机号未注册");
        }
        if (empty(c.s("password")) || !c.s("password").equals(c.s("checkPass"))) {
            return fail("两次密码不一致");
        }
        if (!useCode(c.s("taskId"), phone, c.s("phoneCode"))) {
            return fail("验证码错误或已过期");
        }
        userBy("phone", phone).addProperty("password", c.s("password"));
        return ok(null, "密码重置成功");
    }

    private JsonObject register(Call c, boolean wechat) {
        for (String key : new String[]{"name", "loginName", "phone", "password", "phoneCode"}) {
            if (empty(c.s(key))) {
                return fail("请填写完整的注册信息");
            }
        }
        if (userBy("loginName", c.s("loginName")) != null) {
            return fail("账号已存在");
        }
        if (userBy("phone", c.s("phone")) != null) {
            return fail("该手机号已注册");
        }
        if (!useCode(c.s("taskId"), c.s("phone"), c.s("phoneCode"))) {
            return fail("验证码错误或已过期");
        }
        String id = nextId("u");
        users.add(obj("id", id, "loginName", c.s("loginName"), "password", c.s("password"), "name", c.s("name"),
                "phone", c.s("phone"), "sex", "", "accountCode", "U" + id.substring(1), "authStatus", 0,
                "unionId", wechat ? c.s("unionId") : null, "units", new JsonArray()));
        return ok(wechat ? id : null, "注册成功");
    }

    private JsonObject updatePwd(Call c) {
        if (empty(c.s("password"))) {
            return fail("请输入新密码");
        }
        if (!str(c.user, "password").equals(c.s("oldPassword"))) {
            return fail("原密码错误");
        }
        c.user.addProperty("password", c.s("password"));
        return ok(null, "密码修改成功");
    }

    private JsonObject changePhone(Call c) {
        String phone = c.s("phone");
        JsonObject other = userBy("phone", phone);
        if (other != null && other != c.user) {
            return fail("该手机号已被绑定");
        }
        if (!useCode(c.s("taskId"), phone, c.s("phoneCode"))) {
            return fail("验证码错误或已过期");
        }
        c.user.addProperty("phone", phone);
        return ok(null, "手机号修改成功");
    }

    private JsonObject issueCode(String phone) {
        if (phone == null || !phone.trim().matches("1\\d{10}")) {
            return fail("请输入正确手机号码");
        }
        SmsCode code = new SmsCode();
        code.taskId = nextId("task");
        code.phone = phone.trim();
        code.code = String.format("%06d", random.nextInt(1000000));
        code.expires = System.currentTimeMillis() + CODE_MILLIS;
        codes.put(code.taskId, code);
        lastCodes.put(code.phone, code);
        // In this stub the code is only printed to standard output, where lastSmsCode can also
        // read it back; no text message reaches the phone, unlike a real SMS gateway.
        System.out.println("[SMS] to " + code.phone + ": code " + code.code + " (taskId " + code.taskId + ")");
        return ok(obj("taskId", code.taskId), "验证码已发送");
    }

    /** Checks a code against its taskId, or against the phone's last code when no taskId is sent. */
    private boolean useCode(String taskId, String phone, String value) {
        SmsCode code = empty(taskId) ? lastCodes.get(phone == null ? "" : phone.trim()) : codes.get(taskId);
        if (code == null || code.used || phone == null || !code.phone.equals(phone.trim())
                || value == null || !code.code.equals(value.trim()) || System.currentTimeMillis() > code.expires) {
            return false;
        }
        code.used = true;
        return true;
    }

    private String newSession(JsonObject u) {
        JsonArray units = u.getAsJsonArray("units");
        String unit = units.size() > 0 ? str(units.get(0).getAsJsonObject(), "unitId") : "";
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(str(u, "id"), unit));
        return token;
    }

    static String des(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    // ---- user, company, home

    private JsonObject userView(JsonObject u, Session s) {
        JsonArray beans = new JsonArray();
        for (JsonElement e : u.getAsJsonArray("units")) {
            JsonObject comp = company(str(e.getAsJsonObject(), "unitId"));
            JsonObject bean = obj("id", str(comp, "id"), "defaultStatus", beans.size() == 0 ? "1" : "0");
            for (String key : new String[]{"unitName", "unitCode", "unifiedcode", "address", "province", "city",
                    "town", "taxCode", "contactPerson", "managerName", "managerPhone"}) {
                bean.add(key, comp.get(key));
            }
            beans.add(bean);
        }
        JsonObject m = member(u, s.unitId);
        return obj("id", str(u, "id"), "name", str(u, "name"), "username", str(u, "loginName"),
                "mobile", str(u, "phone"), "sex", str(u, "sex"), "unitId", s.unitId, "type", "1", "userType", "1",
                "managementId", m == null ? "" : str(m, "departmentId"), "accountCode", str(u, "accountCode"),
                "authStatus", u.get("authStatus"), "unitState", m == null ? "0" : "1", "unitBeans", beans);
    }

    private JsonObject userInfo(Call c) {
        JsonObject u = user(c.s("ucenterId"));
        if (u == null) {
            return fail("用户不存在");
        }
        String unit = member(u, c.session.unitId) != null ? c.session.unitId : "";
        JsonArray list = new JsonArray();
        for (JsonElement e : u.getAsJsonArray("units")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject comp = company(str(m, "unitId"));
            unit = unit.isEmpty() ? str(comp, "id") : unit;
            list.add(obj("unitId", str(comp, "id"), "unitName", str(comp, "unitName"),
                    "companyCode", str(comp, "companyCode"), "managementName", department(comp, str(m, "departmentId"))));
        }
        JsonObject m = member(u, unit);
        return ok(obj("realName", str(u, "name"), "sex", str(u, "sex"), "phone", str(u, "phone"),
                "headImage", c.base + IMG + "?id=" + str(u, "id"), "unitCompanyId", unit,
                "duty", m == null ? "" : str(m, "duty"), "companyList", list), "查询成功");
    }

    private JsonObject changeUnit(Call c) {
        String unit = str(c.body, "unitId");
        if (member(c.user, unit) == null) {
            return fail("您不是该企业的成员");
        }
        c.session.unitId = unit;
        return ok(obj("unitId", unit, "unitName", str(company(unit), "unitName")), "切换成功");
    }

    /** Joins the user to the company with that code (and id, when sent); a new member has no department yet. */
    private JsonObject joinCompany(Call c) {
        JsonObject comp = companyBy(c.s("companyCode"));
        if (comp == null || (!empty(c.s("unitId")) && !c.s("unitId").equals(str(comp, "id")))) {
            return fail("未找到该企业，请核对企业码");
        }
        if (member(c.user, str(comp, "id")) != null) {
            return fail("您已是该企业成员");
        }
        c.user.getAsJsonArray("units").add(obj("unitId", str(comp, "id"), "departmentId", "", "duty", ""));
        if (empty(c.session.unitId)) {
            c.session.unitId = str(comp, "id");
        }
        return ok(null, "已加入" + str(comp, "unitName"));
    }

    private JsonObject companyBy(String code) {
        return empty(code) ? null : companies.stream().filter(comp -> code.trim().equals(str(comp, "companyCode")))
                .findFirst().orElse(null);
    }

    private JsonObject entCfg(Call c) {
        JsonObject comp = company(c.unit("entId"));
        if (comp == null) {
            return fail("企业不存在");
        }
        JsonObject data = comp.getAsJsonObject("config").deepCopy();
        data.addProperty("entId", str(comp, "id"));
        return ok(data, "查询成功");
    }

    private JsonObject authorizedMenu(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement section : company(c.session.unitId).getAsJsonArray("menus")) {
            for (JsonElement e : section.getAsJsonObject().getAsJsonArray("list")) {
                JsonObject m = e.getAsJsonObject();
                out.add(obj("id", str(m, "id"), "menuName", str(m, "appname"), "url", str(m, "appaddress"),
                        "icon", str(m, "icon"), "serverurl", str(m, "serverurl")));
            }
        }
        return list(out, c);
    }

    /** The sections of apps under one home menu entry (its "children"), e.g. 审批. */
    private JsonObject subMenus(Call c) {
        for (JsonElement section : company(c.session.unitId).getAsJsonArray("menus")) {
            for (JsonElement e : section.getAsJsonObject().getAsJsonArray("list")) {
                JsonObject m = e.getAsJsonObject();
                if (str(m, "id").equals(c.s("id"))) {
                    return listOf(m.has("children") ? m.getAsJsonArray("children") : new JsonArray());
                }
            }
        }
        return fail("菜单不存在");
    }

    private JsonObject uploadHead(Call c) {
        List<String> ids = storeIds(c, "head");
        if (ids.isEmpty()) {
            return fail("请选择头像图片");
        }
        c.user.addProperty("avatar", ids.get(0));
        return ok(c.base + IMG + "?id=" + str(c.user, "id"), "头像上传成功");
    }

    private JsonObject sport(Call c) {
        JsonObject steps = c.user.has("steps") ? c.user.getAsJsonObject("steps") : new JsonObject();
        String today = LocalDate.now().format(DAY);
        int total = (steps.has(today) ? steps.get(today).getAsInt() : 0) + Integer.parseInt(c.s("stepNumber"));
        steps.addProperty(today, total);
        c.user.add("steps", steps);
        return ok(obj("stepNumber", total), "保存成功");
    }

    /** The seed's forecast of the city ("广州" or "广州市"); a city it doesn't hold gets the service's error. */
    private JsonObject weather(Call c) {
        String city = String.valueOf(c.s("city")).trim().replaceFirst("市$", "");
        if (!weather.has(city)) {
            return obj("status", 1002, "desc", "invalid-citykey");
        }
        JsonObject data = weather.getAsJsonObject(city).deepCopy();
        data.addProperty("city", city);
        // entry i is today + i, dated as the service does: "17日星期四"
        JsonArray forecast = data.getAsJsonArray("forecast");
        LocalDate today = LocalDate.now();
        for (int i = 0; i < forecast.size(); i++) {
            forecast.get(i).getAsJsonObject().addProperty("date", today.plusDays(i).format(FORECAST_DAY));
        }
        JsonObject r = ok(data, "OK");
        r.addProperty("status", 1000);
        r.addProperty("desc", "OK");
        return r;
    }

    // ---- to-dos, copies, notices

    private List<JsonObject> mine(List<JsonObject> all, Call c, String unitKey) {
        String unit = c.unit(unitKey);
        return all.stream().filter(t -> c.uid().equals(str(t, "userId")) && unit.equals(str(t, "unitId")))
                .collect(Collectors.toList());
    }

    private JsonObject todos(Call c) {
        List<JsonObject> out = mine(todos, c, "entid");
        out.removeIf(t -> !empty(c.s("status")) && !c.s("status").equals(str(t, "status"))
                || !empty(c.s("type")) && !ALL_TYPES.equals(c.s("type")) && !c.s("type").equals(str(t, "type")));
        out = filter(out, "title", c.s("title"));
        String sort = c.s("sortType");
        if ("1".equals(sort)) {
            // grade "1" is urgent (紧急 in adapter/todoListNewAdapter): urgent ones first
            out.sort(Comparator.comparing((JsonObject t) -> str(t, "grade")));
        } else if ("2".equals(sort)) {
            out.sort(Comparator.comparing((JsonObject t) -> Long.parseLong(str(t, "createTime"))).reversed());
        } else if ("3".equals(sort)) {
            out.sort(Comparator.comparing((JsonObject t) -> Long.parseLong(str(t, "outdated"))));
        }
        // kept as the deadline; the app reads "outdated" as a flag: "1" once the deadline has passed
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : out) {
            JsonObject row = t.deepCopy();
            row.addProperty("outdated", Long.parseLong(str(t, "outdated")) < System.currentTimeMillis() ? "1" : "0");
            rows.add(row);
        }
        return list(rows, c);
    }

    /** The type filter's first entry counts every type; as a filter it selects them all. */
    private JsonObject todoCounts(Call c) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        counts.put(ALL_TYPES, 0);
        for (JsonObject t : mine(todos, c, "entid")) {
            if (empty(c.s("status")) || c.s("status").equals(str(t, "status"))) {
                counts.merge(ALL_TYPES, 1, Integer::sum);
                counts.merge(str(t, "type"), 1, Integer::sum);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        counts.forEach((type, n) -> out.add(obj("type", type, "count", String.valueOf(n))));
        return list(out, c);
    }

    private JsonObject todoEdit(Call c) {
        JsonObject t = owned(todos, c);
        if (t == null) {
            return fail("待办不存在");
        }
        t.addProperty("status", c.s("status"));
        return ok(t, "办理成功");
    }

    private JsonObject todoRemove(Call c) {
        JsonObject t = owned(todos, c);
        if (t == null) {
            return fail("待办不存在");
        }
        todos.remove(t);
        return ok(t, "删除成功");
    }

    private JsonObject copies(Call c) {
        List<JsonObject> out = mine(copies, c, "entid");
        if ("0".equals(c.s("status"))) {
            out.removeIf(t -> !"0".equals(str(t, "isread")));
        }
        return list(out, c);
    }

    private JsonObject notices(Call c) {
        String unit = c.unit("entid");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : notices) {
            if (!unit.equals(str(n, "unitId"))) {
                continue;
            }
            JsonObject row = n.deepCopy();
            row.remove("readBy");
            row.addProperty("isread", readBy(n).contains(c.uid()) ? "1" : "0");
            if (!"0".equals(c.s("isread")) || "0".equals(str(row, "isread"))) {
                out.add(row);
            }
        }
        out = filter(out, "title", c.s("title"));
        out.sort(Comparator.comparing((JsonObject n) -> Long.parseLong(str(n, "releaseTime"))).reversed());
        return list(out, c);
    }

    private JsonObject noticeRead(Call c) {
        JsonObject n = find(notices, c.s("id"));
        if (n == null) {
            return fail("公告不存在");
        }
        if ("1".equals(c.s("status")) && !readBy(n).contains(c.uid())) {
            n.getAsJsonArray("readBy").add(c.uid());
        }
        return ok(null, "操作成功");
    }

    private Set<String> readBy(JsonObject n) {
        if (!n.has("readBy")) {
            n.add("readBy", new JsonArray());
        }
        return strings(n.getAsJsonArray("readBy"));
    }

    // ---- app messages

    private List<JsonObject> myMessages(Call c) {
        List<JsonObject> out = mine(messages, c, "entId");
        out.sort(Comparator.comparing((JsonObject m) -> Long.parseLong(str(m, "createTime"))).reversed());
        return out;
    }

    private JsonObject messageApps(Call c) {
        Map<String, JsonObject> apps = new LinkedHashMap<>();
        for (JsonObject m : myMessages(c)) {
            JsonObject a = apps.get(str(m, "appRid"));
            if (a == null) {
                a = obj("id", str(m, "appRid"), "appRid", str(m, "appRid"), "appType", str(m, "appType"),
                        "appName", str(m, "appName"), "appIcon", str(m, "appIcon"), "appUrl", str(m, "appUrl"),
                        "appParams", str(m, "appParams"), "title", str(m, "title"), "contents", str(m, "message"),
                        "noReadNum", "0", "messageRecordList", new JsonArray());
                apps.put(str(m, "appRid"), a);
            }
            a.getAsJsonArray("messageRecordList").add(obj("id", str(m, "id"), "message", str(m, "message"),
                    "isRead", str(m, "isRead")));
            if ("0".equals(str(m, "isRead"))) {
                a.addProperty("noReadNum", String.valueOf(Integer.parseInt(str(a, "noReadNum")) + 1));
            }
        }
        return list(new ArrayList<>(apps.values()), c);
    }

    private JsonObject messagePage(Call c) {
        List<JsonObject> out = myMessages(c);
        out.removeIf(m -> !empty(c.s("appRid")) && !c.s("appRid").equals(str(m, "appRid")));
        JsonObject r = pageObj(out, c);
        for (JsonElement e : r.getAsJsonObject("data").getAsJsonArray("list")) {
            JsonObject row = e.getAsJsonObject();
            find(messages, str(row, "id")).addProperty("isRead", "1");
            row.addProperty("createtime", str(row, "createTime"));
            row.addProperty("type", str(row, "appType"));
            row.addProperty("systemName", str(row, "appName"));
        }
        return r;
    }

    private JsonObject messageRemove(Call c) {
        String id = c.s("id");
        String app = c.s("appRid");
        boolean removed = messages.removeIf(m -> c.uid().equals(str(m, "userId"))
                && (!empty(id) ? id.equals(str(m, "id")) : !empty(app) && app.equals(str(m, "appRid"))));
        return removed ? ok(null, "删除成功") : fail("消息不存在");
    }

    // ---- work circle

    private JsonObject posts(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : posts) {
            if (c.session.unitId.equals(str(p, "unitId")) && visible(p, c)
                    && (empty(c.s("postId")) || c.s("postId").equals(str(p, "id")))) {
                out.add(postView(p, c.base));
            }
        }
        out.sort(Comparator.comparing((JsonObject p) -> Long.parseLong(str(p, "createTimeStamp"))).reversed());
        return list(out, c);
    }

    /** Visibility types from me/WhoSeeActivity: 1 department, 3 public, 4 only the chosen, 5 all but the chosen. */
    private boolean visible(JsonObject post, Call c) {
        String creator = str(post, "createId");
        if (c.uid().equals(creator)) {
            return true;
        }
        JsonObject v = post.has("visibility") ? post.getAsJsonObject("visibility") : new JsonObject();
        JsonObject rules = v.has("visibilityRules") ? v.getAsJsonObject("visibilityRules") : new JsonObject();
        Set<String> departments = strings(rules.getAsJsonArray("managements"));
        Set<String> people = strings(rules.getAsJsonArray("employees"));
        JsonObject m = member(c.user, c.session.unitId);
        String dept = m == null ? "" : str(m, "departmentId");
        boolean chosen = people.contains(c.uid()) || departments.contains(dept);
        switch (String.valueOf(str(v, "visibilityType"))) {
            case "1":
                JsonObject cm = member(user(creator), c.session.unitId);
                return departments.isEmpty() ? cm != null && dept.equals(str(cm, "departmentId")) : chosen;
            case "4":
                return chosen;
            case "5":
                return !chosen;
            default:
                return true;
        }
    }

    private JsonObject postView(JsonObject p, String base) {
        JsonObject u = user(str(p, "createId"));
        JsonArray likes = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("likes")) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            l.addProperty("createName", str(user(str(l, "createId")), "name"));
            likes.add(l);
        }
        JsonArray comments = new JsonArray();
        p.getAsJsonArray("comments").forEach(e -> comments.add(commentView(e.getAsJsonObject())));
        return obj("id", str(p, "id"), "createId", str(u, "id"), "createName", str(u, "name"),
                "avatar", base + IMG + "?id=" + str(u, "id"), "createTimeStamp", str(p, "createTimeStamp"),
                "content", str(p, "content"), "address", str(p, "address"), "postLikeList", likes,
                "postCommentList", comments, "postAttachmentPathList", p.get("files"));
    }

    private JsonObject commentView(JsonObject comment) {
        JsonObject row = comment.deepCopy();
        row.addProperty("createName", str(user(str(row, "createId")), "name"));
        if (!empty(str(row, "repliedId"))) {
            row.addProperty("repliedName", str(user(str(row, "repliedId")), "name"));
        }
        return row;
    }

    private JsonObject postSave(Call c) {
        if (empty(c.s("content"))) {
            return fail("请输入您的想法");
        }
        JsonObject p = obj("id", nextId("p"), "unitId", c.session.unitId, "createId", c.uid(),
                "createTimeStamp", String.valueOf(System.currentTimeMillis()), "content", c.s("content"),
                "address", c.s("address"), "gpsX", c.s("gpsX"), "gpsY", c.s("gpsY"),
                "files", c.body.has("files") ? c.body.get("files") : new JsonArray(),
                "visibility", c.body.get("visibility"), "atList", c.body.get("atList"),
                "likes", new JsonArray(), "comments", new JsonArray());
        posts.add(p);
        // the colleagues picked under 提醒谁看 are told about the post
        if (c.body.has("atList") && c.body.get("atList").isJsonArray()) {
            for (JsonElement e : c.body.getAsJsonArray("atList")) {
                notify(str(e.getAsJsonObject(), "id"), c, p, "3", str(p, "content"), null);
            }
        }
        return ok(obj("id", str(p, "id")), "发布成功");
    }

    private JsonObject postDelete(Call c) {
        JsonObject p = find(posts, c.s("postId"));
        if (p == null || !c.uid().equals(str(p, "createId"))) {
            return fail("只能删除自己的动态");
        }
        posts.remove(p);
        postMsgs.removeIf(m -> str(p, "id").equals(str(m, "postId")));
        return ok(null, "删除成功");
    }

    private JsonObject like(Call c) {
        JsonObject p = find(posts, c.s("postId"));
        if (p == null || !visible(p, c)) {
            return fail("此数据已被删除");
        }
        JsonArray likes = p.getAsJsonArray("likes");
        JsonElement mine = null;
        for (JsonElement e : likes) {
            if (c.uid().equals(str(e.getAsJsonObject(), "createId"))) {
                mine = e;
            }
        }
        if (mine != null) {
            likes.remove(mine);
        } else {
            likes.add(obj("id", nextId("l"), "postId", str(p, "id"), "createId", c.uid()));
            notify(str(p, "createId"), c, p, "1", "", null);
        }
        return ok(obj("id", str(p, "id"), "likes", postView(p, c.base).get("postLikeList")), mine != null ? "已取消" : "点赞成功");
    }

    private JsonObject comment(Call c) {
        JsonObject p = find(posts, c.s("postId"));
        if (p == null || !visible(p, c)) {
            return fail("此数据已被删除");
        }
        if (empty(c.s("content"))) {
            return fail("请输入评论内容");
        }
        JsonObject replied = null;
        for (JsonElement e : p.getAsJsonArray("comments")) {
            if (str(e.getAsJsonObject(), "id").equals(c.s("repliedCommentId"))) {
                replied = e.getAsJsonObject();
            }
        }
        String repliedId = replied == null ? null : str(replied, "createId");
        p.getAsJsonArray("comments").add(obj("id", nextId("cm"), "postId", str(p, "id"), "content", c.s("content"),
                "createId", c.uid(), "createTimeStamp", String.valueOf(System.currentTimeMillis()),
                "repliedCommentId", replied == null ? null : str(replied, "id"), "repliedId", repliedId));
        notify(str(p, "createId"), c, p, "2", c.s("content"), repliedId);
        if (repliedId != null && !repliedId.equals(str(p, "createId"))) {
            notify(repliedId, c, p, "2", c.s("content"), repliedId);
        }
        List<JsonObject> all = new ArrayList<>();
        p.getAsJsonArray("comments").forEach(e -> all.add(commentView(e.getAsJsonObject())));
        return list(all, c);
    }

    private JsonObject commentDelete(Call c) {
        for (JsonObject p : posts) {
            for (JsonElement e : p.getAsJsonArray("comments")) {
                if (str(e.getAsJsonObject(), "id").equals(c.s("commentId"))) {
                    if (!c.uid().equals(str(e.getAsJsonObject(), "createId"))) {
                        return fail("只能删除自己的评论");
                    }
                    p.getAsJsonArray("comments").remove(e);
                    return ok(null, "删除成功");
                }
            }
        }
        return fail("评论不存在");
    }

    /**
     * Tells a post's owner (or a replied-to commenter) about a like ("1") or comment ("2"), or a
     * colleague about a post that mentions them ("3").
     */
    private void notify(String to, Call c, JsonObject post, String type, String content, String repliedId) {
        if (to == null || to.equals(c.uid())) {
            return;
        }
        JsonArray files = post.getAsJsonArray("files");
        postMsgs.add(obj("id", nextId("pm"), "userId", to, "type", type, "postId", str(post, "id"),
                "content", content, "createId", c.uid(), "repliedId", repliedId,
                "cover", files.size() > 0 ? files.get(0).getAsString() : "",
                "createTimeStamp", String.valueOf(System.currentTimeMillis()), "isRead", "0"));
    }

    /** isRead "0": unread only. "2": unread ones, which are then read, or all of them page by page. */
    private JsonObject postMessages(Call c) {
        boolean all = !empty(c.s("page")) && "2".equals(c.s("isRead"));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : postMsgs) {
            if (c.uid().equals(str(m, "userId")) && (all || "0".equals(str(m, "isRead")))) {
                mine.add(m);
            }
        }
        mine.sort(Comparator.comparing((JsonObject m) -> Long.parseLong(str(m, "createTimeStamp"))).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : mine) {
            JsonObject row = m.deepCopy();
            row.addProperty("createName", str(user(str(m, "createId")), "name"));
            row.addProperty("avatar", c.base + IMG + "?id=" + str(m, "createId"));
            row.addProperty("repliedName", empty(str(m, "repliedId")) ? null : str(user(str(m, "repliedId")), "name"));
            out.add(row);
            if ("2".equals(c.s("isRead"))) {
                m.addProperty("isRead", "1");
            }
        }
        return list(out, c);
    }

    // ---- address book

    private List<JsonObject> members(String unit) {
        return users.stream().filter(u -> member(u, unit) != null).collect(Collectors.toList());
    }

    private JsonObject contacts(Call c) {
        String unit = c.unit("unitCompanyId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : members(unit)) {
            JsonObject m = member(u, unit);
            out.add(obj("id", str(u, "id"), "ucenterId", str(u, "id"), "ucenterid", str(u, "id"),
                    "name", str(u, "name"), "realName", str(u, "name"), "phone", str(u, "phone"), "sex", str(u, "sex"),
                    "duty", str(m, "duty"), "position", str(m, "duty")));
        }
        return list(out, c);
    }

    private JsonObject orgTree(Call c) {
        JsonObject comp = company(c.unit("unitId"));
        List<JsonObject> roots = new ArrayList<>();
        for (JsonElement e : comp.getAsJsonArray("departments")) {
            if (str(comp, "id").equals(str(e.getAsJsonObject(), "parentId"))) {
                roots.add(orgNode(comp, e.getAsJsonObject(), c.base));
            }
        }
        return list(roots, c);
    }

    private JsonObject orgNode(JsonObject comp, JsonObject dept, String base) {
        JsonArray children = new JsonArray();
        for (JsonElement e : comp.getAsJsonArray("departments")) {
            if (str(dept, "id").equals(str(e.getAsJsonObject(), "parentId"))) {
                children.add(orgNode(comp, e.getAsJsonObject(), base));
            }
        }
        for (JsonObject u : members(str(comp, "id"))) {
            JsonObject m = member(u, str(comp, "id"));
            if (str(dept, "id").equals(str(m, "departmentId"))) {
                children.add(obj("id", str(u, "id"), "parentId", str(dept, "id"), "name", str(u, "name"),
                        "type", "person", "headImage", base + IMG + "?id=" + str(u, "id"),
                        "phone", str(u, "phone"), "duty", str(m, "duty")));
            }
        }
        return obj("id", str(dept, "id"), "parentId", str(dept, "parentId"), "name", str(dept, "name"),
                "type", "management", "children", children);
    }

    // ---- attendance

    private JsonObject clockRecord(Call c, String date) {
        for (JsonObject r : clocks) {
            if (c.uid().equals(str(r, "userId")) && c.session.unitId.equals(str(r, "unitId")) && date.equals(str(r, "date"))) {
                return r;
            }
        }
        return null;
    }

    private JsonObject clockIn(Call c) {
        String type = c.s("punchInType");
        if (!"1".equals(type) && !"2".equals(type)) {
            return fail("打卡类型错误");
        }
        String device = c.s("deviceId");
        String known = str(c.user, "deviceId");
        boolean face = c.user.has("faceVerifiedAt")
                && System.currentTimeMillis() - c.user.get("faceVerifiedAt").getAsLong() < FACE_MILLIS;
        if (!empty(device) && !empty(known) && !known.equals(device) && !face) {
            return fail(10050, "您在非常用设备考勤，请进行人脸识别确认");
        }
        if (!empty(device) && empty(known)) {
            c.user.addProperty("deviceId", device);
        }
        String today = LocalDate.now().format(DAY);
        JsonObject r = clockRecord(c, today);
        if (r == null) {
            r = obj("id", nextId("ck"), "userId", c.uid(), "unitId", c.session.unitId, "date", today);
            clocks.add(r);
        }
        String now = LocalDateTime.now().format(TIME);
        if ("1".equals(type)) {
            if (!empty(str(r, "startTime"))) {
                return fail("今天已打过上班卡");
            }
            r.addProperty("startTime", now);
            r.addProperty("startAddress", c.s("address"));
        } else {
            r.addProperty("endTime", now);
            r.addProperty("endAddress", c.s("address"));
        }
        r.addProperty("ruleId", c.s("ruleId"));
        return ok(obj("id", str(r, "id")), "打卡成功");
    }

    /** Status codes read by AttendanceNewActivity: 1 normal, 2 missing, 3 late / early, "" not yet. */
    private JsonObject clockView(JsonObject r, String date, JsonObject rule) {
        boolean past = LocalDate.parse(date).isBefore(LocalDate.now());
        String start = r == null || str(r, "startTime") == null ? "" : str(r, "startTime");
        String end = r == null || str(r, "endTime") == null ? "" : str(r, "endTime");
        String in = start.isEmpty() ? (r != null && (past || !end.isEmpty()) ? "2" : "")
                : start.compareTo(str(rule, "workStartTime")) > 0 ? "3" : "1";
        String out = end.isEmpty() ? (r != null && past ? "2" : "") : end.compareTo(str(rule, "workEndTime")) < 0 ? "3" : "1";
        boolean odd = Arrays.asList("2", "3").contains(in) || Arrays.asList("2", "3").contains(out);
        return obj("date", date, "startTime", start, "endTime", end,
                "startAddress", r == null || !r.has("startAddress") ? "" : str(r, "startAddress"),
                "endAddress", r == null || !r.has("endAddress") ? "" : str(r, "endAddress"),
                "goToWorkStatus", in, "goOffWorkStatus", out, "status", odd ? "0" : "1",
                "ruleStartTime", str(rule, "workStartTime"), "ruleEndTime", str(rule, "workEndTime"));
    }

    private JsonObject clockDay(Call c) {
        String date = empty(c.s("date")) ? LocalDate.now().format(DAY) : c.s("date");
        return ok(clockView(clockRecord(c, date), date, company(c.session.unitId).getAsJsonObject("rule")), "查询成功");
    }

    private List<JsonObject> myClocks(Call c, String prefix) {
        JsonObject rule = company(c.session.unitId).getAsJsonObject("rule");
        return clocks.stream().filter(r -> c.uid().equals(str(r, "userId")) && c.session.unitId.equals(str(r, "unitId"))
                        && str(r, "date").startsWith(prefix))
                .sorted(Comparator.comparing((JsonObject r) -> str(r, "date")).reversed())
                .map(r -> clockView(r, str(r, "date"), rule)).collect(Collectors.toList());
    }

    private JsonObject clockMonth(Call c) {
        return list(myClocks(c, String.valueOf(c.s("date"))), c);
    }

    private JsonObject clockPage(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : myClocks(c, "")) {
            out.add(obj("createtime", str(v, "date"), "starttime", str(v, "startTime"), "endtime", str(v, "endTime"),
                    "status", str(v, "status"), "address", str(v, "startAddress")));
        }
        return pageObj(out, c);
    }

    // ---- sign-in records, customers, visits

    private JsonObject arriveView(JsonObject r, String base) {
        JsonObject u = user(str(r, "userId"));
        JsonArray images = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("images")) {
            images.add(fileUrl(base, files.get(e.getAsString())));
        }
        return obj("id", str(r, "id"), "ucId", str(u, "id"), "ucenterid", str(u, "id"), "ucName", str(u, "name"),
                "staffname", str(u, "name"), "createTime", str(r, "createTime"), "address", str(r, "address"),
                "gpsX", str(r, "gpsX"), "gpsY", str(r, "gpsY"), "customerId", str(r, "customerId"),
                "customerName", str(r, "customerName"), "companyname", str(r, "customerName"),
                "comment", str(r, "comment"), "status", str(r, "status"), "arriveImageList", images);
    }

    /** With no id a new sign-in record is made at the given place; with an id the record is completed. */
    private JsonObject arriveSave(Call c) {
        if (empty(c.s("id"))) {
            if (empty(c.s("address"))) {
                return fail("未获取到位置信息");
            }
            // the old sign-in screen names the customer companyName / companyId and completes the record at once
            String customer = empty(c.s("customerName")) ? c.s("companyName") : c.s("customerName");
            JsonObject r = obj("id", nextId("a"), "userId", c.uid(), "unitId", c.session.unitId,
                    "address", c.s("address"), "gpsX", c.s("gpsX"), "gpsY", c.s("gpsY"),
                    "createTime", LocalDateTime.now().format(STAMP), "status", empty(customer) ? "0" : "1",
                    "customerName", customer, "customerId", empty(c.s("customerId")) ? c.s("companyId") : c.s("customerId"),
                    "images", new JsonArray());
            arrives.add(r);
            return ok(obj("id", str(r, "id")), "签到成功");
        }
        JsonObject r = ownedArrive(c);
        if (r == null) {
            return fail("记录不存在");
        }
        for (String key : new String[]{"customerName", "comment", "customerId", "status"}) {
            if (c.s(key) != null) {
                r.addProperty(key, c.s(key));
            }
        }
        return ok(obj("id", str(r, "id")), "保存成功");
    }

    private JsonObject ownedArrive(Call c) {
        JsonObject r = find(arrives, empty(c.s("id")) ? c.s("dataId") : c.s("id"));
        return r != null && c.uid().equals(str(r, "userId")) ? r : null;
    }

    private JsonArray byDay(List<JsonObject> records, Call c, Function<JsonObject, String> key) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        records.sort(Comparator.comparing((JsonObject r) -> str(r, "createTime")).reversed());
        for (JsonObject r : records) {
            JsonObject view = arriveView(r, c.base);
            JsonObject g = groups.computeIfAbsent(key.apply(r), k -> obj("date", str(r, "createTime").substring(0, 10),
                    "ucName", str(view, "ucName"), "arriveRecordList", new JsonArray()));
            g.getAsJsonArray("arriveRecordList").add(view);
        }
        JsonArray out = new JsonArray();
        groups.values().forEach(out::add);
        return out;
    }

    private JsonObject arriveMonth(Call c) {
        String who = empty(c.s("ucId")) ? c.uid() : c.s("ucId");
        List<JsonObject> out = arrives.stream().filter(r -> who.equals(str(r, "userId"))
                && c.session.unitId.equals(str(r, "unitId")) && str(r, "createTime").startsWith(String.valueOf(c.s("date")))
                && (empty(c.s("status")) || c.s("status").equals(str(r, "status")))).collect(Collectors.toList());
        return listOf(byDay(out, c, r -> str(r, "createTime").substring(0, 10)));
    }

    private JsonObject arriveDep(Call c) {
        JsonObject mine = member(c.user, c.session.unitId);
        Set<String> colleagues = new HashSet<>();
        for (JsonObject u : members(c.session.unitId)) {
            if (Objects.equals(str(member(u, c.session.unitId), "departmentId"), str(mine, "departmentId"))) {
                colleagues.add(str(u, "id"));
            }
        }
        String search = empty(c.s("search")) ? "" : c.s("search");
        List<JsonObject> out = arrives.stream().filter(r -> colleagues.contains(str(r, "userId"))
                && c.session.unitId.equals(str(r, "unitId")) && str(r, "createTime").startsWith(String.valueOf(c.s("date")))
                && str(user(str(r, "userId")), "name").contains(search)).collect(Collectors.toList());
        return listOf(byDay(out, c, r -> str(r, "userId")));
    }

    private JsonObject arriveCustomer(Call c) {
        JsonObject r = ownedArrive(c);
        if (r == null) {
            return fail("记录不存在");
        }
        r.addProperty("customerId", c.s("customerId"));
        r.addProperty("customerName", c.s("customerName"));
        return ok(obj("id", str(r, "id")), "关联成功");
    }

    private JsonObject arriveImages(Call c) {
        JsonObject r = ownedArrive(c);
        if (r == null) {
            return fail("记录不存在");
        }
        List<String> urls = new ArrayList<>();
        for (String id : storeIds(c, "arrive")) {
            r.getAsJsonArray("images").add(id);
            urls.add(fileUrl(c.base, files.get(id)));
        }
        return ok(String.join(",", urls), "图片上传成功");
    }

    private JsonObject deleteImage(Call c) {
        StoredFile f = files.get(String.valueOf(c.s("fileName")));
        if (f == null || !f.type.equals(c.s("type"))) {
            return fail("图片不存在");
        }
        for (JsonObject r : arrives) {
            if (r.getAsJsonArray("images").contains(new JsonPrimitive(f.id))) {
                if (!c.uid().equals(str(r, "userId"))) {
                    return fail("只能删除自己的图片");
                }
                r.getAsJsonArray("images").remove(new JsonPrimitive(f.id));
            }
        }
        files.remove(f.id);
        try {
            Files.deleteIfExists(f.path);
        } catch (IOException e) {
            System.err.println("stubserver: " + e);
        }
        return ok(null, "删除成功");
    }

    private List<JsonObject> items(Call c, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray a = company(c.session.unitId).getAsJsonArray(key);
        if (a != null) {
            a.forEach(e -> out.add(e.getAsJsonObject()));
        }
        return out;
    }

    private JsonObject customerSave(Call c) {
        if (empty(c.s("name"))) {
            return fail("请输入客户名称");
        }
        JsonObject cust = obj("id", nextId("cu"), "name", c.s("name"), "unifiedcode", c.s("unifiedcode"),
                "type", c.s("type"), "address", "");
        company(c.session.unitId).getAsJsonArray("customers").add(cust);
        return ok(obj("id", str(cust, "id"), "name", str(cust, "name")), "保存成功");
    }

    private JsonObject visitSave(Call c) {
        if (empty(c.s("projectName")) || empty(c.s("companyName"))) {
            return fail("请选择项目和拜访对象");
        }
        JsonObject v = obj("id", nextId("v"), "userId", c.uid(), "createtime", LocalDateTime.now().format(STAMP));
        for (String key : new String[]{"projectId", "projectName", "companyId", "companyName", "visitDate",
                "visitDateStart", "visitDateEnd", "visitWay", "visitReason"}) {
            v.addProperty(key, c.s(key));
        }
        v.addProperty("projectname", c.s("projectName"));
        visits.add(0, v);
        return ok(obj("id", str(v, "id")), "提交成功");
    }

    private JsonObject egressSave(Call c) {
        if (empty(c.s("egressDate")) || empty(c.s("egressReason"))) {
            return fail("请填写外出日期和事由");
        }
        JsonObject e = obj("id", nextId("e"), "userId", c.uid(), "createtime", LocalDateTime.now().format(STAMP));
        for (String key : new String[]{"egressDate", "egressDateStart", "egressDateEnd", "egressReason"}) {
            e.addProperty(key, c.s(key));
        }
        egresses.add(0, e);
        return ok(obj("id", str(e, "id")), "提交成功");
    }

    /** Text recognition: the lines Tesseract reads in the image, one word result each. */
    private JsonObject takePicture(Call c) {
        if (empty(c.s("image"))) {
            return fail("请上传图片");
        }
        JsonArray words = new JsonArray();
        ocr(Base64.getMimeDecoder().decode(c.s("image"))).forEach(line -> words.add(obj("words", line)));
        return ok(obj("resultImgae", "true".equals(c.s("drawImage")) ? c.s("image") : "", "wordsResult", words),
                words.isEmpty() ? "未识别到文字" : "识别成功");
    }

    /**
     * Hands the picture on to Tesseract (Debian's tesseract-ocr with chi_sim and eng) and answers
     * the lines it read, spaces between Chinese characters dropped; none when it reads nothing.
     */
    private static List<String> ocr(byte[] image) {
        List<String> lines = new ArrayList<>();
        try {
            ProcessBuilder tesseract = new ProcessBuilder("tesseract", "stdin", "stdout", "-l", "chi_sim+eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD);
            // one thread: its OpenMP threads spin for minutes on a busy machine
            tesseract.environment().put("OMP_THREAD_LIMIT", "1");
            Process p = tesseract.start();
            try (java.io.OutputStream in = p.getOutputStream()) {
                in.write(image);
            }
            for (String line : new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                String t = line.trim().replaceAll("(?<=\\p{IsHan})\\s+(?=\\p{IsHan})", "");
                if (!t.isEmpty()) {
                    lines.add(t);
                }
            }
            p.waitFor();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return lines;
    }

    // ---- real-name authentication (stands in for ID-card and face recognition)

    private JsonObject person(Call c) {
        JsonObject u = user(c.s("personId"));
        return u == null ? c.user : u;
    }

    /**
     * Keeps both ID-card photos and records the identity Tesseract reads on them: the name and the
     * 18-character number, the other fields where read; a re-check (paths) also answers where the
     * photos are kept.
     */
    private JsonObject idCardAuth(Call c, boolean paths) {
        JsonObject u = person(c);
        List<String> ids = storeIds(c, "idcard");
        StringBuilder text = new StringBuilder();
        for (Part p : c.parts) {
            if (p.filename != null) {
                ocr(p.data).forEach(line -> text.append(line.replaceAll("\\s", "")).append('\n'));
            }
        }
        java.util.regex.Matcher number = java.util.regex.Pattern.compile("\\d{17}[\\dXx]").matcher(text);
        String name = cardField(text, "姓名");
        if (ids.size() < 2 || name == null || !number.find()) {
            return fail("未识别到身份证信息，请重新拍摄");
        }
        JsonObject card = obj("realName", name, "idCard", number.group().toUpperCase(), "cardType", "居民身份证");
        String[][] fields = {{"sex", "性别"}, {"nation", "民族"}, {"birthday", "出生"}, {"address", "住址"},
                {"signOrg", "签发机关"}, {"expiryDate", "有效期限"}};
        for (String[] f : fields) {
            card.addProperty(f[0], cardField(text, f[1]));
        }
        u.addProperty("cardPhoto", ids.get(0));
        if (paths) {
            card.addProperty("frontPath", fileUrl(c.base, files.get(ids.get(0))));
            card.addProperty("backPath", fileUrl(c.base, files.get(ids.get(1))));
        }
        card.addProperty("createTime", LocalDateTime.now().format(STAMP));
        card.addProperty("status", "0");
        u.add("card", card);
        return ok(card, "识别成功");
    }

    /** What an ID card's text gives after the label, up to the line's end or the next label; null when unread. */
    private static String cardField(CharSequence text, String label) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(label
                + "[:：]?(.+?)(?=性别|民族|出生|住址|公民身份号码|签发机关|有效期限|\n)").matcher(text);
        return m.find() ? m.group(1) : null;
    }

    /** Whether the face photo is the picture kept for the person at real-name authentication (equal pixels). */
    private boolean sameFace(List<String> face, JsonObject u) {
        if (face.isEmpty() || !u.has("cardPhoto")) {
            return false;
        }
        int[] a = pixels(files.get(face.get(0)).path);
        // Only a picture whose decoded pixels equal the stored ID-card photo passes, so a second
        // photo of the same face fails; a face-comparison service matches the person, not the
        // file.
        return a != null && Arrays.equals(a, pixels(files.get(str(u, "cardPhoto")).path));
    }

    private static int[] pixels(Path file) {
        try {
            java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(file.toFile());
            return img == null ? null : img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        } catch (IOException e) {
            return null;
        }
    }

    private JsonObject faceAuth(Call c) {
        JsonObject u = person(c);
        List<String> face = storeIds(c, "face");
        if (face.isEmpty() || !u.has("card")) {
            return fail("请先完成身份证识别");
        }
        if (!sameFace(face, u)) {
            return fail("人脸比对不通过");
        }
        u.addProperty("authStatus", 1);
        u.getAsJsonObject("card").addProperty("status", "1");
        return ok(null, "认证成功");
    }

    private JsonObject faceRecognition(Call c) {
        List<String> face = storeIds(c, "face");
        if (face.isEmpty()) {
            return fail("请上传人脸照片");
        }
        if (c.user.get("authStatus").getAsInt() != 1) {
            return fail("您未进行实名认证，请先进行实名认证");
        }
        if (!sameFace(face, c.user)) {
            return fail("人脸比对不通过");
        }
        c.user.addProperty("faceVerifiedAt", System.currentTimeMillis());
        return ok(null, "比对成功");
    }

    // ---- sample services and video platform of the web pages

    /** Binds an NFC chip (codes) to a sample (sampleId); a chip holds one sample. */
    private JsonObject bindChip(Call c) {
        String chip = c.s("codes");
        String sample = c.s("sampleId");
        if (empty(chip) || empty(sample)) {
            return fail("芯片号和样品编号不能为空");
        }
        String bound = sampleChips.get(chip);
        if (bound != null && !bound.equals(sample)) {
            return fail("该芯片已绑定样品" + bound);
        }
        sampleChips.put(chip, sample);
        JsonObject r = ok(chip, "绑定成功");
        r.addProperty("code", 0);
        return r;
    }

    /**
     * Checks a sample photo (Base64 image): it passes when it holds a QR code, and the code's text
     * is the expected one when verifyParams names it. labelIou is the share of the photo the code
     * covers.
     */
    private JsonObject verifySample(Call c) {
        String image = c.s("image");
        if (empty(image)) {
            return fail("请上传样品照片");
        }
        JsonObject data = new JsonObject();
        try {
            java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(
                    new java.io.ByteArrayInputStream(Base64.getMimeDecoder().decode(image)));
            int[] argb = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
            com.google.zxing.Result qr = new com.google.zxing.MultiFormatReader().decode(new com.google.zxing.BinaryBitmap(
                    new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(img.getWidth(), img.getHeight(), argb))));
            float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = 0, maxY = 0;
            for (com.google.zxing.ResultPoint p : qr.getResultPoints()) {
                minX = Math.min(minX, p.getX());
                minY = Math.min(minY, p.getY());
                maxX = Math.max(maxX, p.getX());
                maxY = Math.max(maxY, p.getY());
            }
            String expected = c.s("verifyParams");
            boolean match = empty(expected) || expected.equals(qr.getText());
            data.addProperty("result", match ? "1" : "0");
            data.addProperty("labelIou", String.format(java.util.Locale.ROOT, "%.2f",
                    (maxX - minX) * (maxY - minY) / ((float) img.getWidth() * img.getHeight())));
            data.addProperty("msg", match ? "验证成功" : "样品二维码与任务不符");
        } catch (IOException | RuntimeException | com.google.zxing.NotFoundException e) {
            data.addProperty("result", "0");
            data.addProperty("msg", "未识别到样品标识，请重新拍摄");
        }
        return ok(data, "识别完成");
    }

    private JsonObject camera(String pk) {
        for (JsonObject cam : cameras) {
            if (Objects.equals(str(cam, "pk"), pk)) {
                return cam;
            }
        }
        return null;
    }

    /** Moves a camera's head: UP/DOWN change the tilt, LEFT/RIGHT the pan, by the speed. */
    private JsonObject videoControl(Call c) {
        JsonObject cam = camera(c.s("videoPk"));
        if (cam == null || !Objects.equals(str(cam, "linkUrl"), c.s("linkUrl"))) {
            return fail("设备不存在");
        }
        int step = empty(c.s("speed")) ? 1 : Integer.parseInt(c.s("speed"));
        String command = String.valueOf(c.s("command"));
        String axis = command.equals("UP") || command.equals("DOWN") ? "tilt" : "pan";
        int sign = command.equals("UP") || command.equals("RIGHT") ? 1 : -1;
        if (!Arrays.asList("UP", "DOWN", "LEFT", "RIGHT").contains(command)) {
            return fail("不支持的控制命令");
        }
        // In this stub only the stored pan and tilt numbers change, with no limit; no camera head
        // moves, unlike the pan/tilt control of a real video platform.
        cam.addProperty(axis, (cam.has(axis) ? cam.get(axis).getAsInt() : 0) + sign * step);
        return ok(obj("pan", cam.get("pan"), "tilt", cam.get("tilt")), "控制成功");
    }

    /** A camera's play address for the protocol and stream (0 main, 1 sub). */
    private JsonObject videoPlayUrl(Call c) {
        JsonObject cam = camera(c.s("pk"));
        JsonObject streams = cam == null ? null : cam.getAsJsonObject(String.valueOf(c.s("protocol")));
        String url = streams == null ? null : str(streams, String.valueOf(c.s("streamType")));
        return url == null ? fail("暂无数据") : ok(obj("playUrl", url), "查询成功");
    }

    // ---- H5 pages (StubServer sends a reply's "html" as the page)

    private JsonObject page(String title, String body) {
        return obj("html", "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>");
    }

    private static String row(String... cells) {
        return Arrays.stream(cells).map(t -> "<td>" + StubServer.esc(t) + "</td>").collect(Collectors.joining("", "<tr>", "</tr>"));
    }

    /** The punches of the token's user in the session's company, newest first. */
    private JsonObject punchPage(Call c) {
        StringBuilder rows = new StringBuilder(row("日期", "上班", "下班", "状态"));
        for (JsonObject v : myClocks(c, "")) {
            rows.append(row(str(v, "date"), empty(str(v, "startTime")) ? "未打卡" : str(v, "startTime"),
                    empty(str(v, "endTime")) ? "未打卡" : str(v, "endTime"), "1".equals(str(v, "status")) ? "正常" : "异常"));
        }
        return page("打卡记录", "<p>" + StubServer.esc(str(c.user, "name")) + "</p><table>" + rows + "</table>");
    }

    /** The meetings of the session's company, and the form that books one (meetingBook). */
    private JsonObject meetingPage(Call c, String note) {
        StringBuilder rows = new StringBuilder(row("主题", "会议室", "日期", "时间", "预定人"));
        for (JsonObject m : items(c, "meetings")) {
            rows.append(row(str(m, "subject"), str(m, "room"), str(m, "date"), str(m, "startTime") + "-" + str(m, "endTime"),
                    str(m, "booker")));
        }
        return page("会议预定", "<p>" + StubServer.esc(str(c.user, "name")) + "</p><p>" + note + "</p><table>" + rows
                + "</table><form method=\"post\" action=\"meetingBook\"><input type=\"hidden\" name=\"token\" value=\""
                + StubServer.esc(c.s("token")) + "\">主题<input name=\"subject\">会议室<input name=\"room\">日期<input type=\"date\" "
                + "name=\"date\">开始<input type=\"time\" name=\"startTime\">结束<input type=\"time\" name=\"endTime\">"
                + "<button type=\"submit\">预定</button></form>");
    }

    private JsonObject meetingBook(Call c) {
        JsonObject m = obj("id", nextId("mt"), "booker", str(c.user, "name"));
        for (String key : new String[]{"subject", "room", "date", "startTime", "endTime"}) {
            if (empty(c.s(key))) {
                return meetingPage(c, "请填写完整的会议信息");
            }
            m.addProperty(key, c.s(key));
        }
        JsonObject comp = company(c.session.unitId);
        if (!comp.has("meetings")) {
            comp.add("meetings", new JsonArray());
        }
        comp.getAsJsonArray("meetings").add(m);
        return meetingPage(c, "预定成功");
    }

    /** The company named by unitName, with its company code for joining. */
    private JsonObject invitationPage(Call c) {
        JsonObject comp = companies.stream().filter(o -> Objects.equals(c.s("unitName"), str(o, "unitName"))).findFirst().orElse(null);
        return page("邀请加入", comp == null ? "<p>未找到该企业：" + StubServer.esc(c.s("unitName")) + "</p>"
                : "<p>邀请您加入" + StubServer.esc(str(comp, "unitName")) + "</p><p>企业码：" + StubServer.esc(str(comp, "companyCode")) + "</p>");
    }

    // ---- uploads

    private List<String> store(Call c, String type) {
        return storeIds(c, type).stream().map(id -> fileUrl(c.base, files.get(id))).collect(Collectors.toList());
    }

    private List<String> storeIds(Call c, String type) {
        List<String> ids = new ArrayList<>();
        for (Part p : c.parts) {
            if (p.filename == null || p.data.length == 0) {
                continue;
            }
            StoredFile f = new StoredFile();
            String ext = p.filename.contains(".") ? p.filename.substring(p.filename.lastIndexOf('.')) : "";
            f.id = nextId("f") + ext.replaceAll("[^.A-Za-z0-9]", "");
            f.type = type;
            f.contentType = p.contentType == null ? "application/octet-stream" : p.contentType;
            f.path = uploads.resolve(f.id);
            try {
                Files.write(f.path, p.data);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            files.put(f.id, f);
            ids.add(f.id);
        }
        return ids;
    }

    private static String fileUrl(String base, StoredFile f) {
        return base + IMG + "?id=" + f.id + "&type=" + f.type + "&fileName=" + URLEncoder.encode(f.id, StandardCharsets.UTF_8);
    }

    static List<Part> multipart(byte[] body, String contentType) {
        String boundary = contentType.replaceFirst(".*boundary=", "").replaceFirst(";.*", "").replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headerEnd = indexOf(body, blank, start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            Part p = new Part();
            for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    p.name = param(line, "name");
                    p.filename = param(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    p.contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            p.data = Arrays.copyOfRange(body, headerEnd + blank.length, next - 2);
            parts.add(p);
            pos = next;
        }
        return parts;
    }

    private static String param(String header, String name) {
        for (String piece : header.split(";")) {
            String t = piece.trim();
            if (t.startsWith(name + "=")) {
                return t.substring(name.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- data helpers

    private JsonObject user(String id) {
        return find(users, id);
    }

    private JsonObject userBy(String key, String value) {
        if (empty(value)) {
            return null;
        }
        for (JsonObject u : users) {
            if (value.trim().equals(str(u, key))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject company(String id) {
        return find(companies, id);
    }

    private static JsonObject member(JsonObject u, String unit) {
        if (u != null && unit != null) {
            for (JsonElement e : u.getAsJsonArray("units")) {
                if (unit.equals(str(e.getAsJsonObject(), "unitId"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static String department(JsonObject comp, String id) {
        for (JsonElement e : comp.getAsJsonArray("departments")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    private JsonObject owned(List<JsonObject> all, Call c) {
        JsonObject t = find(all, c.s("id"));
        return t != null && c.uid().equals(str(t, "userId")) ? t : null;
    }

    private static JsonObject find(List<JsonObject> all, String id) {
        if (id != null) {
            for (JsonObject o : all) {
                if (id.equals(str(o, "id"))) {
                    return o;
                }
            }
        }
        return null;
    }

    private static List<JsonObject> filter(List<JsonObject> all, String key, String text) {
        return all.stream().filter(o -> empty(text) || String.valueOf(str(o, key)).contains(text))
                .collect(Collectors.toList());
    }

    private static Set<String> strings(JsonArray a) {
        Set<String> out = new HashSet<>();
        if (a != null) {
            a.forEach(e -> out.add(e.getAsString()));
        }
        return out;
    }

    private String nextId(String prefix) {
        return prefix + (++seq);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Builds an object from key/value pairs; values are strings, numbers, booleans, Json or null. */
    private JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], pairs[i + 1] instanceof JsonElement ? (JsonElement) pairs[i + 1]
                    : pairs[i + 1] == null ? JsonNull.INSTANCE : gson.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    private JsonObject ok(Object data, String msg) {
        JsonObject r = obj("code", 200, "success", true, "status", 200, "msg", msg);
        r.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return r;
    }

    private JsonObject fail(String msg) {
        return fail(500, msg);
    }

    private JsonObject fail(int code, String msg) {
        return obj("code", code, "success", false, "status", code, "msg", msg, "data", null);
    }

    /** A BaseBeanListRsp page: page and limit pick the page, count and total give the full size. */
    private JsonObject list(List<?> all, Call c) {
        List<?> slice = slice(all, c);
        JsonObject r = listOf(gson.toJsonTree(slice).getAsJsonArray());
        r.addProperty("count", String.valueOf(all.size()));
        r.addProperty("total", String.valueOf(all.size()));
        return r;
    }

    private JsonObject listOf(JsonArray data) {
        JsonObject r = ok(data, "查询成功");
        r.addProperty("count", String.valueOf(data.size()));
        r.addProperty("total", String.valueOf(data.size()));
        return r;
    }

    /** A BaseBeanRsp whose data is {total, list}, as GetOACompany2Rsp and GetTodoList2Rsp read it. */
    private JsonObject pageObj(List<JsonObject> all, Call c) {
        return ok(obj("total", String.valueOf(all.size()), "list", gson.toJsonTree(slice(all, c))), "查询成功");
    }

    private static List<?> slice(List<?> all, Call c) {
        if (empty(c.s("page")) || empty(c.s("limit"))) {
            return all;
        }
        int limit = Math.max(1, Integer.parseInt(c.s("limit").trim()));
        int from = Math.min(all.size(), (Math.max(1, Integer.parseInt(c.s("page").trim())) - 1) * limit);
        return all.subList(from, Math.min(all.size(), from + limit));
    }
}
