/*
 * Declares string constants, mostly names for stored values, so code that writes and reads the
 * same value shares one spelling. The string value, not the constant name, is what counts at run
 * time, and several differ from their names, such as ONEBUY_PAY_STATUS holding "onebuy_pay_statu".
 * Editing a value therefore makes it a different key from the one used before.
 */
package com.velnonix.util;

/**
 * 缓存常用key
 * 
 * 
 */
public class PrefKeys {
public static final String LAST_OPEN_TIME="last_open_time";

	public static final String MESSAGE_COUNT = "message_count";
	/**
	 * The value runs unread and all together as "unreadall", unlike the constant name.
	 */
	public static final String ALI_UNREAD_ALL_COUNT = "ali_unreadall_count";
	public static final String IS_VOUCHER_DIALOG = "is_voucher_dialog";//是否弹出抵用券对话框
	/**
	 * The value is "is_mall_adsrule", without the underscore the name has.
	 */
	public static final String IS_MALL_ADS_RULE="is_mall_adsrule";//是否显示商城活动广告
	public static final String SEND_SIGN_TIME="send_sign_time";
	public static final String POP_ADS_TIME = "pop_ads_time";//弹窗广告时间
	/**
	 * The value is "persignature", with no separator.
	 */
	public static final String PER_SIGNATURE="persignature";//个性签名
	
	/**
	 * 上一次的客户
	 * */
	public static final String LAST_CUSTOMER="last_customer";	
	/** 保存商城当前选择的第一个分类与第二个分类的位置 */
	public static final String MALL_CLASS_POSITION_1 = "mall_class_position_1";
	/**
	 * Pairs with MALL_CLASS_POSITION_1; the doctor and hospital pairs below follow the same _1 and
	 * _2 pattern.
	 */
	public static final String MALL_CLASS_POSITION_2 = "mall_class_position_2";
	/** 保存医生当前选择的第一个分类与第二个分类的位置 */
	public static final String DOCTOR_CLASS_POSITION_1 = "doctor_class_position_1";
	public static final String DOCTOR_CLASS_POSITION_2 = "doctor_class_position_2";
	/** 保存医院当前选择的第一个分类与第二个分类的位置 */
	public static final String HOSPITAL_CLASS_POSITION_1 = "hospital_class_position_1";
	public static final String HOSPITAL_CLASS_POSITION_2 = "hospital_class_position_2";	
	/** 一元购买保存的密码 */
	public static final String YYMG_PASSWORD = "yymg_password";
	/**一元购买保存的手机号码*/
	public static final String YYMG_MOBILE = "yymg_mobile";
	/**一元购买保存一元购买的token*/
	public static final String YYMG_TOKEN = "yymg_token";
	/**一元购买保存一元购买的UserId*/
	public static final String YYMG_USER_ID = "yymg_userId";
	/**一元购买保存一元购买的token过期时间*/
	public static final String YYMG_EXPIRES_TIME = "yymg_expires_time";
	/**一元购买的支付状态*/
	public static final String ONEBUY_PAY_STATUS="onebuy_pay_statu";
	/**一元购买支付后保存的订单Id*/
	public static final String ONEBUY_ORDER_ID = "onebuy_oderid";
	/**进入一元购买的类型*/
	public static final String ONEBUY_ENTER_TYPE = "onebuy_enter_type";
	/**保存进入一元购买的顶部提示的充值价钱*/
	public static final String ONEBUY_CZ_PRICE = "onebuy_cz_price";
	/**保存微信支付后的状态*/
	public static final String AMT_WXPAY_STATUS = "amt_wxpay_statu";
	/**记忆当前用户手机号码*/
	public static final String MOBILE = "Mobile";
	/** 用来区分进入店铺的入口 */
	public static final String FROM_TYPE = "FromType";
	/** 用来区分每个界面第一次进入 */
	public static final String LAYER_GUIDE_HOME_ZIXUN = "layer_guide_home_zixun";
	/**
	 * Each screen has its own guide key, continuing the set that starts with
	 * LAYER_GUIDE_HOME_ZIXUN.
	 */
	public static final String LAYER_GUIDE_MALL_BEAUTY = "layer_guide_mall_beauty";
	public static final String LAYER_GUIDE_CIRCLE_POST = "layer_guide_circle_post";
	public static final String LAYER_GUIDE_MINE_FEEDBACK = "layer_guide_mine_feedback";
	/** 信息应用的包名 */
	public static final String APP_INFOR_PACKAGE = "com.velnonix.infor";
	/**
	 * These hold package names rather than key names, like APP_INFOR_PACKAGE above.
	 */
	public static final String APP_INFOR_PROTOCOL_PACKAGE = "com.velnonix.infor.protocol";
	public static final String APP_INFOR3_PACKAGE = "com.velnonix.infor3";
	/**记忆当前用户*/
	public static final String USER_ID = "UserId";
	/** 用来保存医生的Id */
	public static final String DOCTOR_ID = "DoctorId";
	/**记忆当前用户类型*/
	public static final String USER_TYPE = "UserType";
	/**
	 * This group uses capitalised values such as "NickName", unlike the lower-case underscore
	 * style of most keys, and LAST_VERSION below is camel case as "lastVersion".
	 */
	public static final String NICK_NAME = "NickName";
	public static final String USER_NAME = "UserName";
	public static final String LAST_VERSION="lastVersion";
	public static final String USER_FACE = "UserFace";
	public static final String SEX = "Sex";
	
	/**用于记录支付成功或失败的跳转*/
	public static final String OUT_TRADE_NO = "out_trade_no";
	/**进入类型*/
	public static final String ENTER_TYPE = "enter_type";
	/**标记是否添加过快捷方式*/
	public static final String IS_ADD_SHORTCUT="isAddShortcut";
	/** 当前回复数 */
	public static final String REPLY_COUNT = "replyCount";
	/**推送消息数量*/
	public static final String PUSH_MSG_COUNT="pushMsgCount";
	/**阿里聊天缓存*/
	public static final String ALI_KEFU = "ali_kefu";
	/**
	 * Both extend the value of ALI_KEFU with a suffix.
	 */
	public static final String ALI_KEFU_PHONE = "ali_kefu_phone";
	public static final String ALI_KEFU_LOGIN = "ali_kefu_login";
	public static final String CURRENT = "Current";
}
