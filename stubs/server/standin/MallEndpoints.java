// Part of the backend stand-in: the paths of the mall: goods lists, detail, favourites, ratings, cart, categories, mine (ApiEndpoints.authToken: public/api/m/..., api/member/...).
package standin;

final class MallEndpoints {

    static void register(StandInServer server) {
        Store store = server.store;
    }
}
