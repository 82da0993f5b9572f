/*
 * Shows a tabbed pager of hospital categories. initData checks for a network and requests a label
 * list, and on success initFragment builds one inner page per label, attaches them to the
 * ViewPager and then binds the tab strip to that pager. The tab strip and a pop-up picker opened
 * from the show-all icon both move the pager and record the chosen index in selectpostion, so the
 * picker opens with the current selection. The loading layout switches between loading, error and
 * hidden states, and tapping it retries the request when a network is present.
 */
package com.velnonix.doctor;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.velnonix.adapter.FamousDHPageAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.request.RecommendWellLabelRequest;
import com.velnonix.entity.CircleLable;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.onebuy.view.popView.HomePopView;
import com.velnonix.shuo.R;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.velnonix.view.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 描述：名院
 */
public class FamousHosptialFragment extends BaseFragment {

	/**
	 * Labels from the last successful request; null until initFragment runs, and passed to the
	 * pop-up picker as they are.
	 */
	private ArrayList<CircleLable> labs;
	private PagerSlidingTabStrip tabs;
	private ViewPager mViewPager;

	private Context mContext;
	private LoadingNetworkLayout mLoadingNetworkLayout;
	private ImageView iv_showAll;
	private View top;
	/**
	 * Image address read from the fragment arguments and handed to every inner page.
	 */
	private String imgUrl;

	/**
	 * Index of the page last chosen through the tab strip or the picker; starts at 0 to match the
	 * first page shown.
	 */
	private int selectpostion = 0;// 预选标记

	@Override
	public int getLayoutId() {
		return R.layout.fragment_famous_hos;
	}

	@Override
	protected void initView() {
		mContext = getActivity();
		// getArguments() must be non-null here, so the fragment has to be created with an
		// arguments bundle.
		imgUrl = getArguments().getString("ImgUrl");
		tabs = (PagerSlidingTabStrip) mContentView.findViewById(R.id.Hostabs);
		mViewPager = (ViewPager) mContentView.findViewById(R.id.hos_vp);
		iv_showAll = (ImageView) mContentView.findViewById(R.id.iv_HosshowAll);
		mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
		top = mContentView.findViewById(R.id.top);
		iv_showAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new picker is built on each tap from the current labs and selection, so it
				// reflects any page change made through the tabs.
				final HomePopView popView = new HomePopView(getActivity(), 1, labs,selectpostion);
				if (popView.isShow()) {
					popView.dismissPop();
				} else {
					popView.showPop(top);
				}
				popView.setPopScienceClickListener(new HomePopView.PopScienceClickListener() {
					@Override
					public void onPopScienceSelectClick(int position) {
						mViewPager.setCurrentItem(position);
						selectpostion = position;
					}
				});
				// This listener also closes the picker before switching page, so choosing an item
				// both dismisses the picker and moves the pager.
				popView.setPopScienceClickListener(new HomePopView.PopScienceClickListener() {
					@Override
					public void onPopScienceSelectClick(int position) {
						popView.dismissPop();
						mViewPager.setCurrentItem(position);
						selectpostion = position;
					}
				});
			}
		});
		// Only styling is applied here; the tabs are linked to the pager later, in initFragment,
		// once labels have arrived.
		initTabInfo();
		tabs.setScanScroll(true);
		tabs.setChangePageListener(new PagerSlidingTabStrip.ChangePageListener() {
			@Override
			public void onPageSelected(int position) {
				mViewPager.setCurrentItem(position);
				selectpostion = position;
			}
		});
		mViewPager.setCurrentItem(0);
	}

	@Override
	protected void initData() {
		// The request starts only when some network type is recorded; otherwise the error state is
		// shown and the user can tap to retry.
		if (NetworkType.currentType != NetworkType.NONE) {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
			getRecommendWellDHLable(1);// 获取名医、名院标签
		} else {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
		}
		mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkType.currentType != NetworkType.NONE) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
					getRecommendWellDHLable(1);
				} else {
					ToastUtil.show(mContext, R.string.no_network);
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				}
			}
		});
	}

	/** 获取名医、名院标签 */
	private void getRecommendWellDHLable(int tagType) {
		RecommendWellLabelRequest request = new RecommendWellLabelRequest(getActivity(), tagType);
		request.sendRequst(new JRequestListener<CircleLable>() {
			@Override
			public void onRequSuccess(ReturnData<CircleLable> data) {
				// A null response still hides the loading layout, which leaves the pager without
				// an adapter.
				if (data != null) {
					initFragment(data.getData());
				}
				mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
			}

			@Override
			public void onRequFail(boolean isNetError, Exception ec, ReturnData<CircleLable> data) {
				if (data != null) {
					ToastUtil.show(getActivity(), data.getMsg());
				}
				// Any failure, with or without a server message, ends in the error state so that a
				// tap can retry.
				mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
			}
		});
	}

	private void initTabInfo() {
		tabs.setIndicatorHeight(2);
		tabs.setDividerColorResource(R.color.bg_white);
		tabs.setTextColorResource(R.color.color_4e4e4e);
		// The strip takes pixel sizes, so the sp values are converted against this context's
		// display density first.
		tabs.setTextSize(DensityUtil.sp2px(mContext, 15.0F));
		tabs.setSelectTextSize(DensityUtil.sp2px(mContext, 16.0F));
		tabs.setSelectedTextColorResource(R.color.color_ff507f);
		tabs.setUnderlineColorResource(R.color.nullable);
		tabs.setIndicatorColorResource(R.color.nullable);
	}

	@Override
	protected void onClickView(View v, int res_id) {
	}

	/** 填充名院标签子Fragment */
	private void initFragment(ArrayList<CircleLable> labs) {
		this.labs = labs;
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		// Pages are built in label order, so tab i and page i share the same label id.
		for(int i = 0; i < labs.size(); i++) {
			list.add(FamousHosInnerFragment.newInstance(labs.get(i).getLableId(), imgUrl));
		}
		FamousDHPageAdapter adapter = new FamousDHPageAdapter(getChildFragmentManager(), labs, list);
		mViewPager.setAdapter(adapter);
		// Keeps every page alive once built: with 5 labels the limit is 4, so all 5 stay in
		// memory; with one label the value is 0, which ViewPager raises to its minimum of 1.
		mViewPager.setOffscreenPageLimit(this.labs.size()-1);//不进行销毁；页面初始化一次
		// The strip reads its titles from the pager's adapter, so it is bound only after
		// setAdapter.
		tabs.setViewPager(mViewPager);
	}

	@Override
	protected void doAfterReConnectNewWork() {
	}
}
