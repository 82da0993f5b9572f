/*
 * Tests a doctor's top line pages against the Host server. User 7, whose doctor record is 3, sees
 * their case list, adds a case through a form with two photo grids, and uploads certificates. User
 * 1 reaches a doctor's introduction from the hot list. Photos are supplied by writing JPEGs to the
 * cache and adding a PhotoInfo to SelectPhotoActivity.hasList before the photo screen is answered
 * with an empty intent. After each submit the checks read the server store directly.
 */
package com.velnonix.topline;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixretro.localphoto.SelectPhotoActivity;
import com.ixretro.localphoto.bean.PhotoInfo;
import com.velnonix.Host;
import com.velnonix.entity.User;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A top line doctor's cases: their page lists them, a new one with its photos, its detail. */
@RunWith(RobolectricTestRunner.class)
public class TopLineDoctorCaseTest {
    /**
     * Applied to every test; what Host.waitsForNetwork waits on is defined there.
     */
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    /** A photo chosen in the grid's menu: the album item, then the photo screen's selection. */
    static void pickPhoto(Activity add, int gridId, File photo) {
        // The grid's last cell is the add cell, so tapping position count-1 opens the photo menu;
        // a null view is enough for performItemClick.
        GridView grid = (GridView) add.findViewById(gridId);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        // Item 1 is the album choice.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        PhotoInfo info = new PhotoInfo();
        info.setPath_absolute(photo.getPath());
        info.setPath_file("file://" + photo.getPath());
        SelectPhotoActivity.hasList.add(info);
        TopLineAuthorApplicationTest.answer(add, new Intent());
    }

