/*
 * Holds app-wide constants: local folder paths, package and suffix names, server base addresses,
 * page links built from them, and builders that append query values. The two common parameter
 * strings are assembled from DeviceInfo fields and innerVersion when this class is first
 * initialized, so those need their values before any member here is first used, and later changes
 * to them do not reach the stored strings. Page links such as introductionUrl are fixed at that
 * same moment, while the builder methods read their base field on each call.
 */
package com.velnonix.app;

import com.velnonix.util.DeviceInfo;

public class AppConfig {
    /**
     * Slashes are not uniform: cropPath, cameraPath and downloadPicPath have no leading slash and
     * imgCachePath has no trailing one, so code joining a file name must add whatever separator is
     * missing.
     */
    public static final String errorPath = "/velnonix/error/";
    // 手机图片缓存路径
    public static final String imgCachePath = "/velnonix/imgcache";
    // 发送图片放置路径
    public static final String sendImgPath = "/velnonix/sendImg/";
    // 剪切图片
    public static final String cropPath = "velnonix/crop/";
    // 照片
    public static final String cameraPath = "velnonix/camera/";
    // 升级APK存放 路径
    public static final String apkUpdatePath = "/velnonix/apk_updage/";
    public static final String shuoPackageName = "com.velnonix.shuo";
    public static final String apkSuffix = ".apk";
    //	保存下载图片的路径
    public static final String downloadPicPath = "velnonix/download_pic/";
    //    基础包标识
    public static final String basePakageTag = "dfhontt";
    //    内部版本 yyyyMMdd
    public static String innerVersion = "20171010";
    //    公共参数
    public static String commonParamsWithTag = "&app_mac=" + DeviceInfo.imei + "&channel_id=" + DeviceInfo.channel + "&app_innerVersion=" + innerVersion + "&app_terminal=android" + "&app_version=" + DeviceInfo.versionName + "&app_phoneModel=" + DeviceInfo.model + "&app_basePakage=" + basePakageTag;
    /**
     * Unlike commonParamsWithTag, this string has no leading & and no app_phoneModel pair.
     */
    public static String commonParams = "app_mac=" + DeviceInfo.imei + "&channel_id=" + DeviceInfo.channel + "&app_innerVersion=" + innerVersion + "&app_terminal=android" + "&app_version=" + DeviceInfo.versionName + "&app_basePakage=" + basePakageTag;

    //    app id
    public static String appId = "YOUR_APP_ID";

    //	在线咨询网址
    public static String serviceChatUrl = "http://amos.alicdn.com/mullidstatus.aw";

    //    商品详情网址
    public static String productDetailUrl = "http://mall.medapp.example/YYProductDetail.aspx?ProductId=";

    //    默认渠道
    public static String defaultChannelId = "3129";

    public static String apiBaseUrl = "https://api.medapp.example/v3";
    //    h5公共
    public static String pageBaseUrl = "http://api.medapp.example/page";
    //    首页
    public static String indexBaseUrl = "https://index.medapp.example";

    public static String yymgoApiUrl = "https://api.medshop.example/";
    public static String yymgoWebUrl = "http://m.medshop.example/";

    public static String appDownloadUrl = "http://app.medapp.example";

    //    在线客服链接
    public static String customerServiceUrl = "http://www2.53kf.com/webCompany.php?arg=10079317&style=6";
    //    医生介绍
    public static String introductionUrl = pageBaseUrl + "/introduction.html";
    //    超级会员介绍
    public static String superIntroUrl = pageBaseUrl + "/SuperIntro.html";
    //    用户注册服务协议
    public static String protocolUrl = pageBaseUrl + "/TouTiao/protocol.html";
    //    会员专题页
    public static String hqFsUrl = pageBaseUrl + "/TouTiao/hq_fs.html";
    //    会员专题页
    public static String xgXyUrl = pageBaseUrl + "/TouTiao/xg_xy.html";

    //帖子分享
    public static String buildSharePostsUrl(String tableInfoId, String postType) {
        // Arguments are joined as given, without URL encoding, and a null argument becomes the
        // text null; e.g. ("12", "3") gives pageBaseUrl +
        // "/share/sharePosts.aspx?TableInfoId=12&PostType=3".
        return pageBaseUrl + "/share/sharePosts.aspx?TableInfoId=" + tableInfoId + "&PostType=" + postType;
    }

    //	分享 活动
    public static String buildShareActivityUrl(String adId) {
        return pageBaseUrl + "/share/ShareActivity.aspx?AdId=" + adId;
    }

    //    优惠券-详情页分享
    public static String buildSafeServiceUrl(String id) {
        return pageBaseUrl + "/Coupon/SafeService.aspx?ID=" + id;
    }

    //    交易查询页面
    public static String buildTradeInfoUrl(String tradeNo) {
        // yymgoWebUrl already ends in a slash, so the path appended here starts without one.
        return yymgoWebUrl + "index/trade_info.html?tradeno=" + tradeNo;
    }
}
