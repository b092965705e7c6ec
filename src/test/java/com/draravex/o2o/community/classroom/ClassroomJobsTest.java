/*
 * Drives the classroom screens through Robolectric: the channel home with its banners, tabs and
 * course list, the my-classes list, a course's detail with chapters, intro and comments, the reply
 * thread, comment writing and the paged channel list. Each test opens a screen, clicks views, lets
 * queued work run with settle or settleUntil, then checks the text on screen, the intents started
 * and the rows in server.store. Some tests change the store or replace an endpoint with
 * server.open before the screen opens, because the screen reads them as it starts.
 */
package com.draravex.o2o.community.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draravex.o2o.JobTest;
import com.draravex.o2o.activity.PersonalSpaceActivity;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.expert.ExpertQuestionsActivity;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.widget.LoadMoreRecyclerView;
import com.tongmenghui.o2o.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.StandInServer;
import standin.Store;

/**
 * The 2000dp tall screen lets a ListView or RecyclerView lay out many rows, since a list only has
 * children for rows on screen and the getChildAt lookups here need them.
 */
@Config(qualifiers = "h2000dp")
public class ClassroomJobsTest extends JobTest {

    /** The view with this id in the list's row at this position. */
    public static <T extends View> T row(ListView list, int position, int id) {
        // getChildAt counts only laid-out rows, so the adapter position is shifted by the first
        // visible one: position 3 with row 1 at the top is child 2. The row must be on screen.
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
    }

    /**
     * Taps OK on the newest dialog, the prompt a login-gated tap raises while nobody is logged in.
     */
    static void confirmLoginPrompt() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void homeShowsBannersChannelsAndCoursesAndOpensACourse() {
        ClassRoomHomeActivity1 home = open(ClassRoomHomeActivity1.class, null);

        String shown = texts(home);
        // The channel tab names in order, with the default tab first.
        assertTrue(shown, shown.contains("推荐\n新生儿护理\n辅食营养\n早教启蒙"));
        assertTrue(shown, shown.contains("新生儿护理第一课\n从洗澡到抚触\n王老师\n120播放\n宝宝第一口辅食"));
        // The top banner pager holds two pages.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.vp_top_ad)).getAdapter().getCount());
        ListView list = home.findViewById(R.id.lv_class_room);
        // Position 1 is the second course row. The started intent carries that course's postId and
        // a viewId, both taken from its row.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent course = started(VideClassDetailActivity.class);
        assertEquals("402", course.getStringExtra("postId"));
        assertEquals("4", course.getStringExtra("viewId"));
    }

    @Test
    public void anotherChannelStartsAgainAtItsFirstPage() {
        ClassRoomHomeActivity1 home = open(ClassRoomHomeActivity1.class, null);
        ((PullToRefreshBase<?>) home.findViewById(R.id.scroview_home)).setRefreshing(false);
        settle();
        // The default channel's course is on screen before the switch, so the assertFalse below
        // proves the new channel replaced the list instead of adding to it.
        assertTrue(texts(home).contains("宝宝第一口辅食"));

        ((RecyclerView) home.findViewById(R.id.recy_tab)).getChildAt(1).performClick();
        settle();

        String shown = texts(home);
        assertTrue(shown, shown.contains("新生儿护理第一课") && shown.contains("新生儿睡眠指南"));
        assertFalse(shown, shown.contains("宝宝第一口辅食"));
    }

