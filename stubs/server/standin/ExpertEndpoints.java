// Part of the backend stand-in: the paths of expert questions and answers, and topics (ApiEndpoints.baseUrl).
package standin;

final class ExpertEndpoints {

    static void register(StandInServer server) {
        Store store = server.store;
    }
}
