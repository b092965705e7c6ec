/*
 * Drives the topic screens: the topic list with its login button, and a topic's detail with its
 * header, publishers, posts per tab, posting, sharing and a reload by chosen label. Tests check
 * the text on screen, the intents started, the cached preferences and the rows in server.store,
 * and one test replaces the post list endpoint to record what it is asked for.
 */
package com.draravex.o2o.community.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.draravex.o2o.JobTest;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.community.PostVipDetailActivity;
import com.draravex.o2o.community.SendPosteVipActivity;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.tongmenghui.o2o.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/**
 * The tall screen keeps every row laid out, so getChildAt reaches them.
 */
@Config(qualifiers = "h2000dp")
public class TopicJobsTest extends JobTest {

    @Test
    public void theTopicListOffersALoginAndOpensATopic() {
        TalkListActivity talks = open(TalkListActivity.class, null);
        String shown = texts(talks);
        assertTrue(shown, shown.contains("最新话题") && shown.contains("晒晒宝宝的第一步\n记录宝宝学走路的瞬间") && shown.contains("辅食经验交流"));
        // While nobody is logged in the my-question button is hidden, and img_out starts the code
        // login.
        assertEquals(View.GONE, talks.findViewById(R.id.img_my_question).getVisibility());
        talks.findViewById(R.id.img_out).performClick();
        started(CodeLoginVipActivity.class);

        ListView list = ((PullToRefreshListView) talks.findViewById(R.id.lv_talk)).getRefreshableView();
        // The tap goes to the inner lay_topic_item view of the second row, which opens topic 802.
        list.getChildAt(1).findViewById(R.id.lay_topic_item).performClick();
        assertEquals("802", started(TopicDetailVipActivity.class).getStringExtra("gambitId"));
    }

    @Test
    public void aTopicShowsItsPublishersAndItsPostsByTab() {
        loginMember("1001");
        TopicDetailVipActivity topic = open(TopicDetailVipActivity.class,
                new Intent(app, TopicDetailVipActivity.class).putExtra("gambitId", "801"));
        String shown = texts(topic);
        assertTrue(shown, shown.contains("晒晒宝宝的第一步") && shown.contains("记录宝宝学走路的瞬间"));
        // The default tab lists this post before the other one.
        assertTrue(shown, shown.indexOf("学步车到底要不要用") < shown.indexOf("宝宝十个月会走路了"));
        assertEquals(2, ((RecyclerView) topic.findViewById(R.id.recyclerview_sign)).getChildCount());
        // Two PrefUtils classes are in play. The utils one caches topic 801's posts under
        // topic_801, while the prefs one's comu_1 cache stays empty.
        assertTrue(com.draravex.o2o.utils.PrefUtils.get(app, "topic_801", "").toString().contains("学步车到底要不要用"));
        assertEquals("", PrefUtils.getCache(app, "comu_1"));

        // Both of these tabs show only the one post, without the post listed first on the default
        // tab.
        topic.findViewById(R.id.ll_type_jh).performClick();
        settle();
        shown = texts(topic);
        assertTrue(shown, shown.contains("宝宝十个月会走路了") && !shown.contains("学步车到底要不要用"));
        topic.findViewById(R.id.ll_type_bd).performClick();
        settle();
        shown = texts(topic);
        assertTrue(shown, shown.contains("宝宝十个月会走路了") && !shown.contains("学步车到底要不要用"));
        ListView posts = topic.findViewById(R.id.lv_post);
        posts.performItemClick(posts.getChildAt(0), 0, 0);
        Intent post = started(PostVipDetailActivity.class);
        // The post id goes out as a long and the post type as an int.
        assertEquals(9001L, post.getLongExtra("postId", 0));
        assertEquals(0, post.getIntExtra("postType", -1));

        topic.findViewById(R.id.txt_send_post).performClick();
        assertEquals("801", started(SendPosteVipActivity.class).getStringExtra("topicId"));
        topic.findViewById(R.id.txt_share).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle();
        assertEquals("1", server.store.first("gambits", "gambitId", "801").get("shareNum"));
    }

    @Test
    public void aLabelChosenForTheTopicReloadsItsPostsWithThatLabel() {
        List<String> labels = new ArrayList<>();
        // Records each request's tagsId and answers with no posts. The first request comes when
        // the screen opens, so the label reload is the second.
        server.open(StandInServer.Api.MEMBER, "app/post/getList", r -> {
            labels.add(r.param("tagsId"));
            return Map.of("postList", List.of());
        });
        TopicDetailVipActivity topic = open(TopicDetailVipActivity.class,
                new Intent(app, TopicDetailVipActivity.class).putExtra("gambitId", "801"));
        // Request code 2 with result 1 hands the screen a comma-separated label choice, as the
        // label picker would return it.
        topic.onActivityResult(2, 1, new Intent().putExtra("SELECTED_LABEL", "睡眠,辅食"));
        settleUntil(() -> labels.size() == 2);
        assertEquals("睡眠,辅食", labels.get(1));
    }
}
