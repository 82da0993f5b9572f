/*
 * Binds a mixed list of ListItemModel rows into list views, choosing a layout from each model's
 * type: 0 is a numbered journal entry with collapsible text and images, 1 is the post footer with
 * counts, a delete control and an optional ad, 2 is a comment with praise state, an image grid and
 * nested sub-replies, and 3 is an empty placeholder. getView inflates each layout once, caches its
 * views in a ViewHolder2 tag, and fills them from the model object on every bind. Inner listeners
 * handle clicks: they open profile, picture, reply, login or web screens, send praise and delete
 * requests, and flip state the adapter keeps across rebinds. That state is mExpandedMenuPos for
 * the single expanded journal entry and expandedReplyIds for comments whose extra sub-replies are
 * shown. Deleting the post goes through alertDelete, which picks a dialog by post age, and then
 * deletePost, which reports success with a delayed broadcast.
 */
package com.velnonix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennenor.ChatLauncher;
import com.velnonix.entity.Comment;
import com.velnonix.entity.ForumShare;
import com.velnonix.entity.ForumSupport;
import com.velnonix.entity.ListItemModel;
import com.velnonix.entity.PostAds;
import com.velnonix.entity.SubLog;
import com.velnonix.entity.SubReplies;
import com.velnonix.event.PositionEvent;
import com.velnonix.forum.PictureShowActivity;
import com.velnonix.forum.ReplyCommentNewActivity;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.mine.PersonalSpaceActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.DeletePostRequest;
import com.velnonix.request.GoodReplyCountRequest;
import com.velnonix.request.SetCommentGoodCountRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.DateUtil;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.HtmlUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.NetworkType;
import com.velnonix.util.StringUtil;
import com.velnonix.util.TimeUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UrlUtil;
import com.velnonix.util.UserPrefs;
import com.velnonix.view.JournalDelDialogView;
import com.velnonix.view.DialogUtil;
import com.velnonix.webview.WebNewActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelsaria.velnonix.view.GridViewScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The backing list is held by reference rather than copied, and the same reference is handed to
 * JournalDelDialogView. Any change made through updateItemData or by other holders of the list
 * reaches the screen only after notifyDataSetChanged.
 */
public class MainAdapter extends BaseAdapter {
    /**
     * mActivity hosts the delete dialogs. mContext inflates layouts, starts screens, builds
     * requests and sends the delete broadcast.
     */
    private Activity mActivity;
    private Context mContext;
    private List<ListItemModel> list;
    /**
     * Maps an image count n from 1 to 8, at index n-1, to how many of those images a comment grid
     * shows. For example, 5 images give picLength[4] = 4, so the fifth image is dropped. The code
     * cuts 9 or more images to 9 without using this table.
     */
    private int[] picLength = {1, 2, 3, 4, 4, 6, 6, 6, 9};
    /**
     * Passed unchanged to every praise, delete and reply request, and to the reply screen as
     * "PostType".
     */
    private String postType;
    UserPrefs sharePre;
    /**
     * The current user's id, empty when logged out. It is read at construction and read again on
     * each comment bind and each comment click, so a login made after the adapter was built is
     * still picked up.
     */
    private String userId;
    /**
     * Used as the post id in deletePost and as the "tableInfoId" extra of the delete broadcast,
     * and passed to reply screens.
     */
    private String tableInfoId;
    /**
     * Sent to the reply screen as the "PostId" extra. It is not used for deletion, which uses
     * tableInfoId.
     */
    private String PostId;
    private List<Comment> comments;
    /**
     * Account the "contact support" button in the long-delete dialog opens a chat with.
     */
    private String kefuAccount;
    /**
     * Stays null until setAdData is called. While it is null, the footer row leaves its ad views
     * as the layout inflated them.
     */
    private PostAds postAds;
    /**
     * Together with journalSize, chooses how journal entries are numbered in getView: counting
     * down from journalSize when true, counting up from 1 when false.
     */
    private boolean isNew;
    private int journalSize;

    private int postIsAccept;
    private int postIsQFA;
    private String postUser;
    private String replyId;
    private String relpyUid;
    /**
     * Shared by every comment row and by every praise click. It holds the state from the most
     * recent praise response, not a per-comment value.
     */
    private boolean isPraise;
    /**
     * Flipped by any more-button click and cleared when a comment with three or fewer sub-replies
     * is bound. The visible expansion of sub-replies comes from expandedReplyIds, not from this
     * flag.
     */
    private boolean isExpand = false;
    /**
     * Ids of comments whose sub-replies after the first three are shown.
     */
    private final Set<String> expandedReplyIds = new HashSet<>();
    /**
     * URLs of the full-size images of the expanded journal entry. getView refills it when it binds
     * that entry, and PictureClickListener reads it. Only one entry can be expanded at a time, so
     * it matches the entry whose images are on screen.
     */
    ArrayList<String> imgList=new ArrayList<>();
    /**
     * Collects thumbnail URLs as the collapsed image rows are built. It is cleared each time a
     * collapsed journal entry is bound.
     */
    ArrayList<String> shortImgList=new ArrayList<>();

    /**
     * Called with the position when a journal entry is expanded, and with -1 when it is collapsed.
     */
    public interface SelectedListener{
        void onSelected(int position);
    }

    /**
     * Sets the numbering data for journal entries. Rows already bound keep their old number until
     * they are rebound.
     */
    public void journalSize(int journalSize, boolean isNew){
        this.journalSize = journalSize;
        this.isNew = isNew;
    }
    SelectedListener listener;
    /**
     * Position of the one journal entry shown expanded, or -1 when none is. getView reads it to
     * choose the collapsed or expanded layout. The expand button writes it, so expanding one entry
     * makes any other collapse on its next rebind.
     */
    public int mExpandedMenuPos=-1;

    /**
     * This must be called before the user taps any expand button, because that click calls
     * listener.onSelected without a null check.
     */
    public void setSelectedListener(SelectedListener listener){
        this.listener = listener;
    }


    /**
     * Set to 8 dp in pixels. It is used for the thumbnail margins in collapsed journal entries.
     */
    int margin;
    /**
     * The width given to comment image grids: the screen width minus 60 dp. For example, a 1080 px
     * screen at density 3 gives 1080 - 180 = 900 px.
     */
    private int gridviewWidth;
    private int screenWidth;
    /**
     * Reads the user id and the static DeviceInfo.screenWidth once, here. The screen width must
     * already be set when the adapter is built, because the grid and image sizes are all derived
     * from this one reading.
     */
    public MainAdapter(Activity mActivity, Context mContext, List<ListItemModel> list, String postType, String postId, String tableInfoId, String kefuAccount) {
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.list = list;
        this.postType = postType;
        this.tableInfoId = tableInfoId;
        this.PostId =postId;

        sharePre = new UserPrefs(mContext);
        userId = sharePre.getUserId();
        screenWidth =DeviceInfo.screenWidth;
        margin = DensityUtil.dpToPx(mContext,8);
        gridviewWidth=screenWidth-DensityUtil.dpToPx(mContext, 60);
        this.kefuAccount=kefuAccount;
    }


