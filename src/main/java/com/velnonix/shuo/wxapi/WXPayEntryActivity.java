/*
 * Receives WeChat pay SDK responses and, on success, asks the server for the trade status before
 * opening an order-success screen. The "onebuy_pay_statu" flag read in onCreate picks which of two
 * WXAPI instances handles the intent. It also decides which getTradeStatus overload onResp calls.
 * The "amt_wxpay_statu" value picks the request type inside the string-based overload. Failed
 * status queries reschedule themselves on a Handler, and the shared count field allows at most two
 * retries before a failure toast. Successful queries start one of three success activities.
 */
package com.velnonix.shuo.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.velnonix.app.PreferenceUtil;
import com.velnonix.mall.OrderSuccessActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.onebuy.MGOrderSuccessActivity;
import com.velnonix.onebuy.api.PayApi;
import com.velnonix.onebuy.bean.PayStatus;
import com.velnonix.onebuy.bean.WeiXinPayResult;
import com.velnonix.onebuy.event.StringValueEvent;
import com.velnonix.onebuy.netutility.GsonUtils;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.relatedmall.mall.AmtOrderSuccessActivity;
import com.velnonix.relatedmall.request.GetBeautyTradeStatusRequest;
import com.velnonix.request.TradeStatusRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends Activity implements
		IWXAPIEventHandler {

	private static final String TAG = "WxPay>>>>>";
	/**
	 * Only the instance that matches statu is created. statu is set only in onCreate, so
	 * onNewIntent always reaches the same non-null instance.
	 */
	private IWXAPI api,apiMG;
	// 要请求支付的次数
	private int count = 0;
	// 要延迟请求的时间
	private long delayTime = 500;
	/**
	 * Used only for the second retry of the string-based query. The order-id query waits delayTime
	 * before both of its retries.
	 */
	private long delayTime2 = 1000;
    // 控制传递从海购页面过来支付成功的判断标识
    private boolean statu = false;
    /**
     * When non-empty, the string-based query uses GetBeautyTradeStatusRequest and forwards this
     * value as the enterType extra. When empty, it uses TradeStatusRequest.
     */
    private String statuAmt;
	/**
	 * Holds the WeiXinPayResult saved before payment, which the statu flow reads on success.
	 */
	private UserPrefs spUtil;
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxpay_entry_layout);
		mContext = this;
		spUtil = new UserPrefs(mContext);
        // Both values are read once per activity instance and default to false and "" when nothing
        // was stored.
        statu = (boolean) PreferenceUtil.get(mContext, "com.velnonix.infor","onebuy_pay_statu", false);
		statuAmt = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "amt_wxpay_statu","");
		if(statu) {
			apiMG = WXAPIFactory.createWXAPI(this, "WX_APP_ID_MG_PLACEHOLDER");
			apiMG.handleIntent(getIntent(), this);
		}else{
			api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
			api.handleIntent(getIntent(), this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls return the newest one, not the
		// launching one.
		setIntent(intent);
		if(statu){
			apiMG.handleIntent(intent, this);
		}else{
			api.handleIntent(intent, this);
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Logger.debug(TAG, "onPayFinish, errCode = " + resp.errCode);
		// finish only schedules the activity to close. The code below still runs, and its
		// callbacks still start activities through mContext.
		finish();
		// Only pay responses are handled; any other response type just closes the activity.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// 0 is success, and -2 is logged as a user cancel. Every non-zero code shows the same
			// failure toast.
			if (resp.errCode == 0) {
				if(statu){
					// Uses the order id saved in preferences. Without it no query is sent, and
					// only a toast is shown.
					WeiXinPayResult payResult = spUtil.getPayResult();
					if (!TextUtils.isEmpty(payResult.getOrderId())) {
						getTradeStatus(payResult);
					} else {
						ToastUtil.show(mContext, "订单id为空");
					}
				}else{
					String outTradeNo = (String) PreferenceUtil.get(mContext,"com.velnonix.infor", "out_trade_no", "");
					String enterType = (String) PreferenceUtil.get(mContext,
							"com.velnonix.infor", "enter_type", "");
					if (!TextUtils.isEmpty(outTradeNo)) {
						Logger.debug(TAG,"微信回调out_trade_no= " + outTradeNo);
						// The literal "2" goes out as payType and is forwarded unchanged into the
						// success intent.
						getTradeStatus("2", outTradeNo, enterType);
					} else {
						ToastUtil.show(mContext, "订单id为空");
					}
					Logger.debug(TAG, "微信回调: 支付成功：" + resp.errStr+ ";code=" + String.valueOf(resp.errCode));
				}
			} else if (resp.errCode == -2) {
				ToastUtil.show(mContext, "支付失败");
				Logger.debug(TAG,"微信回调: 用户取消：" + resp.errStr + ";code="+ String.valueOf(resp.errCode));
			} else {
				ToastUtil.show(mContext, "支付失败");
				Logger.debug(TAG, "微信回调: 支付错误：" + resp.errStr+ ";code=" + String.valueOf(resp.errCode)+";statu="+statu);
			}
		}
	}

    // 查询交易状态，失败时延迟重试
    private void getTradeStatus(final String payType, final String outTradeNo,final String enterType) {
        if(!TextUtils.isEmpty(statuAmt)){
            GetBeautyTradeStatusRequest request = new GetBeautyTradeStatusRequest(mContext, payType, outTradeNo);
            request.sendRequst(new JRequestListener<String>() {
                @Override
                public void onRequSuccess(ReturnData<String> data) {
                    // Any success response opens AmtOrderSuccessActivity, even with null data. The
                    // enterType extra carries statuAmt, not the enterType argument.
                    Intent intent = new Intent(mContext,AmtOrderSuccessActivity.class);
                    intent.putExtra("enterType", statuAmt);
                    intent.putExtra("payType", payType);
                    intent.putExtra("out_trade_no", outTradeNo);
                    startActivity(intent);
                }

                @Override
                public void onRequFail(boolean isNetError, Exception ex,ReturnData<String> data) {
                    // Only failures that carry data count toward retries. A failure with null data
                    // ends the flow silently, with no retry and no toast.
                    if(data != null){
                        // count is never reset and is shared with the other overload. First
                        // failure: count 1, retry after 500 ms. Second failure: count 2, retry
                        // after 1000 ms. Third failure: count 3, failure toast.
                        count++;
                        if (count == 1) {
                            // 延迟delayTime请求次数
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    getTradeStatus(payType, outTradeNo, enterType);
                                }
                            }, delayTime);
                        }else if (count == 2) {
                            // 延迟delayTime2请求次数
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    getTradeStatus(payType, outTradeNo, enterType);
                                }
                            }, delayTime2);
                        } else {
                            ToastUtil.show(mContext, "支付失败");
                        }
                        Logger.debug(TAG, "延迟请求次数count:" + count);
                    }
                }
            });
        }else{
		TradeStatusRequest request = new TradeStatusRequest(mContext,payType, outTradeNo);
        request.sendRequst(new JRequestListener<String>() {

            @Override
            public void onRequSuccess(ReturnData<String> data) {
                // Unlike the other branch, a success with null data opens nothing.
                if (data != null) {
                    Intent intent = new Intent(mContext,OrderSuccessActivity.class);
                    intent.putExtra("enterType", enterType);
                    intent.putExtra("payType", payType);
                    intent.putExtra("out_trade_no", outTradeNo);
                    startActivity(intent);
                }

            }

            @Override
            public void onRequFail(boolean isNetError,Exception ex, ReturnData<String> data) {
			if(data != null){
				// Same schedule as above: retries after 500 ms and 1000 ms, then a toast on the
				// third counted failure.
				count++;
				if (count == 1) {
					// 延迟delayTime请求次数
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							getTradeStatus(payType, outTradeNo,enterType);
						}
					}, delayTime);
				}else if (count == 2) {
						// 延迟delayTime2请求次数
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
								getTradeStatus(payType, outTradeNo,enterType);
							}
						}, delayTime2);
					} else {
					ToastUtil.show(mContext, "支付失败");
				}
				Logger.debug(TAG, "延迟请求次数count:" + count);
			}
			}
		});
    }
}

	//海购支付成功后订单状态查询
	private void getTradeStatus(final WeiXinPayResult payResult) {
		// Queries by the saved order id with the channel "weixin".
		PayApi.getInstance(mContext).loadPayResult(payResult.getOrderId(),"weixin", "", new ResponseResult() {

			@Override
			public void onRequFail(int errCode, String resultString) {
				// Only errCode 1 counts toward retries. Counts 1 and 2 each retry after delayTime
				// (500 ms), and count 3 shows the failure toast.
				if (errCode == 1) {
					count++;
					if (count == 1 || count == 2) {
						// 延迟delayTime请求次数
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
								getTradeStatus(payResult);
							}
						}, delayTime);
					} else {
						ToastUtil.show(mContext, "支付失败");
					}
					Logger.debug(TAG, "延迟请求次数count:" + count);
				}
			}

			@Override
			public void result(int code, String message, String data,int pageIndex, int pageCount) {
				// Any trade_state other than "SUCCESS" leaves the activity without opening a
				// screen or showing a toast.
				PayStatus status = GsonUtils.fromJson(data,PayStatus.class);
				if (status.getTrade_state().equals("SUCCESS")) {
					// 交易成功
					Intent intent = new Intent(mContext, MGOrderSuccessActivity.class);
					intent.putExtra("orderType", payResult.getEnterType());
					intent.putExtra("CZPrice", payResult.getCzPrice());
					startActivity(intent);
					// Posts "ZF" on the default EventBus when the stored enterType is "ZF", and
					// "CZ" for every other value.
					if (payResult.getEnterType().equals("ZF")) {
						StringValueEvent event = new StringValueEvent();
						event.text = "ZF";
						EventBus.getDefault().post(event);
					} else {
						StringValueEvent event = new StringValueEvent();
						event.text = "CZ";
						EventBus.getDefault().post(event);
					}
				}
			}
		});

	}
}
