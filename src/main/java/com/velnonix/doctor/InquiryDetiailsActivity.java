/*
 * Shows one inquiry in a pull-to-refresh list, with the inquiry itself in a header view and its
 * answers as the list rows. initView builds the header and adapters, and initData checks the
 * network and calls getInquiryDetial. On success, setHeardViewData fills the header and then
 * requests the first page of comments through getCommentInfo. Pulling down reloads the detail, and
 * through it the first comment page; pulling up asks for the next page, keyed by the last
 * comment's ID, while hasMore is set. The tag, image and comment lists are owned by their
 * adapters, so they are cleared and filled in place and the adapter is then notified. A reply sent
 * from ReplyCommentNewActivity reloads the comments.
 */
package com.velnonix.doctor;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velnonix.adapter.InquiryDetailsHorTagAdapter;
import com.velnonix.adapter.InquiryDetialsAdapter;
import com.velnonix.adapter.InquiryDetialsImagAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.request.GetAskCommentRequest;
import com.velnonix.request.MyAskDetailRequest;
import com.velnonix.entity.CircleLable;
import com.velnonix.entity.Doctor;
import com.velnonix.entity.Inquiry;
import com.velnonix.entity.InquiryComment;
import com.velnonix.forum.PictureShowActivity;
import com.velnonix.forum.ReplyCommentNewActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.CachePrefs;
import com.velnonix.util.StringUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.view.HorizontalListView;
import com.velnonix.view.LoadingNetworkLayout;
import com.ixretro.localphoto.SelectPhotoActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InquiryDetiailsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

    /* 上下文*/
    private Context mContext;
    /* 帖子id*/
    private String tableInfoId;
    /* 标题栏下面的内容容器*/
    private LinearLayout main_content;
    /* 无网络状态控件*/
    private LoadingNetworkLayout mLoadingNetworkLayout;
    /* 刷新列表控件*/
    private PullToRefreshListView mPullListVew;
    /* listVew控件*/
    private ListView mListView;
    /* headerVew*/
    private View mHeaderView;

    /*标签排序的list*/
    private ArrayList<CircleLable> tagDatas = new ArrayList<>();

    //** 标签适配器 */
    private InquiryDetailsHorTagAdapter tagAdapter;

    /*图片展示集合 ，用于存放用户传的图片集合*/
    private ArrayList<String> imageDatas = new ArrayList<String>();

    /* 图片适配器*/
    private InquiryDetialsImagAdapter imagAdapter;

    /* 问答详情*/
    private Inquiry mInquiry;

    /* 头像*/
    private ImageView iv_headImage;
    /* 职称*/
    private TextView tv_DoctorDes;
    /* 医院名称*/
    private TextView tv_hospitalName;
    /* 标签标签*/
    private HorizontalListView horizon_tag;
    /* 问诊内容*/
    private TextView tv_inquiryText;
    /* 问诊图片*/
    private GridView gv_inquiryImages;
    /* 时间*/
    private TextView tv_inquiryTime;
    /* 回答 评论 打赏*/
    private LinearLayout ll_commentRoot;
    /* 回答列表适配器*/
    private InquiryDetialsAdapter QuestionAdapter;
    /* 回答列表数据集*/
    private ArrayList<InquiryComment> questionData = new ArrayList<>();
    /* 用于判断是否有更多数据*/
    private boolean hasMore = false;
    /* 医生姓名*/
    private TextView tv_doctorName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inquiry_detiails;
    }


    @Override
    protected void initView() {
        mContext = this;

        setCenterTitleText("详情");
        //<!------------------j将选择后的图片集合情空------>
        SelectPhotoActivity.hasList.clear();

        // The post ID from the intent is used for the detail request, the comment requests and the
        // reply screen.
        tableInfoId = getIntent().getStringExtra("TableInfoId");

        setOnLeftViewClick(new OnLeftViewClickListener() {
            @Override
            public void OnClick() {
                finish();
            }
        });

        //加载控件
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);

        //标题栏下面的内容容器
        main_content = (LinearLayout) findViewById(R.id.main_content);

        mPullListVew = (PullToRefreshListView) findViewById(R.id.prl_listview);

        findViewById(R.id.ll_Comment).setOnClickListener(this);
        mListView = mPullListVew.getRefreshableView();
        // mHeaderView is still null on the first pass, and getHeaderView assigns it. The header is
        // added as not selectable, before setAdapter is called.
        if (mHeaderView == null) {
            mListView.addHeaderView(getHeaderView(), null, false);
        }
        //设置上拉，下拉的模式
        mPullListVew.setMode(PullToRefreshBase.Mode.BOTH);
        mPullListVew.setOnRefreshListener(this);
        /** 回答列表适配器*/
        QuestionAdapter=new InquiryDetialsAdapter(mContext,questionData);
        mListView.setAdapter(QuestionAdapter);
    }


    @Override
    protected void initData() {
        //分别判断网络
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            //获取问诊问题
            getInquiryDetial();
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
        // Tapping the loading layout retries the detail request if the network is back; otherwise
        // it shows a toast and stays in the error state.
        mLoadingNetworkLayout.setOnLayoutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    //获取问诊问题
                    getInquiryDetial();
                } else {
                    ToastUtil.showRes(mActivity, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }


    /**
     * 获取headerView
     *
     * @return
     */
    public View getHeaderView() {


        mHeaderView = View.inflate(this, R.layout.item_inquiry_detialis_header, null);

        // Tapping the doctor strip is handled in onClick and opens DoctorDetailActivity.
        mHeaderView.findViewById(R.id.ll_doctorInfo).setOnClickListener(this);

        /*头像*/
        iv_headImage = (ImageView) mHeaderView.findViewById(R.id.iv_headImage);

        /*姓名*/
        tv_doctorName = (TextView) mHeaderView.findViewById(R.id.tv_doctorName);
        // Fake bold draws the doctor name bold through the text paint.
        tv_doctorName.getPaint().setFakeBoldText(true);
        /*职称*/
        tv_DoctorDes = (TextView) mHeaderView.findViewById(R.id.tv_DoctorDes);
        /*医院名称*/
        tv_hospitalName = (TextView) mHeaderView.findViewById(R.id.tv_hospitalName);
        /*标签标签*/
        horizon_tag = (HorizontalListView) mHeaderView.findViewById(R.id.horizon_tag);
        /*问诊内容*/
        tv_inquiryText = (TextView) mHeaderView.findViewById(R.id.tv_inquiryText);
        /*问诊图片*/
        gv_inquiryImages = (GridView) mHeaderView.findViewById(R.id.gv_inquiryImages);
        /*时间*/
        tv_inquiryTime = (TextView) mHeaderView.findViewById(R.id.tv_inquiryTime);
        /*回答 评论 打赏*/
        ll_commentRoot = (LinearLayout) mHeaderView.findViewById(R.id.ll_commentRoot);

        /** 标签适配器 */
        tagAdapter = new InquiryDetailsHorTagAdapter(this, tagDatas);
        horizon_tag.setAdapter(tagAdapter);
        //ListView嵌套HorizontalListView焦点问题
        horizon_tag.setNestedpParent((ViewGroup) horizon_tag.getParent());
        /** 图片适配器 */
        imagAdapter = new InquiryDetialsImagAdapter(this, imageDatas);
        gv_inquiryImages.setAdapter(imagAdapter);
        // A tapped image opens the viewer at the tapped position, with the same list of up to
        // three URLs that the grid shows.
        gv_inquiryImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//点击图片进入到图片浏览界面

                Intent intent = new Intent(InquiryDetiailsActivity.this, PictureShowActivity.class);
                //需要跳到第几条浏览
                intent.putExtra("currentIndex", position);
                intent.putStringArrayListExtra("imageUrls", imageDatas);
                startActivity(intent);
            }
        });
        return mHeaderView;
    }


    /**
     * 请求获取问诊详情
     */
    private void getInquiryDetial() {
        // The request is keyed by tableInfoId, and both callbacks end by calling stopRefresh so
        // the pull indicator is released on every path.
        final MyAskDetailRequest request=new MyAskDetailRequest(this,tableInfoId);
        request.sendRequst(new JRequestListener<Inquiry>() {
            @Override
            public void onRequSuccess(ReturnData<Inquiry> returnData) {
                // A null or empty result stops the refresh and returns here, leaving the screen as it is.
                if((returnData==null||returnData.getData().size()==0)){
                    stopRefresh();
                    return;
                }
                if(returnData.getData().size()!=0&&returnData.getData()!=null){
                    /*问答详情*/
                    mInquiry =returnData.getSingleData();
                    setHeardViewData();
                }
                // A detail that comes back null swaps the content area for the no-data layout.
                // Otherwise the loading layout is hidden and the list is shown.
                if (mInquiry==null){
                    //无详情数据
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    main_content.setVisibility(View.GONE);
                }else {
                    //显示列表
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
                stopRefresh();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Inquiry> returnData) {
                // A server reply shows its message and stops refresh; with no detail held yet the
                // loading layout switches to the state used when no network is found. With no reply
                // at all, refresh stops and the layout switches to that state.
                if(returnData!=null){
                    //返回code差错
                   ToastUtil.show(mContext,returnData.getMsg());
                   stopRefresh();
                   if (mInquiry == null) {
                       mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                   }
                }else {
                    stopRefresh();
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }


    /**
     * 获取评论信息
     *
     * @param shuaxin 是否刷新线性进入 true， false 刷新 ，上拉
     * @param id      评论id
     */
    private void getCommentInfo(final boolean shuaxin, String id) {
        // An empty id asks for the first page; onPullUpToRefresh passes the last loaded comment's
        // ID to get the page after it.
        final GetAskCommentRequest getAskCommentRequest=new GetAskCommentRequest(mContext,tableInfoId,id);
        getAskCommentRequest.sendRequst(new JRequestListener<InquiryComment>() {
            @Override
            public void onRequSuccess(ReturnData<InquiryComment> returnData) {
                //清空旧数据
                if (shuaxin) {
                    questionData.clear();
                }
                // An empty page ends paging. The answer section is hidden only when nothing at all
                // is loaded, so an empty follow-up page keeps the rows already shown.
                if (returnData == null || returnData.getData().size() == 0) {
                    hasMore=false;
                    if (questionData.size() == 0) {
                        ll_commentRoot.setVisibility(View.GONE);
                    }
                } else {
                    // A page of fewer than 10 rows is taken as the last one. For example, 7 rows
                    // set hasMore to false, while exactly 10 rows set it to true, so the next
                    // pull-up may return an empty page.
                    if(returnData.getData().size()<10){
                       hasMore=false;
                    }else{
                        hasMore=true;
                    }
                    ll_commentRoot.setVisibility(View.VISIBLE);
                    questionData.addAll(returnData.getData());

                }
                stopRefresh();
                QuestionAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<InquiryComment> returnData) {
                // A server error only shows its message. With no reply at all, the loading layout
                // switches to the network-error state, even if rows are already shown.
                if(returnData!=null){
                    ToastUtil.show(mContext,returnData.getMsg());
                    stopRefresh();
                }else {
                    stopRefresh();
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }


        });
    }

    /**
     * 设置头部数据
     */
    private void setHeardViewData() {
        /**如果doctorInfo集合存在值*/
        if (mInquiry.getDoctorInfo().size() != 0) {

            // Only the first doctor in the list is shown.
            Doctor mDoctor = mInquiry.getDoctorInfo().get(0);
            ImageLoader.loadImage(mDoctor.getPhoto(), iv_headImage, R.drawable.default_avatar);

            tv_doctorName.setText(mDoctor.getDoctorName());
            // A credit level of 3 or more puts the badge on the right of the name. Lower levels
            // clear the drawables, so a refresh does not leave an old badge in place.
            if (mDoctor.getCreditLevel() >= 3) {
                tv_doctorName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_authentication, 0);
            } else {
                tv_doctorName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            tv_DoctorDes.setText(mDoctor.getJobTitle());

            tv_hospitalName.setText(mDoctor.getHospitalName());
        }
        /**如果标签集合存在值*/
        if (mInquiry.getLables().size() != 0) {
            // Tags are copied into tagDatas, the list the tag adapter holds, and the adapter is
            // then notified.
            tagDatas.clear();
            tagDatas.addAll(mInquiry.getLables());

            tagAdapter.notifyDataSetChanged();
        } else {
            horizon_tag.setVisibility(View.GONE);
        }
        //问诊内容
        tv_inquiryText.setText(mInquiry.getDetailContent());
        //问诊时间
        tv_inquiryTime.setText("问诊时间:" + mInquiry.getAddTime());

        //对集合图片皮进行判断，最多显示3张
        imageDatas.clear();
        // The image field is split on commas and at most three URLs are kept; for example, five
        // URLs give the first three, in order. No URLs hides the grid.
        List<String> imageUrls = StringUtil.splitToList(mInquiry.getImgUrl(), ",");
        if (imageUrls.size() != 0) {
            int size = imageUrls.size() > 3 ? 3 : imageUrls.size();
            for (int i = 0; i < size; i++) {
                imageDatas.add(imageUrls.get(i));
            }
            imagAdapter.notifyDataSetChanged();
        } else {
            gv_inquiryImages.setVisibility(View.GONE);
        }
        //获取评论信息 ,问答
        getCommentInfo(true, "");
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh() {

        // Pull-down reloads the whole detail, not just the comments; with no network it only shows
        // a toast and releases the indicator.
        if(NetworkType.currentType!=NetworkType.NONE){
            getInquiryDetial();
        }else{
            ToastUtil.show(mActivity,getString(R.string.no_network));
            stopRefresh();
        }
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onPullUpToRefresh() {
        if(NetworkType.currentType!=NetworkType.NONE) {
            // hasMore becomes true only right after a page of 10 or more rows has been appended,
            // so questionData is not empty when its last entry is read here.
            if (hasMore) {
                getCommentInfo(false, questionData.get(questionData.size() - 1).getID());
            } else {
                ToastUtil.show(this, getString(R.string.no_more_data));
                stopRefresh();
            }
        }else{
            ToastUtil.show(mActivity,getString(R.string.no_network));
            stopRefresh();
        }
    }


    /**
     * 监听物理返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity, and the event is then still passed to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_doctorInfo://医生信息条

                Intent intent = new Intent(this, DoctorDetailActivity.class);
                // Both branches read fields from mInquiry, which is set by getInquiryDetial.
                intent.putExtra("doctorId", mInquiry.getDoctorId());
                startActivity(intent);

                break;
            case R.id.ll_Comment://回复

                intent = new Intent(this, ReplyCommentNewActivity.class);
                intent.putExtra("IsConmmet", true);
                intent.putExtra("PostType", "3");
                intent.putExtra("PostId", mInquiry.getID());
                intent.putExtra("TableInfoId", tableInfoId);
                intent.putExtra("isQFA", "");
                // Request code 1 is the one onActivityResult checks before reloading the comments.
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The stored value under "COMMENT_CONT" is reset to empty when this screen closes.
        CachePrefs.save(mContext,"COMMENT_CONT","");
        //<!------------------j将选择后的图片集合情空------>
        SelectPhotoActivity.hasList.clear();
    }

    @Override
    protected void doAfterReConnectNewWork(){

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request code 1 that carries a data intent reloads the first
        // comment page; a cancelled reply changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (data != null)
                    getCommentInfo(true, "");
            }
        }
    }

    /**
     * 停止刷新
     */
    private void stopRefresh(){
        //停止刷新
        mPullListVew.onRefreshComplete(false,true);
    }

}
