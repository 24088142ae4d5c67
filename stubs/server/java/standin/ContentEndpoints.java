/*
 * Answers the content screens from JSON read through StandInServer.data, reading it again on every
 * request and keeping no state between calls. Routes filter or page that JSON, with pages counted
 * from 1, and wrap the result: search hits inside a JSONP call, albums or broadcasts in a
 * status/data envelope, an album's pictures with URLs derived from its logo, and one article
 * looked up by detailId.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Endpoints of the content screens: search (hot words, video and image-text results), photo
 * albums, broadcasts and single articles.
 */
class ContentEndpoints {

    static void register(StandInServer server) {
        server.route("/xmservice_2.10/hotWords", call -> StandInServer.Reply.json(StandInServer.data("content/hotwords.json")));
        // JSONP search: the hits of one object type ("video" or "web") whose title holds the text, one page of num.
        server.route("/service/panda.php", call -> {
            JsonArray all = json("content/search.json").getAsJsonObject().getAsJsonArray(call.param("objtype", "video"));
            String text = call.param("text", "").trim().toLowerCase();
            JsonArray hits = new JsonArray();
            for (JsonElement item : all) {
                if (!text.isEmpty() && item.getAsJsonObject().get("TITLE").getAsString().toLowerCase().contains(text)) {
                    hits.add(item);
                }
            }
            int num = call.intParam("num", 10);
            JsonObject result = new JsonObject();
            result.addProperty("TOTALCOUNT", hits.size());
            result.addProperty("TOTALPAGE", (hits.size() + num - 1) / num);
            JsonObject reply = new JsonObject();
            reply.addProperty("MESSAGE", "SUCCESS");
            reply.add("RESULT", result);
            reply.add("HITS", page(hits, call.intParam("page", 1), num));
            return StandInServer.Reply.json(call.param("jsonp_callback", "callback") + "(" + reply + ");");
        });
        // One list for two screens: type 1 is the photo albums (data.data), type 2 the broadcasts (data.list).
        server.route("/xmservice_2.10/photoList", call -> {
            boolean albums = "1".equals(call.param("type", "1"));
            JsonArray all = json(albums ? "content/albums.json" : "content/broadcasts.json").getAsJsonArray();
            JsonObject data = new JsonObject();
            data.addProperty("total", all.size());
            data.add(albums ? "data" : "list", page(all, call.intParam("page", 1), call.intParam("pageSize", 10)));
            return StandInServer.Reply.json(status("4000", data));
        });
        // An album's detail: its pictures numbered 1..photo_album_count.
        server.route("/Article/contentinfo", call -> {
            for (JsonElement item : json("content/albums.json").getAsJsonArray()) {
                JsonObject album = item.getAsJsonObject();
                if (album.get("photo_album_id").getAsString().equals(call.param("id", ""))) {
                    String title = album.get("photo_album_title").getAsString();
                    String logo = album.get("photo_album_logo").getAsString();
                    JsonArray photos = new JsonArray();
                    for (int i = 1; i <= album.get("photo_album_count").getAsInt(); i++) {
                        JsonObject photo = new JsonObject();
                        photo.addProperty("num", String.valueOf(i));
                        photo.addProperty("photo_name", title + " " + i);
                        photo.addProperty("photo_brief", album.get("photo_album_brief").getAsString());
                        photo.addProperty("photo_url", logo.replace(".jpg", "-" + i + ".jpg"));
                        photos.add(photo);
                    }
                    JsonObject detail = new JsonObject();
                    detail.addProperty("title", title);
                    detail.addProperty("url", album.get("photo_album_url").getAsString());
                    detail.addProperty("logo", logo);
                    detail.add("photo_album_list", photos);
                    return StandInServer.Reply.json(detail);
                }
            }
            return new StandInServer.Reply(404, "text/plain", new byte[0]);
        });
        server.route("/xmservice_2.10/articleDetailSingle", call -> {
            JsonElement content = json("content/articles.json").getAsJsonObject().get(call.param("detailId", ""));
            if (content == null) {
                return StandInServer.Reply.json(status("4001", null));
            }
            JsonObject data = new JsonObject();
            data.add("content", content);
            return StandInServer.Reply.json(status("4000", data));
        });
    }

    static JsonElement json(String name) throws java.io.IOException {
        return JsonParser.parseString(StandInServer.data(name));
    }

    /** Items of one page, pages counted from 1. */
    static JsonArray page(JsonArray all, int page, int size) {
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(all.size(), page * size); i++) {
            items.add(all.get(i));
        }
        return items;
    }

    static JsonObject status(String status, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.add("data", data);
        return reply;
    }
}
