package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Minimal collection routes for the collect buttons of the article and comment screens, until the
 * account endpoints hold the collection. JSONP as ApiRequests.getJsRequest sends it: the request's
 * "data" parameter is a JSON object, the reply is wrapped in the jsonp_callback name.
 * <pre>
 * /api/getstatus      user_id, object_id, collect_type -> {"status":"4000","collect_id":"0" or the id}
 * /api/addCollection  user_id, object_id, collect_type, object_title, ... -> {"status":"4000","collect_id":id};
 *                     already collected -> {"status":"4001","msg":"Collection has been added","collect_id":id}
 * /api/delCollect     user_id, collect_id -> {"status":"4000"}
 * </pre>
 */
class CollectRoutesForIssue8 {

    /** Collect ids by user_id/collect_type/object_id. */
    private static final Map<String, String> collected = new ConcurrentHashMap<>();
    private static final AtomicInteger nextId = new AtomicInteger();

    static void register(StandInServer server) {
        server.route("/api/getstatus", call -> {
            JsonObject reply = reply("4000", "ok");
            reply.addProperty("collect_id", collected.getOrDefault(key(data(call)), "0"));
            return jsonp(call, reply);
        });
        server.route("/api/addCollection", call -> {
            String key = key(data(call));
            JsonObject reply = collected.containsKey(key) ? reply("4001", "Collection has been added") : reply("4000", "ok");
            collected.putIfAbsent(key, String.valueOf(nextId.incrementAndGet()));
            reply.addProperty("collect_id", collected.get(key));
            return jsonp(call, reply);
        });
        server.route("/api/delCollect", call -> {
            JsonObject data = data(call);
            String user = value(data, "user_id") + "/";
            boolean removed = collected.entrySet().removeIf(e -> e.getKey().startsWith(user)
                    && e.getValue().equals(value(data, "collect_id")));
            return jsonp(call, removed ? reply("4000", "ok") : reply("4001", "no such collection"));
        });
    }

    private static JsonObject data(StandInServer.Call call) {
        return JsonParser.parseString(call.param("data", "{}")).getAsJsonObject();
    }

    private static String key(JsonObject data) {
        return value(data, "user_id") + "/" + value(data, "collect_type") + "/" + value(data, "object_id");
    }

    private static String value(JsonObject data, String name) {
        JsonElement e = data.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject reply(String status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    private static StandInServer.Reply jsonp(StandInServer.Call call, JsonObject reply) {
        return StandInServer.Reply.json(call.param("jsonp_callback", "callback") + "(" + reply + ");");
    }
}
