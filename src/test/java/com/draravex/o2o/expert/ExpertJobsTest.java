/*
 * Drives the expert question and answer screens: the expert home and its question filters, expert
 * lists and cards, search and its history, question lists, the question detail with answers,
 * likes, deletion and editing, answering, follow-ups and asking. Tests log a member in through
 * login, open or follow screens, and wait on conditions with await. They then check the text on
 * screen, started intents, toasts and server.store rows. Pictures are supplied by writing a PNG
 * file and feeding it to LocalImageLoader, then waiting for the compressed upload file to appear.
 */
package com.draravex.o2o.expert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.draravex.o2o.JobTest;
import com.draravex.o2o.activity.MainActivity;
import com.draravex.o2o.activity.PersonalSpaceActivity;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.application.HaoMengApplication;
import com.draravex.o2o.community.LocalAlbumActivity;
import com.draravex.o2o.modelvip.SignItemBean;
import com.draravex.o2o.prefs.LocalImageLoader;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.tongmenghui.o2o.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Expert questions and answers: each job through the app's screens against the stand-in. */
public class ExpertJobsTest extends JobTest {

    /** A member logged in, with the expert flag the expert screens read. */
    private void login(String userId, String isExpert) {
        // The expert screens read is_expert from the Login preferences, so it is written alongside
        // the member login.
        loginMember(userId);
        app.getSharedPreferences("Login", 0).edit().putString("is_expert", isExpert).commit();
    }

    /** Lets replies arrive until the condition holds, failing when it never does. */
    private static void await(BooleanSupplier condition) {
        // settleUntil may return with the condition still false, so it is asserted again to fail
        // the test there.
        settleUntil(condition);
        assertTrue(condition.getAsBoolean());
    }

    private static ListView list(Activity screen, int id) {
        View view = screen.findViewById(id);
        // Pull-to-refresh screens wrap their ListView, so the inner one is returned; any other id
        // must already be a ListView.
        return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
    }

    private static View row(ListView list, int position) {
        // Builds the row from the adapter with no view to reuse, so it reaches positions the list
        // has not laid out. Clicks land on this built view, not on a row the list shows.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private Map<String, Object> record(String table, String field, String value) {
        return server.store.first(table, field, value);
    }

    private ExpertHomeActivity home() {
        ExpertHomeActivity home = open(ExpertHomeActivity.class, null);
        // The home loads questions in the background, so callers get it only once the list has
        // rows.
        await(() -> list(home, R.id.lv_ques).getAdapter().getCount() > 0);
        return home;
    }

    /** The question's detail, opened as the question lists open it. */
    private ExpertPostDetailActivity detail(String askId) {
        ExpertPostDetailActivity detail = open(ExpertPostDetailActivity.class, new Intent(app, ExpertPostDetailActivity.class).putExtra("askId", askId));
        // Waits until answers arrive, or until the page shows its zero-answer count for a question
        // with no answers.
        await(() -> list(detail, R.id.lv_comment).getAdapter().getCount() > 1 || texts(detail).contains("回答0"));
        return detail;
    }

