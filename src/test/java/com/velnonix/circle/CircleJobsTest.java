/*
 * Drives the app's circle screens end to end under Robolectric, following taps, typed text and
 * list rows through each next started activity the way a user would. Each test signs in as a
 * seeded user, or starts logged out, and opens its first screen as the app does. It then checks
 * every step twice: once against what the screens show, and once against the rows in the server's
 * store, such as relations, sign-ups, posts and points. Lists are found by row text rather than by
 * position where the order may vary. Waits are used only where a screen loads its data after
 * opening.
 */
package com.velnonix.circle;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.velnonix.Host;
import com.velnonix.forum.PostJobsTest;
import com.velnonix.shuo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * The jobs of the circle tab, each opened as the app opens it: browsing all circles, following,
 * reading and leaving one and switching its label; finding an activity and signing up; voting for
 * an activity's entry by its code; asking for a scheme with a photo and inviting a doctor; starting
 * a journal and writing its first entry; a super circle from the tab's strip; signing up through a
 * circle's ad.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {
    /**
     * JUnit applies a public rule field around every test method in the class;
     * Host.waitsForNetwork supplies it.
     */
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    /**
     * Bob starts logged out, so his first follow tap must lead to the login screen before any
     * follow can reach the store.
     */
    @Test
    public void browseFollowReadAndLeaveACircle() throws Exception {
        // bob, who follows no circle, starts logged out
        Host.server();
        // The circle tab's top entry opens the list of all circles as the next activity.
        Activity home = Circles.circleTab();
        Host.tap(home.findViewById(R.id.fragment_circle_top));
        final Activity all = Host.next(home);
        final ListView list = (ListView) all.findViewById(R.id.lv_all_circle);
        // The list is read only once its adapter holds exactly four rows, so any change to the
        // seeded circles changes this count.
        Host.waitFor("all circles", () -> list.getAdapter().getCount() == 4);
        assertTrue(Host.texts(all).containsAll(java.util.Arrays.asList("双眼皮", "隆鼻", "+关注")));
        // No row shows the followed mark yet; the follow below is what turns it on.
        assertFalse(Host.texts(all).contains("已关注"));

        // follow 隆鼻 (the list's second circle) from its row: it shows in the followed circles above
        final android.widget.GridView followed = (android.widget.GridView) all.findViewById(R.id.gv_attention_circle);
        // Index 1 is the list's second row, 隆鼻. The row view is kept so that the tap after logging
        // in hits the same follow button.
        android.view.View row = Host.shownRow(list, 1);
        Host.tap(row.findViewById(R.id.tv_attention));
        // first he is asked to log in
        assertEquals(com.velnonix.mine.LoginSelectActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(all).getNextStartedActivity().getComponent().getClassName());
        // Logging in between the two taps makes the second tap go to the server instead of the
        // login screen.
        com.velnonix.mine.LoggedIn.as("bob");
        Host.tap(row.findViewById(R.id.tv_attention));
        // The relation is checked by name and two ids; the same check negated at the leave step
        // proves the row is gone again.
        Host.waitFor("the follow", () -> Circles.related("attention5", "4", "4"));
        // The followed grid must both be shown and hold one circle, since it is only visible once
        // something is followed.
        Host.waitFor("the followed circles", () -> followed.isShown() && followed.getAdapter().getCount() == 1);
        assertTrue(Host.texts(all).contains("已关注"));
        // his circles (MineCircleActivity, which the 我的 page opens, reads the signed-in user): that one only
        Activity mine = Host.open(new android.content.Intent(all, com.velnonix.mine.MineCircleActivity.class));
        final ListView my = (ListView) mine.findViewById(R.id.lv_mine_circle);
        Host.waitFor("his circles", () -> Host.rows(my).contains("隆鼻(1万+)"));
        assertEquals(1, my.getAdapter().getCount());

        // Tapping the same row index 1 opens that circle's own page.
        Host.tapItem(list, 1);
        final Activity circle = Host.next(all);
        // The posts are the inner android.R.id.list of the pull-to-refresh view, not the pull view
        // itself.
        final ListView posts = (ListView) circle.findViewById(R.id.prl_listview).findViewById(android.R.id.list);
        Host.waitFor("the circle's posts", () -> Host.rows(posts).contains("鼻综合术后第7天，和大家分享一下我的经历。"));
        Host.waitFor("the circle's name", () -> "隆鼻".equals(((TextView) circle.findViewById(R.id.tv_quan_name)).getText().toString()));
        final TextView follow = (TextView) circle.findViewById(R.id.tv_right_1);
        assertEquals("已关注", follow.getText().toString());
        // Leaving asks for confirmation. Only after Circles.confirm answers it is the relation
        // removed and the button text switched back to "+ 关注", with a space.
        Host.tap(follow);
        Circles.confirm();
        Host.waitFor("the leave", () -> !Circles.related("attention5", "4", "4"));
        Host.waitFor("the button", () -> follow.getText().toString().equals("+ 关注"));

        // the title opens the circles' labels; one of them switches the page to its posts
        Host.tap(circle.findViewById(R.id.tv_center_1));
        Activity lables = Host.next(circle);
        ListView kinds = (ListView) lables.findViewById(R.id.lv_circle_lable);
        Host.waitFor("the labels", () -> Host.rows(kinds).containsAll(java.util.Arrays.asList("全切双眼皮", "埋线双眼皮")));
        // The label is found by its text, so reordering the labels doesn't move the tap. Choosing
        // one finishes the labels screen and reloads the same posts list.
        Host.tapItem(kinds, Circles.indexOf(kinds, "埋线双眼皮"));
        assertTrue(lables.isFinishing());
        Host.waitFor("the label's posts", () -> Host.rows(posts).contains("埋线双眼皮一周了，消肿比想象的快。"));
        // The nose post must be gone, so the list is replaced by the label's posts, not appended
        // to.
        assertFalse(Host.rows(posts).contains("鼻综合术后第7天，和大家分享一下我的经历。"));
    }

    @Test
    public void findAnActivityAndSignUp() throws Exception {
        // User 1's sign-up and points balance are checked against the store at the end.
        Circles.signIn("1");
        Activity home = Circles.circleTab();
        Host.tap(home.findViewById(R.id.iv_circle_activity));
        final Activity list = Host.next(home);
        final ListView activities = (ListView) list.findViewById(R.id.prl_listview).findViewById(android.R.id.list);
        Host.waitFor("the activities", () -> Host.rows(activities).contains("变美日记征集"));
        // Pulling up on the pull view loads the next page, whose activity must join the rows
        // already shown.
        Host.pullUp((com.velnonix.pulltorefreshview.PullToRefreshBase<?>) list.findViewById(R.id.prl_listview));
        Host.waitFor("the second page", () -> Host.rows(activities).contains("眼部整形免费体验"));

        // Position getHeaderViewsCount() is the first data row below the headers; with one header,
        // for example, it is position 1.
        Host.tapItem(activities, activities.getHeaderViewsCount());
        final Activity detail = Host.next(list);
        Host.waitFor("the activity", () -> Host.texts(detail).contains("我要报名"));
        Host.tap(detail.findViewById(R.id.ll_plastic));
        // The dialog's OK and the following confirmation lead on to the sign-up form.
        Host.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        Circles.confirm();
        Activity form = Host.next(detail);
        ((android.widget.EditText) form.findViewById(R.id.et_name)).setText("小美");
        ((android.widget.EditText) form.findViewById(R.id.et_phone)).setText("13800000001");
        Host.tap(form.findViewById(R.id.tv_right));
        // The sign-up is stored under the activity id 111, and its owner must be user 1.
        Host.waitFor("the sign-up", () -> !Circles.server().store().where("signUps", "TargetId", "111").isEmpty());
        assertEquals("1", server.Store.str(Circles.server().store().where("signUps", "TargetId", "111").get(0), "UserId"));
        Host.waitFor("the signed-up state", () -> Host.texts(detail).contains("已报名"));
        assertTrue(form.isFinishing());
        // Points live in the user's Zxb field; after this sign-up, user 1 must hold 10.
        assertEquals("the activity's 10 points spent", "10", server.Store.str(Circles.server().store().get("users", "1"), "Zxb"));
        final TextView joined = (TextView) detail.findViewById(R.id.join_num);
        // Both the joined count and the joined grid on the detail page must show the single new
        // sign-up.
        Host.waitFor("the count of those joined", () -> joined.getText().toString().equals("已有1人报名"));
        assertEquals(1, ((android.widget.GridView) detail.findViewById(R.id.gv_home_post)).getAdapter().getCount());
    }

    @Test
    public void askForASchemeWithAPhoto() throws Exception {
        // User 4 is shown later as 阿波, the asker of this question.
        Circles.signIn("4");
        final Activity circle = Circles.circlePage("3", "双眼皮");
        Circles.menu(circle, R.id.ll_tab_question);
        final Activity shuo = Host.next(circle);
        ((android.widget.EditText) shuo.findViewById(R.id.shuo_content)).setText("双眼皮做完三个月还有点肿，求方案");
        android.widget.GridView grid = (android.widget.GridView) shuo.findViewById(R.id.shuo_gridview);
        // Cell 0 of the empty grid is the add-photo cell. After one pick the grid holds the photo
        // plus that cell, hence the count of 2 below.
        Circles.addPhotoCell(grid, 0);
        Circles.pickPhoto(shuo, "eye.jpg");
        assertEquals(2, grid.getAdapter().getCount());
        Host.tap(shuo.findViewById(R.id.tv_right));
        Activity done = Host.next(shuo);
        // The success screen carries the new post's TableInfoId, which must match the stored
        // post's. PostType 1 and a /files/ URL in ImgUrls show the photo was uploaded with the
        // question.
        assertEquals(PostSendSuccessActivity.class, done.getClass());
        com.google.gson.JsonObject post = Circles.server().store().first("posts", "DetailContent", "双眼皮做完三个月还有点肿，求方案");
        assertEquals("1", server.Store.str(post, "PostType"));
        assertTrue(server.Store.str(post, "ImgUrls").contains("/files/"));
        assertEquals(post.get("TableInfoId").getAsString(), done.getIntent().getStringExtra("TableInfoId"));

        // invite a doctor to answer it
        Host.tap(done.findViewById(R.id.invite_answer));
        final Activity invite = Host.next(done);
        final android.widget.GridView doctors = (android.widget.GridView) invite.findViewById(R.id.gv_recommend);
        Host.waitFor("the doctors", () -> Host.rows(doctors).contains("王医生"));
        // The doctor's row is found by name and kept, so its button text can be read after the
        // invitation is stored.
        final android.view.View row = Host.shownRow(doctors, Circles.indexOf(doctors, "王医生"));
        Host.tap(row.findViewById(R.id.tv_invite));
        // The invitation's relation name includes the post's TableInfoId, so it is tied to this
        // question and not to the asker alone.
        Host.waitFor("the invitation", () -> Circles.related("invite" + server.Store.str(post, "TableInfoId"), "4", "2"));
        Host.waitFor("the invited mark", () -> ((TextView) row.findViewById(R.id.tv_invite)).getText().toString().equals("被邀请"));

        // the strip's seeking-scheme entry lists it among the open questions
        android.content.Intent scheme = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), SeekingSchemeActivity.class);
        // The screen opens with the label id and title extras, as the strip passes them; the new
        // question must appear among that label's open questions.
        scheme.putExtra("LableId", "5");
        scheme.putExtra("className", "玻尿酸求方案");
        final Activity schemes = Host.open(scheme);
        final android.widget.AbsListView questions = (android.widget.AbsListView) schemes.findViewById(R.id.loadMore);
        Host.waitFor("the open questions", () -> Host.rows(questions).contains("双眼皮做完三个月还有点肿，求方案"));
        // getGlobalVisibleRect returns false when no part of the view is on screen, so this checks
        // that the list isn't hidden beneath the tabs.
        assertTrue("the questions under the tabs", questions.getGlobalVisibleRect(new android.graphics.Rect()));
        // The question's row must carry 刚刚 along with its text, the time label for a question
        // posted just now.
        assertTrue(Host.row(questions, Circles.indexOf(questions, "双眼皮做完三个月还有点肿，求方案")).contains("刚刚"));
        // opened from there, with its asker and words
        Host.tapItem(questions, Circles.indexOf(questions, "双眼皮做完三个月还有点肿，求方案"));
        final Activity opened = Host.next(schemes);
        Host.waitFor("the question", () -> Host.texts(opened).containsAll(java.util.Arrays.asList("阿波", "双眼皮做完三个月还有点肿，求方案")));
        // its ask button, floating over the lists, opens the writing of a question
        Host.tap(schemes.findViewById(R.id.float_to_post));
        assertEquals(ShuoActivity.class, Host.next(schemes).getClass());
    }

    @Test
    public void anAcceptedAnswerIsListedUnderResolved() throws Exception {
        // bob's question of some days ago: 王医生 answers it, and bob accepts the answer
        com.google.gson.JsonObject question = server.Store.copy(Circles.server().store().get("posts", "3"));
        question.remove("TableInfoId");
        question.addProperty("IsQFA", "1");
        String asked = "玻尿酸打完有小硬块，会自己消吗？";
        question.addProperty("DetailContent", asked);
        String id = server.Store.str(Circles.server().store().insert("posts", question), "TableInfoId");
        // User 2 answers; the post's detail screen is opened through PostJobsTest.post with the
        // new id.
        Circles.signIn("2");
        Activity post = PostJobsTest.post(id, asked, null);
        Host.tap(post.findViewById(R.id.forumDetail_ll_comment));
        final Activity reply = Host.next(post);
        ((android.widget.EditText) reply.findViewById(R.id.replyComment_et_content)).setText("轻轻按摩，两到四周会慢慢吸收。");
        Host.tap(reply.findViewById(R.id.common_right));
        // The reply screen finishing is the sign that the answer was sent.
        Host.waitFor("the answer", reply::isFinishing);
        // Back as user 4, the asker, the reopened post offers the accept button on the answer's
        // row.
        Circles.signIn("4");
        final ListView answers = (ListView) PostJobsTest.post(id, asked, null).findViewById(android.R.id.list);
        Host.waitFor("the answer shown", () -> Host.rows(answers).contains("轻轻按摩，两到四周会慢慢吸收。"));
        // The first row below the headers holds the only answer.
        Host.tap(Host.shownRow(answers, answers.getHeaderViewsCount()).findViewById(R.id.tv_to_accept));
        // IsReply reads 1 once the answer is accepted.
        Host.waitFor("the accept", () -> "1".equals(server.Store.str(question, "IsReply")));

        // 玻尿酸求方案's 已解决 tab lists it with its answer, answered just now
        android.content.Intent scheme = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), SeekingSchemeActivity.class);
        scheme.putExtra("LableId", "5");
        scheme.putExtra("className", "玻尿酸求方案");
        Activity schemes = Host.open(scheme);
        // The strip's first child holds the tab views; its child 1 is the second tab, 已解决.
        Host.tap(((android.view.ViewGroup) ((android.view.ViewGroup) schemes.findViewById(R.id.mPagerStrip)).getChildAt(0)).getChildAt(1));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) schemes.findViewById(R.id.mView_page);
        // The resolved list is taken from the pager adapter's item at index 1, matching the tab
        // just tapped.
        final android.widget.AbsListView solved = (android.widget.AbsListView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(1).getView().findViewById(R.id.loadMore);
        // One row must show the answer, the question and the just-now time label together.
        Host.waitFor("the answered question", () -> Host.rows(solved).containsAll(java.util.Arrays.asList(
                "轻轻按摩，两到四周会慢慢吸收。", asked, "刚刚")));
    }

    @Test
    public void voteForAnEntryByItsCode() throws Exception {
        Circles.signIn("1");
        // Opened as a home ad opens it, with adId 109 and typeJump 1.
        android.content.Intent open = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.velnonix.circle.plasticActivities.AskPlasticDetailActivityNew.class);
        open.putExtra("adId", "109");
        open.putExtra("typeJump", "1");
        final Activity detail = Host.open(open);
        Host.waitFor("the activity", () -> Host.texts(detail).contains("我要报名"));
        // its share: the activity's words
        assertEquals("热玛吉体验官，报名即可参加。", Host.shared(detail).getShare_Content());
        final android.widget.AbsListView entries = Circles.fragmentList(detail, com.velnonix.circle.plasticActivities.FragmentJoinList.class);
        Host.waitFor("the entries", () -> Host.rows(entries).containsAll(java.util.Arrays.asList(
                "热玛吉做完三天，脸上还有点红，参加体验官活动。", "打完热玛吉一周，皮肤紧致了不少，来参赛。")));
        // each with its votes above its text
        java.util.List<String> rows = Host.rows(entries);
        // Each entry's vote line is the row text just before its content, so indexOf minus 1 reads
        // it.
        assertEquals("5人已报名", rows.get(rows.indexOf("热玛吉做完三天，脸上还有点红，参加体验官活动。") - 1));
        Host.tap(detail.findViewById(R.id.ll_vote));
        Activity code = Host.next(detail);
        ((android.widget.EditText) code.findViewById(R.id.et_vote)).setText("8041");
        Host.tap(code.findViewById(R.id.common_right));
        final Activity entry = Host.next(code);
        assertEquals("41", entry.getIntent().getStringExtra("TableInfoId"));
        Host.waitFor("the entry", () -> Host.texts(entry).contains("热玛吉做完三天，脸上还有点红，参加体验官活动。"));
        assertEquals("5", ((TextView) entry.findViewById(R.id.tv_vote_count)).getText().toString());
        // the vote button shows an icon, tall enough for a finger, and another once voted
        TextView vote = entry.findViewById(R.id.tv_vote);
        // Index 1 of getCompoundDrawables is the top drawable.
        android.graphics.drawable.Drawable icon = vote.getCompoundDrawables()[1];
        // 48dp in pixels: at density 1.0 that is 48 px, and at 2.0 it is 96 px.
        assertTrue(icon != null && vote.getHeight() >= 48 * vote.getResources().getDisplayMetrics().density);
        // The icon's current state drawable is saved before voting; once voted, it must be a
        // different object.
        android.graphics.drawable.Drawable toVote = icon.getCurrent();
        Host.tap(entry.findViewById(R.id.tv_vote));
        Circles.confirm();
        Host.waitFor("the vote", () -> Circles.related("vote", "1", "41"));
        Host.waitFor("the answer", () -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored count goes from the 5 shown above to 6, and the vote button is then disabled.
        assertEquals("6", server.Store.str(Circles.server().store().get("posts", "41"), "VoteCount"));
        assertFalse(entry.findViewById(R.id.tv_vote).isEnabled());
        assertNotSame(toVote, icon.getCurrent());
    }

    @Test
    public void startAJournalAndWriteItsFirstEntry() throws Exception {
        Circles.signIn("4");
        final Activity circle = Circles.circlePage("3", "双眼皮");
        // The journal count before creating is kept so the reopened tab can be compared against
        // it.
        Circles.menu(circle, R.id.ll_tab_note);
        final Activity journals = Host.next(circle);
        final ListView mine = (ListView) journals.findViewById(R.id.prl_listview);
        Host.waitFor("my journals", () -> mine.getAdapter().getCount() > 0);
        final int before = mine.getAdapter().getCount();
        Host.tap(journals.findViewById(R.id.rl_create_journal));
        final Activity create = Host.next(journals);

        Host.tap(create.findViewById(R.id.rl_add_lable));
        final Activity lables = Host.next(create);
        final ListView first = (ListView) lables.findViewById(R.id.lv_first_lables);
        Host.waitFor("the labels", () -> first.getAdapter().getCount() > 1);
        // Picking a first-level label fills the sub-label list. Confirming the sub-label writes it
        // back to the create screen.
        Host.tapItem(first, Circles.indexOf(first, "双眼皮"));
        ListView sub = (ListView) lables.findViewById(R.id.lv_sub_lables);
        Host.tapItem(sub, Circles.indexOf(sub, "全切双眼皮"));
        Host.tap(lables.findViewById(R.id.tv_right));
        assertEquals("全切双眼皮", ((TextView) create.findViewById(R.id.tv_lable)).getText().toString());
        Circles.addPhotoCell((android.widget.GridView) create.findViewById(R.id.share_gridview), 0);
        Circles.pickPhoto(create, "before.jpg");
        ((android.widget.EditText) create.findViewById(R.id.edit_fee)).setText("6800");
        Host.tap(create.findViewById(R.id.iv_choose_doctor));
        // The search intent is peeked before Host.next takes it, so that Circles.answer can return
        // the chosen doctor as that request's result.
        android.content.Intent search = org.robolectric.Shadows.shadowOf(create).peekNextStartedActivity();
        Activity doctors = Host.next(create);
        ((android.widget.EditText) doctors.findViewById(R.id.et_search)).setText("王");
        Host.tap(doctors.findViewById(R.id.tv_search));
        final ListView found = (ListView) doctors.findViewById(R.id.lv_search_result);
        Host.waitFor("the doctors found", () -> Host.rows(found).contains("王医生"));
        Host.tapItem(found, Circles.indexOf(found, "王医生"));
        Circles.answer(doctors, create, search);
        assertEquals("王医生", ((android.widget.EditText) create.findViewById(R.id.edit_doctor)).getText().toString());
        Host.tap(create.findViewById(R.id.tv_right));

        Activity write = Host.next(create);
        ((android.widget.EditText) write.findViewById(R.id.et_journal_content)).setText("全切双眼皮第一天，肿得厉害，记录一下");
        Circles.addPhotoCell((android.widget.GridView) write.findViewById(R.id.gv_journal_pic), 0);
        Circles.pickPhoto(write, "day1.jpg");
        Host.tap(write.findViewById(R.id.tv_right));
        Activity done = Host.next(write);
        assertEquals(PostSendSuccessActivity.class, done.getClass());

        com.google.gson.JsonObject entry = Circles.server().store().first("posts", "DetailContent", "全切双眼皮第一天，肿得厉害，记录一下");
        com.google.gson.JsonObject journal = Circles.server().store().get("shares", server.Store.str(entry, "ShareId"));
        // The journal is reached through the entry's ShareId. LableIds 9, Price 6800 and DoctorId
        // 1 are the label, fee and doctor chosen above.
        assertEquals("9", server.Store.str(journal, "LableIds"));
        assertEquals("6800", server.Store.str(journal, "Price"));
        assertEquals("1", server.Store.str(journal, "DoctorId"));
        assertTrue(server.Store.str(journal, "ImgUrls").contains("/files/"));
        assertTrue(server.Store.str(entry, "ImgUrls").contains("/files/"));

        // The journal tab is reopened from the same circle page and must show one more row than
        // before.
        Circles.menu(circle, R.id.ll_tab_note);
        Activity again = Host.next(circle);
        final ListView listed = (ListView) again.findViewById(R.id.prl_listview);
        Host.waitFor("the new entry", () -> listed.getAdapter().getCount() == before + 1);
        // Row 0's texts are exactly the chosen label and nothing else.
        assertEquals(java.util.Arrays.asList("全切双眼皮"), Host.row(listed, 0));
    }

    @Test
    public void aSuperCircleFromTheStrip() throws Exception {
        Circles.signIn("4");
        Activity home = Circles.circleTab();
        final android.widget.AdapterView<?> strip = (android.widget.AdapterView<?>) home.findViewById(R.id.horizon_listview);
        // The strip must hold four items; item 2, the third, opens a super circle.
        Host.waitFor("the strip", () -> strip.getAdapter().getCount() == 4);
        Host.tapItem(strip, 2);
        final Activity superCircle = Host.next(home);
        assertEquals(SuperCircleAcrivity.class, superCircle.getClass());
        Host.waitFor("the header", () -> Host.texts(superCircle).contains("圈主：王医生"));
        final TextView follow = (TextView) superCircle.findViewById(R.id.tv_right);
        assertEquals("+ 关注", follow.getText().toString());
        Host.tap(follow);
        // The follow is stored for user 4 and id 3, and only then does the button switch to 已关注.
        Host.waitFor("the follow", () -> Circles.related("attention5", "4", "3"));
        Host.waitFor("the button", () -> follow.getText().toString().equals("已关注"));

        ((android.support.v4.view.ViewPager) superCircle.findViewById(R.id.vp_super_circle)).setCurrentItem(2);
        final android.widget.AbsListView offers = Circles.fragmentList(superCircle, CouponFragment.class);
        Host.waitFor("the circle's offers", () -> Host.rows(offers).containsAll(java.util.Arrays.asList("韩式双眼皮特惠", "埋线双眼皮特惠", "开眼角特惠")));
        assertFalse(Host.rows(offers).contains("假体隆鼻特惠"));

        // The top view opens the circle's member list.
        Host.tap(superCircle.findViewById(R.id.rl_super_top));
        final Activity top = Host.next(superCircle);
        final ListView supers = (ListView) top.findViewById(R.id.prl_listview).findViewById(android.R.id.list);
        Host.waitFor("the circle's members", () -> Host.rows(supers).containsAll(java.util.Arrays.asList("小美", "王医生", "阿波")));

        // the tab's science entry lists the popular-science posts of every label
        Host.tap(home.findViewById(R.id.iv_circle_followme));
        Activity science = Host.next(home);
        final android.widget.AbsListView posts = Circles.fragmentList(science, PopScienceFragment.class);
        Host.waitFor("the science posts", () -> Host.rows(posts).contains("[科普]祛斑激光后的护理"));
        // a top line post, sent without a title, reads its words
        assertTrue(Host.rows(posts).contains("[科普]秋冬换季，护肤品要怎么换？头条君整理了五个要点。"));
    }

    /** The circle tab's second page lists the activities a page at a time; its sign-in earns 5 points once a day. */
    @Test
    public void theTabsActivitiesAndTheDailySignIn() throws Exception {
        Circles.signIn("4");
        final Activity home = Circles.circleTab();
        Host.tap(home.findViewById(R.id.tv_activity));
        final android.widget.AbsListView activities = Circles.fragmentList(home, com.velnonix.forum.CircleActivityFragment.class);
        Host.waitFor("the activities", () -> Host.rows(activities).containsAll(java.util.Arrays.asList("变美日记征集", "秋季护肤分享会")));
        // The fragment's list sits somewhere below a pull-to-refresh view, so its parents are
        // walked up until one is found.
        android.view.ViewParent pull = activities.getParent();
        while (!(pull instanceof com.velnonix.pulltorefreshview.PullToRefreshBase)) {
            pull = pull.getParent();
        }
        Host.pullUp((com.velnonix.pulltorefreshview.PullToRefreshBase<?>) pull);
        Host.waitFor("the second page", () -> Host.rows(activities).contains("眼部整形免费体验"));
        // The cast to ListView gives the header count; the first row below the headers is the
        // first activity, 变美日记征集.
        Host.tapItem(activities, ((ListView) activities).getHeaderViewsCount());
        final Activity detail = Host.next(home);
        Host.waitFor("the activity", () -> Host.texts(detail).containsAll(java.util.Arrays.asList("变美日记征集", "我要报名")));

        // The balance is read before signing in, so the check doesn't depend on the seeded value;
        // a balance of 20, for example, must become 25.
        final int before = Integer.parseInt(server.Store.str(Circles.server().store().get("users", "4"), "Zxb"));
        Host.tap(home.findViewById(R.id.tv_sign));
        Host.waitFor("the sign-in", () -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(before + 5), server.Store.str(Circles.server().store().get("users", "4"), "Zxb"));
        // The first points-log row for user 4 must name the daily sign-in.
        assertEquals("每日签到", server.Store.str(Circles.server().store().where("zxbLog", "UserId", "4").get(0), "MRBName"));
        // A second sign-in on the same day is refused, and the balance stays at before + 5.
        Host.tap(home.findViewById(R.id.tv_sign));
        Host.waitFor("the second sign-in", () -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(before + 5), server.Store.str(Circles.server().store().get("users", "4"), "Zxb"));
    }

    /** The ad of a circle's page, in its list's header, as the list draws it once the user has scrolled up to it. */
    private static android.view.View circleAd(Activity circle) {
        final ListView posts = (ListView) circle.findViewById(R.id.prl_listview).findViewById(android.R.id.list);
        // getHeaderViewsCount() - 1 is the last header; with two headers, that is position 1.
        return Host.shownRow(posts, posts.getHeaderViewsCount() - 1).findViewById(R.id.iv_circle_ads);
    }

    @Test
    public void signUpThroughACirclesAd() throws Exception {
        Circles.signIn("1");
        // a list in touch mode scrolls to its header rather than keeping a selected row in view
        com.velnonix.forum.Forum.touchMode();
        final Activity circle = Circles.circlePage("4", "隆鼻");
        // the ad's picture is set once the circle's ads have come
        final android.widget.ImageView ad = (android.widget.ImageView) circle.findViewById(R.id.iv_circle_ads);
        // A drawable on the ad's ImageView shows the ads have arrived before it is tapped.
        Host.waitFor("the circle's ad", () -> ad.getDrawable() != null);
        // The tap goes to the ad view in the row the list draws, taken through circleAd, rather
        // than the one looked up above.
        Host.tap(circleAd(circle));
        final Activity post = Host.next(circle);
        assertEquals(SignUpDetailActivity.class, post.getClass());
        Host.waitFor("the sign-up post", () -> Host.texts(post).contains("隆鼻免费面诊，名额20个，报名后专人联系。"));
        Host.tap(post.findViewById(R.id.tv_baoming));
        Activity form = Host.next(post);
        ((android.widget.EditText) form.findViewById(R.id.et_person)).setText("小美");
        ((android.widget.EditText) form.findViewById(R.id.et_phone)).setText("13800000001");
        Host.tap(form.findViewById(R.id.tv_verifyCode));
        // The code the server issued for this phone is read back from the server itself.
        Host.waitFor("the code", () -> Circles.server().issuedCode("13800000001") != null);
        ((android.widget.EditText) form.findViewById(R.id.et_verifyCode)).setText("000000".equals(Circles.server().issuedCode("13800000001")) ? "000001" : "000000");
        Host.tap(form.findViewById(R.id.tv_right));
        Host.waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((android.widget.EditText) form.findViewById(R.id.et_verifyCode)).setText(Circles.server().issuedCode("13800000001"));
        Host.tap(form.findViewById(R.id.tv_right));
        Host.waitFor("the sign-up", () -> form.isFinishing());
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        com.google.gson.JsonObject joined = Circles.server().store().where("signUps", "TargetId", "45").get(0);
        assertEquals("1", server.Store.str(joined, "UserId"));
        assertEquals("13800000001", server.Store.str(joined, "Mobile"));

        // Opening the same ad again and tapping sign-up is answered with the already-signed-up
        // toast.
        Host.tap(circleAd(circle));
        final Activity again = Host.next(circle);
        Host.waitFor("the sign-up post", () -> Host.texts(again).contains("隆鼻免费面诊，名额20个，报名后专人联系。"));
        Host.tap(again.findViewById(R.id.tv_baoming));
        assertEquals("您已报名该活动", ShadowToast.getTextOfLatestToast());
    }
}
