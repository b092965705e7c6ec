// Part of the backend stand-in: the paths of the community: posts, votes, activities, publishing (ApiEndpoints.baseUrl).
package standin;

import static standin.StandInServer.Api.LEGACY;
import static standin.StandInServer.Api.MEMBER;
import static standin.StandInServer.Api.RAW;
import static standin.Store.text;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

final class CommunityEndpoints {
    private static final String ISO = "yyyy-MM-dd'T'HH:mm:ss+08:00";

    static void register(StandInServer server) {
        Store store = server.store;

        // the VIP feed: adverts, the newest top post, activities; its posts (feed)
        server.open(MEMBER, "app/post/getHomePage", r -> {
            Map<String, Object> home = new LinkedHashMap<>();
            home.put("advertConfigList", store.table("adverts"));
            List<Map<String, Object>> tops = newest(store.where("posts", "isTop", "1"));
            home.put("basicTop", tops.isEmpty() ? null : post(store, tops.get(0), r.userId()));
            List<Map<String, Object>> acts = new ArrayList<>();
            for (Map<String, Object> a : store.table("activities")) acts.add(with(a, "istag", "1"));
            home.put("activityList", acts);
            return home;
        });
        server.open(MEMBER, "app/post/getList", r -> feed(store, r));
        server.open(MEMBER, "app/post/essearch", r -> search(store, r));

        // one post: its detail (each read counts a click), comments and replies, like, favourite, follow, delete
        server.open(MEMBER, "android/post_v2_2/getPostDetail_new", r -> {
            Map<String, Object> p = find(store, "posts", "postId", r.param("postId"));
            p.put("clickRate", String.valueOf(Integer.parseInt(text(p.get("clickRate"))) + 1));
            return post(store, p, r.userId());
        });
        server.open(MEMBER, "android/post_v2_2/get_post_comments_new", r -> comments(store, r, "post_comments", "postId"));
        server.open(MEMBER, "android/post_v2_2/add_post_comments", r -> addComment(store, r, "post_comments", "postId"));
        server.open(MEMBER, "android/post_v2_2/cancelPostLiveNew", r -> toggle(store, "post_likes", "postId", r.param("postId"),
                me(store, r), "true".equals(r.param("isLikeRate")), null));
        server.open(RAW, "data/post/cancelPostFavorite", r -> toggle(store, "post_favorites", "postId", r.param("postId"),
                me(store, r), "true".equals(r.param("isFavorite")), "favorite"));
        server.open(MEMBER, "android/memberfollow_v2_2/saveMeFollows", r -> toggle(store, "follows", "followId", r.param("followId"),
                me(store, r), "0".equals(r.param("type")), null));
        server.open(MEMBER, "android/post_v2_2/deletePost", r -> {
            Map<String, Object> p = find(store, "posts", "postId", r.param("postId"));
            if (!text(p.get("publisherId")).equals(me(store, r).get("userId"))) throw new StandInServer.Failure("4003", "只能删除自己的帖子");
            store.delete("post_comments", "postId", text(p.get("postId")));
            return store.delete("posts", "postId", text(p.get("postId"))) ? "1" : "0";
        });
        server.open(LEGACY, "app/data/post/sharePost", r -> {
            count("0".equals(r.param("postType")) ? find(store, "posts", "postId", r.param("postId")) : null, "shareCount");
            return store.insert("post_shares", "shareId", rec("postId", r.param("postId"), "platform", r.param("sharePlatformType"), "userId", r.userId()));
        });
        server.open(MEMBER, "topic/addShareCount", r -> count(store.first("topics", "postId", r.param("postId", "-")), "shareCount"));

        // publishing: labels, the goods the member bought, the pictures (kept here, served back) and the post itself
        server.open(MEMBER, "android/app/system_v2_2/getallTag", r -> store.table("post_tags"));
        server.open(MEMBER, "android/post_v2_2/send_post_o2o_shop", r -> {
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Map<String, Object> o : store.where("orders", "user_id", text(me(store, r).get("userId")), "status", "已完成")) {
                for (Object line : (List<?>) o.get("order")) {
                    Map<?, ?> l = (Map<?, ?>) line;
                    goods.add(rec("item_id", l.get("item_id"), "item_image", l.get("pic_path"), "title", l.get("title"), "price", l.get("price")));
                }
            }
            return goods;
        });
        server.open(MEMBER, "wx/function/uploadImage", r -> {
            List<String> urls = new ArrayList<>();
            for (Map.Entry<String, byte[]> f : new TreeMap<>(r.files).entrySet()) {
                urls.add(server.url() + "community/picture/" + store.insert("pictures", "pictureId", rec("bytes", f.getValue())).get("pictureId"));
            }
            if (urls.isEmpty()) throw new StandInServer.Failure("4001", "没有图片");
            return String.join(",", urls);
        });
        server.open(RAW, "community/picture/", r -> new StandInServer.Bytes("image/jpeg", (byte[]) find(store, "pictures", "pictureId", r.tail()).get("bytes")));
        server.open(RAW, "android/post_v2_2/send_postWX", r -> {
            Map<String, Object> user = me(store, r);
            String content = r.param("postText", ""), pics = r.param("sendImages", "");
            List<String> tags = new ArrayList<>(), photos = pics.isEmpty() ? List.of() : List.of(pics.split(","));
            for (String t : r.param("tagsName", "").split(",")) if (!t.isEmpty()) tags.add(t);
            Map<String, Object> p = store.insert("posts", "postId", rec("postType", "0", "postTitle", r.param("postTitle"),
                    "postAbstract", content.substring(0, Math.min(50, content.length())), "postText", content, "postPosition", r.param("postPosition", ""),
                    "publisherId", user.get("userId"), "publishTime", new SimpleDateFormat(ISO).format(new Date()), "clickRate", "0", "isHighlight", "0",
                    "isTop", "0", "tags", tags, "postPhotoes", photos, "postSmallPhotoes", photos, "proId", r.param("proId", ""),
                    "gambitId", r.param("gambitId", ""), "shareUrl", "", "shareCount", "0"));
            return scored(store, user, "post", rec("postId", p.get("postId"), "postType", "0"));
        });

