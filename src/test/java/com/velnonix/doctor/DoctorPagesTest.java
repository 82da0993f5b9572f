/*
 * Robolectric tests that open the doctor, hospital, comment, booking, list and coupon screens and
 * check the data each shows and the screens it starts. Each test first reaches Host.server(),
 * sometimes changes a record in its store, opens a screen by intent, and then waits through
 * Host.waitFor until the expected text or state appears. The helpers doctorPage and hospitalPage
 * open a detail page and return it only once its name shows. The helper tap clicks a view and
 * returns the activity that click started, so the test can inspect that screen. List rows are read
 * through Steps and through listOf from DoctorJobsTest.
 */
package com.velnonix.doctor;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.mine.LoggedIn;
import com.velnonix.entity.Hospital;
import com.velnonix.shuo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.Store;

import static com.velnonix.doctor.DoctorJobsTest.listOf;
import static com.velnonix.doctor.DoctorJobsTest.to;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The screens a doctor's and a hospital's pages lead to, each with the server's data. */
@RunWith(RobolectricTestRunner.class)
public class DoctorPagesTest {
    /**
     * JUnit applies this rule around every test of the class; what it does comes from
     * Host.waitsForNetwork.
     */
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    /**
     * Opens the doctor detail screen with the id as its doctorId extra and returns it once one of
     * its texts equals the name; the id and name must belong to the same stored doctor, or the
     * wait fails with an AssertionError.
     */
    static Activity doctorPage(String id, String name) {
        Activity doctor = Host.open(to(DoctorDetailActivity.class).putExtra("doctorId", id));
        Host.waitFor("doctor page", () -> Host.texts(doctor).contains(name));
        return doctor;
    }

    /**
     * Always opens hospital id "1" and waits until its name shows, so every test that uses it
     * depends on that stored record.
     */
    static Activity hospitalPage() {
        Activity hospital = Host.open(to(HospitalDetailActivity.class).putExtra("hospitalId", "1"));
        Host.waitFor("hospital page", () -> Host.texts(hospital).contains("星光医疗美容医院"));
        return hospital;
    }

    /** Open what a tap on the page's view starts. */
    static Activity tap(Activity page, int viewId) {
        Host.tap(page.findViewById(viewId));
        return Host.next(page);
    }

    /** A doctor's introduction, popular science, cases and recommended products. */
    @Test
    public void doctorPageLeadsToItsLists() {
        // Called only for its effect before any screen opens; the page reads from this server.
        Host.server();
        Activity doctor = doctorPage("1", "王医生");
        // its share: the doctor's own name and page
        assertEquals("王医生", Host.shared(doctor).getShare_Title());
        // The URL is built from the server's own baseUrl plus id 1, so it holds whatever address
        // the server has.
        assertEquals(Host.server().baseUrl() + "/page/share/doctor.aspx?id=1", Host.shared(doctor).getShare_Url());
        // the science row's label 祛斑 opens its topic's page
        android.view.View row = doctor.findViewById(R.id.ll_doctorPublishInfo);
        // The tap below hits position 2, the third label, so the wait for all three rows comes
        // first; an earlier tap could miss a row that has not loaded yet.
        Host.waitFor("the science row's labels", () -> ((android.widget.AdapterView<?>) row.findViewById(R.id.horizon_listview)).getAdapter().getCount() == 3);
        Host.tapItem((android.widget.AdapterView<?>) row.findViewById(R.id.horizon_listview), 2);
        // Robolectric's getNextStartedActivity removes the intent from its queue, so the label's
        // start does not linger for the taps that follow.
        assertEquals("8", Shadows.shadowOf(doctor).getNextStartedActivity().getStringExtra("circleId"));
        // Every tap below goes back to the same doctor page, so each list screen is started from
        // that one page.
        Activity intro = tap(doctor, R.id.ll_workExpRoot);
        // toString().contains matches a substring anywhere in the joined texts, so the sentence
        // may sit inside a longer text; the same string is the failure message.
        assertTrue(Host.texts(intro).toString(), Host.texts(intro).toString().contains("从事医疗美容6年。"));
        Activity science = tap(doctor, R.id.tv_doctorPubNum);
        Host.waitFor("popular science", () -> Steps.anyRow(listOf(science), "祛斑激光后的护理"));
        Activity cases = tap(doctor, R.id.tv_caseSharNum);
        Host.waitFor("cases", () -> Steps.anyRow(listOf(cases), "瘦脸针一个月对比"));
        Activity products = tap(doctor, R.id.tv_hotProjectNum);
        Host.waitFor("products", () -> Steps.anyRow(listOf(products), "光子嫩肤特惠"));
        // 李医生's case, of his hospital
        Activity li = doctorPage("2", "李医生");
        // Matched as a substring of all the page's texts, so the case title may be part of a
        // longer text.
        Host.waitFor("his case", () -> Host.texts(li).toString().contains("术后护理小技巧，"));
        // a doctor without a user account has no popular science of theirs
        Activity other = doctorPage("4", "刘医生");
        // The check is for GONE, not for an empty list: this doctor's science block must be
        // hidden.
        Host.waitFor("no popular science", () -> other.findViewById(R.id.ll_doctorPublishRoot).getVisibility() == android.view.View.GONE);
    }

