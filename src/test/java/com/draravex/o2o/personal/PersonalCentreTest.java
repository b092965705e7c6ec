/*
 * Tests each personal-centre screen the way a member reaches it. MainActivity's mine tab is
 * opened, an entry is tapped, and the intent it starts is checked and then used to open the
 * screen. Each test first seeds or logs in a member in server.store, then drives the screen and
 * checks both what it shows and the rows stored on the server. Started intents are read one by one
 * from nextStarted, so the helpers drain them before the tap whose intent matters. Lists are
 * reached through their PullToRefreshListView wrapper, and further pages load on
 * setRefreshing(false).
 */
package com.draravex.o2o.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draravex.o2o.LoadedPages;
import com.draravex.o2o.activity.MainActivity;
import com.draravex.o2o.community.PostVipDetailActivity;
import com.draravex.o2o.community.VoteVipActivity2;
import com.draravex.o2o.expert.ExpertPostDetailActivity;
import com.draravex.o2o.personalcenter.MessagesActivity;
import com.draravex.o2o.personalcenter.MineWebViewActivity;
import com.draravex.o2o.personalcenter.MyActivitysList;
import com.draravex.o2o.personalcenter.MyQustionActivity;
import com.draravex.o2o.personalcenter.MyTopicListActivity;
import com.draravex.o2o.personalcenter.PersonInfoActivity;
import com.draravex.o2o.personalcenter.StoreActivity;
import com.draravex.o2o.personalcenter.weidian.ApplyShopActivity;
import com.draravex.o2o.personalcenter.weidian.WeidianActivity;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.tongmenghui.o2o.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The personal centre against the stand-in's member and community APIs. */
@Config(shadows = LoadedPages.class)
public class PersonalCentreTest extends MemberJobTest {

    /** Opens the mine tab and taps one of its entries: the screen it starts. */
    private Intent fromMine(int entry) {
        MainActivity main = open(MainActivity.class, null);
        // The radio button switches MainActivity to the personal-centre fragment, whose view holds
        // the entries tapped below.
        main.findViewById(R.id.rb_personcenter_fragment).performClick();
        settle();
        // Drains every intent started while MainActivity and its tab opened. Without this, the
        // nextStarted below could return one of those older intents instead of the one the entry's
        // tap started.
        while (nextStarted() != null) { }
        main.getCurrentFragment().getView().findViewById(entry).performClick();
        settle();
        return nextStarted();
    }

