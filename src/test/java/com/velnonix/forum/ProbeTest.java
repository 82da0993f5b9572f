package com.velnonix.forum;

import android.app.Activity;
import android.widget.ListView;

import com.velnonix.Host;
import com.velnonix.shuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() throws Exception {
        Activity post = PostJobsTest.post("13", "注意术后冷敷");
        ListView l = (ListView) post.findViewById(android.R.id.list);
        for (int i = 0; i < 5; i++) {
            System.out.println("PROBE first=" + l.getFirstVisiblePosition() + " count=" + l.getCount() + " h=" + l.getHeight() + " " + Host.texts(post));
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            Thread.sleep(100);
        }
    }
}