    @Override
    public int getViewTypeCount() {
        // Five recycling pools are declared, so every model type returned by getItemViewType must
        // lie in the range 0 to 4. getView inflates layouts only for types 0 to 3.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // The model's own type picks both the layout and the binding branch. ListView hands back a
        // convertView only from the pool of the same type, which is what makes the holder cast in
        // getView valid.
        return list.get(position).getType();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @SuppressLint("NewApi")
		@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        final ViewHolder2 holder;
        // A fresh view is inflated only when none is recycled. Each branch fills only the holder
        // fields its own layout has, and the other fields stay null.
        if (convertView == null) {
            holder = new ViewHolder2();
            switch (type) {
                case 0:
                    convertView = View.inflate(mContext, R.layout.post_type_share, null);
                    holder.shareTitleText = (TextView) convertView.findViewById(R.id.postShare_tv_title);
                    holder.shareContentText = (TextView) convertView.findViewById(R.id.postShare_tv_content);
                    holder.shareCreateTimeText = (TextView) convertView.findViewById(R.id.postShare_tv_createOn);
                    holder.numberText = (TextView) convertView.findViewById(R.id.postShare_tv_number);
                    holder.expandText = (TextView) convertView.findViewById(R.id.read_expand);
                    holder.imageGrid = (LinearLayout) convertView.findViewById(R.id.replyComment_gridview);
                    holder.imagesLayout = (LinearLayout) convertView.findViewById(R.id.postShare_linear_img);
                    holder.dottedLine = convertView.findViewById(R.id.postShare_dottedLine);
                    break;
                case 3:
                    // The placeholder layout gets no holder fields, and the bind switch below has
                    // no case for type 3, so it shows as inflated.
                    convertView = View.inflate(mContext, R.layout.adapter_forum_detail_empty, null);
                    break;
                case 1:
                    convertView = View.inflate(mContext, R.layout.item_read_divider, null);
                    holder.timeText = (TextView) convertView.findViewById(R.id.forumDetail_tv_time);
                    holder.goodCountText = (TextView) convertView.findViewById(R.id.forumDetail_tv_goodCount);
                    holder.seenText = (TextView) convertView.findViewById(R.id.forumDetail_tv_seen);
                    holder.otherAnswerText = (TextView) convertView.findViewById(R.id.tv_other_answer);
                    holder.deleteButton = (TextView) convertView.findViewById(R.id.forumDetail_btn_delete);
                    holder.adImage = (ImageView) convertView.findViewById(R.id.adsimage);
                    holder.adLayout = (LinearLayout) convertView.findViewById(R.id.imageLayout);
                    break;
                case 2:
                    convertView = View.inflate(mContext, R.layout.adapter_forum_detail, null);
                    holder.headImage = (ImageView) convertView.findViewById(R.id.forumDetail_circleImg_head);
                    holder.nicknameText = (TextView) convertView.findViewById(R.id.forumDetail_tv_nickname);
                    holder.hospitalText = (TextView) convertView.findViewById(R.id.forumDetail_tv_hospital);
                    holder.detailContentText = (TextView) convertView.findViewById(R.id.forumDetail_tv_content);
                    holder.timeText = (TextView) convertView.findViewById(R.id.forumDetail_tv_time);
                    holder.replyCommentLayout = (LinearLayout) convertView.findViewById(R.id.forumDetail_linear_replyComment);
                    holder.replyCommentElseLayout = (LinearLayout) convertView.findViewById(R.id.forumDetail_linear_replyComment_else);
                    holder.goodCountLabel = (TextView) convertView.findViewById(R.id.forumDetail_tv_goodCount);
                    holder.replyText = (TextView) convertView.findViewById(R.id.forumDetail_tv_reply);
                    holder.picGrid = (GridViewScrollView) convertView.findViewById(R.id.forumDetail_gridView);
                    holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.ll_reply);
                    holder.deleteText = (TextView) convertView.findViewById(R.id.commentHandle_tv_delete);
                    holder.acceptImage = (ImageView) convertView.findViewById(R.id.tv_to_accept);
                    holder.goodCommentLayout = (LinearLayout) convertView.findViewById(R.id.ll_good_comment);
                    holder.goodImage = (ImageView) convertView.findViewById(R.id.iv_comment_good);
                    holder.moreButton = (ImageView) convertView.findViewById(R.id.comments_btn_more);
                    holder.moreLayout = (LinearLayout) convertView.findViewById(R.id.ll_btn_more);
                    break;
            }
            // Storing the holder on the view lets a recycled view skip the findViewById calls on
            // its next bind.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        switch (type) {
            case 0:
                final SubLog subLog = (SubLog) list.get(position).getObject();
                // Splits the comma-separated image URLs once. The collapsed and expanded branches
                // and the expand button's handler below all index this list.
                final List<String> imageUrls = StringUtil.splitString(subLog.getImgUrls(),",");

                // Collapsed state: the content is capped at 3 lines, the full-size image column is
                // hidden, and a row of at most three 85 dp thumbnails is rebuilt.
                if(position!=mExpandedMenuPos){
                    shortImgList.clear();
                    holder.shareContentText.setMaxLines(3);
                    holder.imagesLayout.setVisibility(View.GONE);
                    Drawable startDrawable = ContextCompat.getDrawable(mContext, R.drawable.icon_select_normal_arrow);
                    /// 这一步必须要做,否则不会显示.
                    startDrawable.setBounds(0, 0, startDrawable.getMinimumWidth(), startDrawable.getMinimumHeight());
                    // setCompoundDrawables uses the drawable's current bounds, which is why the
                    // setBounds call above is needed.
                    holder.expandText.setCompoundDrawables(null,null,startDrawable, null);
                    holder.expandText.setCompoundDrawablePadding(5);
                    holder.expandText.setText("展开");

                    List<String>temImgUrls=StringUtil.splitString(((SubLog)list.get(position).getObject()).getImgUrls(), ",");
                    // With no images the thumbnail row is hidden. With more than three, exactly
                    // three thumbnails are built. Otherwise one thumbnail is built per image.
                    if(temImgUrls.size()==0){
                        holder.imageGrid.setVisibility(View.GONE);
                    }else if(temImgUrls.size()>3){
                        holder.imageGrid.setVisibility(View.VISIBLE);
                        // The row is cleared first because a recycled view may still hold
                        // thumbnails from another entry.
                        holder.imageGrid.removeAllViews();
                        for(int i=0;i<3;i++){
                            ImageView imageView = new ImageView(mContext);
                            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                                    DensityUtil.dpToPx(mContext, 85), DensityUtil.dpToPx(mContext, 85));
                            lparams.setMargins(0, margin, margin, margin);
                            ImageLoader.displayImage(imageUrls.get(i), imageView,R.color.default_pic, simpleSmallImageLoading);
                            // The tag holds the thumbnail's index, which the click handler reads
                            // as the picture viewer's starting index.
                            imageView.setTag(i);
                            imageView.setLayoutParams(lparams);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            shortImgList.add(imageUrls.get(i));
                            imageView.setOnClickListener(new View.OnClickListener() {
                                // The handler splits subLog's URLs again when clicked and passes
                                // at most the first three to the viewer. This keeps the viewer's
                                // list in step with the visible thumbnails, so the tag index
                                // points at the tapped one.
                                public void onClick(View v) {
                                    List<String> imgUrls = StringUtil.splitString(subLog.getImgUrls(),",");
                                    ArrayList<String> realImageUrls = new ArrayList<>();
                                    int length;
                                    if(imgUrls.size()<=3){
                                        length = imgUrls.size();
                                    }else {
                                        length = 3;
                                    }
                                    for(int i=0;i<length;i++){
                                        realImageUrls.add(imgUrls.get(i));
                                    }
                                    Integer index = (Integer) v.getTag();
                                    Intent intent = new Intent(mContext, PictureShowActivity.class);
                                    intent.putExtra("currentIndex", index);
                                    intent.putStringArrayListExtra("imageUrls",realImageUrls);
                                    mContext.startActivity(intent);
                                }
                            });
                            holder.imageGrid.addView(imageView);
                        }
                    }else{
                        holder.imageGrid.setVisibility(View.VISIBLE);
                        holder.imageGrid.removeAllViews();
                        // This branch covers 1 to 3 images, so every image gets a thumbnail. For
                        // example, 2 URLs give 2 thumbnails tagged 0 and 1.
                        int length = imageUrls.size();

                        for (int i = 0; i < length; i++) {
                            ImageView imageView = new ImageView(mContext);
                            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                                    DensityUtil.dpToPx(mContext, 85), DensityUtil.dpToPx(mContext, 85));
                            lparams.setMargins(0, margin, margin, margin);
                            ImageLoader.displayImage(imageUrls.get(i), imageView,R.color.default_pic, simpleSmallImageLoading);
                            imageView.setTag(i);
                            imageView.setLayoutParams(lparams);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            shortImgList.add(imageUrls.get(i));
                            imageView.setOnClickListener(
                                    new View.OnClickListener() {
                                        public void onClick(View v) {
                                            List<String> imgUrls = StringUtil.splitString(subLog.getImgUrls(),",");
                                            ArrayList<String> realImageUrls = new ArrayList<>();
                                            int length;
                                            if(imgUrls.size()<=3){
                                                length = imgUrls.size();
                                            }else {
                                                length = 3;
                                            }
                                            for(int i=0;i<length;i++){
                                                realImageUrls.add(imgUrls.get(i));
                                            }
                                            Integer index = (Integer) v.getTag();
                                            Intent intent = new Intent(mContext, PictureShowActivity.class);
                                            intent.putExtra("currentIndex", index);
                                            intent.putStringArrayListExtra("imageUrls",realImageUrls );
                                            mContext.startActivity(intent);
                                        }
                                    });
                            holder.imageGrid.addView(imageView);
                        }
                    }

                }else{
                    holder.shareContentText.setMaxLines(1000);
                    holder.imagesLayout.setVisibility(View.VISIBLE);
                    holder.imageGrid.setVisibility(View.GONE);
                    Drawable startDrawable = ContextCompat.getDrawable(mContext, R.drawable.icon_down_up);
                    /// 这一步必须要做,否则不会显示.
                    startDrawable.setBounds(0, 0, startDrawable.getMinimumWidth(), startDrawable.getMinimumHeight());
                    holder.expandText.setCompoundDrawables(null,null,startDrawable, null);
                    holder.expandText.setCompoundDrawablePadding(5);
                    holder.expandText.setText("收起");

                    // The list is refilled below in step with the views, so PictureClickListener's
                    // tag index lines up with imgList.
                    imgList.clear();

                    int screenWidth = this.screenWidth;
                    holder.imagesLayout.removeAllViews();
                        for(int i=0;i<imageUrls.size();i++){
                            ImageView imageView = new ImageView(mContext);
                            // Each image takes the screen width, with a wrapped height capped at
                            // five screen widths. simpleImageLoading may resize a narrow image
                            // after it loads.
                            LinearLayout.LayoutParams lptest = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            int width = screenWidth;
                            int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                            lptest.width=width;
                            lptest.height=height;
                            imageView.setLayoutParams(lptest);
                            ImageLoader.displayImage(imageUrls.get(i), imageView, R.color.default_pic, simpleImageLoading);
                            imageView.setTag(i);
                            imageView.setMaxWidth(screenWidth);
                            imageView.setMaxHeight(screenWidth*5);
                            imageView.setAdjustViewBounds(true);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imgList.add(imageUrls.get(i));
                            // Unlike the thumbnails, these images share one listener class that
                            // reads the adapter-wide imgList.
                            imageView.setOnClickListener(new PictureClickListener());
                            holder.imagesLayout.addView(imageView);
                        }
                    }
                 // The handler updates the holder's views at once instead of waiting for a rebind.
                 // It captures position and holder, so it acts on the entry this view was last
                 // bound to.
                 holder.expandText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Collapsing: the listener is told -1, the expanded position is cleared,
                        // and the thumbnail row is rebuilt in place with at most three images. For
                        // example, 5 URLs give length 5, cut to 3.
                        if(position==mExpandedMenuPos){

                            listener.onSelected(-1);
                            mExpandedMenuPos=-1;
                            holder.shareContentText.setMaxLines(3);
                            holder.imagesLayout.setVisibility(View.GONE);
                            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_select_normal_arrow);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            holder.expandText.setCompoundDrawables(null,null,drawable, null);
                            holder.expandText.setCompoundDrawablePadding(5);
                            holder.expandText.setText("展开");

                            List<String> temImgUrls = StringUtil.splitString(subLog.getImgUrls(), ",");
                            if(temImgUrls.size()==0){
                                holder.imageGrid.setVisibility(View.GONE);
                            }else{
                                holder.imageGrid.setVisibility(View.VISIBLE);
                                holder.imageGrid.removeAllViews();
                                int length=imageUrls.size();
                                if(length>3){
                                    length=3;
                                }
                                for (int i = 0; i < length; i++) {
                                    ImageView imageView = new ImageView(mContext);
                                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                                            DensityUtil.dpToPx(mContext, 85), DensityUtil.dpToPx(mContext, 85));
                                    lparams.setMargins(0, margin,margin, margin);
                                    ImageLoader.displayImage(imageUrls.get(i), imageView,R.color.default_pic, simpleSmallImageLoading);
                                    imageView.setTag(i);
                                    imageView.setLayoutParams(lparams);
                                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    shortImgList.add(imageUrls.get(i));
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                                                     public void onClick(View v) {
                                                                         List<String> imgUrls = StringUtil.splitString(subLog.getImgUrls(), ",");
                                                                         ArrayList<String> realImageUrls = new ArrayList<>();
                                                                         int length;
                                                                         if (imgUrls.size() <= 3) {
                                                                             length = imgUrls.size();
                                                                         } else {
                                                                             length = 3;
                                                                         }
                                                                         for (int i = 0; i < length; i++) {
                                                                             realImageUrls.add(imgUrls.get(i));
                                                                         }
                                                                         Integer index = (Integer) v.getTag();
                                                                         Intent intent = new Intent(mContext, PictureShowActivity.class);
                                                                         intent.putExtra("currentIndex", index);
                                                                         // number is read from shortImgList here but is not
                                                                         // used afterwards. The viewer gets realImageUrls.
                                                                         int number = shortImgList.size();
                                                                         intent.putStringArrayListExtra("imageUrls", realImageUrls);
                                                                         mContext.startActivity(intent);
                                                                     }
                                                                 });
                                    holder.imageGrid.addView(imageView);
                                }
                            }

                        }else{
                            // Expanding: the position is recorded and the image column is made
                            // visible. The column is not filled here; its full-size images are
                            // added when getView next binds this position as expanded.
                            mExpandedMenuPos=position;
                            holder.shareContentText.setMaxLines(1000);
                            holder.imagesLayout.setVisibility(View.VISIBLE);
                            holder.imageGrid.setVisibility(View.GONE);
                            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_down_up);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            holder.expandText.setCompoundDrawables(null,null,drawable, null);
                            holder.expandText.setCompoundDrawablePadding(5);
                            holder.expandText.setText("收起");
                            listener.onSelected(position);
                        }

                    }
                });
                // Example: with journalSize 10, position 0 is numbered 10 when isNew is set and 1
                // otherwise.
                if(isNew){
                    holder.numberText.setText("第"+String.valueOf((journalSize - position))+"篇");
                }else{
                    holder.numberText.setText("第"+String.valueOf((position + 1))+"篇");
                }
                holder.shareTitleText.setText(subLog.getTitle());
                // The content is cleaned by UrlUtil.cleanContent and then rendered as HTML. The
                // length test below still measures the raw content string.
                holder.shareContentText.setText(Html.fromHtml(UrlUtil.cleanContent(subLog.getContent())));
                holder.shareCreateTimeText.setText(subLog.getCreateOn());
                // The expand control is shown when the raw content is longer than 50 characters or
                // the entry has at least one image. Otherwise there is nothing more to reveal.
                if(subLog.getContent().length()>50||imageUrls.size()>0){
                    holder.expandText.setVisibility(View.VISIBLE);
                }else{
                    holder.expandText.setVisibility(View.GONE);
                }

                break;

            case 1:
                final ForumShare forumShare = (ForumShare) list.get(position).getObject();
                // The counts are set as strings, so they go through the CharSequence overload of
                // setText, not the resource-id overload.
                holder.goodCountText.setText(forumShare.getGoodCount());
                holder.seenText.setText(forumShare.getClickCount());
                // The add time is parsed and then formatted again before the label prefix is
                // added.
                holder.timeText.setText("发布于:" + TimeUtil.formatTime(TimeUtil.parseTime(forumShare.getAddTime())));
                // An empty reply count is written back into the model as "0", so the label and
                // later binds both see "0".
                if (forumShare.getReplyCount().equals("")) {
                    forumShare.setReplyCount("0");
                }
                holder.otherAnswerText.setText("所有评论("+forumShare.getReplyCount()+")");
                // The delete control is made visible only for a logged-in user who wrote the post.
                // This branch never hides it.
                if (!userId.equals("")) {
                    if (forumShare.getUserId().equals(userId)) {
                        holder.deleteButton.setVisibility(View.VISIBLE);
                    }
                }
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The post's add time and the current time are both turned into Dates, and
                        // alertDelete picks a dialog from the gap between them.
                        long postTime = DateUtil.toMillis(forumShare.getAddTime());
                        long currentTime = DateUtil.currentMillis();
                        Date postDate = DateUtil.toDate(postTime);
                        Date currrentDate = DateUtil.toDate(currentTime);
                        alertDelete(currrentDate,postDate);
                    }
                });
                //广告
                if (postAds != null) {
                    final String imgUrl = postAds.getImgUrl();
                    final String title = postAds.getTitle();
                    final String linkUrl = postAds.getLinkUrl();
                    // The ad block is shown only when there is an image URL. The click listener
                    // below is attached either way.
                    if (!imgUrl.equals("")) {
                        holder.adLayout.setVisibility(View.VISIBLE);
                        holder.adImage.setVisibility(View.VISIBLE);
                        ImageLoader.displayPic(imgUrl, holder.adImage, R.color.bg_light_gray);
                    } else {
                        holder.adLayout.setVisibility(View.GONE);
                        holder.adImage.setVisibility(View.GONE);
                    }
                    holder.adImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the web screen with the ad's link, title and image, and an
                            // empty "ID" extra.
                            Intent intent = new Intent(mContext, WebNewActivity.class);
                            intent.putExtra("url", linkUrl);
                            intent.putExtra("title", title);
                            intent.putExtra("imgurl", imgUrl);
                            intent.putExtra("ID","");
                            mContext.startActivity(intent);
                        }
                    });
                }
                break;

            case 2:
                // A comment row. The fields below are overwritten on each bind, so they hold the
                // values of whichever comment was bound last.
                final Comment comment = (Comment) list.get(position).getObject();
                relpyUid = comment.getUserId();
                replyId = comment.getID();
                ImageLoader.displayAvatar(comment.getUserFace(), holder.headImage, R.drawable.default_avatar);
                // Sets the badge drawable next to the nickname from the comment's user type.
                changeTypeUI(holder, comment.getUserType());
                holder.nicknameText.setText(comment.getUserNickName());
                holder.detailContentText.setText(HtmlUtil.formatHtml(comment.getCommentContent()));
                holder.timeText.setText(TimeUtil.formatDate(comment.getAddTime()));
                holder.goodCountLabel.setText(comment.getGoodCount());
                // The two-argument listener leaves holder null. That is enough for the profile,
                // content, reply and sub-reply cases, which do not touch the holder.
                holder.headImage.setOnClickListener(new CommentClickListener(comment,position));
                holder.nicknameText.setOnClickListener(new CommentClickListener(comment,position));
                holder.replyLayout.setOnClickListener(new CommentClickListener(comment,position));
                // The comment id is tagged on the praise icon before the request goes out. The
                // response then updates the icon only if the tag still matches, so a reply that
                // arrives after this view was recycled for another comment is ignored.
                holder.goodImage.setTag(comment.getID());
                // Every bind queries the server for this user's praise state on this comment, so
                // scrolling issues one request per comment row shown.
                new GoodReplyCountRequest(mContext, postType, comment.getID(), userId).postRequst(new JRequestListener<ForumSupport>() {
                    @Override
                    public void onRequSuccess(ReturnData<ForumSupport> data) {
                        if (data != null && comment.getID().equals(holder.goodImage.getTag())) {
                            // A support state of "0" means not praised and shows the unpraised
                            // icon. Any other value shows the praised icon.
                            if (data.getSingleData().getSupportState().equals("0")) {
                                isPraise = false;
                                holder.goodImage.setImageResource(R.drawable.agree_un);
                            } else {
                                isPraise = true;
                                holder.goodImage.setImageResource(R.drawable.agreed);
                            }
                        }
                    }

                    @Override
                    public void onRequFail(boolean isNetError, Exception ex, ReturnData<ForumSupport> data) {
                        if (data != null) {
                            ToastUtil.showToast(mContext, data.getMsg());
                        }
                    }
                });
                // The praise area needs the three-argument form, because its click handler sets
                // images on holder.goodImage.
                holder.goodCommentLayout.setOnClickListener(new CommentClickListener(holder, comment,position));


                // The hospital line is hidden first, because a recycled view may have shown it for
                // another comment.
                holder.hospitalText.setVisibility(View.GONE);
                if (null != comment.getHospitalName()) {
                    // It is shown when the hospital name is present and either the hospital name
                    // or the job title has any non-space text. The text is the job title followed
                    // by the hospital name.
                    if (!comment.getHospitalName().replace(" ", "").trim().equals("")||!comment.getJobTitle().replace(" ", "").trim().equals("")) {

                        holder.hospitalText.setVisibility(View.VISIBLE);
                        holder.hospitalText.setText(comment.getJobTitle() + " " + comment.getHospitalName());
                    }
                }else{
                    holder.hospitalText.setVisibility(View.GONE);
                }
                // The id is read again here so that rows bound after a login or logout use the
                // current user.
                userId = sharePre.getUserId();
                holder.detailContentText.setOnClickListener(new CommentClickListener(comment, position));

                String[] mImageIds = new String[0];
                int length = 0;
                // A blank image string leaves length at 0 and the grid hidden. Otherwise the list
                // is trimmed by picLength or capped at 9.
                if (!comment.getImgUrls().trim().equals("")) {
                    String[] imgUrls = comment.getImgUrls().trim().split(",");
                    length = imgUrls.length;
                    // Example: 7 URLs give picLength[6] = 6, so six images are shown. 12 URLs take
                    // the else branch and keep the first 9. The split always returns at least one
                    // element, so length - 1 is never negative here.
                    if (length < 9) {
                        mImageIds = Arrays.copyOfRange(imgUrls, 0, picLength[length - 1]);
                    } else {
                        mImageIds = Arrays.copyOfRange(imgUrls, 0, 9);
                    }
                    holder.picGrid.setVisibility(View.VISIBLE);
                } else {
                    holder.picGrid.setVisibility(View.GONE);
                }
                // Both non-empty branches set the same width and three columns. length here is the
                // raw URL count, not the trimmed count.
                switch (length) {
                    case 0:
                        break;
                    case 1:
                    case 2:
                    case 3:
                        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                        holder.picGrid.setLayoutParams(ll);
                        holder.picGrid.setNumColumns(3);
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    default:
                        LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                        holder.picGrid.setLayoutParams(ll1);
                        holder.picGrid.setNumColumns(3);
                        break;
                }
                if (length > 0) {
                    // A new grid adapter is built on each bind from the trimmed array, sized by
                    // gridviewWidth.
                    ForumDetailGridViewAdapter adapter = new ForumDetailGridViewAdapter(mContext, mImageIds,gridviewWidth);
                    holder.picGrid.setAdapter(adapter);
                    holder.picGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
                    final String[] finalMImageIds = mImageIds;
                    // The viewer gets the same trimmed list the grid shows, so the tapped cell's
                    // position is a valid starting index.
                    holder.picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ArrayList<String> realImageUrls = new ArrayList<>();
                            for (int i = 0; i < finalMImageIds.length; i++) {
                                realImageUrls.add(finalMImageIds[i]);
                            }
                            Intent intent = new Intent(mContext, PictureShowActivity.class);
                            intent.putExtra("currentIndex", position);
                            intent.putStringArrayListExtra("imageUrls", realImageUrls);
                            mContext.startActivity(intent);
                        }
                    });
                }
                // Both sub-reply containers are emptied first because recycled views keep rows
                // built for an earlier comment.
                holder.replyCommentLayout.removeAllViews();
                holder.replyCommentElseLayout.removeAllViews();

                // At most three sub-replies go into the always-visible container, for example 2 of
                // 2, or 3 of 5.
                int maxLine = 0;
                if (comment.getSubReplies().size() >= 3) {
                    maxLine = 3;
                } else {
                    maxLine = comment.getSubReplies().size();
                }
                holder.moreLayout.setVisibility(View.GONE);
                addSecondReplyItem(comment,0,maxLine,holder.replyCommentLayout,position);
                // With more than three sub-replies, the rest go into the second container. Whether
                // it is visible, and which arrow the more button shows, comes from
                // expandedReplyIds, so a comment's expansion survives scrolling and recycling.
                if (comment.getSubReplies().size() > 3) {
                    holder.moreLayout.setVisibility(View.VISIBLE);
                    holder.moreLayout.setOnClickListener(new CommentClickListener(holder, comment,position));
                    boolean repliesShown = expandedReplyIds.contains(comment.getID());
                    holder.replyCommentElseLayout.setVisibility(repliesShown ? View.VISIBLE : View.GONE);
                    holder.moreButton.setBackgroundResource(repliesShown ? R.drawable.icon_down_up : R.drawable.icon_select_normal_arrow);
                    // The extra rows are built even while hidden, so expanding only flips
                    // visibility.
                    addSecondReplyItem(comment,3,comment.getSubReplies().size(),holder.replyCommentElseLayout,position);
                }else{
                    holder.moreLayout.setVisibility(View.GONE);
                    isExpand = false;
                }

                // The first container is hidden when the comment has no sub-replies at all.
                if (comment.getSubReplies().size() > 0) {
                    holder.replyCommentLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.replyCommentLayout.setVisibility(View.GONE);
                }

                break;

            default:
                break;

        }
        return convertView;
    }

    /**
     * 添加二级回复
     *
     * @param comment
     * @param i0
     * @param i
     * @param replyCommentLayout
     */
    private void addSecondReplyItem(Comment comment, int i0, int i, LinearLayout replyCommentLayout, int position) {
        // Adds one row for each sub-reply in the half-open index range from i0 to i. An empty
        // range, such as i0 = 3 and i = 3, adds nothing.
        for (int j = i0; j < i; j++) {
            SubReplies secondReply = comment.getSubReplies().get(j);
            View view1 = View.inflate(mContext, R.layout.item_comments, null);
            LinearLayout linearLayout = (LinearLayout) view1.findViewById(R.id.comments_linear);
            // The tag keeps the sub-reply's index in comment.getSubReplies(). The comments_linear
            // click case reads it to find the tapped reply.
            linearLayout.setTag(j);
            linearLayout.setOnClickListener(new CommentClickListener(comment,position));
            TextView contentText = (TextView) view1.findViewById(R.id.comments_tv_content);
            TextView timeText = (TextView) view1.findViewById(R.id.comments_tv_time);
            View line = view1.findViewById(R.id.comments_view_line);
            // Builds text of the form: nickname, the reply marker, the target's nickname, a
            // full-width colon, then the content.
            String Uername = secondReply.getUserNickName() + " 回复 " + secondReply.getAtUserNickName() + " ： " + secondReply.getReplyContent();
            SpannableStringBuilder style = new SpannableStringBuilder(Uername);
            // Example with nickname "Ann" (length 3) and target "Bo": the first span colors
            // indices 0 to 3, which is "Ann".
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff507f")), 0, secondReply.getUserNickName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The reply marker string is 4 characters long, a space, two characters and a space.
            // In the example this span runs from 4 to 7, covering the marker's two characters and
            // its trailing space in a second color.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#4e4e4e")), secondReply.getUserNickName().length() + 1,
                    (secondReply.getUserNickName().length() + " 回复 ".length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // In the example this span runs from 7 to 7 + 2 + 2 = 11, which colors "Bo" plus the
            // space and colon after it in the same color as the first name.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff507f")),secondReply.getUserNickName().length() + " 回复 ".length(),
                    secondReply.getUserNickName().length() + " 回复 ".length()+2+secondReply.getAtUserNickName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setText(style);
            timeText.setText(secondReply.getAddTime());
            replyCommentLayout.addView(view1);
        }
    }

    /**
     * Puts a badge drawable on the right of the nickname, chosen by exact string match on the user
     * type. "0" and every unlisted value get the white color drawable.
     */
    void changeTypeUI(ViewHolder2 holder, String userType) {
        Drawable drawable1;
        if (userType.equals("0")) {
            drawable1 = ContextCompat.getDrawable(mContext, R.color.bg_white);
        } else if (userType.equals("1")) {
            drawable1 = ContextCompat.getDrawable(mContext, R.drawable.type_hospital);
        } else if (userType.equals("2")) {
            drawable1 = ContextCompat.getDrawable(mContext, R.drawable.type_doctor);
        } else if (userType.equals("5")) {
            drawable1 = ContextCompat.getDrawable(mContext, R.drawable.type_super);
        } else if (userType.equals("7")) {
            drawable1 = ContextCompat.getDrawable(mContext, R.drawable.type_circle_host);
        } else if (userType.equals("9")) {
            drawable1 = ContextCompat.getDrawable(mContext, R.drawable.type_official);
        } else if (userType.equals("11")) {
            drawable1 = ContextCompat.getDrawable(mContext, R.drawable.icon_topline);
        } else if (userType.equals("12")) {
            drawable1 = ContextCompat.getDrawable(mContext, R.drawable.icon_topline_doctor);
        } else {

            drawable1 = ContextCompat.getDrawable(mContext, R.color.bg_white);
        }
        // A color resource gives a drawable with no intrinsic size, so its minimum size is 0 by 0
        // and no badge is shown. setBounds is needed because setCompoundDrawables draws with the
        // bounds as they are set.
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        holder.nicknameText.setCompoundDrawables(null, null, drawable1, null);
        holder.nicknameText.setCompoundDrawablePadding(10);
    }


    /**
     * One holder class serves every layout. Only the fields looked up for the inflated type are
     * non-null, so a binding branch may touch only its own type's fields.
     */
    private class ViewHolder2 {
        public ImageView headImage;
        private TextView nicknameText;
        private TextView timeText;
        private TextView detailContentText;
        private TextView deleteText;
        private TextView deleteButton;
        private LinearLayout replyCommentLayout;
        private LinearLayout replyCommentElseLayout;
        public TextView extraText;
        private LinearLayout imageGrid;
        private TextView goodCountLabel;
        private TextView replyText;
        private GridViewScrollView picGrid;
        private TextView hospitalText;
        private LinearLayout replyLayout;
        private LinearLayout goodCommentLayout;
        private LinearLayout moreLayout;
        private ImageView goodImage;
        TextView shareTitleText;
        TextView shareContentText;
        TextView shareCreateTimeText;
        TextView numberText;
        TextView expandText;
        public LinearLayout imagesLayout;
        public View dottedLine;

        public TextView goodCountText;
        public TextView seenText;
        public TextView otherAnswerText;
        ForumDetailPicAdapter picAdapter;
        private ImageView adImage;
        private LinearLayout adLayout;
        private ImageView moreButton;
        private ImageView extraImage;
        private ImageView acceptImage;

        private LinearLayout extraLayout;
    }

    /**
     * 更改item数据
     *
     * @param camment
     * @param position
     */
    public void updateItemData(Comment camment, int position, int requestCode) {
        // Wraps the comment as a type-2 row. With requestCode 2 it replaces the row at position;
        // with any other code it inserts the row there and shifts later rows down. No notify is
        // called here, so the caller must refresh the list.
        ListItemModel mDataModel = new ListItemModel();
        mDataModel.setType(2);
        mDataModel.setObject(camment);
        if (requestCode == 2) {  //更改
            list.set(position, mDataModel);
        } else { //增加
            list.add(position, mDataModel);
        }
    }


    /**
     * One class handles every click in a comment row, and onClick branches on the clicked view's
     * id. Each instance captures the comment and row position it was created for when the row was
     * bound.
     */
    private class CommentClickListener implements View.OnClickListener {

        ViewHolder2 holder;
        private Comment comment;
        private int position;
        /**
         * Only this form sets holder. The praise case and the more-button case use holder, so the
         * views wired to them must get this form.
         */
        public CommentClickListener(ViewHolder2 holder, Comment comment, int position) {
            this.comment = comment;
            this.position = position;
            this.holder = holder;
        }
        public CommentClickListener(Comment comment, int position) {
            this.comment = comment;
            this.position = position;
        }

        /**
         * The amount sent to the server: 1 to add a praise, -1 to remove one. It is set from the
         * praise state returned just before the count request.
         */
        int praiseValue;

        public void onClick(View v) {
            // The user id is read again on every click, so a login or logout since the last bind
            // is taken into account.
            userId = sharePre.getUserId();
            switch (v.getId()) {
                // Tapping the avatar or the nickname opens that commenter's space. The current
                // user's id goes as "viewUserId" and the commenter's id as "userId".
                case R.id.forumDetail_circleImg_head:
                case R.id.forumDetail_tv_nickname:
                    // A currentType of NONE is treated as having no network. In that case a toast is
                    // shown instead of opening the profile.
                    if (NetworkType.currentType == NetworkType.NONE) {
                        ToastUtil.showToast(mContext, mContext.getString(R.string.no_network));
                    } else {
                        Intent intent = new Intent(mContext, PersonalSpaceActivity.class);
                        intent.putExtra("viewUserId", userId);
                        intent.putExtra("userId", comment.getUserId());
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.ll_good_comment:
                case R.id.commentHandle_tv_praise:
                    // A logged-out user is sent to the login screen with "last" set to 5 instead
                    // of sending a praise.
                    if (userId.equals("")) {
                        Intent intent = new Intent(mContext, LoginSelectActivity.class);
                        intent.putExtra("last", 5);
                        mContext.startActivity(intent);
                    } else {
                        // Praise is a two-step exchange: first the current state is fetched, then
                        // a count change of +1 or -1 is sent. The icon and count change only after
                        // the second request succeeds.
                        new GoodReplyCountRequest(mContext, postType, comment.getID(), userId).postRequst(new JRequestListener<ForumSupport>() {
                            @Override
                            public void onRequSuccess(ReturnData<ForumSupport> data) {
                                if (data != null) {
                                    // Not yet praised: +1 is sent, and on success the icon
                                    // switches to praised.
                                    if (data.getSingleData().getSupportState().equals("0")) {
                                        isPraise = false;
                                        praiseValue = 1;
                                    } else {
                                        // Already praised: the icon is set to the praised image at
                                        // once and -1 is sent. On success it switches to
                                        // unpraised.
                                        isPraise = true;
                                        praiseValue = -1;
                                        holder.goodImage.setImageResource(R.drawable.agreed);
                                    }
                                    if(isPraise){
                                        new SetCommentGoodCountRequest(mContext,postType,praiseValue,comment.getID(),userId).postRequst(new JRequestListener<String>() {
                                            @Override
                                            public void onRequSuccess(ReturnData<String> data) {
                                                if(data!=null){
                                                    holder.goodImage.setImageResource(R.drawable.agree_un);
                                                    isPraise = !isPraise;
                                                    // The count shown comes from the server's reply, not
                                                    // from local arithmetic. notifyDataSetChanged
                                                    // rebinds every row, which also runs the
                                                    // praise-state query again for each visible comment.
                                                    comment.setGoodCount(data.getGoodCount() + "");
                                                    notifyDataSetChanged();
                                                }
                                            }

                                            @Override
                                            public void onRequFail(boolean isNetError, Exception ex, ReturnData<String> data) {
                                                if (data != null) {
                                                    ToastUtil.showToast(mContext, data.getMsg());
                                                }
                                            }
                                        });
                                    }else{
                                        new SetCommentGoodCountRequest(mContext,postType,praiseValue,comment.getID(),userId).postRequst(new JRequestListener<String>() {
                                            @Override
                                            public void onRequSuccess(ReturnData<String> data) {
                                                if(data!=null){
                                                    holder.goodImage.setImageResource(R.drawable.agreed);
                                                    isPraise = !isPraise;
                                                    comment.setGoodCount(data.getGoodCount() + "");
                                                    notifyDataSetChanged();
                                                }
                                            }

                                            @Override
                                            public void onRequFail(boolean isNetError, Exception ex, ReturnData<String> data) {
                                                if (data != null) {
                                                    ToastUtil.showToast(mContext, data.getMsg());
                                                }
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onRequFail(boolean isNetError, Exception ex, ReturnData<ForumSupport> data) {
                                if (data != null) {
                                    ToastUtil.showToast(mContext, data.getMsg());
                                }
                            }
                        });
                    }
                    break;
                case R.id.ll_btn_more:

                    // Toggles the sub-replies after the first three, using the per-comment
                    // expandedReplyIds set.
                    if(expandedReplyIds.contains(comment.getID())){
                        // The holder's views are updated directly, so no notify is needed. getView
                        // reads the same set on the next bind, so the state holds after recycling.
                        expandedReplyIds.remove(comment.getID());
                        holder.replyCommentElseLayout.setVisibility(View.GONE);
                        holder.moreButton.setBackgroundResource(R.drawable.icon_select_normal_arrow);
                    }else{
                        expandedReplyIds.add(comment.getID());
                        holder.replyCommentElseLayout.setVisibility(View.VISIBLE);
                        holder.moreButton.setBackgroundResource(R.drawable.icon_down_up);
                    }
                    isExpand = !isExpand;
                    break;
                case R.id.forumDetail_tv_content:
                case R.id.ll_reply:
                    // Tapping their own comment opens a delete dialog for the whole comment,
                    // marked "delFirst", with the list and row position. Any other user replies to
                    // it, after a login check.
                    if (userId.equals(comment.getUserId())) {
                        new JournalDelDialogView(mContext, postType, comment, userId, list, position, "delFirst").show();
                    } else {
                        if (userId.equals("")) {
                            Intent intent = new Intent(mContext, LoginSelectActivity.class);
                            intent.putExtra("last", 5);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, ReplyCommentNewActivity.class);
                            intent.putExtra("IsConmmet", true);
                            intent.putExtra("isCommentReply", true);
                            intent.putExtra("PostType", postType);
                            intent.putExtra("PostId", PostId);
                            intent.putExtra("TableInfoId", tableInfoId);
                            intent.putExtra("commentId", comment.getID());
                            intent.putExtra("atUserId", comment.getUserId());
                            intent.putExtra("atUserNickName", comment.getUserNickName());
                            // The row position is posted on EventBus before the reply screen
                            // starts, so a subscriber can know which row the reply is for.
                            PositionEvent positionEvent = new PositionEvent();
                            positionEvent.position = position;
                            EventBus.getDefault().post(positionEvent);
                            mContext.startActivity(intent);
                        }
                    }
                    break;
                case R.id.comments_linear:
                    // Sub-reply rows require a login for any action, including deleting one's own
                    // reply.
                    if (userId.equals("")) {
                        Intent intent = new Intent(mContext, LoginSelectActivity.class);
                        intent.putExtra("last", 5);
                        mContext.startActivity(intent);
                    } else {
                        // The tag set in addSecondReplyItem gives the tapped sub-reply's index in
                        // this comment's list.
                        Integer subListPosition = (Integer) v.getTag();
                        SubReplies reply = comment.getSubReplies().get(subListPosition);
                        if (reply.getUserId().equals(userId)) {
                            // Deleting one's own sub-reply passes the reply index, marked
                            // "delSecond", instead of the list and row position.
                            new JournalDelDialogView(mContext, postType, comment, userId, subListPosition, "delSecond").show();
                        } else {
                            Intent intent = new Intent(mContext, ReplyCommentNewActivity.class);
                            intent.putExtra("IsConmmet", true);
                            intent.putExtra("isCommentReply", true);
                            intent.putExtra("PostType", postType);
                            intent.putExtra("PostId", PostId);
                            intent.putExtra("TableInfoId", tableInfoId);
                            // The reply targets the sub-reply's own comment id and author. Here
                            // the screen is started before the position event is posted, which is
                            // the reverse of the order used for top-level comments.
                            intent.putExtra("commentId", reply.getCommentId());
                            intent.putExtra("atUserId", reply.getUserId());
                            intent.putExtra("atUserNickName", comment.getSubReplies().get(subListPosition).getUserNickName());
                            mContext.startActivity(intent);
                            PositionEvent positionEvent = new PositionEvent();
                            positionEvent.position = position;
                            EventBus.getDefault().post(positionEvent);
                        }
                    }
                    break;

            }
        }
    }

    /**
     * Stores the three values in fields and does not touch the list or any views.
     */
    public void adapterDestroy(String postUser, int postIsAccept, int postIsQFA) {
        this.postUser = postUser;
        this.postIsAccept = postIsAccept;
        this.postIsQFA = postIsQFA;
    }


    /**
     * Shown for posts older than 30 minutes. The confirm button opens a chat with kefuAccount and
     * the cancel button does nothing.
     */
    private void alertDeleteGreaterThan30() {
        DialogUtil.showDialog(mActivity, "", "发帖30分钟后，删除该帖，需联系客服MM删帖哦", "联系客服", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatLauncher.getInstance().startChatWithUserInfo(mContext,kefuAccount,"圈主");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Shown for posts 30 minutes old or less. Confirming deletes the post directly, and cancel
     * does nothing.
     */
    private void alertDeleteLessThan30() {
        DialogUtil.showDialog(mActivity, "", "发帖30分钟内，您可以直接删除该帖，确定要删除吗？", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tableInfoId is passed as the post id, together with the user id known at the
                // time of the click.
                deletePost(String.valueOf(postType), tableInfoId, userId);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void deletePost(String postType, String postId, String userId) {
        new DeletePostRequest(mContext, postType, postId, userId).postRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> data) {
                // A null reply or a nonzero error code counts as failure. The server's message is
                // shown when there is one, and no broadcast is sent.
                if (data == null || data.getErrCode() != 0) {
                    if (data != null) {
                        ToastUtil.showToast(mContext, data.getMsg());
                    }
                    return;
                }
                // new Handler() binds to the looper of the thread that runs this callback, so that
                // thread must have a looper.
                Handler handler = new Handler();
                // After a 500 ms delay a "delete.post" broadcast carries tableInfoId to whatever
                // receivers are registered for that action.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setAction("delete.post");
                        intent.putExtra("tableInfoId", tableInfoId);
                        mContext.sendBroadcast(intent);
                    };
                }, 500);
            }

            @Override
            public void onRequFail(boolean isNetError, Exception ex, ReturnData<String> data) {
                if (data != null) {
                    ToastUtil.showToast(mContext, data.getMsg());
                }
            }
        });
    }

    /**
     * Picks a delete dialog from the time elapsed since the post was made. A null date, or a gap
     * of zero or less, shows no dialog.
     */
    private void alertDelete(Date nowDate, Date postDate) {
        if (nowDate == null || postDate == null)
            return;
        long diff = nowDate.getTime() - postDate.getTime();
        if (diff > 0) {
            // The gap is split into days, hours of the day and minutes of the hour. For example,
            // 90 minutes gives day 0, hour 1 and min 30, so the hour test picks the long-delete
            // dialog.
            long day = diff / (24 * 60 * 60 * 1000);
            long hour = (diff / (60 * 60 * 1000) - day * 24);
            long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            // Any full hour or day means the post is past 30 minutes, whatever the minute part is.
            if (day > 0 || hour > 0) {
                alertDeleteGreaterThan30();
            } else {
                // The test is min > 30, and min counts whole minutes, so a gap of 30 minutes 59
                // seconds gives min 30 and still allows direct deletion.
                if (min > 30) {
                    alertDeleteGreaterThan30();
                } else {
                    alertDeleteLessThan30();
                }
            }
        }
    }

    /**
     * Opens the picture viewer on the tapped full-size image. The view's tag is its index into
     * imgList, which getView filled for the expanded entry.
     */
    private class PictureClickListener implements View.OnClickListener {
        public void onClick(View view) {
            Integer index = (Integer) view.getTag();
            Intent intent = new Intent(mContext, PictureShowActivity.class);
            intent.putExtra("currentIndex", index);
            intent.putStringArrayListExtra("imageUrls",imgList);
            mContext.startActivity(intent);
        }
    }

    /**
     * Stores the ad for the footer row. Rows already on screen change only when they are rebound.
     */
    public void setAdData(PostAds postAds) {
        this.postAds = postAds;
    }
    /**
     * Used for full-size journal images. After loading it widens images narrower than the screen
     * to the full screen width.
     */
    private SimpleImageLoadingListener simpleImageLoading = new SimpleImageLoadingListener(){
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            super.onLoadingStarted(imageUri, view);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // An image already at least as wide as the screen keeps the layout set in getView.
            if(loadedImage!=null){
                int width=screenWidth;
                if(loadedImage.getWidth()<width){
                    LinearLayout.LayoutParams lp_image = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp_image.width = width;
                    // The height keeps the bitmap's aspect ratio. For example, a 540 by 300 bitmap
                    // on a 1080 px screen becomes 1080 / 540 * 300 = 600 px high.
                    lp_image.height = (int) ((float) width / loadedImage.getWidth()* loadedImage.getHeight());
                    // The new layout params replace those from getView, so the top margin of 8 dp
                    // is set again here.
                    lp_image.setMargins(0,DensityUtil.dpToPx(mContext,8),0,0);
                    view.setLayoutParams(lp_image);
                }
            }

            super.onLoadingComplete(imageUri, view, loadedImage);
        }
    };
    /**
     * Used for the 85 dp thumbnails. Every callback only calls the default behavior, so the
     * thumbnails keep their fixed size.
     */
    private SimpleImageLoadingListener simpleSmallImageLoading = new SimpleImageLoadingListener(){
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            super.onLoadingStarted(imageUri, view);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
        }
    };

}
