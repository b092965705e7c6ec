/*
 * Exercises the community activity screens against the server store. It covers the three activity
 * tabs, the vote screen opened through openVote, and voting with a fresh or an expired login. It
 * also covers activity likes, comments and replies, shares, and the full voted and candidate
 * lists. Each test logs a member in when the action needs one, acts through views and dialogs, and
 * then reads the store through record or server.store. LoadedPages is installed as a shadow and
 * collects WebViews, which the expired login test uses to finish the refresh page by hand.
 */
package com.draravex.o2o.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.draravex.o2o.LoadedPages;
import com.draravex.o2o.community.signup.SignUpVipActivity;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.tongmenghui.o2o.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/** Activities: their lists, the vote screen (candidates, voting, likes, comments, shares) and the full vote lists. */
@Config(shadows = LoadedPages.class)
public class VoteJobsTest extends CommunityTest {

    /**
     * Opens the vote screen with postType 2 for the given activity id. It returns only once the
     * screen text contains 活动, so callers find the activity details loaded before reading rows.
     */
    private VoteVipActivity2 openVote(String actId) {
        VoteVipActivity2 vote = open(VoteVipActivity2.class, new Intent(app, VoteVipActivity2.class).putExtra("postType", "2").putExtra("postId", actId));
        settleUntil(() -> texts(vote).contains("活动"));
        return vote;
    }

    @Test
    public void activityTabsListTheirActivitiesAndOpenThem() {
        ActivityListsActivity lists = open(ActivityListsActivity.class, null);
        ViewPager pager = lists.findViewById(R.id.get_record_viewpager);
        List<ListView> tabs = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Each tab's list is reached through the pager adapter's fragment at that index. The
            // PullToRefreshListView wraps the ListView that actually holds the rows.
            com.draravex.o2o.community.adapter.TabPagerAdapter adapter = (com.draravex.o2o.community.adapter.TabPagerAdapter) pager.getAdapter();
            tabs.add(((PullToRefreshListView) adapter.getItem(i).getView().findViewById(R.id.lv_activity)).getRefreshableView());
        }
        // Only the third tab is awaited, and the comparison below expects the first two tabs to be
        // loaded by then.
        settleUntil(() -> tabs.get(2).getAdapter().getCount() > 0);
        for (int i = 0; i < 3; i++) {
            // Tab i lists the store's activities whose actState is i + 1, so the three tabs cover
            // states 1, 2 and 3 in that order.
            assertEquals(server.store.where("activities", "actState", String.valueOf(i + 1)).size(), tabs.get(i).getAdapter().getCount());
        }
        assertTrue(textsOf(row(tabs.get(2), 1)).contains("最美宝宝笑脸"));
        assertEquals(View.VISIBLE, lists.findViewById(R.id.img_out).getVisibility());

