/*
 * Drives the knowledge screens end to end: the section index, the channel list and its search, an
 * article's counts, likes, comments and share, and a comment's reply thread. Each test opens a
 * screen through the JobTest helpers, taps its views, and checks three things: the text shown, the
 * Intent the screen started, or the rows server.store holds afterwards. Tests that like or reply
 * call loginMember first, so that member's id is the one stored. The tall h2000dp qualifier gives
 * the lists room to lay out several rows, so getChildAt can reach rows past the first.
 */
package com.draravex.o2o.community.knowledge;

import static com.draravex.o2o.community.classroom.ClassroomJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.draravex.o2o.JobTest;
import com.draravex.o2o.activity.PersonalSpaceActivity;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.tongmenghui.o2o.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

@Config(qualifiers = "h2000dp")
public class KnowledgeJobsTest extends JobTest {

    /**
     * Builds the Intent the way the index and list screens open an article, with the post id as a
     * String extra named postId.
     */
    private Intent article(String postId) {
        return new Intent(app, KnowledgeVipActivity.class).putExtra("postId", postId);
    }

    @Test
    public void theIndexShowsSectionsWithTheirChannelsAndPosts() {
        TechHomeActivity home = open(TechHomeActivity.class, null);
        String shown = texts(home);
        // The expected text is newline-joined in layout order. A match therefore proves the order:
        // section title, then tab, then channels, then the first post title and its view count.
        assertTrue(shown, shown.contains("知识百科\n育儿知识\n新生儿\n喂养\n睡眠\n新生儿黄疸的护理\n77浏览"));
        assertTrue(shown, shown.contains("健康护理\n疫苗\n常见病\n一类疫苗接种时间表"));

        ListView sections = home.findViewById(R.id.lv_tec);
        GridView channels = row(sections, 0, R.id.gv_item);
        // Taps the second channel, at position 1. Its title and chanid extras must reach
        // TecListActivity as Strings.
        channels.performItemClick(channels.getChildAt(1), 1, 1);
        Intent list = started(TecListActivity.class);
        assertEquals("喂养", list.getStringExtra("title"));
        assertEquals("12", list.getStringExtra("chanid"));
        // The second section's own post list. Tapping its first row opens that post's article.
        ListView posts = row(sections, 1, R.id.lv_more);
        posts.performItemClick(posts.getChildAt(0), 0, 0);
        assertEquals("605", started(KnowledgeVipActivity.class).getStringExtra("postId"));
    }

