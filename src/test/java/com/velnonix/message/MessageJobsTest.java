/*
 * Opens each message kind the way the message tab does. openKind logs a user in, opens the tab
 * host, switches to the message tab, waits for the kinds list, clicks the row whose Message type
 * name matches, and returns the screen that the click started. fragmentView finds a fragment's
 * view by class among an activity's support fragments. shows waits for a set of texts and adds the
 * screen's texts to the failure message. The tests check each kind's screen class and texts,
 * paging, the local MessageStore, a booking written back to the server store, and the error state
 * when the first load is refused.
 */
package com.velnonix.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.database.MessageStore;
import com.velnonix.entity.Message;
import com.velnonix.forum.MessageFragment;
import com.velnonix.forum.TabHostFragmentActivity;
import com.velnonix.mine.LoggedIn;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.ApiServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message jobs: the message tab's kinds, each kind's screen, and the local message store. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    /** The view of the tab host's fragment of this class. */
    public static View fragmentView(Activity tabs, Class<?> cls) {
        // The condition holds at once, so the wait ends on its first check, and only then are the
        // fragments listed.
        Host.waitFor("the tab's fragment", () -> true);
        // The first fragment that is an instance of cls wins, and its view is returned as it
        // stands.
        for (Fragment f : ((FragmentActivity) tabs).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Waits until the screen shows all the texts. */
    public static void shows(Activity a, String... texts) {
        try {
            Host.waitFor(String.join(", ", texts), () -> Host.texts(a).containsAll(java.util.Arrays.asList(texts)));
        } catch (AssertionError e) {
            // Rethrows with the screen's texts added to the message; the original error is not
            // kept as a cause.
            throw new AssertionError(e.getMessage() + "; the screen shows " + Host.texts(a));
        }
    }

    /** Logs alice in, opens the message tab and taps the kind with this name. */
    static Activity openKind(String typeName) {
        return openKind("alice", typeName);
    }

    /** Logs the user in, opens the message tab and taps the kind with this name. */
    public static Activity openKind(String user, String typeName) {
        LoggedIn.as(user);
        Activity tabs = Host.open(new Intent(RuntimeEnvironment.getApplication(), TabHostFragmentActivity.class));
        Host.tap(tabs.findViewById(R.id.tv_tab_message));
        // Within the message fragment, the view with this id is used directly as a ListView.
        ListView kinds = (ListView) fragmentView(tabs, MessageFragment.class).findViewById(R.id.prl_listview);
        Host.waitFor("the kinds", () -> kinds.getCount() > 0);
        for (int i = 0; i < kinds.getCount(); i++) {
            // The kinds list holds Message items, and the first whose type name equals typeName is
            // clicked.
            if (typeName.equals(((Message) kinds.getItemAtPosition(i)).getTypeName())) {
                // performItemClick with a null view and an id of 0 runs the list's item click
                // listener for position i without needing a row view.
                kinds.performItemClick(null, i, 0);
                return Host.next(tabs);
            }
        }
        throw new AssertionError("no kind " + typeName);
    }

    @Test
    public void systemMessagesFromTheMessageTabWithASecondPage() throws Exception {
        Activity system = openKind("系统消息");
        assertTrue(system instanceof MessageSystemActivity);
        Host.waitFor("page 1", () -> Host.texts(system).contains("系统通知24"));
        assertTrue(Host.texts(system).contains("系统消息"));
        // Pulling up asks for the next page of system messages.
        Host.pullUp((PullToRefreshBase<?>) system.findViewById(R.id.prl_listview));
        ListView list = ((PullToRefreshListView) system.findViewById(R.id.prl_listview))
                .getRefreshableView();
        // Page two has arrived once the content rows (the count minus headers and footers) number
        // exactly 16.
        Host.waitFor("page 2", () -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 16);
        // The check reads the last content row, at position headers + 15.
        assertTrue(Host.row(list, list.getHeaderViewsCount() + 15).contains("系统通知3"));
    }

    @Test
    public void commentsOnMyPosts() {
        Activity comments = openKind("评论");
        assertTrue(comments instanceof MessageCommentActivity);
        // the received ones (others on my posts), beside the ones I wrote
        shows(comments, "李医生", "回复TA的：第11楼：恢复得真好！", "小美", "回复TA的：鼻子好自然");
    }

    @Test
    public void newFollowers() {
        Activity follows = openKind("关注");
        assertTrue(follows instanceof MessageFollowActivity);
        shows(follows, "阿波", "李医生");
    }

    @Test
    public void likesOfMyPosts() {
        Activity likes = openKind("点赞");
        assertTrue(likes instanceof MessageSupportActivity);
        shows(likes, "李医生", "王医生", "赞了这个帖子");
    }

    @Test
    public void surveysAndInvitations() {
        Activity votes = openKind("调查");
        assertTrue(votes instanceof MessageVoteActivity);
        shows(votes, "请参与术后满意度调查", "请参与双眼皮经验调查");
        Activity invites = openKind("邀请");
        assertTrue(invites instanceof MessageInvitationActivity);
        shows(invites, "阿波", "邀请您回答");
    }

    @Test
    public void theLocalStoreKeepsTheKindsAndATapClearsTheirCount() {
        Activity system = openKind("系统消息");
        List<Message> stored = MessageStore.getMessages(RuntimeEnvironment.getApplication());
        // After the tab has loaded, the local store holds 11 message kinds.
        assertEquals(11, stored.size());
        for (Message m : stored) {
            // Only the stored row with ID 12 is checked, and its new-tips count must be back to 0.
            if ("12".equals(m.getID())) {
                assertEquals(0, m.getNewTipsCount());
            }
        }
    }

    @Test
    public void otherKindsListTheirMessages() {
        Activity tips = openKind("服务提醒");
        assertTrue(tips instanceof MessageServiceTipActivity);
        shows(tips, "订单提醒10", "订单提醒7");
        Activity prompts = openKind("提醒");
        assertTrue(prompts instanceof MessagePromptActivity);
        shows(prompts, "优惠活动11", "优惠活动8");
        Activity journal = openKind("日记");
        assertTrue(journal instanceof MessageJournalActivity);
        shows(journal, "你的日记被推荐到首页", "你的日记收到新评论");
        Activity oneBuy = openKind("一元美购");
        assertTrue(oneBuy instanceof MessageYYMGActivity);
        shows(oneBuy, "一元美购开奖啦", "你参与的夺宝已揭晓");
    }

    /** A doctor's bookings: the pending ones, one marked handled with a note, on the server. */
    @Test
    public void aDoctorHandlesABooking() {
        ApiServer server = Host.server();
        // Logged in as the doctor account, which has the bookings kind.
        Activity yy = openKind("drwang", "预约");
        assertTrue(yy instanceof MessageYYActivity);
        ListView pending = ((PullToRefreshListView) fragmentView(yy, MessageYYItemFragment.class)
                .findViewById(R.id.prl_listview)).getRefreshableView();
        // Exactly two pending bookings must show as content rows.
        Host.waitFor("pending bookings", () -> pending.getCount() - pending.getHeaderViewsCount() - pending.getFooterViewsCount() == 2);
        int row = -1;
        for (int i = pending.getHeaderViewsCount(); i < pending.getCount() - pending.getFooterViewsCount(); i++) {
            // A row's texts are joined with | so one contains call searches all of them; the loop
            // keeps the last matching position.
            if (String.join("|", Host.row(pending, i)).contains("想咨询鼻综合")) {
                row = i;
            }
        }
        pending.performItemClick(null, row, 0);
        Activity detail = Host.next(yy);
        assertTrue(Host.texts(detail).contains("想咨询鼻综合"));
        ((EditText) detail.findViewById(R.id.et_order_requirements)).setText("已电话确认");
        Host.tap(detail.findViewById(R.id.tv_order_submit));
        // The detail screen finishes itself once the server has answered the submit.
        Host.waitFor("handled", () -> detail.isFinishing());
        JsonObject booking = server.store().get("bookings", "3");
        assertEquals("3", Store.str(booking, "State"));
        // Booking 3 must now hold state 3 and the typed note.
        assertEquals("已电话确认", Store.str(booking, "DBeiZhu"));
    }

    /**
     * The journal messages, opened as the message tab's 日记 kind opens them, while the server
     * refuses the first load with a message: the loading state gives way to the error state.
     */
    @Test
    public void aRefusedFirstLoadOfJournalMessagesShowsTheErrorState() {
        Host.server();
        LoggedIn.as("alice");
        // openRefused opens the screen while the server refuses its first load; the extras are the
        // type name and id the tab would pass.
        Activity journal = Host.openRefused(new Intent(RuntimeEnvironment.getApplication(), MessageJournalActivity.class)
                .putExtra("TypeName", "日记").putExtra("TypeId", "9"));
        assertTrue(Host.texts(journal).toString(), Host.texts(journal).containsAll(java.util.Arrays.asList("哎呀~网络不见啦！", "重新加载")));
    }

    /** A doctor's bookings, opened as the message tab's 预约 kind opens them, refused with a message: the error state. */
    @Test
    public void aRefusedFirstLoadOfBookingsShowsTheErrorState() {
        Host.server();
        LoggedIn.as("drwang");
        Activity yy = Host.openRefused(new Intent(RuntimeEnvironment.getApplication(), MessageYYActivity.class)
                .putExtra("TypeName", "预约").putExtra("TypeId", "17"));
        // The error state is read from the fragment's view, since the fragment is what loads the
        // list.
        List<String> shown = Host.texts(fragmentView(yy, MessageYYItemFragment.class));
        assertTrue(shown.toString(), shown.contains("哎呀~网络不见啦！"));
    }
}
