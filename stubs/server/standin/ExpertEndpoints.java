// Part of the backend stand-in: the paths of expert questions and answers, and topics (ApiEndpoints.baseUrl).
package standin;

import static standin.StandInServer.Api.MEMBER;
import static standin.StandInServer.Api.RAW;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class ExpertEndpoints {
    private static final int PAGE = 10;

    static void register(StandInServer server) {
        Store store = server.store;

        // expert home: the experts, six zones and the most viewed question; the expert list
        server.open(MEMBER, "expert/index", r -> map("experts", store.table("experts"), "zone", store.table("expert_zones"),
                "question", questions(store, q -> true).stream().max(Comparator.comparingLong(q -> num(q.get("clickNums"))))
                        .map(q -> summary(store, q)).orElse(null)));
        server.open(MEMBER, "expert/experts", r -> map("expertList", store.table("experts")));
        // an expert's card (answers given, likes earned) and the answers, newest first, paged
        server.open(MEMBER, "expert/info", r -> {
            Map<String, Object> expert = new LinkedHashMap<>(found(store.first("experts", "userId", r.param("userId", "-")), "专家不存在"));
            List<Map<String, Object>> answers = store.where("expert_answers", "answerPublisherId", id(expert, "userId"), "answerStatus", "1");
            expert.put("askNums", String.valueOf(answers.size()));
            expert.put("likeNums", String.valueOf(answers.stream().mapToInt(a -> store.where("answer_likes", "answerId", id(a, "answerId")).size()).sum()));
            return map("expert", expert, "share", map("shareTitle", expert.get("trueName") + " " + expert.get("jobTitle"),
                    "shareContent", "擅长领域：" + expert.get("expertField"), "shareUrl", server.url() + "wap/expert.html?userId=" + expert.get("userId"),
                    "shareImg", expert.get("expertHeaderImg")));
        });
        server.open(MEMBER, "expert/answers", r -> {
            List<Map<String, Object>> rows = store.filter("expert_answers", a -> r.param("userId", "-").equals(a.get("answerPublisherId"))
                    && "1".equals(a.get("answerStatus")) && !"1".equals(a.get("delFlag")));
            rows.sort(Comparator.comparingLong(a -> -num(a.get("answerTime"))));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : Store.page(rows, r.number("pageNum", 1), r.number("pageSize", 0))) {
                out.add(map("askTitle", question(store, id(a, "askId")).get("askTitle"), "answerContent", a.get("content"), "answerTime", time(a.get("answerTime"))));
            }
            return map("expertAnswers", out);
        });

        // question lists: newest first, paged by the last askId shown; filtered by state, word, tag,
        // zone or a user's questions (type 2: answered, 3: asked of the user, else asked by the user)
        server.open(MEMBER, "question/questions", r -> {
            String cursor = r.param("askId", ""), word = r.param("word", ""), tag = r.param("tagId", ""), zone = r.param("zoneId", "");
            String user = r.param("userId", ""), type = r.param("type", ""), state = r.param("state", "0");
            List<Map<String, Object>> rows = questions(store, q -> (cursor.isEmpty() || num(q.get("askId")) < num(cursor))
                    && Store.text(q.get("askTitle")).contains(word) && (tag.isEmpty() || tagIds(q).contains(tag))
                    && (zone.isEmpty() || zone.equals(q.get("zoneId"))) && (state.equals("0") || state.equals(answers(store, q).isEmpty() ? "2" : "1"))
                    && (user.isEmpty() || ("2".equals(type) ? !store.where("expert_answers", "askId", id(q, "askId"), "answerPublisherId", user).isEmpty()
                    : user.equals(q.get("3".equals(type) ? "designatedExpert" : "publisherId")))));
            boolean empty = rows.isEmpty() && cursor.isEmpty() && !(word + tag + zone + user).isEmpty();
            if (empty) {
                rows = questions(store, q -> true);
                rows.sort(Comparator.comparingLong(q -> -num(q.get("clickNums"))));
            }
            return map("isQuestionEmpty", empty ? "1" : "0", "questionList", summaries(store, Store.page(rows, 1, PAGE)));
        });
        server.open(MEMBER, "app/post/essearch", r -> {
            List<Map<String, Object>> rows = questions(store, q -> Store.text(q.get("askTitle")).contains(r.param("searchText", "")));
            return map("isHave", rows.isEmpty() ? "1" : "0", "questionList", summaries(store, Store.page(rows, r.number("pageNum", 1), PAGE)));
        });
        // hot tags: the most used on questions; all tags of a type for the ask screen
        server.open(MEMBER, "question/hotwords", r -> {
            List<Map<String, Object>> tags = store.filter("question_tags", t -> !"其他".equals(t.get("tagName")));
            tags.sort(Comparator.comparingInt(t -> -questions(store, q -> tagIds(q).contains(id(t, "tagId"))).size()));
            return map("hotTag", Store.page(tags, 1, 6));
        });
        server.open(MEMBER, "android/app/system_v2_2/getallTag", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : store.where("question_tags", "type", r.param("type"))) out.add(map("tagId", t.get("tagId"), "tagName", t.get("tagName"), "choose", false));
            return out;
        });

        // one question (each view counts), its answers paged by the last answerId, one answer's thread
        server.open(MEMBER, "question/detail", r -> {
            Map<String, Object> q = question(store, r.param("askId", "-"));
            q.put("clickNums", String.valueOf(num(q.get("clickNums")) + 1));
            Map<String, Object> expert = store.first("experts", "userId", Store.text(q.get("designatedExpert")));
            List<Object> related = new ArrayList<>();
            for (Map<String, Object> o : questions(store, o -> o != q && tagIds(o).stream().anyMatch(tagIds(q)::contains))) {
                if (related.size() < 3) related.add(map("askId", o.get("askId"), "askTitle", o.get("askTitle"), "answerNums", String.valueOf(answers(store, o).size())));
            }
            Map<String, Object> out = summary(store, q);
            out.putAll(map("createTimeShow", time(q.get("createTime")), "askPhotoArray", q.get("askPhotoArray"), "publisher", person(store, q.get("publisherId")),
                    "publisherId", q.get("publisherId"), "designatedExpert", q.get("designatedExpert"), "expertName", expert == null ? "" : expert.get("trueName"),
                    "tags", out.get("askTag"), "askQuestionList", related, "share", map("shareTitle", q.get("askTitle"), "shareContent", out.get("answerContent"),
                            "shareUrl", server.url() + "wap/question.html?askId=" + q.get("askId"), "shareImg", "")));
            return out;
        });
        server.open(MEMBER, "question/answers", r -> {
            Map<String, Object> q = question(store, r.param("askId", "-"));
            String cursor = r.param("answersId", "");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : answers(store, q)) {
                if (out.size() < PAGE && (cursor.isEmpty() || num(a.get("answerId")) > num(cursor))) out.add(answer(store, r, q, a, true));
            }
            return map("askAnswers", out);
        });
        server.open(MEMBER, "question/moreanswers", r -> {
            Map<String, Object> a = found(store.first("expert_answers", "answerId", r.param("firstAnswerId", "-")), "回答不存在");
            return map("askAnswers", answer(store, r, question(store, id(a, "askId")), a, true));
        });

        // writes: like or unlike an answer, delete one's own question, ask or edit, answer or reply
        server.secured(MEMBER, "question/like", r -> {
            String answerId = id(found(store.first("expert_answers", "answerId", r.param("answerId", "-")), "回答不存在"), "answerId");
            boolean liked = toggle(store, "answer_likes", "answerId", answerId, r.userId());
            return map("answerId", answerId, "isBeLike", liked ? "1" : "0", "beLikeNum", String.valueOf(store.where("answer_likes", "answerId", answerId).size()));
        });
        server.secured(MEMBER, "question/update", r -> {
            Map<String, Object> q = own(question(store, r.param("askId", "-")), r);
            if ("1".equals(r.param("delFlag"))) q.put("delFlag", "1");
            return map("askId", q.get("askId"));
        });
        server.secured(MEMBER, "question/question", r -> {
            String title = r.param("askTitle", "").trim(), askId = r.param("askId", "");
            if (title.isEmpty()) throw new StandInServer.Failure("17000001", "请填写提问内容");
            Map<String, Object> q = askId.isEmpty() ? store.insert("questions", "askId", map("publisherId", r.userId(), "zoneId", "", "clickNums", "0",
                    "createTime", now(), "delFlag", "0")) : own(question(store, askId), r);
            List<Object> photos = new ArrayList<>(r.param("askPhoto", "").isEmpty() ? List.of() : StandInServer.GSON.fromJson(r.param("askPhoto"), List.class));
            photos.addAll(photos(server, r));
            q.putAll(map("askTitle", title, "designatedExpert", r.param("designatedExpert", ""), "tagIds", r.param("tagNames", ""), "askPhotoArray", photos));
            return map("askId", q.get("askId"));
        });
        server.secured(MEMBER, "question/reply", r -> {
            Map<String, Object> q = question(store, r.param("askId", "-"));
            String content = r.param("content", "").trim(), first = r.param("firstAnswerId", "0");
            if (content.isEmpty()) throw new StandInServer.Failure("17000001", "请填写回复内容");
            Map<String, Object> a = store.insert("expert_answers", "answerId", map("askId", q.get("askId"), "firstAnswerId", first,
                    "fatherPublicId", r.param("fatherPublicId", ""), "answerStatus", r.param("answerStatus", "1"), "answerPublisherId", r.userId(),
                    "content", content, "answerPhotoArray", photos(server, r), "answerTime", now(), "delFlag", "0"));
            if ("0".equals(first)) {
                a.put("firstAnswerId", a.get("answerId"));
                q.put("answerContent", content);
            }
            return map("answerId", a.get("answerId"));
        });
        server.open(RAW, "question/photo/", r -> new StandInServer.Bytes("image/jpeg",
                (byte[]) found(store.first("question_photos", "photoId", r.tail()), "no such photo").get("bytes")));

        // topics (专题): channels, a channel's list paged, one topic (each view counts) with its
        // questions, goods and posts
        server.open(MEMBER, "topic/topicChannel", r -> map("channels", store.table("topic_channels")));
        server.open(MEMBER, "topic/topicList", r -> {
            List<Map<String, Object>> rows = store.where("topics", "channelId", r.param("channelId"));
            rows.sort(Comparator.comparingLong(t -> -num(t.get("publishTime"))));
            return map("topics", Store.page(rows, r.number("pageNum", 1), r.number("pageSize", PAGE)));
        });
        server.open(MEMBER, "topic/detail", r -> {
            Map<String, Object> t = topic(store, r.param("postId", "-"));
            String postId = id(t, "postId");
            t.put("clickRate", String.valueOf(num(t.get("clickRate")) + 1));
            List<Object> asks = new ArrayList<>(), goods = new ArrayList<>();
            for (Object askId : (List<?>) t.getOrDefault("askIds", List.of())) {
                Map<String, Object> q = store.first("questions", "askId", Store.text(askId));
                if (q == null || "1".equals(q.get("delFlag"))) continue;
                List<?> photos = (List<?>) q.getOrDefault("askPhotoArray", List.of());
                asks.add(map("askId", q.get("askId"), "askTitle", q.get("askTitle"), "answerNums", String.valueOf(answers(store, q).size()),
                        "askPhoto", photos.isEmpty() ? "" : photos.get(0)));
            }
            for (Object itemId : (List<?>) t.getOrDefault("itemIds", List.of())) {
                Map<String, Object> item = store.first("mall_items", "item_id", Store.text(itemId));
                if (item == null) continue;
                String tag = Store.text(item.get("promotion_tag"));
                Map<String, Object> promotion = tag == null || tag.isEmpty() ? null : store.first("mall_promotions", "promotion_tag", tag);
                goods.add(map("item_image", item.get("image_default_id"), "title", item.get("title"), "price", item.get("price"),
                        "promotions", promotion == null ? "" : promotion.get("promotion_name"), "shop_url", server.url() + "wap/item.html?item_id=" + itemId));
            }
            return map("postTitle", t.get("postTitle"), "publishTime", time(t.get("publishTime")), "postText", t.get("postText"), "publisherId", t.get("publisherId"),
                    "comments", String.valueOf(store.where("topic_comments", "postId", postId).size()), "likeRate", store.where("topic_likes", "postId", postId).size(),
                    "isLike", mine(store, r, "topic_likes", "postId", postId) ? 1 : 0, "isFavorite", mine(store, r, "topic_favorites", "postId", postId) ? 1 : 0,
                    "share", map("shareTitle", t.get("postTitle"), "shareContent", t.get("shareContent"), "shareUrl", server.url() + "wap/topic.html?postId=" + postId,
                            "shareImg", t.get("postBanner")), "askList", asks, "goodsList", goods, "postList", t.getOrDefault("postList", List.of()));
        });
        // comments: a topic's own comments by floor, paged by the last commId; or, with firstCommId,
        // one comment (isfatherComments "1") followed by all its replies
        server.open(MEMBER, "topic/getComments", r -> {
            String first = r.param("firstCommId", "0"), cursor = r.param("commId", "");
            List<Object> out = new ArrayList<>();
            if (!"0".equals(first)) {
                Map<String, Object> father = found(store.first("topic_comments", "commId", first), "评论不存在");
                List<Map<String, Object>> replies = byId(store.where("topic_comments", "firstCommId", first), "commId");
                out.add(comment(store, r, father, "1"));
                for (Map<String, Object> c : replies) out.add(comment(store, r, c, "0"));
                return out;
            }
            List<Map<String, Object>> tops = byId(store.where("topic_comments", "postId", id(topic(store, r.param("postId", "-")), "postId"), "firstCommId", "0"), "commId");
            for (int i = 0; i < tops.size(); i++) {
                if (out.size() < PAGE && (cursor.isEmpty() || num(tops.get(i).get("commId")) > num(cursor))) {
                    Map<String, Object> c = comment(store, r, tops.get(i), null);
                    c.put("floorNum", String.valueOf(i + 1));
                    out.add(c);
                }
            }
            return out;
        });
        server.secured(MEMBER, "topic/comment", r -> {
            Map<String, Object> t = topic(store, r.param("postId", "-"));
            String text = r.param("commText", "").trim(), first = r.param("firstCommId", "0");
            if (text.isEmpty()) throw new StandInServer.Failure("17000001", "请填写评论内容");
            if (!"0".equals(first)) found(store.first("topic_comments", "commId", first, "postId", id(t, "postId")), "评论不存在");
            return store.insert("topic_comments", "commId", map("postId", t.get("postId"), "commText", text, "commPublisherId", r.userId(),
                    "fatherId", r.param("fatherId", "0"), "firstCommId", first, "replyUid", r.param("replyUid", "0"), "commPosition", r.param("commPosition", ""),
                    "commTime", now(), "delFlag", "0"));
        });
        server.secured(MEMBER, "topic/topicLike", r -> {
            String postId = id(topic(store, r.param("postId", "-")), "postId");
            boolean liked = toggle(store, "topic_likes", "postId", postId, r.userId());
            return map("isLike", liked ? 1 : 0, "likeRate", store.where("topic_likes", "postId", postId).size());
        });
        server.secured(MEMBER, "topic/commLike", r -> {
            String commId = id(found(store.first("topic_comments", "commId", r.param("commId", "-")), "评论不存在"), "commId");
            boolean liked = toggle(store, "topic_comment_likes", "commId", commId, r.userId());
            return map("isLike", liked ? 1 : 0, "likeNum", store.where("topic_comment_likes", "commId", commId).size());
        });
        server.open(MEMBER, "topic/addShareCount", r -> {
            Map<String, Object> t = topic(store, r.param("postId", "-"));
            t.put("shareNums", String.valueOf(num(t.get("shareNums")) + 1));
            return map("shareNums", t.get("shareNums"));
        });
    }

    /** A question as the lists show it (ExpertQuesBean): counts, the latest answer, the tags. */
    static Map<String, Object> summary(Store store, Map<String, Object> q) {
        List<Map<String, Object>> answers = answers(store, q);
        Map<String, Object> latest = answers.isEmpty() ? null : answers.get(answers.size() - 1);
        List<Object> tags = new ArrayList<>();
        for (String tagId : tagIds(q)) {
            Map<String, Object> t = store.first("question_tags", "tagId", tagId);
            if (t != null) tags.add(map("tagId", t.get("tagId"), "tagName", t.get("tagName")));
        }
        return map("askId", q.get("askId"), "askTitle", q.get("askTitle"), "answerNums", String.valueOf(answers.size()), "clickNums", q.get("clickNums"),
                "answerName", latest == null ? "" : person(store, latest.get("answerPublisherId")).get("name"),
                "answerContent", latest == null ? "" : latest.get("content"), "askTag", tags);
    }

    static List<Object> summaries(Store store, List<Map<String, Object>> rows) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> q : rows) out.add(summary(store, q));
        return out;
    }

    /** The questions not deleted that pass the test, newest first. */
    static List<Map<String, Object>> questions(Store store, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> rows = store.filter("questions", q -> !"1".equals(q.get("delFlag")) && test.test(q));
        rows.sort(Comparator.comparingLong(q -> -num(q.get("askId"))));
        return rows;
    }

    /** An answer row (ExperPostdetailListItemBean) as the viewer sees it, with its replies when asked. */
    private static Map<String, Object> answer(Store store, StandInServer.Request r, Map<String, Object> q, Map<String, Object> a, boolean children) {
        String answerId = id(a, "answerId"), status = id(a, "answerStatus"), viewer = r.userId();
        Map<String, Object> out = new LinkedHashMap<>(a), who = person(store, a.get("answerPublisherId"));
        who.put("isAskExpert", store.first("experts", "userId", id(a, "answerPublisherId")) == null ? "0" : "1");
        Map<String, Object> first = store.first("expert_answers", "answerId", id(a, "firstAnswerId"));
        // the asker may follow up an answer or a reply to them; the answerer may reply to a follow-up
        String canReply = viewer == null ? "0" : viewer.equals(q.get("publisherId")) && !viewer.equals(a.get("answerPublisherId")) && !"2".equals(status) ? "2"
                : first != null && viewer.equals(first.get("answerPublisherId")) && "2".equals(status) ? "1" : "0";
        out.putAll(map("answerPublisher", who, "answerTimeShow", time(a.get("answerTime")), "isCanReply", canReply,
                "beLikeNum", String.valueOf(store.where("answer_likes", "answerId", answerId).size()),
                "isBeLike", mine(store, r, "answer_likes", "answerId", answerId) ? "1" : "0"));
        if (children) {
            List<Object> childen = new ArrayList<>();
            for (Map<String, Object> c : byId(store.where("expert_answers", "firstAnswerId", answerId), "answerId")) {
                if (c != a && !"1".equals(c.get("delFlag"))) childen.add(answer(store, r, q, c, false));
            }
            out.put("childen", childen);
            out.put("childenNum", childen.size());
        }
        return out;
    }

    /** A topic comment (PostCommentItemBean, BackDetailItemBean) with its replies' count and latest reply. */
    private static Map<String, Object> comment(Store store, StandInServer.Request r, Map<String, Object> c, String father) {
        String commId = id(c, "commId"), firstCommId = "0".equals(c.get("firstCommId")) ? commId : id(c, "firstCommId");
        List<Map<String, Object>> replies = byId(store.where("topic_comments", "firstCommId", firstCommId), "commId");
        Map<String, Object> out = new LinkedHashMap<>(c), latest = replies.isEmpty() ? null : replies.get(replies.size() - 1);
        Map<String, Object> replyer = "0".equals(c.get("replyUid")) ? null : store.first("users", "userId", id(c, "replyUid"));
        out.putAll(map("publisher", person(store, c.get("commPublisherId")), "changeCountDates", time(c.get("commTime")),
                "replyNum", String.valueOf(replies.size()), "likeNum", store.where("topic_comment_likes", "commId", commId).size(),
                "isLike", mine(store, r, "topic_comment_likes", "commId", commId) ? 1 : 0, "replyerName", replyer == null ? "" : replyer.get("name"),
                "child", latest == null ? null : map("commText", latest.get("commText"), "publisher", person(store, latest.get("commPublisherId")))));
        if (father != null) out.put("isfatherComments", father);
        return out;
    }

    private static List<Map<String, Object>> answers(Store store, Map<String, Object> q) {
        return byId(store.filter("expert_answers", a -> q.get("askId").equals(a.get("askId")) && "1".equals(a.get("answerStatus"))
                && !"1".equals(a.get("delFlag"))), "answerId");
    }

    private static List<Map<String, Object>> byId(List<Map<String, Object>> rows, String idField) {
        rows.sort(Comparator.comparingLong(x -> num(x.get(idField))));
        return rows;
    }

    private static Map<String, Object> question(Store store, String askId) {
        Map<String, Object> q = found(store.first("questions", "askId", askId), "问题不存在");
        if ("1".equals(q.get("delFlag"))) throw new StandInServer.Failure("17000404", "问题已删除");
        return q;
    }

    private static Map<String, Object> topic(Store store, String postId) {
        return found(store.first("topics", "postId", postId), "专题不存在");
    }

    private static Map<String, Object> own(Map<String, Object> q, StandInServer.Request r) {
        if (!r.userId().equals(q.get("publisherId"))) throw new StandInServer.Failure("17000403", "只能修改自己的问题");
        return q;
    }

    private static Map<String, Object> found(Map<String, Object> record, String message) {
        if (record == null) throw new StandInServer.Failure("17000404", message);
        return record;
    }

    private static List<String> tagIds(Map<String, Object> q) {
        return Arrays.asList(Store.text(q.getOrDefault("tagIds", "")).split(","));
    }

    /** The user's name and photo; an expert without a member record shows the expert's name. */
    private static Map<String, Object> person(Store store, Object userId) {
        Map<String, Object> u = store.first("users", "userId", Store.text(userId)), e = store.first("experts", "userId", Store.text(userId));
        return map("userId", userId, "name", u != null ? u.get("name") : e != null ? e.get("trueName") : "", "photo", u != null ? u.get("photo") : "");
    }

    /** Whether the logged-in user has a record in the table (a like, a favourite). */
    private static boolean mine(Store store, StandInServer.Request r, String table, String field, String value) {
        return r.user != null && !store.where(table, field, value, "userId", r.userId()).isEmpty();
    }

    /** Adds the user's record to the table, or takes it away when there; true when added. */
    private static boolean toggle(Store store, String table, String field, String value, String userId) {
        if (store.table(table).removeIf(x -> value.equals(Store.text(x.get(field))) && userId.equals(Store.text(x.get("userId"))))) return false;
        store.insert(table, null, map(field, value, "userId", userId));
        return true;
    }

    /** Keeps each uploaded file and gives back the addresses it is served at. */
    private static List<Object> photos(StandInServer server, StandInServer.Request r) {
        List<Object> urls = new ArrayList<>();
        for (byte[] bytes : r.files.values()) {
            urls.add(server.url() + "question/photo/" + server.store.insert("question_photos", "photoId", map("bytes", bytes)).get("photoId"));
        }
        return urls;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) out.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return out;
    }

    private static String id(Map<String, Object> record, String field) {
        return Store.text(record.get(field));
    }

    private static long num(Object value) {
        try {
            return Long.parseLong(Store.text(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String time(Object seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(num(seconds) * 1000));
    }
}
