package com.velnonix.circle;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.velnonix.Host;
import com.velnonix.shuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The circle jobs: browsing all circles, following one, reading a circle's page, leaving it. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {

    @Test
    public void browseFollowReadAndLeaveACircle() throws Exception {
        Circles.signIn("1");
        Activity home = Circles.circleTab();
        Circles.tap(home.findViewById(R.id.fragment_circle_top));
        final Activity all = Host.next(home);
        final ListView list = (ListView) all.findViewById(R.id.lv_all_circle);
        Host.waitFor("all circles", () -> list.getAdapter().getCount() == 4);
        assertTrue(Host.texts(all).toString(), Host.texts(all).containsAll(java.util.Arrays.asList("双眼皮", "隆鼻", "玻尿酸", "瘦脸针")));

        // follow 隆鼻 (the list's second circle) from its row
        android.view.View row = list.getAdapter().getView(1, null, list);
        Circles.tap(row.findViewById(R.id.tv_attention));
        Host.waitFor("the follow", () -> Circles.related("attention5", "1", "4"));
        final android.widget.GridView followed = (android.widget.GridView) all.findViewById(R.id.gv_attention_circle);
        Host.waitFor("the followed circles", () -> followed.getAdapter().getCount() == 2);

        Circles.tapItem(list, 1);
        final Activity circle = Host.next(all);
        Host.waitFor("the circle's posts", () -> Host.texts(circle).contains("鼻综合术后第7天"));
        final TextView follow = (TextView) circle.findViewById(R.id.tv_right_1);
        assertEquals("已关注", follow.getText().toString());
        Circles.tap(follow);
        Circles.confirm();
        Host.waitFor("the leave", () -> !Circles.related("attention5", "1", "4"));
        Host.waitFor("the button", () -> follow.getText().toString().equals("+ 关注"));
    }
}
