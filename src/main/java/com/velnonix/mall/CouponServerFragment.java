/*
 * Fills the service tab of a coupon page from the Order passed as the "CouponInfo" argument.
 * initView reads that argument and binds the views. initData must run after it, because it reads
 * couponInfo and the bound views; it adds one full-width image for each comma-separated service
 * URL and then fills each text row. Every row goes through setRow, either directly or through
 * setFee and setLine, so an empty value hides its row rather than showing a bare label.
 */
package com.velnonix.mall;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.app.BaseFragment;
import com.velnonix.entity.Order;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

/**
 * The "service" tab of a coupon's page: the service pictures, the introduction, what the price
 * covers (hospital, anaesthesia, drug, material, test and registration fees), the device and
 * duty, the service dates and the notice, all from the coupon (the "CouponInfo" Order argument)
 * that the coupon page loaded. Parts the coupon leaves empty are hidden.
 */
public class CouponServerFragment extends BaseFragment {

    private Order couponInfo;
    private LinearLayout ll_service_imgs;
    private TextView tv_service_intro, tv_service_hospital_fee, tv_service_anesthesia_fee, tv_service_drug_fee, tv_service_material_fee, tv_service_test_fee, tv_service_register_fee, tv_service_device, tv_service_duty, tv_service_date, tv_service_notice;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coupon_server;
    }

    @Override
    protected void initView() {
        // The argument is cast straight to Order, so the coupon page must have put an Order under
        // this key.
        couponInfo = (Order) getArguments().getSerializable("CouponInfo");
        // ll_service_imgs and the text rows below sit in one vertical LinearLayout in a ScrollView.
        ll_service_imgs = (LinearLayout) mContentView.findViewById(R.id.ll_service_imgs);
        tv_service_intro = (TextView) mContentView.findViewById(R.id.tv_service_intro);
        tv_service_hospital_fee = (TextView) mContentView.findViewById(R.id.tv_service_hospital_fee);
        tv_service_anesthesia_fee = (TextView) mContentView.findViewById(R.id.tv_service_anesthesia_fee);
        tv_service_drug_fee = (TextView) mContentView.findViewById(R.id.tv_service_drug_fee);
        tv_service_material_fee = (TextView) mContentView.findViewById(R.id.tv_service_material_fee);
        tv_service_test_fee = (TextView) mContentView.findViewById(R.id.tv_service_test_fee);
        tv_service_register_fee = (TextView) mContentView.findViewById(R.id.tv_service_register_fee);
        tv_service_device = (TextView) mContentView.findViewById(R.id.tv_service_device);
        tv_service_duty = (TextView) mContentView.findViewById(R.id.tv_service_duty);
        tv_service_date = (TextView) mContentView.findViewById(R.id.tv_service_date);
        tv_service_notice = (TextView) mContentView.findViewById(R.id.tv_service_notice);
    }

    @Override
    protected void initData() {
        // A null or empty ServiceUrl adds no images, and ll_service_imgs stays as the layout left
        // it.
        if (!TextUtils.isEmpty(couponInfo.getServiceUrl())) {
            // The string is split on commas, so "a.jpg, ,b.jpg" gives three pieces. The blank
            // middle one is skipped below, and the other two are trimmed before loading, which
            // gives two images.
            for (String url : couponInfo.getServiceUrl().split(",")) {
                if (TextUtils.isEmpty(url.trim())) {
                    continue;
                }
                // Adjusting the bounds, together with FIT_CENTER and a wrap_content height, lets
                // each image fill the width while keeping its aspect ratio.
                ImageView iv = new ImageView(getActivity());
                iv.setAdjustViewBounds(true);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ll_service_imgs.addView(iv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                ImageLoader.displayImage(url.trim(), iv, R.color.default_pic);
            }
        }
        // The intro is parsed as HTML and shown as styled text; an empty intro hides the row.
        if (!TextUtils.isEmpty(couponInfo.getIntro())) {
            setRow(tv_service_intro, Html.fromHtml(couponInfo.getIntro()));
        } else {
            setRow(tv_service_intro, null);
        }
        // Each fee row reads as label, full-width colon, yen sign, then the fee string exactly as
        // given, with no number formatting; an empty fee hides the row.
        setFee(tv_service_hospital_fee, "医院费用", couponInfo.getHospitalFee());
        setFee(tv_service_anesthesia_fee, "麻醉费", couponInfo.getAnesthesiaFee());
        setFee(tv_service_drug_fee, "药费", couponInfo.getDrugFee());
        // A material name, when present, goes in full-width parentheses after the label. For
        // example, name "X" and fee "200" give 材料费（X）：￥200.
        if (!TextUtils.isEmpty(couponInfo.getMaterialName())) {
            setFee(tv_service_material_fee, "材料费（" + couponInfo.getMaterialName() + "）", couponInfo.getMaterialFee());
        } else {
            setFee(tv_service_material_fee, "材料费", couponInfo.getMaterialFee());
        }
        setFee(tv_service_test_fee, "检查费", couponInfo.getTestFee());
        setFee(tv_service_register_fee, "挂号费", couponInfo.getRegisterFee());
        setLine(tv_service_device, "使用设备：", couponInfo.getDeviceName());
        setLine(tv_service_duty, "服务内容：", couponInfo.getDuty());
        // The validity range needs both dates. If either is missing, the row falls back to the
        // free-text service date, and it is hidden if that is empty too.
        if (!TextUtils.isEmpty(couponInfo.getStartDate()) && !TextUtils.isEmpty(couponInfo.getEndDate())) {
            setRow(tv_service_date, "有效期：" + couponInfo.getStartDate() + " 至 " + couponInfo.getEndDate());
        } else {
            setLine(tv_service_date, "服务时间：", couponInfo.getServiceDate());
        }
        setLine(tv_service_notice, "购买须知：", couponInfo.getNotice());
    }

    /**
     * An empty fee becomes null, which setRow treats as the hide case.
     */
    private void setFee(TextView tv, String name, String fee) {
        setRow(tv, TextUtils.isEmpty(fee) ? null : name + "：￥" + fee);
    }

    /**
     * Unlike setFee, the label passed here already carries its own colon, so the value is appended
     * directly.
     */
    private void setLine(TextView tv, String name, String value) {
        setRow(tv, TextUtils.isEmpty(value) ? null : name + value);
    }

    /** Shows the text in the view, or hides the view when there is none. */
    private void setRow(TextView tv, CharSequence text) {
        // The view is set VISIBLE again explicitly, so a row hidden by the layout or by an earlier
        // call shows again once it has text.
        if (text == null) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
    }

    @Override
    protected void onClickView(View v, int id) {
    }

    @Override
    protected void doAfterReConnectNewWork() {
    }
}
