/*
 * Drives the topic screens end to end under Robolectric: each test opens an activity, lets
 * requests to the local server settle, then clicks views and checks the text shown, the next
 * activity started and the rows in the server's store. Many tests start from detail(), which opens
 * topic 501 and waits until both its header and its first comments have loaded, so later clicks
 * act on a complete page. Login state comes from loginMember and is changed through the store's
 * tokens, or by overriding a server route to fail with code 4011.
 */
package com.draravex.o2o.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draravex.o2o.JobTest;
import com.draravex.o2o.LoadedPages;
import com.draravex.o2o.activity.MainActivity;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.community.VoteVipActivity2;
import com.draravex.o2o.expert.ExpertPostDetailActivity;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.tongmenghui.o2o.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Topics (专题): each job through the app's screens against the stand-in. */
public class SpecialJobsTest extends JobTest {

    /**
     * Asserts the condition again after settleUntil returns, so a wait that ends without the
     * condition met fails here rather than at a later, less clear assertion.
     */
    private static void await(BooleanSupplier condition) {
        settleUntil(condition);
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The cast throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * getRefreshableView returns the inner ListView; its adapter holds the topic header as row 0,
     * then the comment rows.
     */
    private static ListView comments(SpecialDetailActivity detail) {
        return ((PullToRefreshListView) detail.findViewById(R.id.lv_comment)).getRefreshableView();
    }

    /** Comment row i (the topic itself is the list's header). */
    private static View comment(SpecialDetailActivity detail, int i) {
        // Adds one to skip the header, so comment(detail, 0) is adapter row 1; passing null as
        // convertView builds the row from the adapter's data, whether or not it is on screen.
        return comments(detail).getAdapter().getView(i + 1, null, comments(detail));
    }

    private SpecialDetailActivity detail() {
        // The activity picks the topic by the postId extra.
        SpecialDetailActivity detail = open(SpecialDetailActivity.class, new Intent(app, SpecialDetailActivity.class).putExtra("postId", "501"));
        // Header and comments arrive by separate responses, so both are awaited: 评论 4 in the
        // header, and three adapter rows, the header plus two comments.
        await(() -> texts(detail).contains("评论 4") && comments(detail).getAdapter().getCount() == 3);
        return detail;
    }

    /** The topic's related row at position i: asks, then goods, then posts. */
    private static View related(SpecialDetailActivity detail, int i) {
        // getChildAt reads attached children only; the tests expect six, with 0 and 1 asks, 2 and
        // 3 goods, 4 and 5 posts.
        return ((RecyclerView) detail.findViewById(R.id.rv_content)).getChildAt(i);
    }

    /**
     * The last row of the table is the most recent insert; an empty table gives index -1.
     */
    private Map<String, Object> newest(String table) {
        return server.store.table(table).get(server.store.table(table).size() - 1);
    }

    @Test
    public void topicTabListsAChannelPagedAndOpensATopic() {
        MainActivity main = open(MainActivity.class, null);
        // Clicking this tab shows the pager of topic channels that the rest of the test reads.
        main.findViewById(R.id.rb_shoppingtrolley_fragment).performClick();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Waits for the channels to arrive before switching page, since the pager has nothing to
        // move to until its adapter is set.
        await(() -> pager.getAdapter() != null && texts(main).contains("育儿"));
        pager.setCurrentItem(1);
        settle();
        // the pages' lists: the one of the second channel holds its first page of ten
        PullToRefreshListView channel = null;
        // The pager keeps neighbouring pages attached and child order need not match page order,
        // so the second channel is found as the list already holding ten rows.
        for (int i = 0; i < pager.getChildCount(); i++) {
            PullToRefreshListView page = pager.getChildAt(i).findViewById(R.id.lv_special);
            if (page.getRefreshableView().getAdapter().getCount() == 10) channel = page;
        }
        ListView topics = channel.getRefreshableView();
        // As used in these tests, setRefreshing(false) makes the list load its next page; here the
        // second page adds two topics, taking 10 to 12.
        channel.setRefreshing(false);
        await(() -> topics.getAdapter().getCount() == 12);

        // Row 2 is the third topic; its banner click starts the detail screen for postId 501, the
        // topic detail() opens.
        View third = topics.getAdapter().getView(2, null, topics);
        assertEquals("夏季宝宝防晒", text(third, R.id.tv_special_name));
        third.findViewById(R.id.img_special_banner).performClick();
        assertEquals("501", nextStarted().getStringExtra("postId"));
    }

    /** The topic tab, open at its first channel, whose list has loaded its first page. */
    private PullToRefreshListView firstChannel() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.rb_shoppingtrolley_fragment).performClick();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Waits until the first channel's page exists and its list holds that channel's single
        // topic.
        await(() -> pager.getChildCount() > 0 && ((PullToRefreshListView) pager.getChildAt(0).findViewById(R.id.lv_special))
                .getRefreshableView().getAdapter().getCount() == 1);
        return pager.getChildAt(0).findViewById(R.id.lv_special);
    }

    @Test
    public void aTopicListRefusingTheLoginTellsTheMemberAndOpensTheLogin() {
        String token = loginMember("1001");
        PullToRefreshListView channel = firstChannel();
        // Revoking after the first load means the refresh below is the request that meets the
        // refused token.
        server.store.revokeToken(token);
        channel.setRefreshing(true);
        // The refusal should give this toast, a start of the code login screen and an emptied
        // saved token.
        await(() -> "登录过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(CodeLoginVipActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("", PrefUtils.getToken(app));
    }

    @Test
    @Config(shadows = LoadedPages.class)
    public void aTopicListRefusingAnOldLoginRefreshesItAndLoadsAgain() {
        String token = loginMember("1001");
        // A second token marked kind refresh is saved as the refresh token, so the app can renew
        // the login when the access token is refused.
        String refresh = server.store.issueToken("1001");
        server.store.first("tokens", "token", refresh).put("kind", "refresh");
        PrefUtils.saveRefreshToken(app, refresh);
        PullToRefreshListView channel = firstChannel();
        server.store.revokeToken(token);
        // Clearing the list first means the WebView awaited next, taken at index 0, comes from
        // this refresh.
        LoadedPages.views.clear();
        channel.setRefreshing(true);
        await(() -> !LoadedPages.views.isEmpty());
        // Hits are cleared before the page-finished call so the topicList request awaited below is
        // the retry after renewal.
        server.hits.clear();
        WebView entrance = LoadedPages.views.get(0);
        // Robolectric does not finish page loads by itself, so the test calls the client's
        // onPageFinished with the last loaded URL to let the app go on.
        shadowOf(entrance).getWebViewClient().onPageFinished(entrance, shadowOf(entrance).getLastLoadedUrl());
        await(() -> server.hits.stream().anyMatch(h -> h.equals("GET topic/topicList")));
        settle();
        assertEquals(1, channel.getRefreshableView().getAdapter().getCount());
        // The saved token now belongs to a store user, so the revoked token was replaced.
        assertTrue(server.store.userOfToken(PrefUtils.getToken(app)) != null);
    }

    /** The topic tab opened by a member whose login the server answers as lapsed (4011) on this path. */
    private void openTopicsWithLapsedLoginOn(String path) {
        loginMember("1001");
        // Every request on this path now fails with code 4011.
        server.open(StandInServer.Api.MEMBER, path, r -> {
            throw new StandInServer.Failure("4011", "登录已过期");
        });
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.rb_shoppingtrolley_fragment).performClick();
        // An emptied token shows the lapse was handled; callers then check the login screen was
        // started with tag 1.
        await(() -> PrefUtils.getToken(app).isEmpty());
    }

    @Test
    public void aLapsedLoginOnTheTopicChannelsOpensTheLogin() {
        openTopicsWithLapsedLoginOn("topic/topicChannel");
        assertEquals(1, started(CodeLoginVipActivity.class).getIntExtra("tag", 0));
    }

    @Test
    public void aLapsedLoginOnATopicListOpensTheLogin() {
        openTopicsWithLapsedLoginOn("topic/topicList");
        assertEquals(1, started(CodeLoginVipActivity.class).getIntExtra("tag", 0));
    }

    @Test
    public void topicDetailShowsTheTextAndItsQuestionsGoodsAndPosts() {
        SpecialDetailActivity detail = detail();
        String shown = texts(detail);
        assertTrue(shown, shown.contains("夏季宝宝防晒") && shown.contains("赞 1") && shown.contains("以物理防晒为主"));
        // Six related rows: two asks, two goods and two posts, in that order.
        assertEquals(6, ((RecyclerView) detail.findViewById(R.id.rv_content)).getChildCount());

        related(detail, 0).findViewById(R.id.ll_goods).performClick();
        // The ask row opens the expert post screen with askId 701.
        assertEquals("701", follow(ExpertPostDetailActivity.class).getIntent().getStringExtra("askId"));
        View goods = related(detail, 3);
        assertEquals("爆款清仓", text(goods, R.id.tv_promotions));
        goods.findViewById(R.id.ll_goods).performClick();
        // The goods intent carries the shop page URL for item 6002 on the server's base URL.
        assertEquals(server.url() + "wap/item.html?item_id=6002", nextStarted().getStringExtra("shop_url"));
        related(detail, 5).findViewById(R.id.ll_goods).performClick();
        Intent vote = nextStarted();
        // Post rows open VoteVipActivity2 with their post id, here 3002.
        assertEquals(VoteVipActivity2.class.getName(), vote.getComponent().getClassName());
        assertEquals("3002", vote.getStringExtra("postId"));
    }

    @Test
    public void commentsShowFloorsAndRepliesAndPageByTheLastCommId() {
        // Nine comments on top of the two already on topic 501 make eleven, one more than a first
        // page of ten, so a second page exists.
        for (int i = 0; i < 9; i++) {
            server.store.insert("topic_comments", "commId", new LinkedHashMap<>(Map.of("postId", "501", "commText", "第" + i + "条留言",
                    "commPublisherId", "1001", "fatherId", "0", "firstCommId", "0", "replyUid", "0", "commTime", "1735800000", "delFlag", "0")));
        }
        SpecialDetailActivity detail = open(SpecialDetailActivity.class, new Intent(app, SpecialDetailActivity.class).putExtra("postId", "501"));
        // Eleven adapter rows: the header plus the first ten comments.
        await(() -> comments(detail).getAdapter().getCount() == 11);
        View first = comment(detail, 0);
        assertEquals("1楼", text(first, R.id.tv_lou));
        // A comment's replies show as a count, and one reply's text under it.
        assertEquals("共2条回复", text(first, R.id.tv_back_more));
        assertEquals("好的，记住了", text(first, R.id.tv_content_small));
        ((PullToRefreshListView) detail.findViewById(R.id.lv_comment)).setRefreshing(false);
        // Loading more adds the eleventh comment, numbered 11楼.
        await(() -> comments(detail).getAdapter().getCount() == 12);
        assertEquals("11楼", text(comment(detail, 10), R.id.tv_lou));

        first.findViewById(R.id.tv_back_more).performClick();
        BackDetailActivity replies = follow(BackDetailActivity.class);
        await(() -> text(replies.getWindow().getDecorView(), R.id.tv_title).equals("共2条回复"));
        ListView rows = replies.findViewById(R.id.lv_back);
        // Row 2 is a reply, shown as 回复@ and the replied-to name before its text.
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("回复@李医生:好的，记住了", text(rows.getAdapter().getView(2, null, rows), R.id.tv_content));
    }

    @Test
    public void topicAndCommentLikesToggleForMembers() {
        SpecialDetailActivity detail = detail();
        // Without a login the like opens a confirm dialog whose tv_ok leads to the code login
        // screen.
        detail.findViewById(R.id.ll_zan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(CodeLoginVipActivity.class.getName(), nextStarted().getComponent().getClassName());

        loginMember("1001");
        // Logged in, a like raises 赞 1 to 赞 2 and adds one topic_likes row; a second click returns
        // it to 赞 1.
        detail.findViewById(R.id.ll_zan).performClick();
        await(() -> texts(detail).contains("赞 2"));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.where("topic_likes", "postId", "501", "userId", "1001").size());
        detail.findViewById(R.id.ll_zan).performClick();
        await(() -> texts(detail).contains("赞 1"));

        // Comment likes go through the row's own button; the first comment's count reaches 2.
        comment(detail, 0).findViewById(R.id.img_comment_zan).performClick();
        await(() -> text(comment(detail, 0), R.id.tv_comment_zan_num1).equals("2"));
    }

    @Test
    public void membersFavouriteATopicFromItsTitleBar() {
        SpecialDetailActivity detail = detail();
        // Without a login favouriting goes through the same confirm dialog to the login screen.
        detail.findViewById(R.id.iv_collect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(CodeLoginVipActivity.class.getName(), nextStarted().getComponent().getClassName());

        loginMember("1001");
        detail.findViewById(R.id.iv_collect).performClick();
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.store.first("topic_favorites", "postId", "501", "userId", "1001"));
        // A fresh detail screen reads the favourite state from the server; getCreatedFromResId
        // tells which drawable the background came from.
        SpecialDetailActivity again = detail();
        View icon = again.findViewById(R.id.iv_collect);
        assertEquals(R.drawable.btn_collect_s_white, shadowOf(icon.getBackground()).getCreatedFromResId());
        icon.performClick();
        await(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.store.first("topic_favorites", "postId", "501", "userId", "1001"));
    }

    @Test
    public void sharingATopicCountsTheShare() {
        SpecialDetailActivity detail = detail();
        detail.findViewById(R.id.rl_right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        await(() -> "1".equals(server.store.first("topics", "postId", "501").get("shareNums")));
        // shareAction is read straight from the activity, so the field must stay visible to this
        // package.
        assertEquals("宝宝防晒的正确方法", detail.shareAction.text.trim());
        assertTrue(detail.shareAction.targetUrl.endsWith("wap/topic.html?postId=501"));
    }

    @Test
    public void memberCommentsOnTheTopicAndTheListReloads() {
        loginMember("1001");
        SpecialDetailActivity detail = detail();
        detail.findViewById(R.id.ll_comment).performClick();
        // tv_onback in the dialog starts the comment writer; that intent is reused below so the
        // extras the detail screen put in it reach RePlayActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_onback).performClick();
        Intent write = nextStarted();
        RePlayActivity replay = open(RePlayActivity.class, write);
        ((EditText) replay.findViewById(R.id.edit_content)).setText("收藏了，很实用");
        replay.findViewById(R.id.tv_send).performClick();
        await(replay::isFinishing);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // firstCommId 0 marks a top-level comment, not a reply.
        assertEquals("0", newest("topic_comments").get("firstCommId"));

        // Robolectric does not pass results between activities itself, so the writer's result code
        // and intent are handed to the detail screen, which then reloads.
        shadowOf(detail).receiveResult(write, shadowOf(replay).getResultCode(), shadowOf(replay).getResultIntent());
        // the comment list and the topic's count come back by two requests, in either order
        await(() -> comments(detail).getAdapter().getCount() == 4 && texts(detail).contains("评论 5"));
        // The new comment comes third, after the two existing ones, numbered 3楼.
        assertEquals("3楼", text(comment(detail, 2), R.id.tv_lou));
    }

    @Test
    public void memberRepliesToACommentAndToAReply() {
        loginMember("1001");
        SpecialDetailActivity detail = detail();
        // Tapping a comment's floor label opens the reply screen for that comment.
        comment(detail, 0).findViewById(R.id.tv_lou).performClick();
        OnBackActivity reply = follow(OnBackActivity.class);
        ((EditText) reply.findViewById(R.id.edit_content)).setText("谢谢提醒");
        reply.findViewById(R.id.tv_send).performClick();
        await(reply::isFinishing);
        // The reply records comment 901, the first comment, as firstCommId.
        assertEquals("901", newest("topic_comments").get("firstCommId"));

        comment(detail, 0).findViewById(R.id.tv_back_more).performClick();
        BackDetailActivity replies = follow(BackDetailActivity.class);
        ListView rows = replies.findViewById(R.id.lv_back);
        // Four rows after the new reply, one more than the three seen before.
        await(() -> rows.getAdapter().getCount() == 4);
        // Row 1 is a reply by user 1003; its reply button opens a dialog whose tv_onback opens a
        // reply screen aimed at that user.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.iv_reply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_onback).performClick();
        OnBackActivity second = follow(OnBackActivity.class);
        assertEquals("1003", second.getIntent().getStringExtra("replyUid"));
        ((EditText) second.findViewById(R.id.edit_content)).setText("选UPF50+的");
        second.findViewById(R.id.tv_send).performClick();
        await(second::isFinishing);
        // A reply to a reply keeps the replied row, 902, as fatherId and its author as replyUid.
        assertEquals("902", newest("topic_comments").get("fatherId"));
        assertEquals("1003", newest("topic_comments").get("replyUid"));
    }

    @Test
    public void goodsPageLoadsTheShopUrlAndSendsSignInToLogin() {
        SpecialDetailActivity detail = detail();
        // Index 2 is the first goods row, item 6001.
        related(detail, 2).findViewById(R.id.ll_goods).performClick();
        GoodsDetailActivity goods = follow(GoodsDetailActivity.class);
        WebView web = goods.findViewById(R.id.webview);
        assertEquals(server.url() + "wap/item.html?item_id=6001", shadowOf(web).getLastLoadedUrl());
        // Calling shouldOverrideUrlLoading by hand acts out a link tap; a sign-in link is taken
        // over and opens the code login screen.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "wap/passport-signin.html");
        assertEquals(CodeLoginVipActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Other shop links load in the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "wap/item.html?item_id=6002");
        assertEquals(server.url() + "wap/item.html?item_id=6002", shadowOf(web).getLastLoadedUrl());
    }
}