    /** A hospital's introduction, doctors, cases by tab, products, and the map stand-in. */
    @Test
    public void hospitalPageLeadsToItsLists() {
        // a product the hospital recommends: its hot projects show, with the count that lists them all
        Host.server().store().get("products", "1").addProperty("IsRecommend", "1");
        // The product flag is changed in the store before the page opens, so the page's first
        // request already sees it.
        Activity hospital = hospitalPage();
        // its share: the hospital's own name and page
        assertEquals("星光医疗美容医院", Host.shared(hospital).getShare_Title());
        assertEquals(Host.server().baseUrl() + "/page/share/hospital.aspx?id=1", Host.shared(hospital).getShare_Url());
        // Exact match on the licence field's text, with no wait, because the page has loaded once
        // its name has shown.
        assertEquals("440106000345678", ((android.widget.TextView) hospital.findViewById(R.id.tv_licence)).getText().toString());
        Activity intro = tap(hospital, R.id.rl_intro);
        // Unlike the substring check in the doctor test, contains on the text list needs one text
        // equal to the whole sentence.
        assertTrue(Host.texts(intro).toString(), Host.texts(intro).contains("星光医疗美容医院，正规医疗美容机构。"));
        Activity doctors = tap(hospital, R.id.tv_doctorNum);
        // All three conditions sit in one wait, so an empty or half-loaded list can't pass: 吴医生
        // and 王医生 must show and 李医生 must be absent.
        Host.waitFor("doctors", () -> Steps.anyRow(listOf(doctors), "吴医生") && Steps.anyRow(listOf(doctors), "王医生")
                && !Steps.anyRow(listOf(doctors), "李医生"));
        Activity cases = tap(hospital, R.id.tv_caseSharNum);
        // Steps.anyRow on the activity searches every list in its window, fragments included, so
        // the two case titles may sit in different lists.
        Host.waitFor("cases", () -> Steps.anyRow(cases, "秋季皮肤管理") && Steps.anyRow(cases, "瘦脸针一个月对比"));
        Activity products = tap(hospital, R.id.tv_hotProjectNum);
        Host.waitFor("products", () -> Steps.anyRow(listOf(products), "韩式双眼皮特惠"));
        // The started activity is not used; only the toast that follows the address tap is
        // checked.
        tap(hospital, R.id.tv_hospital_add);
        // Only the latest toast is read, so an older toast with other text does not satisfy the
        // wait.
        Host.waitFor("map answer", () -> "定位失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A hospital's comments, from the server. */
    @Test
    public void hospitalComments() {
        ApiServer server = Host.server();
        // The hospital handed on, as the hospital page hands its own (here its stored record).
        Hospital hospital = new Gson().fromJson(server.store().get("hospitals", "1"), Hospital.class);
        // Both the id and a Hospital object built by Gson from the stored JSON go on the intent.
        Activity comments = Host.open(to(HospitalCommentActivity.class).putExtra("hospitalId", "1").putExtra("hospital", hospital));
        // Both the third and the first comment must show, so a partial load does not pass.
        Host.waitFor("comments", () -> Steps.anyRow(listOf(comments), "服务很好，第3次来了")
                && Steps.anyRow(listOf(comments), "服务很好，第1次来了"));
    }

    /** Booking a hospital with a changed, verified number. */
    @Test
    public void bookAHospitalWithAnotherNumber() {
        ApiServer server = Host.server();
        // Logging in first is what fills the contact field with alice, which the wait below relies
        // on.
        LoggedIn.as("alice");
        Activity booking = tap(hospitalPage(), R.id.btn_hospital_booking);
        Host.waitFor("contact", () -> "alice".equals(((EditText) booking.findViewById(R.id.et_person)).getText().toString()));
        Host.tap(booking.findViewById(R.id.tel_change));
        // Robolectric records the started intent rather than running the screen, so the change
        // screen is opened by hand from that intent.
        ShadowActivity.IntentForResult forResult = Shadows.shadowOf(booking).getNextStartedActivityForResult();
        Activity change = Host.open(forResult.intent);
        ((EditText) change.findViewById(R.id.et_change_content)).setText("13912345678");
        Host.tap(change.findViewById(R.id.tv_change_get_code));
        // Waits on the code the server issued for this number, then types that same code.
        Host.waitFor("code sent", () -> server.issuedCode("13912345678") != null);
        ((EditText) change.findViewById(R.id.et_change_code)).setText(server.issuedCode("13912345678"));
        // The change screen is finishing only once its submission succeeded, which the wait below
        // relies on.
        Host.tap(change.findViewById(R.id.tv_right));
        Host.waitFor("verified", change::isFinishing);
        // Robolectric does not hand results between activities, so the change screen's result code
        // goes to the booking screen by hand, with null data; the phone field is then checked
        // directly.
        Shadows.shadowOf(booking).receiveResult(forResult.intent, Shadows.shadowOf(change).getResultCode(), null);
        assertEquals("13912345678", ((EditText) booking.findViewById(R.id.et_phone)).getText().toString());
        ((EditText) booking.findViewById(R.id.et_requirements)).setText("想了解热玛吉");
        Host.tap(booking.findViewById(R.id.tv_right));
        // The typed requirement identifies the new booking, which is then read again to check its
        // fields.
        Host.waitFor("booked", () -> server.store().first("bookings", "Require", "想了解热玛吉") != null);
        JsonObject b = server.store().first("bookings", "Require", "想了解热玛吉");
        // Store.str reads fields as strings: hospital "1" and the changed number.
        assertEquals("1", Store.str(b, "HospitalId"));
        assertEquals("13912345678", Store.str(b, "Mobile"));
    }

    /** A project class picked narrows the doctors to those who do it. */
    @Test
    public void projectClassFiltersDoctors() {
        Host.server();
        // Type 0 is the value these tests use for the doctor list.
        Activity list = Host.open(to(DoctorHospitalListActivity.class).putExtra("type", 0));
        final ListView lv = listOf(list);
        Host.waitFor("doctors", () -> Steps.anyRow(lv, "徐医生"));
        Activity types = tap(list, R.id.rl_project);
        ListView parents = (ListView) types.findViewById(R.id.type_list1);
        Host.waitFor("classes", () -> Steps.anyRow(parents, "鼻部"));
        // The row index is found by its text, so the class order does not matter; the wait above
        // makes sure the row exists.
        parents.performItemClick(null, Steps.rows(parents).indexOf("鼻部"), 0);
        ListView subs = (ListView) types.findViewById(R.id.type_list2);
        // Checked without waiting: the subclass list must be filled as soon as the parent row is
        // clicked.
        assertTrue(Steps.rows(subs).toString(), Steps.anyRow(subs, "假体隆鼻"));
        subs.performItemClick(null, 0, 0);
        // Both conditions in one wait: 王医生 present and 徐医生 gone.
        Host.waitFor("nose doctors", () -> Steps.anyRow(lv, "王医生") && !Steps.anyRow(lv, "徐医生"));
        // The picked class's name, 假体隆鼻, must show on the list screen after position 0 is picked.
        assertTrue(Host.texts(list).contains("假体隆鼻"));
    }

    /** Back on the doctor tab after a hospital class with none, the doctors show, not "no data". */
    @Test
    public void doctorTabAfterAnEmptyHospitalClass() {
        Host.server();
        Activity list = Host.open(to(DoctorHospitalListActivity.class).putExtra("type", 0));
        final ListView lv = listOf(list);
        Activity cities = tap(list, R.id.rl_city);
        ListView provinces = (ListView) cities.findViewById(R.id.province_list);
        provinces.performItemClick(null, Steps.rows(provinces).indexOf("广东"), 0);
        ((ListView) cities.findViewById(R.id.citis_list)).performItemClick(null, 0, 0);
        // lv was taken once and is checked again after the tab switch, so both tabs fill this same
        // ListView.
        Host.waitFor("guangzhou doctors", () -> Steps.anyRow(lv, "吴医生"));
        Host.tap(list.findViewById(R.id.tv_tab_hospital));
        Host.waitFor("guangzhou hospital", () -> Steps.anyRow(lv, "星光医疗美容医院"));
        Activity types = tap(list, R.id.rl_project);
        ListView parents = (ListView) types.findViewById(R.id.type_list1);
        Host.waitFor("classes", () -> Steps.anyRow(parents, "皮肤"));
        parents.performItemClick(null, Steps.rows(parents).indexOf("皮肤"), 0);
        ((ListView) types.findViewById(R.id.type_list2)).performItemClick(null, 0, 0);
        // Both together mark the empty state: the hospital's row gone and the loading layout
        // visible.
        Host.waitFor("no skin hospital", () -> !Steps.anyRow(lv, "星光医疗美容医院")
                && list.findViewById(R.id.ll_loading_layout).getVisibility() == android.view.View.VISIBLE);
        Host.tap(list.findViewById(R.id.tv_tab_doctor));
        // Checked at once, with no wait: switching back to the doctor tab must show the doctors
        // and hide the loading layout.
        assertTrue(Steps.anyRow(lv, "吴医生"));
        assertEquals(android.view.View.GONE, list.findViewById(R.id.ll_loading_layout).getVisibility());
    }

    /** The famous doctors of the news page, and those of an inquiry label. */
    @Test
    public void famousDoctorsByLabel() {
        Host.server();
        Activity famous = Host.open(to(FamousDoctorActivity.class));
        ListView lv = listOf(famous);
        Host.waitFor("doctors", () -> Steps.anyRow(lv, "徐医生") && Steps.anyRow(lv, "李医生"));
        GridView labels = (GridView) famous.findViewById(R.id.gv_lable);
        Host.waitFor("labels", () -> Steps.anyRow(labels, "祛斑"));
        // A GridView is an AbsListView, so Steps reads its rows the same way.
        labels.performItemClick(null, Steps.rows(labels).indexOf("祛斑"), 0);
        // The label narrows the list: 李医生 stays and 徐医生 is dropped.
        Host.waitFor("label doctors", () -> Steps.anyRow(lv, "李医生") && !Steps.anyRow(lv, "徐医生"));
    }

    /** A hospital's coupons whose first load fails show the error state; its tap loads them. */
    @Test
    public void aFailedHospitalCouponListIsAskedAgain() {
        Host.server();
        Activity coupons = Host.openRefused(to(HospitalCouponActivity.class).putExtra("hospitalId", "1"));
        // Asserted at once, with no wait: the retry text 重新加载 must show and the loading text must
        // not.
        assertTrue(Host.texts(coupons).toString(), Host.texts(coupons).contains("重新加载")
                && !Host.texts(coupons).contains("正在加载中..."));
        // Tapping the loading layout is what asks for the list again.
        Host.tap(coupons.findViewById(R.id.ll_loading_layout));
        Host.waitFor("coupons", () -> Steps.anyRow(listOf(coupons), "韩式双眼皮特惠"));
    }
}
