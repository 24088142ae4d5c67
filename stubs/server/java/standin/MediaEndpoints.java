package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Endpoints of the media screens, from data/media/videos.json ("videos" by guid, "albums" by vsid
 * with their guids in order, "barrage" by guid, "recommend", "promotions").
 * <pre>
 * GET  /video/getVideoListByMulti  guid, p (from 1), n -> {"data":{"video":{guid, id, title, url,
 *      image, length, brief, focus_date, num, album_id}, "column":{"name": album title},
 *      "total": album size, "list":[page p of the album's videos]}}; a video in no album has no
 *      list (the app then lists the video alone); an unknown guid has no video.
 * POST /NewVideo/getVideoListByAlbumIdNew  id, p, n -> {"data":{"total":N,"list":[{guid, video_id,
 *      video_title, show_title, video_image, video_url, video_length, video_brief, pubdate}]}}
 * GET  /api/getHttpVideoInfo.do  pid, tsp, vn, uid, vc = upper-case MD5 of tsp + vn + uid ->
 *      {"ack":"yes", "hls_url": master playlist of pid, "video":{"totalLength":seconds}, cdn and
 *      location infos}; a wrong vc -> "ack":"no"; an unknown pid -> an empty hls_url. The on-demand
 *      items of the mobile-live grid get their playlist on the live stand-in (LiveEndpoints).
 * GET  /asp/hls/main.m3u8  pid -> HLS master playlist with three streams (450, 850, 1200 kbps),
 *      relative paths "450/&lt;pid&gt;.m3u8"; the streams themselves are not served (the player
 *      stand-in plays registered media).
 * GET  /data/pandabarrage  itemid, page, prepage -> {"status":"4000","data":{"total":N,"content":
 *      [{pid, author, message, relative_time (ms), dateline, agree}]}}
 * POST /khd2/page/jctj/index.json -> {"data":[recommend]};  GET /khd2/page/hdtg/index.json ->
 *      {"data":[promotions]}
 * </pre>
 */
class MediaEndpoints {

    private static final String PAGE = "http://www.video-site.example/video/";
    static final String IMAGE = "http://img.video-app.example/video/";
    private static final String HLS = "http://hls.video-cdn.example/asp/hls/main.m3u8?pid=";
    private static JsonObject seed;

    static void register(StandInServer server) {
        server.route("/video/getVideoListByMulti", MediaEndpoints::videoByGuid);
        server.route("/NewVideo/getVideoListByAlbumIdNew", MediaEndpoints::videoSet);
        server.route("/api/getHttpVideoInfo.do", MediaEndpoints::vdn);
        // The address the VDN config (HomeEndpoints) hands out in place of the one above.
        server.route("/api/v2/getHttpVideoInfo.do", MediaEndpoints::vdn);
        server.route("/asp/hls/main.m3u8", MediaEndpoints::master);
        server.route("/data/pandabarrage", MediaEndpoints::barrage);
        server.route("/khd2/page/jctj/index.json", call -> list("recommend"));
        server.route("/khd2/page/hdtg/index.json", call -> list("promotions"));
    }

    private static StandInServer.Reply videoByGuid(StandInServer.Call call) throws Exception {
        String guid = call.param("guid", "");
        JsonObject data = new JsonObject();
        JsonObject v = video(guid);
        if (v != null) {
            JsonObject video = vidEntry(guid, v);
            video.addProperty("focus_date", v.get("focus_date").getAsString());
            video.addProperty("album_id", v.has("album") ? v.get("album").getAsString() : "");
            data.add("video", video);
            JsonObject column = new JsonObject();
            if (v.has("album")) {
                JsonObject album = seed().getAsJsonObject("albums").getAsJsonObject(v.get("album").getAsString());
                column.addProperty("name", album.get("title").getAsString());
                JsonArray list = new JsonArray();
                for (String g : page(album.getAsJsonArray("videos"), call)) {
                    list.add(vidEntry(g, video(g)));
                }
                data.addProperty("total", album.getAsJsonArray("videos").size());
                data.add("list", list);
            }
            data.add("column", column);
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return StandInServer.Reply.json(reply.toString());
    }

    private static StandInServer.Reply videoSet(StandInServer.Call call) throws Exception {
        JsonElement album = seed().getAsJsonObject("albums").get(call.param("id", ""));
        JsonArray list = new JsonArray();
        JsonObject data = new JsonObject();
        data.addProperty("total", 0);
        if (album != null) {
            JsonArray guids = album.getAsJsonObject().getAsJsonArray("videos");
            for (String g : page(guids, call)) {
                JsonObject v = video(g);
                JsonObject e = new JsonObject();
                e.addProperty("guid", g);
                e.addProperty("video_id", v.get("id").getAsString());
                e.addProperty("video_title", v.get("title").getAsString());
                e.addProperty("show_title", v.get("title").getAsString());
                e.addProperty("video_image", IMAGE + g + ".jpg");
                e.addProperty("video_url", PAGE + g + ".shtml");
                e.addProperty("video_length", v.get("length").getAsString());
                e.addProperty("video_brief", v.get("brief").getAsString());
                e.addProperty("pubdate", v.get("focus_date").getAsString());
                list.add(e);
            }
            data.addProperty("total", guids.size());
        }
        data.add("list", list);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return StandInServer.Reply.json(reply.toString());
    }

    private static StandInServer.Reply vdn(StandInServer.Call call) throws Exception {
        String pid = call.param("pid", "");
        String vc = md5(call.param("tsp", "") + call.param("vn", "") + call.param("uid", "")).toUpperCase();
        JsonObject v = video(pid);
        // The on-demand items of the mobile-live grid stream from the live stand-in; the grid asks
        // without the uid that its vc is made with, so their vc is not checked.
        boolean grid = LiveEndpoints.vods().contains(pid);
        JsonObject reply = new JsonObject();
        reply.addProperty("ack", grid || vc.equals(call.param("vc", "")) ? "yes" : "no");
        reply.addProperty("status", "001");
        reply.addProperty("title", v == null ? "" : v.get("title").getAsString());
        reply.addProperty("hls_url", v == null ? "" : grid ? LiveEndpoints.VOD + pid + "/index.m3u8" : HLS + pid);
        reply.addProperty("client_sid", "sid-" + pid);
        reply.addProperty("video_protect", "");
        reply.addProperty("is_invalid_copyright", "0");
        reply.addProperty("play_channel", "Panda");
        JsonObject video = new JsonObject();
        video.addProperty("totalLength", v == null ? "0" : String.valueOf(seconds(v.get("length").getAsString())));
        video.add("chapters", new JsonArray());
        reply.add("video", video);
        JsonObject cdn = new JsonObject();
        cdn.addProperty("cdn_code", "VOD-CDN-1");
        cdn.addProperty("cdn_name", "stand-in cdn");
        reply.add("cdn_info", cdn);
        reply.add("hls_cdn_info", cdn);
        JsonObject lc = new JsonObject();
        lc.addProperty("ip", "127.0.0.1");
        lc.addProperty("isp_code", "1");
        lc.addProperty("city_code", "510100");
        lc.addProperty("provice_code", "510000");
        lc.addProperty("country_code", "CN");
        reply.add("lc", lc);
        return StandInServer.Reply.json(reply.toString());
    }

    private static StandInServer.Reply master(StandInServer.Call call) {
        String pid = call.param("pid", "");
        String text = "#EXTM3U\n"
                + "#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=870400\n850/" + pid + ".m3u8\n"
                + "#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=460800\n450/" + pid + ".m3u8\n"
                + "#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=1228800\n1200/" + pid + ".m3u8\n";
        return new StandInServer.Reply(200, "application/vnd.apple.mpegurl", text.getBytes(StandardCharsets.UTF_8));
    }

    private static StandInServer.Reply barrage(StandInServer.Call call) throws Exception {
        String itemId = call.param("itemid", "");
        JsonElement all = seed().getAsJsonObject("barrage").get(itemId);
        JsonArray items = all == null ? new JsonArray() : all.getAsJsonArray();
        int size = Math.max(1, call.intParam("prepage", 100));
        int from = (Math.max(1, call.intParam("page", 1)) - 1) * size;
        JsonArray content = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + size); i++) {
            JsonObject d = items.get(i).getAsJsonObject();
            JsonObject c = new JsonObject();
            c.addProperty("pid", itemId + "-d" + (i + 1));
            c.addProperty("author", d.get("author").getAsString());
            c.addProperty("message", d.get("message").getAsString());
            c.addProperty("relative_time", d.get("relative_time").getAsString());
            c.addProperty("dateline", "1700000000");
            c.addProperty("agree", 0);
            content.add(c);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", items.size());
        data.add("content", content);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "4000");
        reply.addProperty("msg", "ok");
        reply.add("data", data);
        return StandInServer.Reply.json(reply.toString());
    }

    private static StandInServer.Reply list(String name) throws Exception {
        JsonObject reply = new JsonObject();
        reply.add("data", seed().getAsJsonArray(name));
        return StandInServer.Reply.json(reply.toString());
    }

    /** A video as the by-guid list shows it. */
    private static JsonObject vidEntry(String guid, JsonObject v) {
        JsonObject e = new JsonObject();
        e.addProperty("guid", guid);
        e.addProperty("id", v.get("id").getAsString());
        e.addProperty("title", v.get("title").getAsString());
        e.addProperty("url", PAGE + guid + ".shtml");
        e.addProperty("image", IMAGE + guid + ".jpg");
        e.addProperty("length", v.get("length").getAsString());
        e.addProperty("brief", v.get("brief").getAsString());
        e.addProperty("num", 1);
        return e;
    }

    /** The guids of page p (from 1) of size n. */
    private static List<String> page(JsonArray guids, StandInServer.Call call) {
        int size = Math.max(1, call.intParam("n", 20));
        int from = (Math.max(1, call.intParam("p", 1)) - 1) * size;
        List<String> page = new ArrayList<>();
        for (int i = from; i < Math.min(guids.size(), from + size); i++) {
            page.add(guids.get(i).getAsString());
        }
        return page;
    }

    static JsonObject video(String guid) throws Exception {
        JsonElement v = seed().getAsJsonObject("videos").get(guid);
        return v == null ? null : v.getAsJsonObject();
    }

    private static int seconds(String length) {
        int seconds = 0;
        for (String part : length.split(":")) {
            seconds = seconds * 60 + Integer.parseInt(part);
        }
        return seconds;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static synchronized JsonObject seed() throws Exception {
        if (seed == null) {
            seed = JsonParser.parseString(StandInServer.data("media/videos.json")).getAsJsonObject();
        }
        return seed;
    }
}
