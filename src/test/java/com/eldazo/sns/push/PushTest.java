/*
 * Drives the compose screens opened from the home screen's add menu, against the stub server and a
 * fake device picture store. It covers text with a photo and a voice note, mentions, topics, emoji
 * and albums, labelled photos for a doing, and scanned video links. Each test signs in, opens a
 * screen with openCompose, fills it in, and then reads the newest dynamic of the refreshed home
 * feed to check what the server stored. A child screen's result is delivered by keeping the
 * request intent and passing the child's result code and intent to receiveResult on the parent.
 */
package com.eldazo.sns.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldazo.sns.StartApp;
import com.eldazo.sns.fragment.HomeFragment;
import com.eldazo.sns.activity.LoginActivity;
import com.eldazo.sns.adapter.HomeAdapter;
import com.eldazo.sns.activity.push.PushDoingActivity;
import com.eldazo.sns.activity.push.PushFamilyActivity;
import com.eldazo.sns.activity.push.PushVideoActivity;
import com.eldazo.sns.entity.Dynamic;
import com.eldazo.sns.entity.YouKuInfo;
import com.eldazo.videojj.VideoViewActivity;
import com.zbar.lib.CaptureActivity;
import com.zbar.lib.Decoder;
import com.eldazo.sns.view.XListView;
import com.ixnorel.ixnorel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** The device's pictures (MediaStore), newest first. */
    private static final List<Object[]> PICTURES = new ArrayList<Object[]>();

    /**
     * Runs before every test. PICTURES is static and would otherwise outlive a test, and the
     * decoder's canned result is cleared so a scanner opened without setNextResult gets none.
     */
    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
        PICTURES.clear();
        Decoder.setNextResult(null);
        // Frames only when the clock moves: the recorder's endless ripple would otherwise spin.
        ShadowChoreographer.setPaused(true);
        // From here on, a query to the MediaStore authority is answered by Pictures, that is, by
        // the rows addPicture put into PICTURES.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Pictures());
    }

    /**
     * The refreshed home feed must show the post's text. The server's copy of the picture must
     * equal the written file byte for byte, and the voice note must have a length and a non-empty
     * sound file.
     */
    @Test
    public void aMemberPostsTextWithAPhotoAndAVoiceNoteAndTheHomeFeedListsIt() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        // Added first, so the store already lists the picture when the chooser asks for pictures.
        String picture = addPicture("beach.png");

        PushFamilyActivity push = (PushFamilyActivity) openCompose(home, R.id.llPen);
        // The add tile opens the photo menu; "相册" opens the chooser.
        ListView grid = push.findViewById(R.id.lvPhoto);
        // getView with no convertView builds row 0 fresh; the click goes to its first tile.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.ivLeft).performClick();
        choose(push, 1);

        push.findViewById(R.id.rlBtnVoice).performClick();
        record(push, 3);
        ((EditText) push.findViewById(R.id.etContent)).setText("海边的风[微笑]");
        push.findViewById(R.id.btnRight).performClick();
        // Three seconds of run time for the upload to finish and the screen to close.
        StartApp.run(Duration.ofSeconds(3));
        assertTrue(push.isFinishing());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // The home feed, pulled down, lists the post with the picture and the sound the server serves.
        Dynamic post = newest(home);
        String row = StartApp.screenText(home.findViewById(R.id.xlv_home));
        assertTrue(row, row.contains("海边的风"));
        assertEquals(1, post.picture.size());
        // The stored picture is compared with the PNG that addPicture wrote.
        assertArrayEquals(Files.readAllBytes(new File(picture).toPath()), fetch(post.picture.get(0).image_url));
        assertEquals(1, post.sound.size());
        assertTrue(post.sound.get(0).seconds > 0);
        assertTrue(fetch(post.sound.get(0).audio_url).length > 0);
    }

    /**
     * Starts a recording, stops it after about 1.2 s and cancels. The panel, opened again, refuses
     * to finish with a toast and stays hidden, so the cancelled recording was dropped.
     */
    @Test
    public void aCancelledVoiceNoteLeavesNothingToFinish() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        PushFamilyActivity push = (PushFamilyActivity) openCompose(home, R.id.llPen);
        push.findViewById(R.id.rlBtnVoice).performClick();
        push.findViewById(R.id.ivStart).performClick();
        // Real time passes while recording, as in record.
        Thread.sleep(1200);
        StartApp.run(Duration.ofMillis(100));
        push.findViewById(R.id.ivStart).performClick();
        StartApp.run(Duration.ofMillis(100));
        push.findViewById(R.id.btnCancel).performClick();
        // The panel opened again has no recording to finish.
        push.findViewById(R.id.rlBtnVoice).performClick();
        push.findViewById(R.id.btnFinish).performClick();
        assertEquals("请先录制语音", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, push.findViewById(R.id.rlVoice).getVisibility());
    }

    @Test
    public void aStarMentionsAMemberAddsATopicAndAnEmojiAndFilesThePhotoInAnAlbum() throws Exception {
        Activity home = StartApp.signIn("13800000001", "star123");
        addPicture("stage.png");
        // "照片" opens the compose screen with the photo menu already up.
        Activity push = openCompose(home, R.id.llPhoto);
        choose(push, 1);
        EditText text = push.findViewById(R.id.etContent);
        text.setText("演出前 ");
        // The expected text below has the mention and topic after the typed words, which needs the
        // cursor at the end.
        text.setSelection(text.length()); // typed: the cursor is at the end
        pick(push, R.id.rlAite, "Bob");
        pick(push, R.id.rlTopic, "巡演");
        push.findViewById(R.id.rlExpression).performClick();
        StartApp.run(Duration.ofMillis(300));
        GridView emoji = push.findViewById(R.id.gvExpression);
        // The first emoji tile. The check below only requires that an emoji code starting with "["
        // follows the topic.
        shadowOf(emoji).performItemClick(0);
        String typed = text.getText().toString();
        // The search text selects the first hit, whose full name is inserted after "@"; the topic
        // is wrapped in "#" on both sides.
        assertTrue(typed, typed.startsWith("演出前 @Bobby #巡演日记#["));

        // The album row offers the member's albums; the picture goes into the one ticked.
        push.findViewById(R.id.tvAlbum).performClick();
        // The request is kept so receiveResult can deliver the albums screen's result to the
        // compose screen.
        Intent request = shadowOf(push).peekNextStartedActivityForResult().intent;
        Activity albums = next();
        ListView list = albums.findViewById(R.id.lvAlbum);
        // Row 0 of the album list, built fresh, is the album that gets ticked.
        list.getAdapter().getView(0, null, list).findViewById(R.id.llContent).performClick();
        albums.findViewById(R.id.btnRight).performClick();
        shadowOf(push).receiveResult(request, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
        // The album row shows the picked album's name through the upload_album_name format string.
        assertEquals(push.getString(R.string.upload_album_name, "巡演"), ((TextView) push.findViewById(R.id.tvAlbum)).getText().toString());

        push.findViewById(R.id.btnRight).performClick();
        StartApp.run(Duration.ofSeconds(3));
        Dynamic post = newest(home);
        // Compared after trim, so spaces around the text do not count.
        assertEquals(typed.trim(), post.content);
        // album_id is turned into a string, so the check holds whatever its type; 41 is the album
        // ticked in row 0.
        assertEquals("41", post.picture.get(0).album_id + "");
    }

    /** Opens the @ or topic picker from the bottom bar, searches and hands back the first hit. */
    private static void pick(Activity push, int button, String search) throws Exception {
        push.findViewById(button).performClick();
        Intent request = shadowOf(push).peekNextStartedActivityForResult().intent;
        Activity picker = next();
        ((EditText) picker.findViewById(R.id.etSearch)).setText(search);
        // The picker's list is filled by a search request, hence one second of run time before the
        // first hit is clicked.
        StartApp.run(Duration.ofSeconds(1));
        shadowOf((ListView) picker.findViewById(R.id.lvSearch)).performItemClick(0);
        // The picker's result goes back to the compose screen through the request read before the
        // picker was built.
        shadowOf(push).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Three refusals: an empty post, a one-character post and an empty comment. None of them
     * closes its screen or adds to the feed.
     */
    @Test
    public void anEmptyPostATooShortOneAndAnEmptyCommentAreRefused() throws Exception {
        Activity home = StartApp.signIn("13900000002", "123456");
        Activity push = openCompose(home, R.id.llPen);
        push.findViewById(R.id.btnRight).performClick();
        // Nothing typed gives the empty-post message.
        assertEquals(push.getString(R.string.error_push_null), ShadowToast.getTextOfLatestToast());
        ((EditText) push.findViewById(R.id.etContent)).setText("嗨");
        push.findViewById(R.id.btnRight).performClick();
        // A single character is below the minimum length, so a different message appears.
        assertEquals(push.getString(R.string.error_push_text_no_enough), ShadowToast.getTextOfLatestToast());
        StartApp.run(Duration.ofSeconds(1));
        assertFalse(push.isFinishing());
        // The refreshed feed list must not show the refused text, so no post reached the server.
        String feed = StartApp.screenText(newestRow(home));
        assertFalse(feed, feed.contains("嗨"));

        // An empty comment on a dynamic (as the detail screen opens it) is refused, not sent.
        Dynamic d = newest(home);
        // The comment screen is opened for the newest dynamic, with its broadcast and dynamic ids.
        Activity comment = StartApp.follow(PushFamilyActivity.getExterDataIntent(home, "", 3, d.broadcast_id + "", d.dynamic_id, null, ""));
        comment.findViewById(R.id.btnRight).performClick();
        StartApp.run(Duration.ofSeconds(1));
        // The message is read from the first screen's resources; the comment screen must stay
        // open.
        assertEquals(push.getString(R.string.error_comment_null), ShadowToast.getTextOfLatestToast());
        assertFalse(comment.isFinishing());
    }

    /**
     * Two labels are placed. The first is given the food type and renamed; the second is deleted
     * before it gets a type. The post must then hold one goods item with type "eat", the new label
     * name and the goods name picked in addLabel.
     */
    @Test
    public void aStarPostsADoingWithALabelledPhotoAndADeletedLabelIsNotSent() throws Exception {
        Activity home = StartApp.signIn("13800000001", "star123");
        addPicture("coffee.png");
        // The photo editor opens on the newest picture of the device and hands it back.
        Activity label = openCompose(home, R.id.llDoing);
        // The editor shows the device's newest picture as soon as it opens.
        assertNotNull(((ImageView) label.findViewById(R.id.imgv)).getDrawable());
        addLabel(label, 60, 200);
        // The food type given to the first label; the stored goods_type is "eat".
        label.findViewById(R.id.img_food).performClick();
        // Long pressed, "edit" renames the label.
        ((ViewGroup) label.findViewById(R.id.rlyt_img)).getChildAt(1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_edit).performClick();
        Intent request = shadowOf(label).peekNextStartedActivityForResult().intent;
        // The edit screen is built from the started intent; after done, its result goes back to
        // the label screen.
        Activity edit = next();
        ((EditText) edit.findViewById(R.id.ed_label)).setText("拿铁");
        edit.findViewById(R.id.btn_done).performClick();
        shadowOf(label).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        addLabel(label, 120, 260);
        // The second label, long pressed, is deleted before it gets a type.
        ((ViewGroup) label.findViewById(R.id.rlyt_img)).getChildAt(2).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_del).performClick();
        // Moves on to PushDoingActivity, which next builds below.
        label.findViewById(R.id.btnRight).performClick();

        Activity doing = next();
        assertTrue(doing instanceof PushDoingActivity);
        // The labelled photo is the preview.
        assertNotNull(((BitmapDrawable) ((ImageView) doing.findViewById(R.id.imgv)).getDrawable()).getBitmap());
        ((EditText) doing.findViewById(R.id.etContent)).setText("今天的咖啡");
        doing.findViewById(R.id.btnRight).performClick();
        StartApp.run(Duration.ofSeconds(3));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(doing.isFinishing());

        Dynamic post = newest(home);
        assertEquals("今天的咖啡", post.content);
        // One goods item only: the deleted label was not sent.
        assertEquals(1, post.being.size());
        assertEquals("eat", post.being.get(0).goods_type);
        assertEquals("拿铁", post.being.get(0).anchor_content);
        // The goods name comes from the first goods picked in addLabel, not from the label text.
        assertEquals("白色T恤", post.being.get(0).goods_name);
        assertTrue(fetch(post.being.get(0).image_url).length > 0);
    }

    /**
     * With its only label deleted, tapping a type gives a toast asking for a label.
     */
    @Test
    public void aTypeTappedAfterTheLabelWasDeletedAsksForALabel() throws Exception {
        Activity home = StartApp.signIn("13800000001", "star123");
        addPicture("tea.png");
        Activity label = openCompose(home, R.id.llDoing);
        addLabel(label, 60, 200);
        ((ViewGroup) label.findViewById(R.id.rlyt_img)).getChildAt(1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_del).performClick();
        label.findViewById(R.id.img_food).performClick();
        assertEquals("请选择标签", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A guest who taps the video item gets LoginActivity. A signed-in member gets the scanner,
     * which, with no decoder result set, is already finishing.
     */
    @Test
    public void theVideoItemOpensTheScannerAndAGuestIsSentToLogin() throws Exception {
        Activity home = StartApp.launch();
        assertTrue(openCompose(home, R.id.llVideo) instanceof LoginActivity);
        home = StartApp.signIn("13900000002", "123456");
        Activity scanner = openCompose(home, R.id.llVideo);
        assertTrue(scanner instanceof CaptureActivity);
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aScannedVideoLinkIsPostedAsAVideoDynamicThatPlaysFromTheFeed() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        // A link the server does not know: its message, and the scanner closes.
        Decoder.setNextResult("http://v.video.example/show/id_unknown.html");
        Activity scanner = openCompose(home, R.id.llVideo);
        StartApp.run(Duration.ofSeconds(1));
        assertTrue(scanner.isFinishing());
        assertEquals("无法识别该视频链接", ShadowToast.getTextOfLatestToast());
        // Nothing was started after the unknown link, so no video post screen opens.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // A known one opens the video post with that video's title and logo.
        Decoder.setNextResult("http://v.video.example/show/id_live0612.html");
        scanner = openCompose(home, R.id.llVideo);
        StartApp.run(Duration.ofSeconds(1));
        assertTrue(scanner.isFinishing());
        Activity push = next();
        assertTrue(push instanceof PushVideoActivity);
        // PushVideoActivity receives the video's data as a serializable extra.
        YouKuInfo video = (YouKuInfo) push.getIntent().getSerializableExtra("youkuinfo");
        assertTrue(video.logo, video.logo.endsWith("/img/live0612_cover.png"));
        assertEquals("上海站演出全程", ((TextView) push.findViewById(R.id.tvVideoName)).getText().toString());
        ((EditText) push.findViewById(R.id.etContent)).setText("上海站的全程回放");
        push.findViewById(R.id.btnRight).performClick();
        StartApp.run(Duration.ofSeconds(3));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(push.isFinishing());

        // The feed's top row is the video dynamic; its video opens the player.
        Dynamic post = newest(home);
        assertEquals("上海站的全程回放", post.content);
        assertEquals(1, post.video.size());
        assertEquals("上海站演出全程", post.video.get(0).title);
        assertTrue(fetch(post.video.get(0).image_url).length > 0);
        XListView feed = home.findViewById(R.id.xlv_home);
        // getView on the wrapped adapter takes a data position, so 0 is the newest dynamic even
        // though the list has header rows.
        View row = ((HeaderViewListAdapter) feed.getAdapter()).getWrappedAdapter().getView(0, null, feed);
        ((ViewGroup) row.findViewById(R.id.llyt_pic)).getChildAt(0).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.url, play.getStringExtra("vid"));
        assertTrue(video.url, video.url.endsWith("/media/live0612.mp4"));
    }

    /** The home tab pulled down; the feed's first dynamic. */
    private static Dynamic newest(Activity home) throws Exception {
        XListView feed = newestRow(home);
        // The casts expect a HomeAdapter wrapped in a HeaderViewListAdapter; get(0) throws when
        // the feed is empty.
        return ((HomeAdapter) ((HeaderViewListAdapter) feed.getAdapter()).getWrappedAdapter()).getData().get(0);
    }

    /**
     * Refreshes every HomeFragment attached to the home screen, runs 2 s for the feed to load, and
     * returns the feed list itself rather than a row.
     */
    private static XListView newestRow(Activity home) throws Exception {
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                ((HomeFragment) f).onRefresh();
            }
        }
        StartApp.run(Duration.ofSeconds(2));
        return home.findViewById(R.id.xlv_home);
    }

    /**
     * Opens the url and returns all its bytes; a failing request throws.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Touches the photo there and labels it with the first goods of the first shop. */
    private static void addLabel(Activity label, float x, float y) throws Exception {
        View photo = label.findViewById(R.id.imgv);
        // The down event at x, y comes before the click, which carries no position of its own.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.performClick();
        StartApp.run(Duration.ofSeconds(1));
        ListView shops = ShadowDialog.getLatestDialog().findViewById(R.id.lv_shop_dialog);
        // The first shop's anchor opens the categories screen, whose first category opens the
        // goods screen.
        shops.getAdapter().getView(0, null, shops).findViewById(R.id.anchor1).performClick();
        Intent toShop = shadowOf(label).peekNextStartedActivityForResult().intent;
        Activity cats = next();
        shadowOf((ListView) cats.findViewById(R.id.lv_classification)).performItemClick(0);
        Intent toGoods = shadowOf(cats).peekNextStartedActivityForResult().intent;
        Activity goods = next();
        // The first goods, under the list's pull header.
        shadowOf((ListView) goods.findViewById(R.id.lv_classification_good)).performItemClick(1);
        // Results are delivered innermost first, goods to categories and then categories to the
        // label screen, so the categories screen has its answer before its own result is read.
        shadowOf(cats).receiveResult(toGoods, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        shadowOf(label).receiveResult(toShop, shadowOf(cats).getResultCode(), shadowOf(cats).getResultIntent());
    }

    /** Opens the chooser from the photo menu, ticks the first n pictures and hands them back. */
    private static void choose(Activity screen, int n) throws Exception {
        // A menu posted for a set time can wait one more frame behind a pending redraw.
        StartApp.run(Duration.ofMillis(100));
        // The latest popup is the photo menu; its pop2_doalogl item opens the chooser.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.pop2_doalogl).performClick();
        Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Activity chooser = next();
        ListView photos = chooser.findViewById(R.id.lvPhoto);
        View row = photos.getAdapter().getView(0, null, photos);
        // Only slMid and slRight of row 0 are ticked, so n may be 0 to 2; a larger n fails with an
        // ArrayIndexOutOfBoundsException.
        int[] tiles = {R.id.slMid, R.id.slRight};
        for (int i = 0; i < n; i++) {
            row.findViewById(tiles[i]).performClick();
        }
        chooser.findViewById(R.id.btnRight).performClick();
        // The chooser's result goes back through the request kept before the chooser was built.
        shadowOf(screen).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** Records a voice note of about that many seconds in the record panel and finishes it. */
    private static void record(Activity screen, int seconds) throws Exception {
        screen.findViewById(R.id.ivStart).performClick();
        // For 3 seconds this sleeps 3200 ms, so the recording lasts a little over the seconds
        // asked for. The 1000L keeps the product a long.
        Thread.sleep(seconds * 1000L + 200);
        StartApp.run(Duration.ofMillis(100));
        screen.findViewById(R.id.ivStart).performClick();
        // The merged file is named by the clock: finishing in the same millisecond as stopping
        // would merge the file into itself.
        StartApp.run(Duration.ofMillis(100));
        screen.findViewById(R.id.btnFinish).performClick();
    }

    /**
     * Taps the home screen's add button, clicks one item of the menu dialog, and returns the
     * screen that item started, built by next.
     */
    private static Activity openCompose(Activity home, int item) throws Exception {
        home.findViewById(R.id.rlyt_to_dynamic_add).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(item).performClick();
        return next();
    }

    /**
     * Takes the latest started intent and builds that activity with setup, then runs 500 ms. If
     * nothing was started, the null intent makes it throw. Unlike Steps.next, it leaves older
     * starts in the queue.
     */
    private static Activity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        StartApp.run(Duration.ofMillis(500));
        return a;
    }

    /**
     * Writes a 40 by 30 PNG filled with one color under DCIM/Camera and puts its row at the front
     * of PICTURES, newest first. The id is the count before adding plus one, so the first picture
     * gets 1 and the second 2. DATE_ADDED is in seconds. Returns the file's path.
     */
    private static String addPicture(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PICTURES.add(0, new Object[] {PICTURES.size() + 1L, file.getAbsolutePath(), name, "Camera", System.currentTimeMillis() / 1000});
        return file.getAbsolutePath();
    }

    /** The device's picture store, as MediaStore answers a query for images. */
    public static class Pictures extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection, selection and order, and returns every row of PICTURES in
         * the five-column order addPicture uses. The write methods below change nothing.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED});
            for (Object[] row : PICTURES) {
                c.addRow(row);
            }
            return c;
        }
        /**
         * Every entry is reported as a PNG, matching what addPicture writes.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
