/*
 * Binds a post's comment list to a ListView. Each row shows the commenter's avatar, name with a
 * user-type badge, job title and hospital, parsed text, time, praise count, up to nine pictures in
 * a three-column grid, and nested sub-replies with all past the third folded behind a toggle. When
 * the list is empty, a single placeholder row is shown instead. Taps go to CommentClickListener,
 * which branches on the tapped view's id to open profiles, toggle praise through two network
 * requests, open the reply screen or a delete dialog, while AcceptClickListener sends an accept
 * request. The post's author, accept state and question flag come from adapterDestroy, and the
 * user id, isPraise and isExpand fields are shared by all rows rather than kept per comment.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnonix.app.MyApplication;
import com.velnonix.request.AddPostAcceptRequest;
import com.velnonix.request.DelPostCommentRequest;
import com.velnonix.request.GoodReplyCountRequest;
import com.velnonix.request.SetCommentGoodCountRequest;
import com.velnonix.doctor.DoctorDetailActivity;
import com.velnonix.doctor.HospitalDetailActivity;
import com.velnonix.entity.Comment;
import com.velnonix.entity.Forum;
import com.velnonix.entity.ForumSupport;
import com.velnonix.entity.SubReplies;
import com.velnonix.event.HeadRefreshEvent;
import com.velnonix.event.PositionEvent;
import com.velnonix.forum.PictureShowActivity;
import com.velnonix.forum.ReplyCommentNewActivity;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.mine.PersonalSpaceActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.topline.TopLinePersonalActivity;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.HtmlUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.TimeUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.velnonix.view.DelDialogView;
import com.pelsaria.velnonix.view.GridViewScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description: 帖子详情
 */
public class ForumDetailAdapter extends BaseAdapter {
    /**
     * Passed to DelDialogView together with a row position and shrunk by the delete callback; an
     * empty list switches the adapter to its single placeholder row.
     */
    private List<Comment> comments;
    private Context mContext;
    /**
     * Indexed by picture count minus one to get how many pictures to show: counts 1 to 4 and 6
     * keep all of them, 5 shows 4, and 7 and 8 show 6. Nine or more is cut to 9 in getView without
     * this table.
     */
    private int[] picLength = {1, 2, 3, 4, 4, 6, 6, 6, 9};
    /**
     * One flag for the whole adapter, flipped by every more-toggle and reset to false whenever a
     * row with three or fewer sub-replies is bound.
     */
    private boolean isExpand = false;
    private String postType;
    /**
     * Divider beside the delete entry of the most recently built popup; it is shown or hidden
     * together with that entry.
     */
    private View lineDelete;
    private String tableInfoId;
    private String PostId;
    /**
     * Overwritten with the author and id of each comment as its row is bound, so these hold the
     * last bound row, not a tapped one.
     */
    private String relpyUid;
    private String replyId;
    private int screenWidth;
    private int gridviewWidth;

    UserPrefs sharePre;
    /**
     * An empty string means no one is logged in, and the click handlers send such users to the
     * login screen. It is re-read from sharePre in getView and on every click.
     */
    private String userId;
    public static final String SECOND_COMMENT_KEY = "Second_Comment_key";
    private MyApplication app;
    private ListView mListView;
    private String isConsult;
    private String postUser; //话题发起人
    /**
     * Holds the last praise state the server reported for any comment, whichever request answered
     * last; it is not tied to one row.
     */
    private boolean isPraise;
    private int postIsAccept; //话题是否有采纳
    /**
     * Only when this is 1 do rows show the accept icon and hide the praise control.
     */
    private int postIsQFA; //话题类型

    /**
     * Reads the logged-in user id once here. gridviewWidth is the screen width less 60dp; for
     * example, 1080 px less 180 px gives 900 px if dip2px turns 60dp into 180 px, and every
     * picture grid is laid out at that width.
     */
    public ForumDetailAdapter(Context mContext, List<Comment> comments, String post_type,
                              String postId, String TableInfoId) {
        this.mContext = mContext;
        this.comments = comments;
        this.postType = post_type;
        this.tableInfoId = TableInfoId;
        PostId = postId;
        sharePre = new UserPrefs(mContext);
        userId = sharePre.getUserId();
        screenWidth = DeviceInfo.screenWidth;
        gridviewWidth = screenWidth - DensityUtil.dip2px(mContext, 60.0F);
    }

