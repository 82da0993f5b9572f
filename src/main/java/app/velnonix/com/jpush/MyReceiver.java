/*
 * Handles JPush broadcasts and, when the user opens a notification, starts the screen named by
 * that notification's JSON extra. onReceive logs every intent's extras through bundleToString and
 * then dispatches on the action. The registration, custom-message, notification-received,
 * rich-push and connection-change actions are only logged. For an opened notification the extra
 * must be a JSON object with the string fields MsgType, LinkUrl, Title, BigType and MsgTypeId.
 * MsgType picks the target, BigType redirects some types to the message lists, and LinkUrl
 * supplies ids or a web address.
 */
package app.velnonix.com.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.velnonix.app.PreferenceUtil;
import com.velnonix.circle.plasticActivities.AskPlasticDetailActivityNew;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.mall.CouponDetailActivity;
import com.velnonix.message.MessageCommentActivity;
import com.velnonix.message.MessageSystemActivity;
import com.velnonix.onebuy.TradeDetailActivity;
import com.velnonix.onebuy.hometab.OneBuyTabHostActivity;
import com.velnonix.onebuy.my.PrizeRecordActivity;
import com.velnonix.topline.TopLineForumDetailActivity;
import com.velnonix.util.Logger;
import com.velnonix.util.DateUtil;
import com.velnonix.webview.WebNewActivity;
import com.velnonix.webview.WebOnebuyActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收极光推送的自定义消息和通知，并根据通知内容跳转到对应页面。
 */
