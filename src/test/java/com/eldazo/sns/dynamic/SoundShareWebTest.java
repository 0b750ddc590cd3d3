/*
 * Covers three detail-screen behaviours under Robolectric against the stub server. The first plays
 * a voice dynamic and checks its countdown and pause. The second shares a dynamic through the
 * share dialog to QQ and to Weibo. The third taps a link inside a posted comment to open the
 * in-app web page. Each test signs in, opens a dynamic from the feed with the detail tests'
 * helpers, and reads the result from toasts, started intents or the views themselves.
 */
package com.eldazo.sns.dynamic;

import static com.eldazo.sns.dynamic.DynamicDetailTest.comment;
import static com.eldazo.sns.dynamic.DynamicDetailTest.next;
import static com.eldazo.sns.dynamic.DynamicDetailTest.openFromFeed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldazo.sns.StartApp;
import com.eldazo.sns.activity.WebActivity;
import com.eldazo.sns.common.MyWBShareActivity;
import com.ixnorel.ixnorel.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SoundShareWebTest {

    /**
     * Starts the stub server and clears its data before every test, so comments and shares do not
     * carry over.
     */
    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
    }

    /**
     * Reads the voice label of a sound block; while playing it shows the remaining time in the
     * form 00'SS''.
     */
    static String voiceTime(View sound) {
        return ((TextView) sound.findViewById(R.id.tvPlayVoiceTime)).getText().toString();
    }

    @Test
    public void aVoiceDynamicPlaysWithACountdownAndPauses() throws Exception {
        // the device's decoder knows the 12 s clip the server serves
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://api-v2.community.example/media/voice.mp3"),
                new ShadowMediaPlayer.MediaInfo(12000, 0));
        Activity home = StartApp.signIn("13900000001", "123456");
        Activity detail = openFromFeed(home, "新歌试听");
        View sound = detail.findViewById(R.id.llyt_pic);
        String idle = voiceTime(sound);
        // Before playing, the label shows the clip length, so it must contain 12.
        assertTrue(idle, idle.contains("12"));

        sound.findViewById(R.id.rlPlayVoice).performClick();
        // Polls for at most 40 rounds of 100 ms until the label matches 00'00'' through 00'11'',
        // which means the countdown has left 12. The regex accepts 0 followed by any digit, or 10
        // and 11.
        for (int i = 0; i < 40 && !voiceTime(sound).matches("00'(0\\d|1[01])''"); i++) {
            Thread.sleep(100); // the clock of the countdown is a real timer
            // Each round also advances Robolectric's looper by 100 ms, so updates the timer posts
            // to the main thread get delivered.
            StartApp.run(Duration.ofMillis(100));
        }
        String playing = voiceTime(sound);
        assertTrue(playing, playing.matches("00'(0\\d|1[01])''")); // counting down from 12

        sound.findViewById(R.id.rlPlayVoice).performClick(); // pause: the countdown stops
        Thread.sleep(1500);
        // Real time passes for 1.5 s and the looper runs. A running countdown would have moved the
        // label by at least a second, so an unchanged label shows the pause held.
        StartApp.run(Duration.ofMillis(200));
        assertEquals(playing, voiceTime(sound));
    }

    @Test
    public void aDynamicIsSharedToQqAndToWeibo() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        Activity detail = openFromFeed(home, "上海的演出");
        // btnRight on the detail screen opens the share dialog; the QQ entry reports through a
        // toast once half a second of looper time has passed.
        detail.findViewById(R.id.btnRight).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.rlShareQQ).performClick();
        StartApp.run(Duration.ofMillis(500));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.btnRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlShareWeibo).performClick();
        // Weibo sharing does not finish in place. It starts MyWBShareActivity with the dynamic's
        // text in the content extra.
        Intent weibo = next();
        assertEquals(MyWBShareActivity.class.getName(), weibo.getComponent().getClassName());
        assertTrue(weibo.getStringExtra("content"), weibo.getStringExtra("content").contains("今天在上海的演出太开心了"));
        Activity wb = StartApp.follow(weibo);
        // Following that intent runs the share screen, which must finish itself. The latest toast
        // is the assertion message, so a failing run shows what the screen reported.
        assertTrue(ShadowToast.getTextOfLatestToast(), wb.isFinishing());
    }

    @Test
    public void aLinkInACommentOpensTheWebPage() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        Activity detail = openFromFeed(home, "安可曲");
        // reply_comment opens the comment input; comment() then posts text ending in the link.
        detail.findViewById(R.id.reply_comment).performClick();
        String url = "http://app-api.mall.example/goods/700.html";
        comment(detail, "同款在这 " + url);
        ListView list = detail.findViewById(R.id.xlv_dynamic_detaile);
        // Builds the row right after the list's header views, which is where the posted comment is
        // expected.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        TextView content = row.findViewById(R.id.tvContent);
        // The comment text is a Spanned with one ClickableSpan per detected link; exactly one
        // means the URL was linked once.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // Calls the span's onClick directly, as a tap on the link would, which should start
        // WebActivity.
        links[0].onClick(content);

        Intent intent = next();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        Activity web = StartApp.follow(intent);
        // The shadow WebView records the last URL loaded, which must equal the linked URL
        // unchanged.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        web.findViewById(R.id.btnBack).performClick();
        assertTrue(web.isFinishing());
    }
}
