/*
 * Binds a list of forum posts to rows in one of two layouts, and the layout is chosen once for the
 * whole adapter by the type passed in. The resolved layout shows the question, its first image and
 * an HTML-rendered answer. The unresolved layout shows an image grid and a follow button. getView
 * reuses recycled rows through a holder kept in the view tag, and fills in text, images, counters,
 * the user-type icon and a label strip from each Forum. Taps on the avatar, name or a label open
 * detail screens after a check of NetworkType.currentType. The follow button calls addAttention or
 * cancelAttention, whose success callbacks change the shared forums list in place and then call
 * notifyDataSetChanged.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.AddAttentionRequest;
import com.velnonix.request.CancelAttentionRequest;
import com.velnonix.circle.CircleDetailNewActivity;
import com.velnonix.circle.SeekingSchemeActivity;
import com.velnonix.circle.SuperCircleAcrivity;
import com.velnonix.doctor.DoctorDetailActivity;
import com.velnonix.doctor.HospitalDetailActivity;
import com.velnonix.entity.CircleLable;
import com.velnonix.entity.Forum;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.mine.PersonalSpaceActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.topline.TopLinePersonalActivity;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.HtmlUtil;
import com.velnonix.util.ImageLoadUtil;
import com.velnonix.util.NetworkType;
import com.velnonix.util.StringUtil;
import com.velnonix.util.TimeUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.velnonix.view.HorizontalListView;

import java.util.List;

/**
 * 圈子问题列表adapter，分已解决和未解决两种布局
 */
public class CircleListViewNewAdapter extends BaseAdapter {
    /**
     * Backing list, held by reference as given; the follow callbacks write into its Forum objects,
     * so the caller's list sees those changes.
     */
    private List<Forum> forums;
    private Context mContext;
    /**
     * Layout selector for the whole adapter: 1 (TypeResolved) picks the resolved layout and any
     * other value picks the unresolved one.
     */
    private int type;
    /**
     * These are the two view-type values returned by getItemViewType; they must stay within
     * 0..getViewTypeCount()-1, which is why they are 0 and 1.
     */
    private int TypeUnresolved = 0;
    private int TypeResolved=1;

    /**
     * Width of the image grid in unresolved rows: screen width less 30 dp.
     */
    private int contentWidth=0;
    /**
     * Read in getView to hide the follow button on the current user's own posts.
     */
    private UserPrefs sharePre;

    public CircleListViewNewAdapter(Context context, List<Forum> forums, int type) {
        this.mContext = context;
        this.forums = forums;
        this.type = type;
        // Computed once here, so later changes to DeviceInfo.screenWidth do not reach this field.
        contentWidth= DeviceInfo.screenWidth- DensityUtil.dip2px(mContext,30);
        sharePre=new UserPrefs(context);
    }

    @Override
    public int getCount() {
        // The row count follows the live list, so additions or removals show after
        // notifyDataSetChanged.
        return forums.size();
    }

    @Override
    public Object getItem(int position) {
        return forums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same view type because type is fixed per adapter; for example,
        // type 1 gives 1 for all rows, while 0, 2 or -1 all give 0.
        return type==TypeResolved?TypeResolved:TypeUnresolved;
    }

