package com.velnonix.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.velnonix.Host;
import com.velnonix.doctor.MineInquiryActivity;
import com.velnonix.forum.TabHostFragmentActivity;
import com.velnonix.message.MessageJobsTest;
import com.velnonix.shuo.R;
import com.velnonix.topline.MineAskActivity;
import com.velnonix.topline.MineEditTopLineActivity;
import com.velnonix.topline.MineEditTopLineDoctorActivity;
import com.velnonix.topline.MineToplineActivity;
import com.velnonix.topline.TopLineAuthenticationActivity;
import com.velnonix.voucher.MineVoucherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 我的 tab's page: the user at its top, and a row for each of the user's own screens. */
@RunWith(RobolectricTestRunner.class)
public class MinePageTest {

    /** Taps the page's row; the screen it opens is shown with its loaded text (a text holding it). */
    private static Activity opens(Activity tabs, int row, Class<?> screen, String loaded) {
        Host.tap(tabs.findViewById(row));
        Activity opened = Host.next(tabs);
        assertEquals(screen, opened.getClass());
        if (loaded == null) {
            return opened;
        }
        try {
            Host.waitFor(loaded, () -> Host.texts(opened).stream().anyMatch(t -> t.contains(loaded)));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; " + screen.getSimpleName() + " shows " + Host.texts(opened));
        }
        return opened;
    }

    private static ActivityController<TabHostFragmentActivity> mineTab(String userName) {
        LoggedIn.as(userName);
        ActivityController<TabHostFragmentActivity> tabs = Robolectric.buildActivity(TabHostFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TabHostFragmentActivity.class)).setup();
        Host.tap(tabs.get().findViewById(R.id.tv_tab_mine));
        return tabs;
    }

    @Test
    public void eachRowOpensItsScreenWithTheUsersDataThenTheSettingsLogOut() {
        Host.server();
        ActivityController<TabHostFragmentActivity> controller = mineTab("alice");
        Activity tabs = controller.get();
        MessageJobsTest.shows(tabs, "小美", "设置", "我的消息", "我的收藏", "头条认证");
        assertEquals(View.GONE, tabs.findViewById(R.id.tv_mine_topline).getVisibility());

        opens(tabs, R.id.ll_mine_user, PersonalSpaceActivity.class, "想变得更美");
        opens(tabs, R.id.tv_mine_userinfo, MineUserInfoActivity.class, "广东 广州");
        opens(tabs, R.id.tv_mine_message, MineMessageActivity.class, "恢复得真好");
        opens(tabs, R.id.tv_mine_follow, MineFollowActivity.class, "drwang");
        opens(tabs, R.id.tv_mine_fans, MineFansActivity.class, "drli");
        opens(tabs, R.id.tv_mine_circle, MineCircleActivity.class, "双眼皮(2万+)");
        opens(tabs, R.id.tv_mine_posts, PostsAndRepliesActivity.class, "埋线双眼皮一周了");
        opens(tabs, R.id.tv_mine_replies, PostsAndRepliesActivity.class, "双眼皮术后第30天");
        opens(tabs, R.id.tv_mine_favorits, MineFavoritsctivity.class, "双眼皮术后第一天");
        opens(tabs, R.id.tv_mine_money, MoneyActivity.class, "完善资料");
        opens(tabs, R.id.tv_mine_voucher, MineVoucherActivity.class, "眼部项目券");
        opens(tabs, R.id.tv_mine_order, MineOrderActivity.class, "瘦脸针特惠");
        opens(tabs, R.id.tv_mine_beauty_order, MineOrderAndBeautyActivity.class, "瘦脸针特惠");
        opens(tabs, R.id.tv_mine_inquiry, MineInquiryActivity.class, "打完热玛吉一周");
        opens(tabs, R.id.tv_mine_review, ServiceReviewActivity.class, "玻尿酸填充特惠");
        opens(tabs, R.id.tv_mine_feedback, FeedOnBackActivity.class, null);
        opens(tabs, R.id.tv_mine_topline_auth, TopLineAuthenticationActivity.class, null);

        Activity settings = opens(tabs, R.id.tv_mine_setting, MineSettingActivity.class, "退出登录");
        Host.tap(settings.findViewById(R.id.setting_btn_logout));
        Host.tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Host.waitFor("the logout", settings::isFinishing);
        controller.pause().resume();
        assertTrue(tabs.findViewById(R.id.tv_tab_home).isSelected());
        MessageJobsTest.shows(tabs, "双眼皮术后第30天");
        Host.tap(tabs.findViewById(R.id.tv_tab_mine));
        assertTrue(Host.next(tabs) instanceof LoginSelectActivity);
    }

    /** A top line account has the rows of its posts, its answers and its type's edit screen. */
    @Test
    public void topLineAccountsRowsOpenTheirScreens() {
        Host.server();
        Activity author = mineTab("meizhi").get();
        MessageJobsTest.shows(author, "美妆头条君", "我的头条", "我的回答", "编辑资料");
        assertEquals(View.GONE, author.findViewById(R.id.tv_mine_topline_auth).getVisibility());
        opens(author, R.id.tv_mine_topline, MineToplineActivity.class, "秋冬换季，护肤品要怎么换？");
        opens(author, R.id.tv_mine_edit_topline, MineEditTopLineActivity.class, "每天分享一条变美资讯。");

        Activity doctor = mineTab("drzhang").get();
        MessageJobsTest.shows(doctor, "张医生说美", "编辑资料");
        opens(doctor, R.id.tv_mine_ask, MineAskActivity.class, "水光针一般三到四周一次");
        opens(doctor, R.id.tv_mine_edit_topline, MineEditTopLineDoctorActivity.class, "执业编号：LIC0003");
    }
}
