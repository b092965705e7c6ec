// Part of the backend stand-in: the paths of the mall: goods lists, detail, favourites, ratings, cart, categories, mine (ApiEndpoints.authToken: public/api/m/..., api/member/...).
package standin;

import static standin.StandInServer.Api.MEMBER;
import static standin.StandInServer.Api.RAW;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class MallEndpoints {

    static void register(StandInServer server) {
        Store store = server.store;

        // the member item service: RequestUtils' JSON posts, "service" picks the job, replies {code:"0000", msg, data}
        server.open(RAW, "api/member/item", r -> {
            Map<String, Object> user = store.userOfToken(r.param("token"));
            String itemId = r.param("item_id", r.param("sku_id", "?"));
            switch (r.param("service", "")) {
                case "item.List": {
                    String[] order = r.param("orderBy", "").split(" ");
                    List<Map<String, Object>> rows = goods(store, r, "b", "spec_index", "prop_index");
                    if (!order[0].isEmpty()) sort(rows, order[0], order.length > 1);
                    List<Map<String, Object>> items = new ArrayList<>();
                    for (Map<String, Object> i : Store.page(rows, r.number("page_no", 1), r.number("page_size", 10))) {
                        Map<String, Object> row = new LinkedHashMap<>(i);
                        row.put("fav_status", user != null && store.first("mall_favourites", "user_id", text(user, "userId"), "item_id", text(i, "item_id")) != null);
                        items.add(row);
                    }
                    return vip("成功", Map.of("items", items));
                }
                case "item.Collect": {
                    if (user == null) throw StandInServer.unauthorized(StandInServer.Api.MAPP);
                    Map<String, Object> item = item(store, itemId);
                    boolean add = "1".equals(r.param("is_collect"));
                    Map<String, Object> fav = store.first("mall_favourites", "user_id", text(user, "userId"), "item_id", itemId);
                    if (add && fav == null) {
                        store.insert("mall_favourites", "gnotify_id", new LinkedHashMap<>(Map.of("user_id", text(user, "userId"),
                                "item_id", itemId, "objectType", r.param("objectType", ""))));
                    } else if (!add && fav != null) {
                        store.delete("mall_favourites", "gnotify_id", text(fav, "gnotify_id"));
                    }
                    if (add == (fav == null)) add(item, "fav_count", add ? 1 : -1);
                    return vip(add ? "收藏成功" : "已取消收藏", Map.of("item_id", itemId, "fav_count", item.get("fav_count")));
                }
                case "item.AdvancedFilter": {
                    List<Map<String, Object>> brands = new ArrayList<>();
                    for (Map<String, Object> b : store.where("mall_brands", "cat_id", r.param("cat_id"))) {
                        brands.add(Map.of("brand_id", b.get("brand_id"), "brand_name", b.get("brand_name")));
                    }
                    return vip("成功", Map.of("brand", brands, "spec_props", store.where("mall_props", "cat_id", r.param("cat_id"), "kind", "spec"),
                            "props", store.where("mall_props", "cat_id", r.param("cat_id"), "kind", "nature")));
                }
                case "item.Detail": {
                    Map<String, Object> item = new LinkedHashMap<>(item(store, itemId));
                    item.putIfAbsent("spec_desc", new ArrayList<>());
                    item.putIfAbsent("sku", new ArrayList<>());
                    return vip("成功", Map.of("item", item));
                }
                case "item.Rate": {
                    List<Map<String, Object>> rates = store.where("mall_rates", "item_id", item(store, itemId).get("item_id").toString());
                    sort(rates, "created_time", true);
                    return vip("成功", Map.of("rate_count", String.valueOf(rates.size()),
                            "trade_rates", Store.page(rates, r.number("page_no", 1), r.number("page_size", 10))));
                }
                case "item.AddCart": {
                    item(store, itemId);
                    int quantity = r.number("quantity", 0);
                    if (quantity < 1) throw new StandInServer.Failure("5001", "请选择购买数量");
                    String userId = user == null ? "" : text(user, "userId");
                    Map<String, Object> line = store.first("mall_carts", "user_id", userId, "sku_id", itemId, "obj_type", r.param("obj_type"));
                    if (line == null) {
                        line = store.insert("mall_carts", "cart_id", new LinkedHashMap<>(Map.of("user_id", userId, "sku_id", itemId,
                                "obj_type", r.param("obj_type", "item"), "quantity", "0")));
                    }
                    add(line, "quantity", quantity);
                    return vip("加入购物车成功", line);
                }
                default:
                    throw new StandInServer.Failure("404", "no such service: " + r.param("service"));
            }
        });

        // the mall's goods lists: shop, category, brand, type, delivery, promotion, keyword, price and props; sort and page
        server.open(MEMBER, "public/index.php/api/m/item/list", r -> {
            List<Map<String, Object>> rows = goods(store, r, "brand_id", "spec_index", "prop_index");
            String sort = r.param("sort", "");
            if (!sort.isEmpty()) sort(rows, new String[] {"sold_quantity", "list_time", "price", "price"}[Integer.parseInt(sort) - 1], !"3".equals(sort));
            int page = r.number("page_index", 1), limit = r.number("page_limit", 10);
            boolean recommend = page == 1 && rows.isEmpty();
            if (recommend) {
                rows = store.where("mall_items", "shop_id", r.param("shop_id"));
                sort(rows, "sold_quantity", true);
            }
            return Map.of("list", Store.page(rows, recommend ? 1 : page, limit), "recommend", recommend ? "1" : "0");
        });
        server.open(MEMBER, "public/api/m/item/categoryPromotion", r ->
                Map.of("is_promotion", store.table("mall_promotions"), "category", store.table("mall_categories")));
        server.open(MEMBER, "public/api/m/category/list", r -> Map.of("list", store.table("mall_categories")));
        server.open(MEMBER, "public/api/m/category/brandProps", r -> {
            Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
            for (Map<String, Object> b : store.where("mall_brands", "cat_id", r.param("cat_id", "?"))) {
                Map<String, Object> group = groups.computeIfAbsent(text(b, "initials"), k -> new LinkedHashMap<>(Map.of("initials", k, "list", new ArrayList<>())));
                @SuppressWarnings("unchecked") List<Object> list = (List<Object>) group.get("list");
                list.add(b);
            }
            return Map.of("brand_list", new ArrayList<>(groups.values()), "nature_list", store.where("mall_props", "cat_id", r.param("cat_id", "?"), "kind", "nature"),
                    "spec_list", store.where("mall_props", "cat_id", r.param("cat_id", "?"), "kind", "spec"));
        });

        // favourites: the member's collected goods, and removing some
        server.secured(MEMBER, "public/api/m/item/collectList", r -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> fav : store.where("mall_favourites", "user_id", r.userId())) {
                Map<String, Object> item = store.first("mall_items", "item_id", text(fav, "item_id"));
                if (item == null) continue;
                Map<String, Object> row = new LinkedHashMap<>(item);
                row.put("gnotify_id", fav.get("gnotify_id"));
                row.put("goods_name", item.get("title"));
                row.put("goods_price", item.get("price"));
                items.add(row);
            }
            return Map.of("count", String.valueOf(items.size()), "items", Store.page(items, r.number("page_index", 1), r.number("page_limit", 10)));
        });
        server.secured(MEMBER, "public/api/m/item/collectDel", r -> {
            List<String> ids = Arrays.asList(r.param("item_ids", "").split(","));
            for (Map<String, Object> fav : store.filter("mall_favourites", f -> r.userId().equals(text(f, "user_id")) && ids.contains(text(f, "item_id")))) {
                store.delete("mall_favourites", "gnotify_id", text(fav, "gnotify_id"));
                Map<String, Object> item = store.first("mall_items", "item_id", text(fav, "item_id"));
                if (item != null) add(item, "fav_count", -1);
            }
            return Map.of("item_ids", r.param("item_ids", ""));
        });

        // the member centre: profile, shop, order counts by status, micro-shop state, unread messages
        server.secured(MEMBER, "public/api/m/personal/index", r -> {
            Map<String, Object> trade = new LinkedHashMap<>();
            for (String status : new String[] {"WAIT_BUYER_PAY", "WAIT_SELLER_SEND_GOODS", "WAIT_BUYER_CONFIRM_GOODS", "NOT_RATE", "AFTERSALES"}) {
                trade.put(status, Map.of("num", store.where("mall_trades", "user_id", r.userId(), "status", status).size()));
            }
            Map<String, Object> pshop = store.first("pshops", "user_id", r.userId());
            Map<String, Object> data = new LinkedHashMap<>();
            Map<String, Object> member = new LinkedHashMap<>(), shop = store.first("shops", "shop_id", r.param("shop_id", "?"));
            for (String field : new String[] {"name", "photo", "has_child"}) member.put(field, r.user.get(field));
            data.put("member", member);
            data.put("shop", shop);
            data.put("server_tel", shop == null ? "" : shop.get("server_tel"));
            data.put("trade", trade);
            data.put("pshop", pshop == null ? Map.of("is_open", "0", "no_permisson", 0) : pshop);
            data.put("new_message", store.where("messages", "userId", r.userId(), "read", "0").size());
            return data;
        });

        // feedback: the types, and saving one
        server.secured(MEMBER, "public/api/m/personal/getFeedbackType", r -> store.table("feedback_types"));
        server.secured(MEMBER, "public/api/m/personal/saveFeedback", r -> {
            if (store.first("feedback_types", "feedback_type", r.param("feedback_type", "?")) == null) throw new StandInServer.Failure("17000002", "请选择反馈类型");
            if (r.param("question", "").trim().length() < 10) throw new StandInServer.Failure("17000002", "反馈内容至少10个字");
            return store.insert("feedbacks", "feedback_id", new LinkedHashMap<>(Map.of("user_id", r.userId(), "question", r.param("question"),
                    "feedback_type", r.param("feedback_type"), "created_time", String.valueOf(System.currentTimeMillis() / 1000))));
        });
    }

    /** The goods matching the request's filters; the brand and props fields are named as the caller sends them. */
    private static List<Map<String, Object>> goods(Store store, StandInServer.Request r, String brand, String... props) {
        List<String> wanted = new ArrayList<>();
        for (String p : props) for (String v : r.param(p, "").split(",")) if (!v.isEmpty()) wanted.add(v);
        Predicate<Map<String, Object>> match = i -> in(i, "shop_id", r.param("shop_id")) && in(i, "cat_id", r.param("cat_id"))
                && in(i, "brand_id", r.param(brand)) && in(i, "item_type", r.param("item_type")) && in(i, "delivery_type", r.param("delivery_type"))
                && in(i, "promotion_tag", r.param("promotion_tag")) && text(i, "title").contains(r.param("keyword", ""))
                && number(i, "price") >= Double.parseDouble(r.param("min_price", "0"))
                && number(i, "price") <= Double.parseDouble(r.param("max_price", "1e12"))
                && ((List<?>) i.getOrDefault("props", List.of())).containsAll(wanted);
        return store.filter("mall_items", match);
    }

    /** The record's field is one of the comma-separated values (none given: any). */
    private static boolean in(Map<String, Object> record, String field, String values) {
        return values == null || values.replace(",", "").isEmpty() || Arrays.asList(values.split(",")).contains(text(record, field));
    }

    private static void sort(List<Map<String, Object>> rows, String field, boolean descending) {
        Comparator<Map<String, Object>> by = Comparator.comparingDouble(i -> number(i, field));
        rows.sort(descending ? by.reversed() : by);
    }

    private static Map<String, Object> item(Store store, String itemId) {
        Map<String, Object> item = store.first("mall_items", "item_id", itemId);
        if (item == null) throw new StandInServer.Failure("5404", "商品不存在");
        return item;
    }

    private static String text(Map<?, ?> record, String field) {
        Object value = record.get(field);
        return value == null ? "" : String.valueOf(value);
    }

    private static double number(Map<?, ?> record, String field) {
        String value = text(record, field);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    /** Adds to a whole-number field kept as text. */
    private static void add(Map<String, Object> record, String field, int delta) {
        record.put(field, String.valueOf((long) number(record, field) + delta));
    }

    private static StandInServer.Bytes vip(String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", "0000");
        reply.put("msg", msg);
        reply.put("data", data);
        return new StandInServer.Bytes("application/json; charset=utf-8", StandInServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }
}
