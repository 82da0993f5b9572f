/*
 * Binds a list of post entities into feed rows that show the poster's name, avatar and type badge,
 * label chips, post text, pictures, and reply, like and view counts. getView inflates or reuses a
 * row, caches its child views in a ViewHolder2 kept as the row's tag, and then fills every part
 * from the entity at that position. Clicks on labels, the avatar or the name open detail screens
 * chosen by numeric type codes, while the follow button sends an add or cancel request for the
 * poster. A successful follow response changes the entity's attention flag and calls
 * notifyDataSetChanged, so rows are rebound from entity state rather than patched in place. Post
 * text is flattened from HTML, escaped and parsed again with an ImageGetter that turns a numeric
 * src into a drawable resource, which is how a recommended post gets its icon.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.CancelAttentionUserRequest;
import com.velnonix.request.AddAttentionUserRequest;
import com.velnonix.circle.CircleDetailNewActivity;
import com.velnonix.circle.SeekingSchemeActivity;
import com.velnonix.circle.SuperCircleAcrivity;
import com.velnonix.doctor.DoctorDetailActivity;
import com.velnonix.doctor.HospitalDetailActivity;
import com.velnonix.entity.CircleLable;
import com.velnonix.entity.FavoritsObject;
import com.velnonix.event.ItemCancelInterface;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.mine.PersonalSpaceActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.StringUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.DensityUtil;
import com.velnonix.view.HorizontalListView;

import java.util.List;

/**
 * 帖子列表
 */

