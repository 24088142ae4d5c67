package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Endpoints of the home screens, answered from data/home.
 * - POST /xmservice_2.10/homeConfig/v201: {status "4000", data:{image (the floating image:
 *   id, title, url, fullImage, type, stype), iscoment:{status, list}}}.
 * - POST /xmservice_2.10/findFloor/v201 type ("home", "fragment" or "livechina"): the floor
 *   page {status "4000", data:{cards, clickMore}} of that tab.
 * - GET  /khd2/app201/config/vdn/index.json: {data:{list:[{type "video"|"live", url}]}}.
 * - POST /xmservice_2.10/sjsm: the newest version {status "4000", data:{android:[{versionsNum,
 *   versionsUrl, des, YesTxt, noTxt, mandatory, image}]}}; versionsNum 2 is newer than the
 *   app's versionCode 1.
 * - GET  /app/ipanda-1.1.0.apk: that version's APK, a placeholder package (a zip with one text entry).
 */
class HomeEndpoints {

    static void register(StandInServer server) {
        server.route("/xmservice_2.10/homeConfig/v201", call -> StandInServer.Reply.json(StandInServer.data("home/config.json")));
        server.route("/xmservice_2.10/findFloor/v201",
                call -> StandInServer.Reply.json(StandInServer.data("home/floor_" + call.param("type", "home") + ".json")));
        server.route("/khd2/app201/config/vdn/index.json", call -> StandInServer.Reply.json(StandInServer.data("home/vdn.json")));
        server.route("/xmservice_2.10/sjsm", call -> StandInServer.Reply.json(StandInServer.data("home/version.json")));
        server.route("/app/ipanda-1.1.0.apk", call -> {
            ByteArrayOutputStream apk = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(apk)) {
                zip.putNextEntry(new ZipEntry("README.txt"));
                zip.write("stand-in package of version 1.1.0".getBytes(StandardCharsets.UTF_8));
            }
            return new StandInServer.Reply(200, "application/vnd.android.package-archive", apk.toByteArray());
        });
    }
}
