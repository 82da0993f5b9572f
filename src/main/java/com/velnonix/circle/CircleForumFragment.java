package com.velnonix.circle;

import android.support.v4.app.Fragment;

/**
 * 圈子帖子列表片段。The first commit names it only for CircleRecommendFragment's log tag, and nothing
 * shows it, so it holds no members.
 */
public class CircleForumFragment extends Fragment {
}
