/*
 * Shows one event's detail page, selected by the adId and typeJump arguments set in newInstance.
 * initData requests the event detail; a successful reply fills the header, picks the sign-up
 * button state, and then requests the list of joined users, which fills a face grid. Tapping the
 * sign-up entry needs a stored user id, then goes through a notice popup or a confirm dialog to a
 * join check. A passing join check opens the sign-up screen. The fragment is registered on
 * EventBus from initView to onDestroy, and its events update the sign-up state or reload the page.
 */
package com.velnonix.circle.plasticActivities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.adapter.GvPostPicAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.GetAdsDetailRequest;
import com.velnonix.request.HdUsersRequest;
import com.velnonix.request.JoinCheckRequest;
import com.velnonix.circle.AddAskPlasticActivity;
import com.velnonix.circle.AskPlasticVoteActivity;
import com.velnonix.entity.Ads;
import com.velnonix.entity.HdUser;
import com.velnonix.event.BaseEvent;
import com.velnonix.event.LoginSuccessEvent;
import com.velnonix.event.ExitEvent;
import com.velnonix.event.AdsEvent;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.mine.PersonalSpaceActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.view.LoadingNetworkLayout;
import com.velnonix.view.PopDialogActivityNotice;
import com.velnonix.view.DialogUtil;
import com.velnonix.view.htmltextview.HtmlTextView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情页面
 *
 */
public class FragmentActiveInfo extends BaseFragment implements View.OnClickListener {

	protected static final String TAG = FragmentActiveInfo.class.getName();
	private Context mContext;

	private View main_content;
	private LoadingNetworkLayout mLoadingNetworkLayout;

	/** 底部报名信息容器 */
	private LinearLayout ll_footer;
	/** 参加用户容器 */
	private LinearLayout ll_users_face;

	/** 活动id */
	public String adId;
	/** 活动实体对象 */
	private Ads adDetail;

	// 活动头部布局控件start
	/** 活动内容 */
	private HtmlTextView tv_content;
	/** 参加活动人数 */
	private TextView join_num;
	/** 马上报名 */
	private TextView to_plastic;
	private ImageView iv_head;
	private PopDialogActivityNotice popDialogActivityNotice;
	private String userId;
	private LinearLayout ll_vote;
	private String typeJump;
	private LinearLayout ll_plastic;
	// 活动头部布局控件end

	private GridView gv_home_post;
	/**
	 * Face URLs shown by the grid adapter, rebuilt from lsUser in getUsersByHd in the same order.
	 */
	private List<String> imageUrls = new ArrayList<String>();
	GvPostPicAdapter adapter;
	/**
	 * Joined users from the last successful user request; a grid position is used directly as an
	 * index into this list.
	 */
	private List<HdUser> lsUser = new ArrayList<HdUser>();
	/**
	 * Passed to setLayoutTop each time the loading layout shows an error or empty state.
	 */
	private int marginTop = 92;

	/**
	 * Both arguments are read back in initView; type must not be null, because initView calls
	 * equals on it.
	 */
	public static final FragmentActiveInfo newInstance(String adId,String type) {
		FragmentActiveInfo f = new FragmentActiveInfo();
		Bundle bundle = new Bundle();
		bundle.putString("adId", adId);
		bundle.putString("typeJump", type);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_activity_info;
	}

