/*
 * Sends broadcasts built like those of the JPush service through the application and checks which
 * screen, if any, the receiver starts. push builds a broadcast, extras builds its JSON payload,
 * and deliver sends it and reads the activity it started. Each test decodes the payload's MsgType,
 * LinkUrl and BigType into a target screen and the extras that screen gets. Opened screens are
 * then loaded against the test server to show the right content.
 */
package app.velnonix.com.jpush;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.velnonix.Host;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.mall.CouponDetailActivity;
import com.velnonix.message.MessageSystemActivity;
import com.velnonix.topline.TopLineForumDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Push: the broadcasts the push service sends are delivered to the app's receiver as the system
 * delivers them (by action, to the receiver the manifest names), and an opened notification opens
 * the screen its extras name.
 */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    private static Intent push(String action, String extraJson) {
        Intent intent = new Intent(action);
        // Adds the app's package name as a category alongside the action.
        intent.addCategory("com.velnonix.shuo");
        intent.putExtra(JPushInterface.EXTRA_ALERT, "您有一条新消息");
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        // A null payload leaves EXTRA_EXTRA out entirely, as for the registration broadcast.
        if (extraJson != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, extraJson);
        }
        return intent;
    }

    /** Sends the broadcast as the push service would and returns the activity it started, or null. */
    private static Intent deliver(Intent broadcast) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(broadcast);
        Host.waitFor("broadcast", () -> true);
        // getNextStartedActivity removes the intent it returns, so each deliver sees only what its
        // own broadcast started.
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    private static String extras(String msgType, String linkUrl, String bigType) {
        // Values are joined in unescaped, so they must not hold quotes; MsgTypeId is always empty.
        return "{\"MsgType\":\"" + msgType + "\",\"LinkUrl\":\"" + linkUrl + "\",\"Title\":\"推送\",\"BigType\":\""
                + bigType + "\",\"MsgTypeId\":\"\"}";
    }

    @Test
    public void openedNotificationOpensThePostItNames() {
        Host.server();
        // LinkUrl "0,14,1" with MsgType 1 leads to ForumDetailActivity with the middle field, 14,
        // as TableInfoId.
        Intent started = deliver(push(JPushInterface.ACTION_NOTIFICATION_OPENED, extras("1", "0,14,1", "1")));
        assertNotNull("the receiver opened no screen", started);
        assertEquals(ForumDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("14", started.getStringExtra("TableInfoId"));
        // Opening the started intent makes the post screen fetch post 14 and its comments from the
        // server.
        final Activity post = Host.open(started);
        Host.waitFor("the post's comments", () -> Host.texts(post).contains("第11楼：恢复得真好！"));

        // a case (PostType 10) shows its title over its body; a journal (PostType 2) its entries
        final Activity anli = Host.open(deliver(push(JPushInterface.ACTION_NOTIFICATION_OPENED, extras("1", "0,25,10", "1"))));
        Host.waitFor("the case", () -> Host.texts(anli).containsAll(Arrays.asList("全切双眼皮三个月",
                "术前单眼皮、眼皮松弛，全切后三个月恢复自然。")));
        final Activity journal = Host.open(deliver(push(JPushInterface.ACTION_NOTIFICATION_OPENED, extras("1", "0,43,2", "1"))));
        Host.waitFor("the journal's entry", () -> Host.texts(journal).contains("埋线双眼皮一周了，消肿比想象的快。"));
    }

    /** The other kinds of push the receiver tells apart by MsgType and BigType. */
    @Test
    public void msgTypePicksTheScreen() {
        // A last LinkUrl field of 6 sends the same MsgType to the headline screen instead, with id
        // 1.
        Intent headline = deliver(push(JPushInterface.ACTION_NOTIFICATION_OPENED, extras("1", "0,1,6", "1")));
        assertEquals(TopLineForumDetailActivity.class.getName(), headline.getComponent().getClassName());
        assertEquals("1", headline.getStringExtra("TableInfoId"));

        // MsgType 9 passes the whole LinkUrl, "12", as the coupon's ID.
        Intent coupon = deliver(push(JPushInterface.ACTION_NOTIFICATION_OPENED, extras("9", "12", "1")));
        assertEquals(CouponDetailActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals("12", coupon.getStringExtra("ID"));

        // MsgType 4 ignores the empty LinkUrl and passes BigType "12" as TypeId.
        Intent system = deliver(push(JPushInterface.ACTION_NOTIFICATION_OPENED, extras("4", "", "12")));
        assertEquals(MessageSystemActivity.class.getName(), system.getComponent().getClassName());
        assertEquals("12", system.getStringExtra("TypeId"));
        // Opening a system message also writes a lastUpdateTime into the "com.velnonix.infor"
        // preferences.
        assertFalse("".equals(PreferenceUtil.get(RuntimeEnvironment.getApplication(), "com.velnonix.infor",
                "lastUpdateTime", "")));
    }

    /** Registration, custom messages and received notifications open nothing; nor do incomplete extras. */
    @Test
    public void otherBroadcastsAndIncompleteExtrasOpenNothing() {
        assertNull(deliver(push(JPushInterface.ACTION_REGISTRATION_ID, null)));
        assertNull(deliver(push(JPushInterface.ACTION_MESSAGE_RECEIVED, extras("1", "0,14,1", "1"))));
        assertNull(deliver(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extras("1", "0,14,1", "1"))));
        // A payload with MsgType only, lacking LinkUrl and BigType, must start nothing.
        assertNull(deliver(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"MsgType\":\"1\"}")));
    }
}
