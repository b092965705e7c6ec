// Part of the backend stand-in: the paths of classroom, knowledge, sign-up and topic (ApiEndpoints.baseUrl).
package standin;

import static standin.StandInServer.Api.MEMBER;
import static standin.StandInServer.Api.RAW;
import static standin.CommunityEndpoints.count;
import static standin.CommunityEndpoints.find;
import static standin.CommunityEndpoints.rec;
import static standin.Store.text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class ClassroomEndpoints {

    static void register(StandInServer server) {
        Store store = server.store;

        // classroom: home, lists by channel, my classes (the ones I played), detail, chapters, plays, comments, shares
        server.open(MEMBER, "classroom/front/getHomePageBannerAndCate", r -> rec("homePageBannerList", store.table("classroom_banners"),
                "homePageCateList", store.table("classroom_channels")));
        server.open(MEMBER, "classroom/front/getClassroomList", r -> rec("classroomList",
                Store.page(store.filter("classrooms", c -> in(c.get("channelIds"), r.param("channelId"))), r.number("pageNum", 1), r.number("pageSize", 20))));
        server.secured(MEMBER, "classroom/front/myclassroom/getMyClassroomList", r -> {
            LinkedHashSet<String> played = new LinkedHashSet<>();
            // My classes come only from classroom_plays rows, which clickrate writes for a
            // logged-in caller. The LinkedHashSet keeps first-play order and drops repeat plays of
            // the same class.
            for (Map<String, Object> p : store.filter("classroom_plays", eq("userId", r.userId()))) played.add(text(p.get("postId")));
            List<Map<String, Object>> mine = new ArrayList<>();
            for (String postId : played) {
                Map<String, Object> c = new LinkedHashMap<>(find(store, "classrooms", "postId", postId));
                c.put("shareVO", share(server, "classroom", postId, c.get("postTitle"), c.get("postAbstract"), c.get("postPhoto")));
                mine.add(c);
            }
            return rec("myClassroomList", Store.page(mine, r.number("pageNum", 1), r.number("pageSize", 20)));
        });
        server.open(MEMBER, "classroom/front/detail/getClassroom", r -> {
            String postId = r.param("postId");
            Map<String, Object> c = new LinkedHashMap<>(find(store, "classrooms", "postId", postId));
            c.put("comments", String.valueOf(store.filter("classroom_comments", eq("postId", postId)).size()));
            c.put("classroomViewPageList", views(server, postId));
            c.put("shareVo", share(server, "classroom", postId, c.get("postTitle"), c.get("postAbstract"), c.get("postPhoto")));
            Map<String, Object> expert = store.first("experts", "userId", text(c.get("expertUserId")));
            c.put("expertVo", expert != null ? expert : rec("userId", "0"));
            return c;
        });
        server.open(MEMBER, "classroom/front/detail/getClassroomView", r -> rec("classroomDetailViewPageList",
                Store.page(views(server, r.param("postId")), r.number("pageNum", 1), r.number("pageSize", 20))));
        server.open(MEMBER, "classroom/front/detail/clickrate", r -> {
            Map<String, Object> view = find(store, "classroom_views", "viewId", r.param("viewId"));
            Map<String, Object> c = find(store, "classrooms", "postId", text(view.get("postId")));
            count(view, "clickRate");
            count(c, "clickRate");
            if (r.user != null) store.insert("classroom_plays", "playId", rec("userId", r.userId(), "postId", c.get("postId"), "viewId", view.get("viewId")));
            return rec("postId", c.get("postId"), "clickRate", c.get("clickRate"));
        });
        server.open(MEMBER, "classroom/front/detail/share", r -> count(find(store, "classrooms", "postId", r.param("postId")), "shareNum"));
        comments(server, "classroom_comments", "classroom/front/detail/commentList", "classroom/front/detail/comment", "classroom/front/detail/likeComment");

        // knowledge: index by parent channel, list by channel and keyword, detail, likes, comments
        server.open(MEMBER, "knowledge/index", r -> {
            Map<Object, Map<String, Object>> groups = new LinkedHashMap<>();
            for (Map<String, Object> ch : store.table("knowledge_channels")) {
                Map<String, Object> g = groups.computeIfAbsent(ch.get("parentName"), n -> rec("parentName", n, "secondList", new ArrayList<>(), "postList", new ArrayList<>()));
                list(g, "secondList").add(ch);
                for (Map<String, Object> k : store.filter("knowledge", k -> in(k.get("channelIds"), text(ch.get("channelId"))))) {
                    // Each parent group shows at most three posts, and a post shared by two of its
                    // channels is listed once.
                    if (!list(g, "postList").contains(k) && list(g, "postList").size() < 3) list(g, "postList").add(k);
                }
                // One page holds six channels: 1 to 6 channels give 1 page, and 7 give (7+5)/6 =
                // 2. Every group is created together with a channel, so the count is never 0.
                g.put("page", Math.max(1, (list(g, "secondList").size() + 5) / 6));
            }
            return rec("resultMap", new ArrayList<>(groups.values()));
        });
        server.open(MEMBER, "knowledge/list", r -> {
            String channel = r.param("channelId", ""), words = r.param("searchText", "");
            return rec("postList", Store.page(store.filter("knowledge", k -> (channel.isEmpty() || in(k.get("channelIds"), channel))
                    && (text(k.get("postTitle")) + k.get("postAbstract")).contains(words)), r.number("pageNum", 1), r.number("pageSize", 20)));
        });
        server.open(MEMBER, "knowledge/detail", r -> {
            Map<String, Object> k = find(store, "knowledge", "postId", r.param("postId"));
            Map<String, Object> detail = rec("postId", k.get("postId"), "postTitle", k.get("postTitle"), "postText", k.get("postText"),
                    "hasLike", mine(store, "knowledge_likes", "postId", text(k.get("postId")), r.userId()) == null ? "0" : "1",
                    "likeRate", String.valueOf(store.filter("knowledge_likes", eq("postId", text(k.get("postId")))).size()),
                    "comments", String.valueOf(store.filter("knowledge_comments", eq("postId", text(k.get("postId")))).size()));
            List<Map<String, Object>> associate = store.filter("knowledge", o -> o != k
                    && Arrays.stream(text(k.get("channelIds")).split(",")).anyMatch(ch -> in(o.get("channelIds"), ch)));
            return rec("detail", detail, "associate", associate,
                    "share", share(server, "knowledge", text(k.get("postId")), k.get("postTitle"), k.get("postAbstract"), k.get("postPhoto")));
        });
        server.secured(MEMBER, "post/like", r -> like(store, "knowledge_likes", "postId", text(find(store, "knowledge", "postId", r.param("postId")).get("postId")), r));
        comments(server, "knowledge_comments", "post/commentList", "post/comment", "post/likeComment");

        // sign-up activities: the activity centre, detail, one-tap or form sign-up with a photo, my answers, the people signed up
        server.open(MEMBER, "activity/center", r -> Store.page(store.filter("activities", eq("actState", r.param("state"))),
                r.number("pageNum", 1), r.number("pageSize", 10)));
        server.open(MEMBER, "registration/detail", r -> {
            Map<String, Object> a = find(store, "activities", "actId", r.param("actId"));
            String regId = text(a.get("regId"));
            List<Map<String, Object>> signs = store.filter("registrations", eq("regId", regId));
            Map<String, Object> mine = mine(store, "registrations", "regId", regId, r.userId());
            Map<String, Object> detail = new LinkedHashMap<>(a);
            detail.put("total", String.valueOf(signs.size()));
            detail.put("hasLike", mine(store, "activity_likes", "actId", text(a.get("actId")), r.userId()) == null ? "0" : "1");
            detail.put("likeRate", String.valueOf(store.filter("activity_likes", eq("actId", text(a.get("actId")))).size()));
            // A caller who has not signed up gets -1. Otherwise the caller gets the status of
            // their sign-up, which register always saves as 0.
            detail.put("hasVote", mine == null ? "-1" : mine.get("status"));
            detail.put("comments", String.valueOf(store.filter("activity_comments", eq("actId", text(a.get("actId")))).size()));
            List<Map<String, Object>> fields = store.filter("apply_fields", eq("regId", regId));
            // Only the first eight people are listed here; registration/persons pages through all
            // of them.
            return rec("activityDetail", detail, "personsInfo", Store.slice(persons(store, signs), 0, 8), "applyInfo", fields.isEmpty() ? null : fields,
                    "share", share(server, "activity", text(a.get("actId")), a.get("actTitle"), a.get("actAbstract"), a.get("photoPath")));
        });
        // the app reads this reply only where its data fails to parse (onError "0001"): the data is the new sign-up's id
        server.secured(MEMBER, "registration/register", r -> {
            Map<String, Object> a = find(store, "activities", "regId", r.param("regId"));
            List<Map<String, Object>> signs = store.filter("registrations", eq("regId", text(a.get("regId"))));
            if (!"1".equals(a.get("actState"))) throw new StandInServer.Failure("17000010", "活动不在报名时间内");
            if (mine(store, "registrations", "regId", text(a.get("regId")), r.userId()) != null) throw new StandInServer.Failure("17000011", "您已报名");
            // A quota of 0, or text that does not parse (num gives 0), sets no limit.
            if (num(a.get("quota")) > 0 && signs.size() >= num(a.get("quota"))) throw new StandInServer.Failure("17000012", "名额已满");
            JsonObject values = JsonParser.parseString(r.param("regValue", "{}")).getAsJsonObject();
            for (Map<String, Object> f : store.filter("apply_fields", eq("regId", text(a.get("regId"))))) {
                if (!values.has(text(f.get("filedId"))) || values.get(text(f.get("filedId"))).getAsString().isEmpty()) {
                    throw new StandInServer.Failure("17000013", "请填写" + f.get("filedValue"));
                }
            }
            long balance = num(r.user.get("community_point_balance"));
            if (balance < num(a.get("amount"))) throw new StandInServer.Failure("17000014", "积分不足");
            // Points come off the caller's own user record, and only when the amount is positive.
            if (num(a.get("amount")) > 0) r.user.put("community_point_balance", String.valueOf(balance - num(a.get("amount"))));
            return text(store.insert("registrations", "signId", rec("regId", a.get("regId"), "actId", a.get("actId"), "userId", r.userId(),
                    "regValue", values.toString(), "status", "0")).get("signId"));
        });
        server.secured(MEMBER, "registration/applyInfo", r -> {
            Map<String, Object> mine = mine(store, "registrations", "regId", r.param("regId"), r.userId());
            if (mine == null) throw new StandInServer.Failure("17000015", "您还未报名");
            JsonObject values = JsonParser.parseString(text(mine.get("regValue")).isEmpty() ? "{}" : text(mine.get("regValue"))).getAsJsonObject();
            List<Map<String, Object>> info = new ArrayList<>();
            for (Map<String, Object> f : store.filter("apply_fields", eq("regId", r.param("regId")))) {
                Map<String, Object> row = new LinkedHashMap<>(f);
                row.put("userValue", values.has(text(f.get("filedId"))) ? values.get(text(f.get("filedId"))).getAsString() : "");
                info.add(row);
            }
            return rec("applyInfo", info);
        });
        server.open(MEMBER, "registration/persons", r -> rec("personsInfo",
                Store.page(persons(store, store.filter("registrations", eq("regId", r.param("regId")))), r.number("pageNum", 1), r.number("pageSize", 20))));
        // read through onError "0001" too: the data is the uploaded photo's address
        server.secured(MEMBER, "activity/activityUploadImage", r -> {
            byte[] photo = r.files.get("upload_file");
            if (photo == null || photo.length == 0) throw new StandInServer.Failure("17000016", "请选择图片");
            return server.url() + "files/activity/" + store.insert("uploads", "uploadId", rec("userId", r.userId(), "body", photo)).get("uploadId");
        });
        // Every upload is served back as image/jpeg, whatever its bytes are, from the address that
        // activityUploadImage returned.
        server.open(RAW, "files/activity/", r -> new StandInServer.Bytes("image/jpeg", (byte[]) find(store, "uploads", "uploadId", r.tail()).get("body")));

        // topics (话题): detail with its publishers, the posts by tab (1 精华, 2 最新, 3 本地: my shop's) after a post id, shares
        server.open(MEMBER, "gambitDetail/getGambit", r -> {
            Map<String, Object> g = new LinkedHashMap<>(find(store, "gambits", "gambitId", r.param("gambitId")));
            LinkedHashSet<String> ids = new LinkedHashSet<>();
            for (Map<String, Object> p : store.filter("posts", eq("gambitId", r.param("gambitId")))) ids.add(text(p.get("publisherId")));
            List<Map<String, Object>> publishers = new ArrayList<>();
            for (String id : ids) publishers.add(CommunityEndpoints.person(store, id, null));
            g.put("publisherTotalCount", String.valueOf(publishers.size()));
            g.put("publishers", publishers);
            g.put("shareVo", share(server, "gambit", text(g.get("gambitId")), g.get("postTitle"), g.get("postAbstract"), g.get("postBanner")));
            return g;
        });
        server.open(MEMBER, "app/post/getList", r -> {
            String type = r.param("postType", "2"), after = r.param("postId", "");
            String shop = r.user == null ? null : text(r.user.get("shop_id"));
            // Tab 1 keeps highlighted posts, and tab 3 keeps only posts of the caller's shop (none
            // when logged out). Any other tab keeps all posts. Only ids below the given postId
            // pass, newest first, so after=20 yields 19, 18 and so on.
            List<Map<String, Object>> rows = store.filter("posts", eq("gambitId", r.param("gamebitId")).and(p -> (after.isEmpty() || num(p.get("postId")) < num(after))
                    && ("1".equals(type) ? "1".equals(p.get("isHighlight")) : !"3".equals(type) || shop != null && shop.equals(text(p.get("shopId"))))));
            rows.sort((x, y) -> Long.compare(num(y.get("postId")), num(x.get("postId"))));
            return rec("postList", CommunityEndpoints.posts(store, rows, 10, r.userId()));
        });
        server.open(MEMBER, "gambitDetail/share", r -> count(find(store, "gambits", "gambitId", r.param("gambitId")), "shareNum"));
    }

    /** A comment list, create and like on one table, as the community's (CommunityEndpoints) on its own tables. */
    private static void comments(StandInServer server, String table, String listPath, String createPath, String likePath) {
        Store store = server.store;
        server.open(MEMBER, listPath, r -> CommunityEndpoints.comments(store, r, table, "postId"));
        server.secured(MEMBER, createPath, r -> CommunityEndpoints.addComment(store, r, table, "postId"));
        server.secured(MEMBER, likePath, r -> like(store, table + "_likes", "commId", text(find(store, table, "commId", r.param("commId")).get("commId")), r));
    }

    /** Likes the item or takes the like back (the community's marks); the data, an object, tells which. */
    private static Object like(Store store, String table, String field, String id, StandInServer.Request r) {
        return rec("hasLike", CommunityEndpoints.toggle(store, table, field, id, r.user, mine(store, table, field, id, r.userId()) == null, null));
    }

    private static List<Map<String, Object>> views(StandInServer server, String postId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : server.store.filter("classroom_views", eq("postId", postId))) {
            Map<String, Object> view = new LinkedHashMap<>(v);
            view.put("viewUrl", server.url() + v.get("viewUrl"));
            view.put("viewUrlH5", server.url() + v.get("viewUrlH5"));
            out.add(view);
        }
        return out;
    }

    /** The user's record about the item (a sign-up, a like), or null. */
    private static Map<String, Object> mine(Store store, String table, String field, String id, String userId) {
        List<Map<String, Object>> found = store.filter(table, eq(field, id).and(eq("userId", userId)));
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<Map<String, Object>> persons(Store store, List<Map<String, Object>> signs) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : signs) out.add(CommunityEndpoints.person(store, s.get("userId"), null));
        return out;
    }

    private static Map<String, Object> share(StandInServer server, String kind, String id, Object title, Object content, Object image) {
        // Share links point at this server's own url, for example share/classroom/ followed by the
        // id.
        return rec("shareTitle", title, "shareContent", content, "shareUrl", server.url() + "share/" + kind + "/" + id, "shareImg", image);
    }

    private static Predicate<Map<String, Object>> eq(String field, String value) {
        return r -> value != null && value.equals(text(r.get(field)));
    }

    /** Whether the comma list holds the value. */
    private static boolean in(Object list, String value) {
        return list != null && value != null && Arrays.asList(text(list).split(",")).contains(value);
    }

    private static long num(Object value) {
        try {
            // Null, blank or non-numeric text gives 0, because every RuntimeException is caught.
            return Long.parseLong(text(value).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> record, String field) {
        return (List<Object>) record.get(field);
    }
}
