/*
 * Shows one hospital's detail page: a header with the hospital's info, a horizontal coupon strip,
 * a doctor list, recommended products and the newest case post, plus follow, booking, call, map
 * and share actions. Each onResume calls laodData, which requests the hospital record and its
 * share payloads. When the record arrives, fillHeaderData fills the header and then fires three
 * more requests. Their callbacks build the doctor, product and case sections by inflating rows
 * into container layouts. The loaded Hospital is kept in the hospital field and read by the click
 * handlers, the follow toggles and the overlay logic, so most actions assume a record has already
 * arrived.
 */
package com.velnonix.doctor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velnonix.adapter.DoctorPrivilegeAdapter;
import com.velnonix.adapter.GvPersonalSharePicAdapter;
import com.velnonix.adapter.LablesTagAdapter;
import com.velnonix.adapter.ShapeTagViewAdapter;
import com.velnonix.adapter.rvadapter.MultiItemTypeAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.HospitalDoctorsRequest;
import com.velnonix.request.ExchangeVoucherRequest;
import com.velnonix.request.HospitalCaseRequest;
import com.velnonix.request.HospitalDetailRequest;
import com.velnonix.request.HospitalRecommendProductRequest;
import com.velnonix.request.ShareMessageRequest;
import com.velnonix.request.AddAttentionRequest;
import com.velnonix.request.CancelAttentionRequest;
import com.velnonix.circle.CircleDetailNewActivity;
import com.velnonix.circle.SeekingSchemeActivity;
import com.velnonix.circle.SuperCircleAcrivity;
import com.velnonix.entity.Case;
import com.velnonix.entity.CircleLable;
import com.velnonix.entity.Doctor;
import com.velnonix.entity.DoctorCoupon;
import com.velnonix.entity.Hospital;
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
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.StringUtil;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.DensityUtil;
import com.velnonix.view.DialogUtil;
import com.velnonix.view.HorizontalListView;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class HospitalDetailActivity extends BaseActivity implements OnClickListener {
	private static final String TAG = HospitalDetailActivity.class.getName();
	private TextView tv_hospital_name, tv_licence, tv_follow_h, tv_evaluation, tv_hospital_type, tv_hospital_add, tv_doctorNum, tv_hotProjectNum, tv_caseSharNum;
	private LinearLayout iv_hospital_tel, ll_follow_hosipital, ll_caseSharInfo, ll_hotProjectInfo, ll_doctorInfo, ll_caseSharRoot, ll_hotProjectRoot, ll_doctorRoot, ll_evaluation, rl_coupon;
	private RelativeLayout title_view, rl_evaluation, rl_intro;
	private RatingBar rb_hospital_evaluation;
	private int screenWidth;
	private ImageView iv_userface, iv_follow_h, common_submit, iv_authentication, back;
	private Button btn_hospital_booking;
	private View layout, main_content;
	private LoadingNetworkLayout mLoadingNetworkLayout;
	private ScrollView sv_personal;
	private ImageView common_right;
	private ShareHelper umengShare;
	private RecyclerView horizon_listview;
	private LablesTagAdapter horizontalAdapter;
	private List<String> imgUrl;
	/**
	 * Id of the hospital to show. initData takes it from the launching intent, and every detail
	 * request and every list screen opened from here receives it.
	 */
	private String hospitalId;
	/**
	 * User id of the hospital's account, copied from the loaded record in fillHeaderData. The case
	 * request and the case list screen need it alongside hospitalId.
	 */
	private String hospitalUserId;
	/**
	 * Last hospital record received. It stays null until the first non-empty detail response and
	 * keeps its old value when a later response is empty.
	 */
	private Hospital hospital;
	private List<Case> lsCases = new ArrayList<Case>();
	private List<Doctor> lsDoctors = new ArrayList<Doctor>();
	private List<Market> lsMarkets = new ArrayList<Market>();
	private TextView commonTitle;
	private Context mContext;
	private DoctorPrivilegeAdapter privilegeAdapter;
	private ArrayList<CircleLable> arrayList = new ArrayList<CircleLable>();
	/**
	 * Backing list of privilegeAdapter. It is cleared and refilled in place so the adapter keeps
	 * the same list object, and getVoucher marks single entries in it as taken.
	 */
	private ArrayList<DoctorCoupon> privilegeDatas = new ArrayList<DoctorCoupon>();
	/**
	 * Share payloads from the latest successful share request; the share button uses only the
	 * first entry.
	 */
	private ArrayList<ShareBean> shareBeans = new ArrayList<ShareBean>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_hospital_detail_layout_new;
	}

	@Override
	protected void initView() {
		// Drops the window background so only the layout's own views paint the screen.
		getWindow().setBackgroundDrawable(null);
		setCenterTitleText("");
		setRightTitleText("");
		mContext = this;
		screenWidth = DeviceInfo.screenWidth;
		// The base title bar is hidden; initTitle wires the layout's own back, title and share
		// views instead.
		setTitleHidden(true);
		initTitle();
		sv_personal = (ScrollView) findViewById(R.id.scroll_view);
		main_content = (FrameLayout) findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);

		iv_userface = (ImageView) findViewById(R.id.iv_userface);
		tv_hospital_name = (TextView) findViewById(R.id.tv_hospital_name);
		tv_licence = (TextView) findViewById(R.id.tv_licence);
		tv_hospital_add = (TextView) findViewById(R.id.tv_hospital_add);
		tv_hospital_add.setOnClickListener(this);
		rl_intro = (RelativeLayout) findViewById(R.id.rl_intro);
		iv_authentication = (ImageView) findViewById(R.id.iv_authentication);
		rl_coupon = (LinearLayout) findViewById(R.id.rl_coupon);

		horizon_listview = (RecyclerView) findViewById(R.id.horizon_listview);

		iv_follow_h = (ImageView) findViewById(R.id.iv_follow_h);
		iv_hospital_tel = (LinearLayout) findViewById(R.id.iv_hospital_tel);
		iv_hospital_tel.setOnClickListener(this);
		ll_follow_hosipital = (LinearLayout) findViewById(R.id.ll_follow_hosipital);
		ll_follow_hosipital.setOnClickListener(this);

		rl_evaluation = (RelativeLayout) findViewById(R.id.rl_evaluation);
		rb_hospital_evaluation = (RatingBar) findViewById(R.id.rb_hospital_evaluation);
		tv_evaluation = (TextView) findViewById(R.id.tv_evaluation);
		tv_hospital_type = (TextView) findViewById(R.id.tv_hospital_type);
		tv_follow_h = (TextView) findViewById(R.id.tv_follow_h);
		tv_follow_h.setOnClickListener(this);

		rl_intro.setOnClickListener(this);
		btn_hospital_booking = (Button) findViewById(R.id.btn_hospital_booking);
		btn_hospital_booking.setOnClickListener(this);

		ll_caseSharRoot = (LinearLayout) findViewById(R.id.ll_caseSharRoot);
		tv_caseSharNum = (TextView) findViewById(R.id.tv_caseSharNum);
		ll_caseSharInfo = (LinearLayout) findViewById(R.id.ll_caseSharInfo);
		tv_caseSharNum.setOnClickListener(this);

		ll_hotProjectRoot = (LinearLayout) findViewById(R.id.ll_hotProjectRoot);
		tv_hotProjectNum = (TextView) findViewById(R.id.tv_hotProjectNum);
		ll_hotProjectInfo = (LinearLayout) findViewById(R.id.ll_hotProjectInfo);
		tv_hotProjectNum.setOnClickListener(this);

		ll_doctorRoot = (LinearLayout) findViewById(R.id.ll_doctorRoot);
		tv_doctorNum = (TextView) findViewById(R.id.tv_doctorNum);
		ll_doctorInfo = (LinearLayout) findViewById(R.id.ll_doctorInfo);
		tv_doctorNum.setOnClickListener(this);

		//设置优惠卷的横向滚动
		privilegeAdapter = new DoctorPrivilegeAdapter(mContext, privilegeDatas);
		// A horizontal linear layout manager turns the RecyclerView into a sideways-scrolling
		// coupon strip.
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		horizon_listview.setLayoutManager(manager);
		horizon_listview.setAdapter(privilegeAdapter);
		privilegeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
				// Login is checked at tap time, not when the strip is built, so a user who logs in
				// and comes back passes the check without the strip being rebuilt.
				final String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
				if (TextUtils.isEmpty(userId)) {
					Intent intent = new Intent(mContext, LoginSelectActivity.class);
					intent.putExtra("last", 5);
					startActivity(intent);
				} else {
					// An isGet of "1" marks a coupon this user already holds. getVoucher sets the
					// same value after a successful claim, so a second tap on that coupon shows
					// the toast instead of sending another request.
					if ("1".equals(privilegeDatas.get(position).getIsGet())) {
						ToastUtil.show(mContext, "你已领取该优惠卷");
					} else {

						// The claim request is sent only from the confirm dialog's button;
						// position is captured so the callback updates the same entry.
						DialogUtil.showConfirm((Activity) mContext, "", "", new OnClickListener() {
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
				// Returning false leaves long presses unhandled.
				return false;
			}
		});

	}


	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initTitle() {
		back = (ImageView) findViewById(R.id.common_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		commonTitle = (TextView) findViewById(R.id.common_title);
		commonTitle.setText("");

		common_right = (ImageView) findViewById(R.id.common_right);
		common_right.setVisibility(View.VISIBLE);
		common_right.setOnClickListener(this);
	}

	/**
	 * Reads the hospital id and sets up the retry tap on the loading overlay. It loads nothing
	 * itself, because onResume starts every load. It uses mLoadingNetworkLayout, so the views
	 * bound in initView must already be set.
	 */
	@Override
	protected void initData() {
		umengShare = new ShareHelper(this, this);
		hospitalId = getIntent().getStringExtra("hospitalId");
		// With no extra given, the id is read from the hospitalId query parameter of the launching
		// URI, so the screen can also be opened from a link carrying that parameter.
		if (TextUtils.isEmpty(hospitalId)) {
			Uri data = getIntent().getData();
			if (data != null) {
				hospitalId = data.getQueryParameter("hospitalId");
			}
		}

		Logger.debug(TAG, "hospitalId:" + hospitalId);

		mLoadingNetworkLayout.setOnLayoutClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry reloads only when some network type is known. Otherwise it toasts and
				// leaves the error overlay showing.
				if (NetworkType.currentType != NetworkType.NONE) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
					laodData();
				} else {
					ToastUtil.show(mContext, R.string.no_network);
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				}
			}
		});

	}


	/**
	 * 填充界面头视图
	 *
	 * @param hospital
	 */
	private void fillHeaderData(Hospital hospital) {

		//获取头像
		ImageLoader.display(hospital.getHospitalPicture(), iv_userface, R.drawable.default_avatar);
		// Fills the header from the record, then starts the doctor, case and product requests. It
		// is called only from a non-empty detail response, so those sections load only after the
		// header has a record.
		tv_hospital_add.setText(hospital.getAddress());
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_hospital_name.getLayoutParams();
		// Names shorter than 12 characters get a wrap-content width; from 12 characters on, the
		// width is fixed at 200dp. For example, an 11-character name wraps its content, while a
		// 12-character name gets 200dp.
		if (hospital.getHospitalName().length() < 12) {
			params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		} else {
			params.width = DensityUtil.dp2px(mContext, 200.0f);
		}
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		tv_hospital_name.setLayoutParams(params);
		tv_hospital_name.setText(hospital.getHospitalName());
		if (hospital.getCreditLevel() % 2 == 0) {
			tv_hospital_type.setText("");
		} else {
			tv_hospital_type.setText("");
		}

		// A credit level of 3 or more shows the verification badge; a level of 2 hides it.
		if (hospital.getCreditLevel() >= 3) {
			iv_authentication.setVisibility(View.VISIBLE);
		} else {
			iv_authentication.setVisibility(View.GONE);
		}

		// With no comments the whole rating row is hidden, so the rating bar is shown only when at
		// least one comment exists.
		if (hospital.getCommentCount() == 0) {
			rl_evaluation.setVisibility(View.GONE);
		} else {
			rl_evaluation.setVisibility(View.VISIBLE);
			rb_hospital_evaluation.setRating(hospital.getCommentScore());
			tv_evaluation.setText("" + hospital.getCommentCount() + "");
		}
		// An isAttention of 1 shows the followed star, and any other value shows the unfollowed
		// one. The follow handlers in onClick test for 0 instead, and
		// getAddAttention/getCancleAttention keep the field in step with the star.
		if (hospital.getIsAttention() == 1) {//已关注
			tv_follow_h.setText("");
			iv_follow_h.setImageResource(R.drawable.followed_star);
		} else {//未关注
			tv_follow_h.setText("");
			iv_follow_h.setImageResource(R.drawable.unfollow_star);
		}

		// The licence row is hidden only when the licence equals the empty string.
		if (!"".equals(hospital.getBusinessLicense())) {
			tv_licence.setVisibility(View.VISIBLE);
			tv_licence.setText("" + hospital.getBusinessLicense());
		} else {
			tv_licence.setVisibility(View.GONE);
		}

		// Coupons are copied into privilegeDatas instead of replacing the list, because
		// privilegeAdapter holds a reference to that list object.
		if (hospital.getCouponList().size() != 0) {
			rl_coupon.setVisibility(View.VISIBLE);
			privilegeDatas.clear();
			privilegeDatas.addAll(hospital.getCouponList());
			privilegeAdapter.notifyDataSetChanged();

		} else {
			rl_coupon.setVisibility(View.GONE);

		}
		// hospitalUserId must be set before getHospitalCase runs below, and before the case list
		// link can be used.
		hospitalUserId = hospital.getUserId();
		getHospitalDoctor(hospital.getHospitalId());
		getHospitalCase(hospitalUserId, hospital.getHospitalId());
		getHospitalServer(hospital.getHospitalId());
	}

	/**
	 * 获取医院详情
	 *
	 * @param HId
	 */
	private void getHospitalInfo(final String HId) {
		// The stored user id, empty when logged out, is sent along with the hospital id.
		final String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
		new HospitalDetailRequest(mContext, HId, userId).sendRequst(new JRequestListener<Hospital>() {

			@Override
			public void onRequSuccess(ReturnData<Hospital> returnData) {
				// Only a non-empty response replaces hospital and refills the header. An empty one
				// leaves any earlier record in place.
				if (returnData != null && returnData.getData().size() != 0) {
					hospital = returnData.getSingleData();
					fillHeaderData(hospital);
				}
				// The overlay choice uses the field, not this response. An empty reply after an
				// earlier success hides the overlay and keeps the old content visible, while an
				// empty first reply shows the no-data state.
				if (hospital == null) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
					main_content.setVisibility(View.GONE);
				} else {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
					main_content.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onRequFail(boolean isNetError, Exception exception, ReturnData<Hospital> returnData) {
				// A server message is toasted. If a page is already shown, the overlay is hidden
				// so the old content stays; otherwise the error state invites a retry. With no
				// return data at all, the error overlay is shown even over loaded content.
				if (returnData != null) {
					ToastUtil.show(mContext, returnData.getMsg());
					mLoadingNetworkLayout.setLoadingType(hospital == null ? LoadingNetworkLayout.NETWORK_ERROR : LoadingNetworkLayout.HIDE_LAYOUT);
				} else {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				}
			}
		});
	}

	/**
	 * 获取医院的医生列表
	 *
	 * @param HId
	 */
	private void getHospitalDoctor(String HId) {

		new HospitalDoctorsRequest(mContext, HId).sendRequst(new JRequestListener<Doctor>() {
			@Override
			public void onRequSuccess(ReturnData<Doctor> returnData) {

				// The cached list is cleared on every success, before the null check. Rows already
				// in ll_doctorInfo stay until addHospitalTeam rebuilds them.
				lsDoctors.clear();
				if (returnData != null) {
					// totalCount must be a numeric string. It drives section visibility, while the
					// returned page drives the rows, so the two can differ.
					int count = Integer.parseInt(returnData.getTotalCount());
					if (returnData.getData().size() != 0) {
						lsDoctors.addAll(returnData.getData());

						Logger.debug(TAG, "Doctor:" + returnData.getData());
						tv_doctorNum.setText("" + count + "");
						addHospitalTeam(lsDoctors);
					}
					// Visibility follows the total. A total of 0 hides the section, 1 shows it
					// without the count link, and 2 or more shows the count link that opens the
					// full list. For example, a total of 5 with 3 rows returned shows 3 rows plus
					// the count link.
					if (count == 0) {
						ll_doctorRoot.setVisibility(View.GONE);
					} else if (count == 1) {
						tv_doctorNum.setVisibility(View.GONE);
						ll_doctorRoot.setVisibility(View.VISIBLE);
					} else {
						tv_doctorNum.setVisibility(View.VISIBLE);
						ll_doctorRoot.setVisibility(View.VISIBLE);
					}

				}

			}

			@Override
			public void onRequFail(boolean isNetError, Exception exception, ReturnData<Doctor> returnData) {

				// Failures only toast the server message; the section keeps whatever it already
				// showed.
				if (returnData != null) {
					ToastUtil.show(mContext, returnData.getMsg());
				}

			}
		});
	}

	/**
	 * 获取医院的热点项目
	 *
	 * @param HId
	 */
	private void getHospitalServer(String HId) {

		new HospitalRecommendProductRequest(mContext, HId).sendRequst(new JRequestListener<Market>() {
			@Override
			public void onRequSuccess(ReturnData<Market> returnData) {
				// Follows the doctor pattern, except that the count link stays visible for any
				// total above 0.
				lsMarkets.clear();
				if (returnData != null) {
					int count = Integer.parseInt(returnData.getTotalCount());
					if (returnData.getData().size() != 0) {
						lsMarkets.addAll(returnData.getData());
						Logger.debug(TAG, "Market:" + returnData.getData());
						tv_hotProjectNum.setText("" + count + "");
						addHospitalServer(lsMarkets);
					}
					if (count == 0) {
						ll_hotProjectRoot.setVisibility(View.GONE);
					} else {
						ll_hotProjectRoot.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception exception, ReturnData<Market> returnData) {
				if (returnData != null) {
					// A failure only shows the server message and leaves the product section
					// unchanged.
					ToastUtil.showMessage(mContext, returnData.getMsg());
				}
			}
		});
	}


	/**
	 * 获取最新发布的病例
	 *
	 * @param hospitalUserId
	 * @param HId
	 */
	private void getHospitalCase(String hospitalUserId, String HId) {
		new HospitalCaseRequest(mContext, hospitalUserId, HId).sendRequst(new JRequestListener<Case>() {

			@Override
			public void onRequSuccess(ReturnData<Case> returnData) {
				// The case list is cleared on every success, and the count string must parse as an
				// integer for the visibility check below.
				lsCases.clear();
				if (returnData != null) {
					int count = Integer.parseInt(returnData.getTotalCount());
					// Only the first returned case is rendered, while the label shows the total
					// count string exactly as the server sent it.
					if (returnData.getData().size() != 0) {
						lsCases.addAll(returnData.getData());
						Logger.debug(TAG, "count:" + returnData.getRecordCount());
						tv_caseSharNum.setText("" + returnData.getTotalCount() + "");
						addHospitalCase(lsCases.get(0));
					}
					if (count == 0) {
						ll_caseSharRoot.setVisibility(View.GONE);
					} else {
						ll_caseSharRoot.setVisibility(View.VISIBLE);
					}

				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception exception, ReturnData<Case> returnData) {
				if (returnData != null) {
					ToastUtil.show(mContext, returnData.getMsg());
				}
			}
		});
	}

	/**
	 * 领取优惠卷
	 *
	 * @param userId
	 * @param TypeId
	 * @param position
	 */
	private void getVoucher(String userId, String TypeId, final int position) {
		// Claims the coupon type for the user. On success the entry at position is marked as held
		// locally, so the strip updates without reloading the hospital.
		new ExchangeVoucherRequest(mContext, userId, TypeId).sendRequst(new JRequestListener<Voucher>() {

			@Override
			public void onRequSuccess(ReturnData<Voucher> returnData) {
				if (returnData != null) {
					ToastUtil.show(mContext, "");
					privilegeDatas.get(position).setIsGet("1");
					privilegeAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception exception, ReturnData<Voucher> returnData) {
				if (returnData != null) {
					ToastUtil.show(mContext, "");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Dispatches every click registered in initView and initTitle by view id; ids not listed
		// fall through to default and do nothing.
		switch (v.getId()) {
			case R.id.common_right://分享
				// Sharing waits for both the hospital record and at least one share payload; a tap
				// before both have arrived does nothing.
				if (hospital != null && shareBeans.size() > 0) {
					ShareBean shareBean1 = shareBeans.get(0);
					umengShare.shareBean(shareBean1);
				}
				break;
			case R.id.tv_caseSharNum:   //进入查看案例分享列表
				// The case list gets hospitalUserId from the loaded record, hospitalId from the
				// intent and an empty DoctorId; the extra key is spelled HosptialId.
				Intent tv_caseSharNum = new Intent(mContext, HospitalCaseShareAcitivity.class);
				tv_caseSharNum.putExtra("hospitalUserId", hospitalUserId);
				tv_caseSharNum.putExtra("DoctorId", "");
				tv_caseSharNum.putExtra("HosptialId", hospitalId);
				startActivity(tv_caseSharNum);
				break;
			case R.id.tv_hotProjectNum: // 查看更多的优惠卷
				// The product count link opens the coupon list for this hospital.
				Intent hotProject = new Intent(mContext, HospitalCouponActivity.class);
				hotProject.putExtra("hospitalId", hospitalId);
				startActivity(hotProject);
				break;
			case R.id.rl_intro://进入医院简介界面
				Intent hospital_intro = new Intent(mContext, HospitalIntroActivity.class);
				// The whole Hospital goes into the intent, which compiles only because Hospital is
				// a Parcelable or Serializable type.
				hospital_intro.putExtra("hospital", hospital);
				startActivity(hospital_intro);
				break;
			case R.id.tv_hospital_add://进入医院地址界面
				// The map screen opens only when the record has a non-empty address; otherwise the
				// tap is only logged.
				if (!TextUtils.isEmpty(hospital.getAddress())) {
					Intent hospital_address = new Intent(mContext, HospitalMapActivity.class);
					hospital_address.putExtra("Hospital_Address", hospital.getAddress());
					hospital_address.putExtra("Hospital_Name", hospital.getHospitalName());
					startActivity(hospital_address);
				} else {
					Logger.debug(TAG, "医院地址不存在");
				}


				break;
			case R.id.iv_hospital_tel://进入拨打电话界面
				ClickUtil.dial(this, hospital.getPhone());
				break;

			case R.id.tv_doctorNum:   //进入查看专家列表
				Intent expert = new Intent(mContext, DoctorMoreActivity.class);
				expert.putExtra("hospitalId", hospitalId);
				startActivity(expert);
				break;

			case R.id.tv_follow_h:
			case R.id.ll_follow_hosipital:
				// Follow toggle. A logged-out user is sent to the login chooser with last=5. A
				// logged-in user follows when isAttention is 0 and unfollows otherwise. The value
				// stored under UserName is passed as the second argument of the follow request.
				final String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
				final String userType = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserName", "");
				if (TextUtils.isEmpty(userId)) {
					Intent intent = new Intent(mContext, LoginSelectActivity.class);
					intent.putExtra("last", 5);
					startActivity(intent);
				} else {
					Logger.debug(TAG, "userid+:" + userId);
					if (hospital.getIsAttention() == 0) {
						// "4" is passed as the type argument to both the follow and the unfollow
						// request.
						getAddAttention(userId, userType, "4", hospital.getHospitalId());
					} else {
						getCancleAttention(userId, "4", hospital.getHospitalId());
					}
				}
				break;
			case R.id.btn_hospital_booking://在线预约
				// Booking needs a login. The booking screen gets the hospital name from the loaded
				// record and the id from the intent.
				String userIds = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
				if (TextUtils.isEmpty(userIds)) {
					Intent intent = new Intent(mContext, LoginSelectActivity.class);
					intent.putExtra("last", 5);
					startActivity(intent);
				} else {
					Intent booking = new Intent(HospitalDetailActivity.this, BookingHospitalActivity.class);
					booking.putExtra("hospitalName", hospital.getHospitalName());
					booking.putExtra("hospitalId", hospitalId);
					startActivity(booking);
				}
				break;
			case R.id.common_back:
				finish();
				break;
			case R.id.common_submit://关注医院
				// Same follow toggle as the tv_follow_h case, reached through the common_submit
				// view id.
				final String userId1 = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
				final String userType1 = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserName", "");
				if (TextUtils.isEmpty(userId1)) {
					Intent intent = new Intent(mContext, LoginSelectActivity.class);
					intent.putExtra("last", 5);
					startActivity(intent);
				} else {
					Logger.debug(TAG, "userid+:" + userId1);
					if (hospital.getIsAttention() == 0) {
						getAddAttention(userId1, userType1, "4", hospital.getHospitalId());
					} else {
						getCancleAttention(userId1, "4", hospital.getHospitalId());
					}
				}

				break;

			default:
				break;
		}
	}

	/**
	 * 添加团队
	 */
	private void addHospitalTeam(final List<Doctor> doctorList) {
		// Old rows are removed first because the list is rebuilt on every load and onResume
		// reloads. Without this, each return to the screen would append a duplicate set.
		ll_doctorInfo.removeAllViews();
		int doctorSize = doctorList.size();
		for (int i = 0; i < doctorSize; i++) {
			// Inflating with a null parent drops the item root's layout params, so the row is
			// added with the container's default params.
			View inflate = LayoutInflater.from(mContext).inflate(R.layout.activity_hospital_team_item_layout, null);
			LinearLayout rl_team_item = (LinearLayout) inflate.findViewById(R.id.rl_team_item);
			ImageView iv_userface = (ImageView) inflate.findViewById(R.id.iv_team_userface);
			TextView tv_hospital_doctor_name = (TextView) inflate.findViewById(R.id.tv_hospital_doctor_name);
			TextView tv_jobTitle = (TextView) inflate.findViewById(R.id.tv_jobTitle);
			TextView tv_docGoodAt = (TextView) inflate.findViewById(R.id.tv_docGoodAt);
			ImageView iv_creat = (ImageView) inflate.findViewById(R.id.iv_creat);
			View line1 = inflate.findViewById(R.id.line1);
			// Only the last row hides its divider. With 3 doctors, rows 0 and 1 keep it and row 2
			// hides it.
			if (i == doctorSize - 1) {
				line1.setVisibility(View.GONE);
			}
			final Doctor doctor = doctorList.get(i);
			tv_hospital_doctor_name.setText(doctor.getDoctorName());
			tv_jobTitle.setText(doctor.getJobTitle());
			// Uses the same credit threshold as the hospital badge: 3 or more shows the mark.
			if (doctor.getCreditLevel() >= 3) {
				iv_creat.setVisibility(View.VISIBLE);
			} else {
				iv_creat.setVisibility(View.GONE);
			}
			// The expertise text goes through a string resource format with the doctor's project
			// as its argument.
			tv_docGoodAt.setText(getString(R.string.hospital_doctor_project, doctor.getDoctorProject()));
			ImageLoader.display(doctor.getPhoto(), iv_userface, R.drawable.default_avatar);
			// doctor is a final per-iteration local, so each row's listener opens its own doctor.
			rl_team_item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, DoctorDetailActivity.class);
					intent.putExtra("doctorId", doctor.getDoctorId());
					startActivity(intent);

				}
			});

			ll_doctorInfo.addView(inflate);
		}
	}


	/**
	 * 动态添加热点项目
	 **/
	private void addHospitalServer(final List<Market> MarketList) {
		ll_hotProjectInfo.removeAllViews();
		// Forces the section visible. The caller then sets the final visibility from the total
		// count, so a total of 0 hides it again.
		ll_hotProjectRoot.setVisibility(View.VISIBLE);
		for (int i = 0; i < MarketList.size(); i++) {
			final Market activity = MarketList.get(i);
			View tv_server_item = View.inflate(mContext, R.layout.item_mall_preferred, null);
			ImageView qpf_item_image = (ImageView) tv_server_item.findViewById(R.id.iv_mallImage);
			TextView qpf_item_title = (TextView) tv_server_item.findViewById(R.id.tv_mallTitle);
			TextView qpf_item_des = (TextView) tv_server_item.findViewById(R.id.tv_mallHospName);
			TextView qpf_item_price = (TextView) tv_server_item.findViewById(R.id.tv_mallPrice);
			TextView beforPri = (TextView) tv_server_item.findViewById(R.id.tv_beforPri);
			// setFlags replaces all paint flags with strike-through plus anti-aliasing, so the
			// original price is drawn crossed out.
			beforPri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			TextView tv_orderCount = (TextView) tv_server_item.findViewById(R.id.tv_orderCount);
			View pre_line = tv_server_item.findViewById(R.id.pre_line);
			// imgUrl is a comma-separated list and only the first image is loaded. With no images,
			// the image view keeps what the layout inflated.
			List<String> imgList = StringUtil.split(activity.getImgUrl(), ",");
			if (imgList.size() != 0) {
				ImageLoader.load(imgList.get(0), qpf_item_image, R.color.default_pic);
			}
			qpf_item_title.setText(activity.getTitle());
			qpf_item_des.setText(activity.getHospitalName());
			qpf_item_price.setText(activity.getPreferPrice());
			tv_orderCount.setText(activity.getOrderCount());
			beforPri.setText("" + (activity.getMarketPrice()));
			// Rows inflated without a parent get explicit full-width, wrap-height params here.
			LinearLayout.LayoutParams tv_server_item_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv_server_item.setLayoutParams(tv_server_item_params);
			tv_server_item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, CouponDetailActivity.class);
					intent.putExtra("ID", activity.getID());
					startActivity(intent);
				}
			});
			// As in the doctor list, only the last row hides its divider.
			if (i == MarketList.size() - 1) {
				pre_line.setVisibility(View.GONE);
			}
			ll_hotProjectInfo.addView(tv_server_item);
		}
	}

	/**
	 * 动态添加病历分享信息
	 *
	 * @param caseSharing
	 */
	private void addHospitalCase(final Case caseSharing) {
		// Clears the container and shows the section. As with products, the caller's count check
		// runs afterwards and may hide it again.
		ll_caseSharInfo.removeAllViews();
		ll_caseSharRoot.setVisibility(View.VISIBLE);
		View postView = View.inflate(mContext, R.layout.item_case_sharing_centent, null);
		LinearLayout ll_ParentRoot = (LinearLayout) postView.findViewById(R.id.ll_ParentRoot);
		GridView gv_home_post = (GridView) postView.findViewById(R.id.gv_home_post);
		// The grid is made non-clickable, unpressed and disabled, so it does not react to presses
		// as a list.
		gv_home_post.setClickable(false);
		gv_home_post.setPressed(false);
		gv_home_post.setEnabled(false);
		ImageView iv_content_img = (ImageView) postView.findViewById(R.id.iv_content_img);
		TextView tv_textDes = (TextView) postView.findViewById(R.id.tv_textDes);
		View l_tagLine = postView.findViewById(R.id.l_tagLine);
		HorizontalListView horizon_listview = (HorizontalListView) postView.findViewById(R.id.horizon_listview);
		LinearLayout.LayoutParams postViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		postView.setLayoutParams(postViewParams);
		// Tapping the post opens the forum detail with its post type and table info id.
		ll_ParentRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, ForumDetailActivity.class);
				intent.putExtra("PostType", caseSharing.getPostType());
				intent.putExtra("TableInfoId", caseSharing.getTableInfoId());
				intent.putExtra("typeJump", "");
				startActivity(intent);
			}
		});
		// The tag strip and its divider line are shown only when the case has labels; otherwise
		// both are hidden.
		if (caseSharing.getLables().size() > 0) {
			l_tagLine.setVisibility(View.VISIBLE);
			horizon_listview.setVisibility(View.VISIBLE);
			horizon_listview.setAdapter(new ShapeTagViewAdapter(mContext, caseSharing.getLables()));
			// The strip is given its own parent view as the nested parent.
			horizon_listview.setNestedpParent((ViewGroup) horizon_listview.getParent());
			horizon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// Tag taps need a known network type; with none, only a toast is shown.
					if (NetworkType.currentType == NetworkType.NONE) {
						ToastUtil.show(mContext, mContext.getString(R.string.no_network));
					} else {

						CircleLable circleLable = caseSharing.getLables().get(position);
						// Label types route as follows: 1 opens another HospitalDetailActivity, 2
						// DoctorDetailActivity, 3 CircleDetailNewActivity, 5 SuperCircleAcrivity
						// and 6 SeekingSchemeActivity. Any other type, such as 4, is ignored. Each
						// intent carries the label id, and types 3, 5 and 6 also carry the label
						// name.
						switch (circleLable.getLableType()) {
							case 1:  //jump 到医院详情
								Intent hospital = new Intent(mContext, HospitalDetailActivity.class);
								hospital.putExtra("hospitalId", circleLable.getLableId());
								hospital.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(hospital);
								break;
							case 2: //jump到个人详情
								Intent doctor = new Intent(mContext, DoctorDetailActivity.class);
								doctor.putExtra("doctorId", circleLable.getLableId());
								doctor.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(doctor);
								break;
							case 3: //跳转到主题圈
								Intent themeCircle = new Intent(mContext, CircleDetailNewActivity.class);
								themeCircle.putExtra("circleId", circleLable.getLableId());
								themeCircle.putExtra("className", circleLable.getLableName());
								themeCircle.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(themeCircle);
								break;
							case 5://跳转到超级圈
								Intent superCircle = new Intent(mContext, SuperCircleAcrivity.class);
								superCircle.putExtra("LableId", circleLable.getLableId());
								superCircle.putExtra("className", circleLable.getLableName());
								superCircle.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(superCircle);
								break;
							case 6://跳转到寻求方案

								Intent seekingScheme = new Intent(mContext, SeekingSchemeActivity.class);
								seekingScheme.putExtra("LableId", circleLable.getLableId());
								seekingScheme.putExtra("className", circleLable.getLableName());
								seekingScheme.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(seekingScheme);
								break;

							default:
								break;
						}

					}

				}
			});
		} else {
			l_tagLine.setVisibility(View.GONE);
			horizon_listview.setVisibility(View.GONE);
		}

		// Pictures come from a comma-separated URL string; a non-empty list shows the picture
		// grid.
		List<String> list = StringUtil.split(caseSharing.getImgUrl(), ",");
		if (list.size() != 0) {

			// Text style by poster. User types "9", "7" and "2" get 15sp on two lines. Type "1"
			// with post type "10" gets 17sp on a single line. Everything else gets 15sp on two
			// lines. All end with an ellipsis, and the equals calls need non-null user and post
			// types.
			if (caseSharing.getUserType().equals("9") || caseSharing.getUserType().equals("7") || caseSharing.getUserType().equals("2")) {
				tv_textDes.setTextSize(15);
				tv_textDes.setEllipsize(TextUtils.TruncateAt.END);
				tv_textDes.setMaxLines(2);
			} else if (caseSharing.getUserType().equals("1") && caseSharing.getPostType().equals("10")) {
				tv_textDes.setTextSize(17);
				tv_textDes.setEllipsize(TextUtils.TruncateAt.END);
				tv_textDes.setSingleLine();
			} else {
				tv_textDes.setTextSize(15);
				tv_textDes.setEllipsize(TextUtils.TruncateAt.END);
				tv_textDes.setMaxLines(2);
			}
			gv_home_post.setVisibility(View.VISIBLE);
			// The grid is 160dp high with a 15dp top margin and two columns of pictures.
			int dp2px = DensityUtil.dp2px(mContext, 160.0f);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px);
			params.setMargins(0, DensityUtil.dp2px(mContext, 15.0f), 0, 0);
			gv_home_post.setLayoutParams(params);
			gv_home_post.setNumColumns(2);
			GvPersonalSharePicAdapter gvPicAdapter = new GvPersonalSharePicAdapter(mContext, list);
			gv_home_post.setAdapter(gvPicAdapter);
		} else {
			// Without pictures the text uses the default 15sp two-line style, and both the grid
			// and the single image view are hidden.
			tv_textDes.setTextSize(15);
			tv_textDes.setEllipsize(TextUtils.TruncateAt.END);
			tv_textDes.setMaxLines(2);
			gv_home_post.setVisibility(View.GONE);
			iv_content_img.setVisibility(View.GONE);
		}
		String detailCentent = "";
		// A recommended post, with isRecommend "1", gets the descEssenceImg prefix, 5px of extra
		// line spacing at 1.0x and 10dp of bottom padding. Any other post gets 10px at 1.1x and
		// 5dp of padding.
		if (caseSharing.getIsRecommend() != null && caseSharing.getIsRecommend().equals("1")) {
			// The HTML body is first flattened to plain text by Html.fromHtml and then escaped
			// with htmlEncode. When the whole string is parsed again below, the body shows as
			// literal text, and only the unescaped prefix can carry markup.
			detailCentent = descEssenceImg() + TextUtils.htmlEncode(Html.fromHtml(caseSharing.getDetailContent()).toString());
			tv_textDes.setLineSpacing(5.0f, 1.0f);
			tv_textDes.setPadding(0, 0, 0, DensityUtil.dp2px(mContext, 10.0f));
		} else {
			detailCentent = TextUtils.htmlEncode(Html.fromHtml(caseSharing.getDetailContent()).toString());
			tv_textDes.setLineSpacing(10.0f, 1.1f);
			tv_textDes.setPadding(0, 0, 0, DensityUtil.dp2px(mContext, 5.0f));
		}
		// Any img tag left in the final string is resolved through getImageGetterInstance.
		tv_textDes.setText(Html.fromHtml(detailCentent, getImageGetterInstance(), null));
		ll_caseSharInfo.addView(postView);
	}


	/**
	 * 关注接口
	 *
	 * @param HId
	 * @param userNamr
	 * @param userType
	 * @param ID
	 */
	private void getAddAttention(String HId, String userNamr, String userType, String ID) {
		// On success the record is marked as followed and the star is updated, so the next tap on
		// the follow control sends the cancel request. The server message is toasted.
		new AddAttentionRequest(mContext, HId, userNamr, userType, ID).sendRequst(new JRequestListener<String>() { //添加关注
			@Override
			public void onRequSuccess(ReturnData<String> returnData) {
				if (returnData != null) {
					ToastUtil.show(mContext, returnData.getMsg());
					hospital.setIsAttention(1);
					tv_follow_h.setText("");
					iv_follow_h.setImageResource(R.drawable.followed_star);  //关注成功设置状态
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception exception, ReturnData<String> returnData) {
				if (returnData != null) {
					ToastUtil.show(mContext, "");
				}
			}
		});
	}

	/**
	 * 取消关注
	 *
	 * @param HId
	 * @param userType
	 * @param ID
	 */
	private void getCancleAttention(String HId, String userType, String ID) {
		// Mirror of getAddAttention. On success isAttention is set to 0 and the unfollowed star is
		// shown, so the next tap follows again.
		new CancelAttentionRequest(mContext, HId, userType, ID).sendRequst(new JRequestListener<String>() {

			@Override
			public void onRequSuccess(ReturnData<String> returnData) {
				if (returnData != null) {
					ToastUtil.show(mContext, returnData.getMsg());
					hospital.setIsAttention(0);
					tv_follow_h.setText("");
					iv_follow_h.setImageResource(R.drawable.unfollow_star);  //取消关注成功设置状态
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception exception, ReturnData<String> returnData) {
				if (returnData != null) {
					ToastUtil.show(mContext, "");
				}
			}
		});
	}

	/**
	 * Supplies the prefix put in front of recommended post text. Whatever it returns reaches
	 * Html.fromHtml unescaped.
	 */
	private String descEssenceImg() {
		return "";
	}

	/**
	 * Treats each img source as a decimal drawable resource id, so a non-numeric source makes
	 * parseInt throw. Bounds are set to the drawable's intrinsic size because a drawable with
	 * empty bounds has no size when drawn inline.
	 */
	public Html.ImageGetter getImageGetterInstance() {
		return new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				int id;
				id = Integer.parseInt(source);
				Drawable d = ContextCompat.getDrawable(mContext, id);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				return d;
			}
		};
	}

	@Override
	protected void doAfterReConnectNewWork() {

	}

	/**
	 * The detail request and the share request run independently. The doctor, case and product
	 * sections load later, from fillHeaderData.
	 */
	private void laodData() {
		getHospitalInfo(hospitalId);
		getShareMsg(hospitalId);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reloads on every resume, so returning from login, booking or a list screen refreshes
		// follow state and coupons. The loading overlay is shown before the requests go out.
		if (NetworkType.currentType != NetworkType.NONE) {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
			laodData();
		} else {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to the share API so share flows started through umengShare receive
		// their outcome.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the analytics onResume call, so each visible period of the screen is
		// recorded.
		MobclickAgent.onPause(this);
	}

	/***
	 * 获取分享信息
	 */
	private void getShareMsg(String HosId) {
		// Requests share data with type "8" and this hospital id.
		new ShareMessageRequest(mContext, "8", HosId).sendRequst(new JRequestListener<ShareBean>() {
			@Override
			public void onRequSuccess(ReturnData<ShareBean> returnData) {
				// The list is cleared only on success. A failed request keeps the payloads from
				// the previous load, and the share button keeps using them.
				shareBeans.clear();
				if (returnData != null && returnData.getData().size() != 0) {
					shareBeans.addAll(returnData.getData());
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception exception, ReturnData<ShareBean> returnData) {

			}
		});
	}
}