        // activities (their lists by state: activity/center, ClassroomEndpoints): comments and their likes, shares
        server.open(MEMBER, "activity/commentList", r -> comments(store, r, "activity_comments", "actId"));
        server.open(MEMBER, "activity/comment", r -> addComment(store, r, "activity_comments", "actId"));
        server.open(MEMBER, "activity/likeComment", r -> {
            String id = text(find(store, "activity_comments", "commId", r.param("commId")).get("commId"));
            Map<String, Object> user = me(store, r);
            return toggle(store, "activity_comments_likes", "commId", id, user,
                    store.first("activity_comments_likes", "commId", id, "userId", text(user.get("userId"))) == null, null);
        });
        server.open(MEMBER, "activity/hasShared", r -> count(find(store, "activities", "actId", r.param("actId")), "shareCount"));

        // votes: the activity, its candidates and ranking, voting once, likes, the share of an entry
        server.open(MEMBER, "vote/detail", r -> {
            Map<String, Object> a = find(store, "activities", "actId", r.param("actId")), d = new LinkedHashMap<>(a);
            String id = text(a.get("actId")), me = r.userId();
            d.put("hasLike", flag(me != null && store.first("activity_likes", "actId", id, "userId", me) != null));
            d.put("hasVote", flag(me != null && store.first("vote_records", "actId", id, "userId", me) != null));
            d.put("likeRate", String.valueOf(store.where("activity_likes", "actId", id).size()));
            d.put("comments", String.valueOf(store.where("activity_comments", "actId", id).size()));
            d.put("total", String.valueOf(store.where("vote_records", "actId", id).size()));
            return Map.of("voteDetail", d, "share", share(a, "我在「" + a.get("actTitle") + "」投票，快来支持吧"), "detailShare", share(a, text(a.get("actAbstract"))));
        });
        server.open(MEMBER, "vote/detailVoteInfo", r -> voteInfo(store, r));
        server.open(MEMBER, "vote/getTopVoteList", r -> voteInfo(store, r));
        server.open(MEMBER, "vote/getNotVoteList", r -> Map.of("voteList", Store.page(search(entries(store, r, false), r),
                r.number("pageNum", 1), r.number("pageSize", 20))));
        server.open(MEMBER, "vote/getYetVoteList", r -> Map.of("voteList", Store.page(search(entries(store, r, true), r),
                r.number("pageNum", 1), r.number("pageSize", 20))));
        server.open(MEMBER, "vote/votingSignup", r -> {
            Map<String, Object> a = find(store, "activities", "actId", r.param("votId")), user = me(store, r);
            Map<String, Object> entry = find(store, "vote_entries", "detId", r.param("detId"));
            if (!"1".equals(a.get("actState"))) throw new StandInServer.Failure("4005", "3".equals(a.get("actState")) ? "活动已结束" : "活动还未开始");
            if (store.first("vote_records", "actId", text(a.get("actId")), "userId", text(user.get("userId"))) != null) {
                throw new StandInServer.Failure("4006", "您已经投过票了");
            }
            return store.insert("vote_records", null, rec("actId", a.get("actId"), "detId", entry.get("detId"), "userId", user.get("userId")));
        });
        server.open(MEMBER, "vote/cancelVoteLike", r -> toggle(store, "activity_likes", "actId", text(find(store, "activities", "actId",
                r.param("actId")).get("actId")), me(store, r), "true".equals(r.param("isLikeRate")), null));
        server.open(MEMBER, "vote/votShareDetail", r -> {
            Map<String, Object> a = find(store, "activities", "actId", r.param("actId")), e = find(store, "vote_entries", "detId", r.param("detId"));
            return Map.of("share", share(a, "请为「" + e.get("votFieldName") + "」投上一票"), "voteInfo", rec("votFieldName", e.get("votFieldName"),
                    "actId", a.get("actId"), "actTitle", a.get("actTitle"), "detId", e.get("detId"), "productPhoto", e.get("productPhoto"), "actAbstract", a.get("actAbstract")));
        });
    }

    /** Paths the community shares with other areas, registered after theirs: each request goes to the area it asks
     *  (the expert screens ask for tags by a signed form, the community's own calls don't sign). */
    static void shared(StandInServer server) {
        Store store = server.store;
        StandInServer.Handler questions = server.handler("app/post/essearch"), questionTags = server.handler("android/app/system_v2_2/getallTag"),
                topicPosts = server.handler("app/post/getList"), topicShares = server.handler("topic/addShareCount");
        server.open(MEMBER, "app/post/essearch", r -> "2".equals(r.param("searchProject")) ? questions.handle(r) : search(store, r));
        server.open(MEMBER, "android/app/system_v2_2/getallTag", r -> r.param("type") != null || r.header("sign") != null ? questionTags.handle(r) : store.table("post_tags"));
        server.open(MEMBER, "app/post/getList", r -> r.param("gamebitId") != null ? topicPosts.handle(r) : feed(store, r));
        server.open(MEMBER, "topic/addShareCount", r -> store.first("topics", "postId", r.param("postId", "-")) != null ? topicShares.handle(r) : null);
    }

    /** The feed's posts: 精华(1), 最新(2) or 被顶(3, the ones the member liked), of the tags named, pageNum of them after postId. */
    static Object feed(Store store, StandInServer.Request r) {
        String type = r.param("postType", "2"), me = r.userId(), tags = r.param("tagsId", "");
        List<Map<String, Object>> rows = newest(store.filter("posts", p -> ("1".equals(type) ? "1".equals(p.get("isHighlight"))
                : !"3".equals(type) || me != null && store.first("post_likes", "postId", text(p.get("postId")), "userId", me) != null)
                && (tags.isEmpty() || hasTag(p, tags))));
        return Map.of("postList", posts(store, after(rows, "postId", r.param("postId", "")), r.number("pageNum", 20), me));
    }

    /** Posts with the text, 20 a page: by pageNum among those not newer than searchTime, or after a postId. */
    static Object search(Store store, StandInServer.Request r) {
        String text = r.param("searchText", ""), until = r.param("searchTime", "");
        List<Map<String, Object>> rows = newest(store.filter("posts", p -> (text(p.get("postTitle")) + p.get("postAbstract") + p.get("postText")).contains(text)
                && (until.isEmpty() || iso(text(p.get("publishTime"))).compareTo(iso(seconds(until))) <= 0)));
        List<Map<String, Object>> page = r.param("postId") != null ? Store.slice(after(rows, "postId", r.param("postId")), 0, 20)
                : Store.page(rows, r.number("pageNum", 1), 20);
        return Map.of("postList", posts(store, page, 20, r.userId()), "isHave", rows.isEmpty() ? "0" : "1",
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
    }

    /** The logged-in member; an unknown or expired token answers code 4012, on which the screens refresh it. */
    static Map<String, Object> me(Store store, StandInServer.Request r) {
        Map<String, Object> token = r.user == null ? null : store.first("tokens", "token", r.token);
        if (token == null || "1".equals(token.get("expired"))) throw new StandInServer.Failure("4012", "登录已过期");
        return r.user;
    }

    static Map<String, Object> find(Store store, String table, String field, String value) {
        Map<String, Object> found = value == null || value.isEmpty() ? null : store.first(table, field, value);
        if (found == null) throw new StandInServer.Failure("4004", "内容不存在");
        return found;
    }

    static Map<String, Object> rec(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    static Map<String, Object> with(Map<String, Object> record, String key, Object value) {
        Map<String, Object> copy = new LinkedHashMap<>(record);
        copy.put(key, value);
        return copy;
    }

    static String flag(boolean on) {
        return on ? "1" : "0";
    }

    static Object count(Map<String, Object> record, String field) {
        if (record != null) record.put(field, String.valueOf(Integer.parseInt(text(record.getOrDefault(field, "0"))) + 1));
        return record;
    }

    /** Adds (on) or removes the member's mark on an item; the first mark of an action with a score rule earns its score. */
    static Object toggle(Store store, String table, String field, String id, Map<String, Object> user, boolean on, String action) {
        String uid = text(user.get("userId"));
        if (id == null || id.isEmpty()) throw new StandInServer.Failure("4001", "参数不完整");
        boolean had = store.first(table, field, id, "userId", uid) != null;
        store.filter(table, m -> id.equals(text(m.get(field))) && uid.equals(text(m.get("userId")))).forEach(store.table(table)::remove);
        if (on) store.insert(table, null, rec(field, id, "userId", uid));
        return action == null ? flag(on) : scored(store, on && !had ? user : null, action, flag(on));
    }

    /** A MEMBER reply with the scoreManage of the action's rule (its score added to the member's balance) beside the data. */
    static StandInServer.Bytes scored(Store store, Map<String, Object> user, String action, Object data) {
        Map<String, Object> rule = user == null ? null : store.first("score_rules", "action", action);
        if (rule != null) {
            int balance = Integer.parseInt(text(user.getOrDefault("community_point_balance", "0")));
            user.put("community_point_balance", String.valueOf(balance + Integer.parseInt(text(rule.get("score")))));
        }
        Map<String, Object> reply = rec("result", "success", "code", "17000000", "data", data, "msg", "成功",
                "scoreManage", rule == null ? null : rec("template", rule.get("template"), "score", Integer.valueOf(text(rule.get("score")))));
        return new StandInServer.Bytes("application/json; charset=utf-8", StandInServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** A user as the screens show a publisher, with whether the member follows them; null for the platform. */
    static Map<String, Object> person(Store store, Object userId, String me) {
        Map<String, Object> u = userId == null || text(userId).isEmpty() ? null : store.first("users", "userId", text(userId));
        if (u == null) return null;
        return rec("userId", u.get("userId"), "name", u.get("name"), "photo", u.get("photo"),
                "isAttention", String.valueOf(me != null && store.first("follows", "followId", text(userId), "userId", me) != null));
    }

    static Map<String, Object> post(Store store, Map<String, Object> p, String me) {
        Map<String, Object> v = new LinkedHashMap<>(p);
        String id = text(p.get("postId"));
        v.put("publisher", person(store, p.get("publisherId"), me));
        v.put("publishTime", iso(text(p.get("publishTime"))));
        v.put("comments", String.valueOf(store.where("post_comments", "postId", id).size()));
        v.put("likeRate", String.valueOf(store.where("post_likes", "postId", id).size()));
        v.put("isLike", flag(me != null && store.first("post_likes", "postId", id, "userId", me) != null));
        v.put("isFavorite", flag(me != null && store.first("post_favorites", "postId", id, "userId", me) != null));
        v.put("isMyPost", flag(text(p.get("publisherId")).equals(me)));
        v.putIfAbsent("tags", List.of());
        v.putIfAbsent("postPhotoes", List.of());
        v.putIfAbsent("postSmallPhotoes", v.get("postPhotoes"));
        Map<String, Object> item = text(p.getOrDefault("proId", "")).isEmpty() ? null : store.first("items", "item_id", text(p.get("proId")));
        v.put("product", item == null ? null : rec("item_id", item.get("item_id"), "shop_id", item.get("shop_id"),
                "image_default_id", item.get("image_default_id"), "title", item.get("title"), "price", item.get("price")));
        return v;
    }

    static List<Map<String, Object>> posts(Store store, List<Map<String, Object>> rows, int size, String me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : Store.slice(rows, 0, size)) out.add(post(store, p, me));
        return out;
    }

    static boolean hasTag(Map<String, Object> post, String names) {
        for (String name : names.split(",")) if (post.get("tags") instanceof List && ((List<?>) post.get("tags")).contains(name)) return true;
        return false;
    }

    static List<Map<String, Object>> newest(List<Map<String, Object>> rows) {
        rows.sort(Comparator.comparing((Map<String, Object> p) -> iso(text(p.get("publishTime")))).reversed());
        return rows;
    }

    /** The rows after the one whose field is value (all rows when value is empty or unknown). */
    static List<Map<String, Object>> after(List<Map<String, Object>> rows, String field, String value) {
        for (int i = 0; i < rows.size(); i++) if (text(rows.get(i).get(field)).equals(value)) return rows.subList(i + 1, rows.size());
        return rows;
    }

    /** A time as the screens parse it; "yyyy-MM-dd HH:mm" times are written out in that form. */
    static String iso(String time) {
        return time != null && time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d") ? time.replace(' ', 'T') + ":00+08:00" : time;
    }

    static String seconds(String epochSeconds) {
        return new SimpleDateFormat(ISO).format(new Date(Long.parseLong(epochSeconds) * 1000));
    }

    /** Top comments of a post or activity after the commId cursor, 10 a page; with a fatherId, that comment and all its replies. */
    static Object comments(Store store, StandInServer.Request r, String table, String key) {
        String father = r.param("fatherId", "0"), me = r.userId();
        List<Map<String, Object>> out = new ArrayList<>();
        if (!"0".equals(father)) {
            out.add(with(comment(store, table, find(store, table, "commId", father), me), "isfatherComments", "1"));
            for (Map<String, Object> c : store.where(table, "firstCommId", father)) out.add(with(comment(store, table, c, me), "isfatherComments", "0"));
            return out;
        }
        String parent = r.param(key, "-");
        List<Map<String, Object>> top = store.filter(table, c -> parent.equals(text(c.get(key))) && "0".equals(c.get("fatherId")));
        for (Map<String, Object> c : Store.slice(after(top, "commId", r.param("commId", "")), 0, 10)) out.add(comment(store, table, c, me));
        return out;
    }

    static Map<String, Object> comment(Store store, String table, Map<String, Object> c, String me) {
        Map<String, Object> v = new LinkedHashMap<>(c);
        String id = text(c.get("commId"));
        List<Map<String, Object>> replies = store.where(table, "firstCommId", id);
        v.put("publisher", person(store, c.get("publisherId"), null));
        v.put("replyNum", String.valueOf(replies.size()));
        v.put("child", replies.isEmpty() ? null : rec("commText", replies.get(0).get("commText"), "publisher", person(store, replies.get(0).get("publisherId"), null)));
        Map<String, Object> to = person(store, c.get("replyUid"), null);
        v.put("replyerName", to == null ? "" : to.get("name"));
        v.put("changeCountDates", iso(text(c.get("commTime"))).substring(0, 16).replace('T', ' '));
        v.put("likeNum", store.where(table + "_likes", "commId", id).size());
        v.put("hasLike", me != null && store.first(table + "_likes", "commId", id, "userId", me) != null ? 1 : 0);
        return v;
    }

    /** A comment (fatherId "0") or a reply to one; the thread's first comment is firstCommId. */
    static Object addComment(Store store, StandInServer.Request r, String table, String key) {
        Map<String, Object> user = me(store, r);
        String parent = r.param(key, ""), father = r.param("fatherId", "0");
        if (parent.isEmpty() || r.param("commText", "").trim().isEmpty()) throw new StandInServer.Failure("4001", "评论内容不能为空");
        if (!"0".equals(father)) find(store, table, "commId", father);
        int floor = "0".equals(father) ? store.filter(table, c -> parent.equals(text(c.get(key))) && "0".equals(c.get("fatherId"))).size() + 1 : 0;
        return store.insert(table, "commId", rec(key, parent, "postType", r.param("postType", ""), "fatherId", father,
                "firstCommId", r.param("firstCommId", "0"), "replyUid", r.param("replyUid", "0"), "publisherId", user.get("userId"),
                "commText", r.param("commText"), "commTime", new SimpleDateFormat(ISO).format(new Date()),
                "commPosition", r.param("commPosition", ""), "delFlag", "0", "floorNum", String.valueOf(floor)));
    }

    static Map<String, Object> share(Map<String, Object> activity, String content) {
        return rec("shareTitle", activity.get("actTitle"), "shareContent", content, "shareUrl", activity.get("shareUrl"), "shareImg", activity.get("photoPath"));
    }

    /** The activity's candidates with their votes (votCount) and whether the member voted for each (voteCount); ranked by votes. */
    static List<Map<String, Object>> entries(Store store, StandInServer.Request r, boolean ranked) {
        String act = text(find(store, "activities", "actId", r.param("actId")).get("actId")), me = r.userId();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : store.where("vote_entries", "actId", act)) {
            Map<String, Object> v = with(e, "votCount", String.valueOf(store.where("vote_records", "detId", text(e.get("detId"))).size()));
            v.put("voteCount", me != null && store.first("vote_records", "detId", text(e.get("detId")), "userId", me) != null ? 1 : 0);
            out.add(v);
        }
        if (ranked) out.sort(Comparator.comparing((Map<String, Object> v) -> Integer.parseInt(text(v.get("votCount")))).reversed());
        return out;
    }

    static List<Map<String, Object>> search(List<Map<String, Object>> rows, StandInServer.Request r) {
        String text = r.param("searchText", "");
        Predicate<Map<String, Object>> miss = v -> !text(v.get("votFieldName")).contains(text) && !text.equals(v.get("detId"));
        rows.removeIf(miss);
        return rows;
    }

    /** Candidates, the top five, the member's own vote with its rank and the votes it lacks to the entry above. */
    static Object voteInfo(Store store, StandInServer.Request r) {
        List<Map<String, Object>> ranked = entries(store, r, true), mine = new ArrayList<>();
        String rank = "", gap = "";
        for (int i = 0; i < ranked.size(); i++) {
            if (!Integer.valueOf(1).equals(ranked.get(i).get("voteCount"))) continue;
            mine.add(ranked.get(i));
            rank = String.valueOf(i + 1);
            gap = String.valueOf(i == 0 ? 0 : Integer.parseInt(text(ranked.get(i - 1).get("votCount"))) - Integer.parseInt(text(ranked.get(i).get("votCount"))));
        }
        return rec("voteList", entries(store, r, false), "topVoteList", Store.slice(ranked, 0, 5), "myVoteList", mine, "myRank", rank, "subCount", gap);
    }
}
