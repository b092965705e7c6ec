// Part of the backend stand-in: the paths of the community: posts, votes, activities, publishing (ApiEndpoints.baseUrl).
package standin;

final class CommunityEndpoints {

    static void register(StandInServer server) {
        Store store = server.store;
    }
}
