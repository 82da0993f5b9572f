/*
 * Builds the order-confirmation screen for a coupon product: it reads the Order passed in the
 * intent, shows prepayment, remaining price and payable total, and lets the user set date,
 * quantity, contact and voucher before submitting. initData starts two requests, one for usable
 * vouchers (auto-applying the first) and one for saved contact info, which decides through
 * firstFlag whether an SMS code is needed. Quantity changes, voucher picks and the voucher
 * response all rewrite the shared prepayPrice, totalFee, voucherId and voucherFaceAmount fields,
 * so the shown total reflects whichever ran last. Submitting validates the form, checks the code
 * with the server when required, posts the order and hands off to OrderSubmitActivity; payment
 * events on EventBus close the screen.
 */
package com.velnonix.mall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.EnableVoucherRequest;
import com.velnonix.request.CouponOrderSubmitRequest;
import com.velnonix.request.OrderUserInfoRequest;
import com.velnonix.request.PhoneCodeRequest;
import com.velnonix.request.ValidatePhoneCodeRequest;
import com.velnonix.entity.Order;
import com.velnonix.entity.UserMessage;
import com.velnonix.entity.Voucher;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.PhoneNumberUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.UrlUtil;
import com.velnonix.util.DateUtil;
import com.velnonix.view.NumEditText;
import com.velnonix.voucher.VoucherActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * All clicks from the verify-code label, date field, voucher row, change-name and change-phone
 * labels and the submit button arrive through the single onClick below, told apart by view id.
 */
