package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;

/**
 * Endpoints of the account screens: users, collection and watch history. State lives in memory
 * for the run; users.json holds the users present at start.
 *
 * Users (passport). Captcha and SMS codes are printed on stdout ("[stand-in] captcha ..." /
 * "[stand-in] SMS code ..."), nothing is sent.
 * - GET  /simple/verificationCode.action: a captcha image, Set-Cookie "JSESSIONID=id" (no attributes).
 * - POST|GET /regist/getVerifiCode.action mobile, verfiCodeType (1 register, 2 reset password,
 *   3 bind), verificationCode (the captcha), Cookie JSESSIONID: plain text ending in "success",
 *   "mobilecodeerror" (wrong captcha), "registered" (type 1) or "unregistered" (type 2).
 * - GET  /rsa/getPublicKey.action: {publicKey (Base64 X.509 RSA key), keyId}; passwords come back
 *   as Base64 of RSA/ECB/PKCS1 blocks and are decrypted with the private key made at start.
 * - POST /register/rsaMobileRegister.action mobile, verfiCode, passWd, keyId: text ending in
 *   "success", "registered", "error" (wrong SMS code), "mobilenull" or "passwordnull".
 * - POST /login/rsaLogin.action username (mobile or nickname), password, keyId:
 *   {errType "0", user_seq_id} with Set-Cookie verifycode, else {errType, errMsg}.
 * - POST /regist/resetPasswdByMobile.action mobile, verfiCode, passWd (URL-encoded plain text):
 *   {errtype "0"|"100" unregistered|"103" wrong code, msg}.
 * - GET  /bindMobile/mbindMobile.action mobile, verfiCode, userSeqId: {errType, errMsg}.
 * - /intf/napi/api method=user.getNickNameAndFace&userid: {code 0, content:{nickname, userface}}
 *   (code -1 for an unknown user); method=user.alterNickName userid, nickname: {code "0"|"-203"
 *   taken|"-199" bad characters, error}.
 *
 * Collection, JSONP: GET ?jsonp_callback=cb&data={json}, reply cb({...}); keyed by user_id and
 * (collect_type, object_id); collect_id is the id of one collection entry.
 * - /api/addCollection user_id, object_id, collect_type, object_title, object_logo, object_url,
 *   collect_date (seconds): {status "4000", collect_id}; already there: {status "1001",
 *   msg "Collection has been added", collect_id}.
 * - /api/getstatus user_id, object_id, collect_type: {status "4000", collect_id (or "0")}.
 * - /api/delCollect user_id, collect_id: {status "4000"} (or "1002" when there was none).
 * - /api/getNewCollect user_id, pagenum, pagesize: {status "4000", data:[{id, collect_type,
 *   collect_date, object_id, object_title, object_logo, object_url}]} newest first; an empty
 *   page is {status "1003", msg "该用户无有效收藏"}.
 * - /api/clearAll user_id, collect_type: {status "success"}.
 * - POST /xmservice_2.10/operatecollect (JSON) uid, collect_type, collect_id, action_flag
 *   ("0" add collect_id as object id, "1" delete entry collect_id): {status "4000"}.
 *
 * Watch history, JSONP like the collection, on /interface/newserviceformobile.php with
 * method=newvideoformobile.X in the query; keyed by uid and vid:
 * - setVideoRecord uid, vid, playtime (seconds), pageurl, ip, clienttype (title, videoimg,
 *   length when given; a new record of a video MediaEndpoints knows takes them from it);
 *   setVideoPosition uid, vid, position (seconds, -1 finished);
 *   delVideoRecord uid, vid; delUserVideoRecordList uid: {status "4000"}.
 * - getUserVideoRecordList uid, pagno, pagesize: {status "4000", list:[item], data:{list:[item]}},
 *   item {id, uid, vid, title, category, clienttype, ip, length, pageurl, playtime, position,
 *   videoimg}, newest playtime first.
 * - POST /xmservice_2.10/setVideoPosition (JSON) uid, vid, action "svc30006" (record: pageurl,
 *   playtime) or "svc30008" (position): {status "4000"}.
 */
