/*
 * Tests the screen for replying to a comment in a star's circle and the screen for commenting on a
 * dynamic, against the stub server. It borrows DynamicDetailTest's helpers, whose next() returns
 * the started intent rather than an activity. Each screen is therefore followed explicitly, and
 * results are handed back by hand. tapRow finds a list row by the text its freshly built view
 * shows.
 */
package com.eldazo.sns.dynamic;

import static com.eldazo.sns.dynamic.DynamicDetailTest.clickMenu;
import static com.eldazo.sns.dynamic.DynamicDetailTest.next;
import static com.eldazo.sns.dynamic.DynamicDetailTest.openFromFeed;
import static com.eldazo.sns.dynamic.DynamicDetailTest.settle;
import static com.eldazo.sns.dynamic.DynamicDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.eldazo.sns.StartApp;
import com.eldazo.sns.activity.DynamicCommentActivity;
import com.eldazo.sns.activity.ReplyDynamicActivity;
import com.eldazo.sns.activity.StarIxnorelActivity;
import com.ixnorel.ixnorel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommentScreensTest {

    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
    }

    /**
     * Rows below getHeaderViewsCount() are skipped; each row is built from the adapter and
     * searched, the first match is clicked with a null view, and if none matches the failure shows
     * the whole list's text.
     */
    static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (i >= list.getHeaderViewsCount() && StartApp.screenText(list.getAdapter().getView(i, null, list)).contains(text)) {
                list.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError("no row " + text + "\n" + StartApp.screenText(list));
    }

    @Test
    public void theRepliesOfACircleCommentAreListedAndANewReplyJoinsThem() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        Activity circle = StartApp.follow(StarIxnorelActivity.getDataIntent(home, 1));
        ListView bars = circle.findViewById(R.id.xlv_star_ixnorel);
        bars.getAdapter().getView(1, null, bars).findViewById(R.id.lv_zhiding1).performClick(); // the pinned post
        Activity detail = StartApp.follow(next());
        // Tapping the comment opens the popup menu whose entry is clicked next.
        tapRow(detail.findViewById(R.id.xlv_dynamic_detaile), "签到+1");
        clickMenu(R.id.pop2_doalogl); // 详情
        Intent intent = next();
        // The menu entry must open the reply list, not some other screen.
        assertEquals(ReplyDynamicActivity.class.getName(), intent.getComponent().getClassName());
        Activity replies = StartApp.follow(intent);
        String shown = text(replies);
        // The reply list shows the comment as floor 1 together with its existing reply.
        assertTrue(shown, shown.contains("1楼") && shown.contains("签到+1") && shown.contains("欢迎欢迎"));

        // The intent of the writing screen is kept so it can serve as the request when the result
        // is handed back.
        replies.findViewById(R.id.reply_comment).performClick();
        Intent pushIntent = next();
        Activity push = StartApp.follow(pushIntent);
        ((EditText) push.findViewById(R.id.etContent)).setText("我也来了");
        push.findViewById(R.id.btnRight).performClick();
        settle(push);
        assertTrue(push.isFinishing());
        // The result is handed back by hand; after settling, the reply list shows the new reply
        // beside the old one.
        shadowOf(replies).receiveResult(pushIntent, shadowOf(push).getResultCode(), shadowOf(push).getResultIntent());
        settle(replies);
        shown = text(replies);
        assertTrue(shown, shown.contains("我也来了") && shown.contains("欢迎欢迎"));
    }

    @Test
    public void theCommentScreenRefusesEmptyTextAndPostsTheRest() throws Exception {
        Activity home = StartApp.signIn("13900000002", "123456");
        // The extras name the broadcast and the dynamic, and from is 0.
        Intent intent = new Intent(home, DynamicCommentActivity.class)
                .putExtra("broadcast_id", 1L).putExtra("dynamic_id", 100L).putExtra("from", 0);
        Activity screen = StartApp.follow(intent);
        // An empty send shows the app's message at once and keeps the screen open, so no settle is
        // needed.
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals(screen.getString(R.string.error_comment_null), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.ed_comment)).setText("现场见");
        screen.findViewById(R.id.btn_send).performClick();
        settle(screen);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The screen sets RESULT_OK, and a fresh detail of that dynamic shows the comment with its
        // author, Tom.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String shown = text(openFromFeed(home, "上海的演出"));
        assertTrue(shown, shown.contains("现场见") && shown.contains("Tom"));
    }
}
