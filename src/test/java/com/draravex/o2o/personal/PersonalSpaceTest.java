/*
 * Tests PersonalSpaceActivity, showing either the logged-in member's own space or another
 * member's, together with the screens it starts: login, fans list, reports, medal wall, level
 * rules, check-in calendar and message detail. space opens the screen and waits for the name to
 * load, and items reads the posts from the adapter behind the list's header wrapper. Because the
 * list has one header row, item i sits at row i + 1, which every row and performItemClick call
 * below accounts for. Checks go both to the screen and to the rows in server.store.
 */
package com.draravex.o2o.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draravex.o2o.activity.LevelActivity;
import com.draravex.o2o.activity.MedalsActivity;
import com.draravex.o2o.activity.MessageDetailActivity2;
import com.draravex.o2o.activity.PersonalSpaceActivity;
import com.draravex.o2o.activity.ReportActivity;
import com.draravex.o2o.activity.SignInActivity;
import com.draravex.o2o.activity.UserListActivity;
import com.draravex.o2o.activityvip.LoginActivityVip;
import com.draravex.o2o.api.UserInfoStore;
import com.draravex.o2o.model.UserInfo;
import com.draravex.o2o.adapter.PostListAdapter;
import com.draravex.o2o.community.VoteVipActivity2;
import com.draravex.o2o.model.BasicPost;
import com.draravex.o2o.model.PersonMessage;
import com.draravex.o2o.modellicheng.SheQuMessItemBean;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.tongmenghui.o2o.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The personal space against the stand-in's older community API. */
public class PersonalSpaceTest extends MemberJobTest {

