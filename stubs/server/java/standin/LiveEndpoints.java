package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Endpoints of the live players and the mobile-live list, from data/live/. A channel is on air
 * when it is in the image-text live list (xmlive.json), a live item of the episode grid
 * (movevideo.json, no "time"), a live item of the mobile-live list (ydzblb.json, type "1") or a
 * live cell of a home floor (data/home/floor_*.json, content_type "1").
 * <pre>
 * GET  /api2/live.do  channel=pa://cctv_p2p_hd{id}, client, tsp, vn, vc, uid (VdnUtil: vc is the upper-case
 *      MD5 of tsp + vn + uid) -> LiveData {"ack":"yes", hls_url:{hls1:"http://live.video-app.example/hls/{id}/index.m3u8"},
 *      hls_cdn_info, lc, client_sid}; a channel not on air -> {"ack":"no","status":"0"}; a wrong vc ->
 *      {"ack":"no","status":"1"}.
 * GET  /hls/{id}/index.m3u8, /vod/{id}/index.m3u8  master playlists with a 450 and an 850 kbps stream
 *      (450.m3u8, 850.m3u8 beside them).
 * GET  /api/getHttpVideoInfo.do (MediaEndpoints)  a grid VOD item (data/media/videos.json) plays
 *      "http://vod.video-app.example/vod/{pid}/index.m3u8".
 * GET  /khd2/app201/dc/xmlive/index.json  the image-text live channels (XmLiveInfo).
 * POST /xmservice_2.10/moveVideo/v201  action=svc30021 -> the episode grid (MobileLiveVideoInfo).
 * GET  /khd2/app201/list/ydzblb/index.json  action=svc30021 -> the mobile-live list (MoveLiveEntity).
 * </pre>
 * Comments and praise of the live screens are CommentEndpoints' (/comment/list, /comment/gettree,
 * /comment/post, /praise/*).
 */
class LiveEndpoints {

    static final String VOD = "http://vod.video-app.example/vod/";
    private static final String[] STREAMS = {"#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=460800", "450.m3u8",
            "#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=870400", "850.m3u8"};

    static void register(StandInServer server) {
        server.route("/khd2/app201/dc/xmlive/index.json", call -> StandInServer.Reply.json(StandInServer.data("live/xmlive.json")));
        server.route("/xmservice_2.10/moveVideo/v201", call -> StandInServer.Reply.json(StandInServer.data("live/movevideo.json")));
        server.route("/khd2/app201/list/ydzblb/index.json", call -> StandInServer.Reply.json(StandInServer.data("live/ydzblb.json")));
        server.route("/api2/live.do", LiveEndpoints::live);
        // The address the VDN config (HomeEndpoints) hands out in place of the one above.
        server.route("/api2/v2/live.do", LiveEndpoints::live);
        try {
            for (String id : onAir()) {
                server.route("/hls/" + id + "/index.m3u8", call -> playlist());
            }
            for (String id : vods()) {
                server.route("/vod/" + id + "/index.m3u8", call -> playlist());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static StandInServer.Reply live(StandInServer.Call call) throws Exception {
        String id = call.param("channel", "").replace("pa://cctv_p2p_hd", "");
        JsonObject reply = new JsonObject();
        if (!vc(call).equals(call.param("vc", ""))) {
            reply.addProperty("ack", "no");
            reply.addProperty("status", "1");
            return StandInServer.Reply.json(reply.toString());
        }
        if (!onAir().contains(id)) {
            reply.addProperty("ack", "no");
            reply.addProperty("status", "0");
            return StandInServer.Reply.json(reply.toString());
        }
        reply.addProperty("ack", "yes");
        reply.addProperty("status", "1");
        reply.addProperty("video_protect", "");
        reply.addProperty("client_sid", "sid-" + call.param("uid", ""));
        JsonObject hls = new JsonObject();
        hls.addProperty("hls1", "http://live.video-app.example/hls/" + id + "/index.m3u8");
        hls.addProperty("hls2", "");
        hls.addProperty("hls3", "");
        reply.add("hls_url", hls);
        reply.add("hls_cdn_info", JsonParser.parseString("{\"cdn_code\":\"LIVE-STANDIN\",\"cdn_name\":\"stand-in\"}"));
        reply.add("lc", location());
        return StandInServer.Reply.json(reply.toString());
    }

    private static StandInServer.Reply playlist() {
        String text = "#EXTM3U\n" + String.join("\n", STREAMS) + "\n";
        return new StandInServer.Reply(200, "application/vnd.apple.mpegurl", text.getBytes(StandardCharsets.UTF_8));
    }

    /** VdnUtil's check value: the upper-case MD5 of tsp + vn + uid. */
    private static String vc(StandInServer.Call call) throws Exception {
        String text = call.param("tsp", "") + call.param("vn", "") + call.param("uid", "");
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString().toUpperCase();
    }

    private static JsonElement location() {
        return JsonParser.parseString("{\"ip\":\"127.0.0.1\",\"isp_code\":\"1\",\"city_code\":\"510100\","
                + "\"provice_code\":\"510000\",\"country_code\":\"CN\"}");
    }

    private static Set<String> onAir() throws Exception {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement e : JsonParser.parseString(StandInServer.data("live/xmlive.json")).getAsJsonObject().getAsJsonArray("list")) {
            ids.add(e.getAsJsonObject().get("id").getAsString());
        }
        for (JsonElement e : grid()) {
            if (!e.getAsJsonObject().has("time") || e.getAsJsonObject().get("time").getAsString().isEmpty()) {
                ids.add(e.getAsJsonObject().get("id").getAsString());
            }
        }
        for (JsonElement e : flow("live/ydzblb.json")) {
            if ("1".equals(e.getAsJsonObject().get("type").getAsString())) {
                ids.add(e.getAsJsonObject().get("id").getAsString());
            }
        }
        for (String tab : new String[]{"home", "fragment", "livechina"}) {
            for (JsonElement card : JsonParser.parseString(StandInServer.data("home/floor_" + tab + ".json")).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonArray("cards")) {
                for (JsonElement e : card.getAsJsonObject().getAsJsonArray("items")) {
                    JsonObject cell = e.getAsJsonObject();
                    if (cell.has("content_type") && "1".equals(cell.get("content_type").getAsString())) {
                        ids.add(cell.get("sid").getAsString());
                    }
                }
            }
        }
        return ids;
    }

    static Set<String> vods() throws Exception {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement e : grid()) {
            if (e.getAsJsonObject().has("time") && !e.getAsJsonObject().get("time").getAsString().isEmpty()) {
                ids.add(e.getAsJsonObject().get("id").getAsString());
            }
        }
        return ids;
    }

    private static Iterable<JsonElement> grid() throws Exception {
        return flow("live/movevideo.json");
    }

    private static Iterable<JsonElement> flow(String file) throws Exception {
        return JsonParser.parseString(StandInServer.data(file)).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonArray("flow").get(0).getAsJsonObject().getAsJsonArray("list");
    }
}