    /**
     * PostId goes into each reply intent and accept request, so clicks made after this call use
     * the new id.
     */
    public void setPostId(String postId){
        PostId = postId;
    }

    @Override
    public int getCount() {
        // Reports one row for an empty list so the placeholder layout is shown, and otherwise one
        // row per comment: 0 comments give 1, and 5 give 5.
        return comments.size() > 0 ? comments.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the empty placeholder and 1 is a comment row. All rows share one type at a
        // time because the choice depends only on whether the list is empty.
        return comments.size() > 0 ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts mean ListView keeps separate recycle pools and never hands a placeholder
        // view to a comment row.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        // Rows are looked up by position in comments; no item object or stable id is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds or reuses a row. For comment rows every view is filled from scratch on each bind,
     * because a recycled view still shows the previous comment.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder2 hd2 = null;
        if (convertView == null) {
            switch (type) {
                case 1:
                    hd2 = new ViewHolder2();
                    convertView = View.inflate(mContext, R.layout.adapter_forum_detail, null);
                    hd2.avatar = (ImageView) convertView.findViewById(R.id.forumDetail_circleImg_head);
                    hd2.nickname = (TextView) convertView.findViewById(R.id.forumDetail_tv_nickname);
                    hd2.hospital = (TextView) convertView.findViewById(R.id.forumDetail_tv_hospital);
                    hd2.content = (TextView) convertView.findViewById(R.id.forumDetail_tv_content);
                    hd2.time = (TextView) convertView.findViewById(R.id.forumDetail_tv_time);
                    hd2.replyLayout = (LinearLayout) convertView.findViewById(R.id.forumDetail_linear_replyComment);
                    hd2.replyElseLayout = (LinearLayout) convertView.findViewById(R.id.forumDetail_linear_replyComment_else);
                    hd2.goodCount = (TextView) convertView.findViewById(R.id.forumDetail_tv_goodCount);
                    hd2.reply = (TextView) convertView.findViewById(R.id.forumDetail_tv_reply);
                    hd2.gridView = (GridViewScrollView) convertView.findViewById(R.id.forumDetail_gridView);
                    hd2.replyBox = (LinearLayout) convertView.findViewById(R.id.ll_reply);
                    hd2.delete = (TextView) convertView.findViewById(R.id.commentHandle_tv_delete);
                    hd2.acceptIcon = (ImageView) convertView.findViewById(R.id.tv_to_accept);
                    hd2.goodLayout = (LinearLayout) convertView.findViewById(R.id.ll_good_comment);
                    hd2.goodIcon = (ImageView) convertView.findViewById(R.id.iv_comment_good);
                    hd2.moreIcon = (ImageView) convertView.findViewById(R.id.comments_btn_more);
                    hd2.moreLayout = (LinearLayout) convertView.findViewById(R.id.ll_btn_more);
                    convertView.setTag(hd2);
                    break;
                case 0:
                    hd2 = new ViewHolder2();
                    // The placeholder layout needs no view lookups and sets no tag.
                    convertView = View.inflate(mContext, R.layout.adapter_forum_detail_empty, null);
                    break;
            }
        } else {
            // A recycled placeholder has no tag, so hd2 stays null here; the type 0 branch below
            // never reads it.
            hd2 = (ViewHolder2) convertView.getTag();
        }
        switch (type) {
            case 0:
                break;
            case 1:
                final Comment comment = comments.get(position);
                //被回复人ID
                relpyUid = comment.getUserId();
                replyId = comment.getID();
                ImageLoader.displayImage(comment.getUserFace(), hd2.avatar, R.drawable.default_avatar);
                // Picks the badge drawn after the nickname from the user-type code.
                changeTypeUI(hd2, comment.getUserType());
                hd2.nickname.setText(comment.getUserNickName());
                hd2.content.setText(HtmlUtil.parse(comment.getCommentContent()));
                hd2.time.setText(TimeUtil.formatTime(comment.getAddTime()));
                hd2.goodCount.setText(comment.getGoodCount());

                // Each tappable view gets its own listener holding this comment and position, and
                // onClick tells them apart by view id.
                hd2.nickname.setOnClickListener(new CommentClickListener(comment, position));
                hd2.avatar.setOnClickListener(new CommentClickListener(comment, position));
                hd2.replyBox.setOnClickListener(new CommentClickListener(comment, position));

                final ViewHolder2 viewHolder = hd2;
                // The callback compares the comment id stored as the icon's tag, so an answer that
                // arrives after the holder was recycled for another comment is dropped.
                hd2.goodIcon.setTag(comment.getID());
                // Asks for the current user's praise state each time the row is bound. The answer
                // is applied to the holder captured here while it still shows this comment.
                new GoodReplyCountRequest(mContext, postType, comment.getID(), userId).postRequst(new JRequestListener<ForumSupport>() {
                    @Override
                    public void onRequSuccess(ReturnData<ForumSupport> data) {
                        if(data != null && comment.getID().equals(viewHolder.goodIcon.getTag())){
                            // supportState "0" means the current user has not praised this
                            // comment; any other value shows the praised icon. isPraise is updated
                            // either way, for the whole adapter.
                            if(data.getSingleData().getSupportState().equals("0")){
                                isPraise = false;
                                viewHolder.goodIcon.setImageResource(R.drawable.agree_un);
                            } else {
                                isPraise = true;
                                viewHolder.goodIcon.setImageResource(R.drawable.agreed);
                            }
                        }
                    }

                    @Override
                    public void onRequFail(boolean isNetError, Exception e, ReturnData<ForumSupport> data) {
                        // Failures without a server response show nothing.
                        if(data != null){
                            ToastUtil.show(mContext,data.getMsg());
                        }
                    }
                });
                // Uses the three-argument listener so the praise handler can change this holder's
                // icon.
                hd2.goodLayout.setOnClickListener(new CommentClickListener(hd2,comment,position));
                // Accept layout for question posts (postIsQFA 1). An unaccepted comment hides
                // praise and shows the empty accept icon only to the post's author, and only while
                // nothing is accepted yet. So on an unanswered post the author sees the icon on
                // every comment, and other users see none.
                if (comment.getIsAccept() == 0 && postIsQFA == 1){
                    hd2.goodLayout.setVisibility(View.GONE);
                    hd2.acceptIcon.setVisibility(View.GONE);
                    if (postIsAccept != 1 && postUser.equals(sharePre.getUserId().trim())){
                        hd2.acceptIcon.setVisibility(View.VISIBLE);
                        hd2.acceptIcon.setBackgroundResource(R.drawable.un_accept_icon);
                        hd2.acceptIcon.setOnClickListener(new AcceptClickListener(position));
                    }
                } else if (comment.getIsAccept() == 1 && postIsQFA == 1){
                    hd2.acceptIcon.setVisibility(View.VISIBLE);
                    hd2.acceptIcon.setBackgroundResource(R.drawable.accept_icon);
                    hd2.goodLayout.setVisibility(View.GONE);
                }else if (postType.equals("1") && postIsQFA == 1){
                    hd2.goodLayout.setVisibility(View.GONE);
                    if (postIsAccept != 1 && postUser.equals(sharePre.getUserId().trim())){
                        hd2.acceptIcon.setVisibility(View.VISIBLE);
                        hd2.acceptIcon.setBackgroundResource(R.drawable.un_accept_icon);
                        hd2.acceptIcon.setOnClickListener(new AcceptClickListener(position));
                    }
                }else {
                    // All other rows show the praise control.
                    hd2.goodLayout.setVisibility(View.VISIBLE);
                }

                // Job title and hospital are shown together when the hospital name has text, or
                // when it is blank but the job title has text; a null hospital name hides the
                // line. Spaces are removed before the blank test, so " " counts as empty.
                hd2.hospital.setVisibility(View.GONE);
                if (comment.getHospitalName() != null) {
                    if (comment.getHospitalName().replace(" ", "").trim().equals(""))
                        if (comment.getJobTitle().replace(" ", "").trim().equals("")) {
                            hd2.hospital.setVisibility(View.GONE);
                        } else {
                            hd2.hospital.setVisibility(View.VISIBLE);
                            hd2.hospital.setText(comment.getJobTitle() + " " + comment.getHospitalName() + "");
                        }
                    else {
                        hd2.hospital.setVisibility(View.VISIBLE);
                        hd2.hospital.setText(comment.getJobTitle() + " " + comment.getHospitalName() + "");
                    }
                } else {
                    hd2.hospital.setVisibility(View.GONE);
                }
                // Re-read so later clicks on this row use the current login.
                userId = sharePre.getUserId();

                hd2.content.setOnClickListener(new CommentClickListener(comment, position));

                // result stays empty when there are no pictures; picCount then drives the grid's
                // visibility and the adapter below.
                String[] result = new String[]{};
                int picCount;
                // Splits the comma list of image URLs. Five URLs give picCount 5 and picLength[4]
                // = 4, so the first four are shown, while twelve URLs are cut to nine.
                if (!comment.getImgUrls().trim().equals("")) {
                    String[] urls = comment.getImgUrls().trim().split(",");
                    picCount = urls.length;
                    if (picCount < 9)
                        result = Arrays.copyOfRange(urls, 0, picLength[picCount - 1]);
                    else
                        result = Arrays.copyOfRange(urls, 0, 9);
                    hd2.gridView.setVisibility(View.VISIBLE);
                } else {
                    hd2.gridView.setVisibility(View.GONE);
                    picCount = 0;
                }

                // Every count, including 0, gets the same full-width three-column layout.
                switch (picCount) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    default:
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                gridviewWidth,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        hd2.gridView.setLayoutParams(layoutParams);
                        hd2.gridView.setNumColumns(3);
                        break;
                }

                if (picCount > 0) {
                    // A fresh grid adapter is built on each bind from the trimmed URL list.
                    ForumDetailGridViewAdapter adapter = new ForumDetailGridViewAdapter(mContext, result, gridviewWidth);
                    hd2.gridView.setAdapter(adapter);
                    // A transparent selector so taps on pictures show no highlight.
                    hd2.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

                    // The tapped index is relative to the trimmed list, which is also the list the
                    // viewer receives, so the two stay aligned.
                    final String[] temp = result;
                    hd2.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                            ArrayList<String> imageViewDatas = new ArrayList<>();
                            for (int i = 0; i < temp.length; i++) {
                                imageViewDatas.add(temp[i]);
                            }
                            Intent intent = new Intent(mContext, PictureShowActivity.class);
                            intent.putExtra("currentIndex", index);
                            intent.putStringArrayListExtra("imageUrls", imageViewDatas);
                            mContext.startActivity(intent);
                        }
                    });
                }
                // Clears sub-reply lines added while this view showed another comment; without it,
                // replies would pile up on recycling.
                hd2.replyLayout.removeAllViews();
                hd2.replyElseLayout.removeAllViews();

                // Up to three sub-replies go in the always-visible layout, and the rest go into
                // replyElseLayout, which starts collapsed. With 5 sub-replies, items 0 to 2 are
                // visible and 3 to 4 sit behind the toggle.
                int count = comment.getSubReplies().size() >= 3 ? 3 : comment.getSubReplies().size();
                hd2.moreLayout.setVisibility(View.GONE);
                addSecondReplyItem(comment, 0, count, hd2.replyLayout, position);
                if (comment.getSubReplies().size() > 3) {
                    hd2.moreLayout.setVisibility(View.VISIBLE);
                    hd2.moreLayout.setOnClickListener(new CommentClickListener(hd2, comment, position));
                    hd2.replyElseLayout.setVisibility(View.GONE);
                    hd2.moreIcon.setBackgroundResource(R.drawable.icon_select_normal_arrow);
                    addSecondReplyItem(comment, 3, comment.getSubReplies().size(), hd2.replyElseLayout, position);
                } else {
                    hd2.moreLayout.setVisibility(View.GONE);
                    isExpand = false;
                }
                // An empty replyLayout is hidden so it takes no space.
                if (comment.getSubReplies().size() > 0) {
                    hd2.replyLayout.setVisibility(View.VISIBLE);
                } else {
                    hd2.replyLayout.setVisibility(View.GONE);
                }
                break;
        }
        return convertView;
    }

    /**
     * Appends one inflated line per sub-reply with an index in [start, end) to parntLayout; start
     * equal to end adds nothing. Each line's tag is its index in getSubReplies(), which the
     * comments_linear click reads back to find the tapped reply.
     */
    private void addSecondReplyItem(final Comment comment, int start, int end, LinearLayout parntLayout, int position) {
        for (int i = start; i < end; i++) {
            final SubReplies subReply = comment.getSubReplies().get(i);
            final View item = View.inflate(mContext, R.layout.item_comments, null);
            LinearLayout comments = (LinearLayout) item.findViewById(R.id.comments_linear);
            comments.setTag(Integer.valueOf(i));
            comments.setOnClickListener(new CommentClickListener(comment, position));
            TextView comment_content = (TextView) item.findViewById(R.id.comments_tv_content);
            TextView time = (TextView) item.findViewById(R.id.comments_tv_time);
            item.findViewById(R.id.comments_view_line);
            // The text is "nick 回复 atNick ： content", and the span offsets below depend on this
            // exact spacing.
            String content = subReply.getUserNickName() + " 回复 " + subReply.getAtUserNickName() + " ： " + subReply.getReplyContent();

            // With nick "Al" and atNick "Bo", the text is "Al 回复 Bo ： hi". The first span colours
            // indexes 0 to 2 ("Al"), the second 3 to 6 ("回复 ") and the third 6 to 10 ("Bo ："),
            // leaving the reply text in the view's own colour.
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#ff507f"));
            builder.setSpan(colorSpan1, 0, subReply.getUserNickName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#4e4e4e"));
            builder.setSpan(colorSpan2, subReply.getUserNickName().length() + 1, subReply.getUserNickName().length() + " 回复 ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(Color.parseColor("#ff507f"));
            builder.setSpan(colorSpan3, subReply.getUserNickName().length() + " 回复 ".length(), subReply.getUserNickName().length() + " 回复 ".length() + 2 + subReply.getAtUserNickName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            comment_content.setText(builder);
            // The sub-reply time is shown as received, not passed through TimeUtil like the main
            // comment time.
            time.setText(subReply.getAddTime());
            parntLayout.addView(item);
        }
    }

    /**
     * Caches one comment row's views. For the placeholder row it is created but left empty.
     */
    private class ViewHolder2 {
        public ImageView avatar;
        private TextView nickname;
        private TextView hospital;
        private TextView content;
        private TextView time;
        private TextView goodCount;
        private TextView reply;
        private TextView delete;
        private LinearLayout replyLayout;
        private LinearLayout replyElseLayout;
        private GridViewScrollView gridView;
        private LinearLayout replyBox;
        private LinearLayout goodLayout;
        private ImageView goodIcon;
        private ImageView moreIcon;
        private LinearLayout moreLayout;
        private ImageView acceptIcon;
    }

    /**
     * Popups and their entries are kept in fields, so each call to popReplyGood replaces the
     * previous ones.
     */
    PopupWindow pop;
    PopupWindow popReply;
    TextView tvPraise;
    TextView tvReply;
    TextView tvDelete;
    /**
     * Builds a popup with praise, reply and delete entries at the given width in dp; delete and
     * its divider show only when isShowDel is true. The popup sits left of view with its right
     * edge at the view's left, shifted down by half of the view height minus 30dp. A 150 px view
     * with 30dp at 90 px gives 30 px.
     */
    private void popReplyGood(View view, int width, boolean isShowDel){
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.post_comment_handler, null);
        pop = new PopupWindow(contentView,
                DensityUtil.dip2px(mContext,width),
                LinearLayout.LayoutParams.WRAP_CONTENT,
                false);
        // Together with setOutsideTouchable, the background drawable lets touches outside the
        // window dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        tvPraise = (TextView) contentView.findViewById(R.id.commentHandle_tv_praise);
        tvReply = (TextView) contentView.findViewById(R.id.commentHandle_tv_reply);
        tvDelete = (TextView) contentView.findViewById(R.id.commentHandle_tv_delete);
        lineDelete = contentView.findViewById(R.id.commentHandle_line_delete);

        if (isShowDel){
            tvDelete.setVisibility(View.VISIBLE);
            lineDelete.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setVisibility(View.GONE);
            lineDelete.setVisibility(View.GONE);
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        pop.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - DensityUtil.dip2px(mContext, width), location[1] +
                (view.getHeight() - DensityUtil.dip2px(mContext, 30.0F)) / 2);
    }

    //根据用户类型设置昵称后的图标
    void changeTypeUI(ViewHolder2 hd2,String type){
        // Code "0" and any unlisted code both use the white colour resource; the other codes map
        // one-to-one to badge images, with 11 and 12 using the two topline icons.
        Drawable drawable;
        if (type.equals("0")) {
            drawable = ContextCompat.getDrawable(mContext, R.color.bg_white);
        } else if(type.equals("1")) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.type_hospital);
        }  else if(type.equals("2")) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.type_doctor);
        } else if(type.equals("5")) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.type_super);
        } else if(type.equals("7")) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.type_circle_host);
        } else if(type.equals("9")){
            drawable = ContextCompat.getDrawable(mContext, R.drawable.type_official);
        } else if (type.equals("11")) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_topline);
        } else if (type.equals("12")) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_topline_doctor);
        } else {
            drawable = ContextCompat.getDrawable(mContext, R.color.bg_white);
        }
        // setCompoundDrawables needs explicit bounds, so the drawable is sized to its minimum
        // width and height; the 10 px padding separates it from the name.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        hd2.nickname.setCompoundDrawables(null, null, drawable, null);
        hd2.nickname.setCompoundDrawablePadding(10);
    }

    /**
     * One listener type serves every tappable part of a row and branches on the clicked view's id.
     * It holds the comment and its row position at bind time. holder is set only by the
     * three-argument constructor and is read by the praise and more-toggle branches.
     */
    private class CommentClickListener implements View.OnClickListener {
        private Comment comment;
        private int position;
        /**
         * +1 to add a praise, -1 to remove it; sent to the server as the count change.
         */
        int praiseDelta;
        ViewHolder2 holder;

        public CommentClickListener(Comment comment, int position) {
            this.comment = comment;
            this.position = position;
        }

        public CommentClickListener(ViewHolder2 viewHolder2, Comment comment, int position) {
            this.comment = comment;
            this.position = position;
            this.holder = viewHolder2;
        }

        /**
         * Reloads the user id first so a login made after binding counts.
         */
        @Override
        public void onClick(View view) {
            userId = sharePre.getUserId();
            Intent intent;
            switch (view.getId()){
                case R.id.forumDetail_circleImg_head:
                case R.id.forumDetail_tv_nickname:
                    // currentType NONE is treated as no network, and the profile screen is not
                    // opened.
                    if (NetworkType.currentType == NetworkType.NONE) {
                        ToastUtil.show(mContext, mContext.getString(R.string.no_network));
                        return;
                    }
                    // Spaces are stripped from the type code before matching, so " 2 " still opens
                    // the doctor page.
                    String userType = comment.getUserType().replace(" ","").trim();
                    if(userType.equals("1")) { //医院
                        intent = new Intent(mContext, HospitalDetailActivity.class);
                        intent.putExtra("hospitalId", comment.getHospitalId());
                        mContext.startActivity(intent);
                    } else if(userType.equals("2")) { //医生
                        intent = new Intent(mContext, DoctorDetailActivity.class);
                        intent.putExtra("doctorId", comment.getDoctorId());
                        mContext.startActivity(intent);
                    } else if (userType.equals("11") || userType.equals("12")) { //头条用户
                        intent = new Intent(mContext, TopLinePersonalActivity.class);
                        intent.putExtra("UserType", comment.getUserType());
                        intent.putExtra("UserId", comment.getUserId());
                        mContext.startActivity(intent);
                    } else { //普通用户跳转
                        intent = new Intent(mContext, PersonalSpaceActivity.class);
                        intent.putExtra("viewUserId", userId);
                        intent.putExtra("userId", comment.getUserId());
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.ll_good_comment:
                case R.id.commentHandle_tv_praise:
                    // An empty user id means logged out, so the login screen is opened with last =
                    // 5 instead of sending a request.
                    if (userId.equals("")) {
                        intent = new Intent(mContext, LoginSelectActivity.class);
                        intent.putExtra("last",5);
                        mContext.startActivity(intent);
                    } else {
                        // Praise toggles in two steps: ask the server for the current state, then
                        // send +1 if not yet praised or -1 if already praised. When the second
                        // request succeeds, the icon flips, the server's new count is stored in
                        // the comment and the list is redrawn.
                        new GoodReplyCountRequest(mContext, postType, comment.getID(), userId).postRequst(new JRequestListener<ForumSupport>() {
                            @Override
                            public void onRequSuccess(ReturnData<ForumSupport> data) {
                                if(data != null){
                                    if(data.getSingleData().getSupportState().equals("0")){
                                        isPraise = false;
                                        praiseDelta = 1;
                                    } else {
                                        // While the removal request is pending, the icon is set to
                                        // the praised state.
                                        isPraise = true;
                                        praiseDelta = -1;
                                        holder.goodIcon.setImageResource(R.drawable.agreed);
                                    }
                                    if(isPraise){
                                        new SetCommentGoodCountRequest(mContext, postType, praiseDelta, comment.getID(), userId).postRequst(new JRequestListener<String>() {
                                            @Override
                                            public void onRequSuccess(ReturnData<String> data) {
                                                if(data != null){
                                                    holder.goodIcon.setImageResource(R.drawable.agree_un);
                                                    isPraise = !isPraise;
                                                    comment.setGoodCount(""+data.getGoodCount());
                                                    notifyDataSetChanged();
                                                }
                                            }

                                            @Override
                                            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> data) {
                                                if(data != null){
                                                    ToastUtil.show(mContext,data.getMsg());
                                                }
                                            }
                                        });
                                    } else {
                                        new SetCommentGoodCountRequest(mContext, postType, praiseDelta, comment.getID(), userId).postRequst(new JRequestListener<String>() {
                                            @Override
                                            public void onRequSuccess(ReturnData<String> data) {
                                                if(data != null){
                                                    holder.goodIcon.setImageResource(R.drawable.agreed);
                                                    isPraise = !isPraise;
                                                    comment.setGoodCount(""+data.getGoodCount());
                                                    notifyDataSetChanged();
                                                }
                                            }

                                            @Override
                                            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> data) {
                                                if(data != null){
                                                    ToastUtil.show(mContext,data.getMsg());
                                                }
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onRequFail(boolean isNetError, Exception e, ReturnData<ForumSupport> data) {
                                if(data != null){
                                    ToastUtil.show(mContext,data.getMsg());
                                }
                            }
                        });

                    }
                    break;
                case R.id.forumDetail_tv_content:
                case R.id.ll_reply:
                    // The comment's own author gets the delete dialog, and this test runs before
                    // the logged-out test.
                    if (userId.equals(comment.getUserId())){
                        new DelDialogView(mContext, postType, comment, userId, comments, position, "delFirst").show();
                    } else if (userId.equals("")){
                        intent = new Intent(mContext, LoginSelectActivity.class);
                        intent.putExtra("last",5);
                        mContext.startActivity(intent);
                    } else {
                        intent = new Intent(mContext, ReplyCommentNewActivity.class);
                        intent.putExtra("IsConmmet", true);
                        intent.putExtra("isCommentReply",true);
                        intent.putExtra("PostType", postType);
                        intent.putExtra("PostId", PostId);
                        intent.putExtra("TableInfoId", tableInfoId);
                        intent.putExtra("commentId", comment.getID());
                        intent.putExtra("atUserId", comment.getUserId());
                        intent.putExtra("atUserNickName", comment.getUserNickName());
                        // The row position is broadcast to EventBus subscribers before the reply
                        // screen starts.
                        PositionEvent event = new PositionEvent();
                        event.position = position;
                        EventBus.getDefault().post(event);
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.ll_btn_more:
                    // Toggles only the extra replies beyond the first three. The arrow icon
                    // follows this row's expansion state.
                    if (holder.replyElseLayout.getVisibility() == View.VISIBLE) {
                        holder.replyElseLayout.setVisibility(View.GONE);
                        holder.moreIcon.setBackgroundResource(R.drawable.icon_select_normal_arrow);
                    } else {
                        holder.replyElseLayout.setVisibility(View.VISIBLE);
                        holder.moreIcon.setBackgroundResource(R.drawable.icon_down_up);
                    }
                    isExpand = !isExpand;
                    break;
                case R.id.comments_linear:
                    if (userId.equals("")){
                        intent = new Intent(mContext, LoginSelectActivity.class);
                        intent.putExtra("last",5);
                        mContext.startActivity(intent);
                    } else {
                        // The tag is the sub-reply index set in addSecondReplyItem.
                        final Integer selectedIndex = (Integer) view.getTag();
                        SubReplies subReply = comment.getSubReplies().get(selectedIndex);
                        if (popReply != null && popReply.isShowing()){
                            popReply.dismiss();
                        }
                        // The sub-reply's author gets the delete dialog for that index. Others
                        // reply to it, with the at-user set to that reply's author.
                        if (subReply.getUserId().equals(userId)) {
                            new DelDialogView(mContext, postType, comment, userId, selectedIndex, "delSecond").show();
                        } else {
                            intent = new Intent(mContext, ReplyCommentNewActivity.class);
                            intent.putExtra("IsConmmet", true);
                            intent.putExtra("isCommentReply", true);
                            intent.putExtra("PostType", postType);
                            intent.putExtra("PostId", PostId);
                            intent.putExtra("TableInfoId", tableInfoId);
                            intent.putExtra("commentId", subReply.getCommentId());
                            intent.putExtra("atUserId", subReply.getUserId());
                            intent.putExtra("atUserNickName", comment.getSubReplies().get(selectedIndex).getUserNickName());
                            mContext.startActivity(intent);
                            // Here the position event is posted after the reply screen is started.
                            PositionEvent event = new PositionEvent();
                            event.position = position;
                            EventBus.getDefault().post(event);
                        }
                    }
                    break;
                case R.id.commentHandle_tv_delete:
                    // On success, the row is removed from the shared list at the position captured
                    // when the row was bound, and the list is redrawn.
                    new DelPostCommentRequest(mContext, postType, comment.getID(), userId).postRequst(new JRequestListener<String>() {
                        @Override
                        public void onRequSuccess(ReturnData<String> data) {
                            if (data != null) {
                                comments.remove(position);
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onRequFail(boolean isNetError, Exception e, ReturnData<String> data) {
                            if (data != null) {
                                ToastUtil.show(mContext, data.getMsg());
                            }
                        }
                    });
                    break;
                case R.id.commentHandle_tv_reply:
                    if (userId.equals("")){
                        intent = new Intent(mContext, LoginSelectActivity.class);
                        intent.putExtra("last",5);
                        mContext.startActivity(intent);
                    } else {
                        intent = new Intent(mContext, ReplyCommentNewActivity.class);
                        intent.putExtra("IsConmmet", true);
                        intent.putExtra("isCommentReply",true);
                        intent.putExtra("PostType", postType);
                        intent.putExtra("PostId", PostId);
                        intent.putExtra("TableInfoId", tableInfoId);
                        intent.putExtra("commentId", comment.getID());
                        intent.putExtra("atUserId", comment.getUserId());
                        intent.putExtra("atUserNickName", comment.getSubReplies().get(position).getAtUserNickName());
                        PositionEvent event = new PositionEvent();
                        event.position = position;
                        EventBus.getDefault().post(event);
                        mContext.startActivity(intent);
                    }
                    break;
            }
        }
    }

    /**
     * Stores the post's author id, accept state and question flag that getView reads. postUser is
     * only read when postIsQFA is 1, so setting all three together before binding keeps getView
     * from calling equals on a null author.
     */
    public void adapterDestroy(String user,int accept,int type){
        this.postUser = user;
        this.postIsAccept = accept;
        this.postIsQFA = type;
    }

    /**
     * 一键采纳
     */
    private class AcceptClickListener implements View.OnClickListener{

        private int position ;
        public AcceptClickListener(int position){
            this.position = position;
        }

        /**
         * Sends the accept request with the post, table info and post type plus the chosen
         * comment's id and author, looked up by the stored position at click time. An error code
         * of 0 shows the server message and posts a HeadRefreshEvent for subscribers.
         */
        @Override
        public void onClick(View v) {
            new AddPostAcceptRequest(mContext,userId,PostId,tableInfoId,postType,comments.get(position).getID(),
                        comments.get(position).getUserId()).sendRequst(new JRequestListener<Forum>() {
                @Override
                public void onRequSuccess(ReturnData<Forum> data) {
                        if (data.getErrCode() == 0){
                            ToastUtil.show(mContext, data.getMsg());
                            EventBus.getDefault().post(new HeadRefreshEvent());
                        }
                }
                @Override
                public void onRequFail(boolean isNetError, Exception e, ReturnData<Forum> data) {
                    if (data != null) {
                        ToastUtil.show(mContext, data.getMsg());
                    }
                }
            });
        }
    }

    /**
     * 更新单个item
     */
    public void updateItemData(Comment comment, int ids) {
        // Replaces the comment at index ids without notifying the list, so the row changes on
        // screen only after the next refresh.
        comments.set(ids, comment);
        Logger.debug("局部刷新handle item:", comment.toString() + "::ids:" + ids);
    }
}