        // The row decides which screen starts. Row 0 of the first tab opens sign-up for activity
        // 301, and row 1 opens the vote screen with postType 1.
        row(tabs.get(0), 0).findViewById(R.id.lay_activity).performClick();
        assertEquals("301", started(SignUpVipActivity.class).getStringExtra("postId"));
        row(tabs.get(0), 1).findViewById(R.id.lay_activity).performClick();
        assertEquals("1", started(VoteVipActivity2.class).getStringExtra("postType"));
    }

    @Test
    public void aMemberVotesOnceForACandidate() {
        loginMember("1001");
        VoteVipActivity2 vote = openVote("302");
        ListView candidates = vote.findViewById(R.id.list_vote);
        settleUntil(() -> candidates.getAdapter() != null);
        String shown = texts(vote);
        // The whole screen text is the failure message, so a failed check shows what was rendered.
        assertTrue(shown, shown.contains("宝宝辅食大赛") && shown.contains("活动进行中") && shown.contains("已有3人参与"));
        assertEquals(6, candidates.getAdapter().getCount());

        // Votes for candidate row 2, which is stored as detId 3 (row index plus one). Success
        // shows a toast and starts the full list with hasVote 1 and state 1.
        row(candidates, 2).findViewById(R.id.txt_vote_btn).performClick();
        settleUntil(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(record("vote_records", "actId", "302", "detId", "3", "userId", "1001"));
        Intent all = started(VoteListsActivity.class);
        assertEquals("1", all.getStringExtra("hasVote"));
        assertEquals("1", all.getStringExtra("state"));
    }

    @Test
    public void anExpiredLoginIsRefreshedAndTheVoteSent() {
        String token = loginMember("1001");
        // Marks the member's access token expired and adds refresh token r-1001 for the same user,
        // both in the store and in preferences. The vote can then only succeed through a refresh.
        server.store.first("tokens", "token", token).put("expired", "1");
        server.store.table("tokens").add(new java.util.HashMap<>(Map.of("token", "r-1001", "userId", "1001", "kind", "refresh")));
        PrefUtils.saveRefreshToken(app, "r-1001");
        // Cleared so that index 0 below is the first WebView created after this point.
        LoadedPages.views.clear();
        VoteVipActivity2 vote = openVote("302");
        ListView candidates = vote.findViewById(R.id.list_vote);
        settleUntil(() -> candidates.getAdapter() != null);

        row(candidates, 0).findViewById(R.id.txt_vote_btn).performClick();
        // The refresh goes through a WebView. Once one exists with a client set, its page is
        // reported finished by hand with its last URL so the flow can continue.
        settleUntil(() -> !LoadedPages.views.isEmpty() && shadowOf(LoadedPages.views.get(0)).getWebViewClient() != null);
        WebView page = LoadedPages.views.get(0);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        settleUntil(() -> record("vote_records", "actId", "302", "userId", "1001") != null);
        // Candidate row 0 is stored as detId 1, matching the row-plus-one mapping seen in the
        // fresh-login vote.
        assertEquals("1", record("vote_records", "actId", "302", "userId", "1001").get("detId"));
    }

    @Test
    public void aFailedRankingShowsItsOwnError() {
        // Every call to vote/detailVoteInfo on the member API fails with code 5000. The screen
        // must show that exact message as a toast rather than a general error.
        server.open(StandInServer.Api.MEMBER, "vote/detailVoteInfo", r -> {
            throw new StandInServer.Failure("5000", "排行暂不可用");
        });
        openVote("302");
        settleUntil(() -> "排行暂不可用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("排行暂不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likesCommentsAndCommentLikesReachTheServer() {
        loginMember("1001");
        VoteVipActivity2 vote = openVote("302");
        // Liking the activity raises the shown count to 1 and stores a like for this member on
        // activity 302.
        vote.findViewById(R.id.ll_zan).performClick();
        settleUntil(() -> texts(vote).contains("赞 1"));
        assertNotNull(record("activity_likes", "actId", "302", "userId", "1001"));

        ListView comments = ((PullToRefreshListView) vote.findViewById(R.id.lv_comment)).getRefreshableView();
        // Two comment rows are expected. Liking row 1 stores a like on comment 1, and that row's
        // text then contains 1 followed by a line break.
        settleUntil(() -> comments.getAdapter().getCount() == 2);
        row(comments, 1).findViewById(R.id.img_comment_zan).performClick();
        settleUntil(() -> textsOf(row(comments, 1)).contains("1\n"));
        assertNotNull(record("activity_comments_likes", "commId", "1", "userId", "1001"));

        // Writing a comment goes from a dialog to OnBackVoteActivity. Its result is handed to the
        // vote screen by hand with result code 2 and the writer's own result intent, after which
        // the list holds 3 rows.
        vote.findViewById(R.id.ll_comment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_onback).performClick();
        Intent write = started(OnBackVoteActivity.class);
        OnBackVoteActivity onBack = open(OnBackVoteActivity.class, write);
        ((EditText) onBack.findViewById(R.id.edit_content)).setText("投给南瓜泥");
        onBack.findViewById(R.id.tv_send).performClick();
        settleUntil(onBack::isFinishing);
        assertEquals("2", record("activity_comments", "commText", "投给南瓜泥").get("floorNum"));
        shadowOf(vote).receiveResult(write, 2, shadowOf(onBack).getResultIntent());
        settleUntil(() -> comments.getAdapter().getCount() == 3);
    }

    @Test
    public void repliesToAnActivityCommentAreListed() {
        loginMember("1002");
        VoteVipActivity2 vote = openVote("302");
        ListView comments = ((PullToRefreshListView) vote.findViewById(R.id.lv_comment)).getRefreshableView();
        settleUntil(() -> comments.getAdapter().getCount() == 2);
        View first = row(comments, 1);
        first.findViewById(R.id.iv_pic_small).performClick();
        // The avatar in row 1 opens that commenter's personal space with userId 1001 as an int
        // extra.
        assertEquals(1001, started(com.draravex.o2o.activity.PersonalSpaceActivity.class).getIntExtra("userId", 0));

        // A reply from 1002 to 1001 under comment 1 goes straight into the store after the list is
        // shown. The reply thread then counts 2 replies and shows this one as a reply to the first
        // comment's author.
        server.store.insert("activity_comments", "commId", new java.util.HashMap<>(Map.of("actId", "302", "fatherId", "1", "firstCommId", "1",
                "replyUid", "1001", "publisherId", "1002", "commText", "谢谢支持", "commTime", "2025-05-21T09:00:00+08:00", "delFlag", "0", "floorNum", "0")));
        row(comments, 1).findViewById(R.id.tv_back_more).performClick();
        BackVoteDetailActivity thread = open(BackVoteDetailActivity.class, started(BackVoteDetailActivity.class));
        settleUntil(() -> texts(thread).contains("共2条回复"));
        ListView rows = thread.findViewById(R.id.lv_back);
        assertTrue(textsOf(row(rows, 2)).contains("回复@小萌妈妈:谢谢支持"));
    }

    @Test
    public void sharingTheActivityIsReported() {
        loginMember("1001");
        VoteVipActivity2 vote = openVote("302");
        vote.findViewById(R.id.iv_share).performClick();
        // Item 1 of the share dialog is chosen, and the share is expected to set the activity's
        // shareCount to 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        settleUntil(() -> "1".equals(record("activities", "actId", "302").get("shareCount")));
        assertEquals("1", record("activities", "actId", "302").get("shareCount"));
    }

    @Test
    public void votedListsShowMyRankSearchAndShareAnEntry() {
        loginMember("1001");
        // Gives member 1001 a vote for entry 2 before the list opens, so the hasVote 1 mode has a
        // rank to show.
        server.store.insert("vote_records", null, new java.util.HashMap<>(Map.of("actId", "302", "detId", "2", "userId", "1001")));
        VoteListsActivity lists = open(VoteListsActivity.class, new Intent(app, VoteListsActivity.class)
                .putExtra("actId", "302").putExtra("hasVote", "1").putExtra("state", "1"));
        settleUntil(() -> texts(lists).contains("南瓜泥宝宝"));
        String shown = texts(lists);
        assertTrue(shown, shown.contains("小米粥宝宝") && shown.contains("2\n"));

        ((EditText) lists.findViewById(R.id.edit_search)).setText("南瓜");
        // Searching 南瓜 narrows the voted list to 2 rows, with the matching entry at row 1.
        lists.findViewById(R.id.txt_search).performClick();
        ListView voted = ((PullToRefreshListView) lists.findViewById(R.id.lv_voted)).getRefreshableView();
        settleUntil(() -> voted.getAdapter().getCount() == 2);
        assertTrue(textsOf(row(voted, 1)).contains("南瓜泥宝宝"));

        // Sharing the entry shows a dialog whose text asks for a vote for the entry by name.
        lists.findViewById(R.id.txt_share_vote).performClick();
        assertTrue(textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请为「南瓜泥宝宝」投上一票"));
    }

    @Test
    public void candidatesAreVotedForAndAnEmptySearchSaysSo() {
        loginMember("1001");
        VoteListsActivity lists = open(VoteListsActivity.class, new Intent(app, VoteListsActivity.class)
                .putExtra("actId", "302").putExtra("hasVote", "0").putExtra("state", "1"));
        ListView candidates = ((PullToRefreshListView) lists.findViewById(R.id.lv_vote)).getRefreshableView();
        // All 6 candidates load first. Row 4 is stored as detId 5, the same row-plus-one mapping
        // as on the vote screen.
        settleUntil(() -> candidates.getAdapter().getCount() == 6);
        row(candidates, 4).findViewById(R.id.txt_vote_btn).performClick();
        settleUntil(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(record("vote_records", "detId", "5", "userId", "1001"));

        VoteListsActivity other = open(VoteListsActivity.class, new Intent(app, VoteListsActivity.class)
                .putExtra("actId", "302").putExtra("hasVote", "0").putExtra("state", "1"));
        ((EditText) other.findViewById(R.id.edit_search)).setText("西瓜");
        // A second screen for the same activity searches a word no candidate has, which must show
        // the no_content view.
        other.findViewById(R.id.txt_search).performClick();
        settleUntil(() -> other.findViewById(R.id.no_content).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, other.findViewById(R.id.no_content).getVisibility());
    }

    @Test
    public void aVoteEntryShareIsReported() {
        loginMember("1001");
        // postId and detId are passed as longs here, unlike the string ids elsewhere. Choosing
        // dialog item 3 is expected to store platform 4 in post_shares.
        VoteShareVipActivity share = open(VoteShareVipActivity.class, new Intent(app, VoteShareVipActivity.class).putExtra("title", "宝宝辅食大赛")
                .putExtra("postId", 302L).putExtra("detId", 2L).putExtra("shareUrl", "https://shequ.site-one.example/activity/302").putExtra("name", "南瓜泥宝宝"));
        assertTrue(texts(share).contains("【南瓜泥宝宝】"));
        share.findViewById(R.id.tv_vote_share).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        settleUntil(() -> record("post_shares", "postId", "302") != null);
        assertEquals("4", record("post_shares", "postId", "302").get("platform"));
    }

    @Test
    public void anEndedVoteShowsMyRankAndTheGapAbove() {
        loginMember("1001");
        // Activity 306 has ended. Row 0 of the ranked list is this member's card, so the entries
        // below it number the adapter count minus one, which is 2.
        VoteVipActivity2 vote = openVote("306");
        settleUntil(() -> texts(vote).contains("活动已结束"));
        ListView ranking = vote.findViewById(R.id.list_voted);
        settleUntil(() -> ranking.getAdapter() != null);
        String card = textsOf(row(ranking, 0));
        assertTrue(card, card.contains("笑笑") && card.contains("2\n") && card.contains("1\n"));
        assertEquals(2, ranking.getAdapter().getCount() - 1);
    }

    @Test
    public void anEndedVoteWithoutMyVoteListsItsEntries() {
        // Member 1004 opens the ended activity with hasVote 0 and state 3, and the screen lists
        // the entries by name.
        loginMember("1004");
        VoteListsActivity lists = open(VoteListsActivity.class, new Intent(app, VoteListsActivity.class)
                .putExtra("actId", "306").putExtra("hasVote", "0").putExtra("state", "3"));
        settleUntil(() -> texts(lists).contains("甜甜"));
        assertTrue(texts(lists).contains("笑笑"));
    }
}