    @Override
    public int getViewTypeCount() {
        // Two types are declared so the list keeps recycled rows of each layout apart and never
        // hands a row of one layout to the other branch, where the tag cast would fail.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final int vtype = getItemViewType(position);

        // Only the holder matching vtype gets set; the other stays null and is not touched below.
        UnresolvedHolder holder=null;
        ResolvedHolder rHolder=null;
        // New row: inflate the layout for vtype and look up its views once, storing them in the
        // tag so later binds skip findViewById.
        if (convertView == null) {



            if(vtype==TypeResolved){
                convertView=LayoutInflater.from(mContext).inflate(R.layout.adapter_circle_question_resolved_layout,parent,false);

                rHolder = new ResolvedHolder();

                rHolder.questionImage= (ImageView) convertView.findViewById(R.id.iv_question_img);//问题图片
                rHolder.questionContent=(TextView) convertView.findViewById(R.id.tv_question_content);//问题内容
                rHolder.postContent= (TextView) convertView.findViewById(R.id.tv_post_content);//以及回答
                rHolder.labelList= (HorizontalListView) convertView.findViewById(R.id.hl_home_lable);
                rHolder.labelsLayout= (LinearLayout) convertView.findViewById(R.id.ll_labels);
                //底部
                rHolder.userName = (TextView) convertView.findViewById(R.id.tv_username);
                rHolder.avatar= (ImageView) convertView.findViewById(R.id.iv_img);
                rHolder.authIntro = (TextView) convertView.findViewById(R.id.tv_authintro);
                rHolder.userTypeIcon= (ImageView) convertView.findViewById(R.id.iv_user_type);
                rHolder.updateTime = (TextView) convertView.findViewById(R.id.tv_update_time);
                rHolder.seenCount= (TextView) convertView.findViewById(R.id.forumDetail_tv_seen);
                rHolder.replyCount= (TextView) convertView.findViewById(R.id.forumDetail_tv_replyCount);
                rHolder.goodCount= (TextView) convertView.findViewById(R.id.forumDetail_tv_goodCount);



                convertView.setTag(rHolder);
            }else{
                convertView=LayoutInflater.from(mContext).inflate(R.layout.adapter_circle_question_unresolved_layout,parent,false);

                holder = new UnresolvedHolder();
                holder.imageGrid = (GridView) convertView.findViewById(R.id.gv_home_post);//图片
                holder.postContent= (TextView) convertView.findViewById(R.id.tv_post_content);//主题
                holder.labelList= (HorizontalListView) convertView.findViewById(R.id.hl_home_lable);
                holder.labelsLayout= (LinearLayout) convertView.findViewById(R.id.ll_labels);
                //底部
                holder.userName = (TextView) convertView.findViewById(R.id.tv_username);
                holder.avatar= (ImageView) convertView.findViewById(R.id.iv_img);
                holder.follow = (TextView) convertView.findViewById(R.id.tv_follow);
                holder.userTypeIcon= (ImageView) convertView.findViewById(R.id.iv_user_type);
                holder.updateTime = (TextView) convertView.findViewById(R.id.tv_update_time);
                holder.seenCount= (TextView) convertView.findViewById(R.id.forumDetail_tv_seen);
                holder.replyCount= (TextView) convertView.findViewById(R.id.forumDetail_tv_replyCount);
                holder.goodCount= (TextView) convertView.findViewById(R.id.forumDetail_tv_goodCount);

                convertView.setTag(holder);

            }

        }else {

            // Recycled row: the tag holds the holder created for this same view type, so the cast
            // matches.
            if(vtype==TypeResolved){
                rHolder = (ResolvedHolder) convertView.getTag();
            }else{
                holder = (UnresolvedHolder) convertView.getTag();
            }

        }

        final Forum forum = forums.get(position);

        //已解决
        if(vtype==TypeResolved){

            String s=""; //精华
            // The essence marker is added only when isRecommend is exactly "1"; null or any other
            // value shows the comment text alone.
            if(forum.getIsRecommend() != null && forum.getIsRecommend().equals("1")){
                s = descEssenceImg() + forum.getCommentContent();
            }else{
                s= forum.getCommentContent();
            }
            // The markup goes through the getter from getImageGetterInstance, which turns each img
            // src into a drawable; text without img tags renders as plain HTML.
            rHolder.postContent.setText(Html.fromHtml(s, getImageGetterInstance(), null));



            rHolder.questionContent.setText(HtmlUtil.formatContent(forum.getDetailContent()));



            // Image URLs arrive as one comma-separated string, and the resolved layout shows only
            // the first entry.
            List<String> imgs = StringUtil.splitToList(forum.getImgUrl(),",");
            if(imgs.size()!=0){
                rHolder.questionImage.setVisibility(View.VISIBLE);
                ImageLoadUtil.displayImage(imgs.get(0),rHolder.questionImage,R.color.default_pic);
            }else{
                // Clearing the drawable as well as hiding the view keeps a recycled row from
                // holding an earlier post's image.
                rHolder.questionImage.setImageDrawable(null);
                rHolder.questionImage.setVisibility(View.GONE);
            }


            rHolder.userName.setText(forum.getUserNickName());
            ImageLoadUtil.displayAvatar(forum.getUserFace(), rHolder.avatar,R.drawable.default_avatar);
            rHolder.authIntro.setText(forum.getAuthIntro());//authIntro
            rHolder.updateTime.setText(TimeUtil.formatTime(forum.getLastReplyTime()));

            //认证类型UI
            UserTypeUI(rHolder,forum);

            // A new listener on each bind ties the tap to this row's Forum, so a recycled view
            // never opens the profile of a post it showed earlier.
            rHolder.avatar.setOnClickListener(new ForumClickListener(forum, position));
            rHolder.userName.setOnClickListener(new ForumClickListener(forum, position));

            // An empty counter string is shown as "0"; any other text is shown as given.
            rHolder.replyCount.setText(forum.getReplyCount().equals("") ? "0" : forum.getReplyCount());
            rHolder.goodCount.setText(forum.getGoodCount().equals("") ? "0" : forum.getGoodCount());
            rHolder.seenCount.setText(forum.getClickCount().equals("") ? "0" : forum.getClickCount());

            // The label strip gets a fresh HomeTagAdapter on each bind; with no labels the whole
            // label row is hidden.
            if(forum.getLables().size()>0){
                rHolder.labelsLayout.setVisibility(View.VISIBLE);
                HomeTagAdapter adapter = new HomeTagAdapter(mContext, forum.getLables());
                rHolder.labelList.setAdapter(adapter);

                rHolder.labelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // NetworkType.currentType of NONE means no network; the tap is dropped with
                        // a toast.
                        int type = NetworkType.currentType;
                        if (type == -1) {
                            ToastUtil.show(mContext, mContext.getString(R.string.no_network));
                            return;
                        }else{
                            // Inside this listener, position is the tapped label's index in the
                            // strip, which shadows the row position.
                            CircleLable hor= forum.getLables().get(position);
                            ClickHor(hor);
                        }

                    }
                });

            }else{
                rHolder.labelsLayout.setVisibility(View.GONE);
            }







        }else{//未解决
            // In this layout postContent holds the question text, whereas the resolved layout uses
            // it for the answer.
            holder.postContent.setText(HtmlUtil.formatContent(forum.getDetailContent()));
            holder.userName.setText(forum.getUserNickName());
            ImageLoadUtil.displayAvatar(forum.getUserFace(), holder.avatar,R.drawable.default_avatar);

            // UserPrefs supplies the logged-in id; an empty id means nobody is logged in, so the
            // button stays visible on every row.
            String userId=sharePre.getUserId();
            // The button is hidden only on the viewer's own posts; for example, viewer id "42" and
            // author id "42" hide it.
            if(!userId.equals("")&&forum.getUserId().equals(userId)){
                holder.follow.setVisibility(View.GONE);
            }else{
                holder.follow.setVisibility(View.VISIBLE);
                // An isAttention of 1 shows the grey followed state; any other value shows the
                // dark follow prompt.
                if(forum.getIsAttention()==1){
                    holder.follow.setTextColor(ContextCompat.getColor(mContext,R.color.color_999999));
                    holder.follow.setText("已关注");
                }else {
                    holder.follow.setTextColor(ContextCompat.getColor(mContext,R.color.color_333333));
                    holder.follow.setText("+ 关注");
                }

            }


            // The shown time is the last reply time, not the posting time.
            holder.updateTime.setText(TimeUtil.formatTime(forum.getLastReplyTime()));

            //认证类型UI
            UserTypeUI(holder,forum);


            holder.avatar.setOnClickListener(new ForumClickListener(forum, position));
            holder.userName.setOnClickListener(new ForumClickListener(forum, position));

            // Same empty-to-"0" rule as the resolved branch.
            holder.replyCount.setText(forum.getReplyCount().equals("") ? "0" : forum.getReplyCount());
            holder.goodCount.setText(forum.getGoodCount().equals("") ? "0" : forum.getGoodCount());
            holder.seenCount.setText(forum.getClickCount().equals("") ? "0" : forum.getClickCount());



            //图片
            List<String> imgs = StringUtil.splitToList(forum.getImgUrl(),",");
            // Every URL in the list feeds the grid, unlike the single image of the resolved
            // layout.
            if(imgs.size()!=0){
                holder.imageGrid.setVisibility(View.VISIBLE);
                GvCircleAdapter gridImageAdapter = new GvCircleAdapter(mContext, imgs);
                // The grid is contentWidth wide and screenWidth*5/17 tall with integer division;
                // on a 1080-px screen the height is 5400/17 = 317 px.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(contentWidth, DeviceInfo.screenWidth * 5/17);
                // The margin is reapplied each bind because new LayoutParams replace the inflated
                // ones.
                params.topMargin = DensityUtil.dip2px(mContext,11);
                holder.imageGrid.setLayoutParams(params);
                holder.imageGrid.setAdapter(gridImageAdapter);

                // The grid is made non-clickable and disabled, so its cells react to no press of
                // their own.
                holder.imageGrid.setClickable(false);
                holder.imageGrid.setPressed(false);
                holder.imageGrid.setEnabled(false);
            }else{
                holder.imageGrid.setVisibility(View.GONE);
            }


            // A new listener on each bind captures this row's forum and position for the follow
            // request.
            holder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked again at tap time from the preference file
                    // "com.velnonix.infor" rather than from sharePre, so a login made after the
                    // bind counts.
                    String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
                    if (!TextUtils.isEmpty(userId)) {
                        // The current isAttention decides the direction: 1 cancels, and any other
                        // value adds.
                        if(forum.getIsAttention()==1){//取消

                            cancelAttention(position,forum.getUserId());

                        }else {//添加
                            addAttention(position, forum.getUserId());
                        }

                    } else {
                        // When nobody is logged in, the login chooser opens with extra "last" = 5
                        // and no request is sent.
                        Intent intent = new Intent(mContext, LoginSelectActivity.class);
                        intent.putExtra("last", 5);
                        mContext.startActivity(intent);
                    }
                }
            });


            if(forum.getLables().size()>0){
                holder.labelsLayout.setVisibility(View.VISIBLE);

                HomeTagAdapter adapter = new HomeTagAdapter(mContext, forum.getLables());
                holder.labelList.setAdapter(adapter);
                holder.labelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // This is the same network guard as in the resolved branch; position here
                        // is again the label's index in its strip, not the row's.
                        int type = NetworkType.currentType;
                        if (type == -1) {
                            ToastUtil.show(mContext, mContext.getString(R.string.no_network));
                            return;
                        }else{
                            CircleLable hor= forum.getLables().get(position);
                            ClickHor(hor);
                        }

                    }
                });
            }else{
                holder.labelsLayout.setVisibility(View.GONE);
            }


        }



        return convertView;
    }


    //关注
    private void addAttention(final int index, String fuid) {
        // The post is looked up by row position when the request is sent.
        final Forum forum = forums.get(index);
        String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        String userName = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserName", "");

        AddAttentionRequest request = new AddAttentionRequest(mContext, userId , userName, "1", fuid);

        request.sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> result) {

                // A null result on success is ignored: no toast is shown and no state changes.
                if (result != null) {

                    ToastUtil.show(mContext, result.getMsg());

                    // The post was taken when the request was sent, so a list changed meanwhile
                    // still marks the tapped one.
                    forum.setIsAttention(1);

                    // Every post in the list by the same author is marked as followed, not only
                    // the tapped one; for example, three rows by one author all switch to "已关注"
                    // after one tap.
                    for(int i=0;i<forums.size();i++){
                        if(forums.get(i).getUserId().equals(forum.getUserId())){
                            forums.get(i).setIsAttention(1);
                        }
                    }
                    // Runs getView again for the visible rows, so their follow buttons show the
                    // new state.
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception ex, ReturnData<String> result) {

                // On failure the local follow state stays as it was; a message appears only when a
                // result came back.
                if(result!=null){
                    ToastUtil.show(mContext, result.getMsg());
                }
            }
        });
    }



    /**
     * 取消关注
     */
    private void cancelAttention(final int index,String fuid){
        // Mirrors addAttention: the post is taken by row position when the request is sent, and
        // only the follower id is read from preferences.
        final Forum forum = forums.get(index);
        String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        CancelAttentionRequest request = new CancelAttentionRequest(mContext,userId,"1",fuid);

        request.sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> result) {

                if (result != null) {

                    ToastUtil.show(mContext, result.getMsg());
                    // Sets 0 on the tapped post and on every other post by that author, then
                    // redraws.
                    forum.setIsAttention(0);

                    for(int i=0;i<forums.size();i++){
                        if(forums.get(i).getUserId().equals(forum.getUserId())){
                            forums.get(i).setIsAttention(0);
                        }
                    }
                    notifyDataSetChanged();

                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception ex, ReturnData<String> result) {

                if( result !=null){
                    ToastUtil.show(mContext, result.getMsg());
                }

            }
        });
    }




    /**
     * Views of an unresolved row, found once in getView and kept in the row's tag.
     */
    private class UnresolvedHolder{

        GridView imageGrid;//图片
        TextView postContent,follow,userName,updateTime;
        TextView replyCount,goodCount,seenCount;//回复,点赞,查看
        HorizontalListView labelList;
        LinearLayout labelsLayout;
        ImageView avatar,userTypeIcon;
    }


    /**
     * Views of a resolved row, which carry the author intro and a single question image instead of
     * the follow button and image grid.
     */
    private class ResolvedHolder{

        ImageView questionImage;//图片
        TextView postContent,authIntro,userName,updateTime,questionContent;
        TextView replyCount,goodCount,seenCount;//回复,点赞,查看
        HorizontalListView labelList;
        LinearLayout labelsLayout;
        ImageView avatar,userTypeIcon;
    }


    /**
     * Opens the author's page for one row's post and is attached to both the avatar and the name.
     */
    private class ForumClickListener implements View.OnClickListener {

        private Forum forum;
        private int position;

        public ForumClickListener(Forum forum, int position) {
            this.forum = forum;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Only the avatar and name ids act; a click from any other view falls through the
            // switch and does nothing.
            switch (v.getId()) {
                case R.id.iv_img:
                case R.id.tv_username://点击个人主页
                    int type = NetworkType.currentType;
                    if (type == -1) {
                        ToastUtil.show(mContext, mContext.getString(R.string.no_network));
                        return;
                    }
                    // Spaces are stripped before matching, so " 1 " and "1" both open the hospital
                    // page.
                    String userType=forum.getUserType().replace(" ","").trim();
                    if(userType.equals("1")){//医院
                        Intent intent = new Intent(mContext, HospitalDetailActivity.class);
                        intent.putExtra("hospitalId",forum.getHospitalId() );
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }else if(userType.equals("2")){//医生
                        Intent intent = new Intent(mContext, DoctorDetailActivity.class);
                        intent.putExtra("doctorId",forum.getDoctorId() );
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }else if(userType.equals("11")||userType.equals("12")){//头条
                        // The headline page opens without the new-task flag and receives the raw
                        // user type, spaces included.
                        Intent intent = new Intent(mContext, TopLinePersonalActivity.class);
                        intent.putExtra("UserType",forum.getUserType());
                        intent.putExtra("UserId",forum.getUserId() );
                        mContext.startActivity(intent);
                    }else{
                        // The viewer id may be empty when nobody is logged in; it is passed as is,
                        // alongside the author id.
                        String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
                        Intent intent = new Intent(mContext, PersonalSpaceActivity.class);
                        intent.putExtra("viewUserId", userId);
                        intent.putExtra("userId", forum.getUserId());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }


                    break;
            }
        }
    }




    /**
     * desc:点赞的html标签
     */
    private String descGoodImg() {
        // Markup for the like icon: an img tag whose src is read by the getter from
        // getImageGetterInstance, followed by two non-breaking spaces that separate it from the
        // text.
        return "<img src='2130838128'/>" + "&nbsp;&nbsp;";
    }

    /**
     * desc:精华的html标签
     */
    private String descEssenceImg() {
        // Same shape for the essence icon, which getView puts in front of recommended answers.
        return "<img src='2130838597'/>" + "&nbsp;&nbsp;";
    }

    /**
     * desc:精华和点赞的html标签
     */
    private String descEssenceGoodImg() {
        // Both icons in one string, essence first, each followed by its own spacing.
        return "<img src='2130838597'/>" + "&nbsp;&nbsp;" + "<img src='2130838128'/>" + "&nbsp;&nbsp;";
    }


    /**
     * desc:获取ImageGetter，用于Html.fromHtml(text, imageGetter, null);这里的第二个参数
     */
    public Html.ImageGetter getImageGetterInstance() {
        // Each call creates a new getter that resolves sources through mContext.
        Html.ImageGetter imgGetter = new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {
                // The src attribute is parsed as a drawable resource id. A src that is not a plain
                // integer gets no drawable from this getter.
                int dId;
                try {
                    dId = Integer.parseInt(source);
                } catch (NumberFormatException e) {
                    return null;
                }
                Drawable d = ContextCompat.getDrawable(mContext, dId);
                // Bounds set to the intrinsic size are needed because Html draws an image inside
                // the drawable's bounds, which start out empty.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }

        };
        return imgGetter;
    }


    /**
     * 显示用户类型图标
     */

    public void UserTypeUI(UnresolvedHolder holder,Forum forum){
        // Each listed type shows its own icon; "0" and any other type hide it.
        if(forum.getUserType().equals("0")){
            holder.userTypeIcon.setVisibility(View.GONE);
        }else if(forum.getUserType().equals("1")){
            holder.userTypeIcon.setVisibility(View.VISIBLE);
            holder.userTypeIcon.setImageResource(R.drawable.type_hospital);
        }else if(forum.getUserType().equals("2")){
            holder.userTypeIcon.setVisibility(View.VISIBLE);
            holder.userTypeIcon.setImageResource(R.drawable.type_doctor);
        }else if(forum.getUserType().equals("5")){
            holder.userTypeIcon.setVisibility(View.VISIBLE);
            holder.userTypeIcon.setImageResource(R.drawable.type_super);
        }else if(forum.getUserType().equals("7")){
            holder.userTypeIcon.setVisibility(View.VISIBLE);
            holder.userTypeIcon.setImageResource(R.drawable.type_circle_host);
        }else if(forum.getUserType().equals("9")){
            holder.userTypeIcon.setVisibility(View.VISIBLE);
            holder.userTypeIcon.setImageResource(R.drawable.type_official);
        }else if(forum.getUserType().equals("11")){
            holder.userTypeIcon.setVisibility(View.VISIBLE);
            holder.userTypeIcon.setImageResource(R.drawable.icon_topline);
        }else if(forum.getUserType().equals("12")){
            holder.userTypeIcon.setVisibility(View.VISIBLE);
            holder.userTypeIcon.setImageResource(R.drawable.icon_topline_doctor);
        }else{
            holder.userTypeIcon.setVisibility(View.GONE);
        }


    }

    /**
     * Same mapping as the UnresolvedHolder overload; the two holders share no supertype, so the
     * logic exists once for each and both copies must be changed together.
     */
    public void UserTypeUI(ResolvedHolder holder,Forum forum){
        if(forum.getUserType().equals("0")){
            holder.userTypeIcon.setVisibility(View.GONE);
        }else if(forum.getUserType().equals("1")){
            holder.userTypeIcon.setVisibility(View.VISIBLE);
            holder.userTypeIcon.setImageResource(R.drawable.type_hospital);
        }else if(forum.getUserType().equals("2")){
            holder.userTypeIcon.setVisibility(View.VISIBLE);
            holder.userTypeIcon.setImageResource(R.drawable.type_doctor);
        }else if(forum.getUserType().equals("5")){
            holder.userTypeIcon.setVisibility(View.VISIBLE);
            holder.userTypeIcon.setImageResource(R.drawable.type_super);
        }else if(forum.getUserType().equals("7")){
            holder.userTypeIcon.setVisibility(View.VISIBLE);
            holder.userTypeIcon.setImageResource(R.drawable.type_circle_host);
        }else if(forum.getUserType().equals("9")){
            holder.userTypeIcon.setVisibility(View.VISIBLE);
            holder.userTypeIcon.setImageResource(R.drawable.type_official);
        }else if(forum.getUserType().equals("11")){
            holder.userTypeIcon.setVisibility(View.VISIBLE);
            holder.userTypeIcon.setImageResource(R.drawable.icon_topline);
        }else if(forum.getUserType().equals("12")){
            holder.userTypeIcon.setVisibility(View.VISIBLE);
            holder.userTypeIcon.setImageResource(R.drawable.icon_topline_doctor);
        }else{
            holder.userTypeIcon.setVisibility(View.GONE);
        }


    }


    /**
     * Opens the screen for a tapped label by its type: 1 opens the hospital page and 2 the doctor
     * page (both also used by the profile click), 3 CircleDetailNewActivity, 5 SuperCircleAcrivity
     * and 6 SeekingSchemeActivity.
     */
    private void ClickHor(CircleLable hor){

        // Any other label type, such as 4, matches no case and nothing opens.
        switch(hor.getLableType()){
            case 1://医院

                Intent intent = new Intent(mContext, HospitalDetailActivity.class);
                intent.putExtra("hospitalId",hor.getLableId() );
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;

            case 2://医生
                Intent doctorintent = new Intent(mContext, DoctorDetailActivity.class);
                doctorintent.putExtra("doctorId",hor.getLableId() );
                doctorintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(doctorintent);
                break;

            case 3: //普通圈子
                // A regular circle gets its id under "circleId", while types 5 and 6 pass it under
                // "LableId"; both add the label name as "className".
                Intent circleintent = new Intent(mContext, CircleDetailNewActivity.class);
                circleintent.putExtra("circleId", hor.getLableId() );
                circleintent.putExtra("className", hor.getLableName());
                circleintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(circleintent);

                break;

            case 5: //超级圈子
                Intent superCircleRent = new Intent(mContext, SuperCircleAcrivity.class);
                superCircleRent.putExtra("LableId",hor.getLableId());
                superCircleRent.putExtra("className", hor.getLableName());
                superCircleRent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(superCircleRent);

                break;

            case 6: //求方案

                Intent seekingSchemeRent = new Intent(mContext, SeekingSchemeActivity.class);
                seekingSchemeRent.putExtra("LableId",hor.getLableId());
                seekingSchemeRent.putExtra("className", hor.getLableName());
                seekingSchemeRent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(seekingSchemeRent);
                break;
        }
    }



}