    private PersonalSpaceActivity space(Integer userId) {
        Intent intent = new Intent(app, PersonalSpaceActivity.class);
        // With no userId extra, the space shows the logged-in member.
        if (userId != null) intent.putExtra("userId", userId.intValue());
        PersonalSpaceActivity space = open(PersonalSpaceActivity.class, intent);
        // A non-empty name shows the profile has loaded, so callers can read the header straight
        // away.
        settleUntil(() -> !text(space, R.id.tv_person_name).isEmpty());
        return space;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static PullToRefreshListView pull(PersonalSpaceActivity space) {
        return space.findViewById(R.id.lv_bottom);
    }

    private static List<BasicPost> items(PersonalSpaceActivity space) {
        ListView list = pull(space).getRefreshableView();
        // The list has a header view, so its adapter is a HeaderViewListAdapter, and the posts
        // live in the PostListAdapter it wraps.
        return ((PostListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getItems();
    }

    private static List<String> ids(PersonalSpaceActivity space) {
        List<String> ids = new ArrayList<>();
        // Converts post ids to strings so they compare with the String ids in server.store.
        for (BasicPost p : items(space)) ids.add(String.valueOf(p.getPostId()));
        return ids;
    }

    private void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    @Test
    public void ownSpaceShowsTheHeaderPagesAllPostsByRowsLoadedAndRecordsTheVisit() {
        newMember();
        insert("user_medals", "userId", "1099", "no", "2");
        // Adds eleven posts by member 1099, ids 8000 to 8010, each published a day after the one
        // before. Newest first therefore puts 8010 first and 8000 last.
        for (int i = 0; i < 11; i++) insert("posts", "postId", String.valueOf(8000 + i), "postType", "0", "postTitle", "第" + i + "篇",
                "publisherId", "1099", "publishTime", "2025-03-" + (10 + i) + "T08:00:00+08:00", "clickRate", "0");
        PersonalSpaceActivity space = space(null);
        // Level "2" and balance "30" come from newMember's row. A new member has no follows, so
        // the fan count is "0".
        assertEquals("2", text(space, R.id.person_level));
        assertEquals("30", text(space, R.id.person_youdou));
        assertEquals("0", text(space, R.id.tv_fans));
        assertEquals(2, ((android.view.ViewGroup) space.findViewById(R.id.ll_medal)).getChildCount());
        // The first page holds ten posts.
        assertEquals(10, items(space).size());
        assertEquals("8010", ids(space).get(0));
        // Opening the space stores a browse record for the member.
        assertEquals("250020", server.store.first("browse_records", "userId", "1099").get("activy_type"));

        // pull-up asks for the rows after the 10 loaded: the one left, the oldest
        pull(space).setRefreshing(false);
        // Waits for the list to grow, then checks that the one remaining post, 8000, was added at
        // the end.
        settleUntil(() -> items(space).size() > 10);
        assertEquals(11, items(space).size());
        assertEquals("8000", ids(space).get(10));
    }

    @Test
    public void aPasswordLoginFetchesTheCommunityTokenAndProfileTheSpaceThenUses() {
        LoginActivityVip login = open(LoginActivityVip.class, null);
        ((EditText) login.findViewById(R.id.edit_phone)).setText("13800000002");
        ((EditText) login.findViewById(R.id.edit_pass)).setText("123456");
        // Logs in with seed member 1002's phone and password.
        login.findViewById(R.id.tv_login).performClick();
        // the token manager's thread stores the profile first and the community token after it
        settleUntil(() -> "育儿专家王老师".equals(UserInfoStore.getInstance().loadUserInfo(app).getName())
                && server.store.userOfToken((String) com.draravex.o2o.utils.PrefUtils.get(app, "token", "")) != null);
        UserInfo profile = UserInfoStore.getInstance().loadUserInfo(app);
        // Level 8 and 860 remaining come from member 1002's row in the store.
        assertEquals(8, profile.getLevel());
        assertEquals(860, profile.getYd_left());
        // The community token is stored under "token" in the utils PrefUtils, a separate class
        // from the prefs PrefUtils, and the store maps it to member 1002.
        String token = (String) com.draravex.o2o.utils.PrefUtils.get(app, "token", "");
        assertEquals("1002", server.store.userOfToken(token).get("userId"));
        // The space then shows the profile the login stored.
        assertEquals("育儿专家王老师", text(space(null), R.id.tv_person_name));
    }

    @Test
    public void activitiesTabListsWhatTheMemberJoinedAndOpensOne() {
        String[] joined = joiner();
        PersonalSpaceActivity space = space(null);
        click(space, R.id.btn_activity);
        // The activities tab lists exactly joiner's three ids in some order, so they are compared
        // as sets.
        assertEquals(new java.util.HashSet<>(List.of(joined)), new java.util.HashSet<>(ids(space)));
        ListView list = pull(space).getRefreshableView();
        // Adds one for the header row.
        int vote = ids(space).indexOf(joined[0]) + 1;
        list.performItemClick(row(list, vote), vote, 0);
        Intent started = nextStarted();
        assertEquals(VoteVipActivity2.class.getName(), started.getComponent().getClassName());
        assertEquals(joined[0], started.getStringExtra("postId"));
    }

    @Test
    public void postsFilteredByTheDropdownAndThoseOfFollowedMembers() {
        loginMember("1004");
        PersonalSpaceActivity space = space(null);
        // The dropdown offers post filters in a dialog. Picking the favourites filter lists member
        // 1004's favourite posts 101 and 105 in that order and relabels the post button.
        click(space, R.id.ll_dropdown);
        tapInDialog("我收藏的帖子");
        assertEquals(List.of("101", "105"), ids(space));
        assertEquals("收藏", text(space, R.id.btn_post));

        // The follow tab lists every post by member 1003. Checking both the size and containsAll
        // compares the two as sets.
        click(space, R.id.btn_attention);
        List<String> followed = new ArrayList<>();
        for (Map<String, Object> p : server.store.where("posts", "publisherId", "1003")) followed.add((String) p.get("postId"));
        assertEquals(followed.size(), ids(space).size());
        assertTrue(ids(space).containsAll(followed));
    }

    @Test
    public void anotherMembersSpaceOpensTheirShopAndFollowingChangesTheirFans() {
        loginMember("1004");
        // The fan count is read from the store before opening, so the test holds for any seed;
        // more is that count plus one.
        String fans = String.valueOf(server.store.where("follows", "followId", "1002").size());
        String more = String.valueOf(Integer.parseInt(fans) + 1);
        PersonalSpaceActivity space = space(1002);
        click(space, R.id.btn_store);
        // The shop button starts a page for shop 5002, with its URL under the postUrl extra.
        assertEquals(server.url() + "shopn/#/pshop?pshop_id=5002", nextStarted().getStringExtra("postUrl"));
        assertEquals("关注", text(space, R.id.btn_click_attention));
        assertEquals(fans, text(space, R.id.tv_fans));
        // Following adds a follows row from 1004 to 1002, raises the fan count by one and switches
        // the button label.
        click(space, R.id.btn_click_attention);
        settleUntil(() -> more.equals(text(space, R.id.tv_fans)));
        assertEquals("取消关注", text(space, R.id.btn_click_attention));
        assertNotNull(server.store.first("follows", "followId", "1002", "userId", "1004"));

        // A second tap unfollows, bringing back both the row count and the label.
        click(space, R.id.btn_click_attention);
        settleUntil(() -> fans.equals(text(space, R.id.tv_fans)));
        assertEquals("关注", text(space, R.id.btn_click_attention));
        assertNull(server.store.first("follows", "followId", "1002", "userId", "1004"));
    }

    @Test
    public void fansListFollowsBackAndTellsTheSpaceToReload() {
        loginMember("1004");
        click(space(null), R.id.layout_fans);
        Intent started = nextStarted();
        // userType 0 selects the fans list.
        assertEquals(0, started.getIntExtra("userType", -1));
        UserListActivity fans = open(UserListActivity.class, started);
        ListView list = ((PullToRefreshListView) fans.findViewById(R.id.lv_user_list)).getRefreshableView();
        // Row 0 is a fan that 1004 already follows. Row 1 is member 1002, not yet followed, as the
        // follows row checked below shows.
        assertEquals("李医生", ((TextView) row(list, 0).findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("已关注", ((TextView) row(list, 0).findViewById(R.id.tv_user_add)).getText().toString());
        TextView followBack = row(list, 1).findViewById(R.id.tv_user_add);
        assertEquals("加关注", followBack.getText().toString());
        followBack.performClick();
        settleUntil(() -> "已关注".equals(((TextView) row(list, 1).findViewById(R.id.tv_user_add)).getText().toString()));
        assertNotNull(server.store.first("follows", "followId", "1002", "userId", "1004"));
        fans.findViewById(R.id.bt_back).performClick();
        // Leaving after a follow-back sets RESULT_OK (-1), which tells the space to reload.
        assertEquals(-1, shadowOf(fans).getResultCode());
    }

    @Test
    public void ownPostIsLikedFavouritedAndDeletedFromTheList() {
        loginMember("1001");
        PersonalSpaceActivity space = space(null);
        ListView list = pull(space).getRefreshableView();
        // Finds the first of member 1001's own posts, and throws IndexOutOfBoundsException if the
        // first page holds none.
        int at = 0;
        while (items(space).get(at).getPublisherId() != 1001) at++;
        final int mine = at;
        BasicPost post = items(space).get(mine);
        String id = String.valueOf(post.getPostId());
        int likes = post.getLikeRate();
        // mine + 1 skips the header row. The tap stores a post_likes row and updates the item's
        // like flag and count in place.
        row(list, mine + 1).findViewById(R.id.iv_lv_post_praise_count).performClick();
        settleUntil(() -> items(space).get(mine).getIsLikeInt() == 1);
        assertEquals(likes + 1, items(space).get(mine).getLikeRate().intValue());
        assertNotNull(server.store.first("post_likes", "postId", id, "userId", "1001"));

        // The operation button opens a dialog whose items tapInDialog picks by text. For an own
        // post the same dialog also offers deletion.
        row(list, mine + 1).findViewById(R.id.btn_lv_post_normal_operation).performClick();
        tapInDialog("收藏");
        toast("收藏成功");
        assertNotNull(server.store.first("post_favorites", "postId", id, "userId", "1001"));

        row(list, mine + 1).findViewById(R.id.btn_lv_post_normal_operation).performClick();
        tapInDialog("删除");
        toast("删除成功");
        assertNull(server.store.first("posts", "postId", id));
        // Deleting also removes the item from the list.
        assertFalse(ids(space).contains(id));
    }

    @Test
    public void aPostIsReportedOnceAndARepeatIsTurnedDown() {
        loginMember("1001");
        PersonalSpaceActivity space = space(1002);
        // Item 0 of member 1002's space is at row 1, under the header.
        String id = String.valueOf(items(space).get(0).getPostId());
        row(pull(space).getRefreshableView(), 1).findViewById(R.id.btn_lv_post_normal_operation).performClick();
        tapInDialog("举报");
        Intent report = nextStarted();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());

        ReportActivity first = open(ReportActivity.class, report);
        // Without a report type the send is rejected straight away.
        click(first, R.id.btn_send_report);
        assertEquals("请选择举报类型", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        first.findViewById(R.id.rb_spam).performClick();
        ((EditText) first.findViewById(R.id.et_report_content)).setText("广告");
        click(first, R.id.btn_send_report);
        toast("举报成功");
        assertTrue(first.isFinishing());
        Map<String, Object> stored = server.store.first("reports", "postId", id, "userId", "1001");
        // rb_spam is stored as reportType "1", together with the text typed.
        assertEquals("1", stored.get("reportType"));
        assertEquals("广告", stored.get("reportText"));

        // A second report screen opened from the same intent is refused: it stays open and adds no
        // row.
        ReportActivity again = open(ReportActivity.class, report);
        again.findViewById(R.id.rb_false).performClick();
        click(again, R.id.btn_send_report);
        toast("您已举报过");
        assertFalse(again.isFinishing());
        assertEquals(1, server.store.where("reports", "postId", id).size());
    }

    @Test
    public void medalWallOpenedBeforeTheSpaceLoadedAsksForTheMembersMedals() {
        loginMember("1001");
        // Created but never started or resumed, the space has loaded nothing. The wall therefore
        // gets no medals extra and has to fetch the medals itself.
        PersonalSpaceActivity space = Robolectric.buildActivity(PersonalSpaceActivity.class).create().get();
        space.findViewById(R.id.ll_medal).performClick();
        Intent wall = nextStarted();
        assertNull(wall.getSerializableExtra("medals"));
        MedalsActivity medals = open(MedalsActivity.class, wall);
        ListView list = medals.findViewById(R.id.medals_listView);
        settleUntil(() -> list.getAdapter().getCount() == 5);
        // the member's own medal comes first, then the rest by number
        assertEquals("发帖达人", ((TextView) row(list, 0).findViewById(R.id.medal_name)).getText().toString());
        assertEquals("新手妈妈", ((TextView) row(list, 1).findViewById(R.id.medal_name)).getText().toString());
        assertEquals("由管理员判断发放", ((TextView) row(list, 3).findViewById(R.id.medal_rule)).getText().toString());
    }

    @Test
    public void levelRulesOpenFromTheSpace() {
        loginMember("1001");
        click(space(null), R.id.ll_level);
        LevelActivity levels = open(LevelActivity.class, nextStarted());
        ListView list = levels.findViewById(R.id.level_listView);
        // There are nine level rows, and the last one contains 5000.
        settleUntil(() -> list.getAdapter().getCount() == 9);
        assertTrue(texts(row(list, 8)).contains("5000"));
    }

    @Test
    public void checkInCalendarCountsTheDaysOfEachMonth() {
        loginMember("1001");
        Calendar day = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Stores two check-ins for 1001 today, one for 1001 last month, and one for 1002 last
        // month that must not count.
        for (int i = 0; i < 2; i++) server.store.insert("checkins", null, new java.util.HashMap<>(Map.of("userId", "1001", "date", format.format(day.getTime()))));
        day.add(Calendar.MONTH, -1);
        server.store.insert("checkins", null, new java.util.HashMap<>(Map.of("userId", "1001", "date", format.format(day.getTime()))));
        server.store.insert("checkins", null, new java.util.HashMap<>(Map.of("userId", "1002", "date", format.format(day.getTime()))));

        click(space(null), R.id.btn_sign_in);
        SignInActivity signIn = open(SignInActivity.class, nextStarted());
        // Both of today's records count, giving 2 for this month.
        assertEquals("2", text(signIn, R.id.tv_sign_count));
        // img_left steps back a month, where only 1001's single record counts.
        click(signIn, R.id.img_left);
        settleUntil(() -> "1".equals(text(signIn, R.id.tv_sign_count)));
        click(signIn, R.id.img_right);
        settleUntil(() -> "2".equals(text(signIn, R.id.tv_sign_count)));
        String month = text(signIn, R.id.txt_current_date);
        // Stepping right from the current month leaves the month shown unchanged.
        click(signIn, R.id.img_right);
        assertEquals(month, text(signIn, R.id.txt_current_date));
    }

    @Test
    public void messageDetailOpensThePublishersSpace() {
        // Gson reads this lenient single-quoted JSON, and msgText holds the <user> and <postname>
        // placeholders.
        SheQuMessItemBean message = new com.google.gson.Gson().fromJson(
                "{msgTitle:'评论提醒',msgText:'<user>回复了你的帖子<postname>',postTitle:'宝宝辅食怎么添加'}", SheQuMessItemBean.class);
        PersonMessage.Message.Publisher publisher = new PersonMessage.Message.Publisher();
        publisher.setUserId("1002");
        publisher.setName("育儿专家王老师");
        MessageDetailActivity2 detail = open(MessageDetailActivity2.class, new Intent(app, MessageDetailActivity2.class)
                .putExtra("sheQuMessItemBean", message).putExtra("PUBLISHER", publisher));
        TextView content = detail.findViewById(R.id.tv_message_content);
        // The placeholders become the publisher's name and the post title, with the angle brackets
        // kept.
        assertEquals("<育儿专家王老师>回复了你的帖子<宝宝辅食怎么添加>", content.getText().toString());
        Spanned text = (Spanned) content.getText();
        int at = text.toString().indexOf("育儿专家王老师");
        // The clickable span over the name opens the publisher's space, passing the String user id
        // "1002" as an int extra.
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(content);
        Intent started = nextStarted();
        assertEquals(PersonalSpaceActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1002, started.getIntExtra("userId", -1));
    }
}
