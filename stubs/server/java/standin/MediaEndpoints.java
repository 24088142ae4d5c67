package standin;

/**
 * Endpoints of the media screens.
 */
class MediaEndpoints {

    static void register(StandInServer server) {
    }
}
