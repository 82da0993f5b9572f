/*
 * Shares a web link card (title, description, thumbnail, target URL) through one reused Umeng
 * ShareAction to Sina Weibo, QQ, Qzone, WeChat and WeChat Moments. Board flows set the display
 * list and a board click callback, then open the board; the link media is built only when the user
 * taps a platform, so platform-specific text rules run at that moment. Direct flows map an index
 * from 1 to 5 to a platform and share at once. Because the ShareAction is shared, each call
 * overwrites the platform, media and callback left by the previous one, and every path attaches
 * shareListener before calling share().
 */
package com.velnonix.forum;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velnonix.entity.ShareBean;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.ToastUtil;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;

public class ShareHelper {
	/**
	 * Marker value: passing it as an image URL makes buildImage and buildImageOrDefault use the
	 * bundled logo drawable instead of loading an image.
	 */
	public static String DEFAULT_IMAGE = "defalut_UMImage";
	private static final String TAG = ShareHelper.class.getName();
	private Activity activity;
	private Context context;
	/**
	 * Created once from the activity in the constructor and mutated by every share method, so
	 * settings a call does not overwrite (such as the display list, set only by board flows) carry
	 * over from earlier calls.
	 */
	ShareAction shareAction;
	private boolean sharing;

	/**
	 * context is used for UMImage creation and toasts, and activity is used to build the
	 * ShareAction.
	 */
	public ShareHelper(Context context, Activity activity) {
		super();
		this.context = context;
		this.activity = activity;
		shareAction = new ShareAction(this.activity);
		initPlatformConfig();
	}

	/**
	 * PlatformConfig is static, so this registration repeats with every new helper.
	 */
	private void initPlatformConfig() {
		PlatformConfig.setWeixin("", "");
		PlatformConfig.setQQZone("", "");
		/**
		 * 请保证下方回调地址和新浪微博开发平台中填入的地址一致。
		 */
		PlatformConfig.setSinaWeibo("", "", "http://sns.whalecloud.com/sina2/callback");
	}

	/**
	 * Example: content null or "" makes TextUtils.isEmpty true, so "." is passed on; the board
	 * callback may later shorten it for Weibo.
	 */
	public void share(final String title, String content, final String targetUrl, String imageUrl) {
		Logger.debug(TAG, "title:" + title + ">content:" + content + ">imageUrl:" + imageUrl + ">targetUrl:" + targetUrl);

		/**
		 * 分享内容为空时使用占位文字
		 */
		String shareContent = TextUtils.isEmpty(content) ? "." : content;
		sharing = false;
		shareAction.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
		openShareBoard(title, shareContent, targetUrl, imageUrl);
	}

	/**
	 * Unlike share, content goes to the board unchanged: there is no placeholder for empty text
	 * and no Weibo length trimming.
	 */
	public void shareWithBoard(String title, String content, String targetUrl, String imageUrl, String formatContent) {
		shareAction.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
		openShareBoardWithImage(title, content, targetUrl, imageUrl, formatContent);
	}

	public void shareWithPlatformIndex(String title, String content, String targetUrl, String imageUrl, String formatContent, int platformIndex) {
		shareToPlatform(title, content, targetUrl, imageUrl, platformIndex);
	}

	/**
	 * Index mapping: 1 Weibo, 2 WeChat, 3 QQ, 4 Qzone, 5 Moments; any other index calls no
	 * setPlatform, so the platform from the previous call stays. targetUrl and content must be
	 * non-null for the Weibo branch, which calls length() on both.
	 */
	public void shareToPlatform(final String title, String content, final String targetUrl, final String imageUrl, int index) {
		switch (index) {
		case 1:
			shareAction.setPlatform(SHARE_MEDIA.SINA);
			int length = targetUrl.length();
			// Keeps content plus URL within 140 characters, but only for URLs shorter than 100.
			// Example: a 40-char URL and 120-char content total 160, so the content is cut to its
			// first 100 chars. A 120-char URL is never trimmed for.
			if (content.length() + length > 140 && length < 100) {
				content = content.substring(0, 140 - length);
			}
			break;
		case 2:
			shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
			break;
		case 3:
			shareAction.setPlatform(SHARE_MEDIA.QQ);
			break;
		case 4:
			shareAction.setPlatform(SHARE_MEDIA.QZONE);
			break;
		case 5:
			shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
		default:
			break;
		}

		shareAction.setCallback(shareListener);
		UMWeb web = new UMWeb(targetUrl);
		web.setTitle(title);
		// buildImage can return null here, for example for "img/a.png", which starts with neither
		// "http" nor "/".
		web.setThumb(buildImage(imageUrl));
		web.setDescription(content);
		shareAction.withMedia(web);
		shareAction.share();

	}

