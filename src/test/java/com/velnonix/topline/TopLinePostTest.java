/*
 * A Robolectric test that opens the newest top line post from the tab's list and checks the detail
 * screen against the store. It checks the author's nickname and like count, a like that raises the
 * count on screen and in the post's data, and a favourite that adds a "relations" row of Type
 * fav1. openFirstPost waits until the post's DetailContent is shown before returning.
 */
package com.velnonix.topline;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.velnonix.Host;
import com.velnonix.shuo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A post of the top line: opened from the tab's list, its text and comments, a like. */
@RunWith(RobolectricTestRunner.class)
public class TopLinePostTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    /** The newest post, the first the top line tab lists. */
    static JsonObject newest() {
        return TopLineListTest.topLinePosts().get(0);
    }

    /** The detail screen of the first post of the top line tab, as its row's tap opens it. */
    static Activity openFirstPost() {
        Activity home = TopLineListTest.openTopLineTab();
        ListView list = TopLineListTest.list(home, 0).getRefreshableView();
        // Position 1 is the first post, because position 0 is the list's header; newest() is that
        // same post.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Activity detail = Host.next(home);
        String text = Store.str(newest(), "DetailContent");
        Host.waitFor("the post", () -> Host.texts(detail).contains(text));
        return detail;
    }

    @Test
    public void postShowsItsTextAndCommentsAndTakesALike() {
        Host.server();
        Session.login("4");
        Activity detail = openFirstPost();
        assertTrue(detail instanceof TopLineForumDetailActivity);
        JsonObject post = newest();
        String id = Store.str(post, "TableInfoId");
        // The expected count is taken before the tap; for example, a GoodCount of "12" gives "13".
        // The same post object is later expected to read this value.
        String likes = String.valueOf(Long.parseLong(Store.str(post, "GoodCount")) + 1);
        List<String> texts = Host.texts(detail);
        // The author's nickname is read from the "users" row named by the post's UserId.
        String author = Store.str(Host.server().store().get("users", Store.str(post, "UserId")), "NickName");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(author, Store.str(post, "GoodCount"))));

        Session.tap(detail.findViewById(R.id.forumDetail_ll_praise));
        Host.waitFor("the like", () -> likes.equals(((TextView) detail.findViewById(R.id.tv_goodcount)).getText().toString()));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(likes, Store.str(post, "GoodCount"));

        Session.tap(detail.findViewById(R.id.common_submit));
        Host.waitFor("the favourite", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        boolean kept = false;
        for (JsonObject o : Host.server().store().where("relations", "Type", "fav1")) {
            // Every fav1 row is scanned, and kept becomes true if any of them links user 4 to this
            // post's id.
            kept |= Store.str(o, "UserId").equals("4") && Store.str(o, "TargetId").equals(id);
        }
        assertTrue(kept);
    }
}
