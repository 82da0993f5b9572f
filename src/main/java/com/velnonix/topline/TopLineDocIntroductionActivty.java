/*
 * Shows a doctor's profile as a list header above a pull-to-refresh list of case posts. The User
 * passed in the "User" extra fills the avatar, type badge, name, job title and an intro that
 * collapses past three lines. Each resume requests the doctor's details (license number, hospital,
 * good-at tags, qualification photos) and reloads the first page of cases. Pulling down reloads
 * from "0", and pulling up asks for the page after the last loaded forum's ID. Every page lands in
 * the shared forums list that caseAdapter renders, and stopRefresh ends the indicator after each
 * outcome.
 */
package com.velnonix.topline;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.adapter.DoctorImageHorizontalAdapter;
import com.velnonix.adapter.TopLineDoctorCaseAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.DoctorInfoRequest;
import com.velnonix.request.TtAnliListRequest;
import com.velnonix.entity.Doctor;
import com.velnonix.entity.Forum;
import com.velnonix.entity.GoodProject;
import com.velnonix.entity.User;
import com.velnonix.forum.PictureShowActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.HtmlUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.NetworkType;
import com.velnonix.util.StringUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.HorizontalListView;
import com.velnonix.view.Tag.FlowLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生介绍页面
 */
public class TopLineDocIntroductionActivty extends BaseActivity implements View.OnClickListener {
    private static final String TAG = TopLineDocIntroductionActivty.class.getName();
    private Context mContext;
    //头部标签
    private TextView tv_left_back;
    //认证界面Header
    private View headerView, view_good_at, view_qualifications, view_intro;
    //头像
    private ImageView iv_img, iv_usertype;
    //名字
    private TextView tv_username, tv_jobtitle, tv_hospital_name;
    /**
     * 认证案例
     */
    private LinearLayout ll_add_case;
    //个人简介
    private RelativeLayout rl_inrto, rl_inrto_1;
    private TextView tv_inrto, tv_inrto_more;
    private FlowLayout fl_goodAtTagView;
    //医生资质
    private LinearLayout ll_add_qualifications;
    private TextView tv_licensenumber;
    private LinearLayout ll_goodAtRoot;
    ArrayList<String> imageUrls;
    DoctorImageHorizontalAdapter horizontalAdapter;
    HorizontalListView horizon_listview;