    @Test
    public void aSearchStartsTheListAgainAtItsFirstPage() {
        TecListActivity list = open(TecListActivity.class, null);
        assertTrue(texts(list).contains("百科知识"));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_post)).getRefreshableView();
        assertEquals(5, rows.getAdapter().getCount());
        list.findViewById(R.id.tv_search).performClick();
        // An empty keyword is refused with a toast, before any request is made.
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());

        ((PullToRefreshBase<?>) list.findViewById(R.id.lv_post)).setRefreshing(false);
        // Lets the refresh started by setRefreshing finish first, so the search's reply is the
        // last one applied to the list.
        settle();
        ((EditText) list.findViewById(R.id.edit_title)).setText(" 睡 ");
        // The keyword is padded with spaces, yet the assertions still expect the matching post, so
        // the surrounding whitespace must not break the search.
        list.findViewById(R.id.tv_search).performClick();
        settle();
        String shown = texts(list);
        assertTrue(shown, shown.contains("如何让宝宝睡整觉"));
        assertFalse(shown, shown.contains("宝宝发烧怎么办"));

        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // After the search, row 0 is the matching post 603. This shows the search replaced the
        // five earlier rows instead of appending to them.
        assertEquals("603", started(KnowledgeVipActivity.class).getStringExtra("postId"));
    }

    @Test
    public void anArticleShowsItsCountsTakesALikeAndListsComments() {
        loginMember("1001");
        KnowledgeVipActivity detail = open(KnowledgeVipActivity.class, article("601"));
        String shown = texts(detail);
        assertTrue(shown, shown.contains("宝宝发烧怎么办\n体温超过38.5℃可以按医嘱服用退烧药，精神差或持续高烧要及时就医。"));
        assertTrue(shown, shown.contains("新生儿黄疸的护理") && shown.contains("评论 2") && shown.contains("赞 1"));

        detail.findViewById(R.id.ll_zan).performClick();
        settle();
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(detail).contains("赞 2"));
        // The count goes from 1 to 2, and the store holds two likes for post 601: the existing one
        // plus the new like from member 1001.
        assertEquals(2, server.store.where("knowledge_likes", "postId", "601").size());

        ListView comments = ((PullToRefreshListView) detail.findViewById(R.id.lv_comment)).getRefreshableView();
        // Comment rows are read from child 1, which the assertions show is the floor-1 comment.
        shown = texts(comments.getChildAt(1));
        assertTrue(shown, shown.contains("小萌妈妈") && shown.contains("1楼") && shown.contains("38.5℃以下可以先物理降温。"));
        row(comments, 1, R.id.img_comment_zan).performClick();
        settle();
        // Liking comment 1 stores a row keyed by its commId, carrying the logged-in member's id.
        assertEquals("1001", server.store.first("knowledge_comments_likes", "commId", "1").get("userId"));
        row(comments, 1, R.id.iv_pic_small).performClick();
        // The avatar opens the publisher's space, with the userId passed as an int extra, not a
        // String.
        assertEquals(1002, started(PersonalSpaceActivity.class).getIntExtra("userId", 0));

        detail.findViewById(R.id.img_share1).performClick();
        assertEquals("宝宝发烧怎么办", detail.shareAction.title);
        // The share link is the server base URL followed by share/knowledge/ and the post id, here
        // 601.
        assertEquals(server.url() + "share/knowledge/601", detail.shareAction.targetUrl);
    }

    @Test
    public void aReplyThreadAndReplyingToAnArticle() {
        // Copies comment 2 so the reply inherits its postId and other fields. Dropping commId lets
        // insert assign a fresh id.
        Map<String, Object> reply = new LinkedHashMap<>(server.store.first("knowledge_comments", "commId", "2"));
        reply.remove("commId");
        reply.put("publisherId", "1001");
        reply.put("fatherId", "2");
        // fatherId 2 makes this a reply to comment 2. replyUid 1002 names the member being
        // answered, whose name the thread shows after @.
        reply.put("replyUid", "1002");
        reply.put("commText", "好的，谢谢");
        server.store.insert("knowledge_comments", "commId", reply);
        loginMember("1001");
        KnowledgeVipActivity detail = open(KnowledgeVipActivity.class, article("601"));
        ListView comments = ((PullToRefreshListView) detail.findViewById(R.id.lv_comment)).getRefreshableView();
        row(comments, 1, R.id.tv_back_more).performClick();
        // Reuses the started Intent, so the thread screen gets exactly the extras the comment row
        // sent.
        BackKnowledgeDetailActivity thread = open(BackKnowledgeDetailActivity.class, started(BackKnowledgeDetailActivity.class));
        String shown = texts(thread);
        assertTrue(shown, shown.contains("共2条回复") && shown.contains("回复@育儿专家王老师:好的，谢谢"));

        detail.findViewById(R.id.ll_comment).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_onback).performClick();
        Intent write = started(OnBackKnowledgeActivity.class);
        // The comment dialog's reply action opens the writer with fatherId "0", which makes a
        // top-level comment on the article.
        assertEquals("0", write.getStringExtra("fatherId"));
        OnBackKnowledgeActivity back = open(OnBackKnowledgeActivity.class, write);
        ((EditText) back.findViewById(R.id.edit_content)).setText("收藏了");
        back.findViewById(R.id.tv_send).performClick();
        // Waits until the send reply arrives and the writer closes itself.
        settleUntil(back::isFinishing);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // The new comment is stored under post 601, carried over from the article the writer was
        // opened from.
        assertEquals("601", server.store.first("knowledge_comments", "commText", "收藏了").get("postId"));
    }
}
