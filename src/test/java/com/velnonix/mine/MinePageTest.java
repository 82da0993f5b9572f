/*
 * Drives the 我的 tab of TabHostFragmentActivity under Robolectric, with the app talking to a local
 * ApiServer, as three different users. mineTab logs a user in, builds the tab activity and selects
 * the mine tab, and returns the controller so a test can pause and resume it. opens taps a row,
 * checks which activity it started and waits until that screen's texts contain an expected string.
 * firstRow taps the first data row of a pull-to-refresh list, and showsPicture matches an image
 * view's bitmap against the image loader's memory cache. Each test calls Host.server() before
 * mineTab, so the server is up before the page loads its data.
 */
package com.velnonix.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixretro.Gallery;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.velnonix.Host;
import com.velnonix.doctor.HospitalDetailActivity;
import com.velnonix.doctor.MineInquiryActivity;
import com.velnonix.forum.TabHostFragmentActivity;
import com.velnonix.message.MessageJobsTest;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.topline.MineAskActivity;
import com.velnonix.topline.MineEditTopLineActivity;
import com.velnonix.topline.MineEditTopLineDoctorActivity;
import com.velnonix.topline.MineToplineActivity;
import com.velnonix.topline.TopLineAuthenticationActivity;
import com.velnonix.voucher.MineVoucherActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 我的 tab's page: the user at its top, and a row for each of the user's own screens. */
@RunWith(RobolectricTestRunner.class)
public class MinePageTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    /** Taps the page's row; the screen it opens is shown with its loaded text (a text holding it). */
    private static Activity opens(Activity tabs, int row, Class<?> screen, String loaded) {
        // The row is looked up on the tab activity, so the mine page must be the selected tab;
        // after switching to home, a test taps tv_tab_mine again before calling this.
        Host.tap(tabs.findViewById(row));
        Activity opened = Host.next(tabs);
        // The class check runs first because one class can serve two rows: PostsAndRepliesActivity
        // opens for both posts and replies, and only the loaded text tells them apart.
        assertEquals(screen, opened.getClass());
        // A null text skips the wait, for screens such as FeedOnBackActivity whose content is not
        // checked.
        if (loaded == null) {
            return opened;
        }
        try {
            // The match is on substrings, so "drwang" passes when any text on the screen contains
            // it.
            Host.waitFor(loaded, () -> Host.texts(opened).stream().anyMatch(t -> t.contains(loaded)));
        } catch (AssertionError e) {
            // On a timeout the message is extended with the screen's simple name and every text it
            // shows, for example "MoneyActivity shows [...]", so the failure reveals what loaded
            // instead.
            throw new AssertionError(e.getMessage() + "; " + screen.getSimpleName() + " shows " + Host.texts(opened));
        }
        return opened;
    }

    /** The image view shows the picture at that address, as the image loader loaded it. */
    private static boolean showsPicture(ImageView view, String url) {
        // Any drawable that is not a BitmapDrawable, such as a placeholder, gives false straight
        // away.
        Drawable shown = view.getDrawable();
        // The cache lookup returns every bitmap the loader holds for that URL, and contains checks
        // that the view's bitmap is one of them.
        return shown instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(url,
                ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) shown).getBitmap());
    }

    /** Taps the first row of the screen's list and brings up the screen it opens. */
    private static Activity firstRow(Activity screen) {
        // Positions in the inner ListView count its header views, so the first data row sits at
        // getHeaderViewsCount(); with one header it is position 1.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.prl_listview)).getRefreshableView();
        Host.shownRow(list, list.getHeaderViewsCount());
        Host.tapItem(list, list.getHeaderViewsCount());
        return Host.next(screen);
    }

    private static ActivityController<TabHostFragmentActivity> mineTab(String userName) {
        // The login has to happen before the activity is built, so that setup() creates and
        // resumes the page with this user.
        LoggedIn.as(userName);
        ActivityController<TabHostFragmentActivity> tabs = Robolectric.buildActivity(TabHostFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TabHostFragmentActivity.class)).setup();
        // The return value is the controller rather than the activity, so tests can call
        // pause().resume() to make the page reload after a child screen closes.
        Host.tap(tabs.get().findViewById(R.id.tv_tab_mine));
        return tabs;
    }

    @Test
    public void eachRowOpensItsScreenWithTheUsersDataThenTheSettingsLogOut() {
        // The server is kept so the saved avatar URL can be read from its store later.
        ApiServer server = Host.server();
        Gallery.startMediaStore();
        // This image in the gallery's media store is what the album picker hands back further
        // down.
        Uri photo = Gallery.putImage(RuntimeEnvironment.getApplication(), "Camera", "me.jpg", 600, 800, 1000);
        ActivityController<TabHostFragmentActivity> controller = mineTab("alice");
        Activity tabs = controller.get();
        // alice sees the 头条认证 row while the 我的头条 row stays hidden; the top line test checks the
        // opposite for an author.
        MessageJobsTest.shows(tabs, "小美", "设置", "我的消息", "我的收藏", "头条认证");
        assertEquals(View.GONE, tabs.findViewById(R.id.tv_mine_topline).getVisibility());

        opens(tabs, R.id.ll_mine_user, PersonalSpaceActivity.class, "想变得更美");
        // a new nickname and avatar, saved, show on the page on return
        Activity profile = opens(tabs, R.id.tv_mine_userinfo, MineUserInfoActivity.class, "广东 广州");
        ((EditText) profile.findViewById(R.id.setting_et_nickname)).setText("小美美");
        Host.tap(profile.findViewById(R.id.setting_iv_head));
        // Item 1 of the avatar dialog is the album choice.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 相册
        // Answering the pick with the stored photo makes the profile screen start a crop screen,
        // whose request is read next.
        Gallery.answerPick(profile, Shadows.shadowOf(profile).getNextStartedActivityForResult(), photo);
        ShadowActivity.IntentForResult cropStart = Shadows.shadowOf(profile).getNextStartedActivityForResult();
        // The crop screen is opened from that request, saved, and its result is returned to the
        // profile screen.
        Activity crop = Gallery.open(cropStart);
        Host.tap(crop.findViewById(R.id.cropImg_tv_save));
        Gallery.handBack(profile, cropStart, crop);
        Host.tap(profile.findViewById(R.id.tv_right)); // 保存
        // Saving finishes the profile screen once the server replies.
        Host.waitFor("saved", profile::isFinishing);
        // Pausing and resuming the tabs makes the page reload, and only then does it show the new
        // nickname and avatar.
        controller.pause().resume();
        // The users row stored under key "1" holds the avatar URL that the save wrote; the head
        // view must show the bitmap cached for that URL.
        String face = Store.str(server.store().get("users", "1"), "UserFace");
        Host.waitFor("the new avatar", () -> showsPicture((ImageView) tabs.findViewById(R.id.iv_mine_head), face));
        MessageJobsTest.shows(tabs, "小美美");

        opens(tabs, R.id.tv_mine_message, MineMessageActivity.class, "恢复得真好");
        opens(tabs, R.id.tv_mine_follow, MineFollowActivity.class, "drwang");
        opens(tabs, R.id.tv_mine_fans, MineFansActivity.class, "drli");
        opens(tabs, R.id.tv_mine_circle, MineCircleActivity.class, "双眼皮(2万+)");
        opens(tabs, R.id.tv_mine_posts, PostsAndRepliesActivity.class, "埋线双眼皮一周了");
        opens(tabs, R.id.tv_mine_replies, PostsAndRepliesActivity.class, "双眼皮术后第30天");
        opens(tabs, R.id.tv_mine_favorits, MineFavoritsctivity.class, "双眼皮术后第一天");
        opens(tabs, R.id.tv_mine_money, MoneyActivity.class, "完善资料");
        opens(tabs, R.id.tv_mine_voucher, MineVoucherActivity.class, "眼部项目券");
        // The order row and the beauty order row are both expected to show the same 瘦脸针特惠 order.
        opens(tabs, R.id.tv_mine_order, MineOrderActivity.class, "瘦脸针特惠");
        opens(tabs, R.id.tv_mine_beauty_order, MineOrderAndBeautyActivity.class, "瘦脸针特惠");
        opens(tabs, R.id.tv_mine_inquiry, MineInquiryActivity.class, "打完热玛吉一周");
        opens(tabs, R.id.tv_mine_review, ServiceReviewActivity.class, "玻尿酸填充特惠");
        opens(tabs, R.id.tv_mine_feedback, FeedOnBackActivity.class, null);
        opens(tabs, R.id.tv_mine_topline_auth, TopLineAuthenticationActivity.class, null);

        Activity settings = opens(tabs, R.id.tv_mine_setting, MineSettingActivity.class, "退出登录");
        Host.tap(settings.findViewById(R.id.setting_btn_logout));
        // Logging out needs the confirm dialog's positive button.
        Host.tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Host.waitFor("the logout", settings::isFinishing);
        // After logout the resumed tabs fall back to home: the home feed shows, and tapping 我的 now
        // starts LoginSelectActivity instead of the page.
        controller.pause().resume();
        assertTrue(tabs.findViewById(R.id.tv_tab_home).isSelected());
        MessageJobsTest.shows(tabs, "双眼皮术后第30天");
        Host.tap(tabs.findViewById(R.id.tv_tab_mine));
        assertTrue(Host.next(tabs) instanceof LoginSelectActivity);
    }

    /** A doctor and a hospital followed from their pages are listed under 关注的医生 and 关注的医院. */
    @Test
    public void followedDoctorAndHospitalAreListedUnderTheirRows() {
        // The return value is not needed; the call only brings the server up.
        Host.server();
        Activity tabs = mineTab("alice").get();
        Host.tap(tabs.findViewById(R.id.tv_tab_home));
        Host.tap(tabs.findViewById(R.id.fragment_home_doctor));
        Activity doctors = Host.next(tabs);
        MessageJobsTest.shows(doctors, "徐医生");
        Activity doctor = firstRow(doctors);
        MessageJobsTest.shows(doctor, "徐医生", "丽人整形医院");
        Host.tap(doctor.findViewById(R.id.rl_isFavorits));
        // Following a doctor is confirmed by tv_Attention becoming selected.
        Host.waitFor("followed doctor", () -> doctor.findViewById(R.id.tv_Attention).isSelected());
        Host.tap(doctor.findViewById(R.id.tv_hospitalName));
        Activity hospital = Host.next(doctor);
        MessageJobsTest.shows(hospital, "丽人整形医院");
        // Following a hospital is confirmed only by a toast, so the count is taken before the tap
        // and the test waits for one more.
        int toasts = ShadowToast.shownToastCount();
        Host.tap(hospital.findViewById(R.id.ll_follow_hosipital));
        Host.waitFor("followed hospital", () -> ShadowToast.shownToastCount() > toasts);

        // The rows are on the mine page, so the tab is selected again before opens.
        Host.tap(tabs.findViewById(R.id.tv_tab_mine));
        // One FollowListActivity serves both rows; its title, 我的关注医生 or 我的关注医院, tells which list
        // it shows.
        Activity followed = opens(tabs, R.id.tv_mine_follow_doctor, FollowListActivity.class, "徐医生");
        MessageJobsTest.shows(followed, "我的关注医生");
        MessageJobsTest.shows(firstRow(followed), "徐医生", "丽人整形医院");
        followed = opens(tabs, R.id.tv_mine_follow_hospital, FollowListActivity.class, "丽人整形医院");
        MessageJobsTest.shows(followed, "我的关注医院");
        Activity page = firstRow(followed);
        // A hospital row opens HospitalDetailActivity.
        assertEquals(HospitalDetailActivity.class, page.getClass());
        MessageJobsTest.shows(page, "丽人整形医院");
    }

    /** A top line account has the rows of its posts, its answers and its type's edit screen. */
    @Test
    public void topLineAccountsRowsOpenTheirScreens() {
        Host.server();
        // meizhi has a top line account, so the page shows 我的头条, 我的回答 and 编辑资料 and hides the 头条认证
        // row.
        Activity author = mineTab("meizhi").get();
        MessageJobsTest.shows(author, "美妆头条君", "我的头条", "我的回答", "编辑资料");
        assertEquals(View.GONE, author.findViewById(R.id.tv_mine_topline_auth).getVisibility());
        opens(author, R.id.tv_mine_topline, MineToplineActivity.class, "秋冬换季，护肤品要怎么换？");
        opens(author, R.id.tv_mine_edit_topline, MineEditTopLineActivity.class, "每天分享一条变美资讯。");

        // A second tab activity is built for drzhang after a new login; its page has the 我的回答 row
        // and opens the doctor's own edit screen.
        Activity doctor = mineTab("drzhang").get();
        MessageJobsTest.shows(doctor, "张医生说美", "编辑资料");
        opens(doctor, R.id.tv_mine_ask, MineAskActivity.class, "水光针一般三到四周一次");
        opens(doctor, R.id.tv_mine_edit_topline, MineEditTopLineDoctorActivity.class, "执业编号：LIC0003");
    }
}