public class CouponOrderActivity extends BaseActivity implements OnClickListener {
    /**
     * Request codes for the change-phone and change-name screens. The voucher picker uses request
     * code 1, so these must stay different from it.
     */
    public static final int REQUEST_CHANGE_PHONE = 2;
    public static final int REQUEST_CHANGE_NAME = 3;
    private static final String TAG = CouponOrderActivity.class.getName();
    private Context mContext;
    private Activity mActivity;
    private ImageView iv_img;
    private RelativeLayout rl_voucher,couponOrder_rl_time;
    private TextView tv_order_total_fee, tv_voucher_count;
    private TextView tvName, tvHospitalName, tvPreferPrice;
    private TextView tv_price_percent;
    private EditText etOrderTime, etLinkMan, etLinkPhone,etRequirements,et_verifyCode;
    private TextView tv_verifyCode, tv_change_name, tv_change_phone;
    private LinearLayout ll_numedit,ll_verifyCode;
    /**
     * Product being ordered, from the "CouponDetail" extra; its price fields are numeric strings
     * parsed with Integer.valueOf and Double.valueOf, so they must hold plain numbers.
     */
    private Order couponDetail;
    private int preferPrice;
    /**
     * Prepayment for the current quantity: one unit's prepayment after initData, then prepayment ×
     * num after each quantity change; the voucher paths subtract the face amount from it.
     */
    private int prepayPrice = 0;
    /**
     * Remaining amount per unit (preferPrice minus prepayment); the label shows it multiplied by
     * the quantity.
     */
    private int surplusPrice = 0;
    private String strPrepayPrice = "";
    private String strSurplusPrice = "";
    private NumEditText net_count = null;
    /**
     * Usable vouchers from the last getVoucher response, sent whole to the picker screen.
     */
    private ArrayList<Voucher> vouchers = new ArrayList<>();
    private ArrayList<Voucher> lVouchers = new ArrayList<>();
    private ArrayList<Voucher> eVouchers = new ArrayList<>();
    private Voucher voucher = new Voucher();
    /**
     * voucherId and voucherFaceAmount hold the chosen voucher and go into the submitted order;
     * they are null until a voucher is applied and become empty strings when the picker returns
     * "no voucher". buyNum is the quantity text at submit time, id the product id from the "ID"
     * extra.
     */
    private String voucherId, voucherCount, voucherFaceAmount, buyNum, id;
    /**
     * Payable amount shown to the user: prepayPrice minus the voucher face amount when one is
     * applied. Example: prepayment 200, quantity 3, voucher 50 gives 600 − 50 = 550.
     */
    private double totalFee = 0;
    /**
     * Quantity last reported by the number editor; starts at 1 and is used to rebuild the total
     * when a voucher is removed.
     */
    private int prepayNum = 1;
    /**
     * True once saved name and mobile were loaded; then the SMS code is neither required nor
     * checked on submit.
     */
    private Boolean firstFlag = false;
    private VerifyCodeTimer verifyCodeCount;
    private UserMessage userMessage;
    /**
     * Index of the selected voucher in vouchers, sent to the picker and replaced by the one it
     * returns; 0 matches the voucher auto-applied in getVoucher.
     */
    private int position = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_order_layout;
    }

    @Override
    protected void initView() {
        mContext = this;
        mActivity = this;
        setCenterTitleText("订单信息");
        tvName = (TextView) findViewById(R.id.couponOrder_tv_title);
        tvHospitalName = (TextView) findViewById(R.id.couponOrder_tv_hospital);
        tvPreferPrice = (TextView) findViewById(R.id.couponOrder_tv_price);

        tv_price_percent = (TextView) findViewById(R.id.tv_price_percent);

        tv_order_total_fee = (TextView) findViewById(R.id.tv_order_total_fee);

        iv_img = (ImageView) findViewById(R.id.iv_img);

        tv_verifyCode = (TextView) findViewById(R.id.tv_verifyCode);

        net_count = (NumEditText) findViewById(R.id.net_product_count);
        ll_numedit = (LinearLayout) findViewById(R.id.ll_numedit);

        ll_verifyCode = (LinearLayout) findViewById(R.id.ll_verifyCode);

        rl_voucher = (RelativeLayout) findViewById(R.id.rl_voucher);

        tv_voucher_count = (TextView) findViewById(R.id.tv_voucher_count);

        couponOrder_rl_time = (RelativeLayout) findViewById(R.id.couponOrder_rl_time);

        etOrderTime = (EditText) findViewById(R.id.couponOrder_et_ordertime);
        etLinkMan = (EditText) findViewById(R.id.couponOrder_et_person);
        etLinkPhone = (EditText) findViewById(R.id.couponOrder_et_phone);
        et_verifyCode = (EditText) findViewById(R.id.et_verifyCode);
        etRequirements = (EditText) findViewById(R.id.couponOrder_et_requirements);

        etOrderTime.setOnClickListener(this);
        tv_verifyCode.setOnClickListener(this);

        //60s内读秒，每隔1秒动态更新文本
        verifyCodeCount = new VerifyCodeTimer(60000 + 500, 1000);

        findViewById(R.id.couponOrde_btn_submit).setOnClickListener(this);
        rl_voucher.setOnClickListener(this);

        //修改姓名、手机号
        tv_change_name = (TextView) findViewById(R.id.tv_change_name);
        tv_change_phone = (TextView) findViewById(R.id.tv_change_phone);
        tv_change_name.setOnClickListener(this);
        tv_change_phone.setOnClickListener(this);

        //EventBus注册
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // Both extras must be present: couponDetail is dereferenced at once, and id is sent with
        // the voucher request and the order.
        id = getIntent().getStringExtra("ID");
        couponDetail = (Order) getIntent().getSerializableExtra("CouponDetail");
        Logger.debug(TAG, "couponDetail:" + couponDetail.toString());
        tvName.setText(couponDetail.getTitle());
        tvHospitalName.setText(couponDetail.getHospitalName());


        // preferPrice and prepayment must be whole-number strings; Integer.valueOf throws
        // NumberFormatException on values such as "99.5". With preferPrice "1000" and prepayment
        // "200", surplusPrice is 800.
        preferPrice = Integer.valueOf(couponDetail.getPreferPrice());

        prepayPrice = Integer.valueOf(couponDetail.getPrepayment());

        surplusPrice = preferPrice - prepayPrice;

        tv_price_percent.setText(Html.fromHtml(getString(R.string.order_product_price, couponDetail.getPrepayment())));

        tvPreferPrice.setText(getString(R.string.order_product_lastprice, String.valueOf(surplusPrice)));

        // Until a voucher response or quantity change arrives, the payable total shown is the
        // single-unit prepayment.
        tv_order_total_fee.setText(Html.fromHtml(getString(R.string.order_pareprice, UrlUtil.formatPrice(Double.valueOf(couponDetail.getPrepayment())))));

        // getImgUrl2 may hold several comma-separated URLs; only the first is displayed, with
        // default_pic as placeholder. It must not be null, since trim runs before the emptiness
        // check.
        if (!TextUtils.isEmpty(couponDetail.getImgUrl2().trim())) {

            ImageLoader.displayImage(couponDetail.getImgUrl2().trim().split(",")[0], iv_img, R.color.default_pic);

        }

        //判断是否可选数量，显示不同界面
        if (couponDetail.getAllowMultiple()) {
            ll_numedit.setVisibility(View.VISIBLE);
        } else {
            ll_numedit.setVisibility(View.GONE);
        }

        //获取userId 用来获取优惠券信息
        String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");

        //获取优惠券数量，并获取优惠券列表
        getVoucher(userId, id);
        // Fills the contact fields and may set firstFlag; until its response arrives, submit
        // requires a verification code.
        getOrderUsernameOrTel(userId);

        // Called with the new quantity; recomputes prepayPrice and the total from the unit
        // prepayment each time instead of adjusting old values. Example: prepayment 200, num 3,
        // voucher 50 gives prepayPrice 600, totalFee 550 and a remaining label of 800 × 3 = 2400.
        net_count.setNumChangedListener(new NumEditText.NumChangedListener() {

            @Override
            public void numchanged(int num) {
                prepayNum = num;
                prepayPrice = Integer.valueOf(couponDetail.getPrepayment()) * num;
                // An empty voucherId (voucher removed in the picker) or a null one (none applied
                // yet) means no discount.
                if (!TextUtils.isEmpty(voucherId)) {
                    totalFee = prepayPrice - Double.valueOf(voucherFaceAmount);
                } else {
                    totalFee = prepayPrice;
                }
                tvPreferPrice.setText(getString(R.string.order_product_lastprice, String.valueOf(surplusPrice * num)));
                tv_order_total_fee.setText(Html.fromHtml(getString(R.string.order_pareprice, UrlUtil.formatPrice(Double.valueOf(totalFee)))));
            }

            @Override
            public void delchanged() {


            }

            @Override
            public void addchanged() {


            }
        });

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_verifyCode:
                // Stops when the last known network type is NONE, so no code request is sent and
                // the countdown does not start.
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.showShort(mContext, R.string.no_network);
                    return;
                }
                if (TextUtils.isEmpty(etLinkPhone.getText())) {
                    String emptyPhoneNum = getResources().getString(R.string.please_input) + getResources().getString(R.string.phone_number);
                    ToastUtil.showShort(mContext, emptyPhoneNum);
                    return;
                }
                //验证手机号是否有效
                if (!PhoneNumberUtil.isValidPhoneFormat(etLinkPhone.getText().toString())) {
                    ToastUtil.showShort(mContext, R.string.phone_number_invalid);
                    return;
                }
                // The countdown starts at once, whether or not the code request later succeeds;
                // while it runs, onTick detaches the click listener so the label cannot send
                // again.
                getPhoneCode(etLinkPhone.getText().toString());
                verifyCodeCount.start();
                break;
            case R.id.couponOrder_et_ordertime:
                chooseTime();
                break;
            case R.id.rl_voucher:
                intent = new Intent(mContext, VoucherActivity.class);
                // Passes the full list and the current index; the picker answers through
                // onActivityResult with request code 1.
                intent.putExtra("vouchers", vouchers);
                intent.putExtra("position", position);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_change_name:
                startActivityForResult(new Intent(mContext, MallChangeNameActivity.class), REQUEST_CHANGE_NAME);
                break;
            case R.id.tv_change_phone:
                startActivityForResult(new Intent(mContext, MallChangePhoneActivity.class), REQUEST_CHANGE_PHONE);
                break;
            case R.id.couponOrde_btn_submit:
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.showShort(mContext, R.string.no_network);
                    return;
                }
                String ordertime = etOrderTime.getText().toString();
                String linkman = etLinkMan.getText().toString();
                String linkphone = etLinkPhone.getText().toString();
                String validatephonecode = et_verifyCode.getText().toString();
                String requirements = etRequirements.getText().toString();

                //券类型为6时，预约时间自动赋值
                if (couponDetail.getCouponType().equals("6")) {
                    // For type "6" the typed date is ignored and the current date is used, so the
                    // empty-date check below can only fail for other types.
                    ordertime = DateUtil.getCurrentDate();
                    Logger.debug(TAG, "ordertime:" + ordertime);
                }
                if (TextUtils.isEmpty(ordertime)) {
                    ToastUtil.show(this, this.getResources().getString(R.string.emptyordertime));
                    return;
                }
                if (TextUtils.isEmpty(linkman)) {
                    ToastUtil.show(this, this.getResources().getString(R.string.emptylinkman));
                    return;
                }
                if (TextUtils.isEmpty(linkphone)) {
                    ToastUtil.show(this, this.getResources().getString(R.string.emptylinkphone));
                    return;
                }
                if (!PhoneNumberUtil.isValidPhoneFormat(linkphone)) {
                    ToastUtil.show(this, this.getResources().getString(R.string.format_linkphone));
                    return;
                }
                // With saved contact info (firstFlag true) an empty code is allowed, because no
                // code will be checked.
                if (!firstFlag) {
                    if (TextUtils.isEmpty(validatephonecode)) {
                        ToastUtil.show(this, this.getResources().getString(R.string.emptyverifycode));
                        return;
                    }
                }
                // Type "6" also requires the requirements text; the toast shown refers to an
                // address.
                if (couponDetail.getCouponType().equals("6")) {
                    if (TextUtils.isEmpty(requirements)) {
                        ToastUtil.show(this, this.getResources().getString(R.string.format_address));
                        return;
                    }
                }

                // Quantity is read from the editor itself, not from prepayNum.
                buyNum = String.valueOf(net_count.getNum());
                // linkphone is passed twice: once as the number whose code is checked and once as
                // the contact phone for the order.
                getValidatePhoneCode(linkphone, validatephonecode, ordertime, linkman, linkphone, requirements, buyNum);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the voucher picker opened from onClick.
        if (requestCode == 1) {
            //选择优惠券
            if (resultCode == RESULT_OK) {
                // The picker returns a type string and a position; "1" means a voucher was chosen,
                // any other value means none.
                String type = (String) data.getExtras().get("type");
                position = (Integer) data.getExtras().get("position");
                if (type.equals("1")) {
                    voucher = (Voucher) data.getExtras().get("voucher");
                    tv_voucher_count.setText(Html.fromHtml(getResources().getString(R.string.fee_voucher, voucher.getFaceAmount())));
                    if (voucher != null) {
                        // prepayPrice already includes the quantity, so 3 units at 200 with a 50
                        // voucher show 550.
                        totalFee = prepayPrice - Double.valueOf(voucher.getFaceAmount());
                    } else {
                        totalFee = Double.valueOf(couponDetail.getPrepayment());
                    }
                    Logger.debug(TAG, "选择的优惠券id：" + voucher.getId() + ">优惠券金额：" + voucher.getFaceAmount());
                    voucherId = voucher.getId();
                    voucherFaceAmount = voucher.getFaceAmount();
                    tv_order_total_fee.setText(Html.fromHtml(getString(R.string.order_pareprice, UrlUtil.formatPrice(Double.valueOf(totalFee)))));
                } else {
                    tv_voucher_count.setText(Html.fromHtml(getResources().getString(R.string.text_voucher, voucherCount)));
                    // Without a voucher the total is rebuilt as prepayment × prepayNum, e.g. 200 ×
                    // 3 = 600, and the label goes back to the voucher count.
                    Double totalFeeNoVoucher = Double.valueOf(couponDetail.getPrepayment()) * prepayNum;
                    tv_order_total_fee.setText(Html.fromHtml(getString(R.string.order_pareprice, UrlUtil.formatPrice(totalFeeNoVoucher))));
                    // numchanged treats the empty id as no discount, and submit sends these empty
                    // values with the order.
                    voucherId = "";
                    voucherFaceAmount = "";
                }
            }
        } else if (requestCode == REQUEST_CHANGE_PHONE) {
            if (resultCode == RESULT_OK) {
                // The change screens return the new value under "changePhone" or "changeName"; the
                // field text is set even when its input type is TYPE_NULL.
                String changePhone = (String) data.getExtras().get("changePhone");
                etLinkPhone.setText(changePhone);
            }
        } else if (requestCode == REQUEST_CHANGE_NAME) {
            if (resultCode == RESULT_OK) {
                String changeName = (String) data.getExtras().get("changeName");
                etLinkMan.setText(changeName);
            }
        }
    }

    /**
     * Shows a date-only picker in a dialog limited to today through about 90 days ahead and writes
     * the confirmed date into etOrderTime; dismissing the dialog leaves the field unchanged.
     */
    private void chooseTime() {
        long currentTime = System.currentTimeMillis();
        // 自定义dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.choosedate));
        final DatePicker datePicker = new DatePicker(this);
        Calendar instance = Calendar.getInstance();
        // The max date below adds 3*30*24*60*60*1000 = 7,776,000,000 ms; the long literal on the
        // last factor makes that multiply happen in long, since the result exceeds the int range.
        datePicker.setMinDate(currentTime);
        // 90天后的此刻时间戳
        datePicker.setMaxDate(currentTime + 3 * 30 * 24 * 60 * 60 * 1000l);
        // init 监听中传入的参数-month是从0开始的，即显示范围为0~11，月+1
        datePicker.init(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH),
                null);
        // 隐藏日历视图
        datePicker.setCalendarViewShown(false);
        builder.setView(datePicker);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Writes year-month-day without zero padding, so months and days under 10 come out
                // as one digit.
                etOrderTime.setText(datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth());

                dialog.cancel();
            }
        });
        builder.create().show();

    }

    /**
     * Posts the order with the product id, stored user id and couponDetail's preferPrice; the
     * voucher id and amount come from the caller. A progress dialog covers the request and is
     * dismissed on both outcomes.
     */
    private void submit(String finalOrdertime, String finalLinkman, String finalLinkphone, String finalRequirements,
                        String finalBuyNum, String voucherId, String voucherFaceAmount) {
        showProgressDialog("正在生成订单...");
        Logger.debug(TAG, "orderTime： " + finalOrdertime + ">id:" + id);
        String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        CouponOrderSubmitRequest orderSubmitRequest = new CouponOrderSubmitRequest(mContext, userId, finalLinkman,
                finalLinkphone, id, finalRequirements, finalOrdertime, couponDetail.getPreferPrice(), "",
                "", "", voucherId, voucherFaceAmount, true, finalBuyNum);
        orderSubmitRequest.postRequst(new JRequestListener<Order>() {

            @Override
            public void onRequSuccess(ReturnData<Order> r) {
                dismissProgressDialog();
                // Opens OrderSubmitActivity with the returned order under the same "CouponDetail"
                // and "ID" extras this screen reads, plus type "1", then finishes so Back does not
                // return to the filled form.
                if (r != null && r.getData() != null) {
                    Order order = r.getSingleData();
                    Logger.debug(TAG, "订单提交成功：" + order.toString());
                    Intent intent = new Intent(mContext, OrderSubmitActivity.class);
                    intent.putExtra("CouponDetail", order);
                    intent.putExtra("ID", id);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception ex, ReturnData<Order> r) {
                dismissProgressDialog();
                // A failure without a response object only closes the progress dialog.
                if (r != null) {
                    ToastUtil.show(mContext, r.getMsg());
                }
            }
        });
    }

    /**
     * Loads stored contact details for userId. A non-empty result with both name and mobile locks
     * the fields, hides code entry, shows the change links and sets firstFlag; an empty result
     * shows the code label, unlocks the fields and clears firstFlag. A non-empty result missing
     * either value changes nothing.
     */
    public void getOrderUsernameOrTel(String userId) {
        OrderUserInfoRequest orderUserInfoRequest = new OrderUserInfoRequest(mContext, userId);
        orderUserInfoRequest.sendRequst(new JRequestListener<UserMessage>() {

            @Override
            public void onRequSuccess(ReturnData<UserMessage> r) {
                if (r.getData().size() != 0) {
                    userMessage = r.getSingleData();
                    //如果有姓名和手机号,就用保存下来的，可以修改
                    if (!TextUtils.isEmpty(userMessage.getUserName()) && !TextUtils.isEmpty(userMessage.getMobile())) {
                        tv_change_name.setVisibility(View.VISIBLE);
                        tv_change_phone.setVisibility(View.VISIBLE);
                        tv_verifyCode.setVisibility(View.GONE);
                        ll_verifyCode.setVisibility(View.GONE);
                        etLinkMan.setText(userMessage.getUserName());
                        etLinkPhone.setText(userMessage.getMobile());
                        // TYPE_NULL keeps the keyboard from editing these fields, so edits go
                        // through the change-name and change-phone screens.
                        etLinkMan.setInputType(InputType.TYPE_NULL);
                        etLinkPhone.setInputType(InputType.TYPE_NULL);
                        firstFlag = true;
                    }
                } else {
                    //没有用户信息
                    tv_change_name.setVisibility(View.GONE);
                    tv_change_phone.setVisibility(View.GONE);
                    tv_verifyCode.setVisibility(View.VISIBLE);
                    etLinkMan.setInputType(InputType.TYPE_CLASS_TEXT);
                    etLinkPhone.setInputType(InputType.TYPE_CLASS_TEXT);
                    firstFlag = false;
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception ex, ReturnData<UserMessage> r) {
                if (r != null) {
                    ToastUtil.show(mContext, r.getMsg());
                }
            }
        });


    }

    /**
     * Fetches vouchers usable for projectId, replaces the list and auto-applies the first one,
     * setting voucherId, voucherFaceAmount and totalFee as a picker choice would. With no vouchers
     * only the count text is shown and the totals stay as they were.
     */
    public void getVoucher(String userId, String projectId) {
        EnableVoucherRequest enableVoucherRequest = new EnableVoucherRequest(mContext, userId, projectId);
        enableVoucherRequest.sendRequst(new JRequestListener<Voucher>() {

            @Override
            public void onRequSuccess(ReturnData<Voucher> r) {
                if (r != null) {
                    //优惠券数量
                    voucherCount = r.getVoucherCount();
                    vouchers.clear();
                    vouchers.addAll(r.getData());
                    Logger.debug(TAG, "优惠券：" + vouchers.toString());
                    if (vouchers.size() != 0) {
                        Voucher voucher = vouchers.get(0);
                        Logger.debug(TAG, "自动选择优惠券：" + voucher.toString());
                        tv_voucher_count.setText(Html.fromHtml(getResources().getString(R.string.fee_voucher, voucher.getFaceAmount())));
                        if (voucher != null) {
                            // Uses prepayPrice as it stands when the response arrives, so a
                            // quantity change made before that is included.
                            totalFee = prepayPrice - Double.valueOf(voucher.getFaceAmount());
                        } else {
                            totalFee = Double.valueOf(couponDetail.getPrepayment());
                        }
                        voucherId = voucher.getId();
                        voucherFaceAmount = voucher.getFaceAmount();
                        tv_order_total_fee.setText(Html.fromHtml(getString(R.string.order_pareprice, UrlUtil.formatPrice(Double.valueOf(totalFee)))));
                    } else {
                        tv_voucher_count.setText(Html.fromHtml(getResources().getString(R.string.text_voucher, voucherCount)));
                    }
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception ex, ReturnData<Voucher> r) {
                if (r != null) {
                    ToastUtil.show(mContext, r.getMsg());
                }
            }
        });
    }

    /**
     * EventBus delivers posted String events to this method on the main thread, matched by its
     * name. Any of the four payment events closes this screen; other strings are only logged.
     */
    public void onEventMainThread(String event) {

        Logger.debug(TAG, "event:" + event);

        if ("pay".equals(event)) {
            finish();
        } else if ("pay2".equals(event)) {
            finish();
        } else if ("weixinpay".equals(event)) {
            finish();
        } else if ("weixinpay2".equals(event)) {
            finish();
        }
    }

    /**
     * Asks the server to send a code to mobile; both outcomes only toast the server message.
     */
    private void getPhoneCode(String mobile) {
        PhoneCodeRequest phoneCodeRequest = new PhoneCodeRequest(mContext, mobile);
        phoneCodeRequest.postRequst(new JRequestListener<String>() {

            @Override
            public void onRequSuccess(ReturnData<String> r) {
                if (r != null) {
                    ToastUtil.showShort(mContext, r.getMsg());
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception ex, ReturnData<String> r) {
                if (r != null) {
                    ToastUtil.showShort(mContext, r.getMsg());
                }
            }
        });

    }

    /**
     * Runs before every order post: with firstFlag set the order is posted directly; otherwise the
     * server checks the code first and the order is posted only from its success callback.
     * voucherId and voucherFaceAmount are read from the fields when submit runs.
     */
    private void getValidatePhoneCode(String phone, String validatePhoneCode, String finalOrdertime, String finalLinkman,
                                      String finalLinkphone, String finalRequirements, String finalBuyNum) {
        if (firstFlag) {
            submit(finalOrdertime, finalLinkman, finalLinkphone, finalRequirements, finalBuyNum, voucherId, voucherFaceAmount);
        } else {
            ValidatePhoneCodeRequest validatePhoneCodeRequest = new ValidatePhoneCodeRequest(mContext, phone, validatePhoneCode);
            validatePhoneCodeRequest.postRequst(new JRequestListener<String>() {

                @Override
                public void onRequSuccess(ReturnData<String> r) {
                    // A null response on success posts nothing.
                    if (r != null) {
                        submit(finalOrdertime, finalLinkman, finalLinkphone, finalRequirements, finalBuyNum, voucherId, voucherFaceAmount);
                    }
                }

                @Override
                public void onRequFail(boolean isNetError, Exception ex, ReturnData<String> r) {
                    if (r != null) {
                        ToastUtil.showShort(mContext, r.getMsg());
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back cancels the countdown before finishing and returns true so the default back
            // handling does not also run.
            verifyCodeCount.cancel();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Counts down the resend delay on tv_verifyCode. initView creates it with 60,500 ms and 1,000
     * ms steps; the extra 500 ms keeps millisUntilFinished / 1000 from reading a second low when a
     * tick runs slightly late, so the label counts from 60 without skipping numbers.
     */
    private class VerifyCodeTimer extends CountDownTimer {

        /**
         * @param millisInFuture    总计时时长
         * @param countDownInterval 时间间隔(多久回调一次)
         */
        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label text and reattaches the activity as click listener, ending the
            // lockout that onTick set.
            tv_verifyCode.setText(R.string.gain_code);
            tv_verifyCode.setOnClickListener(CouponOrderActivity.this);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division turns remaining milliseconds into whole seconds; clearing the
            // listener on each tick keeps the label unclickable until onFinish.
            tv_verifyCode.setText(
                    String.format(getResources().getString(R.string.get_code_timer),
                            millisUntilFinished / 1000));
            tv_verifyCode.setOnClickListener(null);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause so MobclickAgent records when this screen is shown and hidden.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so no tick touches the views after destroy, and unregisters from
        // EventBus to match the register call in initView.
        verifyCodeCount.cancel();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }
}
