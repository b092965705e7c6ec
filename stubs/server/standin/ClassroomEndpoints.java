// Part of the backend stand-in: the paths of classroom, knowledge, sign-up and topic (ApiEndpoints.baseUrl).
package standin;

import static standin.StandInServer.Api.MEMBER;
import static standin.StandInServer.Api.RAW;
import static standin.Store.text;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class ClassroomEndpoints {

    static void register(StandInServer server) {
        Store store = server.store;

        // classroom: home, lists by channel, my classes (the ones I played), detail, chapters, plays, comments, shares
        server.open(MEMBER, "classroom/front/getHomePageBannerAndCate", r -> map("homePageBannerList", store.table("classroom_banners"),
                "homePageCateList", store.table("classroom_channels")));
        server.open(MEMBER, "classroom/front/getClassroomList", r -> map("classroomList",
                Store.page(store.filter("classrooms", c -> in(c.get("channelIds"), r.param("channelId"))), r.number("pageNum", 1), r.number("pageSize", 20))));
        server.secured(MEMBER, "classroom/front/myclassroom/getMyClassroomList", r -> {
            LinkedHashSet<String> played = new LinkedHashSet<>();
            for (Map<String, Object> p : store.filter("classroom_plays", eq("userId", r.userId()))) played.add(text(p.get("postId")));
            List<Map<String, Object>> mine = new ArrayList<>();
            for (String postId : played) {
                Map<String, Object> c = new LinkedHashMap<>(one(store, "classrooms", "postId", postId));
                c.put("shareVO", share(server, "classroom", postId, c.get("postTitle"), c.get("postAbstract"), c.get("postPhoto")));
                mine.add(c);
            }
            return map("myClassroomList", Store.page(mine, r.number("pageNum", 1), r.number("pageSize", 20)));
        });
        server.open(MEMBER, "classroom/front/detail/getClassroom", r -> {
            String postId = r.param("postId");
            Map<String, Object> c = new LinkedHashMap<>(one(store, "classrooms", "postId", postId));
            c.put("comments", String.valueOf(store.filter("classroom_comments", eq("postId", postId)).size()));
            c.put("classroomViewPageList", views(server, postId));
            c.put("shareVo", share(server, "classroom", postId, c.get("postTitle"), c.get("postAbstract"), c.get("postPhoto")));
            Map<String, Object> expert = store.first("experts", "userId", text(c.get("expertUserId")));
            c.put("expertVo", expert != null ? expert : map("userId", "0"));
            return c;
        });
        server.open(MEMBER, "classroom/front/detail/getClassroomView", r -> map("classroomDetailViewPageList",
                Store.page(views(server, r.param("postId")), r.number("pageNum", 1), r.number("pageSize", 20))));
        server.open(MEMBER, "classroom/front/detail/clickrate", r -> {
            Map<String, Object> view = one(store, "classroom_views", "viewId", r.param("viewId"));
            Map<String, Object> c = one(store, "classrooms", "postId", text(view.get("postId")));
            bump(view, "clickRate");
            bump(c, "clickRate");
            if (r.user != null) store.insert("classroom_plays", "playId", map("userId", r.userId(), "postId", c.get("postId"), "viewId", view.get("viewId")));
            return map("postId", c.get("postId"), "clickRate", c.get("clickRate"));
        });
        server.open(MEMBER, "classroom/front/detail/share", r -> map("shareNum", bump(one(store, "classrooms", "postId", r.param("postId")), "shareNum")));
        comments(server, "classroom_comments", "classroom/front/detail/commentList", "classroom/front/detail/comment", "classroom/front/detail/likeComment");

        // knowledge: index by parent channel, list by channel and keyword, detail, likes, comments
        server.open(MEMBER, "knowledge/index", r -> {
            Map<Object, Map<String, Object>> groups = new LinkedHashMap<>();
            for (Map<String, Object> ch : store.table("knowledge_channels")) {
                Map<String, Object> g = groups.computeIfAbsent(ch.get("parentName"), n -> map("parentName", n, "secondList", new ArrayList<>(), "postList", new ArrayList<>()));
                list(g, "secondList").add(ch);
                for (Map<String, Object> k : store.filter("knowledge", k -> in(k.get("channelIds"), text(ch.get("channelId"))))) {
                    if (!list(g, "postList").contains(k) && list(g, "postList").size() < 3) list(g, "postList").add(k);
                }
                g.put("page", Math.max(1, (list(g, "secondList").size() + 5) / 6));
            }
            return map("resultMap", new ArrayList<>(groups.values()));
        });
        server.open(MEMBER, "knowledge/list", r -> {
            String channel = r.param("channelId", ""), words = r.param("searchText", "");
            return map("postList", Store.page(store.filter("knowledge", k -> (channel.isEmpty() || in(k.get("channelIds"), channel))
                    && (text(k.get("postTitle")) + k.get("postAbstract")).contains(words)), r.number("pageNum", 1), r.number("pageSize", 20)));
        });
        server.open(MEMBER, "knowledge/detail", r -> {
            Map<String, Object> k = one(store, "knowledge", "postId", r.param("postId"));
            Map<String, Object> detail = map("postId", k.get("postId"), "postTitle", k.get("postTitle"), "postText", k.get("postText"),
                    "hasLike", in(k.get("likers"), r.userId()) ? "1" : "0", "likeRate", String.valueOf(count(k.get("likers"))),
                    "comments", String.valueOf(store.filter("knowledge_comments", eq("postId", text(k.get("postId")))).size()));
            List<Map<String, Object>> associate = store.filter("knowledge", o -> o != k
                    && Arrays.stream(text(k.get("channelIds")).split(",")).anyMatch(ch -> in(o.get("channelIds"), ch)));
            return map("detail", detail, "associate", associate,
                    "share", share(server, "knowledge", text(k.get("postId")), k.get("postTitle"), k.get("postAbstract"), k.get("postPhoto")));
        });
        server.secured(MEMBER, "post/like", r -> map("hasLike", toggle(one(store, "knowledge", "postId", r.param("postId")), r.userId())));
        comments(server, "knowledge_comments", "post/commentList", "post/comment", "post/likeComment");

        // sign-up activities: the activity centre, detail, one-tap or form sign-up with a photo, my answers, the people signed up
        server.open(MEMBER, "activity/center", r -> Store.page(store.filter("activities", eq("actState", r.param("state"))),
                r.number("pageNum", 1), r.number("pageSize", 10)));
        server.open(MEMBER, "registration/detail", r -> {
            Map<String, Object> a = one(store, "activities", "actId", r.param("actId"));
            String regId = text(a.get("regId"));
            List<Map<String, Object>> signs = store.filter("registrations", eq("regId", regId));
            Map<String, Object> mine = mySign(store, regId, r.userId());
            Map<String, Object> detail = new LinkedHashMap<>(a);
            detail.put("total", String.valueOf(signs.size()));
            detail.put("hasLike", store.filter("activity_likes", eq("actId", text(a.get("actId"))).and(eq("userId", r.userId()))).isEmpty() ? "0" : "1");
            detail.put("likeRate", String.valueOf(store.filter("activity_likes", eq("actId", text(a.get("actId")))).size()));
            detail.put("hasVote", mine == null ? "-1" : mine.get("status"));
            detail.put("comments", String.valueOf(store.filter("activity_comments", eq("actId", text(a.get("actId")))).size()));
            List<Map<String, Object>> fields = store.filter("apply_fields", eq("regId", regId));
            return map("activityDetail", detail, "personsInfo", Store.slice(persons(store, signs), 0, 8), "applyInfo", fields.isEmpty() ? null : fields,
                    "share", share(server, "activity", text(a.get("actId")), a.get("actTitle"), a.get("actAbstract"), a.get("photoPath")));
        });
        // the app reads this reply only where its data fails to parse (onError "0001"): the data is the new sign-up's id
        server.secured(MEMBER, "registration/register", r -> {
            Map<String, Object> a = one(store, "activities", "regId", r.param("regId"));
            List<Map<String, Object>> signs = store.filter("registrations", eq("regId", text(a.get("regId"))));
            if (!"1".equals(a.get("actState"))) throw new StandInServer.Failure("17000010", "活动不在报名时间内");
            if (mySign(store, text(a.get("regId")), r.userId()) != null) throw new StandInServer.Failure("17000011", "您已报名");
            if (num(a.get("quota")) > 0 && signs.size() >= num(a.get("quota"))) throw new StandInServer.Failure("17000012", "名额已满");
            JsonObject values = JsonParser.parseString(r.param("regValue", "{}")).getAsJsonObject();
            for (Map<String, Object> f : store.filter("apply_fields", eq("regId", text(a.get("regId"))))) {
                if (!values.has(text(f.get("filedId"))) || values.get(text(f.get("filedId"))).getAsString().isEmpty()) {
                    throw new StandInServer.Failure("17000013", "请填写" + f.get("filedValue"));
                }
            }
            long balance = num(r.user.get("community_point_balance"));
            if (balance < num(a.get("amount"))) throw new StandInServer.Failure("17000014", "积分不足");
            if (num(a.get("amount")) > 0) r.user.put("community_point_balance", String.valueOf(balance - num(a.get("amount"))));
            return text(store.insert("registrations", "signId", map("regId", a.get("regId"), "actId", a.get("actId"), "userId", r.userId(),
                    "regValue", values.toString(), "status", "0")).get("signId"));
        });
        server.secured(MEMBER, "registration/applyInfo", r -> {
            Map<String, Object> mine = mySign(store, r.param("regId"), r.userId());
            if (mine == null) throw new StandInServer.Failure("17000015", "您还未报名");
            JsonObject values = JsonParser.parseString(text(mine.get("regValue")).isEmpty() ? "{}" : text(mine.get("regValue"))).getAsJsonObject();
            List<Map<String, Object>> info = new ArrayList<>();
            for (Map<String, Object> f : store.filter("apply_fields", eq("regId", r.param("regId")))) {
                Map<String, Object> row = new LinkedHashMap<>(f);
                row.put("userValue", values.has(text(f.get("filedId"))) ? values.get(text(f.get("filedId"))).getAsString() : "");
                info.add(row);
            }
            return map("applyInfo", info);
        });
        server.open(MEMBER, "registration/persons", r -> map("personsInfo",
                Store.page(persons(store, store.filter("registrations", eq("regId", r.param("regId")))), r.number("pageNum", 1), r.number("pageSize", 20))));
        // read through onError "0001" too: the data is the uploaded photo's address
        server.secured(MEMBER, "activity/activityUploadImage", r -> {
            byte[] photo = r.files.get("upload_file");
            if (photo == null || photo.length == 0) throw new StandInServer.Failure("17000016", "请选择图片");
            return server.url() + "files/activity/" + store.insert("uploads", "uploadId", map("userId", r.userId(), "body", photo)).get("uploadId");
        });
        server.open(RAW, "files/activity/", r -> new StandInServer.Bytes("image/jpeg", (byte[]) one(store, "uploads", "uploadId", r.tail()).get("body")));

        // topics (话题): detail with its publishers, the posts by tab (1 精华, 2 最新, 3 本地: my shop's) after a post id, shares
        server.open(MEMBER, "gambitDetail/getGambit", r -> {
            Map<String, Object> g = new LinkedHashMap<>(one(store, "gambits", "gambitId", r.param("gambitId")));
            LinkedHashSet<String> ids = new LinkedHashSet<>();
            for (Map<String, Object> p : store.filter("posts", eq("gambitId", r.param("gambitId")))) ids.add(text(p.get("publisherId")));
            List<Map<String, Object>> publishers = new ArrayList<>();
            for (String id : ids) publishers.add(person(store, id));
            g.put("publisherTotalCount", String.valueOf(publishers.size()));
            g.put("publishers", publishers);
            g.put("shareVo", share(server, "gambit", text(g.get("gambitId")), g.get("postTitle"), g.get("postAbstract"), g.get("postBanner")));
            return g;
        });
        server.open(MEMBER, "app/post/getList", r -> {
            String type = r.param("postType", "2"), after = r.param("postId", "");
            String shop = r.user == null ? null : text(r.user.get("shop_id"));
            List<Map<String, Object>> rows = store.filter("posts", eq("gambitId", r.param("gamebitId")).and(p -> (after.isEmpty() || num(p.get("postId")) < num(after))
                    && ("1".equals(type) ? "1".equals(p.get("isHighlight")) : !"3".equals(type) || shop != null && shop.equals(text(p.get("shopId"))))));
            rows.sort((x, y) -> Long.compare(num(y.get("postId")), num(x.get("postId"))));
            return map("postList", CommunityEndpoints.posts(store, rows, 10, r.userId()));
        });
        server.open(MEMBER, "gambitDetail/share", r -> map("shareNum", bump(one(store, "gambits", "gambitId", r.param("gambitId")), "shareNum")));
    }

    /**
     * A comment list, create and like on one table. The list without a fatherId gives the top comments after the
     * commId given, with floor, likes, reply count and first reply; with one, the thread of that comment: it first,
     * then its replies, each naming the user it replies to.
     */
    private static void comments(StandInServer server, String table, String listPath, String createPath, String likePath) {
        Store store = server.store;
        server.open(MEMBER, listPath, r -> {
            String father = r.param("fatherId", "0"), after = r.param("commId", "");
            List<Map<String, Object>> out = new ArrayList<>();
            if (!"0".equals(father)) {
                Map<String, Object> first = one(store, table, "commId", r.param("firstCommId"));
                List<Map<String, Object>> thread = new ArrayList<>(List.of(first));
                thread.addAll(store.filter(table, eq("firstCommId", text(first.get("commId")))));
                for (Map<String, Object> c : thread) {
                    Map<String, Object> row = comment(store, table, c, r.userId());
                    row.put("isfatherComments", c == first ? "1" : "0");
                    row.put("replyNum", String.valueOf(thread.size() - 1));
                    out.add(row);
                }
                return out;
            }
            List<Map<String, Object>> top = store.filter(table, eq("postId", r.param("postId")).and(eq("fatherId", "0")));
            for (int i = 0; i < top.size(); i++) {
                if (!after.isEmpty() && !"0".equals(after) && num(top.get(i).get("commId")) <= num(after) || out.size() == 10) continue;
                Map<String, Object> row = comment(store, table, top.get(i), r.userId());
                row.put("floorNum", String.valueOf(i + 1));
                out.add(row);
            }
            return out;
        });
        server.secured(MEMBER, createPath, r -> {
            if (r.param("commText", "").trim().isEmpty()) throw new StandInServer.Failure("17000017", "请填写评论内容");
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss+08:00");
            time.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            return store.insert(table, "commId", map("postId", r.param("postId"), "userId", r.userId(), "commText", r.param("commText"),
                    "commTime", time.format(new Date()), "commPosition", r.param("commPosition", ""), "fatherId", r.param("fatherId", "0"),
                    "firstCommId", r.param("firstCommId", "0"), "replyUid", r.param("replyUid", "0"), "delFlag", "0", "likers", ""));
        });
        server.secured(MEMBER, likePath, r -> map("hasLike", toggle(one(store, table, "commId", r.param("commId")), r.userId())));
    }

    private static Map<String, Object> comment(Store store, String table, Map<String, Object> c, String userId) {
        Map<String, Object> row = new LinkedHashMap<>(c);
        row.put("publisher", person(store, c.get("userId")));
        row.put("likeNum", String.valueOf(count(c.get("likers"))));
        row.put("hasLike", in(c.get("likers"), userId) ? "1" : "0");
        row.put("changeCountDates", text(c.get("commTime")).replace('T', ' ').substring(0, 16));
        row.put("replyerName", "0".equals(c.get("replyUid")) ? "" : person(store, c.get("replyUid")).get("name"));
        List<Map<String, Object>> replies = store.filter(table, eq("firstCommId", text(c.get("commId"))));
        row.put("replyNum", String.valueOf(replies.size()));
        if (!replies.isEmpty()) row.put("child", map("commText", replies.get(0).get("commText"), "publisher", person(store, replies.get(0).get("userId"))));
        return row;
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

    private static Map<String, Object> mySign(Store store, String regId, String userId) {
        List<Map<String, Object>> found = store.filter("registrations", eq("regId", regId).and(eq("userId", userId)));
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<Map<String, Object>> persons(Store store, List<Map<String, Object>> signs) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : signs) out.add(person(store, s.get("userId")));
        return out;
    }

    private static Map<String, Object> person(Store store, Object userId) {
        Map<String, Object> u = store.first("users", "userId", text(userId));
        return u == null ? map("userId", text(userId), "name", "", "photo", "") : map("userId", u.get("userId"), "name", u.get("name"), "photo", u.get("photo"));
    }

    private static Map<String, Object> share(StandInServer server, String kind, String id, Object title, Object content, Object image) {
        return map("shareTitle", title, "shareContent", content, "shareUrl", server.url() + "share/" + kind + "/" + id, "shareImg", image);
    }

    /** The record whose field is the value given; a missing value or record is an error reply. */
    private static Map<String, Object> one(Store store, String table, String field, String value) {
        List<Map<String, Object>> found = store.filter(table, eq(field, value));
        if (found.isEmpty()) throw new StandInServer.Failure("17000404", "内容不存在");
        return found.get(0);
    }

    private static Predicate<Map<String, Object>> eq(String field, String value) {
        return r -> value != null && value.equals(text(r.get(field)));
    }

    /** Whether the comma list holds the value. */
    private static boolean in(Object list, String value) {
        return list != null && value != null && Arrays.asList(text(list).split(",")).contains(value);
    }

    private static int count(Object list) {
        return list == null || text(list).isEmpty() ? 0 : text(list).split(",").length;
    }

    /** Adds the user to the record's likers or takes them out; "1" when the user likes it now. */
    private static synchronized String toggle(Map<String, Object> record, String userId) {
        List<String> likers = new ArrayList<>(count(record.get("likers")) == 0 ? List.of() : Arrays.asList(text(record.get("likers")).split(",")));
        boolean liked = !likers.remove(userId) && likers.add(userId);
        record.put("likers", String.join(",", likers));
        return liked ? "1" : "0";
    }

    private static synchronized String bump(Map<String, Object> record, String field) {
        record.put(field, String.valueOf(num(record.get(field)) + 1));
        return text(record.get(field));
    }

    private static long num(Object value) {
        try {
            return Long.parseLong(text(value).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> record, String field) {
        return (List<Object>) record.get(field);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) out.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return out;
    }
}
