// Part of the backend stand-in: the paths of the merchant app (UrlConfig.currentAppUrl, api/mapp/...: {code:"0000", msg, data}).
package standin;

import static standin.StandInServer.Api.MAPP;
import static standin.StandInServer.Api.RAW;

import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.utils.RequestUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.StandInServer.Failure;
import standin.StandInServer.Request;

/**
 * Tables: orders (status as text, lines under "order", shipping under "logi" and "tracker"), cancel_reasons,
 * dlycorps, shop_members, banks, bank_cards, shop_accounts, withdrawals, settlements, aftersales, rates,
 * coupons (duihuan_time in epoch seconds, set when redeemed). Every list is of the logged-in merchant's shop.
 */
final class MerchantEndpoints {
    /** The order list's "s" codes and the status each stands for (7: self-pickup orders not yet handed over). */
    private static final String[] S = {"", "待付款", "待发货", "待收货", "已完成", "已取消", "已关闭", "待发货"};
    /** The statuses of the count badges "0".."3" (indexOf: "待发货" is "0" or "1"). */
    private static final List<String> BADGES = List.of("待发货", "待发货", "待收货", "待付款");
    private static final List<String> PAID = List.of("待发货", "待收货", "已完成"), OPEN = List.of("0", "1", "2");

    static void register(StandInServer server) {
        Store store = server.store;
        server.open(RAW, UrlConfig.PATH_AUTHORIZE, r -> {
            List<Map<String, Object>> users = store.filter("users", u -> r.param("login_account", "").equals(u.get("login_account")));
            if (!RequestUtils.hashKeyPrimary.equals(r.param("client_id")) || !RequestUtils.hashKeySecondary.equals(r.param("client_secret"))) {
                throw new Failure("4000", "invalid_client");
            }
            if (users.isEmpty() || !String.valueOf(users.get(0).get("password")).equals(r.param("login_password"))) {
                throw new Failure("4001", "账号或密码错误");
            }
            String userId = Store.text(users.get(0).get("userId")), refresh = UUID.randomUUID().toString().replace("-", "");
            store.table("refresh_tokens").add(map("token", refresh, "userId", userId));
            return new StandInServer.Bytes("application/json; charset=utf-8", StandInServer.GSON.toJson(map("access_token",
                    store.issueToken(userId), "refresh_token", refresh, "expires_in", "7200")).getBytes(StandardCharsets.UTF_8));
        });
        server.secured(MAPP, UrlConfig.PATH_ACCOUNT_INFO, r -> store.first("shops", "shop_id", shop(r)));

        // orders
        server.secured(MAPP, UrlConfig.PATH_ORDER_LIST, r -> {
            List<String> states = new ArrayList<>();
            for (String s : r.param("s", "").split(",")) if (!s.trim().isEmpty()) states.add(S[Integer.parseInt(s.trim())]);
            List<Map<String, Object>> rows = store.where("orders", "shop_id", shop(r), "user_id", r.param("user_id"), "tid", r.param("tid"),
                    "receiver_mobile", r.param("receiver_mobile"), "dlytmpl_id", r.param("dlytmpl_id"));
            rows.removeIf(o -> !states.isEmpty() && !states.contains(o.get("status")));
            return map("list", page(newest(rows, "created_time"), r));
        });
        server.secured(MAPP, UrlConfig.PATH_ORDER_LIST_NUM_BY_MEMBER,
                r -> counts(store.where("orders", "shop_id", shop(r), "user_id", need(r, "user_id"))));
        server.secured(MAPP, UrlConfig.PATH_ORDER_DETAIL, r -> {
            Map<String, Object> order = order(store, r), trade = new LinkedHashMap<>(order);
            trade.put("orders", order.get("order"));
            return map("shop_id", order.get("shop_id"), "trade", trade, "logi", order.get("logi"));
        });
        server.secured(MAPP, UrlConfig.PATH_ORDER_CANCEL_REASON, r -> store.table("cancel_reasons"));
        server.secured(MAPP, UrlConfig.PATH_ORDER_CANCEL_2, r -> {
            Map<String, Object> order = order(store, r);
            if (store.first("cancel_reasons", "cancel_reason", need(r, "cancel_reason")) == null) throw new Failure("1002", "取消原因不存在");
            return change(order, "待付款", "已取消", "cancel_reason", r.param("cancel_reason"));
        });
        server.secured(MAPP, UrlConfig.PATH_GO_DELIVERY, r -> {
            String type = Store.text(order(store, r).get("dly_type"));
            return map("dtyList", type == null || type.isEmpty() ? null : map("dly_type", type), "dlycorp", store.table("dlycorps"));
        });
        server.secured(MAPP, UrlConfig.PATH_DO_DELIVERY, r -> {
            Map<String, Object> order = order(store, r);
            Map<String, Object> logi = "express".equals(order.get("dly_type")) ? logi(store, r)
                    : map("delivery_name", need(r, "delivery_name"), "delivery_mobile", need(r, "delivery_mobile"));
            List<Object> tracker = new ArrayList<>();
            tracker.add(map("AcceptTime", now(), "AcceptStation", logi.get("logi_no") == null
                    ? "商家已安排配送，配送员" + logi.get("delivery_name") + " " + logi.get("delivery_mobile") : "商家已发货，运单号" + logi.get("logi_no")));
            return change(order, "待发货", "待收货", "logi", logi, "tracker", tracker, "consign_time", String.valueOf(System.currentTimeMillis() / 1000));
        });
        server.secured(MAPP, UrlConfig.PATH_EDIT_DELIVERY, r -> {
            Map<String, Object> order = order(store, r), logi = logi(store, r);
            if (!(order.get("logi") instanceof Map) || ((Map<?, ?>) order.get("logi")).get("logi_no") == null) throw new Failure("1003", "该订单没有快递信息");
            change(order, "待收货", "待收货", "logi", logi);
            @SuppressWarnings("unchecked") List<Object> tracker = (List<Object>) order.get("tracker");
            tracker.add(map("AcceptTime", now(), "AcceptStation", "商家修改物流为" + logi.get("logi_name") + "，运单号" + logi.get("logi_no")));
            return null;
        });
        server.secured(MAPP, UrlConfig.PATH_DELIVERY_INFO, r -> {
            Map<String, Object> order = order(store, r);
            return order.get("logi") == null ? null : map("info", order.get("logi"), "tracker", order.get("tracker"));
        });
        server.secured(MAPP, UrlConfig.PATH_RATE_LIST, r -> list(page(store.where("rates", "tid", Store.text(order(store, r).get("tid"))), r)));

        // members
        server.secured(MAPP, UrlConfig.PATH_MEMBER_LIST, r -> list(page(newest(store.filter("shop_members", m -> shop(r).equals(m.get("shop_id"))
                && String.valueOf(m.get("mobile")).contains(r.param("mobile", ""))), "regtime"), r)));
        server.secured(MAPP, UrlConfig.PATH_MEMBER_DETAIL, r -> {
            List<Map<String, Object>> found = store.where("shop_members", "shop_id", shop(r), "user_id", need(r, "user_id"));
            if (found.isEmpty()) throw new Failure("1001", "会员不存在");
            return found;
        });

        // money: revenue, settlement, bank cards, withdrawals
        server.secured(MAPP, UrlConfig.PATH_WITHDRAW_EXPENSE, r -> {
            Map<String, Object> account = account(store, r);
            return map("total_expense", account.get("total_expense"), "left_expense", account.get("left_expense"),
                    "freeze_expense", sum(store.where("withdrawals", "shop_id", shop(r), "status", "process"), "money"),
                    "total_withdraw_expense", sum(store.where("withdrawals", "shop_id", shop(r), "status", "accept"), "money"));
        });
        server.secured(MAPP, UrlConfig.PATH_SETTLEMENT_LIST, r -> {
            List<Map<String, Object>> rows = store.where("settlements", "shop_id", shop(r), "status", "待结算");
            Map<String, Object> data = list(newest(rows, "created_time"));
            data.put("total_payment", sum(rows, "payment"));
            return data;
        });
        server.secured(MAPP, UrlConfig.PATH_BANK_SUPPORT_LIST, r -> map("list", store.table("banks")));
        server.secured(MAPP, UrlConfig.PATH_BANK_CARD_LIST, r -> list(store.where("bank_cards", "shop_id", shop(r))));
        server.secured(MAPP, UrlConfig.PATH_ADD_BANK_CARD, r -> {
            Map<String, Object> bank = store.first("banks", "bank_id", need(r, "bank_id"));
            String type = need(r, "account_type");
            if (bank == null) throw new Failure("1002", "不支持该银行");
            if (!type.equals("personal") && !type.equals("company")) throw new Failure("1002", "账户类型错误");
            if (store.first("bank_cards", "shop_id", shop(r), "account_no", need(r, "account_no")) != null) throw new Failure("1003", "该银行卡已绑定");
            return store.insert("bank_cards", "account_id", map("shop_id", shop(r), "bank_id", bank.get("bank_id"), "bank_name", bank.get("bank_name"),
                    "bank_ico", bank.get("bank_ico"), "account_no", r.param("account_no"), "account_name", need(r, "account_name"), "account_type", type));
        });
        server.secured(MAPP, UrlConfig.PATH_DO_WITHDRAW, r -> {
            Map<String, Object> card = store.first("bank_cards", "shop_id", shop(r), "account_id", need(r, "account_id")), account = account(store, r);
            if (card == null) throw new Failure("1002", "银行卡不存在");
            BigDecimal money, left = new BigDecimal(Store.text(account.get("left_expense")));
            try {
                money = new BigDecimal(need(r, "money")).setScale(2, RoundingMode.HALF_UP);
            } catch (NumberFormatException e) {
                throw new Failure("1002", "提现金额不正确");
            }
            if (money.signum() <= 0 || money.compareTo(left) > 0) throw new Failure("1003", "提现金额超过可提现余额");
            account.put("left_expense", left.subtract(money).toPlainString());
            return store.insert("withdrawals", "withdraw_id", map("shop_id", shop(r), "account_id", card.get("account_id"), "money", money.toPlainString(),
                    "bank_account", card.get("account_no"), "create_time", String.valueOf(System.currentTimeMillis() / 1000), "status", "process", "status_name", "审核中"));
        });
        server.secured(MAPP, UrlConfig.PATH_WITHDRAW_RECORD_LIST, r -> {
            List<Map<String, Object>> rows = store.where("withdrawals", "shop_id", shop(r), "status", r.param("status"));
            rows.removeIf(w -> !within(r, w.get("create_time")));
            return list(page(newest(rows, "create_time"), r));
        });
        server.secured(MAPP, UrlConfig.PATH_COUPON_LIST, r -> list(page(newest(store.filter("coupons", c -> shop(r).equals(c.get("shop_id"))
                && c.get("duihuan_time") != null && !"".equals(c.get("duihuan_time"))), "duihuan_time"), r)));

        // distribution: orders brought by a distributor (distribution_user_id), by date and the distributor's phone
        server.secured(MAPP, UrlConfig.PATH_ORDER_NUM_LIST, r -> {
            List<Map<String, Object>> rows = distributed(store, r, false), out = new ArrayList<>();
            for (Map<String, Object> o : page(rows, r)) {
                out.add(map("tid", o.get("tid"), "created_time", o.get("created_time"), "payment", o.get("payment"), "status_name", o.get("status")));
            }
            return out.isEmpty() ? null : map("list", out, "order_num", String.valueOf(rows.size()));
        });
        server.secured(MAPP, UrlConfig.PATH_SALES_NUM_LIST, r -> {
            Map<Object, Map<String, Object>> items = new LinkedHashMap<>();
            for (Map<String, Object> o : distributed(store, r, true)) {
                for (Object line : (List<?>) o.get("order")) {
                    Map<?, ?> l = (Map<?, ?>) line;
                    Map<String, Object> item = items.computeIfAbsent(l.get("item_id"), k -> map("item_id", k, "pic_path", l.get("pic_path"), "title", l.get("title"), "sales_num", "0"));
                    item.put("sales_num", String.valueOf(Integer.parseInt(Store.text(item.get("sales_num"))) + Integer.parseInt(Store.text(l.get("num")))));
                }
            }
            List<Map<String, Object>> rows = page(new ArrayList<>(items.values()), r);
            return rows.isEmpty() ? null : map("list", rows);
        });
        server.secured(MAPP, UrlConfig.PATH_EXPENSE_LIST, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> o : distributed(store, r, true)) {
                rows.add(map("expense", o.get("distribution_expense"), "pshop_name", o.get("pshop_name"), "tid", o.get("tid")));
            }
            List<Map<String, Object>> shown = page(rows, r);
            return shown.isEmpty() ? null : map("list", shown, "total_expense", sum(rows, "expense"));
        });
        server.open(RAW, UrlConfig.PATH_STATIC_ITEM_INFO, r -> {
            Map<String, Object> item = store.first("items", "item_id", need(r, "item_id"));
            if (item == null) throw new Failure("404", "商品不存在");
            return new StandInServer.Bytes("text/html; charset=utf-8", ("<html><body><h3>" + item.get("title") + "</h3><p>¥"
                    + item.get("price") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        });

        // after-sales: aftersales_type holds the text the app shows, the requests name it by code
        server.secured(MAPP, UrlConfig.PATH_AFTERSALES_LIST, r -> {
            List<Map<String, Object>> rows = page(store.where("aftersales", "shop_id", shop(r), "aftersales_type", type(r.param("aftersales_type", ""))), r);
            return map("list", rows.isEmpty() ? null : map("list", rows));
        });
        server.secured(MAPP, UrlConfig.PATH_AFTERSALES_COUNT, r -> {
            List<Map<String, Object>> open = store.filter("aftersales", a -> shop(r).equals(a.get("shop_id")) && OPEN.contains(a.get("progress")));
            return map("total_count", String.valueOf(open.size()), "only_refundscount", count(open, "只退款"), "refund_goodscount", count(open, "退货退款"));
        });
        server.secured(MAPP, UrlConfig.PATH_AFTERSALES_DETAIL, r -> List.of(aftersale(store, r)));
        server.secured(MAPP, UrlConfig.PATH_AFTERSALES_AGREE, r -> {
            Map<String, Object> sale = aftersale(store, r);
            if (!type(need(r, "aftersales_type")).equals(sale.get("aftersales_type"))) throw new Failure("1002", "售后类型不符");
            // a return of goods is agreed first, then refunded once the goods are back
            sale.put("progress", "退货退款".equals(sale.get("aftersales_type")) && "0".equals(sale.get("progress")) ? "1" : "4");
            return null;
        });
        server.secured(MAPP, UrlConfig.PATH_AFTERSALES_DEAL, r -> {
            Map<String, Object> sale = aftersale(store, r);
            sale.put("shop_explanation", need(r, "shop_explanation"));
            sale.put("progress", "6");
            return null;
        });
    }

    /** The order counts of the status tabs' badges: "0" pick-ups to hand over, "1" other orders to ship, "2" to receive, "3" unpaid. */
    static List<Map<String, Object>> counts(List<Map<String, Object>> orders) {
        int[] counts = new int[4];
        for (Map<String, Object> o : orders) {
            int badge = BADGES.indexOf(o.get("status"));
            if (badge == 0 && !"0".equals(o.get("dlytmpl_id"))) badge = 1;
            if (badge >= 0) counts[badge]++;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < counts.length; i++) out.add(map("status", String.valueOf(i), "tradeNum", String.valueOf(counts[i])));
        return out;
    }

    static String shop(Request r) {
        return Store.text(r.user.get("shop_id"));
    }

    static String need(Request r, String name) {
        String value = r.param(name);
        if (value == null || value.isEmpty()) throw new Failure("1000", "参数 " + name + " 必填.");
        return value;
    }

    static Map<String, Object> order(Store store, Request r) {
        Map<String, Object> order = store.first("orders", "shop_id", shop(r), "tid", need(r, "tid"));
        if (order == null) throw new Failure("1001", "订单不存在");
        return order;
    }

    /** Moves the order from status "from" to "to", setting the given fields; refuses an order in another status. */
    static Object change(Map<String, Object> order, String from, String to, Object... fields) {
        if (!from.equals(order.get("status"))) throw new Failure("1003", "订单状态为" + order.get("status") + "，不能操作");
        order.putAll(map(fields));
        order.put("status", to);
        return null;
    }

    private static Map<String, Object> logi(Store store, Request r) {
        Map<String, Object> corp = store.first("dlycorps", "corp_code", need(r, "corp_code"));
        if (corp == null) throw new Failure("1002", "物流公司不存在");
        return map("corp_code", corp.get("corp_code"), "logi_name", corp.get("corp_name"), "logi_no", need(r, "logi_no"));
    }

    private static Map<String, Object> account(Store store, Request r) {
        Map<String, Object> account = store.first("shop_accounts", "shop_id", shop(r));
        if (account == null) account = store.insert("shop_accounts", null, map("shop_id", shop(r), "total_expense", "0.00", "left_expense", "0.00"));
        return account;
    }

    private static Map<String, Object> aftersale(Store store, Request r) {
        Map<String, Object> sale = store.first("aftersales", "shop_id", shop(r), "aftersales_bn", need(r, "aftersales_bn"));
        if (sale == null) throw new Failure("1001", "售后单不存在");
        return sale;
    }

    private static String type(String code) {
        switch (code) {
            case "": return "";
            case "ONLY_REFUND": return "只退款";
            case "REFUND_GOODS": return "退货退款";
            default: throw new Failure("1002", "售后类型错误");
        }
    }

    private static String count(List<Map<String, Object>> rows, String type) {
        return String.valueOf(rows.stream().filter(a -> type.equals(a.get("aftersales_type"))).count());
    }

    /** The shop's distributed orders in the request's date range whose distributor's phone holds "mobile"; paid ones only when asked. */
    private static List<Map<String, Object>> distributed(Store store, Request r, boolean paid) {
        return newest(store.filter("orders", o -> shop(r).equals(o.get("shop_id")) && o.get("distribution_user_id") != null
                && within(r, o.get("created_time")) && String.valueOf(o.get("distribution_mobile")).contains(r.param("mobile", ""))
                && (!paid || PAID.contains(o.get("status")))), "created_time");
    }

    /** Whether the epoch seconds fall in start_time..end_time (yyyy/MM/dd, both days included; a missing end is open). */
    private static boolean within(Request r, Object seconds) {
        long time = Long.parseLong(Store.text(seconds)) * 1000;
        return time >= day(r.param("start_time"), 0) && time < day(r.param("end_time"), 1);
    }

    private static long day(String text, int plus) {
        if (text == null || text.isEmpty()) return plus == 0 ? Long.MIN_VALUE : Long.MAX_VALUE;
        try {
            return new SimpleDateFormat("yyyy/MM/dd").parse(text).getTime() + plus * 86400000L;
        } catch (ParseException e) {
            throw new Failure("1002", "时间格式错误");
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String sum(List<Map<String, Object>> rows, String field) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> row : rows) total = total.add(new BigDecimal(Store.text(row.get(field))));
        return total.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Page page_no of page_size rows; all rows when page_no is empty. */
    private static <T> List<T> page(List<T> rows, Request r) {
        return r.param("page_no", "").isEmpty() ? rows : Store.page(rows, r.number("page_no", 1), r.number("page_size", 10));
    }

    private static List<Map<String, Object>> newest(List<Map<String, Object>> rows, String field) {
        rows.sort((a, b) -> Store.text(b.get(field)).compareTo(Store.text(a.get(field))));
        return rows;
    }

    /** {list: rows}, the list null when there are none (the screens show their "no data" branch then). */
    private static Map<String, Object> list(List<?> rows) {
        return map("list", rows.isEmpty() ? null : rows);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}