	@Override
	protected void initView() {
		mContext = getActivity();
		adId = getArguments().getString("adId");
		typeJump = getArguments().getString("typeJump");
		userId = (String) PreferenceUtil.get(mContext,
				"com.velnonix.infor", "UserId", "");
		// Registering here lets onEvent receive events; onDestroy unregisters.
		EventBus.getDefault().register(this);

		popDialogActivityNotice = new PopDialogActivityNotice(mContext);

		main_content = (FrameLayout) mContentView
				.findViewById(R.id.main_content);
		mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView
				.findViewById(R.id.ll_loading_layout);
		ll_footer = (LinearLayout) mContentView.findViewById(R.id.ll_footer);
		ll_users_face = (LinearLayout) mContentView
				.findViewById(R.id.ll_users_face);

		ll_vote = (LinearLayout) mContentView.findViewById(R.id.ll_vote);
		ll_vote.setOnClickListener(this);
		ll_plastic = (LinearLayout) mContentView
				.findViewById(R.id.ll_plastic);
		ll_plastic.setOnClickListener(this);
		// Only "1" shows the vote entry; any other value hides it, and the sign-up entry stays
		// visible either way.
		if (typeJump.equals("1")) {
			ll_vote.setVisibility(View.VISIBLE);
			ll_plastic.setVisibility(View.VISIBLE);
		} else {
			ll_vote.setVisibility(View.GONE);
			ll_plastic.setVisibility(View.VISIBLE);
		}


		iv_head = (ImageView) mContentView.findViewById(R.id.iv_circle_head);
		tv_content = (HtmlTextView) mContentView
				.findViewById(R.id.tv_circle_content);
		join_num = (TextView) mContentView.findViewById(R.id.join_num);
		to_plastic = (TextView) mContentView.findViewById(R.id.to_plastic);

		gv_home_post = (GridView) mContentView.findViewById(R.id.gv_home_post);
		adapter = new GvPostPicAdapter(mContext, imageUrls, "hasHead");
		gv_home_post.setAdapter(adapter);
		// Each tap opens the tapped user's space, passing the current user as viewUserId; with no
		// network it only shows a toast.
		gv_home_post.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (NetworkType.currentType == NetworkType.NONE) {
					ToastUtil.show(mContext,
							mContext.getString(R.string.no_network));
				} else {
					// 跳转个人空间
					Intent intent = new Intent(mContext,
							PersonalSpaceActivity.class);
					intent.putExtra("viewUserId", userId);
					intent.putExtra("userId", lsUser.get(position).getUserId());
					mContext.startActivity(intent);
				}
			}
		});

	}

	@Override
	protected void initData() {

		// currentType NONE is treated as no network; in that case no request is sent and the loading
		// layout is set to its no-network type.
		if (NetworkType.currentType != NetworkType.NONE) {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
			getAdsDetailById(adId);
		} else {
			mLoadingNetworkLayout
					.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
			mLoadingNetworkLayout.setLayoutTop(marginTop);
		}

		// A tap on the loading layout repeats the same network check as initData, so the user can
		// retry after a failure.
		mLoadingNetworkLayout
				.setOnLayoutClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetworkType.currentType != NetworkType.NONE) {
							mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
							getAdsDetailById(adId);
						} else {
							ToastUtil
									.showResource(mContext, R.string.no_network);
							mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
							mLoadingNetworkLayout.setLayoutTop(marginTop);
						}
					}
				});


		// 设置弹出层监听事件
		popDialogActivityNotice.setClickListener(new PopDialogActivityNotice.ClickListener() {
			// Fired from the notice popup; it shows the same cost confirmation as the sign-up
			// click, with the cost read from adDetail, and confirming runs the join check.
			@Override
			public void onPageClick() {

				DialogUtil.showConfirmDialog(
						getActivity(),
						"",
						"亲爱的，报名需要消耗 "+ adDetail.getZXB() +"虹币哦",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								getCheckCanJoinActivity(userId,adId);
							}
						});
			}
		});

	}

	/**
	 * 通过id获取ads详情
	 *
	 * @param id
	 */
	private void getAdsDetailById(String id) {
		// Sends the current userId with the id, so the reply's sign-up flag is for that user; on
		// success it posts AdsEvent, sets the footer and button, and requests the joined users.
		new GetAdsDetailRequest(mContext, id, userId).sendRequst(new JRequestListener<Ads>() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onRequSuccess(ReturnData<Ads> result) {
				if (result != null && result.getSingleData() != null) {
					adDetail = result.getSingleData();

					AdsEvent mAdsEvent = new AdsEvent();
					mAdsEvent.ads = adDetail;
					// onEvent in this class acts only on ExitEvent and LoginSuccessEvent.
					EventBus.getDefault().post(mAdsEvent);

					// The footer shows only for state "1"; "2" or any other value hides it.
					if (adDetail.getState().equals("1")) {
						ll_footer.setVisibility(View.VISIBLE);
					} else {
						ll_footer.setVisibility(View.GONE);
					}

					Logger.debug(TAG, "报名状态：" + adDetail.getIsBaoMing());
					// The flag is trimmed and compared case-sensitively: " True " counts as signed
					// up, "true" does not.
					if (adDetail.getIsBaoMing() != null && adDetail.getIsBaoMing().trim().equals("True")) {  // 已经报名
						to_plastic.setText("已报名");
						// With the container disabled, the sign-up click in onClickView is not
						// triggered.
						ll_plastic.setEnabled(false);
						Drawable drawable_ad = ContextCompat.getDrawable(mContext,R.drawable.selector_btn_gray_60radius);
						to_plastic.setBackground(drawable_ad);
					} else {// 不存在报名信息，显示我要报名
						ll_plastic.setEnabled(true);
						to_plastic.setText("我要报名");
						Drawable drawable_ad = ContextCompat.getDrawable(mContext,R.drawable.selector_btn_pink_60radius);
						to_plastic.setBackground(drawable_ad);
					}

					ImageLoader.display(adDetail.getPicUrl(), iv_head, R.color.default_pic);

					// 设置内容
					tv_content.setHtmlFromString(adDetail.getAdIntro(), false);

					// 根据活动id，获取参加的用户
					getUsersByHd(Integer.parseInt(adId));

					// The content is revealed only here; the empty and failure paths keep it
					// hidden or unchanged.
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
					main_content.setVisibility(View.VISIBLE);
				} else {
					// Reached when the reply or its single data is null: an empty-state message
					// and image replace the content.
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
					mLoadingNetworkLayout.setLayoutTop(marginTop);
					mLoadingNetworkLayout.setMessage("免费活动等你来撩");
					mLoadingNetworkLayout.setImageResource(R.drawable.page_icon_default_2);
					main_content.setVisibility(View.GONE);
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception e, ReturnData<Ads> returnDate) {
				// A server message is shown on failure. While no detail has loaded, the loading layout
				// switches to its no-network type, so a tap retries.
				if (returnDate != null) {
					ToastUtil.show(mContext, returnDate.getMsg());
				}
				if (adDetail == null) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
					mLoadingNetworkLayout.setLayoutTop(marginTop);
				}
			}
		});
	}

	/**
	 * 根据活动id获取用户信息
	 *
	 * @param id
	 *          活动id
	 */
	private void getUsersByHd(int id) {
		// Each success replaces lsUser and, when the list is non-empty, rebuilds imageUrls and
		// refreshes the grid.
		new HdUsersRequest(mContext, id).sendRequst(new JRequestListener<HdUser>() {

			@Override
			public void onRequSuccess(ReturnData<HdUser> result) {
				// Cleared on every success, so a reply with no users leaves no stale entries for
				// grid clicks.
				lsUser.clear();
				if(result != null){
					// The join count comes from the reply's total count, not from the list size,
					// and is set even when the list is empty.
					join_num.setText(Html.fromHtml(mContext.getString(R.string.activity_joincount, result.getTotalCount())));
				}
				if (result != null && result.getData().size() != 0) {
					ll_users_face.setVisibility(View.VISIBLE);
					lsUser.addAll(result.getData());
					int size = lsUser.size();
					imageUrls.clear();
					// Same order as lsUser, so grid position i shows the face of lsUser.get(i).
					for (int i = 0; i < lsUser.size(); i++) {
						imageUrls.add(lsUser.get(i).getUserFace());
					}
					adapter.notifyDataSetChanged();
				} else {
					ll_users_face.setVisibility(View.GONE);
				}

			}

			@Override
			public void onRequFail(boolean isNetError, Exception e, ReturnData<HdUser> returnDate) {
				if (returnDate != null) {
					ToastUtil.show(mContext, returnDate.getMsg());
				}

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent is told of onResume and onPause, paired with this fragment's lifecycle.
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}

	@Override
	protected void onClickView(View v, int id) {
		switch (v.getId()) {
			case R.id.ll_vote:
				// The id is read again at click time, because the user may have logged in since
				// initView; an empty id opens the login screen and stops here.
				userId = (String) PreferenceUtil.get(mContext,
						"com.velnonix.infor", "UserId",
						"");
				if (TextUtils.isEmpty(userId)) {
					Intent intent1 = new Intent(mContext,
							LoginSelectActivity.class);
					intent1.putExtra("last", 5);
					startActivity(intent1);
					return;
				}
				startActivity(new Intent(mContext,AskPlasticVoteActivity.class));
				break;
			case R.id.ll_plastic:
				userId = (String) PreferenceUtil.get(mContext,
						"com.velnonix.infor", "UserId",
						"");
				if (TextUtils.isEmpty(userId)) {
					Intent intent1 = new Intent(mContext,
							LoginSelectActivity.class);
					intent1.putExtra("last", 5);
					startActivity(intent1);
					return;
				}
				// 验证是否点击过不在提示，如果是true 则不弹出提示框
				boolean state = (Boolean) PreferenceUtil.get(mContext, "com.velnonix.infor.protocol",
						"isClicked", false);
				if (!state) {    // 未点击不在提示
					popDialogActivityNotice.show();
				} else {
					// Skips the popup and asks for the cost confirmation directly; the cost comes
					// from adDetail, which the detail request sets.
					DialogUtil.showConfirmDialog(getActivity(), "",
							"亲爱的，报名需要消耗 " + adDetail.getZXB() + "虹币哦",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									getCheckCanJoinActivity(userId, adId);
								}
							});
				}
				break;
		}
	}

	/**
	 * 判断虹币两
	 *
	 * @param userId
	 * @param adId
	 */
	private void getCheckCanJoinActivity(final String userId, final String adId) {
		// Asks the server whether the user may join; only a success with a non-null result opens
		// the sign-up screen, and a failure shows the server message.
		new JoinCheckRequest(mContext, userId, adId)
				.sendRequst(new JRequestListener<String>() {

				@Override
				public void onRequSuccess(ReturnData<String> result) {
					if (result != null) {
						Intent intent = new Intent(mContext,
								AddAskPlasticActivity.class);

          // Both typeJump branches do the same thing: adId and userId are added only for state "1"
          // or "2", while typeJump is always added.
          if(typeJump.equals("1")){
            if (adDetail.getState().equals("1") || adDetail.getState().equals("2")) {
              intent.putExtra("adId", adId);
              intent.putExtra("userId", userId);
            }
          }else{
            if (adDetail.getState().equals("1") || adDetail.getState().equals("2")) {
              intent.putExtra("adId", adId);
              intent.putExtra("userId", userId);
            }
          }
          intent.putExtra("typeJump",typeJump);
						startActivity(intent);
					}
					}

				@Override
				public void onRequFail(boolean isNetError, Exception e,
						ReturnData<String> returnDate) {
					if (returnDate != null) {
						ToastUtil.show(mContext, returnDate.getMsg());
					}
				}
			});
	}

	@Override
	protected void doAfterReConnectNewWork() {
	}

	/**
	 * EventBus dispatches by this method name. ExitEvent marks the button as signed up and reloads
	 * the joined users. LoginSuccessEvent reloads the stored id and the detail, so the sign-up
	 * state matches the new user.
	 */
	public void onEvent(BaseEvent baseEvent) {
		if (baseEvent instanceof ExitEvent) {
			to_plastic.setText("已报名");
			ll_plastic.setEnabled(false);
			to_plastic.setBackgroundResource(R.drawable.selector_btn_gray_60radius);
			getUsersByHd(Integer.parseInt(adId));
		}else if(baseEvent instanceof LoginSuccessEvent){
			Logger.debug(TAG, "登录成功刷新活动");
			userId = (String) PreferenceUtil.get(mContext,
					"com.velnonix.infor", "UserId",
					"");
			getAdsDetailById(adId);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the register in initView; otherwise the bus keeps a reference to this destroyed
		// fragment and keeps delivering events to it.
		EventBus.getDefault().unregister(this);
	}

}
