/*
 * Hosts a tab strip and view pager whose pages come from a label list fetched on load. initData
 * requests the labels with index 2. On success, initFragment builds one FamousDocInnerFragment per
 * label, giving each that label's id and the image URL from the arguments, and binds the pager to
 * the tabs. selectpostion records the current page so the show-all popup, built over the same
 * label list, opens with it marked. Tab changes and popup picks both update it.
 */
package com.velnonix.doctor;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.velnonix.adapter.FamousDHPageAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.entity.CircleLable;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.onebuy.view.popView.HomePopView;
import com.velnonix.request.RecommendWellLabelRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.velnonix.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class FamousDoctorFragment extends BaseFragment {

    private Context mContext;
    private PagerSlidingTabStrip tabs;
    private ViewPager mViewPager;
    private String imgUrl;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private ImageView iv_showAll;
    private View top;
    // 当期选中所在的位置
    private int selectpostion = 0;

    /**
     * Labels from the last successful response. This is null until then and is passed to the popup
     * as is.
     */
    private ArrayList<CircleLable> labs;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_famous_doc;
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        // Requires arguments carrying "ImgUrl"; the value is handed to every inner page.
        imgUrl = getArguments().getString("ImgUrl");
        tabs = (PagerSlidingTabStrip) mContentView.findViewById(R.id.doc_tabs);
        mViewPager = (ViewPager) mContentView.findViewById(R.id.doc_vp);
        iv_showAll = (ImageView) mContentView.findViewById(R.id.iv_docshowAll);
        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
        top = mContentView.findViewById(R.id.top);
        iv_showAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on each tap from the current labels and selected position.
                final HomePopView popView = new HomePopView(getActivity(), 1,labs, selectpostion);
				if (popView.isShow()) {
					popView.dismissPop();
				} else {
					popView.showPop(top);
				}
				popView.setPopScienceClickListener(new HomePopView.PopScienceClickListener() {

					@Override
					public void onPopScienceSelectClick(int position) {
						mViewPager.setCurrentItem(position);
						selectpostion=position;
					}
				});
				// This handler also closes the popup before moving the pager and recording the
				// picked position.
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
		// Styling is applied before any pager is attached; the tabs are bound later in
		// initFragment.
		initTabInfo();
		tabs.setScanScroll(true);
		tabs.setChangePageListener(new PagerSlidingTabStrip.ChangePageListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps the pager and selectpostion in step with a tab chosen in the strip.
				mViewPager.setCurrentItem(position);
				selectpostion = position;
			}
		});
		mViewPager.setCurrentItem(0);
	}

	@Override
	protected void initData() {
		if (NetworkType.currentType != NetworkType.NONE) {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
			getRecommendWellDHLable(2);
		} else {
			mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
		}
		mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (NetworkType.currentType != NetworkType.NONE) {
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
					getRecommendWellDHLable(2);
				} else {
					ToastUtil.showTextRes(mContext, R.string.no_network);
					mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
				}
			}
		});
	}

	@Override
	protected void onClickView(View v, int id) {
	}

	@Override
	protected void doAfterReConnectNewWork() {
	}

	/**
	 * 获取推荐名医关键字
	 */
	private void getRecommendWellDHLable(int index) {
		new RecommendWellLabelRequest(getActivity(), index).sendRequst(new JRequestListener<CircleLable>() {

			@Override
			public void onRequSuccess(ReturnData<CircleLable> returnData) {
				// The loading overlay is hidden on any success, even when there are no labels,
				// which leaves the pager empty.
				if (returnData != null) {
					initFragment(returnData.getData());
				}

				mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
			}

			@Override
			public void onRequFail(boolean isNetError, Exception e, ReturnData<CircleLable> returnData) {
				if (returnData != null) {
					ToastUtil.showText(getActivity(), returnData.getMsg());
				}
				// On failure, shows the server message when one came back, then switches to the
				// error overlay; tapping it retries while online.
				mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
			}

		});
	}

	/**
	 * 初始化tab的相关属性
	 */
	private void initTabInfo() {
		tabs.setIndicatorHeight(2);
		tabs.setDividerColorResource(R.color.bg_white);
		tabs.setTextColorResource(R.color.color_4e4e4e);
		// Sizes are given in pixels, converted from 15 dp for normal text and 16 dp for selected
		// text.
		tabs.setTextSize(DensityUtil.dip2px(mContext, 15.0F));
		tabs.setSelectTextSize(DensityUtil.dip2px(mContext, 16.0F));
		tabs.setSelectedTextColorResource(R.color.color_ff507f);
		tabs.setUnderlineColorResource(R.color.nullable);
		tabs.setIndicatorColorResource(R.color.nullable);
	}

	/**
	 * 加载子页面
	 */
	private void initFragment(ArrayList<CircleLable> labs) {
		this.labs = labs;
		ArrayList<Fragment> fragmentList = new ArrayList<>();
		for (int i = 0; i < labs.size(); i++) {
			// Page i is built from label i, so tab order, popup position and pager index all match
			// the response order.
			fragmentList.add(FamousDocInnerFragment.newInstance(labs.get(i).getLableId(), imgUrl));
		}

		FamousDHPageAdapter adapter = new FamousDHPageAdapter(getChildFragmentManager(),labs, fragmentList);
		mViewPager.setAdapter(adapter);
		// Keeps every page except the current one alive off screen, so switching tabs does not
		// rebuild pages. With 5 labels the limit is 4.
		mViewPager.setOffscreenPageLimit(this.labs.size()-1);
		tabs.setViewPager(mViewPager);
	}

}
