/*
 * Shows one doctor's profile screen. It takes the doctor id from an intent extra or a link's query
 * string, then loads the doctor's details and share info each time the screen resumes while a
 * network is present. The detail response sets mDoctors, which everything downstream reads:
 * binding the header, specialty tags and vouchers, the three follow-up requests (posts, cases,
 * products) that binding starts, the navigation clicks, and the follow toggle. Following, booking,
 * inquiring and claiming a voucher all read the stored user id and open the login chooser when it
 * is empty. A loading layout switches between loading, error, no-data and hidden states, and a tap
 * on it retries the load.
 */
package com.velnonix.doctor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.adapter.DoctorPrivilegeAdapter;
import com.velnonix.adapter.GvPersonalSharePicAdapter;
import com.velnonix.adapter.ShapeTagViewAdapter;
import com.velnonix.adapter.rvadapter.MultiItemTypeAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.AddAttentionRequest;
import com.velnonix.request.CancelAttentionRequest;
import com.velnonix.request.DoctorCaseRequest;
import com.velnonix.request.DoctorDetailRequest;
import com.velnonix.request.DoctorRecommendProductRequest;
import com.velnonix.request.DoctorScienceRequest;
import com.velnonix.request.ExchangeVoucherRequest;
import com.velnonix.request.ShareMessageRequest;
import com.velnonix.circle.CircleDetailNewActivity;
import com.velnonix.circle.SeekingSchemeActivity;
import com.velnonix.circle.SuperCircleAcrivity;
import com.velnonix.entity.Case;
import com.velnonix.entity.CircleLable;
import com.velnonix.entity.Doctor;
import com.velnonix.entity.DoctorCoupon;
import com.velnonix.entity.Market;
import com.velnonix.entity.ShareBean;
import com.velnonix.entity.Voucher;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.forum.ShareHelper;
import com.velnonix.mall.CouponDetailActivity;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.StringUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.DensityUtil;
import com.velnonix.view.DialogUtil;
import com.velnonix.view.HorizontalListView;
import com.velnonix.view.LoadingNetworkLayout;
import com.velnonix.view.Tag.FlowLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the follow button, booking and inquiry buttons, hospital name,
 * work-experience row and the three section count labels; onClick dispatches on the view id.
 */