public class MinePostAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read preferences and resources, show toasts and start every activity
     * launched from a row.
     */
    private Context mContext;
    /**
     * Held by reference, not copied, so removals in updataView also change the caller's list, and
     * getCount follows them.
     */
    private List<FavoritsObject> forums;
    /**
     * Replaced with a new label adapter each time a row with labels is bound, so it refers only to
     * the most recent one.
     */
    private LablesTagAdapter horizontalAdapter;
    /**
     * Shared across calls: each getView call overwrites it with the holder of the row being bound,
     * and the follow click listener reads this field when it runs.
     */
    private ViewHolder2 holder = null;

    public MinePostAdapter(Context mContext,
                           List<FavoritsObject> forums) {
        super();
        this.mContext = mContext;
        this.forums = forums;
    }

    @Override
    public int getCount() {
        // One row per post; an empty list gives zero rows.
        return forums.size();
    }

    @Override
    public Object getItem(int position) {
        return forums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so row ids do not tell posts apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so the layout is inflated, its
        // child views are looked up once, and the holder is stored in the tag; a recycled row
        // reuses the holder from its tag instead.
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = View.inflate(mContext, R.layout.adapter_mine_circle_item, null);

            holder.contentText = (TextView) convertView.findViewById(R.id.content);
            holder.usernameText = (TextView) convertView.findViewById(R.id.username);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.contentImage = (ImageView) convertView.findViewById(R.id.iv_content_img);
            holder.goodTypeImage = (ImageView) convertView.findViewById(R.id.iv_good_type);
            holder.seenCountText = (TextView) convertView.findViewById(R.id.forumDetail_tv_seen);
            holder.replyCountText = (TextView) convertView.findViewById(R.id.forumDetail_tv_replyCount);
            holder.goodCountText = (TextView) convertView.findViewById(R.id.forumDetail_tv_goodCount);
            holder.lablesListView = (HorizontalListView) convertView.findViewById(R.id.horizon_listview);
            holder.lablesTagLayout = (LinearLayout) convertView.findViewById(R.id.ll_lable_tag);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            holder.picGridView = (GridView) convertView.findViewById(R.id.gv_home_post);
            // These picture grid settings are applied only when the row is first inflated, and
            // they carry over when the row is recycled.
            holder.picGridView.setClickable(false);
            holder.picGridView.setPressed(false);
            holder.picGridView.setEnabled(false);
            holder.posterTypeImage = (ImageView) convertView.findViewById(R.id.iv_poster_type);
            holder.followText = (TextView) convertView.findViewById(R.id.follow);
            holder.circleTitleLayout = (RelativeLayout) convertView.findViewById(R.id.rl_circle_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();

        }
        // Final so that the label, follow and user click listeners created below can refer to this
        // post when they run later.
        final FavoritsObject forum = forums.get(position);

        // Rows with no labels hide the whole label strip; visibility is set in both branches
        // because a recycled row may have shown labels for another post.
        if (forum.getLables().size() > 0) {
            holder.lablesTagLayout.setVisibility(View.VISIBLE);
            horizontalAdapter = new LablesTagAdapter(mContext, forum.getLables());
            //分类标签的点击事件
            holder.lablesListView.setAdapter(horizontalAdapter);
            holder.lablesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int index, long id) {
                    // With no network the tap only shows a toast and opens nothing.
                    if (NetworkType.currentType == NetworkType.NONE) {
                        ToastUtil.show(mContext, mContext.getString(R.string.no_network));
                        return;
                    } else {
                        CircleLable lables = forum.getLables().get(index);
                        // The label type selects the screen: hospital and doctor detail receive
                        // the label id, while circle, super circle and seeking-scheme screens also
                        // receive the label name as className; a type with no case here, such as
                        // 4, starts nothing.
                        switch (lables.getLableType()) {
                            case 1:
                                //标签类型：1=医院（用LableId查医院详情）
                                Intent intent = new Intent(mContext, HospitalDetailActivity.class);
                                intent.putExtra("hospitalId", lables.getLableId());
                                mContext.startActivity(intent);
                                break;
                            case 2:
                                //标签类型：2=医生
                                Intent intentDoc = new Intent(mContext, DoctorDetailActivity.class);
                                intentDoc.putExtra("doctorId", lables.getLableId());
                                mContext.startActivity(intentDoc);
                                break;
                            case 3:
                                //标签类型：3=圈子
                                Intent intentCir = new Intent(mContext, CircleDetailNewActivity.class);
                                intentCir.putExtra("circleId", lables.getLableId());
                                intentCir.putExtra("className", lables.getLableName());
                                mContext.startActivity(intentCir);
                                break;
                            case 5:
                                //标签类型：5=超级圈（用LableId查超级圈详情）
                                Intent superCir = new Intent(mContext, SuperCircleAcrivity.class);
                                superCir.putExtra("LableId", lables.getLableId());
                                superCir.putExtra("className", lables.getLableName());
                                mContext.startActivity(superCir);
                                break;
                            case 6:
                                //标签类型：6=求方案
                                Intent seekGuide = new Intent(mContext, SeekingSchemeActivity.class);
                                seekGuide.putExtra("LableId", lables.getLableId());
                                seekGuide.putExtra("className", lables.getLableName());
                                mContext.startActivity(seekGuide);
                                break;
                        }
                    }
                }
            });
            horizontalAdapter.notifyDataSetChanged();
        } else {
            holder.lablesTagLayout.setVisibility(View.GONE);
        }
        holder.usernameText.setText(forum.getUserNickName()); //用户昵称
        //显示用户头像
        ImageLoader.displayAvatar(forum.getUserFace(), holder.avatarImage, R.drawable.default_avatar);
        String content = "";
        //1:推荐帖子，帖子内容加入推荐图标显示；其他:普通帖子
        if (forum.getIsRecommend() != null && forum.getIsRecommend().equals("1")) {
            // The post HTML is flattened to plain text first, so only the icon's img tag is left
            // as markup when the text is parsed again. For example, "<b>hi</b>" becomes "<img
            // src='N'/>&nbsp;&nbsp;hi".
            content = descEssenceImg() + TextUtils.htmlEncode(Html.fromHtml(forum.getDetailContent()).toString());
        } else {
            // Same flattening and escaping, without the icon: for example, stored "&lt;b&gt;"
            // becomes "<b>" after the first parse, is escaped back to "&lt;b&gt;", and so shows as
            // literal text after the second parse.
            content = TextUtils.htmlEncode(Html.fromHtml(forum.getDetailContent()).toString());
        }

        /*
        发帖用标识：
        1，医院
        2，医师
        5，超级圈主持人
        7，圈主
        9，官方
        0，普通用户
         */

        if (forum.getUserType().equals("0")) {
            holder.posterTypeImage.setVisibility(View.GONE);
        } else if (forum.getUserType().equals("1")) {
            holder.posterTypeImage.setVisibility(View.VISIBLE);
            holder.posterTypeImage.setImageResource(R.drawable.type_hospital);
        } else if (forum.getUserType().equals("2")) {
            holder.posterTypeImage.setVisibility(View.VISIBLE);
            holder.posterTypeImage.setImageResource(R.drawable.type_doctor);
        } else if (forum.getUserType().equals("5")) {
            holder.posterTypeImage.setVisibility(View.VISIBLE);
            holder.posterTypeImage.setImageResource(R.drawable.type_super);
        } else if (forum.getUserType().equals("7")) {
            holder.posterTypeImage.setVisibility(View.VISIBLE);
            holder.posterTypeImage.setImageResource(R.drawable.type_circle_host);
        } else if (forum.getUserType().equals("9")) {
            holder.posterTypeImage.setVisibility(View.VISIBLE);
            holder.posterTypeImage.setImageResource(R.drawable.type_official);
        } else {
            // Any code not in the list above, such as "3", hides the badge just as "0" does; every
            // branch sets visibility because the row may be recycled.
            holder.posterTypeImage.setVisibility(View.GONE);
        }

        // Only the value 1 counts as followed; any other value shows the pink follow prompt.
        if (forum.getIsAttention() == 1) {
            holder.followText.setTextColor(mContext.getResources().getColor(R.color.color_a4a4a4));
            holder.followText.setText("已关注");
        } else {
            holder.followText.setTextColor(mContext.getResources().getColor(R.color.color_ff507f));
            holder.followText.setText("+ 关注");
        }

        // The choice is made at tap time. An empty stored UserId sends the user to the login
        // screen with "last" set to 5. Otherwise the entity's current attention flag picks cancel
        // or add, so a flag changed by an earlier response is respected.
        holder.followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否登录
                String UserId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
                if (TextUtils.isEmpty(UserId)) {
                    //未登录时跳转登录页面
                    Intent intentLogin = new Intent(mContext, LoginSelectActivity.class);
                    intentLogin.putExtra("last", 5);
                    mContext.startActivity(intentLogin);
                    return;
                } else {
                    if (forum.getIsAttention() == 1) {
                        //取消关注接口
                        getCancleAttention(UserId, forum.getUserId(), forum, holder);
                    } else {
                        //关注用户接口
                        getAddAttention(UserId, forum.getUserId(), forum, holder);
                    }
                }
            }
        });
        // Separate listener instances are attached to the avatar and the name; UserClickListener
        // acts only for these two view ids.
        holder.avatarImage.setOnClickListener(new UserClickListener(forum, position));//头像
        holder.usernameText.setOnClickListener(new UserClickListener(forum, position));//用户名

        // 回复,点赞，浏览次数
        holder.replyCountText.setText(forum.getReplyCount().equals("") ? "0" : forum.getReplyCount());
        // An empty count string is shown as "0"; for example, a reply count of "" displays 0 and
        // "12" displays 12.
        holder.goodCountText.setText(forum.getGoodCount().equals("") ? "0" : forum.getGoodCount());
        holder.seenCountText.setText(forum.getClickCount().equals("") ? "0" : forum.getClickCount());


        // If the comma split yields no URLs, both image views are hidden and the content text is
        // shown as two lines of 16sp text.
        final List<String> imgUrlList = StringUtil.split(forums.get(position).getImgUrl(), ",");
        // Only the comma split decides whether pictures exist; the poster type then picks one of
        // three layouts below.
        if (imgUrlList.size() == 0) {
            holder.picGridView.setVisibility(View.GONE);
            holder.contentImage.setVisibility(View.GONE);
            holder.contentText.setText(Html.fromHtml(content, getImageGetterInstance(), null));
            holder.contentText.setTextSize(16f);
            holder.contentText.setEllipsize(TextUtils.TruncateAt.END);
            holder.contentText.setMaxLines(2);
        } else {
            // Official, circle host and doctor posters (types 9, 7 and 2) show only the first URL
            // in the single content image, with the grid hidden, however many URLs there are.
            if (forum.getUserType().equals("9") || forum.getUserType().equals("7") || forum.getUserType().equals("2")) {
                holder.picGridView.setVisibility(View.GONE);
                holder.contentImage.setVisibility(View.VISIBLE);
                if (imgUrlList.size() > 0) {
                    ImageLoader.displayContentImage(imgUrlList.get(0), holder.contentImage, R.color.default_pic);
                }
                holder.contentText.setText(Html.fromHtml(content, getImageGetterInstance(), null));
                holder.contentText.setTextSize(16f);
                holder.contentText.setEllipsize(TextUtils.TruncateAt.END);
                holder.contentText.setMaxLines(2);

            } else if (forum.getUserType().equals("1") && forum.getPostType().equals("10")) {

                // Hospital posters (type 1) with post type "10" get a two-column grid whose fixed
                // height comes from dip2px of 160, and larger single-line text at 17sp.
                holder.picGridView.setVisibility(View.VISIBLE);
                holder.contentImage.setVisibility(View.GONE);

                int picHeight = DensityUtil.dip2px(mContext, 160);//dp
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, picHeight);
                holder.picGridView.setLayoutParams(params);
                holder.picGridView.setNumColumns(2);
                GvPersonalSharePicAdapter adapter = new GvPersonalSharePicAdapter(mContext, imgUrlList);
                holder.picGridView.setAdapter(adapter);

                holder.contentText.setText(Html.fromHtml(content, getImageGetterInstance(), null));
                holder.contentText.setTextSize(17f);
                holder.contentText.setEllipsize(TextUtils.TruncateAt.END);
                holder.contentText.setMaxLines(1);
            } else {

                // All other posters get a three-column grid whose height comes from dip2px of 110,
                // and the usual two-line, 16sp text.
                holder.picGridView.setVisibility(View.VISIBLE);
                holder.contentImage.setVisibility(View.GONE);


                int picHeight = DensityUtil.dip2px(mContext, 110);//dp
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, picHeight);
                holder.picGridView.setLayoutParams(params);
                holder.picGridView.setNumColumns(3);
                GvPostPicAdapter adapter = new GvPostPicAdapter(mContext, imgUrlList);
                holder.picGridView.setAdapter(adapter);


                holder.contentText.setText(Html.fromHtml(content, getImageGetterInstance(), null));
                holder.contentText.setTextSize(16f);
                holder.contentText.setEllipsize(TextUtils.TruncateAt.END);
                holder.contentText.setMaxLines(2);
            }

        }
        return convertView;
    }

    /**
     * Caches the child views found in a row's layout so they are looked up only when the row is
     * inflated; it is stored as the row view's tag.
     */
    class ViewHolder2 {
        public TextView usernameText;
        public TextView contentText;
        public ImageView contentImage;
        public ImageView avatarImage;
        public ImageView goodTypeImage;
        public TextView replyCountText;
        public TextView goodCountText;
        public TextView seenCountText;
        public HorizontalListView lablesListView;
        public LinearLayout lablesTagLayout;
        public LinearLayout bottomLayout;
        public GridView picGridView;
        public ImageView posterTypeImage;
        public TextView followText;
        public RelativeLayout circleTitleLayout;
        public ImageView secondaryImage;
    }

    /**
     * Asks the server to make UserId follow toUserId. Only an error code of 0 shows the server
     * message, marks the entity as followed and refreshes the list, so any other code leaves the
     * row unchanged.
     */
    private void getAddAttention(String UserId, String toUserId, final FavoritsObject forum, final ViewHolder2 finalHolder) {

        new AddAttentionUserRequest(mContext, UserId, toUserId).sendRequst(new JRequestListener<String>() {

            @Override
            public void onRequSuccess(ReturnData<String> returnData) {
                int errorCode = returnData.getErrCode();
                if (errorCode == 0) {
                    ToastUtil.show(mContext, returnData.getMsg());
                    finalHolder.followText.setText("已关注");
                    forum.setIsAttention(1);
                    // Rebinding runs getView again for visible rows, which applies both the text
                    // and the grey colour from the updated flag; setting the text alone would
                    // leave the old colour.
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception error,
                                   ReturnData<String> msg) {
                // A failure that comes back without a response object shows nothing.
                if (msg != null) {
                    ToastUtil.show(mContext, msg.getMsg());
                }
            }
        });
    }

    /**
     * Mirror of getAddAttention: on error code 0 it shows the message, sets the entity's flag to 0
     * and refreshes, which restores the pink "+ 关注" prompt.
     */
    private void getCancleAttention(String UserId, String toUserId, final FavoritsObject forum, final ViewHolder2 finalHolder) {
        new CancelAttentionUserRequest(mContext, UserId, toUserId).sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> returnData) {
                int errorCode = returnData.getErrCode();
                if (errorCode == 0) {
                    ToastUtil.show(mContext, returnData.getMsg());
                    finalHolder.followText.setText("+ 关注");
                    forum.setIsAttention(0);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception error,
                                   ReturnData<String> msg) {
                if (msg != null) {
                    ToastUtil.show(mContext, msg.getMsg());
                }
            }
        });
    }

    /**
     * Opens the poster's page for a tapped avatar or name, using the post captured when the row
     * was bound.
     */
    private class UserClickListener implements View.OnClickListener {

        private FavoritsObject forum;
        private int position;
        ViewHolder2 holder;

        public UserClickListener(FavoritsObject forum, int position) {
            super();
            this.forum = forum;
            this.position = position;
        }

        public UserClickListener(ViewHolder2 holder, FavoritsObject forum, int position) {
            super();
            this.forum = forum;
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Views with any other id are ignored.
            switch (v.getId()) {
                case R.id.iv_img:
                case R.id.username:
                    if (NetworkType.currentType == NetworkType.NONE) {
                        ToastUtil.show(mContext, mContext.getString(R.string.no_network));
                        return;
                    } else {
                        // Spaces are stripped before comparing, so " 1 " and "1" both open the
                        // hospital page.
                        String userType=forum.getUserType().replace(" ", "").trim();
                        if(userType.equals("1")){
                            Intent intent=new Intent(mContext, HospitalDetailActivity.class);
                            intent.putExtra("hospitalId",forum.getHospitalId());
                            mContext.startActivity(intent);
                        }else if(userType.equals("2")){
                            Intent intent=new Intent(mContext, DoctorDetailActivity.class);
                            intent.putExtra("doctorId",forum.getDoctorId());
                            mContext.startActivity(intent);
                        }else {
                            // Any type other than 1 or 2 opens the personal space page. It passes
                            // the viewer's stored UserId, which is an empty string when none is
                            // stored, and the poster's user id.
                            String viewUserId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
                            Intent intent = new Intent(mContext, PersonalSpaceActivity.class);
                            intent.putExtra("viewUserId", viewUserId); //自己的用户ID
                            intent.putExtra("userId", forum.getUserId());   //其他用户的用户ID
                            mContext.startActivity(intent);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 移除一项并刷新列表
     */
    public void updataView(int position, ItemCancelInterface itemCancelInterface) {
        // position must be a valid index into the list. When the removal empties the list, the
        // callback is told before the refresh; for example, removing the only post calls
        // removeItemChange and then notifyDataSetChanged.
        forums.remove(position);
        if (forums.size() <= 0) {
            itemCancelInterface.removeItemChange();
        }
        notifyDataSetChanged();

    }

    /**
     * 加精设置图标
     */
    private String descEssenceImg() {
        // Builds "<img src='N'/>&nbsp;&nbsp;". The src must be a decimal integer, because the
        // ImageGetter parses it with Integer.parseInt.
        StringBuilder builder = new StringBuilder();
        builder.append("<img src='");
        // 精华图标的资源 id
        builder.append(2130838597);
        builder.append("'/>");
        // Non-breaking spaces keep a gap between the icon and the post text, because plain spaces
        // there can be collapsed by the HTML parser.
        builder.append("&nbsp;&nbsp;");
        return builder.toString();
    }

    /**
     * Html.fromHtml calls getDrawable once per img tag with its src. The src is read as a drawable
     * resource id, so a non-numeric src throws NumberFormatException.
     */
    public Html.ImageGetter getImageGetterInstance() {
        return new Html.ImageGetter() {
            public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);
                Drawable d = ContextCompat.getDrawable(mContext, id);
                // A drawable's bounds start empty, so they are set to its natural size here;
                // otherwise the icon would take no space in the text.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }
        };
    }

}