	/**
	 * 打开自定义分享选择框
	 * 
	 * @param targetUrl
	 */
	private void openShareBoard(final String title, final String content, final String targetUrl, final String imageUrl) {
		// The callback captures the arguments and builds fresh media on each tap, so only a Weibo
		// tap gets shortened text; it must be registered before open() below.
		shareAction.setShareboardclickCallback(new ShareBoardlistener() {
			@Override
			public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
				String updateTitle = title;
				String updateContent = content;
				String updateTargetUrl = targetUrl;
				shareAction.setPlatform(share_media);
				shareAction.setCallback(shareListener);

				if (share_media.equals(SHARE_MEDIA.SINA)) {
					int length = targetUrl.length();
					if (updateContent.length() + length > 140 && length < 100) {
						updateContent = updateContent.substring(0, 140 - length);
					}
				}

				UMWeb web = new UMWeb(updateTargetUrl);
				web.setTitle(updateTitle);
				// buildImageOrDefault passes any other non-empty string straight to UMImage, so a
				// local path is not wrapped in a File as buildImage would do.
				web.setThumb(buildImageOrDefault(imageUrl));
				web.setDescription(updateContent);
				shareAction.withMedia(web);
				shareAction.share();
			}
		});

		// Only shows the board; nothing is shared until the user taps a platform.
		shareAction.open();
	}

	private void openShareBoardWithImage(final String title, final String content, final String targetUrl, final String imageUrl, final String formatContent) {
		UMImage image = new UMImage(context, imageUrl);
		// Same per-tap media building as openShareBoard, except the description is never shortened
		// for Weibo.
		shareAction.setShareboardclickCallback(new ShareBoardlistener() {
			@Override
			public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
				String updateTitle = title;
				String updateContent = content;
				String updateTargetUrl = targetUrl;
				shareAction.setPlatform(share_media);
				shareAction.setCallback(shareListener);

				if (share_media.equals(SHARE_MEDIA.SINA)) {
				}

				UMWeb web = new UMWeb(updateTargetUrl);
				web.setTitle(updateTitle);
				web.setThumb(buildImageOrDefault(imageUrl));
				web.setDescription(updateContent);
				shareAction.withMedia(web);
				shareAction.share();
			}
		});

		shareAction.open();
	}

	/**
	 * Picks the image source by prefix: empty, null or marker gives the logo; "http…" gives a URL
	 * image; "/…" gives a File image; anything else returns null.
	 */
	private UMImage buildImage(String imageUrl) {
		UMImage image = null;
		if (TextUtils.isEmpty(imageUrl) || imageUrl.equals(DEFAULT_IMAGE)) {
			image = new UMImage(context, R.drawable.icon_logo);
		} else {
			if (imageUrl.startsWith("http")) {
				image = new UMImage(context, imageUrl);
			} else {
				if (imageUrl.startsWith("/")) {
					image = new UMImage(context, new File(imageUrl));
				}
			}
		}
		return image;
	}

	/**
	 * Two cases only: empty, null or marker gives the logo; every other string goes to UMImage
	 * as-is.
	 */
	private UMImage buildImageOrDefault(String imageUrl) {
		UMImage image = null;
		if (TextUtils.isEmpty(imageUrl) || imageUrl.equals(DEFAULT_IMAGE)) {
			image = new UMImage(context, R.drawable.icon_logo);
		} else {
			image = new UMImage(context, imageUrl);
		}
		return image;
	}

	/**
	 * Shared by every share path: onResult and onError both show a toast, onError also logs the
	 * throwable, and start and cancel do nothing.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			ToastUtil.show(context, "");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			ToastUtil.show(context, "");
			Logger.debug(TAG, "" + t.toString());
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};

	/**
	 * Field choice per tapped platform. Weibo gets its own title as the description and an empty
	 * title. QQ and WeChat get the WeChat title plus content, or "." when content is empty. Qzone
	 * and Moments get the Moments title with an empty description. getShare_Url() and, for Weibo,
	 * getShare_Title_WeiBo() must be non-null.
	 */
	public void shareBean(final ShareBean bean) {
		Logger.debug(TAG, "shareBean:" + bean.toString());
		sharing = false;
		shareAction.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
		shareAction.setShareboardclickCallback(new ShareBoardlistener() {
			@Override
			public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
				String updateTitle = "";
				String updateContent = "";
				String updateTargetUrl = bean.getShare_Url();
				String upDateImgUrl = bean.getShare_ImgUrl();
				if (updateTargetUrl.equals("")) {
					updateTargetUrl = DEFAULT_IMAGE;
				}

				if (share_media.equals(SHARE_MEDIA.SINA)) {// 新浪微博字数限制
					updateContent = bean.getShare_Title_WeiBo();
					int length = updateContent.length();
					// Example: a 150-char Weibo title keeps its first 140 chars; unlike share(),
					// the URL length is not subtracted here.
					if (length > 140) {
						updateContent = updateContent.substring(0, 140);
					}

				} else if (share_media.equals(SHARE_MEDIA.QQ) || share_media.equals(SHARE_MEDIA.WEIXIN)) {
					updateTitle = bean.getShare_Title_WeChat();
					updateContent = !TextUtils.isEmpty(bean.getShare_Content()) ? bean.getShare_Content() : ".";
				} else if (share_media.equals(SHARE_MEDIA.QZONE) || share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {// QQ空间、微信朋友圈
					updateTitle = bean.getShare_Title_WeChatMonments();
					updateContent = "";
				}

				shareAction.setPlatform(share_media);
				shareAction.setCallback(shareListener);

				UMWeb web = new UMWeb(updateTargetUrl);
				web.setTitle(updateTitle);
				web.setThumb(buildImageOrDefault(upDateImgUrl));
				web.setDescription(updateContent);
				shareAction.withMedia(web);
				shareAction.share();
			}
		});

		shareAction.open();
	}

	/**
	 * Same field choice as shareBean, keyed by index 1 to 5. Any other index leaves title and
	 * description empty and keeps the previous platform. The thumbnail goes through buildImage, so
	 * paths that start with neither "http" nor "/" give no thumbnail.
	 */
	public void shareBeanToPlatform(ShareBean bean, int index) {

		String updateTitle = "";
		String updateContent = "";
		String updateTargetUrl = bean.getShare_Url();
		String upDateImgUrl = bean.getShare_ImgUrl();
		if (updateTargetUrl.equals("")) {
			updateTargetUrl = DEFAULT_IMAGE;
		}

		switch (index) {
		case 1:
			shareAction.setPlatform(SHARE_MEDIA.SINA);
			updateContent = bean.getShare_Title_WeiBo();
			int length = updateContent.length();
			if (length > 140) {
				updateContent = updateContent.substring(0, 140);
			}
			break;
		case 2:
			shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
			updateTitle = bean.getShare_Title_WeChat();
			updateContent = !TextUtils.isEmpty(bean.getShare_Content()) ? bean.getShare_Content() : ".";
			break;
		case 3:
			shareAction.setPlatform(SHARE_MEDIA.QQ);
			updateTitle = bean.getShare_Title_WeChat();
			updateContent = !TextUtils.isEmpty(bean.getShare_Content()) ? bean.getShare_Content() : ".";
			break;
		case 4:
			shareAction.setPlatform(SHARE_MEDIA.QZONE);
			updateTitle = bean.getShare_Title_WeChatMonments();
			break;
		case 5:
			shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
			updateTitle = bean.getShare_Title_WeChatMonments();
			break;

		}

		shareAction.setCallback(shareListener);

		UMWeb web = new UMWeb(updateTargetUrl);
		web.setTitle(updateTitle);
		web.setThumb(buildImage(upDateImgUrl));
		web.setDescription(updateContent);
		shareAction.withMedia(web);
		shareAction.share();

	}

}
