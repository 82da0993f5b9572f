package com.velnonix.shuo.onebuy;

import android.content.Context;

import com.velnonix.onebuy.bean.OneBuyPayParameters;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * The one-buy screens' WeChat payment: the same task as com.velnonix.shuo.WxPayTask, built from
 * the one-buy server's pay parameters.
 */
public class WxPayTask extends com.velnonix.shuo.WxPayTask {

    public WxPayTask(Context context, IWXAPI msgApi, OneBuyPayParameters payParameters) {
        super(context, msgApi, payParameters.getAppId(), payParameters.getMchId(), payParameters.getParameters());
    }
}