    //下拉刷新和上拉加载的列表
    private PullToRefreshListView prl_listview;
    //ListView
    private ListView listView;
    //    当前所点
    private User user;
    private String userId;
    private Doctor mDoctors;
    /**
     * One-shot guard for the pre-draw listener in initData, so the intro's line count is measured
     * only once into txtPart.
     */
    private boolean isstate = true;
    /**
     * 当前最大行数
     */
    private int txtPart = 0;
    //    医生擅长项目
    private String lableIds = "";
    /**
     * Built together with lableIds in getDoctorDetail as comma-joined lists. For example, projects
     * with IDs 3 and 7 give "3,7" and their names joined the same way.
     */
    private String lableNames = "";
    //    创建一个文章的List
    private List<Forum> forums = new ArrayList<>();
    //    创建适配器
    TopLineDoctorCaseAdapter caseAdapter;
    /**
     * Passed to getTTAnliList: REFRESH clears forums before the new page is added, while UPDATA
     * appends to what is already loaded.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;
    private boolean hasMore;
    /**
     * 当前是否展开简介   默认没有展开
     */
    private boolean isOpen = false;
    public final static int REQEST_CODE_INTRO = 0x1001;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topline_doc_intro_layout;
    }

    @Override
    protected void initView() {
        // The page's own title bar is hidden; the header layout carries its own back button,
        // tv_left_back.
        setTitleHidden(true);
        mContext = this;
        prl_listview = (PullToRefreshListView) findViewById(R.id.prl_listview);
        // The inner ListView is what takes the header, the adapter and the item click listener
        // below.
        listView = prl_listview.getRefreshableView();
//        判断headerView是否为空如果为空就添加
        if (headerView == null) {
            // The header is added as non-selectable, so only case rows react to clicks. It shifts
            // forum positions, as handled in onItemClick.
            listView.addHeaderView(headerView(), null, false);
        }
        // BOTH turns on pull-down refresh and pull-up loading, handled by the two callbacks below.
        prl_listview.setMode(PullToRefreshBase.Mode.BOTH);
        prl_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {

                // A currentType of NONE is handled as "no network": the user gets a toast and no
                // request is made.
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.show(mContext, getString(R.string.no_network));
                    stopRefresh();
                } else {
                    // "0" asks for the first page, and REFRESH replaces the current list with it.
                    getTTAnliList(user.getUserId(), "0", REFRESH);
                }
            }

            @Override
            public void onPullUpToRefresh() {
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.show(mContext, getString(R.string.no_network));
                    stopRefresh();
                } else {
                    // With nothing loaded there is no last ID to page from, so the indicator is
                    // stopped and no request is sent.
                    if (forums.size() == 0) {
                        stopRefresh();
                        return;
                    }
                    // The last loaded forum's ID is the paging point. If the last row has ID "57",
                    // the next request is sent with "57" and the results are appended.
                    String forumsID = forums.get(forums.size() - 1).getID();
                    getTTAnliList(user.getUserId(), forumsID, UPDATA);
                }
            }
        });

        caseAdapter = new TopLineDoctorCaseAdapter(mContext, forums);
        listView.setAdapter(caseAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are not forum rows; the header added above is one of them.
                if (position <= 1) {
                    return;
                }
                // Subtracting 2 maps list positions to forums indexes, so position 2 opens
                // forums.get(0).
                Forum forum = forums.get(position - 2);
                Intent intent = new Intent(mContext, TopLineCaseDetailActivity.class);
                intent.putExtra("TableInfoId", forum.getTableInfoId());
                intent.putExtra("Edit", "Info");
                startActivity(intent);
            }
        });
    }

    /**
     * 加载头部
     */
    private View headerView() {
        // Inflated with no parent; addHeaderView in initView attaches it to the list.
        headerView = View.inflate(mContext, R.layout.activity_topline_doc_intro_head_layout, null);
        tv_left_back = (TextView) headerView.findViewById(R.id.tv_left_back);
        iv_img = (ImageView) headerView.findViewById(R.id.iv_img);
        iv_usertype = (ImageView) headerView.findViewById(R.id.iv_usertype);
        tv_username = (TextView) headerView.findViewById(R.id.tv_username);
        rl_inrto = (RelativeLayout) headerView.findViewById(R.id.rl_inrto);
        rl_inrto_1 = (RelativeLayout) headerView.findViewById(R.id.rl_inrto_1);
        tv_inrto = (TextView) headerView.findViewById(R.id.tv_inrto);
        tv_jobtitle = (TextView) headerView.findViewById(R.id.tv_jobtitle);
        tv_hospital_name = (TextView) headerView.findViewById(R.id.tv_hospital_name);
        tv_inrto_more = (TextView) headerView.findViewById(R.id.tv_inrto_more);
        fl_goodAtTagView = (FlowLayout) headerView.findViewById(R.id.fl_goodAtTagView);
        tv_licensenumber = (TextView) headerView.findViewById(R.id.tv_licensenumber);
        ll_goodAtRoot = (LinearLayout) headerView.findViewById(R.id.ll_goodAtRoot);
        ll_add_qualifications = (LinearLayout) headerView.findViewById(R.id.ll_add_qualifications);
        horizon_listview = (HorizontalListView) headerView.findViewById(R.id.horizon_listview);
        ll_add_case = (LinearLayout) headerView.findViewById(R.id.ll_add_case);

        view_intro = headerView.findViewById(R.id.view_intro);
        view_qualifications = headerView.findViewById(R.id.view_qualifications);
        view_good_at = headerView.findViewById(R.id.view_good_at);

        // Both the "more" toggle and the back button go through this activity's onClick.
        tv_inrto_more.setOnClickListener(this);
        tv_left_back.setOnClickListener(this);
        return headerView;
    }

    @Override
    protected void initData() {
        // If the extra is absent, user stays null and none of the header fields below are filled.
        user = (User) getIntent().getSerializableExtra("User");
        if (user != null) {
//        设置头像
            ImageLoader.display(user.getUserFace(), iv_img, R.drawable.icon_topline_default_head);
//        设置资质 type
            if (user.getUserType().equals("11")) {
                iv_usertype.setImageResource(R.drawable.icon_topline_identify);
            } else if ((user.getUserType().equals("12"))) {
                iv_usertype.setImageResource(R.drawable.icon_topline_doctor_identify);
            }
//        设置名字
            tv_username.setText(user.getNickName());
//        是否存在工作名称
            if (!TextUtils.isEmpty(user.getJobTitle())) {
                tv_jobtitle.setVisibility(View.VISIBLE);
                tv_jobtitle.setText(user.getJobTitle());
            } else {
                tv_jobtitle.setVisibility(View.GONE);
            }
//            是否存在个人简介
            if (!TextUtils.isEmpty(user.getDoctorDescription())) {
                // The intro row, its second row and its divider are shown or hidden together.
                rl_inrto.setVisibility(View.VISIBLE);
                rl_inrto_1.setVisibility(View.VISIBLE);
                view_intro.setVisibility(View.VISIBLE);
                tv_inrto.setText(HtmlUtil.formatHtml(user.getDoctorDescription()));
                // 获得3行时的状态
                tv_inrto.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // onPreDraw runs before every draw, but after the first pass
                                // isstate is false, so later draws skip the measurement. The first
                                // pass sees the text laid out without a line cap, so getLineCount
                                // gives its full length.
                                if (isstate) {
                                    isstate = false;
                                    // 行数
                                    txtPart = tv_inrto.getLineCount();
                                    // For example, 6 measured lines is more than 3, so the text is
                                    // capped at 4 lines with an ellipsis and the "more" link
                                    // shows. With 3 lines the link stays hidden.
                                    if (txtPart > 3) {
//                            设置TextView的显示行数为4
                                        tv_inrto.setMaxLines(4);
                                        tv_inrto.setEllipsize(TextUtils.TruncateAt.END);
                                        tv_inrto_more.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_inrto_more.setVisibility(View.GONE);
                                    }
                                }
                                // Returning true lets the draw go ahead.
                                return true;
                            }

                        });
            } else {
                rl_inrto.setVisibility(View.GONE);
                rl_inrto_1.setVisibility(View.GONE);
                view_intro.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left_back:
                finish();
                break;
            case R.id.tv_inrto_more:
                // Expanding raises the cap to the measured txtPart lines, and collapsing returns
                // it to 4. The text is set again each time from the same description.
                if (!isOpen) {
                    tv_inrto.setMaxLines(txtPart);
                    tv_inrto.setText(HtmlUtil.formatHtml(user.getDoctorDescription()));
                    tv_inrto_more.setText("收起");
                } else {
                    tv_inrto.setMaxLines(4);
                    tv_inrto.setText(HtmlUtil.formatHtml(user.getDoctorDescription()));
                    tv_inrto_more.setText("查看全部");
                }
                // isOpen flips only after the texts are set, so the branch above reads the state
                // before the click.
                isOpen = !isOpen;
                break;
            default:
                break;
        }

    }


    @Override
    protected void doAfterReConnectNewWork() {

    }

    /**
     * 获取当前点的用户详情
     */
    private void getDoctorDetail() {
//        获取用户的id
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        // The viewer's own ID comes from the "com.velnonix.infor" preferences, with "" when none
        // is stored. It is sent with the doctor ID taken from the User extra.
        DoctorInfoRequest request = new DoctorInfoRequest(mContext, user.getDoctorId(), userId);
        request.sendRequst(new JRequestListener<Doctor>() {
            @Override
            public void onRequSuccess(ReturnData<Doctor> datas) {
                // Only a non-empty response fills the header; it uses its single Doctor record.
                if (datas != null && datas.getData().size() != 0) {
                    mDoctors = datas.getSingleData();
//                    设置执业编
                    tv_licensenumber.setText("医生执业编号：" + mDoctors.getLicenseNumber());
//                  设置当前医院名称
                    if (!TextUtils.isEmpty(mDoctors.getHospitalName())) {
                        tv_hospital_name.setVisibility(View.VISIBLE);
                        tv_hospital_name.setText(mDoctors.getHospitalName());
                    } else {
                        tv_hospital_name.setVisibility(View.GONE);
                    }
//                    获取当前定制的擅长的数据
                    ArrayList<GoodProject> doctorProjectList = mDoctors.getDoctorProjectList();
//                    判断是否存在
                    if (doctorProjectList.size() != 0) {
                        ll_goodAtRoot.setVisibility(View.VISIBLE);
                        fl_goodAtTagView.setVisibility(View.VISIBLE);
                        view_good_at.setVisibility(View.VISIBLE);
//                        和服务端同步
                        fl_goodAtTagView.removeAllViews();
                        for (int i = 0; i < doctorProjectList.size(); i++) {
                            // Each tag is its own inflated item view sized to its text, added to
                            // the flow layout in list order.
                            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            View view = View.inflate(mContext, R.layout.item_doctordetials_goodat_tag, null);
                            view.setLayoutParams(rlp);
                            TextView tvTagName = (TextView) view.findViewById(R.id.tvTagName);
                            tvTagName.setText(doctorProjectList.get(i).getProjectName());
                            // Each pass appends a trailing comma, for example "3,7," after two
                            // projects.
                            lableIds = lableIds + doctorProjectList.get(i).getProjectId() + ",";
                            lableNames = lableNames + doctorProjectList.get(i).getProjectName() + ",";
                            fl_goodAtTagView.addView(view);
                        }
                        // The final comma is cut, so "3,7," becomes "3,7". This branch is only
                        // reached with at least one project, so the strings are not empty here.
                        lableIds = lableIds.substring(0, lableIds.length() - 1);
                        lableNames = lableNames.substring(0, lableNames.length() - 1);
                    } else {
                        fl_goodAtTagView.setVisibility(View.GONE);
                        ll_goodAtRoot.setVisibility(View.GONE);
                        view_good_at.setVisibility(View.GONE);
                    }
//                    判断医生资质图片是否存在
                    if (TextUtils.isEmpty(mDoctors.getQualificationPhoto())) {
                        ll_add_qualifications.setVisibility(View.GONE);
                        view_qualifications.setVisibility(View.GONE);
                    } else {
                        ll_add_qualifications.setVisibility(View.VISIBLE);
                        view_qualifications.setVisibility(View.VISIBLE);
                        // The photo field holds several URLs separated by commas, split here into
                        // the list shown in the horizontal strip.
                        imageUrls = StringUtil.split(mDoctors.getQualificationPhoto(), ",");
//                  判断当前资质图片是否存在
                        if (imageUrls.size() != 0) {
                            horizon_listview.setVisibility(View.VISIBLE);
                            horizontalAdapter = new DoctorImageHorizontalAdapter(mContext, imageUrls);
                            horizon_listview.setAdapter(horizontalAdapter);
                            horizon_listview.setNestedpParent((ViewGroup) horizon_listview.getParent());
                            horizon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // With no network a toast is shown instead of opening the
                                    // viewer.
                                    if (NetworkType.currentType == NetworkType.NONE) {
                                        ToastUtil.show(mContext, mContext.getString(R.string.no_network));
                                    } else {
                                        Intent intent = new Intent(mContext, PictureShowActivity.class);
                                        // The viewer gets the tapped index and the full URL list,
                                        // so it can start at that photo.
                                        intent.putExtra("currentIndex", position);
                                        intent.putStringArrayListExtra("imageUrls", imageUrls);
                                        startActivity(intent);
                                    }
                                }
                            });
                        } else {
                            horizon_listview.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Failures are ignored here, so the header keeps whatever it showed before.
            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Doctor> datas) {

            }
        });
    }


    /**
     * 请求验证案例列表
     */
    private void getTTAnliList(String userId, String id, final boolean isREFRESH) {
        TtAnliListRequest request = new TtAnliListRequest(mContext, userId, id);
        request.sendRequst(new JRequestListener<Forum>() {
            @Override
            public void onRequSuccess(ReturnData<Forum> datas) {
                // On a refresh the list is cleared before the result is checked, so an empty or
                // null reply leaves no cases.
                if (isREFRESH) forums.clear();
                if (datas != null && datas.getData().size() != 0) {
                    // A page of fewer than 10 items sets hasMore to false, so 7 items gives false
                    // and 10 gives true.
                    if (datas.getData().size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    forums.addAll(datas.getData());
                }
                // The case section header is shown only while at least one forum is loaded.
                if (forums.isEmpty()) {
                    ll_add_case.setVisibility(View.GONE);
                } else {
                    ll_add_case.setVisibility(View.VISIBLE);
                }
                // The adapter was built on the same forums list, so notifying it is enough to
                // redraw the rows.
                caseAdapter.notifyDataSetChanged();
                // The pull indicator is stopped on success and on failure.
                stopRefresh();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Forum> datas) {
                stopRefresh();
                // A server message is shown only when the failure carries response data.
                if (datas != null) {
                    ToastUtil.show(mContext, datas.getMsg());
                }
            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics session for this page, which onPause ends.
        MobclickAgent.onResume(this);
        // Both requests run on every resume, so coming back from a case detail reloads the header
        // details and the first page of cases.
        getDoctorDetail();
        getTTAnliList(user.getUserId(), "0", REFRESH);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 停止刷新、加载
     */
    private void stopRefresh() {
        prl_listview.onRefreshComplete(false,true);
    }
}
