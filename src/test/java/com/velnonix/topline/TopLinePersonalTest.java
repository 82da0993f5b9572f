/*
 * Robolectric tests for an author's top line page and the recommended-authors list, all against
 * the test server's store. openAuthorPage walks from the tab's list through a second page to the
 * avatar of the first post by 美妆头条君. The other tests reach author pages from HotRecommendActivity.
 * Each follow check reads the "relations" rows for one of Type attention1 that links the logged-in
 * user to target 6.
 */
package com.velnonix.topline;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velnonix.Host;
import com.velnonix.entity.ShareBean;
import com.velnonix.shuo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** An author's top line page: opened from a post's avatar, its header and posts, a follow. */
@RunWith(RobolectricTestRunner.class)
public class TopLinePersonalTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    /** The personal page of the top line author 美妆头条君, from the avatar of a post of theirs in the tab's list. */
    static Activity openAuthorPage() {
        Activity home = TopLineListTest.openTopLineTab();
        // The pull loads another page; the wait then needs more than ten rows before the author's
        // row is searched for.
        TopLineListTest.pullUp(TopLineListTest.list(home, 0));
        Host.waitFor("the second page", () -> TopLineListTest.posts(home, 0).size() > 10);
        List<String> rows = TopLineListTest.posts(home, 0);
        ListView list = TopLineListTest.list(home, 0).getRefreshableView();
        int at = -1;
        for (int i = 0; i < rows.size(); i++) {
            // Only the first matching index is kept, because once at is 0 or more it never
            // changes; for example, matches at 3 and 7 give 3. With no match, at stays -1.
            at = at < 0 && rows.get(i).startsWith("美妆头条君|") ? i : at;
        }
        // setSelection needs the list position, so the header count is added; frames then let the
        // layout place that row on screen.
        list.setSelection(at + list.getHeaderViewsCount());
        Session.frames();
        // getChildAt counts only children on screen, so the first visible position is subtracted;
        // for example, at 12 with one header and first visible 13 gives child 0.
        View row = list.getChildAt(at + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        Host.tap(row.findViewById(R.id.iv_img));
        Activity page = Host.next(home);
        Host.waitFor("the author", () -> Host.texts(page).contains("美妆头条君"));
        return page;
    }

    @Test
    public void authorPageShowsTheAuthorAndTheirPostsAndTakesAFollow() {
        Host.server();
        Session.login("4");
        Activity page = openAuthorPage();
        // "全部(10)" is the page's post count label; the ten rows checked below match it.
        Host.waitFor("their posts", () -> Host.texts(page).contains("全部(10)"));
        // The loading layout hides once the header data has come in, so the header text is read
        // only after that.
        Host.waitFor("the header", () -> page.findViewById(R.id.ll_loading_layout).getVisibility() == View.GONE);
        assertTrue(Host.texts(page).toString(), Host.texts(page).contains("示例平台认证:美容资讯作者"));
        // what the page's share button shares: the author
        ShareBean share = Host.shared(page);
        assertEquals("美妆头条君", share.getShare_Title());
        assertEquals("每天分享一条变美资讯。", share.getShare_Content());
        // The share address ends with UserId=6, which is the author's user id and the TargetId
        // expected for the follow.
        assertTrue(share.getShare_Url(), share.getShare_Url().endsWith("UserId=6"));
        List<View> lists = new ArrayList<View>();
        // Every view with the id loadMore is collected, and the first one is taken as the posts
        // list.
        Session.collect(page.getWindow().getDecorView(), v -> v.getId() == R.id.loadMore, lists);
        List<String> posts = Rows.of((ListView) lists.get(0));
        assertEquals(10, posts.size());
        assertTrue(posts.get(0), posts.get(0).contains("秋冬换季，护肤品要怎么换？头条君整理了五个要点。"));

        TextView follow = (TextView) page.findViewById(R.id.tv_topline_attention);
        Host.tap(follow);
        Host.waitFor("the follow", () -> "已关注".equals(follow.getText().toString()));
        // After the tap, a relation of Type attention1 from user 4 to user 6 must exist in the
        // store.
        assertNotNull(Host.server().store().rows("relations").stream().filter(r -> "attention1".equals(server.Store.str(r, "Type"))
                && "4".equals(server.Store.str(r, "UserId")) && "6".equals(server.Store.str(r, "TargetId"))).findFirst().orElse(null));

        Host.tap(page.findViewById(R.id.tv_introduction));
        Activity intro = Host.next(page);
        assertTrue(intro instanceof TopLineIntroductionActivty);
        assertTrue(Host.texts(intro).toString(), Host.texts(intro).contains("每天分享一条变美资讯。"));
    }

    @Test
    public void recommendedAuthorsAreListedFollowedAndOpened() {
        Host.server();
        Session.login("1");
        Activity hot = Host.open(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                HotRecommendActivity.class));
        ListView list = ((com.velnonix.pulltorefreshview.PullToRefreshListView) hot.findViewById(R.id.prl_listview)).getRefreshableView();
        Host.waitFor("the authors", () -> Rows.of(list).size() > 0);
        List<String> rows = Rows.of(list);
        // Exactly two authors are listed; the trailing "+关注" on each row is the not-yet-followed
        // state.
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("美妆头条君|美容资讯作者|+关注"));
        assertTrue(rows.get(1), rows.get(1).startsWith("张医生说美|美晨医学美容门诊 主任医师|+关注"));

        // Session.find returns the view that shows the name; the loop climbs its parents until it
        // reaches the list's direct child, the row, so the follow button found is that author's
        // own.
        View row = (View) Session.find(list, "美妆头条君").getParent();
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        TextView follow = (TextView) row.findViewById(R.id.tv_attention);
        Session.tap(follow);
        Host.waitFor("the follow", () -> "已关注".equals(follow.getText().toString()));
        assertNotNull(Host.server().store().rows("relations").stream().filter(r -> "attention1".equals(server.Store.str(r, "Type"))
                && "1".equals(server.Store.str(r, "UserId")) && "6".equals(server.Store.str(r, "TargetId"))).findFirst().orElse(null));

        // getPositionForView gives the row's list position, header included, for the item click.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Activity page = Host.next(hot);
        Host.waitFor("the author", () -> Host.texts(page).contains("美妆头条君"));
        // The opened page shows the followed state, matching the relation just stored.
        assertTrue(Host.texts(page).toString(), Host.texts(page).contains("已关注"));
    }

    /** A doctor author's page shows the doctor's record: counts, the introduction the doctor edited, booking by name. */
    @Test
    public void doctorAuthorPageShowsTheDoctorsRecord() {
        Host.server();
        Session.login("1");
        // the doctor's introduction as UpdateDoctorDescription leaves it after an edit
        Host.server().store().get("doctors", "3").addProperty("DoctorDescription", "擅长眼部整形，从医8年。");
        Activity hot = Host.open(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                HotRecommendActivity.class));
        ListView list = ((com.velnonix.pulltorefreshview.PullToRefreshListView) hot.findViewById(R.id.prl_listview)).getRefreshableView();
        Host.waitFor("the authors", () -> Rows.of(list).size() > 1 && Rows.of(list).get(1).startsWith("张医生说美|"));
        // Position 2 counts the list's header, so it is the second author row, 张医生说美.
        Host.tapItem(list, 2);
        Activity page = Host.next(hot);
        Host.waitFor("the header", () -> page.findViewById(R.id.ll_loading_layout).getVisibility() == View.GONE);
        // The booking count 15 and the consultation count 30 come from the doctor's record.
        assertEquals("15", ((TextView) page.findViewById(R.id.tv_reservation_number)).getText().toString());
        assertEquals("30", ((TextView) page.findViewById(R.id.tv_interrogation_number)).getText().toString());
        Host.tap(page.findViewById(R.id.tv_introduction));
        Activity intro = Host.next(page);
        assertTrue(Host.texts(intro).toString(), Host.texts(intro).contains("擅长眼部整形，从医8年。"));
        Host.tap(page.findViewById(R.id.tv_inquiry));
        Activity booking = Host.next(page);
        // The booking title adds "医生" after the name, and the name already ends in 医生, giving
        // "预约张医生医生".
        assertTrue(Host.texts(booking).toString(), Host.texts(booking).contains("预约张医生医生"));
    }
}