    /** Which channel tabs show their chosen bar, one digit per tab. */
    private static String chosenTabs(RecyclerView tabs) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            shown.append(tabs.getChildAt(i).findViewById(R.id.view_gang).getVisibility() == View.VISIBLE ? 1 : 0);
        }
        return shown.toString();
    }

    @Test
    public void theChosenChannelTabAloneShowsItsBar() {
        ClassRoomHomeActivity1 home = open(ClassRoomHomeActivity1.class, null);
        RecyclerView tabs = home.findViewById(R.id.recy_tab);
        assertEquals("1000", chosenTabs(tabs));
        tabs.getChildAt(2).performClick();
        settle();
        assertEquals("0010", chosenTabs(tabs));
        tabs.getChildAt(0).performClick();
        settle();
        assertEquals("1000", chosenTabs(tabs));
        // Tapping the tab that is already chosen must leave its bar on, not clear it.
        tabs.getChildAt(0).performClick();
        settle();
        assertEquals("1000", chosenTabs(tabs));
        tabs.getChildAt(1).performClick();
        settle();
        assertEquals("0100", chosenTabs(tabs));
    }

    @Test
    public void pullingTheHomeAgainKeepsTheChosenChannelMarked() {
        ClassRoomHomeActivity1 home = open(ClassRoomHomeActivity1.class, null);
        RecyclerView tabs = home.findViewById(R.id.recy_tab);
        tabs.getChildAt(2).performClick();
        settle();
        ((PullToRefreshBase<?>) home.findViewById(R.id.scroview_home)).setRefreshing(true);
        settle();
        assertEquals("0010", chosenTabs(tabs));
        String shown = texts(home);
        assertTrue(shown, shown.contains("宝宝第一口辅食") && !shown.contains("新生儿护理第一课"));
    }

    @Test
    public void myClassesNeedALoginThenListWhatIPlayedAndReportAShare() {
        ClassRoomHomeActivity1 home = open(ClassRoomHomeActivity1.class, null);
        // Nobody is logged in yet, so the tap raises the login prompt, and confirming it starts
        // the code login screen.
        home.findViewById(R.id.txt_my_claases).performClick();
        confirmLoginPrompt();
        started(CodeLoginVipActivity.class);

        loginMember("1001");
        home.findViewById(R.id.txt_my_claases).performClick();
        MyClassesActivity mine = open(MyClassesActivity.class, started(MyClassesActivity.class));
        String shown = texts(mine);
        assertTrue(shown, shown.contains("我的课程") && shown.contains("新生儿护理第一课") && shown.contains("0-3岁早教游戏"));

        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.lv_my_class)).getRefreshableView();
        // Shares the second row. clickOnItem(0) picks the first share target, and settle lets the
        // share report reach the server.
        row(list, 1, R.id.img_share_more).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle();
        // Only course 403, the one in row 1, counts the share. Course 401 stays at 0.
        assertEquals("1", server.store.first("classrooms", "postId", "403").get("shareNum"));
        assertEquals("0", server.store.first("classrooms", "postId", "401").get("shareNum"));
    }

    @Test
    public void courseDetailPlaysChaptersAndShowsTheIntro() {
        VideClassDetailActivity detail = open(VideClassDetailActivity.class,
                new Intent(app, VideClassDetailActivity.class).putExtra("postId", "401"));
        WebView player = detail.findViewById(R.id.web_view);
        // The player loads the first chapter page of course 401 from the server's base URL.
        assertEquals(server.url() + "wap/classroom/401-1.html", shadowOf(player).getLastLoadedUrl());
        String shown = texts(detail);
        assertTrue(shown, shown.contains("新生儿护理第一课\n120\n次播放\n介绍\n目录\n评论4"));
        WebView intro = detail.findViewById(R.id.wv_content);
        // The intro HTML is loaded with a style rule that limits image width to the view.
        assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.startsWith("<style>img{max-width:100%"));

        ViewPager tabs = detail.findViewById(R.id.vp_bottom);
        // The catalog list lives on the second pager page, so the pager is moved there before the
        // list is read.
        tabs.setCurrentItem(1);
        ListView chapters = detail.findViewById(R.id.lv_catalog);
        assertEquals(3, chapters.getAdapter().getCount());
        // Tapping the second chapter moves the player to page -2, shows that chapter with 121
        // plays, and raises its clickRate in the store to 36.
        chapters.performItemClick(row(chapters, 1, R.id.tv_title), 1, 1);
        settle();
        assertEquals(server.url() + "wap/classroom/401-2.html", shadowOf(player).getLastLoadedUrl());
        assertTrue(texts(detail).contains("第2节 脐带护理\n121\n"));
        assertEquals("36", server.store.first("classroom_views", "viewId", "2").get("clickRate"));
        detail.findViewById(R.id.rl_right).performClick();
        // clickOnItem(1) picks the second share target this time.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        settle();
        assertEquals("1", server.store.first("classrooms", "postId", "401").get("shareNum"));

        VideClassDetailActivity plain = open(VideClassDetailActivity.class,
                new Intent(app, VideClassDetailActivity.class).putExtra("postId", "402"));
        // Course 402 shows no catalog label between the intro and comment tabs.
        assertTrue(texts(plain).contains("宝宝第一口辅食\n86\n次播放\n介绍\n评论0\n辅食从强化铁的米粉开始"));
    }

    @Test
    public void aCourseWithoutChaptersStillOpensWithItsTabs() {
        // Removes every chapter row of course 402 so the detail opens with no catalog at all.
        server.store.table("classroom_views").removeIf(v -> "402".equals(v.get("postId")));
        VideClassDetailActivity plain = open(VideClassDetailActivity.class,
                new Intent(app, VideClassDetailActivity.class).putExtra("postId", "402"));
        String shown = texts(plain);
        assertTrue(shown, shown.contains("宝宝第一口辅食") && shown.contains("介绍\n评论0"));
    }

    private ListView comments(VideClassDetailActivity detail) {
        ((ViewPager) detail.findViewById(R.id.vp_bottom)).setCurrentItem(2);
        return ((PullToRefreshListView) detail.findViewById(R.id.lv_comment)).getRefreshableView();
    }

    @Test
    public void courseCommentsShowFloorsLikesAndRepliesAndAskTheExpert() {
        loginMember("1001");
        // Marks the member as not an expert, so the ask button below opens the question form.
        app.getSharedPreferences("Login", 0).edit().putString("is_expert", "0").commit();
        VideClassDetailActivity detail = open(VideClassDetailActivity.class,
                new Intent(app, VideClassDetailActivity.class).putExtra("postId", "401"));
        ListView list = comments(detail);
        settle();
        String shown = texts(list);
        assertTrue(shown, shown.contains("小萌妈妈\n2024-05-01 10:00\n1\n1楼\n请问新生儿多久洗一次澡？"));
        assertTrue(shown, shown.contains("育儿专家王老师\n夏天可以每天洗一次，冬天两三天一次。\n共2条回复"));

        // Liking the second comment stores a like row for member 1001 and shows the count 1 on
        // that row.
        row(list, 1, R.id.img_comment_zan).performClick();
        settle();
        assertEquals("1001", server.store.first("classroom_comments_likes", "commId", "4").get("userId"));
        assertEquals("1", ((TextView) row(list, 1, R.id.tv_comment_zan_num1)).getText().toString());

        row(list, 0, R.id.iv_pic_small).performClick();
        // The avatar tap passes userId as an int extra, not a string.
        assertEquals(1002, started(PersonalSpaceActivity.class).getIntExtra("userId", 0));

        detail.findViewById(R.id.tv_ques).performClick();
        Intent ask = started(ExpertQuestionsActivity.class);
        assertEquals("1002", ask.getStringExtra("expert_userid"));
        assertEquals("王老师", ask.getStringExtra("expert_name"));
    }

    @Test
    public void aReplyThreadAndWritingACommentOnACourse() {
        loginMember("1001");
        VideClassDetailActivity detail = open(VideClassDetailActivity.class,
                new Intent(app, VideClassDetailActivity.class).putExtra("postId", "401"));
        ListView list = comments(detail);
        settle();
        // The more-replies link on the first comment opens its reply thread.
        row(list, 0, R.id.tv_back_more).performClick();
        BackMoreActivity thread = open(BackMoreActivity.class, started(BackMoreActivity.class));
        String shown = texts(thread);
        assertTrue(shown, shown.contains("共2条回复") && shown.contains("回复@育儿专家王老师:谢谢王老师！"));

        ListView replies = thread.findViewById(R.id.lv_back);
        // Replying to the second reply carries the replied user, the reply's own id as fatherId
        // and the thread's first comment id.
        row(replies, 1, R.id.iv_reply).performClick();
        Intent reply = started(CommentActivity.class);
        assertEquals("1002", reply.getStringExtra("replyUid"));
        assertEquals("2", reply.getStringExtra("fatherId"));
        assertEquals("1", reply.getStringExtra("firstCommId"));

        detail.findViewById(R.id.tv_comment).performClick();
        CommentActivity write = open(CommentActivity.class, started(CommentActivity.class));
        // An empty send is refused with a toast and the screen stays open.
        write.findViewById(R.id.tv_send).performClick();
        assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.edit_content)).setText("学到了，谢谢");
        write.findViewById(R.id.tv_send).performClick();
        // Sending runs in the background, so the test waits until the screen finishes, then reads
        // its toast and result.
        settleUntil(write::isFinishing);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", shadowOf(write).getResultIntent().getStringExtra("states"));
        Map<String, Object> added = server.store.first("classroom_comments", "commText", "学到了，谢谢");
        assertEquals("1001", added.get("publisherId"));
        // A comment on the course itself, not a reply, is stored with fatherId "0".
        assertEquals("0", added.get("fatherId"));
    }

    /** 21 more courses on channel 1, so its first page is full and a second one follows. */
    private void addChannelCourses() {
        // Each copy is a new map, so changing postId, title and channel leaves course 404's row as
        // it was. With the channel's own courses this gives the 23 rows seen below: a page of 20,
        // then 3.
        for (int i = 0; i < 21; i++) {
            Map<String, Object> c = new LinkedHashMap<>(server.store.first("classrooms", "postId", "404"));
            c.put("postId", String.valueOf(500 + i));
            c.put("postTitle", "育儿公开课" + i);
            c.put("channelIds", "1");
            server.store.table("classrooms").add(c);
        }
    }

    /** Scrolls the list to its end and lets it ask for the next page. */
    private static void loadMore(LoadMoreRecyclerView list) {
        // Scrolling far past the end reaches the last row. idleFor moves the main looper's clock
        // one second so delayed callbacks, such as the load-more check, run before settle.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    @Test
    public void theChannelPagesLoadMoreAndOpenACourse() {
        addChannelCourses();
        ClassRoomHomeActivity rooms = open(ClassRoomHomeActivity.class, null);
        LoadMoreRecyclerView list = rooms.findViewById(R.id.recycler_view);
        assertEquals(20, list.getChildCount());

        loadMore(list);
        assertEquals(23, list.getChildCount());
        assertTrue(texts(list).contains("育儿公开课20"));

        list.getChildAt(0).performClick();
        assertEquals("401", started(VideClassDetailActivity.class).getStringExtra("postId"));
    }

    @Test
    public void aChannelPageThatFailsToLoadIsAskedForAgain() {
        addChannelCourses();
        boolean[] failed = {false};
        // Page 2 fails once with code 5000, then every request succeeds. Wrapping both sides in
        // commas matches whole ids: for channelIds "1,12" and channel 2, ",1,12," does not contain
        // ",2,".
        server.open(StandInServer.Api.MEMBER, "classroom/front/getClassroomList", r -> {
            int page = r.number("pageNum", 1);
            if (page == 2 && !failed[0]) {
                failed[0] = true;
                throw new StandInServer.Failure("5000", "课程暂不可用");
            }
            return Map.of("classroomList", Store.page(server.store.filter("classrooms",
                    c -> ("," + c.get("channelIds") + ",").contains("," + r.param("channelId") + ",")), page, 20));
        });
        ClassRoomHomeActivity rooms = open(ClassRoomHomeActivity.class, null);
        LoadMoreRecyclerView list = rooms.findViewById(R.id.recycler_view);
        assertEquals(20, list.getChildCount());

        loadMore(list);
        assertTrue(failed[0]);
        // The failed page adds nothing, so the list keeps its first 20 rows.
        assertEquals(20, list.getChildCount());

        // Scrolling back a little and down to the end again makes the list ask for page 2 again,
        // which now succeeds.
        list.scrollBy(0, -100);
        loadMore(list);
        assertEquals(23, list.getChildCount());
        assertTrue(texts(list).contains("育儿公开课20"));
    }

    @Test
    public void theChannelPagesShowEachSpeakersPhoto() {
        // The photo URL points at the server, so loading it shows up as a GET in server.hits.
        server.store.first("classrooms", "postId", "401").put("presenterPhoto", server.url() + "upload/teacher_wang.png");
        ClassRoomHomeActivity rooms = open(ClassRoomHomeActivity.class, null);
        assertTrue(texts(rooms).contains("王老师"));
        settleUntil(() -> server.hits.contains("GET upload/teacher_wang.png"));
        assertTrue(server.hits.toString(), server.hits.contains("GET upload/teacher_wang.png"));
    }

    @Test
    public void aChannelPageWhoseLoginHasLapsedOpensTheLogin() {
        loginMember("1001");
        // Every list request fails with code 4011. The screen then starts the login with tag 1 and
        // clears the stored token.
        server.open(StandInServer.Api.MEMBER, "classroom/front/getClassroomList", r -> {
            throw new StandInServer.Failure("4011", "登录已过期");
        });
        open(ClassRoomHomeActivity.class, null);
        assertEquals(1, started(CodeLoginVipActivity.class).getIntExtra("tag", 0));
        assertEquals("", PrefUtils.getToken(app));
    }
}
