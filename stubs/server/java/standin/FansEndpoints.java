/*
 * Imitates the fans backend in memory: register() clears and reloads users, posts and comments
 * from the fans data, and every route then reads and changes those shared collections for the rest
 * of the run. The asking user comes from user(), which matches the uuid header against USERS and
 * creates a new user for an unknown uuid. One NEXT_ID counter, starting above 1000, numbers loaded
 * comments, new posts, new comments, new users and upload file ids alike. Posts are each inserted
 * at index 0, so the last one added lists first; comments are appended, and comment/list.do
 * reverses them to show the newest first. List routes page with pageNum counted from 1 and
 * pageSize, and replies go out through ok(), reply() or fail(), with each post passed through
 * post(), which adds the author, the counts and the asking user's zanflag to a copy.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Endpoints of the fans screens: IpandaApi.FANS_MAIN_DOMAIN_HTTPS, paths under /fandom-api/, and
 * the live list of the user page's LINE tab. Data in data/fans/, state in memory for the run.
 *
 * Every fans reply is the envelope {"success":true,"code":0,"message":"ok","data":...}; a failure
 * has success false and a code (10001 "用户未登录" when the request has no "uuid" header). A
 * request is logged in when its "uuid" header (the user's verifyCode) is not empty; the uuid is
 * mapped to a fans user (users.json "uuid"; an unknown uuid gets a new user).
 *
 * State: POSTS (all posts, ForenDetailEntity fields: id, userid, content, createTime, imgurls
 * [{path}], videourl, thumbPath, topic, zans, myTop, squareTop; the author's name/photo/type,
 * comments, zanflag and type are filled in per reply by post()), COMMENTS by post id, USERS by
 * id (with "follows": [user ids]), PRAISED / COMMENT_PRAISED ("userId:id"). Add a post with
 * addPost(userId, fields); it lists first in message/list.do.
 *
 * Requests (query, form or JSON body) and data:
 *   me                    -> {id,name,photo,follows,fans}         updateMeInfo -> null
 *   message/list.do       pageNum,pageSize and one of: searchtype 0 all / 1 followed users;
 *                         uid + type 0 posts (own pins first) / 1 commented / 2 followed users;
 *                         search (+ type 3: topic) -> [{"type":1,"data":post}]
 *   message/detail.do     msgid -> post (data null once deleted)
 *   message/mytop.do      msgid,mytop      message/del.do msgid (the author only)
 *   zan/message.do        id -> code 1 counted, code 0 praised before
 *   comment/list.do       id,pageNum,pageSize -> {pageNum,pageSize,total,list:[{id,commentId,msgId,
 *                         content,userId,userName,icon,createTime,zans,isPraise,contented,contentedUserName}]}
 *   comment/add.do        msgId,content[,commentId replied to]      zan/comment.do id
 *   user/getUserInfo.do   userId -> {name,photo,sex,province,city,remarks,userType,follows,fans,isFans,messageNum}
 *   fans/adopt.do         followWho,status (1 follow, 0 unfollow)
 *   tabs/list.do          userType (XIONG_MAO/SVIP/FANS) -> [{id,themeId,theme}]
 *   topic/list.do         pageNum,pageSize -> {list:[{id,topic,topicDes,topicImg}]} (also asked for as "//topic/list.do")
 *   message/push.do       message,topic,topicid,atid,atname,type,imgurls [{path}] | title,videoUrl (a VOD
 *                         file id) -> a new post by the user, first in the square
 *   pandalist/list.do     pageNum,pageSize -> {list:[{userId,name,remarks,photo}]} (users of userType 1)
 *   fans/adoptList.do     -> [{id,name,photo,remarks,userType}] the users the user follows; fans/list.do
 *                         the users following the user
 *   comment/reply.do      pageNum,pageSize -> {list:[{msgId,userName,icon,content,contentedUserid}]}
 *                         others' comments on the user's posts and replies to the user's comments
 *   message/list.do       zanflag 1 (+ pageNum,pageSize): the user's posts that were praised
 *   notice/list.do        pageNum,pageSize -> {list:[{title,content,noticeTime}]} (data/fans/notices.json)
 *   hotwords/list.do      -> [{id,hotWord,sortNo}]      lookv/list.do userId -> [{content,imgs:[{imgurl,title}]}]
 *
 * The upload token of the compose screen (IpandaApi.ALI_UPLOAD_TOKEN, /Uploadali/getStsToken,
 * "verifycode" cookie) answers {code:0,data:{user_id,user_name,file_id,accessKeyId,accessKeySecret,
 * securityToken,expiration,endpoint,bucket,pre_dir}} with stand-in credentials; the upload itself
 * is the Aliyun SDK stand-in's.
 */
