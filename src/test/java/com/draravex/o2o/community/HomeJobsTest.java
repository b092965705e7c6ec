/*
 * Robolectric tests for the community start tab in MainActivity and for CommunityFragment. The
 * fragment runs in a bare FragmentActivity. Both screens load asynchronously, so home and feed
 * wait until the first list has children before a test acts. Tests tap menu items, banner pages,
 * grid and list rows and post menus. They then check which screen started and with what extras, or
 * how rows in the server's store changed. Rows are reached through CommunityTest's adapter
 * helpers. Post identities come from the adapter's CommuPostItemlBean items, and the helper rowOf
 * finds one by predicate.
 */
package com.draravex.o2o.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.draravex.o2o.activity.MainActivity;
import com.draravex.o2o.activity.ReportActivity;
import com.draravex.o2o.community.classroom.ClassRoomHomeActivity1;
import com.draravex.o2o.community.knowledge.KnowledgeVipActivity;
import com.draravex.o2o.community.knowledge.TechHomeActivity;
import com.draravex.o2o.community.signup.SignUpVipActivity;
import com.draravex.o2o.community.topic.TalkListActivity;
import com.draravex.o2o.community.topic.TopicDetailVipActivity;
import com.draravex.o2o.expert.ExpertHomeActivity;
import com.draravex.o2o.fragment2.CommunityFragment;
import com.draravex.o2o.modelvip.CommuPostItemlBean;
import com.draravex.o2o.refreshview.PullToRefreshScrollView;
import com.draravex.o2o.special.SpecialDetailActivity;
import com.tongmenghui.o2o.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** The community home (the start tab) and the VIP feed fragment with its post menus and labels. */
public class HomeJobsTest extends CommunityTest {

    private MainActivity home() {
        MainActivity main = open(MainActivity.class, null);
        // Children in the activities strip mean the home data has loaded. Before that, the menus
        // and links have nothing to open.
        settleUntil(() -> ((RecyclerView) main.findViewById(R.id.recy_activi)).getChildCount() > 0);
        return main;
    }

    private static View child(View recycler, int i) {
        // Returns the i-th child laid out in the view, so only items already on screen can be
        // reached.
        return ((ViewGroup) recycler).getChildAt(i);
    }

