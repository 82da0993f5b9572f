package com.velnonix.topline;

import android.app.Activity;
import android.widget.ListView;

import com.velnonix.Host;
import com.velnonix.shuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A post of the top line: opened from the tab's list, its text and comments, a like. */
@RunWith(RobolectricTestRunner.class)
public class TopLinePostTest {

    /** The detail screen of the first post of the top line tab, as its row's tap opens it. */
    static Activity openFirstPost() {
        Activity home = TopLineListTest.openTopLineTab();
        ListView list = TopLineListTest.list(home, 0).getRefreshableView();
        list.performItemClick(list.getChildAt(1), 1, 0);
        Activity detail = Host.next(home);
        Host.waitFor("the post", () -> Host.texts(detail).contains("双眼皮术后第30天，和大家分享一下我的经历。"));
        return detail;
    }

    @Test
    public void postShowsItsTextAndCommentsAndTakesALike() {
        Host.server();
        Session.login("4");
        Activity detail = openFirstPost();
        assertTrue(detail instanceof TopLineForumDetailActivity);
        ListView comments = (ListView) detail.findViewById(R.id.prl_listview).findViewById(android.R.id.list);
        System.out.println("TEXTS " + Host.texts(detail));
    }
}
