package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Endpoints of the comment screens: comments and praise of any object (article, album, video or
 * live id: whatever the app sends as itemid / id). Each object starts with the comments of
 * data/comment/comments.json ("items" by id, else "default") and its "praise" count (else 0);
 * posts, replies, agrees and praises change that state for the run.
 * <pre>
 * Every reply has "status" ("4000": done), "code" ("0") and "msg".
 * GET  /comment/gettree, /comment/list  itemid, page (from 1), prepage
 *      -> {"status":"4000","data":{"total":"N","content":[row, ...]}}, newest first, N = top-level
 *      comments. A row serves both readers: the tree (SecondaryCommentBean: count, info[0] the comment,
 *      info[1..] its replies) and the flat list (CommentInfo/Comment: pid, tid, author, authorid, avatar,
 *      message, dateline (seconds), relative_time, agree, info = the same entries).
 * POST /comment/post  itemid, message, author, authorid [, tid, replyid] [, relative_time]
 *      -> {"status":"4000","msg":"ok"}; with tid (or replyid) the message is a reply in that thread.
 * GET  /comment/agree  itemid, tid, pid -> {"status":"4000"}; the same user (userSeqId header) again ->
 *      {"status":"4001","msg":"您已经顶过了"}.
 * GET  /praise/get  id -> {"status":"4000","data":{"num":N}};  GET /praise/add  id, num -> the same after adding.
 * </pre>
 * The collect routes the same screens use are in AccountEndpoints.
 */
class CommentEndpoints {

    private static final Map<String, List<JsonObject>> comments = new HashMap<>();
    private static final Map<String, Integer> praise = new HashMap<>();
    private static final Set<String> agreed = new HashSet<>();
    private static JsonObject seed;
    private static int nextId;

    static void register(StandInServer server) {
        server.route("/comment/gettree", CommentEndpoints::list);
        server.route("/comment/list", CommentEndpoints::list);
        server.route("/comment/post", CommentEndpoints::post);
        server.route("/comment/agree", CommentEndpoints::agree);
        server.route("/praise/get", call -> praised(call, 0));
        server.route("/praise/add", call -> praised(call, call.intParam("num", 1)));
    }

    private static synchronized StandInServer.Reply list(StandInServer.Call call) throws Exception {
        List<JsonObject> all = thread(call.param("itemid", ""));
        int size = Math.max(1, call.intParam("prepage", 20));
        int from = (Math.max(1, call.intParam("page", 1)) - 1) * size;
        JsonArray content = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            content.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", String.valueOf(all.size()));
        data.add("content", content);
        JsonObject reply = status("4000", "ok");
        reply.add("data", data);
        return StandInServer.Reply.json(reply.toString());
    }

    private static synchronized StandInServer.Reply post(StandInServer.Call call) throws Exception {
        List<JsonObject> all = thread(call.param("itemid", ""));
        String tid = call.param("tid", "");
        String replyTo = call.param("replyid", "");
        JsonObject entry = entry(tid, call.param("author", ""), call.param("authorid", ""),
                call.param("message", ""), String.valueOf(System.currentTimeMillis() / 1000), 0);
        entry.addProperty("relative_time", call.param("relative_time", "0"));
        if (tid.isEmpty() && replyTo.isEmpty()) {
            entry.addProperty("tid", entry.get("pid").getAsString());
            all.add(0, row(entry));
        } else {
            JsonObject row = find(all, tid, replyTo);
            if (row == null) {
                return StandInServer.Reply.json(status("4001", "comment not found").toString());
            }
            entry.addProperty("tid", row.get("tid").getAsString());
            row.getAsJsonArray("info").add(entry);
            row.addProperty("count", String.valueOf(row.getAsJsonArray("info").size()));
        }
        return StandInServer.Reply.json(status("4000", "ok").toString());
    }

