package standin;

/**
 * The endpoints the app calls, by path, with the state they keep.
 */
public class Endpoints {

    static void register(StandInServer server) {
        // The player SDK's licence server: every request is refused.
        server.route("/sdk/api/auth", call -> StandInServer.Reply.json("{\"code\":1010,\"msg\":\"refused\"}"));
        HomeEndpoints.register(server);
        AccountEndpoints.register(server);
        CommentEndpoints.register(server);
        FansEndpoints.register(server);
        LiveEndpoints.register(server);
        MediaEndpoints.register(server);
        ContentEndpoints.register(server);
        PushEndpoints.register(server);
    }
}
