package standin;

/**
 * Endpoints of the comment screens.
 */
class CommentEndpoints {

    static void register(StandInServer server) {
    }
}
