/*
 * Tests the dynamic detail screen against the stub server: commenting, replying, praising and
 * voting, a comment with an emoji and a mention, a star's comment lottery, collecting goods,
 * uncollecting and deleting. Its static helpers are shared with CommentScreensTest. openFromFeed
 * opens a feed row's detail, next() takes the last started intent, settle waits out requests, and
 * clickMenu taps an entry of the latest popup. comment() drives the comment screen the detail
 * opened and hands its result back. Each test checks the server's state by opening the dynamic
 * again or by reading the stored rows.
 */
package com.eldazo.sns.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.app.Dialog;
import android.widget.ListView;

import com.eldazo.sns.StartApp;
import com.eldazo.sns.activity.DynamicDetailActivity;
import com.eldazo.sns.activity.HomeActivity;
import com.eldazo.sns.common.ExpressionUtil;
import com.eldazo.sns.activity.push.PushFamilyActivity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.ixnorel.ixnorel.R;

import java.time.Duration;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.VideoRows;

@RunWith(RobolectricTestRunner.class)
public class DynamicDetailTest {

    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
    }

    /** The signed-in member's feed row with that text, tapped: the detail screen the app opens. */
    static Activity openFromFeed(Activity home, String text) throws Exception {
        // Rows start at 1, skipping the feed's first row; each row is built from the adapter and
        // its text searched, the first match is clicked with a null view, and the detail it
        // started is followed.
        ListView feed = home.findViewById(R.id.xlv_home);
        for (int i = 1; i < feed.getAdapter().getCount(); i++) {
            if (StartApp.screenText(feed.getAdapter().getView(i, null, feed)).contains(text)) {
                feed.performItemClick(null, i, 0);
                return StartApp.follow(next());
            }
        }
        throw new AssertionError("no feed row " + text + "\n" + StartApp.screenText(feed));
    }

    static Intent next() {
        // Returns null when nothing was started; taking the intent removes it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void settle(Activity screen) throws Exception {
        // Steps 100 ms at a time while requests are in flight, at most 100 steps, then always runs
        // 600 ms more, so a call takes from 0.6 s to 10.6 s and never fails on its own.
        for (int i = 0; i < 100 && ((EldazoBaseActivity) screen).i_curReqTimes > 0; i++) {
            StartApp.run(Duration.ofMillis(100));
        }
        StartApp.run(Duration.ofMillis(600));
    }

    static void clickMenu(int id) throws Exception {
        // Needs a popup that is already shown; it takes the latest popup window the app showed.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** An item row of the detail's vote view (its layout's own llVote holds the rows). */
    static View voteItem(Activity detail, int index) {
        // The outer llVote's first child is the inflated vote layout, whose own llVote holds the
        // item rows; index 1 is the second item.
        ViewGroup vote = detail.findViewById(R.id.llVote);
        ViewGroup rows = ((ViewGroup) vote.getChildAt(0)).findViewById(R.id.llVote);
        return rows.getChildAt(index);
    }

    static String text(Activity screen) {
        return StartApp.screenText(screen.getWindow().getDecorView());
    }

    /** Types into the comment screen the detail opened, sends it, and hands its result back. */
    static void comment(Activity detail, String typed) throws Exception {
        Intent intent = next();
        assertEquals(PushFamilyActivity.class.getName(), intent.getComponent().getClassName());
        Activity push = StartApp.follow(intent);
        EditText et = push.findViewById(R.id.etContent);
        // Inserting at the cursor keeps any text already in the field ahead of what is typed.
        et.getText().insert(et.getSelectionStart(), typed);
        push.findViewById(R.id.btnRight).performClick();
        settle(push);
        // The latest toast is the failure message, showing why the screen refused.
        assertEquals(ShadowToast.getTextOfLatestToast(), Activity.RESULT_OK, shadowOf(push).getResultCode());
        assertTrue(push.isFinishing());
        shadowOf(detail).receiveResult(intent, shadowOf(push).getResultCode(), shadowOf(push).getResultIntent());
        settle(detail);
    }

    @Test
    public void aMemberCommentsRepliesPraisesAndVotesAndTheServerListsItBack() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        Activity detail = openFromFeed(home, "安可曲");
        assertTrue(detail instanceof DynamicDetailActivity);
        String shown = text(detail);
        // Before any comment the dynamic shows the old song option and no comments.
        assertTrue(shown, shown.contains("老歌") && shown.contains("评论 0"));

        detail.findViewById(R.id.reply_comment).performClick();
        comment(detail, "我选新歌");
        shown = text(detail);
        assertTrue(shown, shown.contains("我选新歌") && shown.contains("评论 1"));

        Thread.sleep(15_000); // the comment screen asks for 15 s (wall clock) between posts
        ListView list = detail.findViewById(R.id.xlv_dynamic_detaile);
        // The first row after the headers is the comment just made; tapping it opens the popup
        // used below.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        clickMenu(R.id.pop1_doalog); // 回复
        // The reply goes through the same comment screen and does not raise the count, which stays
        // at 评论 1 on the second look.
        comment(detail, "同意");

        View zan = detail.findViewById(R.id.lv_zan);
        zan.performClick();
        settle(detail);
        // The praise succeeds and is counted as 赞 1 on the second look.
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());

        // single choice: the second item, then commit
        voteItem(detail, 1).performClick();
        // tvCommit sends the vote; once the member has voted, the second look hides the commit
        // button.
        detail.findViewById(R.id.tvCommit).performClick();
        settle(detail);

        // a second look at the dynamic: what the server now holds
        Activity again = openFromFeed(home, "安可曲");
        shown = text(again);
        assertTrue(shown, shown.contains("我选新歌") && shown.contains("同意") && shown.contains("赞 1") && shown.contains("评论 1"));
        assertFalse(shown, again.findViewById(R.id.tvCommit).isShown());
    }

    @Test
    public void anEmptyCommentIsRefusedAndOneWithAnEmojiAndAMentionIsStored() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        Activity detail = openFromFeed(home, "安可曲");
        detail.findViewById(R.id.reply_comment).performClick();
        Intent intent = next();
        Activity push = StartApp.follow(intent);

        // Sending empty shows the app's message at once, so the toast is checked before settle.
        push.findViewById(R.id.btnRight).performClick();
        assertTrue(ShadowToast.showedToast(push.getString(R.string.error_comment_null)));
        settle(push); // nothing is sent: the app's own message stays the last
        assertEquals(push.getString(R.string.error_comment_null), ShadowToast.getTextOfLatestToast());
        assertFalse(push.isFinishing());

        EditText et = push.findViewById(R.id.etContent);
        et.setText("好听");
        // With the cursor at the end, the emoji lands after 好听.
        et.setSelection(et.length());
        push.findViewById(R.id.rlExpression).performClick();
        StartApp.run(Duration.ofMillis(300)); // the emoji pages are laid out once their panel shows
        GridView emoji = push.findViewById(R.id.gvExpression);
        // Item 0 of the first emoji page inserts the description of the first expression in
        // ExpressionUtil's list.
        emoji.performItemClick(null, 0, 0);
        String face = ExpressionUtil.getExpressionList().get(0).description;

        push.findViewById(R.id.rlAite).performClick();
        Intent aiteIntent = next();
        Activity aite = StartApp.follow(aiteIntent);
        ((EditText) aite.findViewById(R.id.etSearch)).setText("Bob");
        settle(aite);
        ListView found = aite.findViewById(R.id.lvSearch);
        found.performItemClick(null, 0, 0);
        shadowOf(push).receiveResult(aiteIntent, shadowOf(aite).getResultCode(), shadowOf(aite).getResultIntent());
        assertEquals("好听" + face + "@Bobby ", et.getText().toString());

        push.findViewById(R.id.btnRight).performClick();
        settle(push);
        assertTrue(push.isFinishing());
        shadowOf(detail).receiveResult(intent, shadowOf(push).getResultCode(), shadowOf(push).getResultIntent());
        settle(detail);
        String shown = text(openFromFeed(home, "安可曲"));
        // The stored text is checked without the trailing space.
        assertTrue(shown, shown.contains("好听" + face + "@Bobby") && shown.contains("评论 1"));
    }

    @Test
    public void aStarDrawsOneCommenterOfTheirOwnDynamic() throws Exception {
        // A star signs in, since only their own dynamic offers the lottery.
        Activity home = StartApp.signIn("13800000001", "star123");
        Activity detail = openFromFeed(home, "上海的演出");
        detail.findViewById(R.id.img_more).performClick();
        clickMenu(R.id.pop0_doalog); // 评论抽奖, the fourth entry
        Dialog lottery = ShadowDialog.getLatestDialog();
        // The draw request is settled first, then the wheel's time is run.
        lottery.findViewById(R.id.iv_lottery_btn).performClick();
        settle(detail);
        StartApp.run(Duration.ofSeconds(6)); // the wheel turns for five seconds
        String won = ((TextView) lottery.findViewById(R.id.tv_lottery_nickname)).getText().toString();
        String said = ((TextView) lottery.findViewById(R.id.tv_lottery_comment)).getText().toString();
        // Either commenter may win; && binds tighter than ||, so each name is checked together
        // with its own comment.
        assertTrue(won + said, won.equals("Lily") && said.equals("好想去现场！") || won.equals("Tom") && said.equals("下次一定去"));
    }

    @Test
    public void eachGoodsRowCollectsItsOwnGoods() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        Activity detail = openFromFeed(home, "今天的穿搭");
        ViewGroup goods = detail.findViewById(R.id.llyt_pic); // the picture with its labels, then a row a goods
        // Children 1 and 2 are the first two goods rows, and each tap collects only its own goods.
        goods.getChildAt(1).findViewById(R.id.goodCollect).performClick();
        settle(detail);
        goods.getChildAt(2).findViewById(R.id.goodCollect).performClick();
        settle(detail);
        assertEquals("已收藏", ((TextView) goods.getChildAt(2).findViewById(R.id.goodCollect_text)).getText().toString());
        // Member 10's stored rows hold goods 700 and 701; sorting makes the check independent of
        // the tap order.
        assertEquals("[700, 701]", VideoRows.rows("goods_collects").stream().filter(c -> c.getLongValue("member_id") == 10)
                .map(c -> c.getLongValue("goods_id")).sorted().collect(Collectors.toList()).toString());
    }

    @Test
    public void aMemberUncollectsAnothersDynamicAndDeletesOnlyTheirOwn() throws Exception {
        Activity home = StartApp.signIn("13900000001", "123456");
        Activity other = openFromFeed(home, "上海的演出");
        // On another member's dynamic the menu offers no delete, and the collect entry reads 取消收藏
        // because she had collected it.
        other.findViewById(R.id.img_more).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertFalse(menu.findViewById(R.id.pop2_doalogl).isShown()); // no 删除 on another's dynamic
        assertEquals("取消收藏", ((TextView) menu.findViewById(R.id.pop1_doalog)).getText().toString());
        menu.findViewById(R.id.pop1_doalog).performClick(); // she had collected it: uncollect
        settle(other);
        // A fresh detail reads the collection state from the server again.
        openFromFeed(home, "上海的演出").findViewById(R.id.img_more).performClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("收藏", ((TextView) menu.findViewById(R.id.pop1_doalog)).getText().toString());

        Activity mine = openFromFeed(home, "等Alice的演唱会");
        mine.findViewById(R.id.img_more).performClick();
        // Deleting her own dynamic finishes the detail and opens home, whose feed no longer lists
        // it.
        clickMenu(R.id.pop2_doalogl); // 删除
        settle(mine);
        assertTrue(mine.isFinishing());
        Activity after = StartApp.follow(next());
        assertTrue(after instanceof HomeActivity);
        String feed = StartApp.screenText(after.findViewById(R.id.xlv_home));
        assertTrue(feed, feed.contains("上海的演出") && !feed.contains("等Alice的演唱会"));
    }
}
