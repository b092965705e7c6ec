// Part of the backend stand-in: the paths of the merchant app (UrlConfig.currentAppUrl, api/mapp/...: {code:"0000", msg, data}).
package standin;

final class MerchantEndpoints {

    static void register(StandInServer server) {
        Store store = server.store;
    }
}
