package standin;

/**
 * Endpoints of the content screens.
 */
class ContentEndpoints {

    static void register(StandInServer server) {
    }
}