    @Test
    public void menusAndLinksOpenTheirScreens() {
        MainActivity main = home();
        View menus = main.findViewById(R.id.recy_tab);
        // The first four menu entries open these screens in order, and entry 5 opens the class
        // room. Entry 4 is checked separately because it switches the main tab instead of starting
        // a screen.
        List<Class<?>> targets = List.of(ExpertHomeActivity.class, TechHomeActivity.class, ActivityListsActivity.class, TalkListActivity.class);
        for (int i = 0; i < targets.size(); i++) {
            child(menus, i).performClick();
            started(targets.get(i));
        }
        child(menus, 5).performClick();
        started(ClassRoomHomeActivity1.class);
        child(main.findViewById(R.id.recy_activi), 1).performClick();
        assertEquals("302", started(VoteVipActivity2.class).getStringExtra("postId"));
        clickRow((GridView) main.findViewById(R.id.gv_zhuanti), 0);
        assertEquals("501", started(SpecialDetailActivity.class).getStringExtra("postId"));
        clickRow((ListView) main.findViewById(R.id.lv_huati), 1);
        assertEquals("802", started(TopicDetailVipActivity.class).getStringExtra("gambitId"));
        main.findViewById(R.id.ll_konw).performClick();
        List<Map<String, Object>> knowledge = server.store.table("knowledge");
        // The knowledge link is expected to open the last row of the knowledge table.
        assertEquals(knowledge.get(knowledge.size() - 1).get("postId"), started(KnowledgeVipActivity.class).getStringExtra("postId"));
        child(menus, 4).performClick();
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_shoppingtrolley_fragment)).isChecked());
    }

    @Test
    public void homeWithoutAQuestionBlockStillShowsItsSections() {
        // With the questions table emptied, the home screen must still build its activity cards,
        // and tapping the question block must start nothing.
        server.store.table("questions").clear();
        MainActivity main = home();
        assertEquals(server.store.table("activities").size(), ((RecyclerView) main.findViewById(R.id.recy_activi)).getChildCount());
        main.findViewById(R.id.ll_ques_ans).performClick();
        assertNull(nextStarted());
    }

    @Test
    public void bannerPagesOpenByAdvertType() {
        // Two adverts are added to the stored ones. The type-0 advert opens the post detail with
        // its activityId as the long postId 101. The type-1 advert opens the web screen and
        // carries its title.
        server.store.insert("adverts", null, new HashMap<>(Map.of("activityId", "101", "advImg", "", "advTitle", "辅食指南", "postType", "0", "postUrl", "")));
        server.store.insert("adverts", null, new HashMap<>(Map.of("activityId", "", "advImg", "", "advTitle", "会员日", "postType", "1",
                "postUrl", "https://shequ.site-one.example/day")));
        MainActivity main = home();
        ViewPager banner = main.findViewById(R.id.vp_top_ad);
        List<Class<?>> targets = List.of(SignUpVipActivity.class, VoteVipActivity2.class, PostVipDetailActivity.class, InterCommuActivity.class);
        Intent[] opened = new Intent[4];
        for (int i = 0; i < 4; i++) {
            ((View) banner.getAdapter().instantiateItem(banner, i)).findViewById(R.id.iv_pic).performClick();
            opened[i] = started(targets.get(i));
        }
        assertEquals("2", opened[1].getStringExtra("postType"));
        assertEquals(101L, opened[2].getLongExtra("postId", 0));
        assertEquals("会员日", opened[3].getStringExtra("advTitle"));
    }

    @Test
    public void topicsPageOnPullUp() {
        // Ten more topics make the list longer than its first page of 10, so the pull-up below has
        // a next page to load.
        for (int i = 0; i < 10; i++) {
            server.store.insert("gambits", "gambitId", new HashMap<>(Map.of("postTitle", "话题" + i, "postAbstract", "", "postBanner", "")));
        }
        MainActivity main = home();
        ListView topics = main.findViewById(R.id.lv_huati);
        settleUntil(() -> topics.getAdapter().getCount() == 10);
        ((PullToRefreshScrollView) main.findViewById(R.id.scroview_home)).setRefreshing(false);
        settleUntil(() -> topics.getAdapter().getCount() > 10);
        // After the pull-up, the list must hold every stored topic, first page and extra rows
        // together.
        assertEquals(server.store.table("gambits").size(), topics.getAdapter().getCount());
    }

    private CommunityFragment feed() {
        // Hosts the fragment in a plain FragmentActivity and waits until both the fragment's view
        // and at least one post row exist.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommunityFragment feed = new CommunityFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commit();
        settleUntil(() -> feed.getView() != null && ((ListView) feed.getView().findViewById(R.id.lv_post)).getCount() > 0);
        return feed;
    }

    private static CommuPostItemlBean item(ListView posts, int i) {
        return (CommuPostItemlBean) posts.getAdapter().getItem(i);
    }

    private static int rowOf(ListView posts, Predicate<CommuPostItemlBean> test) {
        int i = 0;
        while (!test.test(item(posts, i))) i++;
        return i;
    }

    @Test
    public void feedShowsTheTopPostActivitiesAndPostsByTabAndLabel() {
        CommunityFragment feed = feed();
        View root = feed.getView();
        ListView posts = root.findViewById(R.id.lv_post);
        assertTrue(texts(root).contains("新手爸妈必看：宝宝辅食添加顺序"));
        // At first the feed lists only the highlighted posts.
        assertEquals(server.store.where("posts", "isHighlight", "1").size(), posts.getCount());
        RecyclerView acts = root.findViewById(R.id.rcview_activi);
        // The activity strip holds one item per stored activity plus a trailing item that opens
        // the full activity list.
        assertEquals(server.store.table("activities").size() + 1, acts.getChildCount());
        child(acts, acts.getChildCount() - 1).performClick();
        started(ActivityListsActivity.class);
        child(acts, 1).performClick();
        assertEquals("2", started(VoteVipActivity2.class).getStringExtra("postType"));

        root.findViewById(R.id.ll_type_new).performClick();
        // Switching to the newest tab reloads the list with a page of 20 posts.
        settleUntil(() -> posts.getCount() == 20);
        root.findViewById(R.id.iv_tag).performClick();
        Intent labels = started(CircleLabelActivity2.class);
        CircleLabelActivity2 label = open(CircleLabelActivity2.class, labels);
        GridView grid = label.findViewById(R.id.gv_label);
        settleUntil(() -> grid.getAdapter().getCount() > 3);
        assertTrue(textsOf(row(grid, 4)).contains("睡眠"));
        // The label is chosen by tapping its name in a freshly built row and then confirming. The
        // result intent carries it under SELECTED_LABEL.
        row(grid, 4).findViewById(R.id.tv_label_name).performClick();
        label.findViewById(R.id.tv_right_button).performClick();
        assertEquals("睡眠", shadowOf(label).getResultIntent().getStringExtra("SELECTED_LABEL"));
        // The label result is handed to the fragment directly with request code 2 and result code
        // 1. The list then narrows to the stored posts whose tags contain that label.
        feed.onActivityResult(2, 1, shadowOf(label).getResultIntent());
        settleUntil(() -> posts.getCount() < 20);
        assertEquals(server.store.filter("posts", p -> String.valueOf(p.get("tags")).contains("睡眠")).size(), posts.getCount());
    }

    @Test
    public void postMenusFavouriteReportAndDelete() {
        loginMember("1001");
        CommunityFragment feed = feed();
        ListView posts = feed.getView().findViewById(R.id.lv_post);
        // Picks a post by someone other than the member that is not post 101, because post 101 is
        // favourited later through the top menu.
        int other = rowOf(posts, p -> !"1001".equals(p.getPublisherId()) && !"101".equals(p.getPostId()));
        String postId = item(posts, other).getPostId();
        row(posts, other).findViewById(R.id.rl_opra).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_store).performClick();
        settleUntil(() -> record("post_favorites", "postId", postId, "userId", "1001") != null);
        settle();
        feed.getView().findViewById(R.id.rl_top_opra).performClick();
        View topMenu = shadowOf(app).getLatestPopupWindow().getContentView();
        // The top menu's favourite icon is checked by the drawable resource it was built from,
        // before the top post is favourited.
        assertEquals(R.drawable.commu_vip_store2, shadowOf(topMenu.findViewById(R.id.iv_store).getBackground()).getCreatedFromResId());
        topMenu.findViewById(R.id.ll_store).performClick();
        settleUntil(() -> record("post_favorites", "postId", "101", "userId", "1001") != null);
        assertNotNull(record("post_favorites", "postId", "101", "userId", "1001"));

        row(posts, other).findViewById(R.id.rl_opra).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_jubao).performClick();
        // The report screen receives the post's id as a long parsed from the item's string id.
        assertEquals(Long.parseLong(postId), started(ReportActivity.class).getLongExtra("postId", 0));

        int mine = rowOf(posts, p -> "1001".equals(p.getPublisherId()));
        String ownId = item(posts, mine).getPostId();
        row(posts, mine).findViewById(R.id.rl_opra).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_delete).performClick();
        // Deleting the member's own post removes its stored row, while post 101 must remain.
        settleUntil(() -> record("posts", "postId", ownId) == null);
        assertNotNull(record("posts", "postId", "101"));
    }
}
