/*
 * Shows the top half of a coupon detail page and fills it from an Order that arrives over
 * EventBus: the header, the claimable voucher strip, the comment row, the hospital and the doctor
 * sections. Once the views are filled it posts the string "DATA_SET_OK" on the bus.
 * Pull-to-refresh asks for the same Order again by its ID, redraws it and passes it out through
 * PageRefreshListener. Clicks on the sections open hospital, doctor, map, web or comment screens,
 * and all of them are ignored until an Order has been stored. The fragment registers with EventBus
 * in initView and unregisters in onDestroy.
 */
package com.velnonix.mall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.adapter.DoctorPrivilegeAdapter;
import com.velnonix.adapter.rvadapter.MultiItemTypeAdapter;
import com.velnonix.app.AppConfig;
import com.velnonix.app.BaseFragment;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.CouponDetailRequest;
import com.velnonix.request.ExchangeVoucherRequest;
import com.velnonix.doctor.DoctorDetailActivity;
import com.velnonix.doctor.HospitalDetailActivity;
import com.velnonix.doctor.HospitalMapActivity;
import com.velnonix.entity.Doctor;
import com.velnonix.entity.DoctorCoupon;
import com.velnonix.entity.Order;
import com.velnonix.entity.Voucher;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.DialogUtil;
import com.velnonix.view.verticalslide.CustScrollView;
import com.velnonix.webview.WebActivity;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class CouponDetailTopPage extends BaseFragment {
    private static final String TAG = CouponDetailTopPage.class.getName();
    private Context mContext;

    private PtrClassicFrameLayout ptrFrame;
    private CustScrollView custScrollView;

    //头部
    private ImageView headImg;
    /**
     * Header price and count labels; marketPrice is drawn struck through in setHeadDataInfo.
     */
    private TextView title, preferPrice, zxbText, orderCount, marketPrice;
    private TextView tv_city;

    //特权
    private LinearLayout ll_privilegeRoot;
    private RecyclerView hl_privilegeInfo;
    private DoctorPrivilegeAdapter privilegeAdapter;
    /**
     * Backing list handed to privilegeAdapter by reference, so it is only refilled in place (clear
     * plus addAll) and edited through setIsGet, never replaced.
     */
    private ArrayList<DoctorCoupon> privilegeDatas = new ArrayList<>();

    //医院
    private ImageView iv_hospital_img;
    private TextView tv_hospital_name, tv_address;


    //医生
    private LinearLayout ll_doctorRoot;
    private ImageView iv_head2, iv_MoreDoc;
    private View ivMoreDocArrow;
    private TextView tv_docName2, tv_jobTitle2;

    /**
     * Null until the first Order arrives by event or refresh; onClickView and the refresh handler
     * both test it before use.
     */
    private Order couponInfo;

    //商品
    private LinearLayout ll_productRoot;
    private TextView tv_commentNum;

    /**
     * Set through setListener; the refresh success path calls it without a null check, so it must
     * be set before a refresh can succeed.
     */
    private PageRefreshListener mListener;

    /**
     * Lets the host receive each Order reloaded by pull-to-refresh.
     */
    public interface PageRefreshListener {
        void onRefresh(Order couponInfo);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_coupon_detail_heard;
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        initContentView();
        initPtr();
        // Registered only after the views are bound, because onEventMainThread writes to them
        // straight away.
        EventBus.getDefault().register(this);
    }

    private void initContentView(){
        ptrFrame = (PtrClassicFrameLayout) mContentView.findViewById(R.id.ptrRefresh);
        custScrollView = (CustScrollView) mContentView.findViewById(R.id.custScrollView);
        headImg = (ImageView) mContentView.findViewById(R.id.coupon_detail_headimg);
        title = (TextView) mContentView.findViewById(R.id.coupon_detail_tv_type);
        preferPrice = (TextView) mContentView.findViewById(R.id.coupon_detail_tv_couponprice);
        zxbText = (TextView) mContentView.findViewById(R.id.coupon_detail_tv_plasticcurrency);
        orderCount = (TextView) mContentView.findViewById(R.id.tv_reservation);
        marketPrice = (TextView) mContentView.findViewById(R.id.coupon_detail_tv_originalprice);

        tv_city = (TextView) mContentView.findViewById(R.id.tv_city);

        mContentView.findViewById(R.id.ll_baozhang).setOnClickListener(this);

        //特权
        ll_privilegeRoot = (LinearLayout) mContentView.findViewById(R.id.ll_privilegeRoot);
        hl_privilegeInfo = (RecyclerView) mContentView.findViewById(R.id.hl_privilegeInfo);

        //医院
        mContentView.findViewById(R.id.rl_hospital).setOnClickListener(this);
        iv_hospital_img = (ImageView) mContentView.findViewById(R.id.iv_hospital_img);
        tv_hospital_name = (TextView) mContentView.findViewById(R.id.tv_hospital_name);
        tv_address = (TextView) mContentView.findViewById(R.id.tv_address);

        mContentView.findViewById(R.id.ll_hosAdd).setOnClickListener(this);
        mContentView.findViewById(R.id.ll_phoneHos).setOnClickListener(this);

        //医生
        ll_doctorRoot = (LinearLayout) mContentView.findViewById(R.id.ll_doctorRoot);
        iv_head2 = (ImageView) mContentView.findViewById(R.id.iv_head2);
        tv_docName2 = (TextView) mContentView.findViewById(R.id.tv_docName2);
        tv_jobTitle2 = (TextView) mContentView.findViewById(R.id.tv_jobTitle2);
        iv_MoreDoc = (ImageView) mContentView.findViewById(R.id.iv_MoreDoc);
        ivMoreDocArrow = mContentView.findViewById(R.id.iv);
        ll_doctorRoot.setOnClickListener(this);

        //商品
        ll_productRoot = (LinearLayout) mContentView.findViewById(R.id.ll_productRoot);

        mContentView.findViewById(R.id.rl_commnet).setOnClickListener(this);
        tv_commentNum = (TextView) mContentView.findViewById(R.id.tv_commentNum);

        privilegeAdapter = new DoctorPrivilegeAdapter(getActivity(), privilegeDatas);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hl_privilegeInfo.setLayoutManager(manager);
        hl_privilegeInfo.setAdapter(privilegeAdapter);
        // Tapping a voucher sends a user without a stored user ID to login, shows a toast if the
        // voucher's isGet is "1", and otherwise asks for confirmation in a dialog before calling
        // getVoucher with the tapped position.
        privilegeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // An empty string from the "UserId" preference is taken to mean the user is not
                // logged in.
                final String userId = (String) PreferenceUtil.get(getActivity(), "com.velnonix.infor", "UserId", "");
                if (TextUtils.isEmpty(userId)) {
                    Intent intent = new Intent(getActivity(), LoginSelectActivity.class);
                    intent.putExtra("last", 5);
                    startActivity(intent);
                } else {
                    if ("1".equals(privilegeDatas.get(position).getIsGet())) {
                        ToastUtil.show(getActivity(), "你已领取该优惠卷");
                    } else {
                        DialogUtil.show(getActivity(), "", "", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getVoucher(userId, privilegeDatas.get(position).getVoucherTypeId(), position);
                            }
                        });
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int i) {
                return false;
            }
        });
    }

    private void initPtr() {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                /*内容view可以滑动返回false*/
                return custScrollView.getScrollY() == 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With no network or no Order yet, refreshComplete is called at once so the header
                // closes instead of spinning.
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.show(mContext, getString(R.string.no_network));
                    ptrFrame.refreshComplete();
                } else if (couponInfo == null) {
                    ptrFrame.refreshComplete();
                } else {
                    getCouponDetail(couponInfo.getID());
                }
            }
        });
        // A resistance of 1.7 makes the pull slower than the finger, and a refresh fires once the
        // pull reaches 1.2 times the header height.
        ptrFrame.setResistance(1.7f);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts on release rather than mid-pull, and the
        // header stays shown until refreshComplete.
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    protected void initData() {

    }

    //展示头部数据
    private void setHeadDataInfo(Order couponInfo) {
        ImageLoader.display(couponInfo.getImgUrl(), headImg, R.color.default_pic);
        title.setText(couponInfo.getTitle());
        preferPrice.setText(String.format(getResources().getString(R.string.coupon_price), couponInfo.getPreferPrice()));
        zxbText.setText(String.format(getResources().getString(R.string.coupon_zxb), couponInfo.getZXB()));
        marketPrice.setText(String.format(getResources().getString(R.string.coupon_originalprice), couponInfo.getMarketPrice()));
        // setFlags replaces the paint flags, so anti-aliasing is set again alongside the
        // strike-through.
        marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The count string resource is parsed with Html.fromHtml, so markup in it is rendered as
        // styled text.
        orderCount.setText(Html.fromHtml(getResources().getString(R.string.coupon_order_count, couponInfo.getOrderCount())));

        tv_city.setText(couponInfo.getCity());

        //特权
        if (couponInfo.getVoucherList().size() != 0) {
            ll_privilegeRoot.setVisibility(View.VISIBLE);
            privilegeDatas.clear();
            privilegeDatas.addAll(couponInfo.getVoucherList());
            privilegeAdapter.notifyDataSetChanged();
        } else {
            ll_privilegeRoot.setVisibility(View.GONE);
        }


        // The count is compared as a string, so only exactly "0" hides the comment row; a null
        // count still shows it.
        if (!"0".equals(couponInfo.getCommentCount())) {
            ll_productRoot.setVisibility(View.VISIBLE);
            tv_commentNum.setText("("+couponInfo.getCommentCount()+"");
        } else {
            ll_productRoot.setVisibility(View.GONE);
        }
        ImageLoader.displayAvatar(couponInfo.getHospitalPhoto(), iv_hospital_img, R.drawable.default_avatar);
        tv_hospital_name.setText(couponInfo.getHospitalName());
        tv_address.setText(couponInfo.getHospitalAddress());

        //医生
        if (couponInfo.getDoctorList().size() != 0) {
            if (couponInfo.getDoctorList().size() == 1) {
                iv_MoreDoc.setBackgroundResource(R.drawable.coupon_arrow_right_icon);
                ivMoreDocArrow.setVisibility(View.GONE);
            } else{
                iv_MoreDoc.setBackgroundResource(R.drawable.doc_more_icon);
                ivMoreDocArrow.setVisibility(View.VISIBLE);
            }
            ll_doctorRoot.setVisibility(View.VISIBLE);
            Doctor doctor = couponInfo.getDoctorList().get(0);
            ImageLoader.displayAvatar(doctor.getPhoto(), iv_head2, R.drawable.default_avatar);
            tv_docName2.setText(doctor.getDoctorName());
            tv_jobTitle2.setText(doctor.getJobTitle());
            // A credit level of 3 or more adds the authentication icon; lower levels clear it so a
            // previous doctor's badge does not remain after a refresh.
            if (doctor.getCreditLevel() >= 3) {
                tv_docName2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_authentication, 0);
            } else {
                tv_docName2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            ll_doctorRoot.setVisibility(View.GONE);
        }
        // Posted only after every view is filled, so any String subscriber can treat it as "header
        // ready".
        EventBus.getDefault().post("DATA_SET_OK");
    }

    /**
     * 接收EventBus发送的详情数据
     */
    public void onEventMainThread(Order couponInfo) {
        if (couponInfo != null) {
            this.couponInfo = couponInfo;
            setHeadDataInfo(couponInfo);
        }
    }

    //获取顶部数据
    private void getCouponDetail(String vouCherTypeId) {
        String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        new CouponDetailRequest(mContext, userId, vouCherTypeId).sendRequst(new JRequestListener<Order>() {
            @Override
            public void onRequSuccess(ReturnData<Order> returnData) {
                // The Order is replaced and redrawn only when the response holds data;
                // refreshComplete runs on both outcomes so the header always closes.
                if (returnData != null && returnData.getData().size() != 0) {
                    couponInfo = returnData.getSingleData();
                    setHeadDataInfo(couponInfo);
                    mListener.onRefresh(couponInfo);
                }
                ptrFrame.refreshComplete();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Order> returnData) {
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                }
                ptrFrame.refreshComplete();
            }
        });
    }

    /**
     * On success with error code 0 the voucher is marked "1" locally, so a second tap shows the
     * already-claimed toast without a new request.
     */
    private void getVoucher(String userId, String voucherTypeId, final int position) {
        new ExchangeVoucherRequest(getActivity(), userId, voucherTypeId).sendRequst(new JRequestListener<Voucher>() {
            @Override
            public void onRequSuccess(ReturnData<Voucher> returnData) {
                ToastUtil.show(getActivity(), "");
                if (returnData.getErrCode() == 0) {
                    privilegeDatas.get(position).setIsGet("1");
                    privilegeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Voucher> returnData) {
                // The failure toast shows only the server message; a network error with no
                // returnData ends silently.
                if (returnData != null) {
                    ToastUtil.show(getActivity(), returnData.getMsg());
                }
            }
        });
    }

    @Override
    protected void onClickView(View v, int viewId) {
        // Every click is dropped until an Order is present, because each branch reads from it.
        if (couponInfo == null) {
            return;
        }
        switch (viewId) {
            case R.id.rl_hospital://跳转医院详情页面
                if (!TextUtils.isEmpty(couponInfo.getHospitalId())) {
                    Intent intentHospital = new Intent(getActivity(), HospitalDetailActivity.class);
                    intentHospital.putExtra("hospitalId", couponInfo.getHospitalId());
                    startActivity(intentHospital);
                }
                break;
            case R.id.ll_baozhang://跳转保障服务网页
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", AppConfig.buildSafeServiceUrl(couponInfo.getID()));
                intent.putExtra("title", "");
                startActivity(intent);
                break;
            case R.id.ll_doctorRoot:
                // One doctor opens that doctor's detail by ID; otherwise the whole doctor list is
                // passed to the list screen. With no doctors the section is hidden, so this is not
                // normally reached.
                if (couponInfo.getDoctorList().size() == 1) {
                    Intent intent1 = new Intent(mContext, DoctorDetailActivity.class);
                    intent1.putExtra("doctorId", couponInfo.getDoctorList().get(0).getDoctorId());
                    startActivity(intent1);
                } else {
                    Intent intentGoToDoc = new Intent(mContext, CouponMoreDocActivity.class);
                    intentGoToDoc.putExtra("DocList", couponInfo.getDoctorList());
                    startActivity(intentGoToDoc);
                }
                break;
            case R.id.ll_hosAdd://条转医院地图
                // The map opens only when there is an address; otherwise the click only writes a
                // debug log.
                if (!TextUtils.isEmpty(couponInfo.getHospitalAddress())) {
                    Intent intentHosMap = new Intent(mContext, HospitalMapActivity.class);
                    intentHosMap.putExtra("Hospital_Address", couponInfo.getHospitalAddress());
                    intentHosMap.putExtra("Hospital_Name", couponInfo.getHospitalName());
                    startActivity(intentHosMap);
                }else {
                    Logger.debug(TAG,"医院地址不存在");
                }
                break;
            case R.id.ll_phoneHos:
                ClickUtil.callPhone(getContext(), "");
                break;
            case R.id.rl_commnet:
                Intent intentGoToCommnetActivity = new Intent(getActivity(), CouponCommentNewActivity.class);
                intentGoToCommnetActivity.putExtra("", couponInfo.getID());
                startActivity(intentGoToCommnetActivity);
                break;
        }
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }


    //传数据到外面
    public void setListener(PageRefreshListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events reaching views that belong to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