class AccountEndpoints {

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, List<JsonObject>> collections = new HashMap<>();
    private final Map<String, List<JsonObject>> histories = new HashMap<>();
    private final Random random = new Random();
    private final KeyPair keys;
    private int nextId = 1;

    private AccountEndpoints() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        for (JsonElement user : JsonParser.parseString(StandInServer.data("account/users.json")).getAsJsonArray()) {
            addUser(user.getAsJsonObject());
        }
    }

    static void register(StandInServer server) {
        AccountEndpoints a;
        try {
            a = new AccountEndpoints();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.route("/simple/verificationCode.action", a::captcha);
        server.route("/regist/getVerifiCode.action", a::smsCode);
        server.route("/rsa/getPublicKey.action", call -> StandInServer.Reply.json(
                "{\"publicKey\":\"" + Base64.getEncoder().encodeToString(a.keys.getPublic().getEncoded()) + "\",\"keyId\":\"standin\"}"));
        server.route("/register/rsaMobileRegister.action", a::register);
        server.route("/login/rsaLogin.action", a::login);
        server.route("/regist/resetPasswdByMobile.action", a::resetPassword);
        server.route("/bindMobile/mbindMobile.action", a::bindMobile);
        server.route("/intf/napi/api", a::userApi);
        server.route("/api/addCollection", call -> jsonp(call, a.addCollection(data(call))));
        server.route("/api/getstatus", call -> jsonp(call, a.collectState(data(call))));
        server.route("/api/delCollect", call -> jsonp(call, a.deleteCollection(data(call))));
        server.route("/api/getNewCollect", call -> jsonp(call, a.collectionPage(data(call))));
        server.route("/api/clearAll", call -> jsonp(call, a.clearCollection(data(call))));
        server.route("/xmservice_2.10/operatecollect", a::operateCollection);
        server.route("/interface/newserviceformobile.php", call -> jsonp(call, a.history(call.param("method", ""), data(call))));
        server.route("/xmservice_2.10/setVideoPosition", call -> {
            JsonObject d = new JsonObject();
            call.params.forEach(d::addProperty);
            return StandInServer.Reply.json(a.history("svc30008".equals(call.params.get("action"))
                    ? "newvideoformobile.setVideoPosition" : "newvideoformobile.setVideoRecord", d).toString());
        });
    }

    // ----- users -----

    private void addUser(JsonObject user) {
        user.addProperty("id", String.valueOf(100000 + nextId++));
        users.put(user.get("mobile").getAsString(), user);
    }

    private JsonObject userById(String id) {
        for (JsonObject user : users.values()) {
            if (user.get("id").getAsString().equals(id)) {
                return user;
            }
        }
        return null;
    }

    private static String cookie(StandInServer.Call call, String name) {
        for (String part : call.headers.getOrDefault("cookie", "").split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                return kv[1];
            }
        }
        return "";
    }

    private String code(int length) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    private String decrypt(String base64) throws Exception {
        byte[] data = Base64.getMimeDecoder().decode(base64);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += 128) {
            out.write(cipher.doFinal(data, offset, Math.min(128, data.length - offset)));
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private synchronized StandInServer.Reply captcha(StandInServer.Call call) throws Exception {
        String session = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        String code = code(4);
        captchas.put(session, code);
        System.out.println("[stand-in] captcha for session " + session + ": " + code);
        return new StandInServer.Reply(200, "image/png", Files.readAllBytes(new java.io.File(StandInServer.DIR, "data/image.png").toPath()))
                .header("Set-Cookie", "JSESSIONID=" + session);
    }

    private synchronized StandInServer.Reply smsCode(StandInServer.Call call) {
        String mobile = call.param("mobile", "");
        String type = call.param("verfiCodeType", "1");
        String text;
        if (!call.param("verificationCode", "").equals(captchas.get(cookie(call, "JSESSIONID")))) {
            text = "mobilecodeerror";
        } else if ("1".equals(type) && users.containsKey(mobile)) {
            text = "registered";
        } else if ("2".equals(type) && !users.containsKey(mobile)) {
            text = "unregistered";
        } else {
            String code = code(6);
            smsCodes.put(mobile, code);
            System.out.println("[stand-in] SMS code for " + mobile + ": " + code);
            text = "success";
        }
        return new StandInServer.Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private synchronized StandInServer.Reply register(StandInServer.Call call) throws Exception {
        String mobile = call.param("mobile", "");
        String text;
        if (mobile.isEmpty()) {
            text = "mobilenull";
        } else if (call.param("passWd", "").isEmpty()) {
            text = "passwordnull";
        } else if (users.containsKey(mobile)) {
            text = "registered";
        } else if (!call.param("verfiCode", "").equals(smsCodes.get(mobile))) {
            text = "error";
        } else {
            JsonObject user = new JsonObject();
            user.addProperty("mobile", mobile);
            user.addProperty("password", decrypt(call.params.get("passWd")));
            user.addProperty("nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
            user.addProperty("face", "http://img.video-app.example/face/default.png");
            addUser(user);
            smsCodes.remove(mobile);
            text = "success";
        }
        return new StandInServer.Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private synchronized StandInServer.Reply login(StandInServer.Call call) throws Exception {
        String name = call.param("username", "");
        JsonObject user = users.get(name);
        for (JsonObject u : users.values()) {
            if (user == null && u.get("nickname").getAsString().equals(name)) {
                user = u;
            }
        }
        JsonObject reply = new JsonObject();
        if (user == null) {
            reply.addProperty("errType", "101");
            reply.addProperty("errMsg", "用户名不存在");
        } else if (!user.get("password").getAsString().equals(decrypt(call.param("password", "")))) {
            reply.addProperty("errType", "102");
            reply.addProperty("errMsg", "密码错误");
        } else {
            String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            tokens.put(token, user.get("id").getAsString());
            reply.addProperty("errType", "0");
            reply.addProperty("errMsg", "");
            reply.addProperty("user_seq_id", user.get("id").getAsString());
            return StandInServer.Reply.json(reply.toString()).header("Set-Cookie", "verifycode=" + token + "; Path=/");
        }
        return StandInServer.Reply.json(reply.toString());
    }

    private synchronized StandInServer.Reply resetPassword(StandInServer.Call call) {
        String mobile = call.param("mobile", "");
        JsonObject reply = new JsonObject();
        if (!users.containsKey(mobile)) {
            reply.addProperty("errtype", "100");
            reply.addProperty("msg", "手机号未注册");
        } else if (!call.param("verfiCode", "").equals(smsCodes.get(mobile))) {
            reply.addProperty("errtype", "103");
            reply.addProperty("msg", "验证码错误");
        } else {
            users.get(mobile).addProperty("password", URLDecoder.decode(call.param("passWd", ""), StandardCharsets.UTF_8));
            smsCodes.remove(mobile);
            reply.addProperty("errtype", "0");
            reply.addProperty("msg", "");
        }
        return StandInServer.Reply.json(reply.toString());
    }

    private synchronized StandInServer.Reply bindMobile(StandInServer.Call call) {
        String mobile = call.param("mobile", "");
        JsonObject user = userById(call.param("userSeqId", ""));
        JsonObject reply = new JsonObject();
        if (user == null) {
            reply.addProperty("errType", "101");
            reply.addProperty("errMsg", "用户不存在");
        } else if (!call.param("verfiCode", "").equals(smsCodes.get(mobile))) {
            reply.addProperty("errType", "103");
            reply.addProperty("errMsg", "验证码错误");
        } else if (users.containsKey(mobile) && users.get(mobile) != user) {
            reply.addProperty("errType", "104");
            reply.addProperty("errMsg", "该手机号已绑定其他账号");
        } else {
            users.remove(user.get("mobile").getAsString());
            user.addProperty("mobile", mobile);
            users.put(mobile, user);
            smsCodes.remove(mobile);
            reply.addProperty("errType", "0");
            reply.addProperty("errMsg", "");
        }
        return StandInServer.Reply.json(reply.toString());
    }

    private synchronized StandInServer.Reply userApi(StandInServer.Call call) {
        JsonObject user = userById(call.param("userid", ""));
        JsonObject reply = new JsonObject();
        if ("user.alterNickName".equals(call.params.get("method"))) {
            String nickname = call.param("nickname", "");
            boolean taken = false;
            for (JsonObject u : users.values()) {
                taken |= u != user && u.get("nickname").getAsString().equals(nickname);
            }
            if (user == null) {
                reply.addProperty("code", "-1");
                reply.addProperty("error", "用户不存在");
            } else if (taken) {
                reply.addProperty("code", "-203");
            } else if (!nickname.matches("[\\p{IsHan}A-Za-z0-9_]+")) {
                reply.addProperty("code", "-199");
            } else {
                user.addProperty("nickname", nickname);
                reply.addProperty("code", "0");
            }
        } else if (user == null) {
            reply.addProperty("code", -1);
        } else {
            JsonObject content = new JsonObject();
            content.addProperty("nickname", user.get("nickname").getAsString());
            content.addProperty("userface", user.get("face").getAsString());
            reply.addProperty("code", 0);
            reply.add("content", content);
        }
        return StandInServer.Reply.json(reply.toString());
    }

    // ----- collection -----

    private static JsonObject data(StandInServer.Call call) {
        String data = call.params.get("data");
        return data == null ? new JsonObject() : JsonParser.parseString(data).getAsJsonObject();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static StandInServer.Reply jsonp(StandInServer.Call call, JsonObject reply) {
        return new StandInServer.Reply(200, "application/javascript; charset=utf-8",
                (call.param("jsonp_callback", "callback") + "(" + reply + ");").getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject status(String status, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        return reply;
    }

    private List<JsonObject> collection(String user) {
        return collections.computeIfAbsent(user, k -> new ArrayList<>());
    }

    private JsonObject find(String user, String type, String objectId) {
        for (JsonObject item : collection(user)) {
            if (str(item, "collect_type").equals(type) && str(item, "object_id").equals(objectId)) {
                return item;
            }
        }
        return null;
    }

    private synchronized JsonObject addCollection(JsonObject d) {
        String user = str(d, "user_id");
        JsonObject item = find(user, str(d, "collect_type"), str(d, "object_id"));
        if (item != null) {
            JsonObject reply = status("1001", "Collection has been added");
            reply.addProperty("collect_id", str(item, "id"));
            return reply;
        }
        item = new JsonObject();
        item.addProperty("id", String.valueOf(nextId++));
        for (String name : new String[]{"collect_type", "object_id", "object_title", "object_logo", "object_url", "collect_date"}) {
            item.addProperty(name, str(d, name));
        }
        if (str(item, "collect_date").isEmpty()) {
            item.addProperty("collect_date", String.valueOf(System.currentTimeMillis() / 1000));
        }
        collection(user).add(0, item);
        JsonObject reply = status("4000", "success");
        reply.addProperty("collect_id", str(item, "id"));
        return reply;
    }

    private synchronized JsonObject collectState(JsonObject d) {
        JsonObject item = find(str(d, "user_id"), str(d, "collect_type"), str(d, "object_id"));
        JsonObject reply = status("4000", "");
        reply.addProperty("collect_id", item == null ? "0" : str(item, "id"));
        return reply;
    }

    private synchronized JsonObject deleteCollection(JsonObject d) {
        boolean removed = collection(str(d, "user_id")).removeIf(item -> str(item, "id").equals(str(d, "collect_id")));
        return removed ? status("4000", "success") : status("1002", "收藏不存在");
    }

    private synchronized JsonObject collectionPage(JsonObject d) {
        List<JsonObject> all = collection(str(d, "user_id"));
        int size = Math.max(1, d.has("pagesize") ? d.get("pagesize").getAsInt() : 20);
        int from = (Math.max(1, d.has("pagenum") ? d.get("pagenum").getAsInt() : 1) - 1) * size;
        if (from >= all.size()) {
            return status("1003", "该用户无有效收藏");
        }
        JsonArray page = new JsonArray();
        all.subList(from, Math.min(all.size(), from + size)).forEach(page::add);
        JsonObject reply = status("4000", "");
        reply.add("data", page);
        return reply;
    }

    private synchronized JsonObject clearCollection(JsonObject d) {
        collection(str(d, "user_id")).removeIf(item -> str(item, "collect_type").equals(str(d, "collect_type")));
        return status("success", "");
    }

    private StandInServer.Reply operateCollection(StandInServer.Call call) {
        JsonObject d = new JsonObject();
        d.addProperty("user_id", call.param("uid", ""));
        d.addProperty("collect_type", call.param("collect_type", ""));
        d.addProperty("collect_id", call.param("collect_id", ""));
        d.addProperty("object_id", call.param("collect_id", ""));
        JsonObject reply = "1".equals(call.params.get("action_flag")) ? deleteCollection(d) : addCollection(d);
        return StandInServer.Reply.json(status(str(reply, "status").equals("1001") ? "4000" : str(reply, "status"), "").toString());
    }

    // ----- watch history -----

    private static long seconds(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private synchronized JsonObject history(String method, JsonObject d) throws Exception {
        List<JsonObject> list = histories.computeIfAbsent(str(d, "uid"), k -> new ArrayList<>());
        String vid = str(d, "vid");
        JsonObject item = null;
        for (JsonObject i : list) {
            if (str(i, "vid").equals(vid)) {
                item = i;
            }
        }
        switch (method) {
            case "newvideoformobile.setVideoRecord":
            case "newvideoformobile.setVideoPosition":
                if (item == null) {
                    item = new JsonObject();
                    item.addProperty("id", String.valueOf(nextId++));
                    item.addProperty("uid", str(d, "uid"));
                    item.addProperty("vid", vid);
                    item.addProperty("position", "");
                    item.addProperty("playtime", String.valueOf(System.currentTimeMillis() / 1000));
                    JsonObject video = MediaEndpoints.video(vid);
                    if (video != null) {
                        item.addProperty("title", video.get("title").getAsString());
                        item.addProperty("length", video.get("length").getAsString());
                        item.addProperty("videoimg", MediaEndpoints.IMAGE + vid + ".jpg");
                    }
                    list.add(item);
                }
                for (String name : new String[]{"title", "category", "clienttype", "ip", "length", "pageurl", "playtime", "position", "videoimg"}) {
                    if (d.has(name)) {
                        item.addProperty(name, str(d, name));
                    }
                }
                return status("4000", "success");
            case "newvideoformobile.delVideoRecord":
                list.remove(item);
                return status("4000", "success");
            case "newvideoformobile.delUserVideoRecordList":
                list.clear();
                return status("4000", "success");
            default:
                list.sort((a, b) -> Long.compare(seconds(str(b, "playtime")), seconds(str(a, "playtime"))));
                int size = Math.max(1, d.has("pagesize") ? d.get("pagesize").getAsInt() : 20);
                int from = (Math.max(1, d.has("pagno") ? d.get("pagno").getAsInt() : 1) - 1) * size;
                JsonArray page = new JsonArray();
                list.subList(Math.min(from, list.size()), Math.min(list.size(), from + size)).forEach(page::add);
                JsonObject reply = status("4000", "");
                reply.add("list", page);
                JsonObject data = new JsonObject();
                data.add("list", page);
                reply.add("data", data);
                return reply;
        }
    }
}