public class DoctorDetailActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Prefix for debug log lines written by this class.
     */
    private String TAG = "TAG = DoctorDetailActivity ";
    /**
     * Set to this activity in initView; anonymous listeners and request objects use it as their
     * context.
     */
    private Context mContext;
    /**
     * Read from the "doctorId" extra, or from the launching URI's query when that extra is empty;
     * it stays null when neither is present. The detail, case, product and share requests all send
     * it.
     */
    private String doctorId;
    /**
     * Null until a detail response carries data. setHeardViewData and shareClick check it; the
     * section requests started from setHeardViewData and the handlers in onClick read it directly,
     * so they expect a successful load first.
     */
    private Doctor mDoctors;
    private ImageView iv_headImage;
    private TextView tv_doctorName;
    private ImageView iv_isActuhen;
    private TextView tv_jobTitle;
    private TextView tv_orderNum;
    private TextView tv_inquiryNum;
    private TextView tv_hospitalName;
    private LinearLayout ll_goodAtRoot;
    private FlowLayout fl_goodAtTagView;
    private TextView tv_doctorDes;
    private TextView tv_doctorPubNum;
    private TextView tv_caseSharNum;
    private TextView tv_hotProjectNum;
    /**
     * Backing list shared with privilegeAdapter. It is refilled in place with clear and addAll so
     * the adapter keeps the same reference, and getVoucher marks entries in it by position.
     */
    private ArrayList<DoctorCoupon> privilegeDatas = new ArrayList<>();
    private DoctorPrivilegeAdapter privilegeAdapter;
    /**
     * Replaced by each non-empty posts response; setDoctorPublishData builds one row per entry.
     */
    private ArrayList<Case> publishDatas;
    /**
     * Replaced by each non-empty case response; only its first entry is rendered.
     */
    private ArrayList<Case> caseDatas;
    /**
     * Replaced by each non-empty product response, then passed to setHotProjectData.
     */
    private ArrayList<Market> hotProjectDatas;
    private TextView tv_Attention;
    private TextView tv_Order;
    private TextView tv_Inquiry;
    private View v_Expline;
    private TextView tv_jobNumber;
    private LinearLayout ll_jobNum;
    private TextView tv_doctorWex;
    /**
     * Created once in initView and reused for every tap on the share icon.
     */
    private ShareHelper umengShare;
    /**
     * Filled by getShareMsg. Only the first entry is shared, and sharing does nothing while the
     * list is empty.
     */
    private ArrayList<ShareBean> shareBeans = new ArrayList<>();
    private LinearLayout ll_privilegeRoot;
    private RecyclerView hl_privilegeInfo;

    private LinearLayout ll_doctorPublishRoot;
    private LinearLayout ll_doctorPublishInfo;

    private LinearLayout ll_caseSharRoot;
    private LinearLayout ll_caseSharInfo;
    private LinearLayout ll_hotProjectRoot;
    private LinearLayout ll_hotProjectInfo;
    /**
     * Covers the content with loading, error or no-data states; the detail callbacks and the
     * resume and retry paths set its type.
     */
    private LoadingNetworkLayout mLoadingNetworkLayout;
    /**
     * Hidden when no doctor data has been loaded and shown once mDoctors is set.
     */
    private LinearLayout main_content;
    /**
     * Shown in place of the specialty row when the doctor has no specialties, and hidden when they
     * do.
     */
    private View l_ExpView;
    /**
     * Tappable row that opens the description and work-experience screen; it is shown only when
     * one of the two texts is non-empty.
     */
    private LinearLayout ll_workExpRoot;

    @Override
    protected int getLayoutId()
    {
        // Layout resource that every findViewById call in initLayoutView resolves against.
        return R.layout.activity_doctor_detail;
    }

    @Override
    protected void initView()
    {
        // Removes the window background, so only the layout's own backgrounds are drawn.
        getWindow().setBackgroundDrawable(null);
        mContext = this;
        setCenterTitleText("");
        // The right title icon starts a share through shareClick, which does nothing until both
        // the doctor and the share info have loaded.
        setRightTitleImg(R.drawable.icon_share_new);
        setOnRightViewClick(new OnRightViewClickListener()
        {
            @Override
            public void OnClick()
            {
                shareClick();
            }
        });

        // The extra takes priority; the URI is only checked when the extra is null or empty. For
        // example, a data URI whose query is doctorId=42 yields "42".
        doctorId = getIntent().getStringExtra("doctorId");
        if (TextUtils.isEmpty(doctorId))
        {
            Uri uri = getIntent().getData();
            if (uri != null)
            {
                doctorId = uri.getQueryParameter("doctorId");
            }
        }
        Logger.debug(TAG, "doctorId:" + doctorId);
        // The share helper is built before any data arrives; what it shares comes later from
        // shareBeans.
        umengShare = new ShareHelper(DoctorDetailActivity.this, this);
        // Views must be bound here because initData and onResume both use mLoadingNetworkLayout,
        // which initLayoutView assigns.
        initLayoutView();
    }

    private void initLayoutView()
    {
        main_content = ((LinearLayout) findViewById(R.id.main_content));
        mLoadingNetworkLayout = ((LoadingNetworkLayout) findViewById(R.id.ll_loading_layout));
        tv_Attention = (TextView) findViewById(R.id.tv_Attention);
        tv_Order = (TextView) findViewById(R.id.tv_Order);
        tv_Inquiry = (TextView) findViewById(R.id.tv_Inquiry);
        iv_headImage = ((ImageView) findViewById(R.id.iv_headImage));
        tv_doctorName = ((TextView) findViewById(R.id.tv_doctorName));
        iv_isActuhen = ((ImageView) findViewById(R.id.iv_isActuhen));
        tv_jobTitle = ((TextView) findViewById(R.id.tv_jobTitle));
        ll_jobNum = ((LinearLayout) findViewById(R.id.ll_jobNum));
        tv_jobNumber = ((TextView) findViewById(R.id.tv_jobNumber));
        // Draws the name with synthetic bold through the text paint, without changing the
        // typeface.
        tv_doctorName.getPaint().setFakeBoldText(true);
        tv_orderNum = ((TextView) findViewById(R.id.tv_orderNum));
        tv_inquiryNum = ((TextView) findViewById(R.id.tv_inquiryNum));
        tv_hospitalName = ((TextView) findViewById(R.id.tv_hospitalName));
        ll_goodAtRoot = ((LinearLayout) findViewById(R.id.ll_goodAtRoot));
        fl_goodAtTagView = ((FlowLayout) findViewById(R.id.fl_goodAtTagView));

        ll_workExpRoot = ((LinearLayout) findViewById(R.id.ll_workExpRoot));
        l_ExpView = findViewById(R.id.l_ExpView);
        v_Expline = findViewById(R.id.v_Expline);
        tv_doctorDes = ((TextView) findViewById(R.id.tv_doctorDes));
        tv_doctorWex = ((TextView) findViewById(R.id.tv_doctorWex));
        ll_privilegeRoot = (LinearLayout) findViewById(R.id.ll_privilegeRoot);
        hl_privilegeInfo = ((RecyclerView) findViewById(R.id.hl_privilegeInfo));
        ll_doctorPublishRoot = ((LinearLayout) findViewById(R.id.ll_doctorPublishRoot));
        tv_doctorPubNum = ((TextView) findViewById(R.id.tv_doctorPubNum));
        ll_doctorPublishInfo = ((LinearLayout) findViewById(R.id.ll_doctorPublishInfo));
        ll_caseSharRoot = (LinearLayout) findViewById(R.id.ll_caseSharRoot);
        tv_caseSharNum = (TextView) findViewById(R.id.tv_caseSharNum);
        ll_caseSharInfo = (LinearLayout) findViewById(R.id.ll_caseSharInfo);

        ll_hotProjectRoot = (LinearLayout) findViewById(R.id.ll_hotProjectRoot);
        tv_hotProjectNum = (TextView) findViewById(R.id.tv_hotProjectNum);
        ll_hotProjectInfo = (LinearLayout) findViewById(R.id.ll_hotProjectInfo);


        // The follow container's clicks go to onClick under the rl_isFavorits case, not to
        // tv_Attention itself.
        findViewById(R.id.rl_isFavorits).setOnClickListener(this);

        // All of these go to the single onClick below, which tells them apart by view id.
        tv_Order.setOnClickListener(this);
        tv_Inquiry.setOnClickListener(this);
        tv_hospitalName.setOnClickListener(this);
        ll_workExpRoot.setOnClickListener(this);
        tv_doctorPubNum.setOnClickListener(this);
        tv_caseSharNum.setOnClickListener(this);
        tv_hotProjectNum.setOnClickListener(this);

        // A horizontal RecyclerView of vouchers backed by privilegeDatas, which starts empty until
        // a detail load fills it.
        privilegeAdapter = new DoctorPrivilegeAdapter(mContext, privilegeDatas);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hl_privilegeInfo.setLayoutManager(manager);
        hl_privilegeInfo.setAdapter(privilegeAdapter);

        // Tapping a voucher checks login first, then whether it is already claimed, and only then
        // asks for confirmation before claiming it.
        privilegeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position)
            {
                // An empty stored user id is the signal for a logged-out user; the same check
                // appears in onClick.
                final String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
                if (TextUtils.isEmpty(userId))
                {
                    Intent intent = new Intent(mContext,LoginSelectActivity.class);
                    // Carries the same "last" extra value as the other login redirects in this
                    // class.
                    intent.putExtra("last", 5);
                    startActivity(intent);
                } else
                {
                    // An isGet of "1" marks a claimed voucher; getVoucher sets this after a
                    // successful claim.
                    if ("1".equals(privilegeDatas.get(position).getIsGet()))
                    {
                        ToastUtil.show(mContext, "你已领取该优惠卷");
                    } else
                    {
                        DialogUtil.showConfirmDialog((Activity) mContext,
                                "",
                                "",
                                new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        // The voucher type id is read from the list when the
                                        // dialog is confirmed, at the position captured from the
                                        // tap.
                                        getVoucher(userId, privilegeDatas.get(position).getVoucherTypeId(), position);

                                    }
                                });
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int i)
            {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    /**
     * Binds the loaded doctor to the header and the voucher list, and does nothing while mDoctors
     * is null. It then fires the three section requests, so every detail load (one on each resume)
     * requests them again.
     */
    private void setHeardViewData()
    {
        if (mDoctors != null)
        {
            ImageLoader.displayAvatar(mDoctors.getPhoto(), iv_headImage, R.drawable.default_avatar);
            tv_doctorName.setText(mDoctors.getDoctorName());
            // A credit level of 3 or more shows the badge; for example, 3 shows it and 2 hides it.
            if(mDoctors.getCreditLevel()>=3)
            {
                iv_isActuhen.setVisibility(View.VISIBLE);
            }else
            {
                iv_isActuhen.setVisibility(View.GONE);
            }

            tv_jobTitle.setText(mDoctors.getJobTitle());
            String jobNumber = mDoctors.getLicenseNumber();
            // TextUtils.isEmpty treats null and "" alike, so the license row is hidden in both
            // cases.
            if (!TextUtils.isEmpty(jobNumber))
            {
                ll_jobNum.setVisibility(View.VISIBLE);
                tv_jobNumber.setText(""+jobNumber);
            } else
            {
                ll_jobNum.setVisibility(View.GONE);
            }
            tv_orderNum.setText(mDoctors.getReservationNumber());
            tv_inquiryNum.setText(mDoctors.getInterrogationNumber());
            String hospitalName = mDoctors.getHospitalName();
            // The hospital name is hidden when empty. Its click opens the hospital by the doctor's
            // hospital id.
            if (!TextUtils.isEmpty(hospitalName))
            {
                tv_hospitalName.setVisibility(View.VISIBLE);
                tv_hospitalName.setText(hospitalName);
            } else
            {
                tv_hospitalName.setVisibility(View.GONE);
            }

            /*拥有的擅长部位*/
            if (mDoctors.getGoodProjects().size() != 0)
            {
                // With at least one specialty, the tag row shows, the alternate spacer l_ExpView
                // hides and the divider v_Expline shows; the else branch reverses all three.
                ll_goodAtRoot.setVisibility(View.VISIBLE);
                l_ExpView.setVisibility(View.GONE);
                v_Expline.setVisibility(View.VISIBLE);
                // Old tags are removed first because this method runs on every reload; without
                // this, tags would pile up each time the screen resumes.
                fl_goodAtTagView.removeAllViews();
                for (int i = 0; i < mDoctors.getGoodProjects().size(); i++)
                {
                    // Each tag wraps its own content so the FlowLayout can wrap tags onto new
                    // lines.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    View rowView = View.inflate(this, R.layout.item_doctordetials_goodat_tag, null);
                    rowView.setLayoutParams(lp);
                    TextView tvTag = (TextView) rowView.findViewById(R.id.tvTagName);
                    tvTag.setText(mDoctors.getGoodProjects().get(i).getProjectName());
                    fl_goodAtTagView.addView(rowView);
                }
            } else
            {
                ll_goodAtRoot.setVisibility(View.GONE);
                l_ExpView.setVisibility(View.VISIBLE);
                v_Expline.setVisibility(View.GONE);
            }

            // The single | evaluates both checks and is true if either text is non-empty. For
            // example, an empty description with a non-empty work experience gives true, so the
            // row shows and opens the detail screen.
            boolean isHaveData = ( !TextUtils.isEmpty(mDoctors.getDoctorDescription()))
                    | ( !TextUtils.isEmpty(mDoctors.getWorkExperience()));
            //-------------------工作经验
            if (isHaveData)
            {
                ll_workExpRoot.setVisibility(View.VISIBLE);
            }else
            {
                ll_workExpRoot.setVisibility(View.GONE);
            }

            // An isAttention of 1 shows the selected state; any other value shows unselected.
            if (mDoctors.getIsAttention() == 1)
            {
                tv_Attention.setSelected(true);
                tv_Attention.setText("");
            } else
            {
                tv_Attention.setSelected(false);
                tv_Attention.setText("");
            }
            // With vouchers present, the shared list is refilled and the adapter notified. With
            // none, the section is only hidden and the list keeps its previous contents.
            if (mDoctors.getVoucherList().size() != 0)
            {
                ll_privilegeRoot.setVisibility(View.VISIBLE);
                privilegeDatas.clear();
                privilegeDatas.addAll(mDoctors.getVoucherList());
                privilegeAdapter.notifyDataSetChanged();
            }else
            {
                ll_privilegeRoot.setVisibility(View.GONE);
            }

            // The three requests run independently; each one hides its own section when its
            // response is empty.
            getDoctorPublishData();
            getCaseSharData();
            getHotProjectData();

        }
    }


    //科值发布
    private void setDoctorPublishData()
    {
        // Called only after a non-empty posts response, so the section is made visible before its
        // rows are rebuilt.
        ll_doctorPublishRoot.setVisibility(View.VISIBLE);
        // Rows from an earlier load are removed so each reload shows a single set.
        ll_doctorPublishInfo.removeAllViews();

        for (int i = 0; i < publishDatas.size(); i++)
        {
            final Case item = publishDatas.get(i);
            View item_doctor_publish = View.inflate(mContext, R.layout.item_doctor_publish, null);
            ImageView iv_image = ((ImageView) item_doctor_publish.findViewById(R.id.iv_image));
            TextView tv_title = ((TextView) item_doctor_publish.findViewById(R.id.tv_title));
            HorizontalListView horizontalListView = (HorizontalListView) item_doctor_publish.findViewById(R.id.horizon_listview);
            View v_line = item_doctor_publish.findViewById(R.id.v_line);
            // The last row hides its divider; for example, with 3 posts only index 2 loses it.
            if (i == publishDatas.size() - 1)
            {
                v_line.setVisibility(View.GONE);
            }

            // imgUrl holds comma-separated URLs and the first one is the thumbnail; for example,
            // "a.jpg,b.jpg" shows a.jpg.
            List<String> image = StringUtil.split(item.getImgUrl(), ",");
            if (image.size() != 0)
            {
                ImageLoader.displayImage(image.get(0), iv_image, R.color.default_pic);
            } else
            {
                ImageLoader.displayImage("", iv_image, R.color.default_pic);
            }

            tv_title.setText(item.getTitle());
            // The tag strip shows only when the post has labels; otherwise it is hidden.
            if (item.getLables().size() > 0)
            {
                horizontalListView.setVisibility(View.VISIBLE);
                ShapeTagViewAdapter adapter = new ShapeTagViewAdapter(mContext, item.getLables());
                horizontalListView.setAdapter(adapter);
                horizontalListView.setNestedpParent((ViewGroup) horizontalListView.getParent());

                horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // NetworkType.currentType is a shared static; when it reads NONE, the tap
                        // only shows the no-network toast.
                        if (NetworkType.currentType == NetworkType.NONE)
                        {// 当前无网络
                            ToastUtil.show(mContext, mContext.getString(R.string.no_network));
                        } else     // 有网
                        {
                            // The label is looked up at tap time by the adapter position within
                            // this post's own label list.
                            final CircleLable label = item.getLables().get(position);
                            Intent intent;
                            // The label type picks the destination: 1 hospital, 2 another doctor
                            // detail, 3 circle, 5 super circle, 6 seeking-scheme circle. Any other
                            // type, 4 included, does nothing.
                            switch (label.getLableType())
                            {
                                case 1:// 进入到医院中
                                    intent = new Intent(mContext, HospitalDetailActivity.class);
                                    intent.putExtra("hospitalId", label.getLableId());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                    break;

                                case 2:// 进入到医生详情页
                                    // Opens a new instance of this same activity for the doctor
                                    // named by the label.
                                    intent = new Intent(mContext, DoctorDetailActivity.class);
                                    intent.putExtra("doctorId", label.getLableId());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);

                                    break;
                                case 3:// 进入到圈子页
                                    intent = new Intent(mContext, CircleDetailNewActivity.class);
                                    intent.putExtra("circleId", label.getLableId());
                                    intent.putExtra("className", label.getLableName());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                    break;
                                case 5:// 进入到超级圈子
                                    intent = new Intent(mContext, SuperCircleAcrivity.class);
                                    intent.putExtra("LableId", label.getLableId());
                                    intent.putExtra("className", label.getLableName());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);

                                    break;
                                case 6:// 进入到求策圈子
                                    intent = new Intent(mContext, SeekingSchemeActivity.class);
                                    intent.putExtra("LableId", label.getLableId());
                                    intent.putExtra("className", label.getLableName());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                    break;

                            }
                        }
                    }
                });
            } else
            {
                horizontalListView.setVisibility(View.GONE);
            }

            // Tapping anywhere on a row opens the forum post, identified by its post type and
            // table info id.
            item_doctor_publish.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent itt = new Intent(mContext, ForumDetailActivity.class);
                    itt.putExtra("PostType", item.getPostType());
                    itt.putExtra("TableInfoId", item.getTableInfoId());
                    itt.putExtra("typeJump", "");
                    startActivity(itt);
                }
            });
            ll_doctorPublishInfo.addView(item_doctor_publish);
        }
    }

    /**
     * Renders a single case card; the caller always passes the first entry of the response. A null
     * argument hides the whole section.
     */
    private void setCaseData(final Case caseData)
    {
        if (caseData == null)
        {
            ll_caseSharRoot.setVisibility(View.GONE);
        } else
        {
            // The previous card is removed so a reload does not stack duplicates.
            ll_caseSharInfo.removeAllViews();
            ll_caseSharRoot.setVisibility(View.VISIBLE);
            View item_case_sharing_centent = View.inflate(mContext, R.layout.item_case_sharing_centent, null);
            LinearLayout ll_ParentRoot = (LinearLayout) item_case_sharing_centent.findViewById(R.id.ll_ParentRoot);
            GridView gv_home_post = (GridView) item_case_sharing_centent.findViewById(R.id.gv_home_post);
            // The image grid is made non-clickable and disabled, so its own item clicks are
            // switched off; the card's tap goes through ll_ParentRoot.
            gv_home_post.setClickable(false);
            gv_home_post.setPressed(false);
            gv_home_post.setEnabled(false);
            ImageView iv_content_img = (ImageView) item_case_sharing_centent.findViewById(R.id.iv_content_img);
            TextView tv_textDes = (TextView) item_case_sharing_centent.findViewById(R.id.tv_textDes);
            View l_tagLine = item_case_sharing_centent.findViewById(R.id.l_tagLine);
            HorizontalListView horizontalListView = (HorizontalListView) item_case_sharing_centent.findViewById(R.id.horizon_listview);
            item_case_sharing_centent.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // The card opens the forum post by post type and table info id, the same as a post
            // row.
            ll_ParentRoot.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent itt = new Intent();
                    itt.setClass(mContext, ForumDetailActivity.class);
                    itt.putExtra("PostType", caseData.getPostType());
                    itt.putExtra("TableInfoId", caseData.getTableInfoId());
                    itt.putExtra("typeJump", "");
                    startActivity(itt);

                }
            });

            // Same label routing as in setDoctorPublishData, with an extra divider l_tagLine that
            // shows only when labels exist.
            if (caseData.getLables().size() > 0)
            {
                l_tagLine.setVisibility(View.VISIBLE);
                horizontalListView.setVisibility(View.VISIBLE);
                ShapeTagViewAdapter adapter = new ShapeTagViewAdapter(mContext, caseData.getLables());
                horizontalListView.setAdapter(adapter);
                horizontalListView.setNestedpParent((ViewGroup) horizontalListView.getParent());

                horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        if (NetworkType.currentType == NetworkType.NONE)
                        {// 当前无网络
                            ToastUtil.show(mContext, mContext.getString(R.string.no_network));
                        } else     // 有网
                        {
                            final CircleLable label = caseData.getLables().get(position);
                            Intent intent;
                            switch (label.getLableType())
                            {
                                case 1:// 进入到医院中
                                    intent = new Intent(mContext, HospitalDetailActivity.class);
                                    intent.putExtra("hospitalId", label.getLableId());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                    break;

                                case 2:// 进入到医生详情页
                                    intent = new Intent(mContext, DoctorDetailActivity.class);
                                    intent.putExtra("doctorId", label.getLableId());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);

                                    break;
                                case 3:// 进入到圈子页
                                    intent = new Intent(mContext, CircleDetailNewActivity.class);
                                    intent.putExtra("circleId", label.getLableId());
                                    intent.putExtra("className", label.getLableName());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                    break;
                                case 5:// 进入到超级圈子
                                    intent = new Intent(mContext, SuperCircleAcrivity.class);
                                    intent.putExtra("LableId", label.getLableId());
                                    intent.putExtra("className", label.getLableName());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);

                                    break;
                                case 6:// 进入到求策圈子
                                    intent = new Intent(mContext, SeekingSchemeActivity.class);
                                    intent.putExtra("LableId", label.getLableId());
                                    intent.putExtra("className", label.getLableName());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                    break;

                            }
                        }

                    }
                });

            } else
            {
                l_tagLine.setVisibility(View.GONE);
                horizontalListView.setVisibility(View.GONE);
            }

            // With images, the text style depends on the poster; without images, the grid is
            // hidden and the text uses 15sp with at most two lines.
            List<String> image = StringUtil.split(caseData.getImgUrl(), ",");
            if (image.size() != 0)
            {
                // User types "9", "7" and "2" get 15sp with two lines. Type "1" gets 17sp on a
                // single line only when the post type is "10". Every other case gets 15sp with two
                // lines; for example, type "1" with post type "3" gets 15sp and two lines.
                if (
                        caseData.getUserType().equals("9")
                                || caseData.getUserType().equals("7")
                                || caseData.getUserType().equals("2")
                                )
                {
                    tv_textDes.setTextSize(15);//设置大小
                    tv_textDes.setEllipsize(TextUtils.TruncateAt.END);//结尾省略号
                    tv_textDes.setMaxLines(2);// 最多显示2行 省略号
                } else
                {
                    if (caseData.getUserType().equals("1"))
                    {

                        if (caseData.getPostType().equals("10"))
                        {

                            tv_textDes.setTextSize(17);
                            tv_textDes.setEllipsize(TextUtils.TruncateAt.END);//结尾省略号
                            tv_textDes.setSingleLine();// 单行    省略号
                        } else
                        {
                            tv_textDes.setTextSize(15);
                            tv_textDes.setEllipsize(TextUtils.TruncateAt.END);//结尾省略号
                            tv_textDes.setMaxLines(2);// 最多显示2行 省略号
                        }

                    } else
                    {
                        tv_textDes.setTextSize(15);//设置大小
                        tv_textDes.setEllipsize(TextUtils.TruncateAt.END);//结尾省略号
                        tv_textDes.setMaxLines(2);// 最多显示2行 省略号
                    }
                }
                // The image grid is a fixed 160dp tall with a 15dp top margin and two columns,
                // whatever the image count.
                gv_home_post.setVisibility(View.VISIBLE);
                    /*图片控制*/
                int height = DensityUtil.dp2px(mContext, 160);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        height);
                param.setMargins(0,
                        DensityUtil.dp2px(mContext, 15),
                        0, 0);
                gv_home_post.setLayoutParams(param);
                gv_home_post.setNumColumns(2);
                gv_home_post.setAdapter(new GvPersonalSharePicAdapter(mContext, image));
            } else
            {
                // 没有图片隐藏
                gv_home_post.setVisibility(View.GONE);
                tv_textDes.setTextSize(15);//设置大小
                tv_textDes.setEllipsize(TextUtils.TruncateAt.END);//结尾省略号
                tv_textDes.setMaxLines(2);// 最多显示2行 省略号
            }

            String postTitle;
            // Recommended posts ("1") get the descEssenceImg prefix, 5px extra line spacing at a
            // 1.0 multiplier and 10dp bottom padding. Other posts get 10px extra at 1.1 and 5dp
            // padding.
            if (caseData.getIsRecommend() != null && caseData.getIsRecommend().equals("1"))//加重要标记
            {
                // The content is parsed from HTML to plain text, then re-escaped, so the second
                // fromHtml call shows it literally and only the prefix's markup is interpreted.
                // For example, "&lt;x&gt;" becomes "<x>", is escaped back to "&lt;x&gt;", and
                // displays as "<x>".
                postTitle = descEssenceImg() + TextUtils.htmlEncode(Html.fromHtml(caseData.getDetailContent()).toString());
                tv_textDes.setLineSpacing(5F, 1);//行间距
                tv_textDes.setPadding(0, 0, 0, DensityUtil.dp2px(mContext, 10));
            } else
            {
                postTitle = TextUtils.htmlEncode(Html.fromHtml(caseData.getDetailContent()).toString());
                tv_textDes.setLineSpacing(10F, 1.1F);//行间距
                tv_textDes.setPadding(0, 0, 0, DensityUtil.dp2px(mContext, 5));
            }
            // Any img tag in the text is resolved by getImageGetterInstance as a drawable resource
            // id.
            tv_textDes.setText(Html.fromHtml(postTitle, getImageGetterInstance(), null));


            ll_caseSharInfo.addView(item_case_sharing_centent);
        }


    }

    /**
     * Rebuilds one product row per entry; it is called only with a non-empty list.
     */
    private void setHotProjectData(ArrayList<Market> hotProjectDatas)
    {
        ll_hotProjectInfo.removeAllViews();
        ll_hotProjectRoot.setVisibility(View.VISIBLE);
        for (int i = 0; i < hotProjectDatas.size(); i++)
        {
            final Market market = hotProjectDatas.get(i);
            View item_mall_preferred = View.inflate(mContext, R.layout.item_mall_preferred, null);
            ImageView iv_mallImage = (ImageView) item_mall_preferred.findViewById(R.id.iv_mallImage);
            TextView tv_mallTitle = (TextView) item_mall_preferred.findViewById(R.id.tv_mallTitle);
            TextView tv_mallHospName = (TextView) item_mall_preferred.findViewById(R.id.tv_mallHospName);
            TextView tv_mallPrice = (TextView) item_mall_preferred.findViewById(R.id.tv_mallPrice);
            TextView tv_beforPri = (TextView) item_mall_preferred.findViewById(R.id.tv_beforPri);
            // setFlags replaces all existing paint flags with strike-through plus anti-alias, so
            // the original price is crossed out.
            tv_beforPri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            TextView tv_orderCount = (TextView) item_mall_preferred.findViewById(R.id.tv_orderCount);
            View pre_line = item_mall_preferred.findViewById(R.id.pre_line);
            // Only the first comma-separated URL is shown; with an empty imgUrl the image view
            // keeps whatever the inflated layout has.
            if (!market.getImgUrl().equals(""))
            {
                ImageLoader.displayImage(StringUtil.split(market.getImgUrl(), ",").get(0), iv_mallImage, R.color.default_pic);
            }
            tv_mallTitle.setText(market.getTitle());
            tv_mallHospName.setText(market.getHospitalName());
            tv_mallPrice.setText(market.getPreferPrice());
            tv_orderCount.setText(market.getOrderCount());
            // Concatenating with "" turns the market price into text whatever its type.
            tv_beforPri.setText("" + market.getMarketPrice());

            item_mall_preferred.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // Tapping a product opens the coupon detail screen by the product's ID.
            item_mall_preferred.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent itt = new Intent(mContext, CouponDetailActivity.class);
                    itt.putExtra("ID", market.getID());
                    startActivity(itt);

                }
            });
            // The last row hides its divider, the same as in the posts section.
            if (i == hotProjectDatas.size() - 1)
            {
                pre_line.setVisibility(View.GONE);
            }
            ll_hotProjectInfo.addView(item_mall_preferred);
        }
    }


    /**
     * Sends the doctor id together with the stored user id, which is empty when logged out.
     */
    private void getDoctorDetailData()
    {
        String userId = (String) PreferenceUtil.get(this, "com.velnonix.infor", "UserId", "");
        DoctorDetailRequest request = new DoctorDetailRequest(mContext, doctorId, userId);
        request.sendRequst(new JRequestListener<Doctor>()
        {
            @Override
            public void onRequSuccess(ReturnData<Doctor> returnData)
            {
                // Only a response with data replaces mDoctors and rebinds the screen; an empty
                // response keeps any doctor loaded earlier.
                if (returnData != null && returnData.getData().size() != 0 && returnData.getData() != null)
                {
                    mDoctors = returnData.getSingleData();
                    setHeardViewData();
                }
                // mDoctors is never reset, so after one good load an empty response still shows
                // the old content; NODATA appears only if nothing was ever loaded.
                if (mDoctors == null)
                {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    main_content.setVisibility(View.GONE);
                } else
                {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Doctor> returnData)
            {
                // With a server message, the error state replaces the content only when no doctor
                // is loaded yet. With no response at all, the network error state is always shown,
                // even over loaded content.
                if (returnData != null)
                {
                    ToastUtil.show(mContext, returnData.getMsg());
                    mLoadingNetworkLayout.setLoadingType(mDoctors == null ? LoadingNetworkLayout.NETWORK_ERROR : LoadingNetworkLayout.HIDE_LAYOUT);
                } else
                {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }

            }
        });
    }

    /**
     * Looks up posts by the doctor's user account id, not doctorId, so mDoctors must be set.
     */
    private void getDoctorPublishData()
    {
        DoctorScienceRequest request = new DoctorScienceRequest(mContext, mDoctors.getUserId());
        request.sendRequst(new JRequestListener<Case>()
        {
            @Override
            public void onRequSuccess(ReturnData<Case> returnData)
            {
                if (returnData != null && returnData.getData().size() != 0)
                {
                    publishDatas = returnData.getData();
                    setDoctorPublishData();
                    // The label shows the server's total count, which can be larger than the rows
                    // shown; for example, 3 rows returned with a total of 12 shows "12".
                    tv_doctorPubNum.setText("" + returnData.getTotalCount() + "");
                } else
                {
                    ll_doctorPublishRoot.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Case> returnData)
            {
                if (returnData != null)
                {
                    ToastUtil.show(mContext, returnData.getMsg());
                }

            }
        });
    }

    /**
     * Sends the doctor's user id, doctorId and the hospital id; only the first returned case is
     * drawn, while the label shows the total.
     */
    private void getCaseSharData()
    {
        DoctorCaseRequest request = new DoctorCaseRequest(mContext, mDoctors.getUserId(), doctorId, mDoctors.getHospitalId());
        request.sendRequst(new JRequestListener<Case>()
        {
            @Override
            public void onRequSuccess(ReturnData<Case> returnData)
            {
                if (returnData != null && returnData.getData().size() != 0)
                {
                    caseDatas = returnData.getData();
                    setCaseData(caseDatas.get(0));
                    tv_caseSharNum.setText("" + returnData.getTotalCount() + "");
                } else
                {
                    ll_caseSharRoot.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Case> returnData)
            {
                if (returnData != null)
                {
                    ToastUtil.show(mContext, returnData.getMsg());
                }

            }
        });
    }

    /**
     * Looks up products by doctorId and the doctor's hospital id.
     */
    private void getHotProjectData()
    {
        DoctorRecommendProductRequest request = new DoctorRecommendProductRequest(mContext, doctorId, mDoctors.getHospitalId());
        request.sendRequst(new JRequestListener<Market>()
        {
            @Override
            public void onRequSuccess(ReturnData<Market> returnData)
            {
                if (returnData != null && returnData.getData().size() != 0)
                {
                    hotProjectDatas = returnData.getData();
                    // The argument is the field just assigned, so the method parameter and the
                    // field hold the same list.
                    setHotProjectData(hotProjectDatas);
                    tv_hotProjectNum.setText("" + returnData.getTotalCount() + "");
                } else
                {
                    ll_hotProjectRoot.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Market> returnData)
            {
                if (returnData != null)
                {
                    ToastUtil.show(mContext, returnData.getMsg());
                }

            }
        });
    }

    /**
     * Every branch reads mDoctors, so these views expect a successful detail load before they are
     * tapped.
     */
    @Override
    public void onClick(View view)
    {
        Intent intent;
        switch (view.getId())
        {

            case R.id.tv_hospitalName:
                intent = new Intent(this, HospitalDetailActivity.class);
                intent.putExtra("hospitalId", mDoctors.getHospitalId());
                startActivity(intent);
                break;
            // Passes both texts to the intro screen; the row is visible only when at least one is
            // non-empty.
            case R.id.ll_workExpRoot:
                intent = new Intent(this, DoctorIntroduWorkExpActivity.class);
                intent.putExtra("DoctorDescription", mDoctors.getDoctorDescription());
                intent.putExtra("WorkExperience", mDoctors.getWorkExperience());
                startActivity(intent);
                break;
            case R.id.tv_doctorPubNum:
                intent = new Intent(this, DoctorPublishActivity.class);
                intent.putExtra(DoctorPublishActivity.DOCTOR_USER_ID, mDoctors.getUserId());
                startActivity(intent);
                break;
            // The case list screen gets the doctor's user id, doctorId and the hospital id,
            // matching getCaseSharData's request.
            case R.id.tv_caseSharNum:
                intent = new Intent(this, CaseMoreActivity.class);
                intent.putExtra("doctorUserId", mDoctors.getUserId());
                intent.putExtra("DoctorId", doctorId);
                intent.putExtra("HosptialId", mDoctors.getHospitalId());
                startActivity(intent);
                break;
            case R.id.tv_hotProjectNum:
                intent = new Intent(this, HospitalCouponActivity.class);
                intent.putExtra("DoctorId", mDoctors.getDoctorId());
                intent.putExtra("hospitalId", mDoctors.getHospitalId());
                startActivity(intent);
                break;
            // Follow toggle: an isAttention of 0 sends a follow request and any other value sends
            // an unfollow. Both send type "2" and the doctor's own id.
            case R.id.rl_isFavorits://收藏

                String userId = (String) PreferenceUtil.get(this, "com.velnonix.infor", "UserId", "");
                String userName = (String) PreferenceUtil.get(this, "com.velnonix.infor", "UserName", "");
                if (TextUtils.isEmpty(userId))
                {
                    intent = new Intent(this, LoginSelectActivity.class);
                    intent.putExtra("last", 5);
                    startActivity(intent);

                } else
                {

                    if (mDoctors.getIsAttention() == 0)
                    {
                        getAddAttention(userId, userName, "2", mDoctors.getDoctorId());
                    } else
                    {
                        getCancleAttention(userId, "2", mDoctors.getDoctorId());
                    }
                }
                break;
            // Booking opens AddPrivateCustomActivity and inquiry opens BookingDoctorActivity; both
            // require login and pass the doctor's name and id.
            case R.id.tv_Order:
                String userId2 = (String) PreferenceUtil.get(this, "com.velnonix.infor", "UserId", "");
                if (TextUtils.isEmpty(userId2))
                {
                    intent = new Intent(this, LoginSelectActivity.class);
                    intent.putExtra("last", 5);
                    startActivity(intent);

                } else
                {
                    intent = new Intent(this, AddPrivateCustomActivity.class);
                    intent.putExtra("doctorName", mDoctors.getDoctorName());
                    intent.putExtra("doctorId", mDoctors.getDoctorId());
                    startActivity(intent);
                }
                break;
            case R.id.tv_Inquiry:
                String userId3 = (String) PreferenceUtil.get(this, "com.velnonix.infor", "UserId", "");
                if (TextUtils.isEmpty(userId3))
                {
                    intent = new Intent(this, LoginSelectActivity.class);
                    intent.putExtra("last", 5);
                    startActivity(intent);

                } else
                {
                    intent = new Intent(this, BookingDoctorActivity.class);
                    intent.putExtra("doctorName", mDoctors.getDoctorName());
                    intent.putExtra("doctorId", mDoctors.getDoctorId());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * On any non-null response, the local follow flag becomes 1 and the button shows as selected
     * without a reload; a failure leaves both unchanged.
     */
    private void getAddAttention(String userId, String userName, String type, String doctorId)
    {
        AddAttentionRequest request = new AddAttentionRequest(mContext, userId, userName, type, doctorId);
        request.sendRequst(new JRequestListener<String>()
        {
            @Override
            public void onRequSuccess(ReturnData<String> returnData)
            {
                if (returnData != null)
                {
                    ToastUtil.show(mContext, returnData.getMsg());
                    mDoctors.setIsAttention(1);
                    tv_Attention.setText("");
                    tv_Attention.setSelected(true);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> returnData)
            {
                if (returnData != null)
                {
                    ToastUtil.show(mContext, returnData.getMsg());
                }

            }
        });
    }

    /**
     * On a non-null response, the flag becomes 0 and the button shows the not_concerned text in
     * unselected state.
     */
    private void getCancleAttention(String userId, String type, String doctorId)
    {
        CancelAttentionRequest request = new CancelAttentionRequest(this, userId, type, doctorId);
        request.sendRequst(new JRequestListener<String>()
        {
            @Override
            public void onRequSuccess(ReturnData<String> returnData)
            {
                if (returnData != null)
                {
                    ToastUtil.show(mContext, returnData.getMsg());
                    mDoctors.setIsAttention(0);
                    tv_Attention.setText(R.string.not_concerned);
                    tv_Attention.setSelected(false);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> returnData)
            {
                if (returnData != null)
                {
                    ToastUtil.show(mContext, returnData.getMsg());
                }


            }
        });
    }

    /**
     * Claims one voucher type for the user. On success, the entry at position is marked "1" so a
     * later tap takes the already-claimed branch.
     */
    private void getVoucher(String userId, String voucherTypeId, final int position)
    {
        ExchangeVoucherRequest request = new ExchangeVoucherRequest(mContext, userId, voucherTypeId);
        request.sendRequst(new JRequestListener<Voucher>()
        {
            @Override
            public void onRequSuccess(ReturnData<Voucher> returnData)
            {
                if (returnData != null)
                {
                    ToastUtil.show(mContext, "");
                    privilegeDatas.get(position).setIsGet("1");
                    privilegeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Voucher> returnData)
            {
                if (returnData != null)
                {
                    ToastUtil.show(mContext, returnData.getMsg());
                }

            }
        });
    }

    /**
     * Prefix inserted before recommended case content, ahead of the escaped text, so any markup it
     * returns is interpreted.
     */
    private String descEssenceImg()
    {
        return "";
    }

    //处理html
    public Html.ImageGetter getImageGetterInstance()
    {
        // A new getter is built on every call. Each img src must be a decimal drawable resource id
        // parsed with Integer.parseInt, and the drawable is sized to its intrinsic width and
        // height.
        Html.ImageGetter imgGetter = new Html.ImageGetter()
        {
            @Override
            public Drawable getDrawable(String source)
            {
                Drawable drawable = null;
                int d = Integer.parseInt(source);
                drawable = ContextCompat.getDrawable(mContext, d);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        };
        return imgGetter;
    }

    /**
     * Shares only when a doctor is loaded and share info has arrived; the first bean is always the
     * one used.
     */
    private void shareClick()
    {

        if (mDoctors != null && shareBeans.size() > 0)
        {
            ShareBean shareBean = shareBeans.get(0);
            umengShare.shareBean(shareBean);
        }
    }

    /**
     * Only registers the retry tap here; loading itself starts in onResume.
     */
    @Override
    protected void initData()
    {
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A retry while online shows the loading state and reloads; while offline it shows
                // a toast and the error state.
                if (NetworkType.currentType != NetworkType.NONE)
                {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    loadData();
                } else
                {
                    ToastUtil.showRes(mActivity, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }

            }
        });
    }

    /**
     * The detail and share requests go out together, and neither waits for the other.
     */
    private void loadData()
    {
        getDoctorDetailData();
        getShareMsg(doctorId);
    }

    @Override
    protected void doAfterReConnectNewWork()
    {

    }

    /**
     * Every resume reloads, including a return from login or a follow screen, so follow state and
     * voucher claims are refreshed from the server. The analytics resume call pairs with the one
     * in onPause.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        if (NetworkType.currentType != NetworkType.NONE)
        {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            loadData();
        } else
        {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }

    }

    @Override
    public void onPause()
    {

        super.onPause();
        // Pairs with the analytics call in onResume so the session for this screen is closed.
        MobclickAgent.onPause(this);
    }

    /**
     * Requests share content with type "7" for this doctor id.
     */
    private void getShareMsg(String doctorId)
    {

        ShareMessageRequest request = new ShareMessageRequest(mContext, "7", doctorId);
        request.sendRequst(new JRequestListener<ShareBean>()
        {
            @Override
            public void onRequSuccess(ReturnData<ShareBean> returnData)
            {
                // A successful reply always empties the list first, so a reply with no data turns
                // sharing off. A failure keeps whatever was loaded before.
                shareBeans.clear();
                if (returnData != null && returnData.getData().size() != 0)
                {
                    shareBeans.addAll(returnData.getData());
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<ShareBean> returnData)
            {

            }
        });

    }

}
