/*
 * Robolectric tests of the doctor and hospital screens: listing and paging, following, asking with
 * a label, booking, dialing a hospital, the famous page and picking a city. Each test starts the
 * server with Host.server, opens a screen with an intent from to, waits for rows or texts, then
 * checks the server's relations, posts or bookings, or the intents the screens start. listOf gives
 * the ListView inside the pull-to-refresh wrapper; its header views shift positions, so row clicks
 * add getHeaderViewsCount. relation looks up a follow by type, user and target and returns null
 * when there is none.
 */
package com.velnonix.doctor;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.mine.LoggedIn;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.UserPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;


import server.ApiServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The jobs of the doctor and hospital screens, as the app opens them, with the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DoctorJobsTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    /**
     * Every intent here targets the application context; each test adds the extras its screen
     * reads.
     */
    static Intent to(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    static ListView listOf(Activity a) {
        // The PullToRefreshListView wraps a plain ListView; getRefreshableView returns it, and its
        // positions count the header views.
        return ((PullToRefreshListView) a.findViewById(R.id.prl_listview)).getRefreshableView();
    }

    /** Home's doctor entry: ten doctors, the next page on a pull up, a row opens the doctor. */
    @Test
    public void findDoctorsPagesAndOpensADoctor() {
        // Only the server is started; no one signs in, and the list loads anyway.
        Host.server();
        Activity list = Host.open(to(DoctorHospitalListActivity.class).putExtra("type", 0));
        final ListView lv = listOf(list);
        // Page one holds at least ten rows, and 徐医生 is among them.
        Host.waitFor("doctors", () -> Steps.rows(lv).size() >= 10);
        assertTrue(Steps.rows(lv).toString(), Steps.anyRow(lv, "徐医生"));
        ((DoctorHospitalListActivity) list).onPullUpToRefresh();
        // The next page is in once 王医生, a doctor not on page one, shows.
        Host.waitFor("page 2", () -> Steps.anyRow(lv, "王医生"));
        // Clicks the first row after the headers; its doctor's page must then show 徐医生.
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        Activity doctor = Host.next(list);
        Host.waitFor("doctor page", () -> Host.texts(doctor).contains("徐医生"));
    }

    /** A doctor's page: follow and unfollow reach the server. */
    @Test
    public void followADoctor() {
        ApiServer server = Host.server();
        LoggedIn.as("alice");
        Activity doctor = Host.open(to(DoctorDetailActivity.class).putExtra("doctorId", "3"));
        Host.waitFor("doctor page", () -> Host.texts(doctor).contains("张医生"));
        // the follow shows its star, not a blank strip
        assertNotNull(((TextView) doctor.findViewById(R.id.tv_Attention)).getCompoundDrawables()[0]);
        Host.tap(doctor.findViewById(R.id.rl_isFavorits));
        // The selected state of tv_Attention shows the follow; the store must then hold an
        // attention2 relation of user 1 on doctor 3.
        Host.waitFor("follow", () -> doctor.findViewById(R.id.tv_Attention).isSelected());
        assertNotNull(relation(server, "attention2", "1", "3"));
        Host.tap(doctor.findViewById(R.id.rl_isFavorits));
        Host.waitFor("unfollow", () -> !doctor.findViewById(R.id.tv_Attention).isSelected());
        // A second tap removes the relation itself, not only the selected state.
        assertNull(relation(server, "attention2", "1", "3"));
    }

    /** Asking a doctor: the question with its label reaches the server and my inquiries list it. */
    @Test
    public void askADoctorAndSeeItInMyInquiries() {
        ApiServer server = Host.server();
        LoggedIn.as("alice");
        Activity doctor = Host.open(to(DoctorDetailActivity.class).putExtra("doctorId", "1"));
        Host.waitFor("doctor page", () -> Host.texts(doctor).contains("王医生"));
        // The tv_Order entry opens the ask form.
        Host.tap(doctor.findViewById(R.id.tv_Order));
        Activity ask = Host.next(doctor);
        ((EditText) ask.findViewById(R.id.private_custom_content)).setText("想了解全切双眼皮的恢复期多久");
        Host.tap(ask.findViewById(R.id.rl_add_lable));
        Activity lables = Host.next(ask);
        ListView first = (ListView) lables.findViewById(R.id.lv_first_lables);
        ListView sub = (ListView) lables.findViewById(R.id.lv_sub_lables);
        Host.waitFor("labels", () -> Steps.anyRow(first, "双眼皮"));
        // Position 2 of the first-level list is clicked; the sub list is checked right after with
        // no wait, so it fills at once.
        first.performItemClick(null, 2, 0);
        assertTrue(Steps.rows(sub).toString(), Steps.anyRow(sub, "全切双眼皮"));
        // Sub position 0 is chosen and tv_right brings the label back to the ask form.
        sub.performItemClick(null, 0, 0);
        Host.tap(lables.findViewById(R.id.tv_right));
        Host.waitFor("label", () -> "全切双眼皮".equals(((TextView) ask.findViewById(R.id.tv_label_content)).getText().toString()));
        Host.tap(ask.findViewById(R.id.tv_right));
        Host.waitFor("asked", ask::isFinishing);
        JsonObject post = server.store().first("posts", "DetailContent", "想了解全切双眼皮的恢复期多久");
        assertEquals("1", Store.str(post, "DoctorId"));
        // The label goes to the server by id: LableIds holds 9 for the one label chosen.
        assertEquals("9", Store.str(post, "LableIds"));

        Activity mine = Host.open(to(MineInquiryActivity.class));
        Host.waitFor("my inquiries", () -> Steps.anyRow(mine, "王医生"));
        ListView inquiries = listOf(mine);
        // The first row after the headers must be the new question, still marked unanswered.
        String asked = Steps.rows(inquiries).get(inquiries.getHeaderViewsCount());
        assertTrue(asked, asked.contains("未解答") && asked.contains("想了解全切双眼皮的恢复期多久"));
        inquiries.performItemClick(null, inquiries.getHeaderViewsCount(), 0);
        Activity detail = Host.next(mine);
        Host.waitFor("inquiry", () -> Steps.anyRow(detail, "想了解全切双眼皮的恢复期多久"));

        // A follow-up on the inquiry's page is listed under it.
        Host.tap(detail.findViewById(R.id.ll_Comment));
        // ll_Comment starts the reply screen for a result; the test opens that intent itself and
        // hands the result back below.
        ShadowActivity.IntentForResult forResult = Shadows.shadowOf(detail).getNextStartedActivityForResult();
        Activity reply = Host.open(forResult.intent);
        ((EditText) reply.findViewById(R.id.replyComment_et_content)).setText("请问术后多久可以化妆？");
        Host.tap(reply.findViewById(R.id.common_right));
        Host.waitFor("sent", reply::isFinishing);
        // Passes the reply's result code and intent to the detail page, as a device would after
        // the reply screen finishes.
        Shadows.shadowOf(detail).receiveResult(forResult.intent, Shadows.shadowOf(reply).getResultCode(),
                Shadows.shadowOf(reply).getResultIntent());
        Host.waitFor("follow-up", () -> Steps.anyRow(detail, "请问术后多久可以化妆？"));
    }

    /** Booking a doctor: the stored contact is used, the date picked, the booking kept. */
    @Test
    public void bookADoctor() {
        ApiServer server = Host.server();
        LoggedIn.as("alice");
        Activity doctor = Host.open(to(DoctorDetailActivity.class).putExtra("doctorId", "2"));
        Host.waitFor("doctor page", () -> Host.texts(doctor).contains("李医生"));
        Host.tap(doctor.findViewById(R.id.tv_Inquiry));
        Activity booking = Host.next(doctor);
        // The contact name is filled in from the signed-in user's stored record.
        Host.waitFor("contact", () -> "alice".equals(((EditText) booking.findViewById(R.id.et_person)).getText().toString()));
        ((EditText) booking.findViewById(R.id.et_requirements)).setText("想咨询玻尿酸");
        ((EditText) booking.findViewById(R.id.couponOrder_et_ordertime)).setText("2027-1-15");
        Host.tap(booking.findViewById(R.id.tv_right));
        // The booking reaches the store only after the request, so the test waits for the row
        // before reading its DoctorId and OrderTime.
        Host.waitFor("booked", () -> server.store().first("bookings", "Require", "想咨询玻尿酸") != null);
        JsonObject b = server.store().first("bookings", "Require", "想咨询玻尿酸");
        assertEquals("2", Store.str(b, "DoctorId"));
        assertEquals("2027-1-15", Store.str(b, "OrderTime"));
    }

    /** Home's hospital entry: the hospitals, one's page, its follow and its doctors. */
    @Test
    public void hospitalPageAndFollow() {
        ApiServer server = Host.server();
        LoggedIn.as("alice");
        Activity list = Host.open(to(DoctorHospitalListActivity.class).putExtra("type", 1));
        final ListView lv = listOf(list);
        Host.waitFor("hospitals", () -> Steps.anyRow(lv, "丽人整形医院") && Steps.anyRow(lv, "星光医疗美容医院"));
        // 美晨, with no comments, has no stars
        assertEquals(0f, ((android.widget.RatingBar) Host.shownRow(lv, lv.getHeaderViewsCount())
                .findViewById(R.id.rb_hospital_evaluation)).getRating(), 0f);
        // Headers plus 2 is the third row, the hospital whose page must show 星光医疗美容医院.
        lv.performItemClick(null, lv.getHeaderViewsCount() + 2, 0);
        Activity hospital = Host.next(list);
        Host.waitFor("hospital page", () -> Host.texts(hospital).contains("星光医疗美容医院")
                && Host.texts(hospital).contains("王医生"));
        Host.tap(hospital.findViewById(R.id.ll_follow_hosipital));
        // attention4 is the follow type for a hospital; user 1 on hospital 1 here.
        Host.waitFor("follow", () -> relation(server, "attention4", "1", "1") != null);
    }

    /** A hospital's phone icon dials the number of its record. */
    @Test
    public void dialAHospitalFromItsPage() {
        Host.server();
        Activity list = Host.open(to(DoctorHospitalListActivity.class).putExtra("type", 1));
        final ListView lv = listOf(list);
        Host.waitFor("hospitals", () -> Steps.anyRow(lv, "星光医疗美容医院"));
        // a row's rating: five small stars, not a bar the row's width
        android.widget.RatingBar stars = Host.shownRow(lv, lv.getHeaderViewsCount()).findViewById(R.id.rb_hospital_evaluation);
        // A read-only bar of five stars narrower than half the list.
        assertTrue(stars.isIndicator() && stars.getNumStars() == 5 && stars.getWidth() < lv.getWidth() / 2);
        lv.performItemClick(null, lv.getHeaderViewsCount() + 2, 0);
        Activity hospital = Host.next(list);
        Host.waitFor("hospital page", () -> Host.texts(hospital).contains("星光医疗美容医院"));
        Host.tap(hospital.findViewById(R.id.iv_hospital_tel));
        // The phone icon starts ACTION_DIAL, which opens the dialer with the number filled in
        // rather than calling.
        Intent dial = Shadows.shadowOf(hospital).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number comes from the hospital's record, as a tel: URI.
        assertEquals("tel:020-88880001", dial.getDataString());
    }

    /** The famous doctors and hospitals page lists recommended doctors by label, and hospitals. */
    @Test
    public void famousDoctorsAndHospitals() {
        Host.server();
        // The image URL extra is given empty; the page must still load its lists.
        Activity famous = Host.open(to(FamousDHActivity.class).putExtra("DOrHDetailImgUrl", ""));
        Host.waitFor("famous doctors", () -> Steps.anyRow(famous, "张医生"));
        // the page as wide as the window
        android.view.View page = ((android.view.ViewGroup) famous.findViewById(R.id.replace)).getChildAt(0);
        // The first child of the replace container must be as wide as the window's decor view.
        assertEquals(famous.getWindow().getDecorView().getWidth(), page.getWidth());
        Host.tap(famous.findViewById(R.id.tv_Hospital));
        // Switching to the hospital tab replaces the doctors, so no doctor's name may remain on
        // screen.
        Host.waitFor("famous hospitals", () -> Steps.anyRow(famous, "星光医疗美容医院"));
        assertFalse("the doctors under the hospitals", Host.texts(famous).contains("张医生"));
    }

    /** The city picker reads the provinces of the asset; a city chosen filters the doctor list. */
    @Test
    public void pickACityForTheDoctorList() {
        Host.server();
        Activity list = Host.open(to(DoctorHospitalListActivity.class).putExtra("type", 0));
        Host.tap(list.findViewById(R.id.rl_city));
        Activity cities = Host.next(list);
        ListView provinces = (ListView) cities.findViewById(R.id.province_list);
        assertTrue(Steps.rows(provinces).toString(), Steps.rows(provinces).contains("广东"));
        // Clicks 广东 at its index in the province list.
        provinces.performItemClick(null, Steps.rows(provinces).indexOf("广东"), 0);
        ListView citis = (ListView) cities.findViewById(R.id.citis_list);
        // The city list shows the three cities of 广东 in the asset's order.
        assertEquals("[广州, 深圳, 佛山]", Steps.rows(citis).toString());
        citis.performItemClick(null, 0, 0);
        // The first city is saved in UserPrefs as the selected city, and the picker then finishes.
        assertEquals("广州", new UserPrefs(list).getSelectedCity());
        assertTrue(cities.isFinishing());
        final ListView lv = listOf(list);
        // The refiltered list must show a 广州 doctor and no longer show 徐医生.
        Host.waitFor("guangzhou doctors", () -> Steps.anyRow(lv, "吴医生") && !Steps.anyRow(lv, "徐医生"));
        assertTrue(Host.texts(list).contains("广州"));
    }

    /**
     * Filters the relations by type with where, then matches user and target; it returns the first
     * match, or null when none matches.
     */
    static JsonObject relation(ApiServer server, String type, String user, String target) {
        for (JsonObject o : server.store().where("relations", "Type", type)) {
            if (Store.str(o, "UserId").equals(user) && Store.str(o, "TargetId").equals(target)) {
                return o;
            }
        }
        return null;
    }
}
