/*
 * Declares an activity that adds nothing to the behaviour it inherits from WXCallbackActivity.
 */
package com.velnonix.shuo.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
