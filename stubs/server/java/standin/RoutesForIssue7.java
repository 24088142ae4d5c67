package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Praise, comments and collection as the album detail uses them (kept in memory for the run).
 */
class RoutesForIssue7 {

    private static final Map<String, Integer> praise = new HashMap<>();
    private static final Map<String, List<JsonObject>> comments = new HashMap<>();
    /** user id + "/" + object id -> collect id. */
    private static final Map<String, String> collected = new HashMap<>();
    private static int nextId = 1;

    static void register(StandInServer server) {
        server.route("/praise/get", call -> StandInServer.Reply.json(praiseReply(call.param("id", ""), 0)));
        server.route("/praise/add", call -> StandInServer.Reply.json(praiseReply(call.param("id", ""), call.intParam("num", 1))));
        server.route("/comment/gettree", call -> {
            List<JsonObject> list;
            synchronized (comments) {
                list = new ArrayList<>(comments.getOrDefault(call.param("itemid", ""), new ArrayList<>()));
            }
            int size = call.intParam("prepage", 10);
            JsonArray content = ContentEndpoints.page(toArray(list), call.intParam("page", 1), size);
            JsonObject data = new JsonObject();
            data.addProperty("total", String.valueOf(list.size()));
            data.add("content", content);
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 0);
            reply.add("data", data);
            return StandInServer.Reply.json(reply);
        });
        server.route("/comment/post", call -> {
            JsonObject info = new JsonObject();
            synchronized (comments) {
                info.addProperty("pid", String.valueOf(nextId++));
                info.addProperty("tid", call.param("tid", info.get("pid").getAsString()));
                info.addProperty("author", call.param("author", ""));
                info.addProperty("authorid", call.param("authorid", ""));
                info.addProperty("dateline", String.valueOf(System.currentTimeMillis() / 1000));
                info.addProperty("message", call.param("message", ""));
                info.addProperty("agree", 0);
                JsonArray infos = new JsonArray();
                infos.add(info);
                JsonObject entry = new JsonObject();
                entry.addProperty("count", "0");
                entry.add("info", infos);
                comments.computeIfAbsent(call.param("itemid", ""), k -> new ArrayList<>()).add(0, entry);
            }
            return StandInServer.Reply.json("{\"status\":\"4000\"}");
        });
        // The collection calls are JSONP with their parameters as JSON in "data".
        server.route("/api/getstatus", call -> {
            JsonObject data = JsonParser.parseString(call.param("data", "{}")).getAsJsonObject();
            String id;
            synchronized (collected) {
                id = collected.getOrDefault(key(data), "0");
            }
            return jsonp(call, "{\"status\":\"4000\",\"collect_id\":\"" + id + "\"}");
        });
        server.route("/api/addCollection", call -> {
            JsonObject data = JsonParser.parseString(call.param("data", "{}")).getAsJsonObject();
            String id;
            synchronized (collected) {
                id = collected.computeIfAbsent(key(data), k -> "C" + nextId++);
            }
            return jsonp(call, "{\"status\":\"4000\",\"collect_id\":\"" + id + "\"}");
        });
        server.route("/api/delCollect", call -> {
            JsonObject data = JsonParser.parseString(call.param("data", "{}")).getAsJsonObject();
            synchronized (collected) {
                collected.values().remove(data.get("collect_id").getAsString());
            }
            return jsonp(call, "{\"status\":\"4000\"}");
        });
    }

    private static String key(JsonObject data) {
        return data.get("user_id").getAsString() + "/" + data.get("object_id").getAsString();
    }

    private static StandInServer.Reply jsonp(StandInServer.Call call, String json) {
        return StandInServer.Reply.json(call.param("jsonp_callback", "callback") + "(" + json + ");");
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    private static JsonObject praiseReply(String id, int add) {
        JsonObject num = new JsonObject();
        synchronized (praise) {
            num.addProperty("num", praise.merge(id, add, Integer::sum));
        }
        return ContentEndpoints.status("4000", num);
    }
}