    @Test
    public void doctorAddsACaseThatTheirPageListsAndOpens() throws Exception {
        Host.server();
        Session.login("7");
        Application app = RuntimeEnvironment.getApplication();
        // The User comes from the stored JSON through Gson and is sent as the "User" extra.
        User user = new Gson().fromJson(Host.server().store().get("users", "7"), User.class);
        Activity page = Host.open(new Intent(app, MineEditTopLineDoctorActivity.class).putExtra("User", user));
        PullToRefreshListView pull = (PullToRefreshListView) page.findViewById(R.id.prl_listview);
        ListView cases = pull.getRefreshableView();
        // The seeded user 7 has two cases, and the newest comes first.
        Host.waitFor("the cases", () -> Rows.of(cases).size() == 2);
        assertTrue(Rows.of(cases).get(0), Rows.of(cases).get(0).contains("全切双眼皮三个月"));

        Session.tap(page.findViewById(R.id.tv_add_case));
        Activity add = Host.next(page);
        // An empty form only toasts the missing title; once a title and text are filled, a before
        // photo alone still toasts for the missing after photo. Both grids are therefore needed.
        Session.tap(add.findViewById(R.id.tv_submit));
        assertEquals("案例标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_case_title)).setText("开眼角两周");
        ((EditText) add.findViewById(R.id.et_case_content)).setText("内眼角赘皮明显，开眼角两周后眼睛显大。");
        File photo = new File(app.getCacheDir(), "case.jpg");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        pickPhoto(add, R.id.gv_case_pre, photo);
        Session.tap(add.findViewById(R.id.tv_submit));
        assertEquals("请至少上传一张术后照片", ShadowToast.getTextOfLatestToast());
        pickPhoto(add, R.id.gv_case, photo);
        Session.tap(add.findViewById(R.id.tv_submit));
        Host.waitFor("the case sent", add::isFinishing);

        // Row 0 is taken to be the new case. It must be stored with PostType "10" under user 7.
        JsonObject stored = Host.server().store().rows("posts").get(0);
        assertEquals(java.util.Arrays.asList("10", "7", "开眼角两周"), java.util.Arrays.asList(Store.str(stored, "PostType"),
                Store.str(stored, "UserId"), Store.str(stored, "Title")));
        // The assertion's message ties Zxb reaching "10" to the points a posting rule gives.
        assertEquals("the posting rule's points", "10", Store.str(Host.server().store().get("users", "7"), "Zxb"));
        // split takes a regex, so "|" is escaped; a bare "|" would split between every character.
        // One picture per grid gives 2.
        String[] pictures = Store.str(stored, "ImgUrls").split("\\|");
        assertEquals(2, pictures.length);
        for (String url : pictures) {
            assertTrue(url, ImageIO.read(new java.net.URL(url)) != null);
        }

        // A pull down reloads the list, and the new case then leads with 3 rows.
        TopLineListTest.pullDown(pull);
        Host.waitFor("the new case listed", () -> Rows.of(cases).size() == 3);
        assertTrue(Rows.of(cases).get(0), Rows.of(cases).get(0).contains("开眼角两周"));
        // ListView positions count header views, so getHeaderViewsCount() is the first data row.
        cases.performItemClick(null, cases.getHeaderViewsCount(), 0);
        Activity detail = Host.next(page);
        assertTrue(detail instanceof TopLineCaseDetailActivity);
        Host.waitFor("the case", () -> Host.texts(detail).contains("内眼角赘皮明显，开眼角两周后眼睛显大。"));
    }

    /** Doctor 3 (user 7) opens the certificates from their top line profile. */
    private static Activity qualifications() {
        // This helper does not reach the server itself; each caller touches or changes the store
        // before calling it.
        Session.login("7");
        User user = new Gson().fromJson(Host.server().store().get("users", "7"), User.class);
        Activity page = Host.open(new Intent(RuntimeEnvironment.getApplication(), MineEditTopLineDoctorActivity.class)
                .putExtra("User", user));
        // Waiting for licence LIC0003 makes sure doctor 3's data has loaded before qualifications
        // is tapped.
        Host.waitFor("the doctor", () -> "执业编号：LIC0003".equals(((android.widget.TextView) page.findViewById(R.id.tv_licensenumber))
                .getText().toString()));
        Session.tap(page.findViewById(R.id.tv_qualifications));
        return Host.next(page);
    }

    @Test
    public void doctorUploadsQualificationPictures() throws Exception {
        Host.server();
        Application app = RuntimeEnvironment.getApplication();
        Activity upload = qualifications();
        GridView grid = (GridView) upload.findViewById(R.id.shuo_gridview);
        // Two cells: the one stored certificate plus the add cell.
        Host.waitFor("the stored certificate", () -> grid.getAdapter().getCount() == 2);

        File photo = new File(app.getCacheDir(), "licence.jpg");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Position 1 is the add cell after the one certificate; answering adds the photo, so the
        // count becomes 3.
        grid.performItemClick(null, 1, 0);
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        PhotoInfo info = new PhotoInfo();
        info.setPath_absolute(photo.getPath());
        info.setPath_file("file://" + photo.getPath());
        SelectPhotoActivity.hasList.add(info);
        TopLineAuthorApplicationTest.answer(upload, new Intent());
        assertEquals(3, grid.getAdapter().getCount());
        Session.tap(upload.findViewById(R.id.tv_submit));
        Host.waitFor("the certificates sent", upload::isFinishing);

        // The stored certificate and the new upload must both be served from the server's /files/
        // path and decode as images.
        String[] urls = Store.str(Host.server().store().get("doctors", "3"), "QualificationPhoto").split(",");
        assertEquals(2, urls.length);
        for (String url : urls) {
            assertTrue(url, url.startsWith(Host.server().baseUrl() + "/files/") && ImageIO.read(new java.net.URL(url)) != null);
        }
    }

    /** A stored certificate that can't be fetched is named, so it isn't sent away unseen. */
    @Test
    public void aStoredCertificateThatCannotBeFetchedSaysSo() {
        // The row is changed in place, before the page opens, by adding a URL with no file behind
        // it to the comma list.
        JsonObject doctor = Host.server().store().get("doctors", "3");
        doctor.addProperty("QualificationPhoto", Store.str(doctor, "QualificationPhoto") + "," + Host.server().baseUrl() + "/files/none.jpg");
        Activity upload = qualifications();
        GridView grid = (GridView) upload.findViewById(R.id.shuo_gridview);
        // Only the fetchable certificate and the add cell appear, and the failed one produces a
        // toast.
        Host.waitFor("the fetched certificate", () -> grid.getAdapter().getCount() == 2);
        Host.waitFor("the failed one", () -> "图片下载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void doctorsIntroductionShowsTheirLicenceAndCases() {
        Host.server();
        Session.login("1");
        Activity hot = Host.open(new Intent(RuntimeEnvironment.getApplication(), HotRecommendActivity.class));
        ListView authors = ((PullToRefreshListView) hot.findViewById(R.id.prl_listview)).getRefreshableView();
        // Polled, since the hot list fills over the network.
        Host.waitFor("the authors", () -> Session.find(authors, "张医生说美") != null);
        View row = Session.find(authors, "张医生说美");
        // Climbs from the matching text view to the list's direct child, so the click gets the row
        // view itself.
        while (row.getParent() != authors) {
            row = (View) row.getParent();
        }
        authors.performItemClick(row, authors.getPositionForView(row), 0);
        Activity page = Host.next(hot);
        Host.waitFor("the doctor's page", () -> Host.texts(page).contains("张医生说美"));
        assertTrue(Host.texts(page).contains("头条医生"));

        Host.tap(page.findViewById(R.id.tv_introduction));
        Activity intro = Host.next(page);
        assertTrue(intro instanceof TopLineDocIntroductionActivty);
        Host.waitFor("the licence", () -> Host.texts(intro).contains("医生执业编号：LIC0003"));
        ListView cases = ((PullToRefreshListView) intro.findViewById(R.id.prl_listview)).getRefreshableView();
        // Two cases; headers + 1 opens the second one, whose text the detail must show.
        Host.waitFor("the cases", () -> Rows.of(cases).size() == 2);
        assertTrue(Rows.of(cases).get(1), Rows.of(cases).get(1).contains("眼袋去除一个月"));
        cases.performItemClick(null, cases.getHeaderViewsCount() + 1, 0);
        Activity detail = Host.next(intro);
        Host.waitFor("the case", () -> Host.texts(detail).contains("内切去眼袋，一个月后黑眼圈也淡了。"));
    }
}
