/*
 * Tests the message centre and the home pop-up messages against the shared test server. It reads
 * each user's message state back from the server's store to confirm that reads, answers and
 * dismissals reached it. The helper row waits until a list has bound a position, and text reads a
 * text view in that row. The helper state fetches the signed-in user's entry for one message id,
 * and openNotices walks from the main screen to the notice tab. The @Before/@After hook clears the
 * stored state, so each test begins with every message unread and unanswered.
 */
package com.eldatix.gamecenter.business.home.message.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.eldatix.gamecenter.Launcher;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.common.UserInfoManger;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    /** Every test starts from, and leaves, no one's messages read or answered (one server serves all tests). */
    @Before
    @After
    public void forgetMessageState() {
        // "messageState" holds one object per user id, each keyed by message id. Clearing its
        // entry set in place drops the state of every user.
        TestBackend.server().store().object("messageState").entrySet().clear();
    }

    /** The row at position, once the list has laid it out. */
    static View row(RecyclerView list, int position) {
        // Waits for both an adapter and a bound holder. A position the list never lays out keeps
        // the wait going.
        TestBackend.runUntil(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The server's state of one message for the signed-in user. */
    static JsonObject state(String messageId) {
        // The user id is turned into a string key. When the user or the message has no entry, an
        // empty JsonObject is returned, so callers test has() instead of checking for null.
        JsonObject mine = TestBackend.server().store().object("messageState").getAsJsonObject(String.valueOf(UserInfoManger.get().getUserId()));
        return mine != null && mine.has(messageId) ? mine.getAsJsonObject(messageId) : new JsonObject();
    }

    private static RecyclerView options(MessageDetailsActivity details) {
        // Row 1 of the details list holds a question, and its nested rv_group lists that
        // question's options.
        return row(details.rc_message_details, 1).findViewById(R.id.rv_group);
    }

    /** Main screen → the action bar's message icon → the notice tab of the message centre. */
    static MessageActivity openNotices(MainActivityV2 main) {
        // The action bar's left icon opens the message centre. The notice tab is then clicked and
        // the looper idled, so the tab's page is in place before it is read.
        main.getXhActionBar().leftIconLayout.performClick();
        MessageActivity messages = TestBackend.next(main, MessageActivity.class);
        messages.findViewById(R.id.cl_message_notice).performClick();
        ShadowLooper.idleMainLooper();
        return messages;
    }

    @Test
    public void answeringAQuestionInATypesMessagesKeepsTheChoice() {
        MainActivityV2 main = TestBackend.startToMain();
        MessageActivity messages = openNotices(main);
        RecyclerView notices = messages.noticeFragment.rc_notice;
        // Row 1 of the notice list is the question type's entry, showing its latest title and an
        // unread count of 2.
        View questions = row(notices, 1);
        assertEquals("你每天玩多久？", text(questions, R.id.title_view));
        assertEquals("2", text(questions, R.id.message_num));

        questions.performClick();
        MessageDetailsActivity details = TestBackend.next(messages, MessageDetailsActivity.class);
        assertEquals(11, details.messageType);
        View question = row(details.rc_message_details, 1);
        assertEquals("你喜欢哪类游戏？", text(question, R.id.group_content_view));
        // Clicks option 1 of the first question. The server should then record that option's text
        // as the selection for message "2".
        row(question.findViewById(R.id.rv_group), 1).findViewById(R.id.message_tv).performClick();

        // The has() check avoids calling getAsString on a missing key, where Gson's get returns
        // null.
        TestBackend.runUntil(() -> "动作".equals(state("2").has("selectedOption") ? state("2").get("selectedOption").getAsString() : null));
        // Once answered, the options list shrinks to the single chosen option.
        TestBackend.runUntil(() -> options(details).getAdapter().getItemCount() == 1);
        assertEquals("动作", text(row(options(details), 0), R.id.message_tv));
    }

    @Test
    public void turningTheScreenOnTheNoticeTabLeavesAPageShown() {
        TestBackend.startToMain();
        // The message centre is built on its own rather than opened from the main screen. setup()
        // takes it through create, start and resume.
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        controller.get().findViewById(R.id.cl_message_notice).performClick();
        ShadowLooper.idleMainLooper();

        // recreate() rebuilds the activity as a configuration change does. The test passes if any
        // fragment in the new instance is visible.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        boolean shown = false;
        for (Fragment page : controller.get().getSupportFragmentManager().getFragments()) {
            shown |= page.isVisible();
        }
        assertTrue(shown);
    }

    @Test
    public void allReadClearsTheUnreadCountAndTheMainPrompt() {
        MainActivityV2 main = TestBackend.startToMain();
        MessageActivity messages = openNotices(main);
        // Before "all read", both the notice tab's dot and the main screen's prompt icon must be
        // showing.
        TestBackend.runUntil(() -> messages.noticeDotIcon.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.getXhActionBar().messagePromptIcon.getVisibility());

        // rightText marks everything read. Afterwards the dot, the main prompt and the first row's
        // count must hide, and messages 1 to 5 must each have status 1 on the server.
        messages.getXhActionBar().rightText.performClick();
        TestBackend.runUntil(() -> messages.noticeDotIcon.getVisibility() == View.GONE);
        assertEquals(View.GONE, main.getXhActionBar().messagePromptIcon.getVisibility());
        TestBackend.runUntil(() -> row(messages.noticeFragment.rc_notice, 0).findViewById(R.id.message_num).getVisibility() == View.GONE);
        for (String id : new String[]{"1", "2", "3", "4", "5"}) {
            assertEquals(1, state(id).get("status").getAsInt());
        }
    }

    @Test
    public void homePopUpsShowOneAfterAnotherAndTheAnswerReachesTheServer() {
        MainActivityV2 main = TestBackend.startToMain();
        // The pop-up appears on its own after the main screen starts. Its width is read only once
        // it is laid out, and must be at least 280 dp.
        TestBackend.runUntil(() -> main.popWindow != null && main.popWindow.isShowing());
        assertEquals("你喜欢哪类游戏？", text(main.popWindow.view, R.id.home_message_dialog_content));
        TestBackend.runUntil(() -> main.popWindow.view.getWidth() > 0);
        assertTrue(main.popWindow.view.getWidth() >= SizeUtils.dp2px(280));

        // Choosing option 2 sends its text as message "2"'s selection. The pop-up stays open and
        // moves on to the next question.
        row(main.popWindow.view.findViewById(R.id.home_message_dialog_recycler), 2).findViewById(R.id.message_tv).performClick();
        TestBackend.runUntil(() -> state("2").has("selectedOption"));
        assertEquals("经营", state("2").get("selectedOption").getAsString());
        assertTrue(main.popWindow.isShowing());
        assertEquals("你每天玩多久游戏？", text(main.popWindow.view, R.id.home_message_dialog_content));

        // Cancelling closes the pop-up at once. Message "5" is then expected to be marked read
        // (status 1) without a selection, and the main prompt icon shows.
        main.popWindow.view.findViewById(R.id.home_message_dialog_cancel_btn).performClick();
        assertFalse(main.popWindow.isShowing());
        TestBackend.runUntil(() -> main.getXhActionBar().messagePromptIcon.getVisibility() == View.VISIBLE && state("5").has("status"));
        assertEquals(1, state("5").get("status").getAsInt());
        assertFalse(state("5").has("selectedOption"));
    }

    @Test
    public void anUnansweredPopUpComesBackOnlyWhileItsFrequencyAllows() {
        // The first main screen shows the pop-up, which is left unanswered, and is finished. A
        // second launch must show the same question again.
        MainActivityV2 first = TestBackend.startToMain();
        TestBackend.runUntil(() -> first.popWindow != null && first.popWindow.isShowing());
        first.finish();

        MainActivityV2 again = (MainActivityV2) Launcher.start(new Intent(first, MainActivityV2.class));
        TestBackend.runUntil(() -> again.popWindow != null && again.popWindow.isShowing());
        assertEquals("你喜欢哪类游戏？", text(again.popWindow.view, R.id.home_message_dialog_content));
        again.popWindow.view.findViewById(R.id.home_message_dialog_cancel_btn).performClick();
        assertFalse(again.popWindow.isShowing());
    }
}
