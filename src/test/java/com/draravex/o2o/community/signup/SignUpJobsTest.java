/*
 * Exercises the activity sign-up flows end to end. They cover the activity centre's lists by
 * state, the one-tap sign-up and the form sign-up. The form flow checks its fields, uploads a
 * cropped photo and charges points. Further tests cover viewing one's submitted answers, the list
 * of everyone signed up, and likes, comments and shares on an activity. The detail helper opens
 * SignUpVipActivity with postType "2" and the activity id as postId, the same extras the centre's
 * rows send. Each test checks the screen text or the started Intent, then the effect in
 * server.store tables such as registrations, uploads, users, activity_likes and activities.
 */
package com.draravex.o2o.community.signup;

import static com.draravex.o2o.community.classroom.ClassroomJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.draravex.o2o.JobTest;
import com.draravex.o2o.activity.PersonalSpaceActivity;
import com.draravex.o2o.community.ActivityListsActivity;
import com.draravex.o2o.community.OnBackVoteActivity;
import com.draravex.o2o.refreshview.PullToRefreshGridView;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.tongmenghui.o2o.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Config(qualifiers = "h2000dp")
public class SignUpJobsTest extends JobTest {

    private SignUpVipActivity detail(String actId) {
        return open(SignUpVipActivity.class, new Intent(app, SignUpVipActivity.class).putExtra("postType", "2").putExtra("postId", actId));
    }

    @Test
    public void theActivityCentreListsActivitiesByStateAndOpensASignUp() {
        ActivityListsActivity lists = open(ActivityListsActivity.class, null);
        ListView running = ((PullToRefreshListView) lists.findViewById(R.id.lv_activity)).getRefreshableView();
        String shown = texts(running);
        assertTrue(shown, shown.contains("亲子嘉年华\n周末亲子游园会\n2024-06-01-2024-06-30\n230浏览") && shown.contains("孕妈瑜伽体验课"));
        // The tap goes to the row's lay_activity view rather than the list item. The started
        // Intent must carry postId 301 and postType "2".
        running.getChildAt(0).findViewById(R.id.lay_activity).performClick();
        Intent signUp = started(SignUpVipActivity.class);
        assertEquals("301", signUp.getStringExtra("postId"));
        assertEquals("2", signUp.getStringExtra("postType"));

        ((ViewPager) lists.findViewById(R.id.get_record_viewpager)).setCurrentItem(2);
        settle();
        shown = texts(lists);
        assertTrue(shown, shown.contains("宝宝爬行比赛\n看谁爬得最快\n已结束"));
    }

    @Test
    public void aOneTapSignUpCountsMeInOnce() {
        loginMember("1001");
        SignUpVipActivity detail = detail("301");
        String shown = texts(detail);
        assertTrue(shown, shown.contains("活动进行中") && shown.contains("亲子嘉年华") && shown.contains("报名人数：1")
                && shown.contains("活动名额：50") && shown.contains("距离活动结束还有3天") && shown.contains("立即报名"));
        // One avatar in the sign-up strip, matching the sign-up count of 1.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recyclerview_sign)).getChildCount());

        detail.findViewById(R.id.lay_sign_up).performClick();
        // Waits until the count reads 2, which happens only once the sign-up reply has been
        // applied to the detail.
        settleUntil(() -> texts(detail).contains("报名人数：2"));
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(detail).contains("已报名，等待审核"));
        // After signing up, the sign-up button is hidden and can no longer be tapped.
        assertEquals(View.GONE, detail.findViewById(R.id.lay_sign_up).getVisibility());
        Map<String, Object> mine = server.store.first("registrations", "regId", "701", "userId", "1001");
        // Status "0" is the pending state that the screen shows as signed up and awaiting review.
        assertEquals("0", mine.get("status"));

