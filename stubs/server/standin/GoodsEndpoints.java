// Part of the backend stand-in: the paths of the merchant goods, orders and shop home (UrlConfig.currentAppUrl, api/mapp/...: {code:"0000", msg, data}).
package standin;

final class GoodsEndpoints {

    static void register(StandInServer server) {
        Store store = server.store;
    }
}
