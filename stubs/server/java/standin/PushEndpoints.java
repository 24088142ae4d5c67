package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Endpoints of the push handling: the push token upload.
 */
public class PushEndpoints {

    /** The last push token uploaded per device ("imei", else "mac_addr"), as "push_way:token". */
    public static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    static void register(StandInServer server) {
        server.route("/xmservice_2.10/initService", call -> {
            String token = call.param("push_device_token", "");
            if (token.isEmpty()) {
                return StandInServer.Reply.json("{\"status\":\"4001\",\"code\":\"1\",\"msg\":\"no token\"}");
            }
            TOKENS.put(call.param("imei", call.param("mac_addr", "")), call.param("push_way", "") + ":" + token);
            return StandInServer.Reply.json("{\"status\":\"4000\",\"code\":\"0\",\"msg\":\"success\"}");
        });
    }
}
