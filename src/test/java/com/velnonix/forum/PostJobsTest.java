/*
 * Drives the post screens under Robolectric against the server that Host.server() returns. Each
 * test opens a screen with the extras the app would pass, taps its views, then checks both the
 * screen's texts and the rows of the server's Store. The post helper opens ForumDetailActivity and
 * returns only once the body and, if given, a comment are shown, so a test's first tap lands on
 * loaded rows. Tests that add rows copy a seeded row, drop its id field before insert, read back
 * the id the store gave it, and delete what they made. The After hook empties the
 * "com.velnonix.infor" preferences after every test, so what one test wrote there does not reach
 * the next.
 */
package com.velnonix.forum;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velnonix.Host;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.shuo.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Reading and answering a post (ForumDetailActivity, ReplyCommentNewActivity, PictureShowActivity,
 * the share board): each job from the screen the app opens it from, with the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PostJobsTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    /**
     * Bodies of seeded posts 13 and 14; the post helper waits for them before any test acts on the
     * screen.
     */
    private static final String BODY13 = "隆鼻恢复记录，和大家分享一下我的经历。";
    private static final String BODY14 = "双眼皮术后第30天，和大家分享一下我的经历。";

    @After
    public void signOut() {
        // Mode 0 is private, and commit writes synchronously, so the preferences are already empty
        // when the next test starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.velnonix.infor", 0).edit().clear().commit();
    }

    /** A post, opened with the extras the home feed's rows put (HomeLableFragment), its body and comments loaded. */
    public static Activity post(String tableInfoId, final String body, final String comment) {
        Host.server();
        Forum.touchMode();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumDetailActivity.class);
        intent.putExtra("PostType", "1");
        intent.putExtra("TableInfoId", tableInfoId);
        intent.putExtra("typeJump", "");
        final Activity a = Host.open(intent);
        // A null comment means only the body is awaited, as for a fresh post with no comments;
        // otherwise the comment's row must be drawn too.
        Host.waitFor("the post and its comments", () -> Host.texts(a).contains(body) && (comment == null || comments(a).contains(comment)));
        return a;
    }

    /** The texts of a post's comment rows. */
    static List<String> comments(Activity post) {
        // android.R.id.list is the post's comment list; Host.rows gives one string per row, and
        // the tests match those strings whole, such as "第11楼：恢复得真好！".
        return Host.rows((ListView) post.findViewById(android.R.id.list));
    }

    @Test
    public void aFeedPostOpensWithItsCommentsAndReplies() {
        Activity home = Forum.home();
        // Read before the post is opened, so the check after loading can expect exactly one more
        // view; for example, 40 here must become 41.
        long seen = Store.number(Store.str(Host.server().store().get("posts", "14"), "ClickCount"));
        ListView feed = Forum.lists(home).get(0);
        int row = 0;
        // Post 14's row is found by the adapter item's TableInfoId, not by a fixed index, so the
        // test still holds if the feed's rows shift.
        while (!"14".equals(((com.velnonix.entity.HomeForum) feed.getAdapter().getItem(row)).getTableInfoId())) {
            row++;
        }
        Host.tapItem(feed, row);
        final Activity post = Host.next(home);
        Host.waitFor("the post", () -> Host.texts(post).contains(BODY14) && comments(post).contains("第11楼：恢复得真好！"));
        assertTrue(comments(post).toString(), comments(post).contains("小美 回复 阿波 ： 谢谢关注～"));
        // a doctor's comment shows the doctor's title and hospital
        assertTrue(comments(post).toString(), comments(post).contains("副主任医师 星光医疗美容医院"));
        // Read from the store after the post has loaded, so the count shows that opening the post
        // added one view.
        assertEquals(seen + 1, Store.number(Store.str(Host.server().store().get("posts", "14"), "ClickCount")));
        // the second reply under 第11楼 can be tapped to answer it, which asks a reader not signed in to sign in
        ListView list = (ListView) post.findViewById(android.R.id.list);
        // The first index after the headers is the first comment; Host.shownRow draws it as the
        // list would on scrolling, and the reply container's child 1 is its second reply.
        LinearLayout replies = (LinearLayout) Host.shownRow(list, list.getHeaderViewsCount()).findViewById(R.id.forumDetail_linear_replyComment);
        Host.tap(replies.getChildAt(1).findViewById(R.id.comments_linear));
        // Nobody is signed in here, so answering the reply starts LoginSelectActivity instead of
        // the reply screen.
        assertTrue(Host.next(post) instanceof LoginSelectActivity);
    }

    @Test
    public void aPictureOpensInTheViewer() {
        Activity post = post("13", BODY13, "注意术后冷敷");
        LinearLayout pictures = (LinearLayout) post.findViewById(R.id.postQuestion_linear_img);
        // Child 1 is the second picture, so the viewer's counter must read 2/2 for a post with two
        // pictures.
        Host.tap(pictures.getChildAt(1));
        Activity viewer = Host.next(post);
        assertTrue(viewer instanceof PictureShowActivity);
        assertTrue(Host.texts(viewer).contains("2/2"));
    }

    @Test
    public void likeFavouriteAndFollowReachTheServer() throws Exception {
        // Like, favourite and follow need an account; without one they start the login screen, as
        // loggedOutActionsAskForALogin checks.
        Forum.signIn("1");
        final Activity post = post("13", BODY13, "注意术后冷敷");
        Store store = Host.server().store();
        // GoodCount is held as a string, so the expected value is parsed, incremented and
        // formatted back before comparing; "7" becomes "8".
        String likes = Store.str(store.get("posts", "13"), "GoodCount");

        Host.tap(post.findViewById(R.id.forumDetail_ll_praise));
        Forum.toast("操作成功");
        String liked = String.valueOf(Long.parseLong(likes) + 1);
        assertEquals(liked, Store.str(store.get("posts", "13"), "GoodCount"));
        assertTrue(Host.texts(post).contains(liked));
        // A second tap on the same view undoes the like, and the store's count returns to the
        // value read at the start.
        Host.tap(post.findViewById(R.id.forumDetail_ll_praise));
        Forum.toast("已取消");
        assertEquals(likes, Store.str(store.get("posts", "13"), "GoodCount"));

        // common_submit toggles the favourite: a fav1 relation from user 1 to post 13 appears on
        // the first tap and is gone after the second.
        Host.tap(post.findViewById(R.id.common_submit));
        Forum.toast("收藏成功");
        assertNotNull(relation("fav1", "1", "13"));
        Host.tap(post.findViewById(R.id.common_submit));
        Forum.toast("已取消");
        assertNull(relation("fav1", "1", "13"));

        // alice follows bob in the seeded data: the button unfollows, then follows again
        assertTrue(Host.texts(post).contains("已关注"));
        // The poster's name toggles following. The seeded data has user 1 following user 4, the
        // poster, so the first tap removes the attention1 relation and the second restores it,
        // leaving the data as seeded.
        Host.tap(post.findViewById(R.id.forumDetail_tv_poster));
        // The label changes only after the server's answer reaches the screen, so it is awaited
        // rather than asserted at once.
        Host.waitFor("unfollowed", () -> Host.texts(post).contains("+关注"));
        assertNull(relation("attention1", "1", "4"));
        Host.tap(post.findViewById(R.id.forumDetail_tv_poster));
        Host.waitFor("followed", () -> Host.texts(post).contains("已关注"));
        assertNotNull(relation("attention1", "1", "4"));
    }

    @Test
    public void aCommentReachesTheServerAndShowsInThePost() throws Exception {
        Forum.signIn("4");
        final Activity post = post("14", BODY14, "第11楼：恢复得真好！");
        Host.tap(post.findViewById(R.id.forumDetail_ll_comment));
        // The intent is peeked, not consumed, so the reply's result can be delivered later against
        // this same request.
        Intent asked = Shadows.shadowOf(post).peekNextStartedActivityForResult().intent;
        final Activity reply = Host.next(post);
        ((EditText) reply.findViewById(R.id.replyComment_et_content)).setText("术后第几天消肿的？");
        // On the reply screen common_right sends the comment; on the post screen the same id opens
        // the share board.
        Host.tap(reply.findViewById(R.id.common_right));
        Forum.toast("评论成功");
        // The screen finishes only after a successful send, so the store can be read straight
        // away.
        assertTrue(reply.isFinishing());
        JsonObject saved = Host.server().store().first("comments", "CommentContent", "术后第几天消肿的？");
        assertEquals("14", Store.str(saved, "TableInfoId"));
        assertEquals("4", Store.str(saved, "UserId"));

        // Robolectric does not deliver the result by itself; receiveResult hands the reply's
        // result intent to the post, which then reloads its comments.
        Shadows.shadowOf(post).receiveResult(asked, Activity.RESULT_OK, Shadows.shadowOf(reply).getResultIntent());
        Host.waitFor("the new comment in the post", () -> comments(post).contains("术后第几天消肿的？"));
        // Removes the added comment, leaving the comments table as seeded.
        Host.server().store().delete("comments", saved);
    }

    @Test
    public void aReplyToACommentShowsUnderIt() throws Exception {
        Forum.signIn("4");
        final Activity post = post("13", BODY13, "注意术后冷敷");
        // the first comment's row, as the list draws it when the user scrolls to it
        ListView list = (ListView) post.findViewById(android.R.id.list);
        // The content view of the first comment, comment 12 by user 2, opens the reply screen
        // aimed at that comment.
        View row = Host.shownRow(list, list.getHeaderViewsCount()).findViewById(R.id.forumDetail_tv_content);
        assertEquals("注意术后冷敷", ((android.widget.TextView) row).getText().toString());
        Host.tap(row);
        final Activity reply = Host.next(post);
        ((EditText) reply.findViewById(R.id.replyComment_et_content)).setText("谢谢医生");
        Host.tap(reply.findViewById(R.id.common_right));
        // Here the screen finishes once the server has answered, so it is awaited before the store
        // is read.
        Host.waitFor("the reply sent", () -> reply.isFinishing());
        JsonObject saved = Host.server().store().first("replies", "ReplyContent", "谢谢医生");
        // Both ids come from the tapped row: the comment answered and its author.
        assertEquals("12", Store.str(saved, "CommentId"));
        assertEquals("2", Store.str(saved, "AtUserId"));
        // Reply rows read "replier 回复 target ： text".
        Host.waitFor("the reply under the comment", () -> comments(post).contains("阿波 回复 王医生 ： 谢谢医生"));
        Host.server().store().delete("replies", saved);
    }

    @Test
    public void aDoctorCommentersNameOpensTheDoctorsPage() {
        final Activity post = post("13", BODY13, "注意术后冷敷");
        // the first comment's row (王医生's), scrolled into view
        ListView list = (ListView) post.findViewById(android.R.id.list);
        View row = Host.shownRow(list, list.getHeaderViewsCount());
        // A doctor commenter's nickname opens the doctor's page rather than a plain user's.
        Host.tap(row.findViewById(R.id.forumDetail_tv_nickname));
        final Activity doctor = Host.next(post);
        Host.waitFor("the doctor's page", () -> Host.texts(doctor).contains("王医生"));
    }

    @Test
    public void theAuthorOfACommentDeletesIt() throws Exception {
        Store store = Host.server().store();
        // Copies a seeded comment on post 13 so every other field matches; the copy is the newest,
        // so it shows in the first row.
        JsonObject mine = Store.copy(store.get("comments", "13"));
        mine.remove("ID");
        mine.addProperty("CommentContent", "这条评论要删掉");
        store.insert("comments", mine);
        // Signs in as user 1, the author the copied comment carries, for whom tapping the comment
        // offers a delete sheet.
        Forum.signIn("1");
        final Activity post = post("13", BODY13, "这条评论要删掉");
        // her comment's row, as the list draws it when she scrolls to it (newest first)
        ListView list = (ListView) post.findViewById(android.R.id.list);
        View content = Host.shownRow(list, list.getHeaderViewsCount()).findViewById(R.id.forumDetail_tv_content);
        assertEquals("这条评论要删掉", ((android.widget.TextView) content).getText().toString());
        Host.tap(content);
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(sheet.getWindow().getDecorView()).contains("删除"));
        Host.tap(sheet.findViewById(R.id.tv_del));
        // The row must leave the store first, then the list; the seeded comment stays, as the last
        // check shows.
        Host.waitFor("the comment deleted", () -> store.get("comments", Store.str(mine, "ID")) == null);
        Host.waitFor("the comment gone from the post", () -> !comments(post).contains("这条评论要删掉"));
        assertTrue(comments(post).contains("注意术后冷敷"));
    }

    @Test
    public void aReplyFromMyCommentsReachesTheServer() throws Exception {
        // Signs in as user 2, who answers user 1's comment 13.
        Forum.signIn("2");
        final Activity reply = Host.open(myCommentReply());
        ((EditText) reply.findViewById(R.id.replyComment_et_content)).setText("术后一周可以化妆");
        // ReplyCommentActivity sends with tv_right, unlike ReplyCommentNewActivity's common_right.
        Host.tap(reply.findViewById(R.id.tv_right));
        Forum.toast("提交成功");
        assertTrue(reply.isFinishing());
        JsonObject saved = Host.server().store().first("replies", "ReplyContent", "术后一周可以化妆");
        // CommentId and AtUserId come from the intent's extras, while UserId is the signed-in
        // user.
        assertEquals("13", Store.str(saved, "CommentId"));
        assertEquals("2", Store.str(saved, "UserId"));
        assertEquals("1", Store.str(saved, "AtUserId"));
        Host.server().store().delete("replies", saved);
    }

    /** The intent the "my comments" list (MineCommentAdapter) builds to answer alice's comment 13 on post 13. */
    private static Intent myCommentReply() {
        Host.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyCommentActivity.class);
        intent.putExtra("isCommentReply", true);
        intent.putExtra("PostType", "1");
        intent.putExtra("PostId", "13");
        intent.putExtra("TableInfoId", "13");
        intent.putExtra("commentId", "13");
        intent.putExtra("atUserId", "1");
        return intent;
    }

    @Test
    public void theAskerAcceptsAnAnswer() throws Exception {
        Store store = Host.server().store();
        // a question of alice's, with an answer of Dr Wang's
        JsonObject question = Store.copy(store.get("posts", "9"));
        question.remove("TableInfoId");
        question.addProperty("UserId", "1");
        question.addProperty("PostType", "1");
        question.addProperty("IsQFA", "1");
        question.addProperty("DetailContent", "鼻综合术后多久可以戴眼镜？");
        store.insert("posts", question);
        JsonObject answer = Store.copy(store.get("comments", "12"));
        answer.remove("ID");
        // Uses the id insert gave the question, so the question must be inserted before the answer
        // is built.
        answer.addProperty("TableInfoId", Store.str(question, "TableInfoId"));
        answer.addProperty("CommentContent", "一个月后可以戴轻一点的眼镜。");
        store.insert("comments", answer);
        Forum.signIn("1");
        Activity post = post(Store.str(question, "TableInfoId"), "鼻综合术后多久可以戴眼镜？", "一个月后可以戴轻一点的眼镜。");
        ListView list = (ListView) post.findViewById(android.R.id.list);
        Host.tap(Host.shownRow(list, list.getHeaderViewsCount()).findViewById(R.id.tv_to_accept));
        Forum.toast("采纳成功");
        // the post reloads: the answer shows the accepted mark, and no more answers are invited
        Host.waitFor("the accepted mark", () -> R.drawable.accept_icon == Shadows.shadowOf(list.getAdapter()
                .getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_to_accept).getBackground()).getCreatedFromResId());
        // An accepted question no longer shows the invitation area.
        assertFalse(post.findViewById(R.id.ll_invite).isShown());
    }

    @Test
    public void shareOffersTheBoardAndShowsTheStandInsAnswer() {
        final Activity post = post("13", BODY13, "注意术后冷敷");
        Host.tap(post.findViewById(R.id.common_right));
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 3 of the share board is 微信, the item clicked below.
        assertEquals("微信", board.getListView().getAdapter().getItem(3));
        // Clears earlier toasts so the latest toast can only come from this click.
        ShadowToast.reset();
        Shadows.shadowOf(board).clickOnItem(3);
        // no WeChat here: the stand-in answers onError, for which the code shows its empty toast
        assertEquals("", ShadowToast.getTextOfLatestToast());
    }

    // ---- the rules these jobs rest on ----

    @Test
    public void loggedOutActionsAskForALogin() {
        Activity post = post("13", BODY13, "注意术后冷敷");
        // Each of like, favourite and comment, tapped without a session, must start
        // LoginSelectActivity.
        for (int id : new int[]{R.id.forumDetail_ll_praise, R.id.common_submit, R.id.forumDetail_ll_comment}) {
            Host.tap(post.findViewById(id));
            Intent next = Shadows.shadowOf(post).getNextStartedActivity();
            assertEquals(LoginSelectActivity.class.getName(), next.getComponent().getClassName());
        }
        assertNull(relation("like_post", "", "13"));
    }

    @Test
    public void anEmptyCommentShowsTheCodesMessage() throws Exception {
        Forum.signIn("4");
        Activity post = post("14", BODY14, "第11楼：恢复得真好！");
        Host.tap(post.findViewById(R.id.forumDetail_ll_comment));
        Activity reply = Host.next(post);
        // The count is taken before the empty send, so an unchanged count proves nothing was
        // stored.
        int before = Host.server().store().rows("comments").size();
        Host.tap(reply.findViewById(R.id.common_right));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // The screen stays open so the user can type the comment.
        assertFalse(reply.isFinishing());
        assertEquals(before, Host.server().store().rows("comments").size());
    }

    @Test
    public void anEmptyReplyFromMyCommentsShowsTheCodesMessage() throws Exception {
        Forum.signIn("2");
        Activity reply = Host.open(myCommentReply());
        Host.tap(reply.findViewById(R.id.tv_right));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertFalse(reply.isFinishing());
    }

    @Test
    public void aPostTheServerDoesNotHaveShowsItsMessage() {
        Host.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumDetailActivity.class);
        intent.putExtra("PostType", "1");
        // No seeded post has id 999, so the screen's load fails and it shows its "帖子不存在" toast.
        intent.putExtra("TableInfoId", "999");
        intent.putExtra("typeJump", "");
        Host.open(intent);
        Forum.toast("帖子不存在");
    }

    @Test
    public void theAuthorDeletesHisPost() throws Exception {
        Store store = Host.server().store();
        JsonObject mine = Store.copy(store.get("posts", "12"));
        mine.remove("TableInfoId");
        mine.addProperty("DetailContent", "要删除的帖子");
        // posted five minutes ago: within the 30 minutes in which its author may delete it
        mine.addProperty("AddTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new java.util.Date(System.currentTimeMillis() - 5 * 60 * 1000)));
        store.insert("posts", mine);
        // Read after insert, which gave the copy its id.
        String id = Store.str(mine, "TableInfoId");
        Forum.signIn("1");
        Activity post = post(id, "要删除的帖子", null);
        Host.tap(post.findViewById(R.id.forumDetail_btn_delete));
        // The positive button confirms the delete the dialog asks about.
        Host.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        Host.waitFor("the post deleted", () -> store.get("posts", id) == null);
        // the screen closes half a second after the server's answer reaches it
        Host.waitFor("the screen closing", () -> {
            // Each poll advances the main looper's clock by 100 ms, so the half-second delayed
            // close runs after about five polls rather than waiting on real time.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return post.isFinishing();
        });
    }

    /**
     * Scans the relations table for the first row whose Type, UserId and TargetId all match and
     * returns it, or null when none does; tests use null as "not related".
     */
    private static JsonObject relation(String type, String user, String target) {
        for (JsonObject o : Host.server().store().rows("relations")) {
            if (Store.str(o, "Type").equals(type) && Store.str(o, "UserId").equals(user)
                    && Store.str(o, "TargetId").equals(target)) {
                return o;
            }
        }
        return null;
    }
}