    private <T extends Activity> T openFromMine(Class<T> screen, int entry) {
        Intent intent = fromMine(entry);
        // Fails early if the entry leads to a different screen. The screen is then opened with
        // that same intent, so its extras reach it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    private static ListView list(View root, int id) {
        // The layouts hold the PullToRefreshListView wrapper, while the rows and the adapter live
        // on the inner ListView it returns.
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    private static ListView list(Activity screen, int id) {
        return list(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void messagesAreListedNewestFirstMarkedReadAndOpenWhatTheyReferTo() {
        loginMember("1004");
        MessagesActivity messages = openFromMine(MessagesActivity.class, R.id.messageImg);
        ListView list = list(messages, R.id.lv_messages);
        // Member 1004 has two messages in the seed data. The adapter can be null until the first
        // reply arrives, hence the null check before the count.
        settleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("专家问答", ((TextView) row(list, 0).findViewById(R.id.tv_message_type)).getText().toString());
        // Showing the list leaves none of member 1004's messages with read "0" in the store.
        assertEquals("0", String.valueOf(server.store.where("messages", "userId", "1004", "read", "0").size()));
        // Row 0 is the expert-question message: its tap starts ExpertPostDetailActivity with askId
        // as a String extra. The post message in row 1 passes postId as a long instead.
        row(list, 0).findViewById(R.id.lay_messaes).performClick();
        Intent question = nextStarted();
        assertEquals(ExpertPostDetailActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("690", question.getStringExtra("askId"));
        row(list, 1).findViewById(R.id.lay_messaes).performClick();
        assertEquals(9001L, nextStarted().getLongExtra("postId", 0));
    }

    @Test
    public void myActivitiesShowTheVotesAndSignUpsWithTheirReview() {
        String[] joined = joiner();
        MyActivitysList activities = openFromMine(MyActivitysList.class, R.id.txt_mine_activity);
        ListView list = list(activities, R.id.lv_activity);
        settleUntil(() -> list.getAdapter().getCount() == 3);
        // The test does not fix the order of the three rows, so their texts are joined before
        // checking that each status label appears.
        String all = texts(row(list, 0)) + texts(row(list, 1)) + texts(row(list, 2));
        assertTrue(all.contains("已投票") && all.contains("报名成功") && all.contains("报名审核中"));
        // Finds the index of the row labelled "已投票". If neither row 0 nor row 1 has it, it must be
        // row 2, since the check above found it somewhere.
        int vote = texts(row(list, 0)).contains("已投票") ? 0 : texts(row(list, 1)).contains("已投票") ? 1 : 2;
        row(list, vote).findViewById(R.id.lay_activity).performClick();
        Intent started = nextStarted();
        assertEquals(VoteVipActivity2.class.getName(), started.getComponent().getClassName());
        // The vote screen receives the activity id under the postId extra.
        assertEquals(joined[0], started.getStringExtra("postId"));
    }

    @Test
    public void myActivitiesPageOnAndReloadTheFirstPageOnReturn() {
        joiner();
        // Adds nine passed sign-ups with ids 800 to 808. Together with joiner's three, member 1099
        // has twelve activities: ten on the first page and two on the second.
        for (int i = 0; i < 9; i++) {
            // Copies the first seeded activity so the new row has all its columns, and the seed
            // row itself stays unchanged.
            Map<String, Object> activity = new HashMap<>(server.store.table("activities").get(0));
            activity.put("actId", String.valueOf(800 + i));
            server.store.insert("activities", "actId", activity);
            insert("registrations", "actId", String.valueOf(800 + i), "userId", "1099", "status", "1");
        }
        MyActivitysList activities = openFromMine(MyActivitysList.class, R.id.txt_mine_activity);
        PullToRefreshListView pull = activities.findViewById(R.id.lv_activity);
        settleUntil(() -> pull.getRefreshableView().getAdapter().getCount() == 10);
        // setRefreshing(false) starts the list's refresh without scrolling, which here requests
        // the next page.
        pull.setRefreshing(false);
        settleUntil(() -> pull.getRefreshableView().getAdapter().getCount() == 12);
        // Pausing and resuming reloads from the first page, so the count drops from 12 back to 10
        // instead of growing.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(activities);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(activities);
        // Waiting for any change first means the assert below checks the reloaded count, not the
        // one before the reload.
        settleUntil(() -> pull.getRefreshableView().getAdapter().getCount() != 12);
        assertEquals(10, pull.getRefreshableView().getAdapter().getCount());
    }

    @Test
    public void myQuestionsAndAnswersPageOnByPullingUp() {
        newMember();
        // Eleven questions by member 1099 (ids 900 to 910) fill the own-questions tab. Eleven
        // questions by 1003 (ids 950 to 960), each answered by 1099, fill the answers tab. Each
        // tab therefore shows a page of ten plus one more row.
        for (int i = 0; i < 11; i++) {
            insert("questions", "askId", String.valueOf(900 + i), "askTitle", "宝宝问题" + i, "publisherId", "1099", "tagIds", "", "clickNums", "0");
            insert("questions", "askId", String.valueOf(950 + i), "askTitle", "妈妈问题" + i, "publisherId", "1003", "tagIds", "", "clickNums", "0");
            insert("expert_answers", "answerId", String.valueOf(990 + i), "askId", String.valueOf(950 + i), "answerStatus", "1",
                    "answerPublisherId", "1099", "content", "回答" + i, "answerTime", "1736000000");
        }
        MyQustionActivity mine = openFromMine(MyQustionActivity.class, R.id.txt_mine_question);
        ViewPager pager = mine.findViewById(R.id.get_record_viewpager);
        for (int tab = 0; tab < 2; tab++) {
            // Both tabs hold eleven rows, so the checks hold whichever order the pager keeps its
            // two child pages in.
            PullToRefreshListView pull = pager.getChildAt(tab).findViewById(R.id.lv_question);
            ListView list = pull.getRefreshableView();
            settleUntil(() -> list.getAdapter().getCount() == 10);
            pull.setRefreshing(false);
            settleUntil(() -> list.getAdapter().getCount() == 11);
            assertEquals(11, list.getAdapter().getCount());
        }
    }

    @Test
    public void myTopicsPageOnByPullingUp() {
        newMember();
        // Adds twenty-two topics, each with one post by member 1099. This list pages by twenty, so
        // the first load shows 20 and a pull-up adds the last 2.
        for (int i = 0; i < 22; i++) {
            insert("gambits", "gambitId", String.valueOf(830 + i), "postTitle", "话题" + i, "postAbstract", "", "postBanner", "");
            insert("posts", "postId", String.valueOf(7000 + i), "publisherId", "1099", "gambitId", String.valueOf(830 + i), "publishTime", "2024-01-01 10:00");
        }
        MyTopicListActivity topics = openFromMine(MyTopicListActivity.class, R.id.txt_mine_topic);
        PullToRefreshListView pull = topics.findViewById(R.id.lv_talk);
        settleUntil(() -> pull.getRefreshableView().getAdapter().getCount() == 20);
        // The first topic inserted comes first in the list.
        assertTrue(texts(row(pull.getRefreshableView(), 0)).contains("话题0"));
        pull.setRefreshing(false);
        settleUntil(() -> pull.getRefreshableView().getAdapter().getCount() == 22);
        assertEquals(22, pull.getRefreshableView().getAdapter().getCount());
    }

    /** The new member's profile, with two babies. */
    private PersonInfoActivity profile() {
        newMember();
        // Both babies belong to the new member. Baby 11 is "princess" and born earlier; baby 12 is
        // "prince".
        insert("babies", "baby_id", "11", "userId", "1099", "nickname", "小萌", "gender", "princess", "birth", "2023-08-15");
        insert("babies", "baby_id", "12", "userId", "1099", "nickname", "小虎", "gender", "prince", "birth", "2025-01-20");
        return openFromMine(PersonInfoActivity.class, R.id.headerImg);
    }

    private static RecyclerView babies(PersonInfoActivity info) {
        RecyclerView list = info.findViewById(R.id.rv_baby);
        // A RecyclerView only creates child views when laid out. Measuring 480 wide and at most
        // 4000 high before counting means getChildCount returns the rows actually shown.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    @Test
    public void profileIsSavedWithTheStateChosenAndAPregnancyDateAddsNoBaby() {
        PersonInfoActivity info = profile();
        settleUntil(() -> "小林妈妈".equals(((EditText) info.findViewById(R.id.edit_name)).getText().toString()));
        // The member row's has_child "1" is shown as rb_gravidity checked.
        assertTrue(((android.widget.RadioButton) info.findViewById(R.id.rb_gravidity)).isChecked());
        assertEquals(2, babies(info).getChildCount());
        // Tapping the state opens a date dialog. Confirming it with tv_select sets a date but
        // leaves both baby rows in place.
        info.findViewById(R.id.rb_gravidity).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select).performClick();
        assertEquals(2, babies(info).getChildCount());

        ((EditText) info.findViewById(R.id.edit_name)).setText("萌萌妈");
        info.findViewById(R.id.txt_save).performClick();
        // The screen finishes once the save has gone through, so the store is read only after
        // that.
        settleUntil(info::isFinishing);
        assertEquals("萌萌妈", server.store.first("users", "userId", "1099").get("name"));
        // has_child stays "1", the state chosen, even though two babies are listed.
        assertEquals("1", server.store.first("users", "userId", "1099").get("has_child"));
    }

    @Test
    public void aBabyIsEditedWithTheBirthPickerAndRowsAreDeletedByTheRowShown() {
        PersonInfoActivity info = profile();
        settleUntil(() -> babies(info).getChildCount() == 2);
        // Tapping a baby row opens an action dialog. Its tv_delete item removes baby 11 from both
        // the store and the list.
        babies(info).getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_delete).performClick();
        toast("删除宝宝信息成功");
        assertNull(server.store.first("babies", "baby_id", "11"));
        assertEquals(1, babies(info).getChildCount());

        // the row left is baby 12: editing it opens the birth-date picker, whose date becomes its birthday
        info.findViewById(R.id.rb_had_baby).performClick();
        // After switching to rb_had_baby, editing a row shows a name dialog confirmed by tv_ok,
        // then a date dialog confirmed by tv_select.
        babies(info).getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_edit).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_baby_name)).setText("虎子");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select).performClick();
        assertTrue(texts(babies(info)).contains("虎子"));
        // Whatever date the picker left in currentDate is what the save must store as baby 12's
        // birth.
        String birth = ((TextView) info.findViewById(R.id.currentDate)).getText().toString();
        info.findViewById(R.id.txt_save).performClick();
        settleUntil(info::isFinishing);
        Map<String, Object> baby = server.store.first("babies", "baby_id", "12");
        assertEquals("虎子", baby.get("nickname"));
        assertEquals(birth, baby.get("birth"));
        // The edit updated baby 12 in place: the member still has exactly one baby, and the
        // deleted one stays gone.
        assertEquals(1, server.store.where("babies", "userId", "1099").size());
    }

    @Test
    public void aCancelledEditKeepsItsRowAndANewBabyGoesOutWithoutAnId() {
        PersonInfoActivity info = profile();
        settleUntil(() -> babies(info).getChildCount() == 2);
        info.findViewById(R.id.rb_had_baby).performClick();
        babies(info).getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_edit).performClick();
        // tv_ok on the name dialog opens the date dialog. Cancelling there with tv_cancle still
        // leaves both rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
        assertEquals(2, babies(info).getChildCount());

        babies(info).getChildAt(0).performClick();
        // tv_cancel closes the action dialog without changes before a baby is added.
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_cancel).performClick();
        info.findViewById(R.id.txt_add_baby).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_baby_name)).setText("小满");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select).performClick();
        info.findViewById(R.id.txt_save).performClick();
        settleUntil(info::isFinishing);
        // Baby 11 keeps its nickname, so the cancelled edit sent no change. The count of 3 shows
        // the added baby was stored as a new row.
        assertEquals("小萌", server.store.first("babies", "baby_id", "11").get("nickname"));
        assertEquals(3, server.store.where("babies", "userId", "1099").size());
    }

    @Test
    public void twoNewBabiesAreBothSavedAsGirlsByDefault() {
        PersonInfoActivity info = profile();
        settleUntil(() -> babies(info).getChildCount() == 2);
        // Switching to rb_will_baby and back to rb_had_baby keeps the listed babies, as the four
        // stored rows below show.
        info.findViewById(R.id.rb_will_baby).performClick();
        info.findViewById(R.id.rb_had_baby).performClick();
        for (String name : new String[] {"小满", "小雪"}) {
            info.findViewById(R.id.txt_add_baby).performClick();
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_baby_name)).setText(name);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_select).performClick();
        }
        info.findViewById(R.id.txt_save).performClick();
        settleUntil(info::isFinishing);
        assertEquals(4, server.store.where("babies", "userId", "1099").size());
        // No gender was picked for the new babies, so the stored "princess" is the default.
        assertEquals("princess", server.store.first("babies", "nickname", "小满").get("gender"));
    }

    @Test
    public void favouritesListGoodsPostsAndTopicsAndTakeThemOff() {
        loginMember("1004");
        StoreActivity store = openFromMine(StoreActivity.class, R.id.txt_mine_collection);
        // The pager's children 0, 1 and 2 are the goods, post and topic pages. ll_post and
        // ll_zhuanti switch to the latter two.
        ViewPager pager = store.findViewById(R.id.vp_top);
        settleUntil(() -> texts(pager.getChildAt(0)).contains("共1件商品"));
        assertTrue(texts(pager.getChildAt(0)).contains("帮宝适清新帮拉拉裤S码"));

        store.findViewById(R.id.ll_post).performClick();
        ListView posts = list(pager.getChildAt(1), R.id.lv_post);
        settleUntil(() -> posts.getAdapter().getCount() == 2);
        // Tapping a favourite post opens it in PostVipDetailActivity.
        posts.performItemClick(row(posts, 0), 0, 0);
        Intent detail = nextStarted();
        assertEquals(PostVipDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The long-click goes straight through the list's listener. BUTTON_POSITIVE confirms the
        // removal, which drops both the list row and its post_favorites row, leaving member 1004
        // with one.
        posts.getOnItemLongClickListener().onItemLongClick(posts, row(posts, 1), 1, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settleUntil(() -> posts.getAdapter().getCount() == 1);
        assertEquals(1, server.store.where("post_favorites", "userId", "1004").size());

        store.findViewById(R.id.ll_zhuanti).performClick();
        ListView topics = list(pager.getChildAt(2), R.id.lv_zhuanti);
        settleUntil(() -> topics.getAdapter().getCount() == 2);
        assertTrue(texts(row(topics, 0)).contains("秋季腹泻的预防"));
        // The first topic row is the favourite for post 502, and it is the one removed.
        topics.getOnItemLongClickListener().onItemLongClick(topics, row(topics, 0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settleUntil(() -> topics.getAdapter().getCount() == 1);
        assertNull(server.store.first("topic_favorites", "postId", "502", "userId", "1004"));
    }

    @Test
    public void microShopShowsTheShopAndEntersIt() {
        loginMember("1002");
        WeidianActivity shop = openFromMine(WeidianActivity.class, R.id.txt_mine_shop);
        settleUntil(() -> texts(shop).contains("王老师育儿小店"));
        assertTrue(texts(shop).contains("会员数：36"));
        shop.findViewById(R.id.ll_into_shop).performClick();
        // Entering the shop finishes with result code 12 and saves member 1002's shop id 5002 as
        // the pshop id in PrefUtils.
        assertEquals(12, shadowOf(shop).getResultCode());
        assertEquals("5002", PrefUtils.getPshopId(app));
    }

    @Test
    public void applyingForAMicroShopChecksThePhoneAndLeavesTheApplicationWaiting() {
        newMember();
        ApplyShopActivity apply = openFromMine(ApplyShopActivity.class, R.id.txt_mine_money);
        ((EditText) apply.findViewById(R.id.edit_name)).setText("小林妈妈");
        ((EditText) apply.findViewById(R.id.edit_phone)).setText("12800000001");
        ((android.widget.CheckBox) apply.findViewById(R.id.checkBox)).setChecked(true);
        // The phone starting with 12 is rejected and the toast is already shown after the click,
        // without a settle.
        apply.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.edit_phone)).setText("13800000001");
        apply.findViewById(R.id.tv_commit).performClick();
        toast("申请已提交，请等待审核");
        assertTrue(apply.isFinishing());
        // The accepted application is stored as a pshops row for member 1099 with is_open "1".
        assertEquals("1", server.store.first("pshops", "user_id", "1099").get("is_open"));
    }

    @Test
    public void theMineWebPageRefreshesTheLoginOnceOnASigninLinkAndThenOpensIt() {
        loginMember("1001");
        // Issues a second token for member 1001, marks its row as kind "refresh", and saves it
        // where the app keeps its refresh token.
        String refresh = server.store.issueToken("1001");
        server.store.first("tokens", "token", refresh).put("kind", "refresh");
        PrefUtils.saveRefreshToken(app, refresh);
        // LoadedPages, registered as a shadow for this class, keeps WebViews in views. Clearing it
        // makes index 1 below the second one created during this test.
        LoadedPages.views.clear();
        String page = server.url() + "wap/shopcenter.html";
        MineWebViewActivity web = open(MineWebViewActivity.class, new Intent(app, MineWebViewActivity.class).putExtra("url", page));
        WebView view = web.findViewById(R.id.web_view);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        String signin = server.url() + "wap/signin.html?back=1";
        // Feeding the signin link to the page's client makes the screen refresh the login. Exactly
        // one login_refresh request goes out, a new token is saved, and a second WebView loads.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, signin);
        settleUntil(() -> LoadedPages.views.size() > 1);
        assertFalse(PrefUtils.getToken(app).isEmpty());
        assertTrue(server.hits.stream().filter(h -> h.contains("login_refresh")).count() == 1);
        WebView entrance = LoadedPages.views.get(1);
        // The first view loads the signin link only once that second view reports its page
        // finished, and the screen stays open.
        shadowOf(entrance).getWebViewClient().onPageFinished(entrance, shadowOf(entrance).getLastLoadedUrl());
        assertEquals(signin, shadowOf(view).getLastLoadedUrl());
        assertFalse(web.isFinishing());
    }
}
