// Part of the backend stand-in: the paths of the merchant goods, orders and shop home (UrlConfig.currentAppUrl, api/mapp/...: {code:"0000", msg, data}).
package standin;

import static standin.StandInServer.Api.MAPP;
import static standin.StandInServer.Api.RAW;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

final class GoodsEndpoints {
    static void register(StandInServer server) {
        Store store = server.store;

        // shop home (its shop: MerchantEndpoints' PATH_ACCOUNT_INFO): the day's and month's counters, the version, the income page
        server.secured(MAPP, "api/mapp/get/add/num", r -> {
            String today = day("yyyy-MM-dd", System.currentTimeMillis() / 1000), month = today.substring(0, 7);
            List<Map<String, Object>> orders = orders(store, r), todays = new ArrayList<>();
            int monthDone = 0;
            for (Map<String, Object> o : orders) {
                String created = day("yyyy-MM-dd", Long.parseLong(Store.text(o.get("created_time"))));
                if (created.equals(today)) todays.add(o);
                if (created.startsWith(month) && "已完成".equals(o.get("status"))) monthDone++;
            }
            HashSet<Object> members = new HashSet<>();
            for (Map<String, Object> o : todays) members.add(o.get("user_id"));
            return Map.of("today_member", String.valueOf(members.size()), "today_order", String.valueOf(todays.size()),
                    "month_order", String.valueOf(monthDone));
        });
        server.secured(MAPP, "api/mapp/get/app/androidVersion", r -> {
            Map<String, Object> v = store.first("versions", "appId", "3");
            return Map.of("version_code", v.get("appVersionId"), "version_name", v.get("versionName"),
                    "force_update", v.get("upgradeType"), "link", server.url() + "download/" + v.get("file"));
        });
        server.secured(RAW, "api/mapp/get/management/incomeHtml", r -> {
            double income = 0;
            for (Map<String, Object> o : orders(store, r)) {
                if (!"待付款".equals(o.get("status")) && !"已取消".equals(o.get("status"))) income += Double.parseDouble(Store.text(o.get("payment")));
            }
            String html = String.format("<html><body><h3>%s 收入</h3><p>¥%.2f</p></body></html>", store.first("shops", "shop_id", MerchantEndpoints.shop(r)).get("shop_name"), income);
            return new StandInServer.Bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });

        // goods: list by status, title, sort and page; status change; edit; barcode
        server.secured(MAPP, "api/mapp/get/item/list", r -> {
            String title = r.param("item_title", ""), sort = r.param("r_sort", "list_time");
            List<Map<String, Object>> rows = store.filter("items", i -> MerchantEndpoints.shop(r).equals(i.get("shop_id"))
                    && i.get("approve_status").equals(r.param("status", "onsale")) && Store.text(i.get("title")).contains(title));
            rows.sort(Comparator.comparingDouble((Map<String, Object> i) -> Double.parseDouble(Store.text(i.get(sort)))).reversed());
            return Map.of("list", Store.page(rows, r.number("page_no", 1), r.number("page_size", 10)));
        });
        server.secured(MAPP, "api/mapp/get/item/status", r -> {
            Map<String, Object> item = item(store, r, "item_id", r.param("item_id"));
            if ("tosale".equals(r.param("type")) && !"approved".equals(item.get("audit_status"))) {
                throw new StandInServer.Failure("5001", "商品未通过审核");
            }
            item.put("approve_status", "tosale".equals(r.param("type")) ? "onsale" : "instock");
            item.put("list_time", String.valueOf(System.currentTimeMillis() / 1000));
            return item;
        });
        server.secured(MAPP, "api/mapp/get/item/info", r -> Map.of("item", item(store, r, "item_id", r.param("item_id"))));
        server.secured(MAPP, "api/mapp/get/item/edit", r -> {
            Map<String, Object> item = item(store, r, "item_id", r.param("item_id"));
            JsonObject edit = r.json.getAsJsonObject("item");
            item.put("price", edit.get("price").getAsString());
            for (JsonElement e : edit.getAsJsonArray("sku")) {
                for (Object s : (List<?>) item.get("sku")) {
                    @SuppressWarnings("unchecked") Map<String, Object> sku = (Map<String, Object>) s;
                    if (!sku.get("sku_id").equals(e.getAsJsonObject().get("sku_id").getAsString())) continue;
                    sku.put("price", e.getAsJsonObject().get("price").getAsString());
                    sku.put("store", e.getAsJsonObject().get("store").getAsString());
                }
            }
            int total = 0;
            for (Object s : (List<?>) item.get("sku")) total += Integer.parseInt(Store.text(((Map<?, ?>) s).get("store")));
            item.put("store", String.valueOf(total));
            item.put("modified_time", String.valueOf(System.currentTimeMillis() / 1000));
            return item;
        });
        server.secured(MAPP, "api/mapp/get/item/barcodeCheck", r -> Map.of("item_id", item(store, r, "barcode", r.param("barcode")).get("item_id")));
        server.secured(MAPP, "api/mapp/get/item/barcode", r -> item(store, r, "barcode", r.param("barcode")));

        // orders (list, cancel: MerchantEndpoints): the tabs' counts; pick-up and coupon checks
        server.secured(MAPP, "api/mapp/get/order/listNum", r -> MerchantEndpoints.counts(orders(store, r)));
        server.secured(MAPP, "api/mapp/get/order/zitiCheck", r -> {
            Map<String, Object> order = order(store, r, "ziti_code", r.param("ziti_code", "?"));
            if (!"待发货".equals(order.get("status"))) throw new StandInServer.Failure("5004", "该提货码已使用");
            order.put("status", "已完成");
            return order;
        });
        server.secured(MAPP, "api/mapp/update/promotion/coupon/", r -> {
            Map<String, Object> coupon = store.first("coupons", "coupon_bn", r.tail(), "shop_id", MerchantEndpoints.shop(r));
            if (coupon == null) throw new StandInServer.Failure("5005", "无效的券码");
            if (!"0".equals(coupon.get("status"))) throw new StandInServer.Failure("5006", "该券已核销");
            coupon.put("status", "1");
            coupon.put("duihuan_time", String.valueOf(System.currentTimeMillis() / 1000));
            return coupon;
        });

        // messages: mall notices (reading one marks it read), community and system messages by type
        server.secured(MAPP, "api/mapp/get/notice/list", r -> Map.of("list", store.table("notices")));
        server.secured(MAPP, "api/mapp/get/notice/detail", r -> {
            Map<String, Object> notice = store.first("notices", "notice_id", r.param("notice_id", "?"));
            if (notice == null) throw new StandInServer.Failure("404", "通知不存在");
            notice.put("read_status", "true");
            return notice;
        });
        server.secured(MAPP, "api/mapp/get/notice/shequList", r ->
                Map.of("list", Store.page(store.where("shequ_messages", "type", r.param("type")), r.number("page_no", 1), 10)));

        // logout: the OAuth reply {code:"4000000"} for a destroyed token
        server.secured(RAW, "api/oauth2/m/destroy_token", r -> {
            store.revokeToken(r.token);
            return new StandInServer.Bytes("application/json; charset=utf-8",
                    StandInServer.GSON.toJson(Map.of("code", "4000000", "msg", "退出成功")).getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The merchant's orders, newest first. */
    private static List<Map<String, Object>> orders(Store store, StandInServer.Request r) {
        List<Map<String, Object>> rows = store.where("orders", "shop_id", MerchantEndpoints.shop(r));
        rows.sort(Comparator.comparingLong((Map<String, Object> o) -> Long.parseLong(Store.text(o.get("created_time")))).reversed());
        return rows;
    }

    private static Map<String, Object> order(Store store, StandInServer.Request r, String field, String value) {
        Map<String, Object> order = store.first("orders", field, value, "shop_id", MerchantEndpoints.shop(r));
        if (order == null) throw new StandInServer.Failure("5404", "订单不存在");
        return order;
    }

    private static Map<String, Object> item(Store store, StandInServer.Request r, String field, String value) {
        Map<String, Object> item = store.first("items", field, value == null ? "?" : value, "shop_id", MerchantEndpoints.shop(r));
        if (item == null) throw new StandInServer.Failure("5404", "商品不存在");
        return item;
    }

    private static String day(String pattern, long seconds) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }
}
