// Part of the backend stand-in: the paths of personal space and personal centre (AppConstants.currentHost: android/..., app/data/...;
// ApiEndpoints.baseUrl and authToken: messages, my activities, questions, topics, profile, favourites, micro-shop; scrmUrl: browse records).
package standin;

import static standin.CommunityEndpoints.find;
import static standin.CommunityEndpoints.me;
import static standin.CommunityEndpoints.newest;
import static standin.CommunityEndpoints.rec;
import static standin.StandInServer.Api.LEGACY;
import static standin.StandInServer.Api.MEMBER;
import static standin.Store.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class PersonalEndpoints {
    private static final int PAGE = 10;

    static void register(StandInServer server) {
        Store store = server.store;

        // personal space: the member's header (counts, medals, whether the viewer follows) with the list of the chosen tab
        server.open(LEGACY, "android/post_v2_2/getMeBasicSpace", r -> {
            Map<String, Object> u = find(store, "users", "userId", r.param("userId"));
            String id = text(u.get("userId")), me = r.userId(), type = r.param("type", "0");
            List<Object> medals = medals(store, id);
            Map<String, Object> s = rec("userId", id, "name", u.get("name"), "photo", u.get("photo"), "level", or(u.get("level"), "1"),
                    "communityPoint", or(u.get("community_point"), "0"), "communityPointBalance", or(u.get("community_point_balance"), "0"),
                    "banToPost", or(u.get("ban_to_post"), "0"), "platformId", u.get("platform_id"), "shop_url", u.get("shop_url"),
                    "followCount", store.where("follows", "userId", id).size(), "fansCount", store.where("follows", "followId", id).size(),
                    "isAttention", me != null && store.first("follows", "followId", id, "userId", me) != null,
                    "medalList", medals, "medalCount", medals.size());
            if ("1".equals(type)) s.put("activitys", Store.slice(activities(store, id, true), 0, PAGE));
            else s.put("basicPosts", rows(store, "2".equals(type) ? followed(store, id) : posts(store, id, r.param("seachType", "1")), 0, me));
            return s;
        });
        // the tab lists, PAGE rows from currentCount: posts by filter, activities, posts of the followed members
        server.open(LEGACY, "android/post_v2_2/getMeBasicPostByPostType", r -> rec("basicPosts", rows(store,
                posts(store, user(store, r), r.param("seachType", "1")), r.number("currentCount", 0), r.userId())));
        server.open(LEGACY, "android/post_v2_2/myActivity", r -> rec("activitys",
                Store.slice(activities(store, user(store, r), true), r.number("currentCount", 0), PAGE)));
        server.open(LEGACY, "android/post_v2_2/getMeFollowsActivity", r -> rec("basicPosts",
                rows(store, followed(store, user(store, r)), r.number("currentCount", 0), r.userId())));
        // followed members (userType 1) or fans (0) of a member, with whether the viewer follows each
        server.open(LEGACY, "android/memberfollow_v2_2/getFollowMesOrMeFollows", r -> {
            String id = user(store, r), me = r.userId();
            boolean mine = "1".equals(r.param("userType"));
            List<Object> users = new ArrayList<>();
            for (Map<String, Object> f : Store.slice(store.where("follows", mine ? "userId" : "followId", id), r.number("currentCount", 0), PAGE)) {
                Map<String, Object> u = store.first("users", "userId", text(f.get(mine ? "followId" : "userId")));
                if (u == null) continue;
                String uid = text(u.get("userId"));
                users.add(rec("userId", uid, "name", u.get("name"), "photo", u.get("photo"), "level", or(u.get("level"), "1"),
                        "fansCount", store.where("follows", "followId", uid).size(), "followCount", store.where("follows", "userId", uid).size(),
                        "medalCount", store.where("user_medals", "userId", uid).size(), "mendianId", or(u.get("shop_id"), "0"),
                        "isAttention", me != null && store.first("follows", "followId", uid, "userId", me) != null));
            }
            return rec("users", users);
        });
        // like and favourite a post (the older API's names for them), report one (once per member)
        server.open(LEGACY, "android/post_v2_2/cancelPostLike", r -> CommunityEndpoints.toggle(store, "post_likes", "postId",
                text(find(store, "posts", "postId", r.param("postId")).get("postId")), me(store, r), "true".equals(r.param("isLikeRate")), null));
        server.open(LEGACY, "android/post_v2_2/cancelPostFavorite", r -> CommunityEndpoints.toggle(store, "post_favorites", "postId",
                text(find(store, "posts", "postId", r.param("postId")).get("postId")), me(store, r), "true".equals(r.param("isFavorite")), "favorite"));
        server.open(LEGACY, "android/post_v2_2/reportPost", r -> {
            String uid = text(me(store, r).get("userId")), post = text(find(store, "posts", "postId", r.param("postId")).get("postId"));
            String comment = r.param("commentId", "0"), type = r.param("reportType", "");
            if (!type.matches("[0-5]")) throw new StandInServer.Failure("4001", "请选择举报类型");
            if (store.first("reports", "userId", uid, "postId", post, "commentId", comment) != null) return "sepeatReport";
            store.insert("reports", "reportId", rec("userId", uid, "postId", post, "commentId", comment, "repObjectId", r.param("repObjectId"),
                    "postType", r.param("postType"), "reportType", type, "reportText", r.param("reportText", "")));
            return "success";
        });
        // medals, a member's medals, the level rules, a month's check-in days
        server.open(LEGACY, "app/data/common/medals", r -> store.table("medals"));
        server.open(LEGACY, "app/data/user/loadUserMedalList", r -> medals(store, user(store, r)));
        server.open(LEGACY, "app/data/common/integrals", r -> store.table("level_rules"));
        server.open(LEGACY, "android/data/post_v2_2/getMemberCheckin", r -> {
            String uid = text(me(store, r).get("userId")), month = r.param("monthDate", "");
            if (!month.matches("\\d{6}")) throw new StandInServer.Failure("4001", "月份格式不正确");
            List<Object> days = new ArrayList<>();
            for (Map<String, Object> c : store.where("checkins", "userId", uid)) if (text(c.get("date")).startsWith(month)) days.add(c.get("date"));
            return days;
        });
        // browse records: what the member opened
        server.open(MEMBER, "api/v1/browse", r -> store.insert("browse_records", "browseId", rec("userId", r.userId(),
                "activy_type", r.param("activy_type"), "record", r.param("record"), "operating_system", r.param("operating_system"), "terminal", r.param("terminal"))));

        // personal centre: the member's messages (newest first, read once listed), activities, questions or answers, topics
        server.open(MEMBER, "app/system/personalMessages", r -> {
            List<Map<String, Object>> rows = store.where("messages", "userId", text(me(store, r).get("userId")));
            rows.sort(Comparator.comparing((Map<String, Object> m) -> text(m.get("createTime"))).reversed());
            rows.forEach(m -> m.put("read", "1"));
            return rows;
        });
        server.open(MEMBER, "activity/getMyActivity", r -> Store.page(activities(store, text(me(store, r).get("userId")), false),
                r.number("pageNum", 1), r.number("pageSize", PAGE)));
        server.open(MEMBER, "question/getMyAskQuestion", r -> {
            String uid = text(me(store, r).get("userId"));
            Predicate<Map<String, Object>> mine = "2".equals(r.param("askType")) ? q -> !store.where("expert_answers", "askId", text(q.get("askId")),
                    "answerPublisherId", uid, "answerStatus", "1").isEmpty() : q -> uid.equals(text(q.get("publisherId")));
            return rec("questionList", ExpertEndpoints.summaries(store, Store.page(ExpertEndpoints.questions(store, mine),
                    r.number("pageNum", 1), r.number("pageSize", PAGE))));
        });
        server.open(MEMBER, "gambitHomePage/getMyGambitList", r -> {
            String uid = text(me(store, r).get("userId"));
            return rec("myGambitList", Store.page(store.filter("gambits", g -> !store.where("posts", "publisherId", uid,
                    "gambitId", text(g.get("gambitId"))).isEmpty()), r.number("pageNum", 1), r.number("pageSize", 20)));
        });
        // profile and babies: read, save (a new photo comes as the file "photo"), delete a baby
        server.secured(MEMBER, "public/api/m/personal/getInfo", r -> info(store, r.user));
        server.secured(MEMBER, "public/api/m/personal/saveInfo", r -> {
            String uid = r.userId(), name = r.param("name", "").trim();
            if (name.isEmpty()) throw new StandInServer.Failure("17000001", "昵称不能为空");
            r.user.put("name", name);
            r.user.put("has_child", r.param("has_child", text(r.user.get("has_child"))));
            if (r.files.containsKey("photo")) r.user.put("photo", server.url() + "community/picture/"
                    + store.insert("pictures", "pictureId", rec("bytes", r.files.get("photo"))).get("pictureId"));
            for (JsonElement e : JsonParser.parseString(r.param("baby", "[]")).getAsJsonArray()) {
                JsonObject b = e.getAsJsonObject();
                if (!b.has("nickname") || !"2".equals(r.user.get("has_child"))) continue;
                Map<String, Object> baby = b.has("baby_id") ? store.first("babies", "baby_id", b.get("baby_id").getAsString(), "userId", uid) : null;
                if (baby == null) baby = store.insert("babies", "baby_id", rec("userId", uid));
                for (String f : new String[] {"nickname", "gender", "birth"}) baby.put(f, b.has(f) ? b.get(f).getAsString() : "");
            }
            return info(store, r.user);
        });
        server.secured(MEMBER, "public/api/m/baby/delete", r -> {
            Map<String, Object> baby = store.first("babies", "baby_id", r.param("baby_id", "-"), "userId", r.userId());
            if (baby == null) throw new StandInServer.Failure("17000010", "宝宝信息不存在");
            store.table("babies").remove(baby);
            return info(store, r.user);
        });
        // favourites: posts and topics, newest mark first; a topic's mark is taken off or put on
        server.open(MEMBER, "app/post/collections", r -> {
            List<Object> posts = new ArrayList<>();
            for (Map<String, Object> p : marked(store, "post_favorites", "posts", r, 20)) {
                Map<String, Object> v = CommunityEndpoints.post(store, p, r.userId()), by = CommunityEndpoints.person(store, p.get("publisherId"), null);
                posts.add(rec("postId", v.get("postId"), "postTitle", v.get("postTitle"), "postAbstract", v.get("postAbstract"),
                        "publisherName", by == null ? "" : by.get("name"), "publishTime", v.get("publishTime"), "clickRate", v.get("clickRate"),
                        "comments", v.get("comments"), "postPhotoList", v.get("postPhotoes")));
            }
            return rec("posts", posts);
        });
        server.open(MEMBER, "topic/collections", r -> rec("topics", marked(store, "topic_favorites", "topics", r, 20)));
        server.open(MEMBER, "topic/favorite", r -> {
            String id = text(find(store, "topics", "postId", r.param("postId")).get("postId"));
            Map<String, Object> user = me(store, r);
            return CommunityEndpoints.toggle(store, "topic_favorites", "postId", id, user,
                    store.first("topic_favorites", "postId", id, "userId", text(user.get("userId"))) == null, null);
        });
        // micro-shop: the member's open shop; applying for one
        server.secured(MEMBER, "public/api/m/personal/getPshopInfo", r -> {
            Map<String, Object> p = store.first("pshops", "user_id", r.userId(), "is_open", "2");
            if (p == null) throw new StandInServer.Failure("17000010", "您还没有开通微店");
            return rec("user_info", rec("photo", r.user.get("photo")), "pshop_info", rec("pshop_id", p.get("pshop_id"), "pshop_name", p.get("pshop_name")),
                    "shop_info", rec("shop_id", p.get("pshop_id"), "shop_name", p.get("pshop_name"), "member_num", or(p.get("member_num"), "0")),
                    "qrcode", rec("url", server.url() + "wap/pshop.html?pshop_id=" + p.get("pshop_id")));
        });
        server.secured(MEMBER, "public/api/m/personal/pshopRegister", r -> {
            if (r.param("name", "").isEmpty() || !r.param("mobile", "").matches("1\\d{10}") || !"1".equals(r.param("license"))) {
                throw new StandInServer.Failure("17000001", "请填写正确的申请信息");
            }
            Map<String, Object> p = store.first("pshops", "user_id", r.userId());
            if (p != null && !"0".equals(text(p.get("is_open")))) throw new StandInServer.Failure("17000011", "您已提交过开店申请");
            if (p == null) p = store.insert("pshops", null, rec("user_id", r.userId(), "pshop_id", "", "no_permisson", 0));
            p.putAll(rec("is_open", "1", "apply_name", r.param("name"), "apply_mobile", r.param("mobile"), "apply_reason", r.param("apply_reason", "")));
            // the data is an empty list as the server sends it when there is nothing to return
            return new StandInServer.Bytes("application/json; charset=utf-8", StandInServer.GSON.toJson(rec("result", "success",
                    "code", "17000000", "data", List.of(), "msg", "申请已提交，请等待审核")).getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The member whose space is asked for (an unknown one answers 4004). */
    private static String user(Store store, StandInServer.Request r) {
        return text(find(store, "users", "userId", r.param("userId")).get("userId"));
    }

    /** The member's posts: 2 published, 3 favourited, 4 commented on, otherwise all of these; newest first. */
    private static List<Map<String, Object>> posts(Store store, String id, String type) {
        return newest(store.filter("posts", p -> {
            String post = text(p.get("postId"));
            boolean mine = id.equals(text(p.get("publisherId"))), kept = store.first("post_favorites", "postId", post, "userId", id) != null,
                    said = store.first("post_comments", "postId", post, "publisherId", id) != null;
            return "2".equals(type) ? mine : "3".equals(type) ? kept : "4".equals(type) ? said : mine || kept || said;
        }));
    }

    /** The posts of the members this one follows, newest first. */
    private static List<Map<String, Object>> followed(Store store, String id) {
        return newest(store.filter("posts", p -> store.first("follows", "userId", id, "followId", text(p.get("publisherId"))) != null));
    }

    /** PAGE posts from offset as the lists show them (BasicPost): the viewer's like and favourite as numbers. */
    private static List<Object> rows(Store store, List<Map<String, Object>> posts, int offset, String me) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : Store.slice(posts, offset, PAGE)) {
            Map<String, Object> v = CommunityEndpoints.post(store, p, me);
            List<String> photos = new ArrayList<>();
            for (Object photo : (List<?>) v.get("postPhotoes")) if (!text(photo).isEmpty()) photos.add(text(photo));
            v.putAll(rec("isLikeInt", v.get("isLike"), "isFavoriteInt", v.get("isFavorite"), "postSource", "3", "postPhoto", String.join(",", photos)));
            out.add(v);
        }
        return out;
    }

    /**
     * The activities the member signed up for or voted in, newest first: as the space lists them (BasicPost: postType 2 vote,
     * 3 sign-up, actState 1 ended) or as the personal centre does (isPass: the sign-up's review state).
     */
    private static List<Map<String, Object>> activities(Store store, String id, boolean space) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : store.table("activities")) {
            String act = text(a.get("actId")), end = text(a.get("endDate"));
            Map<String, Object> reg = store.first("registrations", "actId", act, "userId", id);
            if (reg == null && store.first("vote_records", "actId", act, "userId", id) == null) continue;
            out.add(0, space ? rec("postId", act, "postType", "1".equals(a.get("actType")) ? "2" : "3", "postTitle", a.get("actTitle"),
                    "postAbstract", a.get("actAbstract"), "postPhoto", a.get("photoPath"), "clickRate", a.get("clickRate"),
                    "actState", "3".equals(a.get("actState")) ? "1" : "0", "endDate", end.length() == 10 ? end + "T23:59:59+08:00" : end, "isLikeInt", "0", "postSource", "3")
                    : rec("actId", act, "actType", a.get("actType"), "actTitle", a.get("actTitle"), "actAbstract", a.get("actAbstract"),
                    "beginDate", a.get("beginDate"), "endDate", end, "photoPath", a.get("photoPath"), "clickRate", a.get("clickRate"),
                    "isPass", reg == null ? "" : reg.get("status")));
        }
        return out;
    }

    /** The member's medals as the space shows them ({id, photo, name}). */
    private static List<Object> medals(Store store, String id) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : store.where("user_medals", "userId", id)) {
            Map<String, Object> medal = store.first("medals", "no", text(m.get("no")));
            out.add(rec("id", medal.get("no"), "photo", medal.get("photo"), "name", medal.get("name")));
        }
        return out;
    }

    /** The records of table the member marked in marks (postId), newest mark first, one page. */
    private static List<Map<String, Object>> marked(Store store, String marks, String table, StandInServer.Request r, int size) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : store.where(marks, "userId", text(me(store, r).get("userId")))) {
            Map<String, Object> row = store.first(table, "postId", text(m.get("postId")));
            if (row != null) out.add(0, row);
        }
        return Store.page(out, r.number("pageNum", 1), r.number("pageSize", size));
    }

    /** The profile and babies (PersonalInfoBean). */
    private static Map<String, Object> info(Store store, Map<String, Object> user) {
        List<Object> babies = new ArrayList<>();
        for (Map<String, Object> b : store.where("babies", "userId", text(user.get("userId")))) {
            babies.add(rec("baby_id", b.get("baby_id"), "nickname", b.get("nickname"), "gender", b.get("gender"), "birth", b.get("birth")));
        }
        return rec("user", rec("name", user.get("name"), "photo", user.get("photo"), "has_child", or(user.get("has_child"), "-1")), "baby", babies);
    }

    private static Object or(Object value, Object fallback) {
        return value == null || "".equals(value) ? fallback : value;
    }
}