    private static synchronized StandInServer.Reply agree(StandInServer.Call call) throws Exception {
        JsonObject row = find(thread(call.param("itemid", "")), call.param("tid", ""), call.param("pid", ""));
        if (row == null) {
            return StandInServer.Reply.json(status("4001", "comment not found").toString());
        }
        JsonObject first = row.getAsJsonArray("info").get(0).getAsJsonObject();
        JsonObject target = first;
        for (JsonElement info : row.getAsJsonArray("info")) {
            if (info.getAsJsonObject().get("pid").getAsString().equals(call.param("pid", ""))) {
                target = info.getAsJsonObject();
            }
        }
        String user = call.headers.getOrDefault("userseqid", "");
        if (!user.isEmpty() && !agreed.add(user + "/" + target.get("pid").getAsString())) {
            return StandInServer.Reply.json(status("4001", "您已经顶过了").toString());
        }
        target.addProperty("agree", target.get("agree").getAsInt() + 1);
        if (target == first) {
            row.addProperty("agree", first.get("agree").getAsInt());
        }
        return StandInServer.Reply.json(status("4000", "ok").toString());
    }

    private static synchronized StandInServer.Reply praised(StandInServer.Call call, int add) throws Exception {
        String id = call.param("id", "");
        if (!praise.containsKey(id)) {
            JsonElement start = seed().getAsJsonObject("praise").get(id);
            praise.put(id, start == null ? 0 : start.getAsInt());
        }
        praise.put(id, praise.get(id) + add);
        JsonObject data = new JsonObject();
        data.addProperty("num", praise.get(id));
        JsonObject reply = status("4000", "ok");
        reply.add("data", data);
        return StandInServer.Reply.json(reply.toString());
    }

    /** The comment rows of one object, made from the data file the first time it is asked for. */
    private static List<JsonObject> thread(String itemId) throws Exception {
        List<JsonObject> all = comments.get(itemId);
        if (all != null) {
            return all;
        }
        all = new ArrayList<>();
        JsonElement items = seed().getAsJsonObject("items").get(itemId);
        for (JsonElement e : items != null ? items.getAsJsonArray() : seed().getAsJsonArray("default")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject first = entry("", c.get("author").getAsString(), "", c.get("message").getAsString(),
                    c.get("dateline").getAsString(), c.get("agree").getAsInt());
            first.addProperty("tid", first.get("pid").getAsString());
            JsonObject row = row(first);
            if (c.has("replies")) {
                for (JsonElement r : c.getAsJsonArray("replies")) {
                    JsonObject reply = entry(first.get("tid").getAsString(), r.getAsJsonObject().get("author").getAsString(),
                            "", r.getAsJsonObject().get("message").getAsString(), first.get("dateline").getAsString(), 0);
                    row.getAsJsonArray("info").add(reply);
                }
                row.addProperty("count", String.valueOf(row.getAsJsonArray("info").size()));
            }
            all.add(row);
        }
        comments.put(itemId, all);
        return all;
    }

    private static JsonObject seed() throws Exception {
        if (seed == null) {
            seed = JsonParser.parseString(StandInServer.data("comment/comments.json")).getAsJsonObject();
        }
        return seed;
    }

    private static JsonObject entry(String tid, String author, String authorId, String message, String dateline, int agree) {
        String pid = String.valueOf(++nextId);
        JsonObject e = new JsonObject();
        e.addProperty("pid", pid);
        e.addProperty("tid", tid);
        e.addProperty("author", author);
        e.addProperty("authorid", authorId.isEmpty() ? "u" + pid : authorId);
        e.addProperty("avatar", "http://img.video-app.example/avatar/" + pid + ".png");
        e.addProperty("message", message);
        e.addProperty("dateline", dateline);
        e.addProperty("relative_time", "0");
        e.addProperty("agree", agree);
        return e;
    }

    /** A top-level row: the comment's own fields, with the comment as info[0]. */
    private static JsonObject row(JsonObject first) {
        JsonObject row = first.deepCopy();
        JsonArray info = new JsonArray();
        info.add(first);
        row.add("info", info);
        row.addProperty("count", "1");
        return row;
    }

    /** The row of thread tid, or the row holding the entry pid. */
    private static JsonObject find(List<JsonObject> all, String tid, String pid) {
        for (JsonObject row : all) {
            if (!tid.isEmpty() && tid.equals(row.get("tid").getAsString())) {
                return row;
            }
            for (JsonElement info : row.getAsJsonArray("info")) {
                if (!pid.isEmpty() && pid.equals(info.getAsJsonObject().get("pid").getAsString())) {
                    return row;
                }
            }
        }
        return null;
    }

    private static JsonObject status(String status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("code", "0");
        o.addProperty("msg", msg);
        return o;
    }
}
