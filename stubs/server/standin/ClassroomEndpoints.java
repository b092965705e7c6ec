// Part of the backend stand-in: the paths of classroom, knowledge, sign-up and topic (ApiEndpoints.baseUrl).
package standin;

final class ClassroomEndpoints {

    static void register(StandInServer server) {
        Store store = server.store;
    }
}