        detail.findViewById(R.id.ll_comment).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_onback).performClick();
        Intent comment = started(OnBackVoteActivity.class);
        assertEquals("301", comment.getStringExtra("actId"));
        // The comment writer is started with the activity's id as actId and fatherId "0" for a
        // top-level comment.
        assertEquals("0", comment.getStringExtra("fatherId"));
    }

    @Test
    public void theFormSignUpChecksItsFieldsUploadsThePhotoAndPaysThePoints() throws IOException {
        loginMember("1001");
        SignUpVipActivity detail = detail("303");
        // Activity 303 costs points. Its sign-up button therefore opens a form instead of signing
        // up at once.
        assertTrue(texts(detail).contains("（需花费100积分）"));
        detail.findViewById(R.id.lay_sign_up).performClick();
        Intent form = started(SignUpInfoActivity.class);
        assertEquals("702", form.getStringExtra("regId"));
        // The form receives registration 702 and its three fields, read as a List from the
        // serializable applyInfo extra.
        assertEquals(3, ((List<?>) form.getSerializableExtra("applyInfo")).size());
        SignUpInfoActivity info = open(SignUpInfoActivity.class, form);
        String shown = texts(info);
        assertTrue(shown, shown.contains("填写报名信息") && shown.contains("手机号码") && shown.contains("姓名"));

        ((EditText) info.findViewById(R.id.et_sign_mobile)).setText("12345678901");
        ((EditText) info.findViewById(R.id.et_sign_name)).setText("小萌妈妈");
        info.findViewById(R.id.txt_sign_commit).performClick();
        // The mobile check refuses 12345678901 but accepts 13812345678 below, so being eleven
        // digits long is not enough to pass.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.et_sign_mobile)).setText("13812345678");
        info.findViewById(R.id.txt_sign_commit).performClick();
        // With valid text fields, the submit is still refused until a photo is attached.
        assertEquals("请上传照片信息", ShadowToast.getTextOfLatestToast());

        info.findViewById(R.id.txt_sign_upload).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_open_pic).performClick();
        ShadowActivity screen = shadowOf(info);
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        // Returns a content Uri as the picked image. The screen answers by starting a crop
        // activity for that image.
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop writes to the file named in the crop Intent's EXTRA_OUTPUT. The test fills that
        // file itself, so the upload has bytes to send.
        File photo = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("jpeg-bytes".getBytes());
        }
        // The crop result carries no data; the screen reads the image from the file it named.
        screen.receiveResult(crop.intent, Activity.RESULT_OK, null);

        info.findViewById(R.id.txt_sign_commit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settleUntil(info::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> mine = server.store.first("registrations", "regId", "702", "userId", "1001");
        // regValue maps field ids 1 to 3 to the mobile number, the name and the uploaded photo's
        // URL. The photo is upload 1, served under files/activity/1.
        assertEquals("{\"1\":\"13812345678\",\"2\":\"小萌妈妈\",\"3\":\"" + server.url() + "files/activity/1\"}", mine.get("regValue"));
        assertEquals("jpeg-bytes", new String((byte[]) server.store.first("uploads", "uploadId", "1").get("body")));
        // 20 is member 1001's point balance after the 100-point charge.
        assertEquals("20", server.store.first("users", "userId", "1001").get("community_point_balance"));
    }

    @Test
    public void mySubmittedAnswersAndEveryoneSignedUp() {
        loginMember("1002");
        // A registration for member 1002 on activity 303, keyed by signId, with an empty photo
        // field.
        server.store.insert("registrations", "signId", new LinkedHashMap<>(Map.of("regId", "702", "actId", "303", "userId", "1002",
                "regValue", "{\"1\":\"13900001111\",\"2\":\"王老师\",\"3\":\"\"}", "status", "0")));
        SignUpVipActivity detail = detail("303");
        detail.findViewById(R.id.txt_sign_up_succeed).performClick();
        Intent mine = started(SignUpInfoActivity.class);
        // Tapping the signed-up label opens the form in read-only mode with hasVote "0". The
        // fields show the stored answers and the submit button is hidden.
        assertEquals("0", mine.getStringExtra("hasVote"));
        SignUpInfoActivity info = open(SignUpInfoActivity.class, mine);
        assertEquals("13900001111", ((EditText) info.findViewById(R.id.et_sign_mobile)).getText().toString());
        assertEquals("王老师", ((EditText) info.findViewById(R.id.et_sign_name)).getText().toString());
        assertEquals(View.GONE, info.findViewById(R.id.txt_sign_commit).getVisibility());

        ((RecyclerView) detail.findViewById(R.id.recyclerview_sign)).getChildAt(0).performClick();
        SuccessListActivity everyone = open(SuccessListActivity.class, started(SuccessListActivity.class));
        assertTrue(texts(everyone).contains("报名成功名单"));
        GridView grid = ((PullToRefreshGridView) everyone.findViewById(R.id.gv_list)).getRefreshableView();
        // The grid holds one entry, the registration inserted above.
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void anActivityTakesALikeListsCommentsWithTheRepliersSpaceAndReportsAShare() {
        // A top-level comment: fatherId and firstCommId are both "0", and it is floor 1. insert
        // returns the row with the commId it assigned.
        Map<String, Object> first = server.store.insert("activity_comments", "commId", new LinkedHashMap<>(Map.of("actId", "301", "fatherId", "0",
                "firstCommId", "0", "replyUid", "0", "publisherId", "1001", "commText", "周六几点开始？", "commTime", "2024-06-01T10:00:00+08:00",
                "commPosition", "", "delFlag", "0", "floorNum", "1")));
        Map<String, Object> reply = new LinkedHashMap<>(first);
        reply.remove("commId");
        // The reply points both fatherId and firstCommId at the first comment's assigned id, and
        // is published by member 1002.
        reply.putAll(Map.of("fatherId", first.get("commId"), "firstCommId", first.get("commId"), "publisherId", "1002", "commText", "上午九点"));
        server.store.insert("activity_comments", "commId", reply);
        loginMember("1001");
        SignUpVipActivity detail = detail("301");
        ListView comments = ((PullToRefreshListView) detail.findViewById(R.id.lv_comment)).getRefreshableView();
        String shown = texts(comments);
        assertTrue(shown, shown.contains("周六几点开始？") && shown.contains("上午九点"));
        // Row 1 is the reply. Its avatar opens member 1002's space, with the id passed as an int.
        row(comments, 1, R.id.iv_pic_small).performClick();
        assertEquals(1002, started(PersonalSpaceActivity.class).getIntExtra("userId", 0));

        detail.findViewById(R.id.ll_zan).performClick();
        settle();
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(detail).contains("赞 1"));
        assertEquals("1001", server.store.first("activity_likes", "actId", "301").get("userId"));

        detail.findViewById(R.id.iv_share).performClick();
        // Picks the first share target. Once it is reported, the activity's shareCount goes from
        // none to "1".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle();
        assertEquals("1", server.store.first("activities", "actId", "301").get("shareCount"));
    }

    @Test
    public void likeAndShareOnAnActivityThatDidNotLoadDoNothing() {
        loginMember("1001");
        // Activity 999 does not exist, so the detail never loads. The like and share taps must
        // then send nothing, and the empty activity_likes query checks that.
        SignUpVipActivity detail = detail("999");
        detail.findViewById(R.id.ll_zan).performClick();
        detail.findViewById(R.id.iv_share).performClick();
        settle();
        assertTrue(server.store.where("activity_likes", "actId", "999").isEmpty());
    }
}
