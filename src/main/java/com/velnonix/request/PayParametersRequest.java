/*
 * Asks Pay.json to build payment parameters for one trade and parses the reply into a ReturnData
 * of PayParameters. payType chooses between two actions. The trade number, fee, body and voucher
 * id are sent for either one.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.PayParameters;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class PayParametersRequest extends JPageRequest<PayParameters> {

    private Context context;

    private String payType;

    private String subject;

    private String outTradeNo;
    
    private String totalFee;

    private String body;
    
    private String showUrl;

    private String itBPay;

    private String externToken;

    private String voucherId;

    /**
     * The parameter order is payType, outTradeNo, subject, which differs from the order the fields
     * are declared in. All parameters are strings, so swapped arguments still compile.
     */
    public PayParametersRequest(Context context, String payType, String outTradeNo,
    		String subject, String totalFee, String body, String showUrl, String itBPay,
    		String externToken, String voucherId) {
        super(context);
        this.context = context;
        this.payType = payType;
        this.outTradeNo = outTradeNo;
        this.subject = subject;
        this.totalFee = totalFee;
        this.body = body;
        this.showUrl = showUrl;
        this.itBPay = itBPay;
        this.externToken = externToken;
        this.voucherId = voucherId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Pay.json";
    }

    @Override
    public ReturnData<PayParameters> parseInterfaceResult(Gson gson, String jsonstr) {
        return gson.fromJson(jsonstr, new TypeToken<ReturnData<PayParameters>>() { }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
    	// payType must be non-null, since equals is called on it. For "1" this adds the
    	// BuildRequestParameters action and its four extra keys; for "2", only the
    	// BuildWxPayRequestParameters action. For any other value no action key is added here,
    	// only the shared fields below.
    	if (payType.equals("1")) {
            put("action", "BuildRequestParameters");
            put("subject", subject);
            put("show_url", showUrl);
            put("it_b_pay", itBPay);
            put("extern_token", externToken);
    	} else if (payType.equals("2")) {
            put("action", "BuildWxPayRequestParameters");
    	}
    	
    	put("out_trade_no", outTradeNo);
    	put("total_fee", totalFee);
    	put("body", body);
    	put("voucherId", voucherId);
        return super.getRequePara();
    }
}
