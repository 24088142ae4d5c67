package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Minimal watch-history routes for the on-demand player, until the account endpoints hold the
 * history. One path, the operation in "method"; JSONP as ApiRequests.getJsRequest sends it (the
 * request's "data" parameter is a JSON object, the reply is wrapped in the jsonp_callback name).
 * <pre>
 * /interface/newserviceformobile.php
 *   method=newvideoformobile.setVideoRecord    uid, vid, pageurl, playtime, ip, clienttype -> {"status":"4000"}
 *   method=newvideoformobile.setVideoPosition  uid, vid, position (s, -1: played to the end) -> {"status":"4000"}
 *   method=newvideoformobile.getUserVideoRecordList  uid -> {"status":"4000","list":[{vid, pageurl,
 *          playtime, position, ...}]}, the user's records, latest first
 * </pre>
 */
class HistoryRoutesForIssue4 {

    /** Records by uid, then by vid (insertion order kept, a record moves to the end when played). */
    private static final Map<String, Map<String, JsonObject>> records = new ConcurrentHashMap<>();

    static void register(StandInServer server) {
        server.route("/interface/newserviceformobile.php", call -> {
            JsonObject data = JsonParser.parseString(call.param("data", "{}")).getAsJsonObject();
            String uid = value(data, "uid");
            Map<String, JsonObject> mine = records.computeIfAbsent(uid, u -> new java.util.LinkedHashMap<>());
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "4000");
            reply.addProperty("msg", "ok");
            synchronized (mine) {
                String method = call.param("method", "");
                if (method.endsWith(".getUserVideoRecordList")) {
                    JsonArray list = new JsonArray();
                    for (JsonObject r : mine.values()) {
                        list.add(r);
                    }
                    JsonArray latestFirst = new JsonArray();
                    for (int i = list.size() - 1; i >= 0; i--) {
                        latestFirst.add(list.get(i));
                    }
                    reply.add("list", latestFirst);
                } else if (method.endsWith(".setVideoRecord") || method.endsWith(".setVideoPosition")) {
                    String vid = value(data, "vid");
                    JsonObject record = mine.remove(vid);
                    if (record == null) {
                        record = new JsonObject();
                        record.addProperty("uid", uid);
                        record.addProperty("vid", vid);
                        record.addProperty("position", "0");
                    }
                    for (String name : new String[]{"pageurl", "playtime", "ip", "clienttype", "position"}) {
                        if (data.has(name)) {
                            record.addProperty(name, value(data, name));
                        }
                    }
                    mine.put(vid, record);
                } else {
                    reply.addProperty("status", "4001");
                    reply.addProperty("msg", "unknown method");
                }
            }
            return StandInServer.Reply.json(call.param("jsonp_callback", "callback") + "(" + reply + ");");
        });
    }

    private static String value(JsonObject data, String name) {
        JsonElement e = data.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