class FansEndpoints {

    static final String BASE = "/fandom-api/";
    static final List<JsonObject> POSTS = new CopyOnWriteArrayList<>();
    static final Map<Integer, List<JsonObject>> COMMENTS = new ConcurrentHashMap<>();
    static final Map<Integer, JsonObject> USERS = new ConcurrentHashMap<>();
    static final Set<String> PRAISED = ConcurrentHashMap.newKeySet();
    static final Set<String> COMMENT_PRAISED = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1000);

    static void register(StandInServer server) {
        try {
            load();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        routes(server);
    }

    private static void load() throws java.io.IOException {
        POSTS.clear();
        COMMENTS.clear();
        USERS.clear();
        PRAISED.clear();
        COMMENT_PRAISED.clear();
        for (JsonElement u : JsonParser.parseString(StandInServer.data("fans/users.json")).getAsJsonArray()) {
            USERS.put(u.getAsJsonObject().get("id").getAsInt(), u.getAsJsonObject());
        }
        for (JsonElement p : JsonParser.parseString(StandInServer.data("fans/posts.json")).getAsJsonArray()) {
            POSTS.add(0, p.getAsJsonObject());
        }
        JsonObject comments = JsonParser.parseString(StandInServer.data("fans/comments.json")).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : comments.entrySet()) {
            int msgId = Integer.parseInt(e.getKey());
            for (JsonElement c : e.getValue().getAsJsonArray()) {
                JsonObject comment = c.getAsJsonObject();
                int id = NEXT_ID.incrementAndGet();
                comment.addProperty("id", id);
                comment.addProperty("msgId", msgId);
                comment.addProperty("createTime", 1709251200000L + id * 60000L);
                COMMENTS.computeIfAbsent(msgId, k -> new CopyOnWriteArrayList<>()).add(comment);
            }
        }
    }

    private static void routes(StandInServer server) {
        server.route(BASE + "me", call -> {
            JsonObject me = user(call);
            if (me == null) {
                return fail(10001, "用户未登录");
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", me.get("id").getAsInt());
            data.add("name", me.get("name"));
            data.add("photo", me.get("photo"));
            data.addProperty("follows", me.getAsJsonArray("follows").size());
            data.addProperty("fans", fansOf(me.get("id").getAsInt()));
            return ok(data);
        });
        server.route(BASE + "updateMeInfo", call -> user(call) == null ? fail(10001, "用户未登录") : ok(null));
        server.route(BASE + "message/list.do", FansEndpoints::messageList);
        server.route(BASE + "message/detail.do", call -> {
            JsonObject post = find(call.intParam("msgid", 0));
            return ok(post == null ? null : post(post, user(call)));
        });
        server.route(BASE + "message/mytop.do", call -> {
            JsonObject me = user(call);
            JsonObject post = find(call.intParam("msgid", 0));
            if (me == null || post == null || post.get("userid").getAsInt() != me.get("id").getAsInt()) {
                return fail(10002, "无权操作");
            }
            post.addProperty("myTop", call.intParam("mytop", 0));
            return ok(null);
        });
        server.route(BASE + "message/del.do", call -> {
            JsonObject me = user(call);
            JsonObject post = find(call.intParam("msgid", 0));
            if (me == null || post == null || post.get("userid").getAsInt() != me.get("id").getAsInt()) {
                return fail(10002, "无权操作");
            }
            POSTS.remove(post);
            return ok(null);
        });
        server.route(BASE + "zan/message.do", call -> {
            JsonObject me = user(call);
            JsonObject post = find(call.intParam("id", 0));
            if (me == null || post == null) {
                return fail(10001, "用户未登录");
            }
            if (!PRAISED.add(me.get("id").getAsInt() + ":" + post.get("id").getAsInt())) {
                return reply(0, "已点赞", null);
            }
            post.addProperty("zans", count(post, "zans") + 1);
            return reply(1, "点赞成功", null);
        });
        server.route(BASE + "comment/list.do", call -> {
            JsonObject me = user(call);
            List<JsonObject> all = COMMENTS.getOrDefault(call.intParam("id", 0), new ArrayList<>());
            List<JsonObject> newestFirst = new ArrayList<>(all);
            java.util.Collections.reverse(newestFirst);
            JsonArray list = new JsonArray();
            for (JsonObject c : page(newestFirst, call)) {
                JsonObject row = c.deepCopy();
                JsonObject author = USERS.get(c.get("userId").getAsInt());
                row.addProperty("commentId", c.get("id").getAsInt());
                row.addProperty("userId", String.valueOf(c.get("userId").getAsInt()));
                row.add("userName", author.get("name"));
                row.add("icon", author.get("photo"));
                row.addProperty("zans", count(c, "zans"));
                row.addProperty("isPraise", me != null && COMMENT_PRAISED.contains(me.get("id").getAsInt() + ":" + c.get("id").getAsInt()));
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("pageNum", call.intParam("pageNum", 1));
            data.addProperty("pageSize", call.intParam("pageSize", 10));
            data.addProperty("total", all.size());
            data.add("list", list);
            return ok(data);
        });
        server.route(BASE + "comment/add.do", call -> {
            JsonObject me = user(call);
            int msgId = call.intParam("msgId", 0);
            if (me == null || find(msgId) == null) {
                return fail(10001, "用户未登录");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("id", NEXT_ID.incrementAndGet());
            comment.addProperty("msgId", msgId);
            comment.addProperty("userId", me.get("id").getAsInt());
            comment.addProperty("content", call.param("content", ""));
            comment.addProperty("createTime", System.currentTimeMillis());
            for (JsonObject target : COMMENTS.getOrDefault(msgId, new ArrayList<>())) {
                if (target.get("id").getAsInt() == call.intParam("commentId", 0)) {
                    comment.add("contented", target.get("content"));
                    comment.add("contentedUserName", USERS.get(target.get("userId").getAsInt()).get("name"));
                    comment.addProperty("contentedUserid", String.valueOf(target.get("userId").getAsInt()));
                }
            }
            COMMENTS.computeIfAbsent(msgId, k -> new CopyOnWriteArrayList<>()).add(comment);
            return ok(null);
        });
        server.route(BASE + "zan/comment.do", call -> {
            JsonObject me = user(call);
            int id = call.intParam("id", 0);
            for (List<JsonObject> comments1 : COMMENTS.values()) {
                for (JsonObject c : comments1) {
                    if (me != null && c.get("id").getAsInt() == id) {
                        if (COMMENT_PRAISED.add(me.get("id").getAsInt() + ":" + id)) {
                            c.addProperty("zans", count(c, "zans") + 1);
                        }
                        return ok(null);
                    }
                }
            }
            return fail(10001, "用户未登录");
        });
        server.route(BASE + "user/getUserInfo.do", call -> {
            JsonObject u = USERS.get(call.intParam("userId", 0));
            if (u == null) {
                return fail(10003, "用户不存在");
            }
            JsonObject me = user(call);
            int id = u.get("id").getAsInt();
            JsonObject data = new JsonObject();
            for (String key : new String[]{"name", "photo", "sex", "province", "city", "remarks", "userType"}) {
                data.add(key, u.get(key));
            }
            data.addProperty("follows", u.getAsJsonArray("follows").size());
            data.addProperty("fans", fansOf(id));
            data.addProperty("isFans", me != null && follows(me, id) ? 1 : 0);
            data.addProperty("messageNum", String.valueOf(POSTS.stream().filter(p -> p.get("userid").getAsInt() == id).count()));
            return ok(data);
        });
        server.route(BASE + "fans/adopt.do", call -> {
            JsonObject me = user(call);
            int who = call.intParam("followWho", 0);
            if (me == null || !USERS.containsKey(who)) {
                return fail(10001, "用户未登录");
            }
            JsonArray follows = me.getAsJsonArray("follows");
            if (call.intParam("status", 0) == 1 && !follows(me, who)) {
                follows.add(who);
            } else if (call.intParam("status", 0) == 0) {
                for (int i = follows.size() - 1; i >= 0; i--) {
                    if (follows.get(i).getAsInt() == who) {
                        follows.remove(i);
                    }
                }
            }
            return ok(null);
        });
        server.route(BASE + "tabs/list.do", call -> ok(JsonParser.parseString(StandInServer.data("fans/tabs.json"))
                .getAsJsonObject().get(call.param("userType", "FANS"))));
        StandInServer.Handler topicList = call -> {
            List<JsonObject> topics = new ArrayList<>();
            for (JsonElement t : JsonParser.parseString(StandInServer.data("fans/topics.json")).getAsJsonArray()) {
                topics.add(t.getAsJsonObject());
            }
            JsonArray list = new JsonArray();
            page(topics, call).forEach(list::add);
            JsonObject data = new JsonObject();
            data.addProperty("total", topics.size());
            data.add("list", list);
            return ok(data);
        };
        server.route(BASE + "topic/list.do", topicList);
        server.route(BASE + "/topic/list.do", topicList);
        server.route(BASE + "message/push.do", call -> {
            JsonObject me = user(call);
            if (me == null) {
                return fail(10001, "用户未登录");
            }
            JsonObject body = call.json != null && call.json.isJsonObject() ? call.json.getAsJsonObject() : new JsonObject();
            JsonObject post = new JsonObject();
            post.addProperty("content", call.param("message", ""));
            if (!call.param("topic", "").isEmpty()) {
                post.addProperty("topic", call.param("topic", ""));
                post.addProperty("topicId", call.param("topicid", ""));
            }
            if (call.intParam("atid", 0) != 0) {
                post.addProperty("atId", call.intParam("atid", 0));
                post.addProperty("atName", call.param("atname", ""));
            }
            if (body.has("imgurls")) {
                post.add("imgurls", body.get("imgurls"));
            }
            if (call.param("videoUrl", null) != null) {
                post.addProperty("title", call.param("title", ""));
                post.addProperty("videourl", "http://video.video-app.example/fans/" + call.param("videoUrl", "") + ".mp4");
                post.addProperty("thumbPath", "http://img.video-app.example/fans/" + call.param("videoUrl", "") + ".jpg");
            }
            addPost(me.get("id").getAsInt(), post);
            return ok(null);
        });
        server.route(BASE + "pandalist/list.do", call -> {
            List<JsonObject> pandas = new ArrayList<>();
            USERS.values().stream().filter(u -> u.get("userType").getAsInt() == 1)
                    .sorted((a, b) -> a.get("id").getAsInt() - b.get("id").getAsInt()).forEach(pandas::add);
            JsonArray list = new JsonArray();
            for (JsonObject u : page(pandas, call)) {
                JsonObject row = new JsonObject();
                row.add("userId", u.get("id"));
                row.add("name", u.get("name"));
                row.add("remarks", u.get("remarks"));
                row.add("photo", u.get("photo"));
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return ok(data);
        });
        server.route(BASE + "fans/adoptList.do", call -> {
            JsonObject me = user(call);
            return me == null ? fail(10001, "用户未登录") : ok(people(u -> follows(me, u.get("id").getAsInt())));
        });
        server.route(BASE + "fans/list.do", call -> {
            JsonObject me = user(call);
            return me == null ? fail(10001, "用户未登录") : ok(people(u -> follows(u, me.get("id").getAsInt())));
        });
        server.route(BASE + "comment/reply.do", call -> {
            JsonObject me = user(call);
            if (me == null) {
                return fail(10001, "用户未登录");
            }
            int id = me.get("id").getAsInt();
            List<JsonObject> replies = new ArrayList<>();
            for (JsonObject p : POSTS) {
                for (JsonObject c : COMMENTS.getOrDefault(p.get("id").getAsInt(), new ArrayList<>())) {
                    boolean toMe = c.has("contentedUserid") ? c.get("contentedUserid").getAsInt() == id
                            : p.get("userid").getAsInt() == id;
                    if (c.get("userId").getAsInt() != id && toMe) {
                        replies.add(c);
                    }
                }
            }
            replies.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
            JsonArray list = new JsonArray();
            for (JsonObject c : page(replies, call)) {
                JsonObject author = USERS.get(c.get("userId").getAsInt());
                JsonObject row = new JsonObject();
                row.add("msgId", c.get("msgId"));
                row.add("userName", author.get("name"));
                row.add("icon", author.get("photo"));
                row.add("content", c.get("content"));
                row.add("contentedUserid", c.get("contentedUserid"));
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return ok(data);
        });
        server.route(BASE + "notice/list.do", call -> {
            List<JsonObject> notices = new ArrayList<>();
            for (JsonElement n : JsonParser.parseString(StandInServer.data("fans/notices.json")).getAsJsonArray()) {
                notices.add(n.getAsJsonObject());
            }
            JsonArray list = new JsonArray();
            page(notices, call).forEach(list::add);
            JsonObject data = new JsonObject();
            data.add("list", list);
            return ok(data);
        });
        server.route("/Uploadali/getStsToken", call -> {
            String cookie = call.headers.getOrDefault("cookie", "");
            StandInServer.Call asUser = new StandInServer.Call();
            asUser.headers.put("uuid", cookie.startsWith("verifycode=") ? cookie.substring("verifycode=".length()) : "");
            JsonObject me = user(asUser);
            JsonObject body = new JsonObject();
            if (me == null) {
                body.addProperty("code", 10001);
                body.addProperty("msg", "用户未登录");
                return StandInServer.Reply.json(body.toString());
            }
            JsonObject data = new JsonObject();
            data.addProperty("user_id", String.valueOf(me.get("id").getAsInt()));
            data.add("user_name", me.get("name"));
            data.addProperty("file_id", "f" + NEXT_ID.incrementAndGet());
            data.addProperty("accessKeyId", "STS.stand-in");
            data.addProperty("accessKeySecret", "stand-in-secret");
            data.addProperty("securityToken", "stand-in-token");
            data.addProperty("expiration", java.time.Instant.now().plusSeconds(3600).toString());
            data.addProperty("endpoint", "http://oss.tv-pic.example");
            data.addProperty("bucket", "fans");
            data.addProperty("pre_dir", "fans/" + call.param("file_type", "5") + "/");
            body.addProperty("code", 0);
            body.add("data", data);
            return StandInServer.Reply.json(body.toString());
        });
        server.route(BASE + "hotwords/list.do", call -> ok(JsonParser.parseString(StandInServer.data("fans/hotwords.json"))));
        server.route(BASE + "lookv/list.do", call -> ok(JsonParser.parseString(StandInServer.data("fans/lookv.json"))
                .getAsJsonObject().get(call.param("userId", ""))));
    }

    /** Adds a post by userId with the given fields (content, imgurls, videourl, topic...); returns its id. */
    static int addPost(int userId, JsonObject fields) {
        JsonObject post = fields.deepCopy();
        int id = NEXT_ID.incrementAndGet();
        post.addProperty("id", id);
        post.addProperty("userid", userId);
        post.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        POSTS.add(0, post);
        return id;
    }

    /** Users the test accepts, as the adoption and fans lists show them. */
    private static JsonArray people(java.util.function.Predicate<JsonObject> test) {
        JsonArray list = new JsonArray();
        USERS.values().stream().filter(test).sorted((a, b) -> a.get("id").getAsInt() - b.get("id").getAsInt()).forEach(u -> {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "name", "photo", "remarks", "userType"}) {
                row.add(key, u.get(key));
            }
            list.add(row);
        });
        return list;
    }

    private static StandInServer.Reply messageList(StandInServer.Call call) {
        JsonObject me = user(call);
        List<JsonObject> found = new ArrayList<>();
        String search = call.param("search", null);
        int type = call.intParam("type", 0);
        if (call.intParam("zanflag", 0) == 1) {
            for (JsonObject p : POSTS) {
                if (me != null && p.get("userid").getAsInt() == me.get("id").getAsInt() && count(p, "zans") > 0) {
                    found.add(p);
                }
            }
        } else if (search != null) {
            String word = search.replace("#", "");
            for (JsonObject p : POSTS) {
                String topic = p.has("topic") ? p.get("topic").getAsString() : "";
                if (type == 3 ? topic.equals(word) : p.get("content").getAsString().contains(word) || topic.contains(word)) {
                    found.add(p);
                }
            }
        } else if (call.params.containsKey("uid")) {
            int uid = call.intParam("uid", 0);
            JsonObject owner = USERS.get(uid);
            for (JsonObject p : POSTS) {
                int id = p.get("id").getAsInt();
                boolean commented = COMMENTS.getOrDefault(id, new ArrayList<>()).stream()
                        .anyMatch(c -> c.get("userId").getAsInt() == uid);
                if (type == 0 ? p.get("userid").getAsInt() == uid
                        : type == 1 ? commented : owner != null && follows(owner, p.get("userid").getAsInt())) {
                    found.add(p);
                }
            }
            if (type == 0) {
                found.sort((a, b) -> count(b, "myTop") - count(a, "myTop"));
            }
        } else if (call.intParam("searchtype", 0) == 1) {
            for (JsonObject p : POSTS) {
                if (me != null && follows(me, p.get("userid").getAsInt())) {
                    found.add(p);
                }
            }
        } else {
            found.addAll(POSTS);
        }
        JsonArray data = new JsonArray();
        for (JsonObject p : page(found, call)) {
            JsonObject row = new JsonObject();
            row.addProperty("type", 1);
            row.add("data", post(p, me));
            data.add(row);
        }
        return ok(data);
    }

    /** A post as the app reads it (ForenEntity.ForenDetailEntity), for the user asking. */
    private static JsonObject post(JsonObject p, JsonObject me) {
        JsonObject data = p.deepCopy();
        int id = p.get("id").getAsInt();
        JsonObject author = USERS.get(p.get("userid").getAsInt());
        data.add("username", author.get("name"));
        data.add("userphoto", author.get("photo"));
        data.addProperty("usertype", author.get("userType").getAsString());
        data.addProperty("type", p.has("videourl") ? 2 : 1);
        data.addProperty("zans", count(p, "zans"));
        data.addProperty("myTop", count(p, "myTop"));
        data.addProperty("squareTop", count(p, "squareTop"));
        data.addProperty("comments", COMMENTS.getOrDefault(id, new ArrayList<>()).size());
        data.addProperty("zanflag", me != null && PRAISED.contains(me.get("id").getAsInt() + ":" + id) ? 1 : 0);
        return data;
    }

    /** The fans user of the request's uuid header, or null when it has none. */
    static synchronized JsonObject user(StandInServer.Call call) {
        String uuid = call.headers.getOrDefault("uuid", "");
        if (uuid.isEmpty()) {
            return null;
        }
        for (JsonObject u : USERS.values()) {
            if (u.has("uuid") && u.get("uuid").getAsString().equals(uuid)) {
                return u;
            }
        }
        JsonObject u = new JsonObject();
        int id = NEXT_ID.incrementAndGet();
        u.addProperty("id", id);
        u.addProperty("name", "粉丝" + id);
        u.addProperty("photo", "http://img.video-app.example/fans/default.jpg");
        u.addProperty("userType", 3);
        u.add("follows", new JsonArray());
        u.addProperty("uuid", uuid);
        USERS.put(id, u);
        return u;
    }

    private static JsonObject find(int id) {
        for (JsonObject p : POSTS) {
            if (p.get("id").getAsInt() == id) {
                return p;
            }
        }
        return null;
    }

    private static boolean follows(JsonObject user, int id) {
        for (JsonElement f : user.getAsJsonArray("follows")) {
            if (f.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    private static int fansOf(int id) {
        int fans = 0;
        for (JsonObject u : USERS.values()) {
            fans += follows(u, id) ? 1 : 0;
        }
        return fans;
    }

    private static int count(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static <T> List<T> page(List<T> all, StandInServer.Call call) {
        int size = call.intParam("pageSize", 10);
        int from = Math.max(0, (call.intParam("pageNum", 1) - 1) * size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static StandInServer.Reply ok(JsonElement data) {
        return reply(0, "ok", data);
    }

    private static StandInServer.Reply reply(int code, String message, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("code", code);
        body.addProperty("message", message);
        body.add("data", data);
        return StandInServer.Reply.json(body.toString());
    }

    private static StandInServer.Reply fail(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("code", code);
        body.addProperty("message", message);
        return StandInServer.Reply.json(body.toString());
    }
}
