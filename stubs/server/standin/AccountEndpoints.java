// Part of the backend stand-in: the paths of member login, sign-up, passwords and the web-login capture (ApiEndpoints.authToken: public/api/m/passport..., api/member/...).
package standin;

import static standin.StandInServer.Api.MAPP;
import static standin.StandInServer.Api.MEMBER;
import static standin.StandInServer.Api.RAW;
import static standin.Store.text;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class AccountEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StandInServer server) {
        Store store = server.store;

        // SMS login: the code sent is the one login accepts; an unknown phone may go on to sign up
        server.open(MEMBER, "public/api/m/passport/smsVcode", r -> {
            sendCode(store, r.param("mobile"), "login");
            return null;
        });
        // Either way the code is used up. A phone with no member gets type register, not an error,
        // and one fresh signups row replaces any older row for that phone; register refuses to run
        // without that row.
        server.open(MEMBER, "public/api/m/passport/login", r -> {
            String mobile = r.param("mobile");
            takeCode(store, mobile, "login", r.param("sms_vcode"));
            Map<String, Object> user = member(store, mobile);
            if (user != null) return session(store, user);
            store.table("signups").removeIf(s -> mobile.equals(s.get("mobile")));
            store.insert("signups", null, record("mobile", mobile));
            return record("type", "register");
        });
        // sign-up: regions, the service shops of a region, and the account with the chosen shop
        server.open(MEMBER, "public/api/m/passport/getRegion", r ->
                record("list", store.where("regions", "parent_id", r.param("parent_id", "0"))));
        server.open(MEMBER, "public/api/m/passport/getShops", r -> {
            String region = r.param("region_name", "");
            List<Map<String, Object>> shops = store.where("shops", "region_name", region);
            boolean match = !region.isEmpty() && !shops.isEmpty();
            Map<String, Object> data = record("area", region, "is_match", String.valueOf(match));
            data.put("list", Store.page(match ? shops : store.table("shops"), r.number("page_no", 1), 10));
            return data;
        });
        server.open(MEMBER, "public/api/m/passport/register", r -> {
            String mobile = r.param("mobile", "-");
            Map<String, Object> signup = store.first("signups", "mobile", mobile);
            if (signup == null) throw new StandInServer.Failure("17000010", "请先验证手机号");
            Map<String, Object> data = session(store, newMember(store, mobile, "", r.param("select_shop_id"), r.param("area")));
            store.table("signups").remove(signup);
            return data;
        });
        server.ownToken(MEMBER, "public/api/m/passport/login_refresh/", r -> {
            String refresh = r.param("refresh_token", "-");
            Map<String, Object> token = store.first("tokens", "token", refresh, "kind", "refresh");
            if (token == null) throw new StandInServer.Failure("17000007", "登录已过期");
            store.revokeToken(refresh);
            return session(store, store.first("users", "userId", text(token.get("userId"))));
        });
        server.open(RAW, "api/member/entrance.html", r -> {
            if (store.userOfToken(r.param("token")) == null) throw StandInServer.unauthorized(MEMBER);
            return page("<p>会员中心</p>");
        });

        // the member passport service: password login, SMS codes, forgotten password, native sign-up
        server.open(MAPP, "api/member/passport", r -> {
            String service = r.param("service", "");
            switch (service) {
                case "passport.Login": {
                    Map<String, Object> user = member(store, r.param("user_name"));
                    if (user == null || r.param("password", "").isEmpty() || !r.param("password").equals(user.get("password"))) {
                        throw new StandInServer.Failure("1001", "用户名或密码错误");
                    }
                    Map<String, Object> data = session(store, user);
                    data.put("token", data.get("access_token"));
                    return data;
                }
                case "passport.SendVcode": {
                    String type = r.param("type", "");
                    boolean known = member(store, r.param("uname")) != null;
                    if ("forgot".equals(type) && !known) throw new StandInServer.Failure("1002", "该手机号未注册");
                    if ("signup".equals(type) && known) throw new StandInServer.Failure("1003", "该手机号已注册");
                    sendCode(store, r.param("uname"), type);
                    return null;
                }
                case "passport.FindPwdOne": {
                    String mobile = r.param("username");
                    takeCode(store, mobile, "forgot", r.param("vcode"));
                    Map<String, Object> key = record("user_id", text(member(store, mobile).get("userId")), "mobile", mobile);
                    key.put("key", UUID.randomUUID().toString().replace("-", ""));
                    store.insert("password_keys", null, key);
                    return key;
                }
                case "passport.FindPwdTwo": {
                    Map<String, Object> key = store.first("password_keys", "user_id", r.param("user_id", "-"), "key", r.param("key", "-"));
                    String password = r.param("password", "");
                    if (key == null || !key.get("mobile").equals(r.param("account"))) throw new StandInServer.Failure("1004", "链接已失效");
                    if (password.isEmpty() || !password.equals(r.param("confirmpwd"))) throw new StandInServer.Failure("1005", "两次输入的密码不一致");
                    store.table("password_keys").remove(key);
                    store.first("users", "userId", text(key.get("user_id"))).put("password", password);
                    return record("user_id", key.get("user_id"));
                }
                case "passport.FirstProcess": {
                    String mobile = r.param("account");
                    if (r.param("password", "").isEmpty()) throw new StandInServer.Failure("1006", "请输入密码");
                    takeCode(store, mobile, "signup", r.param("vcode"));
                    return record("user_id", newMember(store, mobile, r.param("password"), null, "").get("userId"));
                }
                default:
                    throw new StandInServer.Failure("1000", "未知服务: " + service);
            }
        });

        // web sign-up: the page's form posts back here and the page then goes on to the shop centre
        server.open(RAW, "wap/passport-signup.html", r -> {
            StringBuilder form = new StringBuilder("<form method=\"post\" action=\"passport-signup.html\">"
                    + "<input name=\"mobile\"><input name=\"password\" type=\"password\"><select name=\"shop_id\">");
            for (Map<String, Object> shop : store.table("shops")) {
                form.append("<option value=\"").append(shop.get("shop_id")).append("\">").append(shop.get("shop_name")).append("</option>");
            }
            form.append("</select><button>注册</button></form>");
            if (!"POST".equals(r.method)) return page(form.toString());
            String mobile = r.param("mobile", "");
            if (!mobile.matches("1\\d{10}") || member(store, mobile) != null || r.param("password", "").isEmpty()) {
                return page("<p>手机号已注册或填写有误</p>" + form);
            }
            Map<String, Object> user = newMember(store, mobile, r.param("password"), r.param("shop_id"), "");
            return page("<meta http-equiv=\"refresh\" content=\"0;url=" + server.url() + "wap/shopcenter.html?shop_id="
                    + user.get("shop_id") + "\">");
        });

        // the community token of a member the app logged in (LoginTokenManager), answered as it is
        server.open(RAW, "cig-bin/token", r -> {
            // Only the userId parameter is read here, and no login token is checked. Each call
            // issues a new access token for that user and sends back the raw JSON, not the usual
            // reply wrapper.
            Map<String, Object> user = store.first("users", "userId", r.param("userId", "-"));
            if (user == null) throw new StandInServer.Failure("fail", "no such user");
            Map<String, Object> vo = record("userId", user.get("userId"), "name", user.get("name"), "photo", user.get("photo"));
            vo.put("level", or(user.get("level"), "1"));
            vo.put("banToPost", or(user.get("ban_to_post"), "0"));
            vo.put("communityPointBalance", or(user.get("community_point_balance"), "0"));
            vo.put("communityPoint", or(user.get("community_point"), "0"));
            Map<String, Object> info = record("access_token", store.issueToken(text(user.get("userId"))), "userVo", vo);
            return new StandInServer.Bytes("application/json; charset=utf-8",
                    StandInServer.GSON.toJson(info).getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The member with this phone, or null (an empty phone finds no one). */
    private static Map<String, Object> member(Store store, String phone) {
        return phone == null || phone.isEmpty() ? null : store.first("users", "phone", phone);
    }

    /** Sends a 6-digit code for the phone and purpose, one a minute. */
    private static void sendCode(Store store, String mobile, String type) {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new StandInServer.Failure("17000001", "手机号码格式不正确");
        Map<String, Object> last = store.first("sms_codes", "mobile", mobile, "type", type);
        long now = System.currentTimeMillis();
        if (last != null && now - Long.parseLong(text(last.get("time"))) < 60_000) {
            throw new StandInServer.Failure("17000003", "1分钟后可再次发送");
        }
        store.table("sms_codes").remove(last);
        // In this stub no message is sent to the phone. The code and its send time go only into
        // sms_codes, where takeCode matches and removes it. Another request for the same phone and
        // type within 60,000 ms is refused.
        Map<String, Object> code = record("mobile", mobile, "type", type, "code", String.format("%06d", RANDOM.nextInt(1_000_000)));
        code.put("time", String.valueOf(now));
        store.insert("sms_codes", null, code);
    }

    /** Uses up the code sent to the phone for this purpose; any other code is refused. */
    private static void takeCode(Store store, String mobile, String type, String code) {
        Map<String, Object> sent = mobile == null || mobile.isEmpty() ? null : store.first("sms_codes", "mobile", mobile, "type", type);
        if (sent == null || !sent.get("code").equals(code)) throw new StandInServer.Failure("17000002", "短信验证码错误");
        store.table("sms_codes").remove(sent);
    }

    private static Map<String, Object> newMember(Store store, String mobile, String password, String shopId, String area) {
        if (member(store, mobile) != null) throw new StandInServer.Failure("17000004", "该手机号已注册");
        if (shopId != null && store.first("shops", "shop_id", shopId) == null) throw new StandInServer.Failure("17000005", "门店不存在");
        // The display name masks the middle digits, for example 13812345678 becomes 138****5678.
        Map<String, Object> user = record("name", mobile.substring(0, 3) + "****" + mobile.substring(7), "phone", mobile,
                "password", password);
        user.put("photo", "");
        user.put("level", "1");
        user.put("shop_id", shopId == null ? "" : shopId);
        user.put("area", area == null ? "" : area);
        return store.insert("users", "userId", user);
    }

    /** A login: a new access token and refresh token, with the member's profile (LoginItemBean). */
    private static Map<String, Object> session(Store store, Map<String, Object> user) {
        // Each login issues two new tokens and marks the first as the refresh token. No earlier
        // token is revoked here; only login_refresh revokes the refresh token it is given.
        String userId = text(user.get("userId")), refresh = store.issueToken(userId);
        store.first("tokens", "token", refresh).put("kind", "refresh");
        Map<String, Object> data = record("type", "login", "access_token", store.issueToken(userId), "refresh_token", refresh);
        Map<String, Object> info = record("user_id", userId, "shop_id", user.get("shop_id"), "area", user.get("area"));
        info.put("community_point_balance", or(user.get("community_point_balance"), "0"));
        info.put("is_expert", or(user.get("is_expert"), "0"));
        info.put("photo", user.get("photo"));
        data.put("code", user.get("code"));
        data.put("user_info", info);
        return data;
    }

    private static Object or(Object value, Object fallback) {
        return value == null || "".equals(value) ? fallback : value;
    }

    private static Map<String, Object> record(Object... keysAndValues) {
        Map<String, Object> record = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) record.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return record;
    }

    private static StandInServer.Bytes page(String body) {
        return new StandInServer.Bytes("text/html; charset=utf-8",
                ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
