package standin;

/**
 * Endpoints of the account screens.
 */
class AccountEndpoints {

    static void register(StandInServer server) {
    }
}
