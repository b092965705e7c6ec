/*
 * Robolectric tests for post search, the two search lists, and the post detail screen. They cover
 * likes, favourites, follows, delete or report, photos, avatars, comments, replies, sharing and
 * the reply forms. openPost opens a post by id and waits for its comments header before the test
 * taps anything. After a tap the tests check toasts, started intents, or rows in the test server's
 * store. A member is signed in with loginMember before any step that changes data. Comment and
 * reply rows are built through CommunityTest's row helper, where header rows count as positions,
 * so the first comment sits at position 1.
 */
package com.draravex.o2o.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.draravex.o2o.activity.PersonalSpaceActivity;
import com.draravex.o2o.mallty.MallSearchActivity;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.tongmenghui.o2o.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Post search and the post screen: detail, comments, replies. */
public class PostJobsTest extends CommunityTest {

    private PostVipDetailActivity openPost(String postId) {
        // postType goes in as an int and postId as a long, so the id string is parsed first.
        Intent intent = new Intent(app, PostVipDetailActivity.class).putExtra("postType", 0).putExtra("postId", Long.parseLong(postId));
        PostVipDetailActivity post = open(PostVipDetailActivity.class, intent);
        // The comments header appears only once the post has loaded, so the test waits for it
        // before it taps anything.
        settleUntil(() -> texts(post).contains("评论 "));
        return post;
    }