    /** Picks one picture in the album the screen opened, as LocalAlbumActivity leaves it, and waits for its compression. */
    private void pickPicture(Activity screen) throws IOException {
        // The screen must have opened LocalAlbumActivity just before this.
        Intent album = nextStarted();
        assertEquals(LocalAlbumActivity.class.getName(), album.getComponent().getClassName());
        File file = new File(app.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 PNG is enough to give the screen a real image to compress.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalImageLoader.ImageItem item = new LocalImageLoader.ImageItem();
        item.setUri(Uri.fromFile(file).toString());
        item.setThumbnailUri(item.getUri());
        // The screen reads the picked image from LocalImageLoader's shared list, and only once it
        // is marked ready.
        LocalImageLoader.getInstance().getImageList().add(item);
        LocalImageLoader.getInstance().setReady(true);
        // The album result carries no data. The picture is read from the loader instead.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, null);
        File upload = new File(HaoMengApplication.getInstance().getCacheDirPath(app) + "/PostPicture/upload_0.jpg");
        // The compressed copy is written as upload_0.jpg under the app's PostPicture folder, and
        // its presence marks the end of the compression.
        await(upload::exists);
        settle();
    }

    private void openAlbum(int chooserButton) {
        // Taps a button in the picture chooser dialog the screen opened.
        ShadowDialog.getLatestDialog().findViewById(chooserButton).performClick();
    }

    private View popup() {
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    private static void confirmLogin() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void expertHomeShowsExpertsZonesAndTheTopQuestion() {
        MainActivity main = open(MainActivity.class, null);
        await(() -> texts(main).contains("六个月宝宝可以吃蛋黄吗？"));
        main.findViewById(R.id.tv_more_ques).performClick();
        ExpertHomeActivity home = follow(ExpertHomeActivity.class);
        await(() -> texts(home).contains("156浏览"));
        String shown = texts(home);
        assertTrue(shown, shown.contains("王老师") && shown.contains("更多专家") && shown.contains("心理健康") && shown.contains("2个回答"));

        ((ViewGroup) home.findViewById(R.id.ll_tag)).getChildAt(0).performClick();
        Intent byTag = nextStarted();
        assertEquals("2", byTag.getStringExtra("states"));
        assertEquals("1", byTag.getStringExtra("tagId"));
        assertEquals("辅食", byTag.getStringExtra("tagIdname"));
        home.findViewById(R.id.tv_area_3).performClick();
        assertEquals("辅食营养", nextStarted().getStringExtra("zonename"));
        RecyclerView strip = home.findViewById(R.id.rcview_expert);
        strip.getChildAt(0).performClick();
        assertEquals("1002", nextStarted().getStringExtra("userId"));
        // The fourth child of the expert strip is the more-experts entry, which opens the list
        // with states "1".
        strip.getChildAt(3).performClick();
        assertEquals("1", follow(ExpertListsActivity.class).getIntent().getStringExtra("states"));
        // Asking an expert while logged out raises the login prompt.
        strip.getChildAt(0).findViewById(R.id.tv_ques).performClick();
        confirmLogin();
        assertEquals(CodeLoginVipActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void homeQuestionsFilterByStateAndPageByTheLastAskId() {
        ExpertHomeActivity home = home();
        ListView questions = list(home, R.id.lv_ques);
        // The first page holds 10 questions. The pull loads the next page, and the list then holds
        // 12.
        assertEquals(10, questions.getAdapter().getCount());
        ((PullToRefreshBase<?>) home.findViewById(R.id.scroview_home)).setRefreshing(false);
        await(() -> questions.getAdapter().getCount() == 12);
        assertEquals("宝宝晚上总是夜醒怎么办？", text(row(questions, 11), R.id.tv_title));
        ((ViewGroup) row(questions, 0).findViewById(R.id.ll_tag)).getChildAt(1).performClick();
        assertEquals("2", nextStarted().getStringExtra("tagId"));

        home.findViewById(R.id.txt_waite_answer).performClick();
        // The waiting-for-answer filter holds 9 questions and shows a placeholder for the missing
        // answer. The solved filter holds 3, and the third is 690.
        await(() -> questions.getAdapter().getCount() == 9);
        assertEquals("此问题暂无回答", text(row(questions, 0), R.id.tv_content));
        home.findViewById(R.id.txt_solved).performClick();
        await(() -> questions.getAdapter().getCount() == 3);
        questions.performItemClick(null, 2, 2);
        assertEquals("690", follow(ExpertPostDetailActivity.class).getIntent().getStringExtra("askId"));
    }

    @Test
    public void aHomeWithoutZonesIgnoresZoneTaps() {
        // With no zones stored, a zone tap starts nothing.
        server.store.table("expert_zones").clear();
        ExpertHomeActivity home = home();
        home.findViewById(R.id.tv_area_1).performClick();
        assertNull(nextStarted());
    }

    @Test
    public void expertListOpensCardsOrPicksTheExpertAsked() {
        ExpertListsActivity all = open(ExpertListsActivity.class, new Intent(app, ExpertListsActivity.class).putExtra("states", "1"));
        ListView experts = list(all, R.id.lv_expert);
        assertEquals(3, experts.getAdapter().getCount());
        // While logged out, tapping the third expert opens that expert's card.
        experts.performItemClick(null, 2, 2);
        assertEquals("1004", nextStarted().getStringExtra("userId"));
        login("1002", "1");
        // Once logged in as expert 1002, the first row opens PersonalSpaceActivity instead of a
        // card, and an expert tapping ask is refused with a toast.
        experts.performItemClick(null, 0, 0);
        assertEquals(PersonalSpaceActivity.class.getName(), nextStarted().getComponent().getClassName());
        row(experts, 1).findViewById(R.id.tv_ques).performClick();
        assertEquals("专家不能提问", ShadowToast.getTextOfLatestToast());

        login("1001", "0");
        ExpertQuestionsActivity ask = open(ExpertQuestionsActivity.class, null);
        // From the question form the list opens as a picker. Tapping ask on a row finishes it with
        // a result, which is handed back to the form by hand because Robolectric does not return
        // it on its own.
        ask.findViewById(R.id.selectExpert).performClick();
        Intent pick = nextStarted();
        ExpertListsActivity picker = open(ExpertListsActivity.class, pick);
        row(list(picker, R.id.lv_expert), 2).findViewById(R.id.tv_ques).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(ask).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("张营养师", text(ask.getWindow().getDecorView(), R.id.tv_name));
    }

    @Test
    public void expertCardShowsTheProfilePagesTheAnswersAndShares() {
        ExpertHomeActivity home = home();
        ((RecyclerView) home.findViewById(R.id.rcview_expert)).getChildAt(0).performClick();
        ExpertThingCardActivity card = follow(ExpertThingCardActivity.class);
        await(() -> texts(card).contains("儿科主治医师"));
        View page = card.getWindow().getDecorView();
        assertEquals("王老师", text(page, R.id.tv_title));
        assertEquals("5", text(page, R.id.tv_ans_num));
        assertEquals("2", text(page, R.id.tv_zan_num));
        // The rating bar shows 4.5 stars.
        assertEquals(4.5f, ((RatingBar) card.findViewById(R.id.rt_num)).getRating(), 0.01);
        ListView answers = list(card, R.id.lv_ans);
        assertEquals(5, answers.getAdapter().getCount());
        ((PullToRefreshBase<?>) card.findViewById(R.id.scroview_all)).setRefreshing(false);
        settle();
        assertEquals(5, answers.getAdapter().getCount());

        card.findViewById(R.id.rl_right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        settle();
        assertEquals("王老师 儿科主治医师", card.shareAction.title);
        assertTrue(card.shareAction.targetUrl.endsWith("wap/expert.html?userId=1002"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("分享成功"));

        // Expert 1003's card shows the no-questions block in place of the ask button.
        ExpertThingCardActivity closed = open(ExpertThingCardActivity.class, new Intent(app, ExpertThingCardActivity.class).putExtra("userId", "1003"));
        assertEquals(View.VISIBLE, closed.findViewById(R.id.ll_ques_no).getVisibility());
        assertEquals(View.GONE, closed.findViewById(R.id.ll_ques).getVisibility());
    }

    @Test
    public void searchPageOffersHotTagsAndKeepsTheHistory() {
        ExpertHomeActivity home = home();
        home.findViewById(R.id.ll_search).performClick();
        ExpertSearchActivity search = follow(ExpertSearchActivity.class);
        RecyclerView tags = search.findViewById(R.id.rcview_sign);
        assertEquals("辅食", ((TextView) tags.getChildAt(0).findViewById(R.id.tv_sign)).getText().toString());
        tags.getChildAt(1).performClick();
        Intent byTag = nextStarted();
        assertEquals("4", byTag.getStringExtra("tagId"));
        assertEquals("睡眠", byTag.getStringExtra("tagIdname"));

        ((EditText) search.findViewById(R.id.edit_search)).setText("湿疹");
        assertEquals("搜索", text(search.getWindow().getDecorView(), R.id.tv_back_seach));
        search.findViewById(R.id.tv_back_seach).performClick();
        Intent byWord = nextStarted();
        assertEquals("湿疹", byWord.getStringExtra("word"));
        assertTrue(search.isFinishing());

        ExpertSearchActivity again = open(ExpertSearchActivity.class, null);
        ListView history = again.findViewById(R.id.lv_his);
        // The word searched before is kept as the first history row. Deleting that only row hides
        // the whole history block.
        assertEquals("湿疹", text(row(history, 0), R.id.tv_record));
        row(history, 0).findViewById(R.id.rl_delete).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.ll_his).getVisibility());
    }

    @Test
    public void questionListSearchesByWordZoneAndAUsersQuestions() {
        // A search with no results shows a message and lists hot questions in its place.
        ExpertPostActivity none = open(ExpertPostActivity.class, new Intent(app, ExpertPostActivity.class).putExtra("states", "1").putExtra("word", "火星"));
        assertEquals("啊哦，关于“火星”的搜索内容为空，您可以看看以下热门问题", text(none.getWindow().getDecorView(), R.id.tv_null_content));
        assertEquals("六个月宝宝可以吃蛋黄吗？", text(row(list(none, R.id.lv_export_post), 0), R.id.tv_title));

        // States "3" lists one zone's questions, with the zone name as the title.
        ExpertPostActivity zone = open(ExpertPostActivity.class, new Intent(app, ExpertPostActivity.class).putExtra("states", "3")
                .putExtra("zoneId", "3").putExtra("zonename", "辅食营养"));
        assertEquals("辅食营养", text(zone.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(5, list(zone, R.id.lv_export_post).getAdapter().getCount());
        ((ViewGroup) row(list(zone, R.id.lv_export_post), 0).findViewById(R.id.ll_tag)).getChildAt(1).performClick();
        assertEquals("2", nextStarted().getStringExtra("tagId"));

        // as PersonalSpaceActivity starts it: userId and type, no states; a tag chip then does nothing
        ExpertPostActivity asked = open(ExpertPostActivity.class, new Intent(app, ExpertPostActivity.class).putExtra("userId", "1003").putExtra("type", "1"));
        ListView mine = list(asked, R.id.lv_export_post);
        assertEquals(5, mine.getAdapter().getCount());
        ((ViewGroup) row(mine, 0).findViewById(R.id.ll_tag)).getChildAt(0).performClick();
        assertNull(nextStarted());
        ExpertPostActivity answered = open(ExpertPostActivity.class, new Intent(app, ExpertPostActivity.class).putExtra("userId", "1004").putExtra("type", "2"));
        // Type "2" lists the questions that user answered: 2 for member 1004.
        assertEquals(2, list(answered, R.id.lv_export_post).getAdapter().getCount());
    }

    @Test
    public void featuredSearchPagesOnPullUp() {
        for (String title : new String[]{"宝宝咳嗽要去医院吗？", "宝宝几个月可以坐？", "宝宝流鼻血怎么办？"}) {
            // Three more titles with the search word give 11 hits: a first page of 10 and one more
            // after the pull.
            server.store.insert("questions", "askId", new LinkedHashMap<>(Map.of("askTitle", title, "publisherId", "1001", "clickNums", "0", "tagIds", "")));
        }
        ExpertPostSearchActivity search = open(ExpertPostSearchActivity.class, new Intent(app, ExpertPostSearchActivity.class).putExtra("word", "宝宝"));
        ListView found = list(search, R.id.lv_export_post);
        assertEquals(10, found.getAdapter().getCount());
        ((PullToRefreshBase<?>) search.findViewById(R.id.lv_export_post)).setRefreshing(false);
        await(() -> found.getAdapter().getCount() == 11);
        found.performItemClick(null, 10, 10);
        assertEquals("690", nextStarted().getStringExtra("askId"));

        ExpertPostSearchActivity nothing = open(ExpertPostSearchActivity.class, new Intent(app, ExpertPostSearchActivity.class).putExtra("word", "火星"));
        assertEquals(View.VISIBLE, nothing.findViewById(R.id.ll_null).getVisibility());
    }

    @Test
    public void questionDetailShowsAnswersRecommendationsAndTheTappedPhoto() {
        // Gives answer 801 two photos so its picture grid has two cells.
        record("expert_answers", "answerId", "801").put("answerPhotoArray", List.of("p1", "p2"));
        ExpertPostDetailActivity detail = detail("701");
        String shown = texts(detail);
        assertTrue(shown, shown.contains("小萌妈妈") && shown.contains("回答2") && shown.contains("157") && shown.contains("追问："));
        assertTrue(shown, shown.contains("宝宝对牛奶过敏有什么替代？"));
        // With only two answers the look-more link stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_look_more).getVisibility());
        ((ListView) detail.findViewById(R.id.lv_tuijian)).performItemClick(null, 0, 0);
        assertEquals("699", nextStarted().getStringExtra("askId"));

        ((AdapterView<?>) row(list(detail, R.id.lv_comment), 0).findViewById(R.id.gv_pic)).performItemClick(null, 1, 1);
        ViewPager pager = ShadowDialog.getLatestDialog().findViewById(R.id.vp_pic);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void answersAreLikedAndUnlikedByLoggedInMembers() {
        ExpertPostDetailActivity detail = detail("701");
        ListView answers = list(detail, R.id.lv_comment);
        // A like while logged out raises the login prompt first.
        row(answers, 0).findViewById(R.id.iv_zan).performClick();
        confirmLogin();
        assertEquals(CodeLoginVipActivity.class.getName(), nextStarted().getComponent().getClassName());

        login("1001", "0");
        // The first tap likes the answer: the count goes to 3 and a like row is stored. The second
        // tap takes it back to 2.
        row(answers, 0).findViewById(R.id.iv_zan).performClick();
        await(() -> text(row(answers, 0), R.id.tv_click).equals("3"));
        assertEquals(1, server.store.where("answer_likes", "answerId", "801", "userId", "1001").size());
        row(answers, 0).findViewById(R.id.iv_zan).performClick();
        await(() -> text(row(answers, 0), R.id.tv_click).equals("2"));
    }

    @Test
    public void onlyThePublisherDeletesTheQuestion() {
        login("1003", "1");
        ExpertPostDetailActivity other = detail("701");
        other.findViewById(R.id.rl_right).performClick();
        // A member who did not publish question 701 is not offered delete.
        assertEquals(View.GONE, popup().findViewById(R.id.tv_delete).getVisibility());

        login("1001", "0");
        ExpertPostDetailActivity own = detail("701");
        own.findViewById(R.id.rl_right).performClick();
        View menu = popup();
        // The publisher of 701 is offered delete but not edit. Deleting closes the screen and sets
        // delFlag "1".
        assertEquals(View.GONE, menu.findViewById(R.id.tv_edit).getVisibility());
        menu.findViewById(R.id.tv_delete).performClick();
        await(own::isFinishing);
        assertEquals("1", record("questions", "askId", "701").get("delFlag"));
    }

    @Test
    public void allAnswersPageByTheLastAnswerIdAndShowTheirPhotos() {
        // Gives answer 810 one photo, so the first row's grid has a single cell.
        record("expert_answers", "answerId", "810").put("answerPhotoArray", List.of("p1"));
        ExpertPostDetailActivity detail = detail("690");
        detail.findViewById(R.id.tv_look_more).performClick();
        ExpertBackMoreActivity all = follow(ExpertBackMoreActivity.class);
        ListView answers = list(all, R.id.lv_back);
        // The all-answers page holds 10 answers at first. The pull adds the 11th.
        assertEquals(10, answers.getAdapter().getCount());
        ((PullToRefreshBase<?>) all.findViewById(R.id.lv_back)).setRefreshing(false);
        await(() -> answers.getAdapter().getCount() == 11);
        assertEquals("坚持两周会有改善。", text(row(answers, 10), R.id.tv_content));

        ((AdapterView<?>) row(answers, 0).findViewById(R.id.gv_pic)).performItemClick(null, 0, 0);
        assertEquals(1, ((ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.vp_pic)).getAdapter().getCount());
    }

    @Test
    public void answerThreadShowsEveryReplyAndLikesOne() {
        // A follow-up under answer 801 with status 2, so the thread has a reply to show.
        server.store.insert("expert_answers", "answerId", new LinkedHashMap<>(Map.of("askId", "701", "firstAnswerId", "801",
                "answerStatus", "2", "answerPublisherId", "1001", "content", "蛋黄可以和米粉一起吃吗？", "answerTime", "1735620000")));
        login("1001", "0");
        ExpertPostDetailActivity detail = detail("701");
        row(list(detail, R.id.lv_comment), 0).findViewById(R.id.tv_more).performClick();
        ExpertAnsMoreActivity thread = follow(ExpertAnsMoreActivity.class);
        await(() -> texts(thread).contains("蛋黄可以和米粉一起吃吗？"));
        assertTrue(texts(thread).contains("水开后再煮十分钟左右，确保全熟。"));

        ListView replies = thread.findViewById(R.id.lv_comment);
        // The second row of the thread is answer 803, so its like is stored under that id.
        row(replies, 1).findViewById(R.id.iv_zan).performClick();
        await(() -> !server.store.where("answer_likes", "answerId", "803", "userId", "1001").isEmpty());
    }

    @Test
    public void answeringUploadsTheTextAndPhoto() throws Exception {
        login("1003", "1");
        ExpertPostDetailActivity detail = detail("701");
        detail.findViewById(R.id.ll_ques).performClick();
        ExpertAnsActivity answer = follow(ExpertAnsActivity.class);
        answer.findViewById(R.id.rl_right).performClick();
        // An answer with no text is refused with a toast before the photo is picked.
        assertEquals("请填写回复内容", ShadowToast.getTextOfLatestToast());
        answer.findViewById(R.id.iv_choosee).performClick();
        openAlbum(R.id.tv_open_pic);
        pickPicture(answer);
        ((EditText) answer.findViewById(R.id.edit_content)).setText("蛋黄要充分碾碎再喂。");
        answer.findViewById(R.id.rl_right).performClick();
        await(answer::isFinishing);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());

        Map<String, Object> saved = record("expert_answers", "content", "蛋黄要充分碾碎再喂。");
        assertEquals("1003", saved.get("answerPublisherId"));
        // A new top answer points firstAnswerId at its own id.
        assertEquals(saved.get("answerId"), saved.get("firstAnswerId"));
        List<?> photos = (List<?>) saved.get("answerPhotoArray");
        assertEquals(1, photos.size());
        // The photo URL is read back from the server. A JPEG file starts with byte 0xFF.
        try (InputStream in = new URL(String.valueOf(photos.get(0))).openStream()) {
            assertEquals(0xFF, in.read());
        }
    }

    @Test
    public void askerFollowsUpAndTheAnswererReplies() {
        login("1001", "0");
        ExpertPostDetailActivity detail = detail("701");
        View second = row(list(detail, R.id.lv_comment), 1);
        // The asker sees a follow-up button on the second answer, and the follow-up screen gets
        // answerStatus "2".
        assertEquals("追问", text(second, R.id.tv_zhuiques));
        second.findViewById(R.id.tv_zhuiques).performClick();
        ExpertAnsZiActivity followUp = follow(ExpertAnsZiActivity.class);
        assertEquals("2", followUp.getIntent().getStringExtra("answerStatus"));
        ((EditText) followUp.findViewById(R.id.edit_content)).setText("每天吃多少合适？");
        followUp.findViewById(R.id.rl_right).performClick();
        await(followUp::isFinishing);
        Map<String, Object> saved = record("expert_answers", "content", "每天吃多少合适？");
        // The follow-up is filed under answer 804 and names its answerer, 1004, as fatherPublicId.
        assertEquals("804", saved.get("firstAnswerId"));
        assertEquals("1004", saved.get("fatherPublicId"));

        // Logged in as answerer 1004, the same row offers reply and hides the follow-up button.
        login("1004", "1");
        View thread = row(list(detail("701"), R.id.lv_comment), 1);
        assertEquals("回复", text(thread, R.id.tv_zhuiques1));
        assertFalse(thread.findViewById(R.id.tv_zhuiques).isShown());
    }

    @Test
    public void aFollowUpThatCannotReachTheServerSaysSoAndCanBeSentAgain() {
        login("1001", "0");
        row(list(detail("701"), R.id.lv_comment), 1).findViewById(R.id.tv_zhuiques).performClick();
        ExpertAnsZiActivity followUp = follow(ExpertAnsZiActivity.class);
        ((EditText) followUp.findViewById(R.id.edit_content)).setText("每天吃多少合适？");
        // Nothing listens on port 1 of the loopback address, so the send fails to connect.
        ApiEndpoints.baseUrl = "http://127.0.0.1:1/";
        View send = followUp.findViewById(R.id.rl_right);
        send.performClick();
        // The send button is enabled again once the failure is handled. The test then expects a
        // toast, the progress dialog closed and the screen still open for another send.
        await(send::isEnabled);
        assertEquals("发布失败，服务器繁忙", ShadowToast.getTextOfLatestToast());
        assertFalse(followUp.progressDialog.isShowing());
        assertFalse(followUp.isFinishing());
    }

    @Test
    public void askingSendsTheTextTagsPhotoAndExpert() throws Exception {
        login("1001", "0");
        home().findViewById(R.id.ll_ques).performClick();
        ExpertQuestionsActivity ask = follow(ExpertQuestionsActivity.class);
        ask.findViewById(R.id.selectTags).performClick();
        View tagPopup = popup();
        AdapterView<?> tags = tagPopup.findViewById(R.id.gv_sign);
        // Four taps, but only three tags may be chosen, so the fourth is refused with a toast and
        // three chips are shown.
        for (int i = 0; i < 4; i++) tags.performItemClick(null, i, i);
        assertEquals("最多选择三个标签", ShadowToast.getTextOfLatestToast());
        tagPopup.findViewById(R.id.tv_sure).performClick();
        assertEquals(3, ((ViewGroup) ask.findViewById(R.id.ll_sign)).getChildCount());

        ask.findViewById(R.id.addPictures).performClick();
        openAlbum(R.id.tv_open_pic);
        pickPicture(ask);
        ask.findViewById(R.id.selectExpert).performClick();
        // Result code 5 with name and userid extras is what the expert picker hands back.
        shadowOf(ask).receiveResult(nextStarted(), 5, new Intent().putExtra("name", "张营养师").putExtra("userid", "1004"));
        ((EditText) ask.findViewById(R.id.edit_content)).setText("宝宝出牙发烧怎么办？");
        ask.findViewById(R.id.tv_commit).performClick();
        await(ask::isFinishing);
        // The new question gets askId 702, and its detail opens once the form closes.
        assertEquals("702", follow(ExpertPostDetailActivity.class).getIntent().getStringExtra("askId"));
        Map<String, Object> asked = record("questions", "askId", "702");
        assertEquals("宝宝出牙发烧怎么办？", asked.get("askTitle"));
        // Chosen tag ids are stored as a list with a trailing comma.
        assertEquals("1,2,3,", asked.get("tagIds"));
        assertEquals("1004", asked.get("designatedExpert"));
        assertEquals(1, ((List<?>) asked.get("askPhotoArray")).size());
    }

    @Test
    public void publisherEditsAnUnansweredQuestion() {
        login("1001", "0");
        // Question 692 has no answers, so its publisher is offered edit.
        ExpertPostDetailActivity detail = detail("692");
        detail.findViewById(R.id.rl_right).performClick();
        popup().findViewById(R.id.tv_edit).performClick();
        ExpertQuestionsEditActivity edit = follow(ExpertQuestionsEditActivity.class);
        EditText content = edit.findViewById(R.id.edit_content);
        assertEquals("打完疫苗发烧要紧吗？", content.getText().toString());
        // the tag picker offers the question tags, with the question's own chosen
        edit.findViewById(R.id.selectTags).performClick();
        AdapterView<?> tags = popup().findViewById(R.id.gv_sign);
        // The third tag in the picker is the question's own fever tag and comes already chosen.
        SignItemBean fever = (SignItemBean) tags.getAdapter().getItem(2);
        assertEquals("发烧", fever.getTagName());
        assertTrue(fever.isChoose());
        content.setText("打完疫苗低烧要紧吗？");
        edit.findViewById(R.id.tv_commit).performClick();
        await(edit::isFinishing);
        assertEquals("692", nextStarted().getStringExtra("askId"));
        assertEquals("打完疫苗低烧要紧吗？", record("questions", "askId", "692").get("askTitle"));
        // After the edit the question keeps its tags, stored as "5,3,".
        assertEquals("5,3,", record("questions", "askId", "692").get("tagIds"));
    }
}
