/*
 * Drives the mine-area screens as a logged-in user: the follows list, a user's space, reporting,
 * the points screens, the profile, binding a mobile, invite codes, feedback, orders with reviews,
 * and a logged-out follow. Each test obtains the ApiServer from Host.server(), usually logs in
 * with LoggedIn.as, and opens a screen with the extras it reads. It then acts through taps and
 * typed text, and checks toasts together with rows in the server's store. withText finds a visible
 * view by its exact trimmed text so its task button can be tapped. related tells whether a
 * relations row links two users.
 */
package com.velnonix.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.forum.TabHostFragmentActivity;
import com.velnonix.message.MessageJobsTest;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.ApiServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The "me" jobs: the mine tab, a user's space, following, reporting, the profile, the points. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    /**
     * Host.waitsForNetwork supplies the rule that is applied around each test of the class.
     */
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    /** The first visible view under root whose text is the given one. */
    static View withText(View root, String text) {
        // The search is depth-first and pre-order. A subtree whose root is not VISIBLE is pruned
        // whole, so a VISIBLE view inside a GONE parent is never returned. Null means no match
        // anywhere.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matching is exact after trimming: a TextView reading " 做任务 " matches "做任务", but "做任务吧"
        // does not.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Children are searched in index order and the first hit wins, so among several equal
            // texts the one earliest in layout order is returned.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The search starts at the window's decor view, so it covers every view of the activity's
     * window.
     */
    static View withText(Activity a, String text) {
        return withText(a.getWindow().getDecorView(), text);
    }

    /**
     * Returns true when any relations row has exactly this Type, UserId and TargetId. All three
     * are compared as strings with equals, so "1" and "01" differ.
     */
    private static boolean related(ApiServer server, String type, String user, String target) {
        for (JsonObject o : server.store().rows("relations")) {
            if (Store.str(o, "Type").equals(type) && Store.str(o, "UserId").equals(user)
                    && Store.str(o, "TargetId").equals(target)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void followedUsersFromTheMineTabOpenTheirSpaceWhereOneUnfollows() {
        ApiServer server = Host.server();
        LoggedIn.as("alice");
        Activity tabs = Host.open(new Intent(RuntimeEnvironment.getApplication(), TabHostFragmentActivity.class));
        Host.tap(tabs.findViewById(R.id.tv_tab_mine));
        MessageJobsTest.shows(tabs, "我的关注");
        Host.tap(tabs.findViewById(R.id.tv_mine_follow));
        Activity follows = Host.next(tabs);
        MessageJobsTest.shows(follows, "drwang", "bob");
        ListView list = ((PullToRefreshListView) follows.findViewById(R.id.prl_listview)).getRefreshableView();
        // Only data rows, those between the header and footer views, are scanned. The last row
        // containing "drwang" is kept, as an absolute list position, because performItemClick
        // takes that form.
        int drwang = -1;
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            if (Host.row(list, i).contains("drwang")) {
                drwang = i;
            }
        }
        list.performItemClick(null, drwang, 0);
        Activity space = Host.next(follows);
        assertTrue(space instanceof PersonalSpaceActivity);
        // The test waits for both the nickname and the followed label, so the follow state has
        // loaded before the button is toggled.
        Host.waitFor("the space", () -> Host.texts(space).contains("王医生") && Host.texts(space).contains("已关注"));
        Host.tap(space.findViewById(R.id.tv_follow));
        Host.waitFor("unfollowed", () -> Host.texts(space).contains("+ 关注"));
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        // The first tap removed the "attention1" relation from user 1 to user 2 in the store. The
        // second tap below restores it.
        assertTrue(!related(server, "attention1", "1", "2"));
        Host.tap(space.findViewById(R.id.tv_follow));
        Host.waitFor("followed again", () -> Host.texts(space).contains("已关注"));
        assertTrue(related(server, "attention1", "1", "2"));
    }

    /** On one's own space private messages are not open (the server's rule), so the follow and message bar goes. */
    @Test
    public void ownSpaceHasNoFollowOrMessageBar() {
        // Passing the same id as viewUserId and userId makes this the viewer's own space. The
        // bar's hiding is awaited because it happens only after the profile loads.
        Host.server();
        String me = LoggedIn.as("alice");
        Activity space = Host.open(new Intent(RuntimeEnvironment.getApplication(), PersonalSpaceActivity.class)
                .putExtra("viewUserId", me).putExtra("userId", me));
        Host.waitFor("the space", () -> Host.texts(space).contains("小美"));
        Host.waitFor("the bar gone", () -> space.findViewById(R.id.ll_follow_letter).getVisibility() == View.GONE);
    }

    @Test
    public void reportAUserFromTheirSpace() {
        ApiServer server = Host.server();
        String me = LoggedIn.as("alice");
        // viewUserId is the viewer and userId is the user being viewed, here the seeded user "4".
        Activity space = Host.open(new Intent(RuntimeEnvironment.getApplication(), PersonalSpaceActivity.class)
                .putExtra("viewUserId", me).putExtra("userId", "4"));
        Host.waitFor("the space", () -> Host.texts(space).contains("阿波"));
        Host.tap(space.findViewById(R.id.iv_report));
        // The report icon opens a dialog, and its report entry is tapped through the latest
        // dialog.
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_report));
        Activity report = Host.next(space);
        Host.tap(report.findViewById(R.id.tv_submit));
        // Submitting with no reason picked is refused locally, before any request.
        assertEquals("请选择举报理由", ShadowToast.getTextOfLatestToast());
        AdapterView<?> grid = (AdapterView<?>) report.findViewById(R.id.gv_report_serson);
        // Picks the grid's second reason by position. The server row later records its text as the
        // Reason.
        grid.performItemClick(null, 1, 0);
        ((EditText) report.findViewById(R.id.et_report_content)).setText("发广告");
        Host.tap(report.findViewById(R.id.tv_submit));
        Host.waitFor("report sent", () -> report.isFinishing());
        JsonObject filed = server.store().rows("reports").get(0);
        // The report stores the reporter as "1" and the reported user as "4", both as strings.
        assertEquals("1", Store.str(filed, "ReportUserId"));
        assertEquals("4", Store.str(filed, "ReportedUserId"));
        assertEquals("垃圾营销", Store.str(filed, "Reason"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pointsTasksLeadToTheProfileWhichSavesToTheServer() {
        ApiServer server = Host.server();
        String me = LoggedIn.as("alice");
        // as the coupon detail opens it when the points do not suffice
        Activity money = Host.open(new Intent(RuntimeEnvironment.getApplication(), MoneyActivity.class)
                .putExtra("userId", me).putExtra("title", "我的咨询币"));
        // The task buttons appear only after the points data loads. The test waits for the first
        // visible view with that label and then taps that same view.
        Host.waitFor("the tasks", () -> withText(money, "做任务") != null);
        assertTrue(Host.texts(money).contains("完善资料"));
        Host.tap(withText(money, "做任务"));
        Activity profile = Host.next(money);
        assertTrue(profile instanceof MineUserInfoActivity);
        EditText nickname = (EditText) profile.findViewById(R.id.setting_et_nickname);
        Host.waitFor("the profile", () -> "小美".equals(nickname.getText().toString()));
        // An empty nickname is refused by tv_right, the save action, before anything is sent.
        nickname.setText("");
        Host.tap(profile.findViewById(R.id.tv_right));
        assertEquals("昵称不能为空,请重新输入", ShadowToast.getTextOfLatestToast());
        nickname.setText("小美美");
        Host.tap(profile.findViewById(R.id.tv_right));
        Host.waitFor("saved", () -> profile.isFinishing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The server's user "1" now carries the new nickname, so saving reached the server and did
        // not only change the screen.
        assertEquals("小美美", Store.str(server.store().get("users", "1"), "NickName"));
    }

    @Test
    public void pointsDetailListsTheUsersLog() {
        Host.server();
        String me = LoggedIn.as("alice");
        Activity money = Host.open(new Intent(RuntimeEnvironment.getApplication(), MoneyActivity.class)
                .putExtra("userId", me).putExtra("title", "我的咨询币"));
        // tv_right on the points screen opens the log. One entry is awaited and then another is
        // checked, with the full text list as the failure message.
        Host.tap(money.findViewById(R.id.tv_right));
        Activity detail = Host.next(money);
        Host.waitFor("the log", () -> Host.texts(detail).contains("发表日记"));
        List<String> texts = Host.texts(detail);
        assertTrue(texts.toString(), texts.contains("每日签到"));
    }

    @Test
    public void bindAMobileWithACodeFromTheServer() {
        ApiServer server = Host.server();
        LoggedIn.as("bob");
        // as the points tasks open it
        Activity bind = Host.open(new Intent(RuntimeEnvironment.getApplication(), BindMobileByLoginActivity.class)
                .putExtra("Setting_Enter", false));
        ((EditText) bind.findViewById(R.id.loginSelect_et_phoneNumber)).setText("13900000044");
        Host.tap(bind.findViewById(R.id.loginSelect_btn_submit));
        // A number with no code is refused before any code is requested.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        Host.tap(bind.findViewById(R.id.loginSelect_tv_verifyCode));
        // Success is taken from the server having issued a code, not from a toast, and that exact
        // code is then typed.
        Host.waitFor("a code", () -> server.issuedCode("13900000044") != null);
        ((EditText) bind.findViewById(R.id.loginSelect_et_verifyCode)).setText(server.issuedCode("13900000044"));
        Host.tap(bind.findViewById(R.id.loginSelect_btn_submit));
        Host.waitFor("bound", () -> bind.isFinishing());
        JsonObject bob = server.store().get("users", "4");
        assertEquals("13900000044", Store.str(bob, "Mobile"));
        assertEquals("13900000044", LoggedIn.stored("Mobile"));
    }

    @Test
    public void enterAnInviteCode() {
        ApiServer server = Host.server();
        String me = LoggedIn.as("alice");
        // as the settings and the points tasks open it
        Activity share = Host.open(new Intent(RuntimeEnvironment.getApplication(), MineShareActivity.class)
                .putExtra("userId", me).putExtra("IsInvited", "0"));
        // One text on the screen equals "1", alice's id.
        assertTrue(Host.texts(share).contains("1"));
        Host.tap(share.findViewById(R.id.tv_sumint));
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        ((EditText) share.findViewById(R.id.et_invite_code)).setText("4");
        Host.tap(share.findViewById(R.id.tv_sumint));
        // isShown is false when the view or any ancestor is hidden, so the hidden input row marks
        // the code as accepted.
        Host.waitFor("sent", () -> !share.findViewById(R.id.ll_input_invite_code).isShown());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The typed "4" is stored as user "1"'s InviteCode.
        assertEquals("4", Store.str(server.store().get("users", "1"), "InviteCode"));
    }

    @Test
    public void feedbackReachesTheServer() {
        ApiServer server = Host.server();
        LoggedIn.as("alice");
        // as the 我的 page's row opens it, with a plain intent
        Activity feedback = Host.open(new Intent(RuntimeEnvironment.getApplication(), FeedOnBackActivity.class));
        Host.tap(feedback.findViewById(R.id.tv_Submit));
        // Content is checked before contact details, so an empty form gets the content toast
        // first.
        assertEquals("意见不能为空哦~~~", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加夜间模式");
        Host.tap(feedback.findViewById(R.id.tv_Submit));
        assertEquals("联系方式不能为空哦~~~", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_contarct)).setText("13800000001");
        Host.tap(feedback.findViewById(R.id.tv_Submit));
        // The first feedbacks row in the store holds the typed content, with UserId "1" for alice.
        Host.waitFor("sent", () -> feedback.isFinishing());
        JsonObject sent = server.store().rows("feedbacks").get(0);
        assertEquals("希望增加夜间模式", Store.str(sent, "Content"));
        assertEquals("1", Store.str(sent, "UserId"));
    }

    @Test
    public void myOrdersThenReviewAUsedOne() {
        ApiServer server = Host.server();
        LoggedIn.as("alice");
        // as the points tasks open it
        Activity orders = Host.open(new Intent(RuntimeEnvironment.getApplication(), MineOrderAndBeautyActivity.class));
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.prl_listview)).getRefreshableView();
        // Exactly three data rows are expected, with header and footer views left out of the
        // count.
        Host.waitFor("all orders", () -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        int used = -1;
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            if (Host.row(list, i).contains("玻尿酸填充特惠")) {
                used = i;
            }
        }
        // The review button sits inside the row's rendered view, so it is tapped there instead of
        // clicking the list item.
        Host.tap(Host.shownRow(list, used).findViewById(R.id.tv_evaluate));
        Activity review = Host.next(orders);
        assertTrue(review instanceof ReviewActivity);
        Host.tap(review.findViewById(R.id.review_btn_submit));
        // The rating is checked before the text, so the toasts appear in this order.
        assertEquals("请为服务打分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) review.findViewById(R.id.review_rb_commentstat)).setRating(4);
        Host.tap(review.findViewById(R.id.review_btn_submit));
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        ((EditText) review.findViewById(R.id.review_et_content)).setText("效果自然，服务周到");
        Host.tap(review.findViewById(R.id.review_btn_submit));
        Host.waitFor("reviewed", () -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = server.store().get("orders", "2");
        // Reviewing moves order "2" to State "5" and files a row in couponComments.
        assertEquals("5", Store.str(order, "State"));
        JsonObject comment = server.store().rows("couponComments").get(0);
        assertEquals("效果自然，服务周到", Store.str(comment, "CommentContent"));
    }

    /** Being logged out, the screens that act for a user send one to the login screen instead. */
    @Test
    public void loggedOutAUsersSpaceAsksForALoginToFollow() {
        // No login happens and viewUserId is empty. Tapping follow must lead to the login-select
        // screen instead of changing any relation.
        Host.server();
        Activity space = Host.open(new Intent(RuntimeEnvironment.getApplication(), PersonalSpaceActivity.class)
                .putExtra("viewUserId", "").putExtra("userId", "4"));
        Host.waitFor("the space", () -> Host.texts(space).contains("阿波"));
        Host.tap(space.findViewById(R.id.tv_follow));
        assertTrue(Host.next(space) instanceof LoginSelectActivity);
    }
}