public class MyReceiver extends BroadcastReceiver {
    public static final String ID_KEY = "id";
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Logs the extras for every action. bundleToString walks bundle.keySet(), so it expects
        // the intent to carry extras.
        Logger.debug(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Logger.debug(TAG, "JPush用户注册成功");

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Logger.debug(TAG, "接受到推送下来的自定义消息");

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Logger.debug(TAG, "接受到推送下来的通知");

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Logger.debug(TAG, "用户点击打开了通知");
            // The custom payload of an opened notification arrives as a string in EXTRA_EXTRA.
            // When that string is null or empty, no routing happens.
            String extraMsg=bundle.getString(JPushInterface.EXTRA_EXTRA);
            Logger.debug(TAG, "river用户接收str："+extraMsg);
            if(!TextUtils.isEmpty(extraMsg)){
                try {
                    JSONObject jo=new JSONObject(extraMsg);
                    // All five getString calls must succeed before any routing. A missing key
                    // throws JSONException, which is caught below, so nothing opens even when the
                    // message type would not have used that field.
                    String MsgType = jo.getString("MsgType");
                    String LinkUrl = jo.getString("LinkUrl");
                    String Title = jo.getString("Title");
                    String bigtype = jo.getString("BigType");
                    String paramID = jo.getString("MsgTypeId");
                    Logger.debug(TAG, "river用户接收message：" + bundle.getString(JPushInterface.EXTRA_ALERT)+">MsgType:"+MsgType+">LinkUrl:"+LinkUrl+">BigType:"+bigtype);
                    // Under MsgType "1", BigType "2" opens the comment message list instead of a
                    // post.
                    if(MsgType.equals("1")){//跳转论坛详情
                        if(bigtype.equals("2")){
                            openCommentMessage(context);
                        }else{
                            String actionLink=LinkUrl;
                            // Here LinkUrl must have at least three comma-separated fields: field
                            // 0 goes to repostId, field 1 is passed as TableInfoId and field 2 as
                            // PostType. For "101,202,6" the code opens TopLineForumDetailActivity
                            // with TableInfoId "202". Any other style, such as "3", opens
                            // ForumDetailActivity and also passes an empty typeJump.
                            String[] actArray=actionLink.split(",");
                            String repostId=actArray[0];
                            String typeId = actArray[1];
                            String postStyle = actArray[2];
                            Intent intent_forum=new Intent();
                            if(postStyle.equals("6")){//头条帖子
                                intent_forum.setClass(context, TopLineForumDetailActivity.class);
                                intent_forum.putExtra("PostType", postStyle);
                                intent_forum.putExtra("TableInfoId", typeId);
                            }else{
                                intent_forum.setClass(context, ForumDetailActivity.class);
                                intent_forum.putExtra("PostType", postStyle);
                                intent_forum.putExtra("TableInfoId", typeId);
                                intent_forum.putExtra("typeJump", "");
                            }
                            // Each startActivity call in this receiver sets
                            // FLAG_ACTIVITY_NEW_TASK, because the receiver's Context is not an
                            // Activity.
                            intent_forum.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent_forum);
                        }
                    }
                    else if(MsgType.equals("6")){//跳转问答详情
                        if(bigtype.equals("12")){
                            openSystemMessage(context, bigtype);
                        }else{
                            // Only the first LinkUrl field becomes adId, so "55,x" gives "55".
                            // MsgType "7" below does the same but passes typeJump "2" instead of
                            // "1".
                            String answerId=LinkUrl.split(",")[0];
                            Intent intent_ask=new Intent(context,AskPlasticDetailActivityNew.class);
                            intent_ask.putExtra("adId",answerId);
                            intent_ask.putExtra("typeJump","1");
                            intent_ask.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent_ask);
                        }
                    }else if(MsgType.equals("7")){//跳转问答详情
                        // As with MsgType "6", BigType "12" opens the system message list instead
                        // of the answer.
                        if(bigtype.equals("12")){
                            openSystemMessage(context, bigtype);
                        }else{
                            String answerId=LinkUrl.split(",")[0];
                            Intent intent_ask=new Intent(context,AskPlasticDetailActivityNew.class);
                            intent_ask.putExtra("adId",answerId);
                            intent_ask.putExtra("typeJump","2");
                            intent_ask.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent_ask);
                        }
                    }else if(MsgType.equals("8")){
                        //不处理
                    }
                    else if(MsgType.equals("9")){//跳转到优惠券详情页面
                        // The coupon ID is the first LinkUrl field, so "7" and "7,abc" both give
                        // "7".
                        String couponId=LinkUrl.split(",")[0];
                        Intent intent_coupon=new Intent(context,CouponDetailActivity.class);
                        intent_coupon.putExtra("ID", couponId);
                        intent_coupon.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent_coupon);
                    }else if(MsgType.equals("10")){//夺宝中奖记录
                        // MsgType "10" and "11" ignore LinkUrl and open fixed screens.
                        Intent intent_prize_record=new Intent(context,PrizeRecordActivity.class);
                        intent_prize_record.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent_prize_record);
                    }else if(MsgType.equals("11")){//参加夺宝
                        Intent intent_onebuy=new Intent(context,OneBuyTabHostActivity.class);
                        intent_onebuy.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent_onebuy);
                    }else if(MsgType.equals("12")){//活动专题
                        Intent intent_activity_web=new Intent(context,WebOnebuyActivity.class);
                        // The whole LinkUrl is used as the page address, and the title is fixed.
                        intent_activity_web.putExtra("url", LinkUrl);
                        intent_activity_web.putExtra("title", "活动专题");
                        intent_activity_web.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent_activity_web);
                    }else if(MsgType.equals("13")){//跳转夺宝交易详情
                        Intent intent_tradeDetail=new Intent(context,TradeDetailActivity.class);
                        // The whole LinkUrl is passed as tradeNo without splitting.
                        intent_tradeDetail.putExtra("tradeNo",LinkUrl);
                        intent_tradeDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent_tradeDetail);
                    }else if(MsgType.equals("0")){
                        // MsgType "0" opens the system message list only when BigType is "12";
                        // otherwise it opens nothing.
                        if(bigtype.equals("12")){
                            openSystemMessage(context, bigtype);
                        }
                    }else if(MsgType.equals("4") && bigtype.equals("12")){//系统通知
                        // Both conditions are checked together. For MsgType "4" with BigType "5",
                        // this branch fails; "4" is not "3", so the message falls into the final
                        // else and LinkUrl opens as a web page.
                        openSystemMessage(context, bigtype);
                    }
                    else if(MsgType.equals("3")){//专题web详处理
                        // With an empty MsgTypeId nothing opens, not even a plain web page.
                        // Otherwise MsgTypeId is passed as ID with isSpecialSubject true.
                        if(!TextUtils.isEmpty(paramID)){
                            Intent intent_web=new Intent(context,WebNewActivity.class);
                            intent_web.putExtra("url", LinkUrl);
                            intent_web.putExtra("title", Title);
                            intent_web.putExtra("imgurl", "");
                            intent_web.putExtra("ID", paramID);
                            intent_web.putExtra("isSpecialSubject", true);
                            intent_web.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent_web);
                        }
                    }
                    else{
                        // Any MsgType not matched above, such as "2" or "5", opens LinkUrl in
                        // WebNewActivity with the notification's title and an empty ID.
                        Intent intent_web=new Intent(context,WebNewActivity.class);
                        intent_web.putExtra("url", LinkUrl);
                        intent_web.putExtra("title", Title);
                        intent_web.putExtra("imgurl", "");
                        intent_web.putExtra("ID", "");
                        intent_web.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent_web);
                    }

                } catch (JSONException e) {
                    // Malformed JSON or a missing key ends handling here after printing the stack
                    // trace, and no screen is started.
                    e.printStackTrace();
                }

            }


        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Logger.debug(TAG, "[MyReceiver] ACTION_RICHPUSH_CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // The connection flag is false when the extra is missing.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Logger.warn(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Logger.debug(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 将所有的 intent extra 数据拼成字符串
    private static String bundleToString(Bundle bundle) {
        // Puts each key on its own line, starting with a newline, so an empty bundle gives "". The
        // notification id is read with getInt and the connection flag with getBoolean, so they
        // print as their own types rather than through getString.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void openSystemMessage(Context context, String bigtype) {
        // The TypeName is fixed, and TypeId carries bigtype, which is "12" in every call made
        // here.
        Intent intent = new Intent(context, MessageSystemActivity.class);
        intent.putExtra("TypeName", "系统通知");
        intent.putExtra("TypeId", bigtype);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Records when the system-message list was last opened, under "lastUpdateTime" in the
        // "com.velnonix.infor" preferences.
        PreferenceUtil.save(context,"com.velnonix.infor","lastUpdateTime", DateUtil.getCurrentTime());//最近一次更新数据时间
    }

    private void openCommentMessage(Context context) {
        // Used only for MsgType "1" with BigType "2". It passes a fixed TypeName and no TypeId,
        // and unlike openSystemMessage saves no timestamp.
        Intent intent = new Intent(context, MessageCommentActivity.class);
        intent.putExtra("TypeName","评论");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
