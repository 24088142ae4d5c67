package standin;

/**
 * Endpoints of the home screens.
 */
class HomeEndpoints {

    static void register(StandInServer server) {
    }
}
