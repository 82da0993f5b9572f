/*
 * Shows one order handed over by the launching screen and offers actions that depend on the
 * order's state code. initView binds the views and click listeners. initData then fills in prices,
 * contact data and status texts from the Order extra and sets up a payment countdown from the
 * order's add time. Taps go through onClick to payment, review, journal writing, cancellation or a
 * date change. Cancellation and date change call the server, and their callbacks rewrite the
 * shared order object and the views. The OrderType extra decides which id, date and image fields
 * of the order are used throughout.
 */
package com.velnonix.mall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.CancelOrderRequest;
import com.velnonix.request.ModifyOrderDateRequest;
import com.velnonix.circle.ShareCreateNewJournalActivity;
import com.velnonix.circle.ShareWriteJournalActivity;
import com.velnonix.entity.CircleLable;
import com.velnonix.entity.Order;
import com.velnonix.entity.OrderStutas;
import com.velnonix.mine.ReviewActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.onebuy.event.CutDownInterface;
import com.velnonix.shuo.R;
import com.velnonix.util.DataCleanManager;
import com.velnonix.util.Logger;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.DateUtil;
import com.velnonix.view.TimerTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag for the debug logs written while the countdown is computed.
     */
    private static final String TAG = OrderDetailActivity.class.getName();
    private TextView tvTitle, hospitalname, tv_preferPrice, tv_marketPrice, tv_order_all_price, tv_order_count, tv_invit_time, tv_invit_preferprice,
            tv_invit_pay, tv_invitation_name, tv_invitation_tel, tv_invitation_code, tv_order_voucher, tv_order_remark, tv_order_statu, tv_order_statu_info, tv_invitation_code_consume;
    /**
     * mContext and activity both hold this screen: dialogs are built from activity, while
     * requests, toasts and intents use mContext.
     */
    private Context mContext;
    private ImageView ivImg, iv_change_time;
    private TextView tv_order_comment, tv_invit_real_pay, tv_order_write, tv_order_canncel, tv_order_pay, tv_invitation_refund;
    private LinearLayout ll_order_bottom, ll_order_other, ll_order_pay, ll_invitation_code;
    private RelativeLayout rl_voucher, rl_mine_detail;
    private View line1, line2;
    /**
     * Countdown view. It is started, stopped and hidden only in calculationTime, the two back
     * handlers and its own end callback.
     */
    private TimerTextView timer_text_view;
    /**
     * Order read from the "Order" extra. Server replies and review results overwrite its state,
     * order date and order time, and it is passed on to the payment, review and journal screens.
     */
    private Order order;
    /**
     * lableIds and lableNames are rebuilt on each journal-append tap. stateStr and consumeStr hold
     * the texts that initData picks.
     */
    private String stateStr = "", consumeStr = "", lableNames = "", lableIds = "";
    /**
     * Comes from the "OrderType" extra. A value of "1" selects orderId, orderDate and imgUrl; any
     * other value selects id, orderTime and smallImgUrl.
     */
    private String stateInfoStr = "", orderType = "";
    private Activity activity;
    /**
     * Supplies the user id for cancel requests. The date change reads its user id from
     * PreferenceUtil instead.
     */
    UserPrefs sharePre;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail_layout;
    }

    @Override
    protected void initView() {
        // Must be set before UserPrefs is built and before any request, because both take
        // mContext.
        mContext = this;
        activity = this;
        sharePre = new UserPrefs(mContext);
        setCenterTitleText("订单详情");
        ll_order_bottom = (LinearLayout) findViewById(R.id.ll_order_bottom);
        ll_order_other = (LinearLayout) findViewById(R.id.ll_order_other);
        ll_order_pay = (LinearLayout) findViewById(R.id.ll_order_pay);
        ll_invitation_code = (LinearLayout) findViewById(R.id.ll_invitation_code);
        tvTitle = (TextView) findViewById(R.id.tv_order_title);
        ivImg = (ImageView) findViewById(R.id.iv_order_img);
        hospitalname = (TextView) findViewById(R.id.tv_hospitalname);
        tv_invit_time = (TextView) findViewById(R.id.tv_invit_time);
        tv_invit_preferprice = (TextView) findViewById(R.id.tv_invit_preferprice);
        tv_invit_pay = (TextView) findViewById(R.id.tv_invit_pay);
        tv_invit_real_pay = (TextView) findViewById(R.id.tv_invit_real_pay);
        tv_invitation_name = (TextView) findViewById(R.id.tv_invitation_name);
        tv_invitation_tel = (TextView) findViewById(R.id.tv_invitation_tel);
        tv_invitation_code = (TextView) findViewById(R.id.tv_invitation_code);
        tv_order_remark = (TextView) findViewById(R.id.tv_order_remark);
        iv_change_time = (ImageView) findViewById(R.id.iv_change_time);
        // Date-edit icon. initData hides it for states 2, 4, 5 and 7, and a successful cancel
        // hides it too.
        iv_change_time.setOnClickListener(this);
        tv_order_comment = (TextView) findViewById(R.id.tv_order_comment);
        tv_order_write = (TextView) findViewById(R.id.tv_order_write);
        tv_order_canncel = (TextView) findViewById(R.id.tv_order_canncel);
        tv_order_pay = (TextView) findViewById(R.id.tv_order_pay);
        timer_text_view = (TimerTextView) findViewById(R.id.timer_text_view);
        tv_order_comment.setOnClickListener(this);
        tv_order_write.setOnClickListener(this);
        tv_order_canncel.setOnClickListener(this);
        tv_order_pay.setOnClickListener(this);
        // ll_pay and tv_order_pay share one onClick branch, so either one starts payment.
        findViewById(R.id.ll_pay).setOnClickListener(this);
        tv_invitation_code_consume = (TextView) findViewById(R.id.tv_invitation_code_consume);
        tv_order_count = (TextView) findViewById(R.id.tv_order_count);
        tv_order_statu = (TextView) findViewById(R.id.tv_order_statu);
        tv_order_statu_info = (TextView) findViewById(R.id.tv_order_statu_info);
        tv_order_voucher = (TextView) findViewById(R.id.tv_order_voucher);
        tv_preferPrice = (TextView) findViewById(R.id.tv_preferPrice);
        tv_marketPrice = (TextView) findViewById(R.id.tv_marketPrice);
        tv_order_all_price = (TextView) findViewById(R.id.tv_order_all_price);
        rl_voucher = (RelativeLayout) findViewById(R.id.rl_voucher);
        rl_mine_detail = (RelativeLayout) findViewById(R.id.rl_mine_detail);
        tv_invitation_refund = (TextView) findViewById(R.id.tv_invitation_refund);
        tv_invitation_refund.setOnClickListener(this);
        rl_mine_detail.setOnClickListener(this);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        // Replaces the title bar's back action. It finishes this screen and stops a running
        // countdown. For type "1" orders it also opens the coupon detail for the order's ad id;
        // startActivity still works after finish because finish only schedules teardown.
        setOnLeftViewClick(new BaseActivity.OnLeftViewClickListener() {
            @Override
            public void OnClick() {
                finish();
                if (timer_text_view.isRun()) {
                    timer_text_view.stopRun();
                }
                if(orderType.equals("1")){
                    Intent intent=new Intent(mContext,CouponDetailActivity.class);
                    intent.putExtra("ID",order.getAdId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Both extras are required. A missing "Order" makes getTitle throw NullPointerException,
        // and a missing "OrderType" makes the equals call below throw.
        order = (Order) getIntent().getSerializableExtra("Order");
        orderType = getIntent().getStringExtra("OrderType");
        tvTitle.setText(order.getTitle());
        hospitalname.setText(order.getHospitalName());
        // Type "1" orders show their orderDate and full image; other orders show orderTime and the
        // small image.
        if (orderType.equals("1")) {
            tv_invit_time.setText(DateUtil.formatDate(order.getOrderDate()));
            ImageLoader.display(order.getImgUrl(), ivImg, R.color.default_pic);
        } else {
            tv_invit_time.setText(DateUtil.formatDate(order.getOrderTime()));
            ImageLoader.display(order.getSmallImgUrl(), ivImg, R.color.default_pic);
        }
        // The voucher value is shown as a deduction, with a leading minus sign.
        tv_order_voucher.setText("-￥" + order.getVoucherFaceAmount());
        // R.string.RMB serves as a format pattern that takes the price as its single argument.
        tv_preferPrice.setText(String.format(mContext.getResources().getString(R.string.RMB), order.getPreferPrice()));
        String s = String.format(mContext.getResources().getString(R.string.RMB), order.getMarketPrice());
        SpannableString sp = new SpannableString(s);
        // The strikethrough covers the whole formatted market price, from index 0 to its length.
        sp.setSpan(new StrikethroughSpan(), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_marketPrice.setText(sp);
        // The listed deposit is prepayment plus voucher amount. For example, prepayment 500 and
        // voucher 100 show ￥600, while the real-pay line below still shows ￥500.
        long prepayment = Long.valueOf(order.getPrepayment());
        long voucherVmount = Long.valueOf(order.getVoucherFaceAmount());
        Long money=prepayment + voucherVmount;
        tv_invit_preferprice.setText("￥" + money);
        tv_invit_real_pay.setText("实际预付金：￥" + Long.valueOf(order.getPrepayment()));
        tv_invit_pay.setText("到院再付：￥" + order.getLeftPrice());
        // The order total is the unit preferPrice times dealCount. For example, 2 items at 3000
        // show ￥6000 next to "x2".
        long preferPrice = Long.valueOf(order.getPreferPrice());
        long dealCount = Long.valueOf(order.getDealCount());
         Long  sum = dealCount * preferPrice;
        tv_order_all_price.setText("￥" + sum);
        tv_order_count.setText("x" + order.getDealCount());
        tv_invitation_name.setText(order.getUserName());
        tv_invitation_tel.setText(order.getMobile());
        tv_invitation_code.setText(order.getValidateCode());
        tv_order_remark.setText(Html.fromHtml(getString(R.string.order_detail_remark)));
        // States 2, 4, 5 and 7 hide the appointment-date edit icon.
        if (order.getState().equals("2") || order.getState().equals("4") || order.getState().equals("5") || order.getState().equals("7")) {
            iv_change_time.setVisibility(View.GONE);
        }
        // Cancelled (2) and unpaid (6) orders do not show the validation code block.
        if (order.getState().equals("2") || order.getState().equals("6")) {
            ll_invitation_code.setVisibility(View.GONE);
        }
        // Consumption label: states 4 and 5 read as consumed and hide the refund button. State 7
        // reads as not consumable. Every other state reads as unconsumed, and 7 and those other
        // states show the refund button.
        if (order.getState().equals("4") || order.getState().equals("5")) {
            consumeStr = "已消费";
            tv_invitation_refund.setVisibility(View.GONE);
        } else if (order.getState().equals("7")) {
            consumeStr = "不可消费";
            tv_invitation_refund.setVisibility(View.VISIBLE);
        } else {
            consumeStr = "未消费";
            tv_invitation_refund.setVisibility(View.VISIBLE);
        }
        tv_invitation_code_consume.setText(consumeStr);
        // State 6 switches the bottom bar to the pay actions. Other states show the journal and
        // comment actions instead.
        if (order.getState().equals("6")) {
            ll_order_other.setVisibility(View.GONE);
            ll_order_pay.setVisibility(View.VISIBLE);
        } else {
            ll_order_other.setVisibility(View.VISIBLE);
            ll_order_pay.setVisibility(View.GONE);
            // A share id of "0" or empty means no journal has been posted, so the button offers to
            // write one; otherwise it offers to append. onClick uses the same test to choose the
            // target screen.
            if (order.getShareId().equals("0") || TextUtils.isEmpty(order.getShareId())) {//没分享出来
                tv_order_write.setText("写日志");
            } else {
                tv_order_write.setText("追加日志");
            }
        }
        // Maps state codes to a title and subtitle: 1 paid awaiting confirmation, 3 confirmed, 2
        // cancelled, 4 and 5 completed, 6 awaiting payment, 7 refund requested. Unknown codes get
        // blank texts. States 2 and 6 also retitle the screen.
        if (order.getState().equals("1")) {
            stateStr = "订单支付成功";
            stateInfoStr = "您的订单支付成功，等待云帆确认";
        } else if (order.getState().equals("3")) {
            stateStr = "订单支付成功";
            stateInfoStr = " 您的订单已确认，请及时消费哦";
        } else if (order.getState().equals("2")) {
            setCenterTitleText("支付订单");
            stateStr = "订单已取消";
            stateInfoStr = " 很遗憾，您放弃了本次的购买";
        } else if (order.getState().equals("4")) {
            stateStr = "订单已完成";
            stateInfoStr = "您已完成到院手术，祝您恢复完美";
        } else if (order.getState().equals("5")) {
            stateStr = "订单已完成";
            stateInfoStr = "您已完成到院手术，祝您恢复完美";
        } else if (order.getState().equals("6")) {
            setCenterTitleText("支付订单");
            stateStr = "等待支付";
            stateInfoStr = "逾期未支付订单将自动取消";
        } else if (order.getState().equals("7")) {
            stateStr = "申请退款中";
            stateInfoStr = "您已申请退款，待退定金";
            tv_invitation_refund.setText("已申请退款");
        } else {
            stateStr = "";
            stateInfoStr = "";
        }
        tv_order_statu.setText(stateStr);
        tv_order_statu_info.setText(stateInfoStr);
        // Bottom-bar buttons by state: 1 and 3 show only the journal button. 4 shows comment and
        // journal. 5 shows both with the comment greyed out as already used. 6 keeps the pay bar
        // set above. Every other state hides the bar.
        if (order.getState().equals("1") || order.getState().equals("3")) {
            tv_order_comment.setVisibility(View.GONE);
            tv_order_write.setVisibility(View.VISIBLE);
            line1.setVisibility(View.GONE);
        } else if (order.getState().equals("5")) {
            tv_order_comment.setVisibility(View.VISIBLE);
            tv_order_write.setVisibility(View.VISIBLE);
            tv_order_comment.setTextColor(getResources().getColor(R.color.color_a4a4a4));
        } else if (order.getState().equals("4")) {
            tv_order_comment.setVisibility(View.VISIBLE);
            tv_order_write.setVisibility(View.VISIBLE);
        } else if (order.getState().equals("6")) {//待支付
        } else {
            ll_order_bottom.setVisibility(View.GONE);
        }
        // The countdown is set up whatever the state. addTime is converted to milliseconds, and
        // both it and the current time become Dates for calculationTime.
        String addTime = order.getAddTime();
        long l = DateUtil.toMillis(addTime);
        long currentMillis = DateUtil.currentMillis();
        Date sysDate = DateUtil.toDate(currentMillis);
        Date addDate = DateUtil.toDate(l);
        calculationTime(sysDate, addDate);
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_change_time:
                chooseTime();
                break;
            // Payment passes the order, its ad id and the type to OrderSubmitActivity, then
            // finishes this screen so that backing out of payment does not return here.
            case R.id.tv_order_pay:
            case R.id.ll_pay:
                intent = new Intent(mContext, OrderSubmitActivity.class);
                intent.putExtra("CouponDetail", order);
                intent.putExtra("ID", order.getAdId());
                intent.putExtra("type", orderType);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_order_comment:
                // State 5 marks the order as reviewed, and a tap then does nothing. Request code 1
                // is matched in onActivityResult.
                if (!order.getState().equals("5")) {//未点评
                    intent = new Intent(mContext, ReviewActivity.class);
                    intent.putExtra("commenList", order);
                    intent.putExtra("type", "2");
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.tv_invitation_refund:
            case R.id.tv_order_canncel:
                // Only states 1, 3 and 6 can be cancelled or refunded; taps in other states are
                // ignored. Type "1" orders are identified by orderId, others by id.
                if (order.getState().equals("1") || order.getState().equals("3") || order.getState().equals("6")) {
                    if (orderType.equals("1")) {
                        cancelDialog(order.getOrderId(), sharePre.getUserId());
                    } else {
                        cancelDialog(order.getId(), sharePre.getUserId());
                    }
                }
                break;
            case R.id.tv_order_write:
                // Without a posted share, the new-journal screen gets the whole order and an empty
                // share id. Otherwise the write-journal screen gets the share id and a label event
                // string.
                if (order.getShareId().equals("0") || TextUtils.isEmpty(order.getShareId())) {
                    intent = new Intent(mContext, ShareCreateNewJournalActivity.class);
                    intent.putExtra("from", "分享日记");
                    intent.putExtra("orders", order);
                    intent.putExtra("shareId", "");
                } else {
                    // Joins label ids and names with commas, assigning fresh values at index 0 so
                    // earlier taps do not pile up. Two labels with ids 3 and 8 and names A and B
                    // give "PostLables:3,8:A,B"; an empty list gives "PostLables:0:0".
                    List<CircleLable> list = order.getLables();
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (i == 0) {
                                lableIds = list.get(0).getLableId();
                                lableNames = list.get(0).getLableName();
                            } else {
                                lableIds += "," + list.get(i).getLableId();
                                lableNames += "," + list.get(i).getLableName();
                            }
                        }
                    } else {
                        lableIds = "0";
                        lableNames = "0";
                    }
                    String shareEvenStr = "PostLables:";
                    shareEvenStr += lableIds + ":" + lableNames;
                    intent = new Intent(mContext, ShareWriteJournalActivity.class);
                    intent.putExtra("shareId", order.getShareId());
                    intent.putExtra("lableEvent", shareEvenStr);
                }
                // Both branches above assign intent, so one of the two journal screens always
                // starts here.
                startActivity(intent);
                break;
            // Opens the coupon detail for the order's ad id, the same screen as the type "1" back
            // navigation.
            case R.id.rl_mine_detail:
                intent = new Intent(mContext, CouponDetailActivity.class);
                intent.putExtra("ID", order.getAdId());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation before cancelling. Only the positive button sends the request; the
     * negative one just dismisses. clearAppCache runs each time the dialog opens, whichever button
     * the user then picks.
     */
    private void cancelDialog(final String orderId, final String userId) {
        DataCleanManager.getInstance().clearAppCache(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity); //先得到构造器
        builder.setMessage(R.string.confirm_cancel); //设置内容
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Arguments are passed in the reverse of this method's own order, because
                // getCancleOrder takes userId first.
                getCancleOrder(userId,orderId);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();//创建对话框


    }

    /**
     * Sends the cancel request; the countdown's end callback calls it too. On success, every
     * bottom action is hidden and the order takes the state the server returns.
     */
    private void getCancleOrder(String userId,String orderId){
        CancelOrderRequest cancelOrderRequest = new CancelOrderRequest(mContext, userId, orderId);
        cancelOrderRequest.sendRequst(new JRequestListener<OrderStutas>() {
            @Override
            public void onRequSuccess(ReturnData<OrderStutas> returnData) {
                if (returnData != null) {
                    ll_order_bottom.setVisibility(View.GONE);
                    ll_order_other.setVisibility(View.GONE);
                    ll_order_pay.setVisibility(View.GONE);
                    tv_order_pay.setVisibility(View.GONE);
                    // A returned 7 shows the refund-pending texts and 2 shows the cancelled texts.
                    // Any other returned state leaves the status texts as initData set them.
                    order.setState(returnData.getSingleData().getState());
                    if (order.getState().equals("7")) {
                        tv_invitation_refund.setText("已申请退款");
                        tv_invitation_code_consume.setText("不可消费");
                        tv_order_statu.setText("申请退款中");
                        tv_order_statu_info.setText("您已申请退款，待退定金");
                    } else if (order.getState().equals("2")) {
                        tv_order_statu.setText("订单已取消");
                        tv_order_statu_info.setText("很遗憾，您放弃了本次的购买");
                    }
                    // The date-edit icon is hidden after any successful reply, which matches
                    // initData's rule for states 2 and 7.
                    iv_change_time.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<OrderStutas> returnData) {
                // Shows the server's message when a reply body exists, and a generic retry message
                // otherwise.
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                } else {
                    ToastUtil.show(mContext, "取消失败，请稍后重试");
                }
            }
        });
    }



    /**
     * Suppresses lint's NewApi check for the DatePicker range and calendar-view calls below, which
     * need API level 11.
     */
    @SuppressLint("NewApi")
    private void chooseTime() {
        // Current time is read once, so the minimum and maximum bounds share the same base.
        final long currentTimeMillis = System.currentTimeMillis();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.choosedate)); //设置标题
        final DatePicker datePicker = new DatePicker(this); //创建DatePicker

        Calendar calendar = Calendar.getInstance();
        datePicker.setMinDate(currentTimeMillis);//最小日期是今天
        // One day is 86,400,000 ms, which fits in an int. Because dayTime is long, dayTime * 90 =
        // 7,776,000,000 is computed as a long and does not overflow. The allowed range runs from
        // now to 90 days ahead.
        long dayTime = 24 * 3600 * 1000;
        datePicker.setMaxDate(currentTimeMillis + dayTime * 90);
        // Starts on today's date with no change listener, since the value is only read on confirm.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        datePicker.setCalendarViewShown(false);
        builder.setView(datePicker);//显示
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int year = datePicker.getYear();
                // DatePicker months are 0-based, hence the +1. Month 3, day 2 becomes
                // "<year>-3-2", without zero padding.
                int month = datePicker.getMonth() + 1;
                int day = datePicker.getDayOfMonth();
                String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
                String orderDate = year + "-" + month + "-" + day;
                String showDate = year + "年" + month + "月" + day + "日";
                // Same id rule as for cancelling: orderId for type "1", id otherwise.
                if (orderType.equals("1")) {
                    getModifyOrderDate(userId, order.getOrderId(), orderDate);
                } else {
                    getModifyOrderDate(userId, order.getId(), orderDate);
                }
                // The dialog closes right after the request is sent, without waiting for the
                // reply.
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * The view and the order change only after a successful server reply.
     */
    private void getModifyOrderDate(String userId, String orderId, final String orderDate) {
        ModifyOrderDateRequest modifyOrderDateRequest = new ModifyOrderDateRequest(mContext, userId, orderId, orderDate);
        modifyOrderDateRequest.sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> returnData) {
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                    // The label shows the raw year-month-day string rather than the DateUtil
                    // format used in initData. The order field stores that string plus " 0:00:00",
                    // in orderDate or orderTime depending on the type.
                    tv_invit_time.setText(orderDate);
                    if (orderType.equals("1")) {
                        order.setOrderDate(orderDate + " 0:00:00");
                    } else {
                        order.setOrderTime(orderDate + " 0:00:00");
                    }
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> returnData) {
                // A failure without a reply body shows nothing.
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key stops a running countdown before the key event is passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (timer_text_view.isRun()) {
                timer_text_view.stopRun();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page's resume and pause to Umeng analytics. This call and the one in onPause
        // form a pair.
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
        // Matches request code 1 from the comment tap. A successful review greys the comment
        // button and sets state 5, so later comment taps do nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {//评论成功返回状态变化
            tv_order_comment.setVisibility(View.VISIBLE);
            tv_order_write.setVisibility(View.VISIBLE);
            tv_order_comment.setTextColor(getResources().getColor(R.color.color_a4a4a4));
            order.setState("5");
        }
    }

    // 根据下单时间计算30分钟支付倒计时，结束后取消订单
    private void calculationTime(Date sysDate, Date addDate) {
        Logger.debug(TAG, "sysDate" + sysDate + "++addDate:" + addDate);
        // If either date is null, the countdown view is left untouched.
        if (sysDate != null && addDate != null) {
            // The elapsed milliseconds are split into day, hour, minute and second parts. Each
            // part subtracts the larger parts already taken out.
            long d = sysDate.getTime() - addDate.getTime();
            if (d > 0) {
                long day = d / (24 * 60 * 60 * 1000);
                long hour = (d / (60 * 60 * 1000) - day * 24);
                long min = ((d / (60 * 1000)) - day * 24 * 60 - hour * 60);
                long s = (d / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
                Logger.debug(TAG, "两个日期的时间差" + day + "天" + hour + "小时" + min + "分" + s + "秒");
                // Only the minute part is compared with 30. For example, 12 min 20 s elapsed gives
                // min 12, s 20, count_min 18 and count_s 40, so times is {0, 0, 17, 40}. One
                // minute is dropped because count_s already covers part of it.
                long count_min = 30 - min;
                if (count_min > 0) {
                    long count_s = 60 - s;
                    Logger.debug(TAG, "剩余" + (count_min - 1) + "分" + count_s + "秒");
                    long[] times = {day, hour, count_min - 1, count_s};
                    timer_text_view.setTimes(times);
                    if (!timer_text_view.isRun()) {
                        timer_text_view.beginRun();
                    }
                    // When the countdown ends, it stops itself, hides, and sends the cancel
                    // request with the type-dependent order id.
                    timer_text_view.setCutDownInterface(new CutDownInterface() {
                        @Override
                        public void onCutDownEnd() {
                            if (timer_text_view.isRun()) {
                                timer_text_view.stopRun();
                            }
                            timer_text_view.setVisibility(View.GONE);
                            if (orderType.equals("1")) {
                                getCancleOrder(sharePre.getUserId(), order.getOrderId());
                            } else {
                                getCancleOrder(sharePre.getUserId(), order.getId());
                            }
                        }
                    });
                } else {
                    // Once the minute part has reached 30, the timer is zeroed, hidden and stopped
                    // if it is running.
                    long[] timesSuccess = {0, 0, 0, 0};
                    timer_text_view.setTimes(timesSuccess);
                    timer_text_view.setVisibility(View.GONE);
                    if (timer_text_view.isRun()) {
                        timer_text_view.stopRun();
                    }
                }
            } else {
                // When the add time is not earlier than now, the timer gets the same zero, hide
                // and stop handling.
                long[] timesSuccess = {0, 0, 0, 0,};
                timer_text_view.setTimes(timesSuccess);
                timer_text_view.setVisibility(View.GONE);
                if (timer_text_view.isRun()) {
                    timer_text_view.stopRun();
                }
            }
        }
    }
}
