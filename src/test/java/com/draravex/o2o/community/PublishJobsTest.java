/*
 * Drives the post screen from draft to publish: a label from a popup, goods from a dialog, and
 * photos taken from the album screens and the camera. A content provider registered under "media"
 * answers picture queries with JPEG files the test writes, and each file is opened through its own
 * content uri. The first test checks the post record, the uploaded photo bytes and the points
 * balance the server stores. Two failure tests check that a slow reply keeps send disabled and
 * that an unreachable server re-enables it with a toast. The last test checks that an advert page
 * loads its links in the same WebView.
 */
package com.draravex.o2o.community;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.application.HaoMengApplication;
import com.draravex.o2o.modelvip.ScoreManageBean;
import com.draravex.o2o.prefs.LocalImageLoader;
import com.tongmenghui.o2o.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import standin.StandInServer;

/** Publishing a post with labels, goods and photos from the camera and the albums; the web page screen. */
public class PublishJobsTest extends CommunityTest {

    /** The device's pictures as MediaStore lists them: one row per file (each opened through its own content uri). */
    public static class Media extends ContentProvider {
        /**
         * The list is static and shared by the provider and the tests. Only the publishing test
         * clears and fills it.
         */
        static final List<File> pictures = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every row has three values, so the projection must have three columns or
            // MatrixCursor rejects the row. Ids start at 1 to match the content uris registered in
            // the publishing test.
            MatrixCursor rows = new MatrixCursor(projection);
            if (uri.getPath().contains("media")) {
                for (int i = 0; i < pictures.size(); i++) rows.addRow(new Object[]{i + 1, pictures.get(i).getPath(), 0});
            }
            return rows;
        }

