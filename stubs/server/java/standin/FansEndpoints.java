package standin;

/**
 * Endpoints of the fans screens.
 */
class FansEndpoints {

    static void register(StandInServer server) {
    }
}
