// Part of the backend stand-in: the paths of member login, sign-up, passwords and the web-login capture (ApiEndpoints.authToken: public/api/m/passport..., api/member/...).
package standin;

final class AccountEndpoints {

    static void register(StandInServer server) {
        Store store = server.store;
    }
}