        /** The platform asks to scan the camera's output file before the camera starts. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // The answer is the file uri of the path passed in arg, under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Parent folders are created first because ImageIO does not create them. Setting one pixel to
     * rgb gives files with different bytes for different colours.
     */
    private static void jpeg(File file, int rgb) throws Exception {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgb);
        ImageIO.write(image, "jpg", file);
    }

    /** Picks the album picture at index through the album screens, as a return from request code 2. */
    private void pickFromAlbum(SendPosteVipActivity send, int index) {
        // Opens the photo dialog and its album option, which starts the album list.
        send.findViewById(R.id.iv_bit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_open_pic).performClick();
        Intent albums = started(LocalAlbumActivity.class);
        LocalAlbumActivity folders = open(LocalAlbumActivity.class, albums);
        ListView list = folders.findViewById(R.id.local_album_list);
        settleUntil(() -> list.getAdapter() != null);
        // The test scans for the folder row labelled with two pictures, which are the two files
        // written under DCIM/Camera.
        int camera = 0;
        while (!textsOf(row(list, camera)).startsWith("Camera(2)")) camera++;
        clickRow(list, camera);
        LocalAlbumDetailActivity detail = open(LocalAlbumDetailActivity.class, started(LocalAlbumDetailActivity.class));
        GridView grid = detail.findViewById(R.id.gv_pic);
        settleUntil(() -> grid.getAdapter() != null);
        ((CheckBox) row(grid, index).findViewById(R.id.checkbox)).setChecked(true);
        detail.findViewById(R.id.tv_finish).performClick();
        // The picture is handed back by delivering RESULT_OK with no data for the album-list
        // request. The test then waits for the screen's progress dialog to close.
        shadowOf(send).receiveResult(albums, Activity.RESULT_OK, null);
        settleUntil(() -> !send.progressDialog.isShowing());
    }

    /** The post screen for topic 801 with the second label, a title and a text filled in. */
    private SendPosteVipActivity draftPost() {
        // The screen is opened for topic 801, which becomes the post's gambitId.
        SendPosteVipActivity send = open(SendPosteVipActivity.class, new Intent(app, SendPosteVipActivity.class).putExtra("topicId", "801"));
        send.findViewById(R.id.ll_sign).performClick();
        View labels = shadowOf(app).getLatestPopupWindow().getContentView();
        // Label row 1 is the one later stored in the post's tags.
        clickRow((GridView) labels.findViewById(R.id.gv_sign), 1);
        labels.findViewById(R.id.tv_sure).performClick();
        ((EditText) send.findViewById(R.id.edit_title)).setText("宝宝第一次吃南瓜");
        ((EditText) send.findViewById(R.id.edit_content)).setText("南瓜蒸熟压成泥，宝宝很爱吃。");
        return send;
    }

    @Test
    public void aPostWithLabelsGoodsAndPhotosIsPublished() throws Exception {
        loginMember("1001");
        File dir = new File(app.getFilesDir(), "DCIM/Camera");
        Media.pictures.clear();
        // Two files get different colours, 0x102030 and 0x204060. Uri id i+1 opens file i,
        // matching the provider's row ids.
        for (int i = 0; i < 2; i++) {
            File file = new File(dir, "p" + i + ".jpg");
            Media.pictures.add(file);
            jpeg(file, 0x102030 * (i + 1));
            shadowOf(app.getContentResolver()).registerInputStreamSupplier(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(i + 1)), () -> { try { return new FileInputStream(file); } catch (FileNotFoundException e) { throw new IllegalStateException(e); } });
        }
        // The provider is set up after the files exist, so its first query already lists both.
        Robolectric.setupContentProvider(Media.class, "media");
        LocalImageLoader.init((HaoMengApplication) app);
        SendPosteVipActivity send = draftPost();
        send.findViewById(R.id.iv_bit_goods).performClick();
        // The first goods row is attached. It is later matched against the member's completed
        // order.
        clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_goods), 0);

        pickFromAlbum(send, 0);
        send.findViewById(R.id.iv_bit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_open_cama).performClick();
        Intent camera = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera's output path is taken from LocalImageLoader, and the test writes the shot
        // there as the camera would.
        File shot = new File(LocalImageLoader.getInstance().getCurrentPicPath());
        jpeg(shot, 0xff0000);
        shadowOf(send).receiveResult(camera, Activity.RESULT_OK, null);
        pickFromAlbum(send, 1);
        GridView photos = send.findViewById(R.id.gv_pic);
        // After album, camera and album again, the photo grid holds 4 entries. Deleting entry 0
        // leaves 2 uploaded photos.
        assertEquals(4, photos.getAdapter().getCount());
        row(photos, 0).findViewById(R.id.iv_delete).performClick();

        send.findViewById(R.id.tv_send).performClick();
        settleUntil(send::isFinishing);
        Intent post = started(PostVipDetailActivity.class);
        Map<String, Object> made = record("posts", "postId", String.valueOf(post.getLongExtra("postId", 0)));
        assertEquals("宝宝第一次吃南瓜", made.get("postTitle"));
        assertEquals(List.of("睡眠"), made.get("tags"));
        assertEquals("801", made.get("gambitId"));
        // proId must equal the item_id of the first line of member 1001's completed order.
        assertEquals(((Map<?, ?>) ((List<?>) record("orders", "user_id", "1001", "status", "已完成").get("order")).get(0)).get("item_id"), made.get("proId"));
        List<?> urls = (List<?>) made.get("postPhotoes");
        assertEquals(2, urls.size());
        // The first uploaded address serves exactly the camera shot's bytes, so the deleted entry
        // was the first album picture.
        try (InputStream in = new URL(String.valueOf(urls.get(0))).openStream()) {
            assertArrayEquals(Files.readAllBytes(shot.toPath()), in.readAllBytes());
        }
        assertEquals("发帖成功，获得<youdou>优豆", ((ScoreManageBean) post.getSerializableExtra("ScoreManage")).getTemplate());
        // Publishing credits points, which leaves a balance of "125".
        assertEquals("125", record("users", "userId", "1001").get("community_point_balance"));
        assertTrue(send.isFinishing());
    }

    @Test
    public void sendStaysOffWhileThePostAfterItsPhotoIsOnItsWay() throws Exception {
        loginMember("1001");
        Robolectric.setupContentProvider(Media.class, "media");
        CountDownLatch answer = new CountDownLatch(1);
        // The handler blocks for up to 10 seconds until the latch opens, then answers with a
        // failure result and an error text.
        server.open(StandInServer.Api.RAW, "android/post_v2_2/send_postWX", r -> {
            try {
                answer.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return new StandInServer.Bytes("application/json", "{\"result\":\"fail\",\"code\":\"5000\",\"error\":\"稍后再试\"}".getBytes(StandardCharsets.UTF_8));
        });
        SendPosteVipActivity send = draftPost();
        send.findViewById(R.id.iv_bit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_open_cama).performClick();
        Intent camera = nextStarted();
        jpeg(new File(LocalImageLoader.getInstance().getCurrentPicPath()), 0xff0000);
        shadowOf(send).receiveResult(camera, Activity.RESULT_OK, null);

        View sendText = send.findViewById(R.id.tv_send);
        try {
            sendText.performClick();
            // server.hits records each request as method and path, so this waits until the post
            // has reached the server.
            settleUntil(() -> server.hits.contains("POST android/post_v2_2/send_postWX"));
            settle();
            assertFalse(sendText.isEnabled());
            assertTrue(send.progressDialog.isShowing());
        } finally {
            answer.countDown();
        }
        // Once the failure reply arrives, send is enabled again and the server's error text is
        // shown as a toast.
        settleUntil(sendText::isEnabled);
        assertEquals("稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(send.progressDialog.isShowing());
    }

    @Test
    public void aPostThatCannotReachTheServerSaysSoAndCanBeSentAgain() {
        loginMember("1001");
        SendPosteVipActivity send = draftPost();
        // Pointing the base URL at port 1 of the local machine stops the post from reaching the
        // server.
        ApiEndpoints.baseUrl = "http://127.0.0.1:1/";
        View sendText = send.findViewById(R.id.tv_send);
        sendText.performClick();
        settleUntil(sendText::isEnabled);
        assertTrue(sendText.isEnabled());
        assertEquals("当前服务器繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(send.progressDialog.isShowing());
    }

    @Test
    public void anAdvertPageKeepsItsLinksInside() {
        InterCommuActivity page = open(InterCommuActivity.class, new Intent(app, InterCommuActivity.class)
                .putExtra("postUrl", "https://shequ.site-one.example/day").putExtra("advTitle", "会员日"));
        // The WebView is found by walking the whole window, starting from the decor view.
        WebView web = (WebView) findWeb(page.getWindow().getDecorView());
        assertTrue(texts(page).contains("会员日"));
        assertEquals("https://shequ.site-one.example/day", shadowOf(web).getLastLoadedUrl());
        // A link inside the advert's address is loaded in the same view instead of being passed
        // on.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://shequ.site-one.example/day/2");
        assertEquals("https://shequ.site-one.example/day/2", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Depth-first search that returns the first WebView found, or null when the tree has none.
     */
    private static View findWeb(View view) {
        if (view instanceof WebView) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findWeb(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