    @Test
    public void searchListsMatchingPostsAndOpensOne() {
        // The states value selects post search on the shared search screen. The tv_cancel view
        // then starts the search once text has been entered.
        MallSearchActivity search = open(MallSearchActivity.class, new Intent(app, MallSearchActivity.class).putExtra("states", "2"));
        ((EditText) search.findViewById(R.id.edit_edit)).setText("辅食");
        search.findViewById(R.id.tv_cancel).performClick();
        ComPostListActivity list = open(ComPostListActivity.class, started(ComPostListActivity.class));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_post)).getRefreshableView();
        settleUntil(() -> rows.getAdapter().getCount() > 0);

        // Three posts match the keyword. Position 1 is post 112, which opens the detail as post
        // type 0.
        assertEquals(3, rows.getAdapter().getCount());
        assertTrue(textsOf(row(rows, 0)).contains("新手爸妈必看：宝宝辅食添加顺序"));
        clickRow(rows, 1);
        Intent detail = started(PostVipDetailActivity.class);
        assertEquals(0, detail.getIntExtra("postType", -1));
        assertEquals(112L, detail.getLongExtra("postId", -1));
    }

    @Test
    public void pullUpLoadsTheNextPageOnce() {
        ComPostListActivity list = open(ComPostListActivity.class, new Intent(app, ComPostListActivity.class).putExtra("searchContent", "宝宝"));
        PullToRefreshListView pull = list.findViewById(R.id.lv_post);
        settleUntil(() -> pull.getRefreshableView().getAdapter().getCount() == 20);

        pull.setRefreshing(false);
        // The pull-up must add exactly one new page. The id set below fails on the first id that
        // appears twice.
        settleUntil(() -> pull.getRefreshableView().getAdapter().getCount() > 20);
        settle();
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (int i = 0; i < pull.getRefreshableView().getAdapter().getCount(); i++) {
            assertTrue(ids.add(((com.draravex.o2o.modelvip.CommuPostItemlBean) pull.getRefreshableView().getAdapter().getItem(i)).getPostId()));
        }
    }

    @Test
    public void postShowsItsDetailAndCommentsAndCountsTheRead() {
        PostVipDetailActivity post = openPost("101");

        String shown = texts(post);
        assertTrue(shown, shown.contains("新手爸妈必看：宝宝辅食添加顺序"));
        assertTrue(shown, shown.contains("育儿专家王老师"));
        assertTrue(shown, shown.contains("#辅食#"));
        assertTrue(shown, shown.contains("婴儿纯棉连体衣"));
        // The comment count in the header must match what the post page reports.
        assertTrue(shown, shown.contains("评论 4"));
        ListView comments = ((PullToRefreshListView) post.findViewById(R.id.lv_comment)).getRefreshableView();
        // Position 1 is the first comment, because the list's header row takes position 0.
        shown = textsOf(row(comments, 1));
        assertTrue(shown, shown.contains("我家宝宝六个月开始吃米粉，很顺利"));
        assertTrue(shown, shown.contains("共2条回复"));
        // Opening the post must change its stored read count to the value checked.
        assertEquals("101", record("posts", "postId", "101").get("clickRate"));
    }

    @Test
    public void likeFavouriteAndFollowToggleOnTheServer() {
        loginMember("1001");
        PostVipDetailActivity post = openPost("101");

        post.findViewById(R.id.ll_zan).performClick();
        settleUntil(() -> texts(post).contains("赞 2"));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(record("post_likes", "postId", "101", "userId", "1001"));
        post.findViewById(R.id.iv_store).performClick();
        settleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(record("post_favorites", "postId", "101", "userId", "1001"));
        // A second tap on the same icon removes the favourite, and the toast then changes to the
        // removal message.
        post.findViewById(R.id.iv_store).performClick();
        settleUntil(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(record("post_favorites", "postId", "101", "userId", "1001"));
        post.findViewById(R.id.tv_atten).performClick();
        settleUntil(() -> texts(post).contains("√已关注"));
        // Following from the post follows its author, 1002, and a second tap removes that follow
        // row again.
        assertNotNull(record("follows", "followId", "1002", "userId", "1001"));
        post.findViewById(R.id.tv_atten).performClick();
        settleUntil(() -> texts(post).contains("+关注"));
        assertNull(record("follows", "followId", "1002", "userId", "1001"));
    }

    @Test
    public void theAuthorDeletesAndOthersReport() {
        loginMember("1001");
        PostVipDetailActivity post = openPost("101");
        // For a member who is not the author, the same button opens the report screen. It passes
        // the author's name, the author's id as an int, and post type 1.
        post.findViewById(R.id.iv_jubao_delete).performClick();
        Intent report = started(com.draravex.o2o.activity.ReportActivity.class);
        assertEquals("育儿专家王老师", report.getStringExtra("repObjectName"));
        assertEquals(1002, report.getIntExtra("repObjectId", 0));
        assertEquals(1, report.getIntExtra("postType", -1));

        // Signed in as the author, the button deletes the post instead. The screen finishes, the
        // stored row goes, and the first broadcast sent carries the post_delete action.
        loginMember("1002");
        PostVipDetailActivity own = openPost("101");
        own.findViewById(R.id.iv_jubao_delete).performClick();
        settleUntil(own::isFinishing);
        assertNull(record("posts", "postId", "101"));
        assertEquals("post_delete", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void goodsPhotosAndAvatarsOpenTheirScreens() {
        PostVipDetailActivity post = openPost("101");
        post.findViewById(R.id.ll_goods).performClick();
        assertEquals("5001", started(com.draravex.o2o.mallty.MallInterActivity.class).getStringExtra("item_id"));
        post.findViewById(R.id.iv_pic).performClick();
        assertEquals(1002, started(com.draravex.o2o.activity.PersonalSpaceActivity.class).getIntExtra("userId", 0));
        // Tapping the third photo opens a dialog whose pager holds all three photos, not just the
        // one tapped.
        clickRow(post.findViewById(R.id.gv_pic), 2);
        assertEquals(3, ((ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.vp_pic)).getAdapter().getCount());

        ListView comments = ((PullToRefreshListView) post.findViewById(R.id.lv_comment)).getRefreshableView();
        View first = row(comments, 1);
        first.findViewById(R.id.iv_pic).performClick();
        assertEquals(1001, started(com.draravex.o2o.activity.PersonalSpaceActivity.class).getIntExtra("userId", 0));
        // In a comment row, the large avatar opens the commenter's space and the small one opens
        // the space of the user it replies to.
        first.findViewById(R.id.iv_pic_small).performClick();
        assertEquals(1003, started(com.draravex.o2o.activity.PersonalSpaceActivity.class).getIntExtra("userId", 0));
    }

    @Test
    public void aCommentIsWrittenAndShowsOnReload() {
        loginMember("1001");
        PostVipDetailActivity post = openPost("101");
        post.findViewById(R.id.ll_comment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_onback).performClick();
        Intent write = started(OnBackActivity.class);
        // A comment on the post itself is sent with fatherId "0".
        assertEquals("0", write.getStringExtra("fatherId"));

        OnBackActivity onBack = open(OnBackActivity.class, write);
        ((EditText) onBack.findViewById(R.id.edit_content)).setText("米粉要一勺一勺加 & 观察");
        onBack.findViewById(R.id.tv_send).performClick();
        settleUntil(onBack::isFinishing);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // The new comment is stored as floor 3 with its text unchanged, including the ampersand.
        assertEquals("米粉要一勺一勺加 & 观察", record("post_comments", "floorNum", "3").get("commText"));

        // The form's result is passed back to the post screen, which reloads its comments and
        // shows the new one at position 3.
        shadowOf(post).receiveResult(write, 2, shadowOf(onBack).getResultIntent());
        ListView comments = ((PullToRefreshListView) post.findViewById(R.id.lv_comment)).getRefreshableView();
        settleUntil(() -> comments.getAdapter().getCount() == 4);
        assertTrue(textsOf(row(comments, 3)).contains("米粉要一勺一勺加 & 观察"));
    }

    @Test
    public void repliesToACommentAreListedAndAnswered() {
        loginMember("1001");
        PostVipDetailActivity post = openPost("101");
        ListView comments = ((PullToRefreshListView) post.findViewById(R.id.lv_comment)).getRefreshableView();
        row(comments, 1).findViewById(R.id.tv_back_more).performClick();
        BackDetailActivity thread = open(BackDetailActivity.class, started(BackDetailActivity.class));
        settleUntil(() -> texts(thread).contains("共2条回复"));

        ListView rows = thread.findViewById(R.id.lv_back);
        // The reply thread lists three rows, and position 2 shows a reply addressed to another
        // user.
        assertEquals(3, rows.getAdapter().getCount());
        assertTrue(textsOf(row(rows, 2)).contains("回复@李医生:选含铁的婴儿米粉即可"));
        row(rows, 2).findViewById(R.id.iv_reply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_onback).performClick();
        Intent reply = started(OnBackActivity.class);
        // Answering a reply sends three ids: the reply it answers as fatherId, the top comment as
        // firstCommId, and the user being answered as replyUid.
        assertEquals("3", reply.getStringExtra("fatherId"));
        assertEquals("1", reply.getStringExtra("firstCommId"));
        assertEquals("1002", reply.getStringExtra("replyUid"));
    }

    @Test
    public void cancellingAReplyHidesTheKeyboard() {
        for (Class<? extends android.app.Activity> form : List.of(OnBackActivity.class, OnBackVoteActivity.class)) {
            // Both reply forms are opened without extras. In each, tv_cancel must hide the
            // keyboard and finish the screen.
            android.app.Activity screen = open(form, null);
            View edit = screen.findViewById(R.id.edit_content);
            InputMethodManager keyboard = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.showSoftInput(edit, 0);
            screen.findViewById(R.id.tv_cancel).performClick();
            assertFalse(shadowOf(keyboard).isSoftInputVisible());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void aShareIsReportedForThePost() {
        loginMember("1001");
        PostVipDetailActivity post = openPost("101");
        post.findViewById(R.id.iv_share).performClick();
        // The first share option is stored as platform "1" and raises the post's shareCount to
        // "1".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settleUntil(() -> record("post_shares", "postId", "101") != null);
        assertEquals("1", record("post_shares", "postId", "101").get("platform"));
        assertEquals("1", record("posts", "postId", "101").get("shareCount"));
    }

    @Test
    public void spacePostRowsShowTitleAuthorAndCounts() {
        PersonalSpaceActivity space = open(PersonalSpaceActivity.class, new Intent(app, PersonalSpaceActivity.class).putExtra("userId", 1002));
        ListView list = ((PullToRefreshListView) space.findViewById(R.id.lv_bottom)).getRefreshableView();
        settleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        String shown = "";
        // Scans rows until one contains the title, so shown holds the text of that row, or of the
        // last row when none matches.
        for (int i = 0; i < list.getAdapter().getCount() && !shown.contains("新手爸妈必看"); i++) shown = textsOf(row(list, i));
        assertTrue(shown, shown.contains("新手爸妈必看：宝宝辅食添加顺序\n") && shown.contains("育儿专家王老师"));
        // textsOf ends every text with a newline, so wrapping a number in newlines matches a whole
        // TextView holding exactly that count.
        assertTrue(shown, shown.contains("\n4\n") && shown.contains("\n1\n"));
    }

    @Test
    public void theCursorSearchPagesAfterTheLastPost() {
        ComPostListActivity2 list = open(ComPostListActivity2.class, new Intent(app, ComPostListActivity2.class).putExtra("searchContent", "宝宝"));
        PullToRefreshListView pull = list.findViewById(R.id.lv_post);
        settleUntil(() -> pull.getRefreshableView().getAdapter().getCount() == 20);
        // The hint text must be visible once the first page of 20 has loaded.
        assertTrue(texts(list).contains("请输入搜索关键词"));
        java.util.List<String> first = new java.util.ArrayList<>();
        for (int i = 0; i < 20; i++) first.add(((com.draravex.o2o.modelvip.CommuPostItemlBean) pull.getRefreshableView().getAdapter().getItem(i)).getPostId());

        pull.setRefreshing(false);
        settleUntil(() -> pull.getRefreshableView().getAdapter().getCount() > 20);
        // The cursor search must start its second page after the last post it has shown, so the
        // 21st item is not one of the first 20.
        assertFalse(first.contains(((com.draravex.o2o.modelvip.CommuPostItemlBean) pull.getRefreshableView().getAdapter().getItem(20)).getPostId()));
    }
}
